/*
 * Schedules a one-shot wake-up alarm that broadcasts to RaiseReciver at 11:00 the following day,
 * where the large-file scan runs; RaiseReciver sets the same alarm again, so each scan arranges
 * the next.
 */
package com.rs.filemanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LargeFileReceiver extends BroadcastReceiver {

	final int startupID = 1111111;

	@Override
	public void onReceive(Context context, Intent intent) {

		AlarmManager alarmManagerStartup = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		try {
			PendingIntent pendingintent = PendingIntent.getBroadcast(context,
					startupID, new Intent(context, RaiseReciver.class), 0);
			Calendar calendarStartup = Calendar.getInstance();

			// schedule the large file scan for the next day
			calendarStartup.set(Calendar.MINUTE, 00);
			// HOUR is the 12-hour field, so the target is 11 in the current AM/PM half; seconds
			// and milliseconds keep their current values.
			calendarStartup.set(Calendar.HOUR, 11);
			calendarStartup.set(Calendar.DAY_OF_MONTH, calendarStartup.get(Calendar.DAY_OF_MONTH) + 1);

			alarmManagerStartup.set(AlarmManager.RTC_WAKEUP,
					calendarStartup.getTimeInMillis(), pendingintent);
		} catch (Exception e) {
			Log.i("", "Exception : " + e);
		}

	}
}
