/*
 * setupAlarm schedules a broadcast back to this receiver after a delay, keyed by nid, and
 * removeAlarm cancels it by building the matching PendingIntent. When the alarm fires, onReceive
 * posts a notification that shows the stored title and text, opens PlagueIncActivity and uses nid
 * as its id.
 */
package com.velsavio.plagueinc;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local notifications: an alarm per nid, which posts the notification when it fires
 */
public class BootReceiver extends BroadcastReceiver {

	private static final String EXTRA_NID = "nid";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_TEXT = "text";

	public static void setupAlarm(Context context, int nid, String title, String text, int seconds) {
		Intent intent = new Intent(context, BootReceiver.class);
		intent.putExtra(EXTRA_NID, nid);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TEXT, text);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The L makes the multiplication long, so large delays do not overflow int; e.g. 3,000,000
		// s is 3e9 ms, past int's 2,147,483,647.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, getAlarmIntent(context, nid, intent));
	}

	public static void removeAlarm(Context context, int nid) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The extras are left out because PendingIntent matching ignores them; the same class and
		// nid find the alarm that setupAlarm made.
		am.cancel(getAlarmIntent(context, nid, new Intent(context, BootReceiver.class)));
	}

	// the nid is the request code, so each nid keeps its own alarm
	private static PendingIntent getAlarmIntent(Context context, int nid, Intent intent) {
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so rescheduling a
		// nid keeps the newest title and text.
		return PendingIntent.getBroadcast(context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int nid = intent.getIntExtra(EXTRA_NID, 0);
		Intent game = new Intent(context, PlagueIncActivity.class);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
				.setContentText(intent.getStringExtra(EXTRA_TEXT))
				.setContentIntent(PendingIntent.getActivity(context, nid, game, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with nid replaces any shown notification with the same nid.
		nm.notify(nid, notification);
	}
}
