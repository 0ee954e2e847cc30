/*
 * Checks the feedback page and local notifications. openFeedback starts WebActivity, whose WebView
 * loads a URL carrying device, app and channel values. createNotification schedules one alarm per
 * nid, the alarm posts the notification, and cancelNotification removes the alarm for that nid.
 */
package com.velsavio.plagueinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.solrelin.plagueinc.wdj.R;
import com.velsavio.host.GameCase;
import com.velsavio.host.Phone;
import com.velsavio.nativeJNI.cocojava;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class FeedbackNotificationTest extends GameCase {

	@Test
	public void feedbackPageCarriesThisDevice() throws Exception {
		Phone.startGame();
		PlagueIncActivity.openFeedback();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

		// Building the activity from the started intent lets it load the URL it made from that
		// intent.
		WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
		Uri url = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("feedback.example", url.getHost());
		assertEquals(Phone.IMEI, url.getQueryParameter("did"));
		assertEquals("pi_wdj_appkey", url.getQueryParameter("appkey"));
		assertEquals("1.0.0", url.getQueryParameter("ver"));
		assertEquals("wdj", url.getQueryParameter("ch"));
		assertEquals("com.solrelin.plagueinc.wdj", url.getQueryParameter("package"));
		assertEquals("46000", url.getQueryParameter("operator"));
		assertEquals(Phone.IMEI, url.getQueryParameter("imei"));
		// These three values depend on the device, so only their presence is checked.
		for (String name : new String[]{"display", "mobile", "opsys"}) {
			assertTrue(name, !url.getQueryParameter(name).isEmpty());
		}

		// a tablet has no telephony device id
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(null);
		PlagueIncActivity.openFeedback();
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// With no device id, the imei parameter is present but empty. Here the URL is read from
		// the intent's url extra without starting the page.
		assertEquals("", Uri.parse(started.getStringExtra("url")).getQueryParameter("imei"));
	}

	@Test
	public void notificationsAreAlarmsKeyedByNid() throws Exception {
		Phone.startGame();
		AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		long now = System.currentTimeMillis();
		cocojava.createNotification(7, "Title", "Text", 60);
		cocojava.createNotification(8, "Other", "More", 120);
		Phone.waitFor(() -> shadowOf(am).getScheduledAlarms().size() == 2);
		ShadowAlarmManager.ScheduledAlarm first = shadowOf(am).getNextScheduledAlarm();
		// A delay of 60 seconds gives a trigger about 60000 ms after now, and 5 s of slack covers
		// the time the call took.
		assertTrue(Math.abs(first.getTriggerAtMs() - now - 60000) < 5000);

		// Firing the alarm's PendingIntent posts the notification under id 7, the nid, with its
		// title and text, and tapping it opens PlagueIncActivity.
		first.operation.send();
		Phone.waitFor(() -> true);
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		Notification posted = shadowOf(nm).getNotification(7);
		assertEquals("Title", shadowOf(posted).getContentTitle().toString());
		assertEquals("Text", shadowOf(posted).getContentText().toString());
		assertEquals(PlagueIncActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		cocojava.cancelNotification(7);
		Phone.waitFor(() -> shadowOf(am).getScheduledAlarms().size() == 1);
		List<ShadowAlarmManager.ScheduledAlarm> left = shadowOf(am).getScheduledAlarms();
		// The alarm left has request code 8, the other nid. Each alarm's PendingIntent is
		// therefore keyed by its nid, and cancelling 7 leaves 8.
		assertEquals(8, shadowOf(left.get(0).operation).getRequestCode());
	}
}
