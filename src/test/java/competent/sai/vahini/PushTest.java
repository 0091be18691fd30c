/*
 * Tests push messaging from end to end against a local feed server. It covers the splash's
 * registration reaching GCMIntentService and the server, unregistration removing the id, and
 * messages turned into a notification whose tap opens RecievingBroadcast's dialog. deliver
 * broadcasts the RECEIVE action, expects the app's receiver to start GCMIntentService, and runs
 * that service in line. It then returns the intent saved in notification 1's content
 * PendingIntent. As the assertions show, the message text uses '&' for a line break and
 * '#address#*label*' for a link.
 */
package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import feedserver.FeedServer;

/** Push messages: registration with the app's server (stand-in) and a message seen through to its dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private FeedServer server;
	/**
	 * Robolectric's application, which records broadcasts, started services, preferences and
	 * notifications for the whole test.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = FeedUpdateTest.startFeed(new File("stubs/feedserver"));
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		FeedUpdateTest.stopFeed(server);
	}

	/** Runs the push service on an intent the app started it with (IntentService work, done here in line). */
	private static void runService(Intent intent) {
		// Only create() runs, and onHandleIntent is called directly, so the service's work is done
		// before the caller's assertions.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
		service.onHandleIntent(intent);
	}

	/** The push service delivers a message: to the app's push receiver, which starts GCMIntentService. */
	private Intent deliver(String text) {
		// The message text travels in the price extra.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", text));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService pops the oldest unconsumed start, so it must be the service start
		// this broadcast caused.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		runService(started);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1; the saved intent is what tapping it would start.
		Notification notification = shadowOf(nm).getNotification(1);
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void splashRegistersPushIdWithServerAndUnregisterRemovesIt() throws Exception {
		FrontPageTest.launch();
		// The splash's registration is recorded as a service start; the id it carries in
		// registration_id is what the server must receive.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		String regId = registration.getStringExtra("registration_id");

		runService(registration);
		// The server holds exactly this one id, and the app keeps a copy under RegID in
		// SavedPassword.
		assertEquals(Arrays.asList(regId), server.registeredIds());
		assertEquals(regId, app.getSharedPreferences("SavedPassword", 0).getString("RegID", null));

		// An unregistration callback names the package in the unregistered extra; afterwards the
		// server's list is empty.
		runService(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));
		assertEquals(Collections.emptyList(), server.registeredIds());
	}

	@Test
	public void shortAndLinkMessagesReachTheDialog() throws Exception {
		FrontPageTest.launch();
		// Drops the registration start left by the splash, so deliver's getNextStartedService sees
		// the push service start.
		shadowOf(app).clearStartedServices();

		// The toast shows the raw text, while the dialog turns '&' into a line break.
		Intent tap = deliver("Sai Ram&Good day");
		assertEquals("New Message: Sai Ram&Good day", ShadowToast.getTextOfLatestToast());
		// The latest wake lock must exist and be released once the message is handled.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(RecievingBroadcast.class.getName(), tap.getComponent().getClassName());
		ActivityController<RecievingBroadcast> shown = Robolectric.buildActivity(RecievingBroadcast.class, tap).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Sai Ram\nGood day", ((TextView) dialog.findViewById(R.id.message)).getText().toString().trim());
		dialog.findViewById(R.id.okButton).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(shown.get().isFinishing());

		tap = deliver("Story&#www.example.org#*Read*");
		shown = Robolectric.buildActivity(RecievingBroadcast.class, tap).setup();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals("Story\nRead", message.getText().toString().trim());
		URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
		assertEquals("http://www.example.org", links[0].getURL());
		// Back also finishes the dialog's activity.
		shown.get().onBackPressed();
		assertTrue(shown.get().isFinishing());

		// a link without '*' text shows the link; an '&' in a link splits nothing; one '#' is plain text
		assertEquals("Story\nwww.example.org", shownText(deliver("Story&#www.example.org#")).toString().trim());
		Spanned text = (Spanned) shownText(deliver("Read #http://example.org/?a=1&b=2# *here*"));
		assertEquals("Read here", text.toString().trim());
		assertEquals("http://example.org/?a=1&b=2", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
		assertEquals("Room #7", shownText(deliver("Room #7")).toString());
	}

	/**
	 * Opens the tapped activity and returns the dialog's message text with its spans kept.
	 */
	private static CharSequence shownText(Intent tap) {
		Robolectric.buildActivity(RecievingBroadcast.class, tap).setup();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText();
	}
}
