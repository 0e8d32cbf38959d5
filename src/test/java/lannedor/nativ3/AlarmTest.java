/*
 * Tests AlarmService scheduling through the shadow AlarmManager and AlarmReceiver's reminder.
 * Alarms are read back as "type@seconds" strings and compared with times built in GMT+7. One test
 * changes the default time zone and locale, and the zone is restored after each test.
 */
package lannedor.nativ3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Expected times are always built in GMT+7, whatever the device zone.
	 */
	static final TimeZone GMT7 = TimeZone.getTimeZone("GMT+7");
	final TimeZone deviceZone = TimeZone.getDefault();
	final Application app = RuntimeEnvironment.getApplication();
	final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@After
	public void restoreZone() {
		TimeZone.setDefault(deviceZone);
	}

	/** Type to trigger time in whole seconds, from the intents that the alarms would send. */
	List<String> alarms() {
		List<String> out = new ArrayList<>();
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			assertEquals(AlarmManager.RTC_WAKEUP, a.type);
			assertEquals(AlarmReceiver.class.getName(), i.getComponent().getClassName());
			// A missing type extra shows as -1; seconds drop the milliseconds of the trigger time.
			out.add(i.getIntExtra("type", -1) + "@" + a.triggerAtTime / 1000);
		}
		return out;
	}

	/** This week's day (1 Monday .. 7 Sunday) at the time given, GMT+7, in whole seconds. */
	static long at(int day, int hour, int minute) {
		// The offset moves to the wanted weekday of the current Monday-to-Sunday week; with today
		// Wednesday (3), at(1, ...) goes back 2 days.
		Calendar c = Calendar.getInstance(GMT7);
		c.add(Calendar.DAY_OF_MONTH, day - today());
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		// Milliseconds are not cleared, so the division by 1000 drops them.
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	static int today() {
		// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: Sunday gives (1+5)%7+1 = 7,
		// Monday gives (2+5)%7+1 = 1.
		return (Calendar.getInstance(GMT7).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	@Test
	public void todayAlarmIsOnePerType() {
		AlarmService service = new AlarmService(app);
		service.setAlarm(1, 0, 23, 59, 0, "first");
		// A second alarm of the same type replaces the first, and its 30 extra seconds show in the
		// trigger time.
		service.setAlarm(1, 0, 23, 59, 30, "second");
		assertEquals(List.of("1@" + (at(today(), 23, 59) + 30)), alarms());
		Intent sent = shadowOf(shadowOf(am).getScheduledAlarms().get(0).operation).getSavedIntent();
		assertEquals("second", sent.getStringExtra("message"));
	}

	@Test
	public void cancelByCountLeavesHigherTypes() {
		AlarmService service = new AlarmService(app);
		for (int type = 1; type <= 3; type++) {
			service.setAlarm(type, 0, 23, 59, 0, "m");
		}
		// Cancelling by count 2 removes types 1 and 2 only.
		service.cancelAlarmByCount(2);
		assertEquals(List.of("3@" + at(today(), 23, 59)), alarms());
	}

	@Test
	public void firedAlarmShowsReminderOnlyOutsideTheGame() throws Exception {
		new AlarmService(app).setAlarm(2, 0, 23, 59, 0, "Come back");
		ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// Sending the PendingIntent delivers it to AlarmReceiver; with the game not in front, a
		// notification with id 1 is posted.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Mega Club", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(PluginActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		nm.cancelAll();
		// setup resumes PluginActivity, setting gameActive, so the second delivery posts nothing.
		Robolectric.buildActivity(PluginActivity.class).setup();
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void weekdayAlarmsStayInThisMondayToSundayWeek() throws Exception {
		// A device neither on GMT+7's date nor starting its week on Monday.
		Calendar now = Calendar.getInstance(GMT7);
		// (h*60+m)%1439 is 0 only at 00:00 and 23:59, the minutes skipped here.
		while ((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) % 1439 == 0) {
			Thread.sleep(1000); // not in the first or last minute of the day
			now = Calendar.getInstance(GMT7);
		}
		// Below 13:00 in GMT+7, GMT-6 is 13 hours behind and on the day before; from 13:00, GMT+18
		// is 11 hours ahead and on the day after. For example, 10:00 becomes 21:00 of the previous
		// day.
		TimeZone.setDefault(TimeZone.getTimeZone(now.get(Calendar.HOUR_OF_DAY) < 13 ? "GMT-6" : "GMT+18"));
		// A US locale makes the default Calendar week start on Sunday.
		Locale.setDefault(Locale.US);
		AlarmService service = new AlarmService(app);
		List<String> expected = new ArrayList<>();
		// Type d is weekday d (1 Monday .. 7 Sunday, the code's Sunday is 1) at 23:59: set when
		// that day is today or later in the week, Sunday included.
		for (int d = 1; d <= 7; d++) {
			// d % 7 + 1 maps Monday (1) to 2 and Sunday (7) to 1; days earlier in the week get no
			// alarm rather than next week's.
			service.setAlarm(d, d % 7 + 1, 23, 59, 0, "m");
			if (d >= today()) {
				expected.add(d + "@" + at(d, 23, 59));
			}
		}
		// Today at 00:00 has passed.
		service.setAlarm(8, today() % 7 + 1, 0, 0, 0, "m");
		assertEquals(expected, alarms());
	}
}
