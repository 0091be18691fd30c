/*
 * Tests that the launcher splash brings up the thought home, and that the home shows the last row
 * of the thought table. A local feed server is started before each test and stopped after it.
 * launch runs the splash on Robolectric's paused main looper until the splash starts another
 * activity; PushTest and SearchTest reuse it. newestThought reads the database the app writes, so
 * the expected text follows the app's data. When the system property shot is set, the home is also
 * saved as an image through MenuBackTest.shot.
 */
package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import feedserver.FeedServer;

/** The launcher splash updates from the feed and hands over to the thought home, which shows the newest thought. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrontPageTest {

	/**
	 * Each test gets its own server: startFeed sets this field and stopFeed passes it back to
	 * FeedUpdateTest.
	 */
	private FeedServer feed;

	/** The app's feed server is the stand-in, reached through the JVM's proxy settings. */
	@Before
	public void startFeed() throws Exception {
		feed = FeedUpdateTest.startFeed(new File("stubs/feedserver"));
	}

	@After
	public void stopFeed() {
		FeedUpdateTest.stopFeed(feed);
	}

	/** Runs the splash until it starts the next screen, and returns that intent. */
	static Intent launch() throws Exception {
		FrontPage front = Robolectric.buildActivity(FrontPage.class).setup().get();
		// Advances the paused main looper's clock by 1.6 s, so splash work posted with a delay up
		// to that long becomes due and runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent next = null;
		// Polls at most 600 times with a 50 ms real-time sleep, about 30 s in all. Each pass runs
		// whatever background work has posted back to the main looper, then checks for a started
		// activity.
		for (int i = 0; i < 600 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(front).getNextStartedActivity();
		}
		assertNotNull("the splash opened no screen", next);
		return next;
	}

	static String newestThought(SQLiteDatabase db) {
		// The highest _id counts as newest. On an empty table moveToFirst finds no row and
		// getString throws.
		Cursor c = db.rawQuery("SELECT voiceOfGod FROM tbthought ORDER BY _id DESC LIMIT 1", null);
		c.moveToFirst();
		return c.getString(0);
	}

	@Test
	public void splashOpensHomeWithNewestThought() throws Exception {
		Intent next = launch();
		assertEquals(Main_Fragment.class.getName(), next.getComponent().getClassName());

		// The home is built from the splash's own intent, so any extras the splash set reach it.
		ActivityController<Main_Fragment> home = Robolectric.buildActivity(Main_Fragment.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Main_Fragment activity = home.get();
		TextView thought = (TextView) activity.findViewById(R.id.thought_tv_pane);
		// The name "database" and mode 0 open the same file the app uses, so the expected thought
		// is whatever the update stored.
		String expected = newestThought(activity.openOrCreateDatabase("database", 0, null));
		assertEquals(expected, thought.getText().toString());

		String shot = System.getProperty("shot");
		if (shot != null) {
			System.out.println("Thought on screen: " + thought.getText());
			MenuBackTest.shot(activity, shot);
		}
	}
}
