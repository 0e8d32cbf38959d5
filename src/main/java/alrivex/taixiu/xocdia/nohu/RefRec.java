/*
 * Handles install-referrer broadcasts: the "referrer" extra is URL-decoded and split into pairs,
 * whose channel and utm_* values overwrite static fields on ConfigKey. Those fields are then
 * written to a private preferences file. Every intent, with or without a referrer, is passed on to
 * Google Analytics' CampaignTrackingReceiver. The ConfigKey fields are the state shared between
 * parsing and saving, so parsing must run first.
 */
package alrivex.taixiu.xocdia.nohu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class RefRec extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String referringParams = intent.getStringExtra("referrer");

		// pull referral from intent
		if (referringParams != null) {
			// Must run before the writes below, which read the ConfigKey fields this call sets.
			RefRec.trackReferrerAttributes(referringParams);
			SharedPreferences settings = context.getSharedPreferences(
					ConfigKey.MG6789, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			editor.putString("channel", ConfigKey.CHANEL);
			editor.putString("sub_channel", ConfigKey.SUBCHANEL);
			editor.putString("utm_source", ConfigKey.AASOU);
			editor.putString("utm_campaign", ConfigKey.AACAM);
			editor.putString("utm_medium", ConfigKey.AAMED);
			editor.putString("utm_term", ConfigKey.AATER);
			editor.putString("utm_content", ConfigKey.AACON);
			// commit writes synchronously, so the values are stored before the intent is
			// forwarded.
			editor.commit();
		}

		// forward the intent to Google Analytics' campaign tracking
		CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
		receiver.onReceive(context, intent);

	}

	private static void trackReferrerAttributes(String referringParams) {

		String referringTrackingParams = "";
		try {
			referringTrackingParams = URLDecoder.decode(referringParams,
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			System.err.println(e.getMessage());
		}

		// Also reached when decoding throws, since the string stays empty; the ConfigKey fields
		// then keep their earlier values.
		if (referringTrackingParams == null
				|| referringTrackingParams.equals("")) {
			return;
		}

		// parse '&' and '=' query string pairs into a hash map
		HashMap<String, String> trackingParams = new HashMap<String, String>();
		String pairsStrings[] = referringTrackingParams.split("&");
		for (int i = 0; i < pairsStrings.length; i++) {
			// The limit of 2 keeps any later '=' in the value: "a=b=c" gives key "a", value "b=c".
			// A pair without '=' maps to an empty value, and a repeated key keeps its last value.
			String pairs[] = pairsStrings[i].split("=", 2);
			trackingParams.put(pairs[0], pairs.length > 1 ? pairs[1] : "");
		}

		// store the channel and utm_* values from the referrer in ConfigKey
		if (trackingParams.size() > 0) {
			ConfigKey.CHANEL = trackingParams.get("channel");
			ConfigKey.SUBCHANEL = trackingParams.get("sub_channel");
			ConfigKey.AASOU = trackingParams.get("utm_source");
			ConfigKey.AACAM = trackingParams.get("utm_campaign");
			ConfigKey.AAMED = trackingParams.get("utm_medium");
			ConfigKey.AATER = trackingParams.get("utm_term");
			ConfigKey.AACON = trackingParams.get("utm_content");
		}
	}
}
