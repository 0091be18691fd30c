/*
 * Runs the app against a local feed server that serves per-test copies of the sample thought and
 * story feeds, and checks what the splash, the Refresh item of both homes and the update alarm
 * store and show. setUp copies the feed files into a fresh temporary folder and starts the server;
 * tearDown stops it, so whatever publish appends stays within one test. Background updates are
 * awaited by idling the main looper between short sleeps. Results are read back from the app's
 * database, its default preferences, toasts, dialogs and notifications.
 */
package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import feedserver.FeedServer;

/** Update from the feed server (stand-in on a copy of stubs/feedserver): splash, Refresh, daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class FeedUpdateTest {

	/**
	 * The thought text the home must show once the splash has stored the fetched feed.
	 */
	static final String NEWEST_FED = "Begin each task with a calm breath and end it with a word of thanks. Between the two, give your best and let the rest be.";
	/**
	 * One thought in the feed's item format; publish inserts it before the closing tag, so the
	 * next fetch after the stored count returns it and tbthought grows from 16 to 17.
	 */
	static final String NEW_THOUGHT = "<item><volno>1</volno><thoughtNo>17</thoughtNo><date>13/12/2026</date><voiceOfGod>Listen first; the answer often arrives while you are listening.</voiceOfGod></item>";
	/**
	 * The same for stories: once published, tbstory grows from 10 to 11.
	 */
	static final String NEW_STORY = "<item><StoryNO>27/12/2026</StoryNO><Week>52</Week><Year>2026</Year><subject>The Last Lamp</subject><storypath>A keeper lit the last lamp of the year and found the street already bright.</storypath></item>";

	/**
	 * Each test gets its own folder, deleted afterwards, so items published by one test never
	 * reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FeedServer feed;
	private File data;
	private Application app;

	/** Starts the stand-in server on dataDir and routes the app's HTTP to it. */
	static FeedServer startFeed(File dataDir) throws Exception {
		// Port 0 is passed and the port actually used is read back with port() for the proxy
		// setting.
		FeedServer server = FeedServer.start(0, dataDir);
		// HttpURLConnection honours these system properties, so every plain-http request the app
		// makes, whatever host its URL names, goes to this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** The proxy settings stay on this machine: with the server gone, the app's HTTP is refused. */
	static void stopFeed(FeedServer server) {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		// Files.copy refuses an existing target; the new folder is empty, so each run starts from
		// the unchanged sample feeds.
		data = tmp.newFolder("feed");
		for (String name : new String[] { "thoughts.xml", "stories.xml" }) {
			Files.copy(new File("stubs/feedserver", name).toPath(), new File(data, name).toPath());
		}
		feed = startFeed(data);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		stopFeed(feed);
	}

	/** Publishes one more item on the feed. */
	private void publish(String file, String item) throws Exception {
		File f = new File(data, file);
		String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		Files.write(f.toPath(), text.replace("</items>", item + "\n</items>").getBytes("UTF-8"));
	}

	private int count(String table) {
		// Opens the file the screens open by the same name, so the count is what the app stored.
		SQLiteDatabase db = app.openOrCreateDatabase("database", 0, null);
		Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private String currentDate() {
		// Null when the app has stored no update date yet.
		return PreferenceManager.getDefaultSharedPreferences(app).getString("current_date", null);
	}

	/** Idles the main looper until the condition holds (a background task is at work). */
	private static void await(String what, Condition condition) throws Exception {
		// Up to 400 rounds of 50 ms, about 20 s, before failing: idle runs results posted to the
		// main thread, and the sleep leaves the background thread time to work.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Taps Refresh (position 3) in the side menu of the activity. */
	private static void tapRefresh(android.app.Activity activity) {
		ListView menu = (ListView) activity.findViewById(R.id.actions);
		// The adapter's own row view is passed, so the click handler gets a real view; position
		// and id are both 3.
		menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
	}

	/** Refreshes and waits for the progress dialog of the update task to close. */
	private static void refresh(android.app.Activity activity) throws Exception {
		tapRefresh(activity);
		// Taken right after the tap, while the progress dialog is the newest one; the update is
		// over once it stops showing.
		final Dialog progress = ShadowDialog.getLatestDialog();
		await("the update", new Condition() {
			public boolean holds() {
				return !progress.isShowing();
			}
		});
	}

	private void setNetworkDown() {
		// Both Wi-Fi and mobile read as disconnected, so the app's connectivity check finds no
		// network even though the server is still up.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
	}

	@Test
	public void splashStoresFetchedItemsAndHomeShowsNewestFetchedThought() throws Exception {
		// Runs the splash, which fetches and stores the feed, and gives the intent for the screen
		// it starts next.
		Intent next = FrontPageTest.launch();

		assertEquals(16, count("tbthought"));
		assertEquals(10, count("tbstory"));
		assertEquals("12/12/2026", currentDate());
		Main_Fragment home = Robolectric.buildActivity(Main_Fragment.class, next).setup().get();
		// Runs posted UI work before the pane is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NEWEST_FED, ((TextView) home.findViewById(R.id.thought_tv_pane)).getText().toString());
	}

	@Test
	public void refreshSaysUpToDateThenStoresNewItemsAndOffersSettingsOffline() throws Exception {
		Intent next = FrontPageTest.launch();
		// Refresh updates only when the stored date is not today's.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("current_date", "01/1/2001").commit();
		Main_Fragment home = Robolectric.buildActivity(Main_Fragment.class, next).setup().get();

		refresh(home);
		// Nothing published yet, so the feed has no item after the stored counts and the tables
		// stay unchanged.
		assertEquals("Already up to date!", ShadowToast.getTextOfLatestToast());
		assertEquals(16, count("tbthought"));
		assertEquals(10, count("tbstory"));

		// Clears earlier toasts so the zero count below covers only the second refresh, which
		// stores the new thought and story silently.
		ShadowToast.reset();
		publish("thoughts.xml", NEW_THOUGHT);
		publish("stories.xml", NEW_STORY);
		refresh(home);
		assertEquals(17, count("tbthought"));
		assertEquals(11, count("tbstory"));
		assertEquals(0, ShadowToast.shownToastCount());

		setNetworkDown();
		tapRefresh(home);
		Dialog offline = ShadowDialog.getLatestDialog();
		assertTrue(offline.isShowing());
		// Settings starts the system settings screen for a result; cancel only dismisses the
		// dialog.
		offline.findViewById(R.id.settingsz).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
		offline.findViewById(R.id.cancel).performClick();
		assertFalse(offline.isShowing());
	}

	/** The story home's Refresh: its own count of stored stories and its toast. */
	@Test
	public void storyHomeRefreshSaysUpToDateThenStoresNewStory() throws Exception {
		Intent next = FrontPageTest.launch();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("current_date", "01/1/2001").commit();
		Main_Fragment home = Robolectric.buildActivity(Main_Fragment.class, next).setup().get();
		// The story home is reached through the home's story link, so it starts with the intent
		// the app builds.
		home.findViewById(R.id.go_to_story_linear).performClick();
		Intent toStory = shadowOf(home).getNextStartedActivity();
		assertEquals(MainFragment_2.class.getName(), toStory.getComponent().getClassName());
		MainFragment_2 stories = Robolectric.buildActivity(MainFragment_2.class, toStory).setup().get();

		refresh(stories);
		assertEquals("Already up to date!", ShadowToast.getTextOfLatestToast());

		publish("stories.xml", NEW_STORY);
		refresh(stories);
		assertEquals(11, count("tbstory"));
	}

	@Test
	public void alarmStoresNewItemsAndNotifiesOrReportsFailureOffline() throws Exception {
		// The splash runs first so the database holds the fed items before the alarm adds to them.
		FrontPageTest.launch();
		publish("thoughts.xml", NEW_THOUGHT);
		publish("stories.xml", NEW_STORY);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cleared so any notification with id 0 can only come from this broadcast.
		nm.cancelAll();

		// The alarm Settings schedules delivers this intent (the system adds the alarm count).
		Intent alarm = new Intent(app, BroadCastForUpdatingThoughts.class).putExtra(Intent.EXTRA_ALARM_COUNT, 1);
		// The update runs off the main thread, so the test polls for its notification instead of
		// idling once.
		app.sendBroadcast(alarm);
		await("the notification", new Condition() {
			public boolean holds() {
				return shadowOf(nm).getNotification(0) != null;
			}
		});
		assertEquals(17, count("tbthought"));
		assertEquals(11, count("tbstory"));
		// The stored date moves to that of NEW_THOUGHT, the newest thought now stored.
		assertEquals("13/12/2026", currentDate());
		Notification done = shadowOf(nm).getNotification(0);
		// The notification plays the app's raw notification sound, and tapping it opens the
		// thought home.
		assertEquals(Uri.parse("android.resource://competent.sai.vahini/" + R.raw.notification_sound), done.sound);
		Intent tap = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Main_Fragment.class.getName(), tap.getComponent().getClassName());
		// The wake lock taken for the update is released by the time the notification is up.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		nm.cancelAll();
		setNetworkDown();
		app.sendBroadcast(alarm);
		// A single idle is enough for the failure notification to be posted.
		shadowOf(Looper.getMainLooper()).idle();
		Notification failed = shadowOf(nm).getNotification(0);
		assertNotNull(failed);
		assertTrue(failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Failed to Update"));
		// The failed run leaves the 17 thoughts of the first alarm in place and releases its wake
		// lock too.
		assertEquals(17, count("tbthought"));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
