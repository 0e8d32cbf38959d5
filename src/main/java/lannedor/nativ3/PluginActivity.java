package lannedor.nativ3;

import android.app.Activity;

/**
 * The game screen. AlarmReceiver reads gameActive to show no reminder while it is in front.
 */
public class PluginActivity extends Activity {
	public static boolean gameActive = false;

	@Override
	protected void onResume() {
		super.onResume();
		gameActive = true;
	}

	@Override
	protected void onPause() {
		gameActive = false;
		super.onPause();
	}
}
