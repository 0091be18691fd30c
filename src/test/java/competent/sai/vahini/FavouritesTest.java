package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDebug;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Arrays;
import java.util.Calendar;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Favourite thoughts and stories: the lists, their swipe-delete and the opened favourite. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The thought home, started as the splash starts it. */
	static Main_Fragment thoughtHome() throws Exception {
		Main_Fragment home = Robolectric.buildActivity(Main_Fragment.class, FrontPageTest.launch()).setup().get();
		idle(100);
		return home;
	}

	/** Taps row n of the side menu (Home, Favourites, Settings, ...). */
	static void menu(FragmentActivity a, int n) {
		ListView actions = (ListView) a.findViewById(R.id.actions);
		actions.performItemClick(null, n, n);
		idle(100);
	}

	static Fragment content(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Lays the list out at a phone's size so its rows have places on screen. */
	static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	static void touch(ListView list, int row, float dx) {
		View child = list.getChildAt(row - list.getFirstVisiblePosition());
		float x = dx > 0 ? 40 : list.getWidth() - 40;
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		idle(300);
	}

	static List<String> column(SQLiteDatabase db, String sql) {
		List<String> out = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			out.add(c.getString(0));
		}
		c.close();
		return out;
	}

	/** Marks the first n thoughts favourite as the home's heart writes them: fav = text, date = date. */
	static List<String> favThoughts(SQLiteDatabase db, int n) {
		db.execSQL("DELETE FROM tbfavthought");
		Cursor c = db.rawQuery("SELECT date, voiceOfGod FROM tbthought ORDER BY _id LIMIT " + n, null);
		List<String> dates = new ArrayList<String>();
		while (c.moveToNext()) {
			ContentValues cv = new ContentValues();
			cv.put("fav", c.getString(1));
			cv.put("date", c.getString(0));
			db.insert("tbfavthought", null, cv);
			dates.add(c.getString(0));
		}
		c.close();
		return dates;
	}

	/** The database handles open in the app now. */
	static int handles() {
		return SQLiteDebug.getDatabaseInfo().dbStats.size();
	}

	/** Draws every row of the list's adapter again, as scrolling does. */
	static void redraw(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			list.getAdapter().getView(i, null, list);
		}
	}

	/** Lets the read-aloud overlay's timer (a thread of its own, first run after 2 s) close it. */
	static void afterSpeech() throws InterruptedException {
		Thread.sleep(2300);
		idle(100);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A quick horizontal fling over a view (dx < 0: right to left). */
	static void fling(View v, float dx) {
		float x = dx < 0 ? 400 : 40;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, 100, 0));
		idle(700);
	}

	/** The weekday name of a stored dd/MM/yyyy date. */
	static String weekday(String date) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
		return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US).toUpperCase(Locale.US);
	}

	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	/** "05/03/2014" as the list shows it: "05 March 2014". */
	static String listed(String date) {
		String[] t = date.split("/");
		return t[0] + " " + MONTHS[Integer.parseInt(t[1]) - 1] + " " + t[2];
	}

	@Test
	public void thoughtFavouritesListOpenAndSwipeDelete() throws Exception {
		ActivityController<Main_Fragment> run = Robolectric.buildActivity(Main_Fragment.class, FrontPageTest.launch()).setup();
		idle(100);
		Main_Fragment home = run.get();
		SQLiteDatabase db = home.openOrCreateDatabase("database", 0, null);
		List<String> dates = favThoughts(db, 3);
		List<String> texts = column(db, "SELECT fav FROM tbfavthought ORDER BY _id");
		home.getSharedPreferences("myPrefs", 0).edit().putString("themes", "2").commit();

		menu(home, 1);
		FAV_thought_frag fav = (FAV_thought_frag) content(home);
		View root = home.getWindow().getDecorView();
		layout(root);
		ListView list = fav.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(texts.get(0), text(list.getChildAt(0), R.id.textthought));
		assertEquals(listed(dates.get(0)), text(list.getChildAt(0), R.id.textdate));
		assertEquals(R.drawable.b, shadowOf(root.findViewById(R.id.custom_list_layout).getBackground()).getCreatedFromResId());
		int open = handles();
		redraw(list);
		assertEquals("rows keep no database handle open", open, handles());

		// a tap opens the favourite with its date and weekday
		touch(list, 0, 0);
		assertTrue(content(home) instanceof Show_Item_Frag);
		layout(root);
		TextView thought = (TextView) root.findViewById(R.id.thought_tv_pane);
		assertEquals(texts.get(0), thought.getText().toString());
		String[] d = listed(dates.get(0)).split(" ");
		assertEquals(d[0], text(root, R.id.date));
		assertEquals(d[1] + ", " + d[2], text(root, R.id.date_tv_id));
		assertEquals(weekday(dates.get(0)), text(root, R.id.textView1));

		// a fling right to left shows the next favourite
		fling(thought, -300);
		assertEquals(texts.get(1), thought.getText().toString());
		assertEquals(weekday(dates.get(1)), text(root, R.id.textView1));

		// share sends the shown thought through the chooser
		root.findViewById(R.id.share_shortcut_id).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(texts.get(1)));

		// a long press reads it aloud
		thought.performLongClick();
		assertEquals(texts.get(1), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		afterSpeech();

		// Back returns to the list; after the app was left and resumed, swipes either way delete
		// the swiped row from the table
		home.onBackPressed();
		idle(100);
		run.pause().stop().restart().start().resume();
		idle(100);
		fav = (FAV_thought_frag) content(home);
		layout(root);
		list = fav.getListView();
		touch(list, 1, 200);
		assertEquals(Arrays.asList(dates.get(0), dates.get(2)), column(db, "SELECT date FROM tbfavthought"));
		layout(root);
		touch(list, 1, -200);
		assertEquals(Arrays.asList(dates.get(0)), column(db, "SELECT date FROM tbfavthought"));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void storyFavouritesListOpenAndSwipeDelete() throws Exception {
		Main_Fragment home = thoughtHome();
		home.goToStory(null);
		ActivityController<MainFragment_2> c = Robolectric.buildActivity(MainFragment_2.class,
				shadowOf(home).getNextStartedActivity()).setup();
		MainFragment_2 story = c.get();
		idle(100);
		SQLiteDatabase db = story.openOrCreateDatabase("database", 0, null);
		// as the story home's heart writes them: fav = the story, date = its subject
		db.execSQL("DELETE FROM tbfavstory");
		db.execSQL("INSERT INTO tbfavstory (fav, date) SELECT story, subject FROM tbstory ORDER BY _id LIMIT 3");
		List<String> subjects = column(db, "SELECT date FROM tbfavstory ORDER BY _id");
		List<String> stories = column(db, "SELECT fav FROM tbfavstory ORDER BY _id");

		menu(story, 1);
		View root = story.getWindow().getDecorView();
		layout(root);
		ListView list = ((Fav_Story_list_Frag) content(story)).getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(subjects.get(1), text(list.getChildAt(1), R.id.textdate));

		touch(list, 1, 0);
		assertTrue(content(story) instanceof Fav_Story_frag);
		layout(root);
		assertEquals(subjects.get(1), text(root, R.id.storyname_tv));
		assertEquals(stories.get(1), text(root, R.id.stories_tv_pane));

		story.onBackPressed();
		idle(100);
		c.pause().stop().restart().start().resume();   // left and returned: the list stays
		idle(100);
		layout(root);
		list = ((Fav_Story_list_Frag) content(story)).getListView();
		touch(list, 0, -200);
		assertEquals(subjects.subList(1, 3), column(db, "SELECT date FROM tbfavstory"));
		layout(root);
		touch(list, 1, 200);
		assertEquals(subjects.subList(1, 2), column(db, "SELECT date FROM tbfavstory"));
	}

	@Test
	public void thoughtListCountsAndSwipeDeletesTheSwipedRow() throws Exception {
		Main_Fragment home = thoughtHome();
		SQLiteDatabase db = home.openOrCreateDatabase("database", 0, null);
		List<String> dates = favThoughts(db, 3);
		// as the thought home's context menu item Favorites starts it
		Thought_List activity = Robolectric.buildActivity(Thought_List.class,
				new Intent(home, Thought_List.class)).setup().get();
		View root = activity.getWindow().getDecorView();
		layout(root);
		TextView count = (TextView) activity.findViewById(R.id.count);
		assertEquals("3 Thoughts", count.getText().toString());
		ListView list = activity.getListView();
		int open = handles();
		redraw(list);
		assertEquals("rows keep no database handle open", open, handles());

		// neither a short nor a mostly vertical move is a swipe
		touch(list, 0, 20);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 300, 0));
		idle(300);
		assertEquals(dates, column(db, "SELECT date FROM tbfavthought"));

		// the first row swiped twice: each swipe deletes the row shown there
		touch(list, 0, 200);
		assertEquals("2 Thoughts", count.getText().toString());
		layout(root);
		touch(list, 0, -200);
		assertEquals("1 Thought", count.getText().toString());
		assertEquals(dates.subList(2, 3), column(db, "SELECT date FROM tbfavthought"));
	}
}
