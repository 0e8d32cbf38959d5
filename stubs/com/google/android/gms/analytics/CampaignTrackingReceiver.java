package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for play-services-analytics-impl's receiver, which no registry serves. Analytics is an
 * outside service, so this only logs the campaign that RefRec hands on.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("CampaignTracking", "campaign: " + intent.getStringExtra("referrer"));
	}
}
