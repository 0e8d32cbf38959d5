/*
 * Receives the alarms that AlarmService schedules. Only while PluginActivity.gameActive is false
 * does it post a high-priority notification with the alarm's message, which opens PluginActivity
 * on tap.
 */
package lannedor.nativ3;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jqk.vip.R;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss");
		String date = df.format(Calendar.getInstance().getTime());
		Bundle bundle = intent.getExtras();
		// A missing type extra reads as -1. The bundle itself is read outside the try.
		int type = bundle.getInt(AlarmService.TAG_TYPE, -1);
		String msg = bundle.getString(AlarmService.TAG_MESSAGE);
		Log.e("JQK VIP", "get alarm type = " + type + " at " + date);
		if (!PluginActivity.gameActive) {
			try {
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE );  
				// The alarm type doubles as the request code, so each type keeps its own pending
				// intent, which is updated in place.
				PendingIntent contentIntent = PendingIntent.getActivity(context, type, new Intent(context, PluginActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg)) 
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle("Mega Club")
		        .setContentText(msg)
		        .setAutoCancel(true)
		        .setPriority(NotificationCompat.PRIORITY_HIGH)
		        .setContentIntent(contentIntent);
				Notification notification = mBuilder.build();
				notification.defaults = Notification.DEFAULT_ALL;
				// The fixed id 1 means each alarm replaces any earlier one still showing.
				mNotificationManager.notify(1, notification);
			} catch (Exception e) {
				// Any failure while building or posting is only logged here.
				Log.e("JQK VIP", "bundle nulll");
			}
		} else {
			Log.e("JQK VIP", "dang trong game, cancel notification");
		}
	}
}
