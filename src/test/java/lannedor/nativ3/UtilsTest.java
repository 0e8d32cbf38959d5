/*
 * Tests Utils' static helpers under Robolectric: network availability from the active network,
 * emulator detection from Build properties, device facts read from system services and settings,
 * and the advertising id falling back to the value cached in the ConfigKey.MG6789 preferences.
 */
package lannedor.nativ3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alrivex.taixiu.xocdia.nohu.ConfigKey;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds an available network of the given type, either connected or disconnected.
	 */
	static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void networkIsAvailableOnlyWhenConnectedOrUnchecked() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Granted at install on a phone, as the manifest asks for it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
		assertTrue(Utils.isNetworkAvailable(app));
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
		assertTrue(Utils.isNetworkAvailable(app));
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, false));
		assertFalse(Utils.isNetworkAvailable(app));
		// Only Wi-Fi and mobile count; a connected Ethernet network does not.
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, true));
		assertFalse(Utils.isNetworkAvailable(app));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Utils.isNetworkAvailable(app));
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// Without the permission the check cannot be made, and the method reports the network as
		// available.
		assertTrue(Utils.isNetworkAvailable(app));
	}

	@Test
	public void emulatorIsToldFromBuildProperties() {
		// os.version is JVM-wide, so it is restored in finally for later tests.
		String kernel = System.getProperty("os.version");
		try {
			System.setProperty("os.version", "4.19.157-perf");
			ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A/1:user/release-keys");
			ShadowBuild.setModel("Pixel 6");
			ShadowBuild.setManufacturer("Google");
			ShadowBuild.setBrand("google");
			ShadowBuild.setDevice("oriole");
			ShadowBuild.setProduct("oriole");
			// A consistent real-phone set of properties is not an emulator; changing only the
			// product to an SDK name is enough to flip the result.
			assertFalse(Utils.isRunningEmulator());
			ShadowBuild.setProduct("sdk_x86");
			assertTrue(Utils.isRunningEmulator());
		} finally {
			System.setProperty("os.version", kernel);
		}
	}

	@Test
	public void deviceFactsComeFromTheDevice() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("358240051111110");
		shadowOf(tm).setSimCountryIso("vn");
		shadowOf(tm).setNetworkOperatorName("Viettel");
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:aa:bb:cc");
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setModel("Pixel 6");
		ShadowBuild.setManufacturer("Google");

		assertEquals("a1b2", Utils.getAndroidId(app));
		assertEquals("358240051111110", Utils.getDeviceId(app));
		assertEquals("15", Utils.getAndroidVersion(app));
		assertEquals("vn", Utils.getCountry(app));
		// No language is set in this test, so "en" comes from the test environment's defaults.
		assertEquals("en", Utils.getLang(app));
		assertEquals("Viettel", Utils.getCarrier(app));
		assertEquals("Pixel 6", Utils.getAndroidName(app));
		assertEquals("Google", Utils.getManufacture(app));
		assertEquals("02:00:00:aa:bb:cc", Utils.getMacAdress(app));
		// The literal string "null" counts as empty, just as null and "" do.
		assertTrue(Utils.isEmpty(null) && Utils.isEmpty("") && Utils.isEmpty("null"));
		assertFalse(Utils.isEmpty("x"));
	}

	@Test
	public void advertisingIdFallsBackToTheCachedOne() {
		// Nothing is cached and no id can be fetched here, so the result is "".
		assertEquals("", Utils.getAdvertisingId(app));
		// commit writes synchronously, so the next call already sees the cached id.
		app.getSharedPreferences(ConfigKey.MG6789, Context.MODE_PRIVATE).edit()
				.putString("AdvertisingId", "38400000-8cf0-11bd-b23e-10b96e40000d").commit();
		assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", Utils.getAdvertisingId(app));
	}
}
