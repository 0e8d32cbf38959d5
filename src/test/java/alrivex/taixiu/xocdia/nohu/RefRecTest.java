/*
 * Sends install-referrer broadcasts and checks that RefRec decodes the referrer into ConfigKey
 * fields and the preferences file named ConfigKey.MG6789. It also checks that RefRec passes the
 * intent on to CampaignTrackingReceiver, which is seen through that receiver's log line.
 */
package alrivex.taixiu.xocdia.nohu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RefRecTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A null referrer leaves the extra out entirely, rather than adding it with a null value.
	 */
	SharedPreferences referrer(String referrer) {
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		if (referrer != null) {
			intent.putExtra("referrer", referrer);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return app.getSharedPreferences(ConfigKey.MG6789, Context.MODE_PRIVATE);
	}

	/**
	 * For a null referrer the log line reads "campaign: null" by string concatenation, so
	 * handedOn(null) matches it.
	 */
	static boolean handedOn(String referrer) {
		return ShadowLog.getLogsForTag("CampaignTracking").stream()
				.anyMatch(log -> log.msg.equals("campaign: " + referrer));
	}

	@Test
	public void referrerIsStoredAndHandedOn() {
		// Percent-encoded: %3D is '=' and %26 is '&', so this decodes to
		// utm_source=google&utm_medium=cpc&channel=c1.
		String referrer = "utm_source%3Dgoogle%26utm_medium%3Dcpc%26channel%3Dc1";
		SharedPreferences prefs = referrer(referrer);
		assertEquals("google", ConfigKey.AASOU);
		assertEquals("cpc", ConfigKey.AAMED);
		assertEquals("c1", ConfigKey.CHANEL);
		// sub_channel is absent, so its field stays null and no preference key is written.
		assertNull(ConfigKey.SUBCHANEL);
		assertEquals("google", prefs.getString("utm_source", null));
		assertEquals("c1", prefs.getString("channel", null));
		assertFalse(prefs.contains("sub_channel"));
		assertTrue(handedOn(referrer));
	}

	@Test
	public void noReferrerStoresNothingButIsHandedOn() {
		assertTrue(referrer(null).getAll().isEmpty());
		assertTrue(handedOn(null));
	}

	@Test
	public void referrerParsingRules() {
		// Decodes to utm_term=a=b&utm_content&channel=x&channel=y: split on the first '=', a key
		// without a value gives "", and the last repeated key wins.
		referrer("utm_term%3Da%3Db%26utm_content%26channel%3Dx%26channel%3Dy");
		assertEquals("a=b", ConfigKey.AATER);
		assertEquals("", ConfigKey.AACON);
		assertEquals("y", ConfigKey.CHANEL);
		assertNull(ConfigKey.AASOU);
	}
}
