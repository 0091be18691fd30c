package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The story home (SecondFragment in MainFragment_2), on the seed stories (ids 1..8, weeks 42..49 of 2026). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastViewShadow.class)
public class StoryScreenTest {

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A horizontal fling over the view, from fromX to toX, as a finger would make it. */
	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
		idle(700);
	}

	static String[] story(Context c, int id) {
		Cursor cur = c.openOrCreateDatabase("database", 0, null)
				.rawQuery("SELECT subject, week, year, story FROM tbstory WHERE _id=?", new String[] { "" + id });
		cur.moveToFirst();
		return new String[] { cur.getString(0), "Week " + cur.getString(1) + ", " + cur.getString(2), cur.getString(3) };
	}

	static void assertShows(MainFragment_2 a, int id) {
		String[] s = story(a, id);
		assertEquals(s[0], text(a, R.id.storyname_tv));
		assertEquals(s[1], text(a, R.id.date_tv_id_story));
		assertEquals(s[2], text(a, R.id.stories_tv_pane));
	}

	static String text(MainFragment_2 a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The story home as the thought home's header button opens it, with the shown day set. */
	static MainFragment_2 openFromThoughtHome(int year, int month, int day) throws Exception {
		Intent next = FrontPageTest.launch();
		Main_Fragment home = Robolectric.buildActivity(Main_Fragment.class, next).setup().get();
		idle(100);
		Calendar shown = Calendar.getInstance();
		shown.set(year, month, day);
		((Global) home.getApplication()).setCalender(shown);
		home.findViewById(R.id.go_to_story_linear).performClick();
		Intent story = shadowOf(home).getNextStartedActivity();
		assertEquals(MainFragment_2.class.getName(), story.getComponent().getClassName());
		MainFragment_2 a = Robolectric.buildActivity(MainFragment_2.class, story).setup().get();
		idle(100);
		return a;
	}

	/** The controller of the activity openWithSaved started last, to leave it and return. */
	static ActivityController<MainFragment_2> last;

	/** The story home opened directly (as a widget does), with the stored story id set. */
	static MainFragment_2 openWithSaved(int saved, Intent intent) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		new DataBaseHelper(app).createDataBase();
		app.getSharedPreferences("size_story", 0).edit().putInt("size_latest_story", saved).commit();
		last = Robolectric.buildActivity(MainFragment_2.class, intent).setup();
		MainFragment_2 a = last.get();
		idle(100);
		return a;
	}

	@Test
	public void headerButtonShowsThisWeeksStoryAndSwipesMoveBetweenStories() throws Exception {
		// 10 Dec 2026 is in week 50, so the story of week 49 (id 8) is this week's.
		MainFragment_2 a = openFromThoughtHome(2026, Calendar.DECEMBER, 10);
		assertShows(a, 8);
		View story = a.findViewById(R.id.stories_tv_pane);

		swipe(story, 50, 300);   // left to right: the previous story
		assertShows(a, 7);
		swipe(story, 50, 300);
		assertShows(a, 6);
		swipe(story, 300, 50);   // right to left: the next one
		assertShows(a, 7);

		// a double tap jumps to the newest story
		long t = SystemClock.uptimeMillis();
		story.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		story.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
		story.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 200, 0));
		story.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
		idle(700);
		assertShows(a, 8);

		// the search icon opens the story search, also when tapped twice quickly
		a.findViewById(R.id.search_id).performClick();
		a.findViewById(R.id.search_id).performClick();
		idle(100);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Search_Story_Fragment);
	}

	@Test
	public void swipesStopAtTheFirstAndTheNewestStory() throws Exception {
		MainFragment_2 a = openWithSaved(8, new Intent());
		View story = a.findViewById(R.id.stories_tv_pane);
		swipe(story, 300, 50);
		assertEquals("Wait till Sunday to receive the next story!", ShadowToast.getTextOfLatestToast());
		assertShows(a, 8);
		swipe(story, 50, 300);   // the step back still works after the end
		assertShows(a, 7);
		// each swipe keeps the story reached for the return to the screen
		last.pause().resume();
		assertShows(a, 7);
		swipe(story, 50, 300);
		swipe(story, 300, 50);
		last.pause().resume();
		assertShows(a, 7);

		// a widget passes the id to show
		a = openWithSaved(8, new Intent().putExtra("id_size", 1));
		assertShows(a, 1);
		story = a.findViewById(R.id.stories_tv_pane);
		swipe(story, 50, 300);
		assertEquals("This is the first story!", ShadowToast.getTextOfLatestToast());
		assertShows(a, 1);
		swipe(story, 300, 50);
		assertShows(a, 2);
	}

	static void pick(MainFragment_2 a, Integer weekRow, Integer yearRow) {
		a.findViewById(R.id.date_tv_id_story).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		if (weekRow != null) {
			((ListView) d.findViewById(R.id.week_list_view)).performItemClick(null, weekRow, weekRow);
		}
		if (yearRow != null) {
			((ListView) d.findViewById(R.id.year_list_view)).performItemClick(null, yearRow, yearRow);
		}
		d.findViewById(R.id.ok_list).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void weekYearPickerShowsAndSavesThatWeeksStory() throws Exception {
		MainFragment_2 a = openWithSaved(8, new Intent());
		int saved;
		// years run from 2003 to the newest story's year: row 23 is 2026; row 43 is week 44
		pick(a, 43, 23);
		assertShows(a, 3);
		saved = a.getSharedPreferences("size_story", 0).getInt("size_latest_story", -1);
		assertEquals(3, saved);

		// a week without a story, or OK before picking, keeps the story on screen
		pick(a, 9, 23);
		assertShows(a, 3);
		pick(a, null, null);
		assertShows(a, 3);
		assertEquals(3, a.getSharedPreferences("size_story", 0).getInt("size_latest_story", -1));
	}

	static int favRows(Context c, String title) {
		Cursor cur = c.openOrCreateDatabase("database", 0, null)
				.rawQuery("SELECT * FROM tbfavstory WHERE date=?", new String[] { title });
		return cur.getCount();
	}

	@Test
	public void heartAddsAndRemovesTheStoryAndFollowsTheStoryShown() throws Exception {
		MainFragment_2 a = openWithSaved(8, new Intent());
		String title = story(a, 8)[0];
		View heart = a.findViewById(R.id.favBtnTog);
		heart.performClick();
		assertEquals("Added to Favourites!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, favRows(a, title));
		assertEquals(R.drawable.favon, shadowOf(heart.getBackground()).getCreatedFromResId());
		heart.performClick();
		assertEquals("Removed from Favourites!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, favRows(a, title));
		heart.performClick();   // and adds again
		assertEquals("Added to Favourites!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, favRows(a, title));

		// the story before is no favourite: its heart is off
		swipe(a.findViewById(R.id.stories_tv_pane), 50, 300);
		assertShows(a, 7);
		assertEquals(R.drawable.favoff, shadowOf(heart.getBackground()).getCreatedFromResId());
	}

	@Test
	public void shareReadAloudShakeAndSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accel);
		app.getSharedPreferences("myPrefs", 0).edit().putString("size", "4").putString("font", "2")
				.putString("themes", "2").commit();
		MainFragment_2 a = openWithSaved(8, new Intent());
		TextView story = (TextView) a.findViewById(R.id.stories_tv_pane);

		// settings: size "4" is 50 sp, theme "2" the b backgrounds
		assertEquals(50f * a.getResources().getDisplayMetrics().scaledDensity, story.getTextSize(), 0.01);
		assertEquals(R.drawable.b, shadowOf(a.findViewById(R.id.lay1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.textview_back_b, shadowOf(story.getBackground()).getCreatedFromResId());

		// share through the chooser
		a.findViewById(R.id.share_shortcut_id).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(story(a, 8)[2]));

		// a long press reads the story under the overlay; a tap on the overlay stops it
		story.performLongClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(story(a, 8)[2], shadowOf(tts).getLastSpokenText());
		Dialog overlay = ShadowDialog.getLatestDialog();
		assertTrue(overlay.isShowing());
		overlay.findViewById(R.id.layer2).performClick();
		assertFalse(overlay.isShowing());

		// a shake shows a random story, whole (title, header and text of one row)
		assertTrue(shadowOf(sm).hasListener(a.f1));
		boolean moved = false;
		for (int i = 0; i < 12 && !moved; i++) {
			idle(300);
			Thread.sleep(250);   // the shake rule reads the wall clock: one shake per 200 ms
			shadowOf(sm).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { 20f, 0f, 0f }).build());
			idle(600);
			moved = !story(a, 8)[0].equals(text(a, R.id.storyname_tv));
		}
		assertTrue("no shake changed the story", moved);
		SQLiteDatabase db = a.openOrCreateDatabase("database", 0, null);
		Cursor cur = db.rawQuery("SELECT _id FROM tbstory WHERE subject=?", new String[] { text(a, R.id.storyname_tv) });
		assertTrue(cur.moveToFirst());
		assertShows(a, cur.getInt(0));

		// leaving and returning keeps the shaken story and applies the notification setting
		last.pause().stop();
		app.getSharedPreferences("myPrefs", 0).edit().putBoolean("notification", true).commit();
		last.restart().start().resume();
		idle(100);
		assertShows(a, cur.getInt(0));
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0) != null);
	}
}
