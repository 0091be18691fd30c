/*
 * Robolectric tests for the thought home, Main_Fragment. Each test starts from the intent the
 * splash hands over and checks the screen against rows read directly from tbthought. Gestures are
 * sent as synthetic touch events, or called directly on the fragment's fields (f1.gestureListener,
 * f1.mTts, f1.size). Dialogs are found through ShadowDialog. The clock only moves through idle, so
 * every tap or gesture is followed by one before any assertion. Preference files ("myPrefs",
 * "size_thought", "size_story", "myWelPrefs" and the default one) are written before home is
 * called, to control what the screen opens with.
 */
package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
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
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The thought home (First_Frag_screen in Main_Fragment) on the seed data (14 thoughts, 17/11 to 10/12/2026). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastViewShadow.class)
public class ThoughtHomeTest {

	/**
	 * Advances the main looper's clock by ms and runs whatever falls due, so delayed or animated
	 * steps happen only inside this call.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Launches the app from the splash and opens the home screen it hands over to. */
	static Main_Fragment home(Intent extra) throws Exception {
		Intent next = FrontPageTest.launch();
		// Extras are merged into the launch intent, so a widget's "id_size" reaches the activity.
		if (extra != null) {
			next.putExtras(extra);
		}
		Main_Fragment activity = Robolectric.buildActivity(Main_Fragment.class, next).setup().get();
		idle(100);
		return activity;
	}

	/**
	 * Reads a thought's text by row id; ids run in date order, with 14 the newest.
	 */
	static String thought(Context c, int id) {
		Cursor cursor = c.openOrCreateDatabase("database", 0, null)
				.rawQuery("SELECT voiceOfGod FROM tbthought WHERE _id=?", new String[] { "" + id });
		cursor.moveToFirst();
		return cursor.getString(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sends down, two moves at one third and two thirds of the span, and up, all within 50 ms at
	 * half the view's height, so the gesture is quick enough to count as a fling. From 300 to 20
	 * moves toward newer thoughts, and from 20 to 300 toward older ones. idle(1000) lets the
	 * change finish.
	 */
	static void fling(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX * 2 + toX) / 3, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX * 2) / 3, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
		idle(1000);
	}

