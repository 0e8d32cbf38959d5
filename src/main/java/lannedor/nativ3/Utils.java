/*
 * Static helpers that report device facts: network state, signs of an emulator, identifiers,
 * locale, carrier, model and Wi-Fi MAC. The string getters catch their own failures, log them and
 * return an empty string instead of throwing. The advertising id is cached in the preferences file
 * named by ConfigKey.MG6789, and that cache is read back when a fresh lookup fails.
 */
package lannedor.nativ3;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Method;
import java.util.Locale;

import alrivex.taixiu.xocdia.nohu.ConfigKey;

public class Utils {

	/**
	 * Without ACCESS_NETWORK_STATE the check is skipped and true is returned. With it, the result
	 * is true only for a connected Wi-Fi or mobile network. No active network, or another type
	 * such as Ethernet, gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isOnline = true;
		int networkStatePermission = context
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
		if (networkStatePermission == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			if (info != null) {
				int netType = info.getType();
				if (netType == ConnectivityManager.TYPE_WIFI
						|| netType == ConnectivityManager.TYPE_MOBILE) {
					return info.isConnected();
				}
			}
			isOnline = false;
		}

		return isOnline;
	}
	
	public static boolean isRunningEmulator() {
        // Each group of checks runs in turn and returns as soon as one matches. The last check
        // treats any kernel version property containing x86 as an emulator.
        boolean result = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion");
        if (result) return true;
        result |= Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");
        if (result) return true;
        result |= "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT) || "sdk_x86".equals(Build.PRODUCT) || "vbox86p".equals(Build.PRODUCT);
        if (result) return true;
        String kernelVersion = System.getProperty("os.version");
        result |= (kernelVersion != null && kernelVersion.contains("x86"));
        return result;
    }
	
	/**
	 * Null, the empty string and the literal text "null" count as empty. Any other value,
	 * whitespace included, does not.
	 */
	public static boolean isEmpty(String value){
	    try{
	    	if(value == null || "".equals(value) || "null".equals(value)){
		    	return true;
		    }if(value != null){
		    	return false;
		    }
	    }catch(Exception e){
	    }

		return true;
	}
	
	public static String getAndroidId(Context context){
		String data = "";
		try {
			data = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get AndoridId \n" + e.getMessage());
		}
		return data;
	}
	
	/**
	 * getDeviceId is called by reflection. Any failure, such as a missing method or a refused
	 * permission surfacing as an invocation exception, returns the empty string.
	 */
	public static String getDeviceId(Context context){
		String data = "";
		try {
			
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> managerClass =  manager.getClass();
			Method getDeviceIdMethod = managerClass.getMethod("getDeviceId");			
			data = (String)getDeviceIdMethod.invoke(manager);
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get DeviceId\n" + e.getMessage());
		}
		return data;
	}
	
	/**
	 * Class.forName checks that the Play services ad library is present; if it is absent, the
	 * empty string is returned and the cache is untouched. A successful lookup overwrites the
	 * cached id. Any other failure, including a call from the main thread, which the library
	 * refuses, returns the cached id or the empty string.
	 */
	public static String getAdvertisingId(Context context){
		SharedPreferences sharedpreferences = context.getSharedPreferences(ConfigKey.MG6789, Context.MODE_PRIVATE);
		String data = "";
		try {
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			data = adInfo.getId();
			sharedpreferences.edit().putString("AdvertisingId", data).commit();
			adInfo.isLimitAdTrackingEnabled();
			
		} catch (ClassNotFoundException e) {
			Log.e("JQK VIP", "WARNING:Google Play services SDK jar is missing.");
		} catch (Exception e) {
			data = sharedpreferences.getString("AdvertisingId", "");
			Log.e("JQK VIP", "Cannot get AdvertisingId\n" + e.getMessage());
		}
		Log.d("JQK VIP", "Get AdvertisingId "+data);
		return data;
	}
	
	/**
	 * Context goes unused here and in the other Build and Locale readers below; they return the
	 * platform value directly.
	 */
	public static String getAndroidVersion(Context context){
		String data = "";
		try {
			data = Build.VERSION.RELEASE;
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get AndroidVersion\n" + e.getMessage());
		}
		return data;
	}
	
	public static String getCountry(Context context){
		String data = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)
			        context.getSystemService(Context.TELEPHONY_SERVICE);
			// With no telephony service, the country stays empty.
			if(telephonyManager != null){
				data = telephonyManager.getSimCountryIso();
			}
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get country\n" + e.getMessage());
		}
		return data;
	}
	
	public static String getLang(Context context){
		String data = "";
		try {
			data = Locale.getDefault().getLanguage(); 
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get language\n" + e.getMessage());
		}
		return data;
	}
	
	public static String getCarrier(Context context){
		String data = "";	
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Reports the registered network operator's name, not the SIM issuer.
			data = manager.getNetworkOperatorName();
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get Carrier\n" + e.getMessage());
		}
		return data;
	}
	
	public static String getAndroidName(Context context){
		String data = "";
		try {
			data = Build.MODEL;
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get AndroidName\n" + e.getMessage());
		}
		return data;
	}
	
	public static String getManufacture(Context context){
		String data = "";
		try {
			data = Build.MANUFACTURER;
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get Manufacture\n" + e.getMessage());
		}
		return data;
	}
	
	public static String getMacAdress(Context context){
		String data = "";
		try {
			// The MAC comes from the current Wi-Fi connection info. Any failure, such as a missing
			// Wi-Fi service, returns the empty string.
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			data = wifiInfo.getMacAddress();
		} catch (Exception e) {
			Log.e("JQK VIP", "Cannot get MacAdress\n" + e.getMessage());
		}
		return data;
	}
	
}
