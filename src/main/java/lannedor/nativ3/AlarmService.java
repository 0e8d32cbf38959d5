package lannedor.nativ3;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Schedules one-shot reminder alarms handled by AlarmReceiver, with times computed in GMT+7.
 */
public class AlarmService {
	/**
	 * Extra keys, read back by AlarmReceiver.
	 */
	public final static String TAG_TYPE = "type";				
	public final static String TAG_DATA = "data";
	public final static String TAG_MESSAGE = "message";
	DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss");
	static int countType = 5;
	private Context context;
	
	public AlarmService(Context _context) {
		context = _context;
		// Logged times are formatted in GMT+7, the zone the alarms are computed in.
		df.setTimeZone(TimeZone.getTimeZone("GMT+7"));
	}

	// dayOfWeek: 1-chu nhat, 2-thu 2, di dan den 7-thu 7. 
	// dayOfWeek = 0: dat gio trong ngay hien tai
	public void setAlarm(int type, int dayOfWeek, int hour, int minute, int second, String msg) {
		// The time of day is set on today's date first; a day of 1 to 7 then moves it to that
		// weekday within the same week, counted Monday to Sunday.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
		c.setFirstDayOfWeek(Calendar.MONDAY);
		// Monday is 1 and Sunday 7, as the target day is counted below.
		int currentDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (currentDay == 0) {
			currentDay = Calendar.SATURDAY;
		}
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);
		// Whether the time asked for is still to come today, to the minute.
		boolean timeAhead = (currentHour < hour) || ((currentHour == hour) && (currentMinute <= minute));
		
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		switch (dayOfWeek) {
		case 1:
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			break;
		case 2:
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			break;
		case 3:
			c.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
			break;
		case 4:
			c.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
			break;
		case 5:
			c.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
			break;
		case 6:
			c.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
			break;
		case 7:
			c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			break;
		}
		if (dayOfWeek == 0) {
			// A passed time today schedules nothing, as for the days below.
			if (!timeAhead) {
				return;
			}
			Log.e("JQK VIP", "set alarm type " + type + " at " + df.format(c.getTime()) + " - msg = " + msg);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra(TAG_TYPE, type);
			intent.putExtra(TAG_MESSAGE, msg);
			// The type is the request code, and FLAG_CANCEL_CURRENT drops any earlier pending
			// intent of that type, so at most one alarm per type stays set.
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT));
		} else {
			int i = dayOfWeek - 1;
			if (i == 0) {
				i = Calendar.SATURDAY;
			} else if (currentDay == Calendar.SATURDAY && (i == Calendar.SUNDAY)) {
				i = Calendar.SUNDAY + 1;
			}
			// A passed day, or a passed time today, schedules nothing.
			if ((currentDay < i) || ((currentDay == i) && timeAhead)) {
				Log.e("JQK VIP", "set alarm type " + type + " at " + df.format(c.getTime()) + " - msg = " + msg);
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				intent.putExtra(TAG_TYPE, type);
				intent.putExtra(TAG_MESSAGE, msg);
				am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT));
			}
		}
	}

	/**
	 * Cancels request codes 1 to count, which are alarm types 1 to count; for example, count 5
	 * clears types 1-5. Extras do not take part in intent matching, so a bare intent matches.
	 */
	public void cancelAlarmByCount(int count) {
		DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss");
		String date = df.format(Calendar.getInstance().getTime());
		Log.e("JQK VIP", "Cancle alarm at " + date);
		AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		for (int i = 0; i < count; i++) {
			PendingIntent sender = PendingIntent.getBroadcast(context, i + 1, intent, 0);
			am.cancel(sender);
		}
	}
}