	/** Picks a date in the picker that the date header opens. */
	static void pickDate(Main_Fragment a, int year, int month, int day) {
		a.findViewById(R.id.date_frag).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// Months are zero-based here, so month 10 is November.
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	/**
	 * Window coordinates let views with different parents be compared.
	 */
	static Rect bounds(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	/**
	 * Returns the resource id the view's background drawable was created from.
	 */
	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeShowsNewestThoughtWithItsHeader() throws Exception {
		Main_Fragment a = home(null);
		// The newest thought, 14, is dated Thursday 10 December 2026: the day, the weekday and
		// "December, 2026" each go to their own view.
		assertEquals(thought(a, 14), text(a, R.id.thought_tv_pane));
		assertEquals("10", text(a, R.id.date));
		assertEquals("Thursday", text(a, R.id.textView1));
		assertEquals("December, 2026", text(a, R.id.date_tv_id));
	}

	@Test
	public void swipesStopAtBothEndsAndDoubleTapGoesToNewest() throws Exception {
		Main_Fragment a = home(null);
		View pane = a.findViewById(R.id.thought_tv_pane);
		fling(pane, 300, 20);
		assertEquals("the newest bounces", thought(a, 14), text(a, R.id.thought_tv_pane));
		fling(pane, 20, 300);
		assertEquals(thought(a, 13), text(a, R.id.thought_tv_pane));
		assertEquals("Wednesday", text(a, R.id.textView1));
		fling(pane, 300, 20);
		assertEquals(thought(a, 14), text(a, R.id.thought_tv_pane));

		// 27 November 2026 is the oldest thought, id 1, a Friday.
		pickDate(a, 2026, 10, 27);
		assertEquals(thought(a, 1), text(a, R.id.thought_tv_pane));
		assertEquals("Friday", text(a, R.id.textView1));
		fling(pane, 20, 300);
		assertEquals("the oldest bounces", thought(a, 1), text(a, R.id.thought_tv_pane));
		// The double tap is sent straight to the fragment's gesture listener with a null event,
		// not through touches.
		a.f1.gestureListener.onDoubleTap(null);
		idle(1000);
		assertEquals(thought(a, 14), text(a, R.id.thought_tv_pane));
		assertEquals("10", text(a, R.id.date));
	}

	@Test
	public void datePickerShowsThatDaysThoughtOrSaysNone() throws Exception {
		Main_Fragment a = home(null);
		// Month 11 makes this 3 December, thought 7; the day is shown zero-padded as "03".
		pickDate(a, 2026, 11, 3);
		assertEquals(thought(a, 7), text(a, R.id.thought_tv_pane));
		assertEquals("03", text(a, R.id.date));
		// 1 January 2020 has no thought: a toast appears and the shown thought and date stay as
		// they were.
		pickDate(a, 2020, 0, 1);
		assertEquals("No thought available for this date!", ShadowToast.getTextOfLatestToast());
		assertEquals(thought(a, 7), text(a, R.id.thought_tv_pane));
		assertEquals("03", text(a, R.id.date));
	}

	@Test
	public void heartAddsAndRemovesEachThoughtsFavourite() throws Exception {
		Main_Fragment a = home(null);
		View heart = a.findViewById(R.id.favBtnTog);
		SQLiteDatabase db = a.openOrCreateDatabase("database", 0, null);
		heart.performClick();
		assertEquals("Added To Favourites!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.favon, background(heart));
		// The favourite row stores the thought text and its date as d/m/yyyy, here "10/12/2026".
		Cursor c = db.rawQuery("SELECT fav, date FROM tbfavthought", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(thought(a, 14), c.getString(0));
		assertEquals("10/12/2026", c.getString(1));

		heart.performClick();
		assertEquals("Removed from Favourites!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.favoff, background(heart));
		assertEquals(0, db.rawQuery("SELECT * FROM tbfavthought", null).getCount());
		heart.performClick();
		assertEquals("added again", "Added To Favourites!", ShadowToast.getTextOfLatestToast());

		// Thought 13 shows its own heart state, off. Adding it gives two rows: the re-added 14 and
		// 13.
		fling(a.findViewById(R.id.thought_tv_pane), 20, 300);
		assertEquals("the next thought is no favourite", R.drawable.favoff, background(heart));
		heart.performClick();
		assertEquals("Added To Favourites!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, db.rawQuery("SELECT * FROM tbfavthought", null).getCount());
	}

	@Test
	public void widgetIdOrSavedPositionPicksTheThought() throws Exception {
		Intent widget = new Intent();
		// A widget's id_size is used ahead of anything saved.
		widget.putExtra("id_size", 5);
		Main_Fragment a = home(widget);
		assertEquals(thought(a, 5), text(a, R.id.thought_tv_pane));
		// With no extra, the saved size_latest value picks the thought.
		a.getSharedPreferences("size_thought", 0).edit().putInt("size_latest", 7).commit();
		a = home(null);
		assertEquals(thought(a, 7), text(a, R.id.thought_tv_pane));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sundayShowsTheWeeksStoryAndGoToStoryOpensIt() throws Exception {
		Main_Fragment a = home(null);
		// Four steps back from 10 December reach Sunday 6 December. That day shows the week's
		// story title and a pointer to the story section instead of a thought.
		for (int i = 0; i < 4; i++) {
			fling(a.findViewById(R.id.thought_tv_pane), 20, 300);
		}
		assertEquals("06", text(a, R.id.date));
		assertEquals("Sunday", text(a, R.id.textView1));
		assertEquals("The Light That Is Shared\n\nRead this story in the section above", text(a, R.id.thought_tv_pane));
		View arrow = a.findViewById(R.id.img);
		assertEquals(View.VISIBLE, arrow.getVisibility());
		// the arrow stands clear of the date in the header
		assertTrue(arrow.getWidth() > 0);
		int[] texts = { R.id.date, R.id.textView1, R.id.date_tv_id };
		for (int text : texts) {
			// The arrow's window rectangle must not overlap any of the three header texts.
			assertFalse("the arrow covers the date", Rect.intersects(bounds(arrow), bounds(a.findViewById(text))));
		}
		a.findViewById(R.id.go_to_story_linear).performClick();
		// Story id 8 is saved to size_story before MainFragment_2 starts, and the home then
		// finishes.
		assertEquals(8, a.getSharedPreferences("size_story", 0).getInt("size_latest_story", 0));
		assertEquals(MainFragment_2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void shareSendsTaglineAndThought() throws Exception {
		Main_Fragment a = home(null);
		a.findViewById(R.id.share_shortcut_id).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the tagline, four newlines, then the newest thought.
		assertEquals("Your Daily Inspiration by the #SunraysApp\n\n\n\n" + thought(a, 14), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void longPressReadsAloudWithTheVoiceFromSettings() throws Exception {
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		Main_Fragment a = home(null);
		// The default preference file is named after the package plus "_preferences", the file the
		// screen reads the voice and rate from.
		a.getSharedPreferences(a.getPackageName() + "_preferences", 0).edit()
				.putString("eng_style", "UK").putFloat("seek_value", 1.5f).commit();
		ShadowTextToSpeech tts = shadowOf(a.f1.mTts);
		// The test calls the engine's init listener itself with SUCCESS before the long press.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		a.findViewById(R.id.thought_tv_pane).performLongClick();
		assertEquals(thought(a, 14), tts.getLastSpokenText());
		assertEquals(Locale.UK, tts.getCurrentLanguage());
		// Speaking shows an overlay dialog, and a tap on its layer2 view closes it.
		Dialog layer = ShadowDialog.getLatestDialog();
		assertTrue(layer.isShowing());
		layer.findViewById(R.id.layer2).performClick();
		assertFalse(layer.isShowing());
	}

	/**
	 * Returns the showing dialog that contains a howto view, or null when there is none.
	 */
	static Dialog welcome() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.howto) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void welcomeOnFirstLaunchOffersTheHelpPages() throws Exception {
		Main_Fragment a = home(null);
		Dialog welcome = welcome();
		welcome.findViewById(R.id.skip).performClick();
		assertFalse(welcome.isShowing());
		assertFalse(a.isFinishing());
		// The second launch shows no welcome.
		a = home(null);
		assertNull("only on the first launch", welcome());
		// Setting welcome to true in myWelPrefs makes the next launch show it again.
		a.getSharedPreferences("myWelPrefs", 0).edit().putBoolean("welcome", true).commit();
		a = home(null);
		// howto starts the help pager and finishes the home.
		welcome().findViewById(R.id.howto).performClick();
		assertEquals(Help_with_viewpager.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void searchIconOpensTheThoughtSearch() throws Exception {
		Main_Fragment a = home(null);
		// a second tap before the search shows
		a.findViewById(R.id.search_id).performClick();
		// Both taps come before any idle, and the content must still end up as the thought search
		// fragment.
		a.findViewById(R.id.search_id).performClick();
		idle(100);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Search_thought_fragment);
	}

	@Test
	public void textSizeFontAndThemeFromSettingsAreApplied() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Size "4" gives 50 sp, and theme "1" gives drawable a for the layout and textview_back_a
		// for the pane.
		app.getSharedPreferences("myPrefs", 0).edit().putString("size", "4").putString("font", "1")
				.putString("themes", "1").commit();
		Main_Fragment a = home(null);
		TextView pane = (TextView) a.findViewById(R.id.thought_tv_pane);
		assertEquals(50 * a.getResources().getDisplayMetrics().scaledDensity, pane.getTextSize(), 0.1f);
		assertEquals(R.drawable.a, background(a.findViewById(R.id.lay)));
		assertEquals(R.drawable.textview_back_a, background(pane));
	}

	@Test
	public void headerLongPressOpensThePageMenu() throws Exception {
		Main_Fragment a = home(null);
		// A long press on the header opens a two-item list: item 0 shows an about dialog with a
		// contact view, and item 1 starts Thought_List.
		a.findViewById(R.id.desk).performLongClick();
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		assertEquals(2, items.getAdapter().getCount());
		shadowOf(items).performItemClick(0);
		idle(100);
		Dialog about = ShadowDialog.getLatestDialog();
		assertNotNull(about.findViewById(R.id.contact));
		about.findViewById(R.id.ok).performClick();
		assertFalse(about.isShowing());
		a.findViewById(R.id.desk).performLongClick();
		shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		idle(100);
		assertEquals(Thought_List.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shakeShowsARandomThought() throws Exception {
		// The accelerometer is added before home is built, so the fragment has a sensor to
		// register on.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		Main_Fragment a = home(null);
		assertTrue(shadowOf(sensors).hasListener(a.f1, accelerometer));
		// at most one shake in 200 ms of the wall clock
		for (int i = 0; i < 20 && (a.f1.size == 14 || a.f1.size < 1); i++) {
			Thread.sleep(250);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer)
					.setValues(new float[] { 30, 30, 30 }).build());
			idle(600);
		}
		assertTrue(a.f1.size >= 1 && a.f1.size < 14);
		// The pane must show exactly the thought whose id f1.size now holds.
		assertEquals(thought(a, a.f1.size), text(a, R.id.thought_tv_pane));
	}
}
