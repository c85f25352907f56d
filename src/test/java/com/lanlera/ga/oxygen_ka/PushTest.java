/*
 * Plays the GCM service's side against the app. A registration must reach CommonUtilities.reg_ID
 * and be uploaded once to the push server. A pushed message must yield a single notification with
 * the app's sound, layout and launch intent. deliver routes each intent as the platform would,
 * from broadcast to receiver to service, then handles it synchronously on the test thread.
 */
package com.lanlera.ga.oxygen_ka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GameServers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	Application app = RuntimeEnvironment.getApplication();

	/** Plays the GCM service's part: the broadcast reaches the library's receiver, which starts GCMIntentService. */
	private void deliver(Intent intent) {
		// The package name is added as the category, as GCM's broadcasts carry it.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		// The broadcast reaches its receiver only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// handleIntent calls onHandleIntent on this thread, so the assertions that follow see its
		// effects.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	@Test
	public void theRegistrationIdIsKeptAndSentToThePushServer() throws Exception {
		try (GameServers servers = new GameServers(Paths.get(Launcher.REPLIES))) {
			Robolectric.buildActivity(MainActivity.class).setup();
			// onCreate's GCMRegistrar.register shows up as a started service carrying the sender
			// id.
			Intent register = shadowOf(app).getNextStartedService();
			assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
			assertEquals(CommonUtilities.SENDER_ID, register.getStringExtra("sender"));

			deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-1"));
			assertEquals("reg-1", CommonUtilities.reg_ID);
			// The upload runs on its own thread and the toast follows only a 200 answer, so the
			// looper is ticked until the toast appears.
			Launcher.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("RegID 등록 완료", ShadowToast.getTextOfLatestToast());
			assertEquals(1, servers.regIds.size());
			assertEquals("reg-1", servers.regIds.get(0));

			// An empty id changes nothing: reg_ID keeps reg-1 and no second upload arrives.
			deliver(new Intent(REGISTRATION).putExtra("registration_id", ""));
			assertEquals("reg-1", CommonUtilities.reg_ID);
			// A pause, so that an upload started by mistake would have time to be counted.
			Thread.sleep(300);
			assertEquals(1, servers.regIds.size());
		}
	}

	@Test
	public void aPushedMessageShowsOneNotification() {
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		deliver(new Intent(RECEIVE).putExtra("title", "T1").putExtra("msg", "M1").putExtra("ticker", "K1"));
		deliver(new Intent(RECEIVE).putExtra("title", "T2").putExtra("msg", "M2").putExtra("ticker", "K2"));

		// Two messages leave one notification, the second replacing the first.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification shown = shadowOf(notifications).getNotification(0);
		assertEquals("T2", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("M2", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Uri.parse("android.resource://com.lanlera.ga.oxygen_ka/" + R.raw.snd_29), shown.sound);
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// contentView is inflated to read the custom layout's title and message.
		View view = shown.contentView.apply(app, null);
		assertEquals("T2", ((TextView) view.findViewById(R.id.push_title)).getText().toString());
		assertEquals("M2", ((TextView) view.findViewById(R.id.push_message)).getText().toString());

		notifications.cancelAll();
		// An action the service does not handle must post nothing.
		Robolectric.buildIntentService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.OTHER")).create().handleIntent();
		assertNull(shadowOf(notifications).getNotification(0));
	}
}
