/*
 * Checks that the manifest's application class is App and that the launcher intent opens
 * PluginActivity, whose static gameActive flag follows resume and pause.
 */
package alrivex.taixiu.xocdia.nohu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import lannedor.nativ3.PluginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void appStartsAndGameScreenTracksForeground() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("alrivex.taixiu.xocdia.nohu");
		ActivityController<PluginActivity> screen = Robolectric.buildActivity(PluginActivity.class, launch);
		// setup runs create, start and resume, so the flag turns true.
		screen.setup();
		assertTrue(PluginActivity.gameActive);
		// Pausing alone is enough to clear the flag.
		screen.pause();
		assertFalse(PluginActivity.gameActive);
	}
}
