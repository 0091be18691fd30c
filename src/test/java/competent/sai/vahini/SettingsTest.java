/*
 * Robolectric tests for the settings fragment, which is reached through the thought home's menu.
 * The first test makes each choice in turn and checks where it lands: in the "myPrefs" file or in
 * the default shared preferences. It then checks that the thought home draws and speaks with those
 * values. The second test opens the story home and follows the daily update alarm: it is set on
 * the first settings visit, dropped and restored by the auto-update row, and replaced by each
 * picked time. Navigation and lookup come from FavouritesTest's helpers, and assertDailyAt
 * inspects the shadow AlarmManager's list.
 */
package competent.sai.vahini;

import static competent.sai.vahini.FavouritesTest.content;
import static competent.sai.vahini.FavouritesTest.idle;
import static competent.sai.vahini.FavouritesTest.layout;
import static competent.sai.vahini.FavouritesTest.menu;
import static competent.sai.vahini.FavouritesTest.text;
import static competent.sai.vahini.FavouritesTest.thoughtHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen: what each setting stores, what the reading screens make of it, the daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Taps the view and calls idle(100) before returning, so the assertions that follow see what
	 * the tap did.
	 */
	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle(100);
	}

	/** Picks row n of the size or font dialog that is open. */
	static void pick(int n) {
		// The dialog is taken as the latest one shown, so pick must follow the click that opened
		// it. Row n is clicked with position and id both n, and after idle(600) the dialog must
		// have closed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(R.id.font_size_list)).performItemClick(null, n, n);
		idle(600);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void settingsAreStoredAndShownByTheReadingScreen() throws Exception {
		Main_Fragment home = thoughtHome();
		SharedPreferences prefs = home.getSharedPreferences("myPrefs", 0);
		SharedPreferences voice = PreferenceManager.getDefaultSharedPreferences(home);
		menu(home, 2);
		assertTrue(content(home) instanceof Setting_fragments);
		View root = home.getWindow().getDecorView();

		// Row 4 of the size list stores "5" (row plus one), while the summary reads "50".
		click(root, R.id.text_size_linear);
		pick(4);
		assertEquals("50", text(root, R.id.text_size_summary));
		assertEquals("5", prefs.getString("size", null));

		// Row 0 of the font list stores "1" under the name Dubiel; later the thought pane is
		// checked to use Dubiel.ttf.
		click(root, R.id.text_style_linear);
		pick(0);
		assertEquals("Dubiel", text(root, R.id.text_style_summary));
		assertEquals("1", prefs.getString("font", null));

		// The switch writes the voice to the default preferences, not to "myPrefs".
		root.findViewById(R.id.switch_button).performClick();
		assertEquals("UK", voice.getString("eng_style", null));
		((SeekBar) root.findViewById(R.id.seekbar)).setProgress(10);
		// Progress 10 is stored as 1.6; at the end the speech rate comes out as 160, that is 1.6
		// times 100.
		assertEquals(1.6f, voice.getFloat("seek_value", 0), 0.001f);

		// Background (a double tap opens it once): the pager starts at the current theme (default "5"); a tap on a page stores it
		root.findViewById(R.id.text_background_linear).performClick();
		// Only this second tap is followed by idle, and after it the grid fragment must be the
		// content.
		click(root, R.id.text_background_linear);
		assertTrue(content(home) instanceof Gridview_fragment);
		// Laying out the decor view gives the pager its child pages, so getChildCount and the loop
		// below have something to walk.
		layout(root);
		ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
		// Item 4 stands for theme "5": the pager index is the theme number minus one.
		assertEquals(4, pager.getCurrentItem());
		pager.setCurrentItem(1, false);
		idle(100);
		layout(root);
		// Pager children need not follow item order, so the page is found by its background
		// drawable b. Tapping it stores theme "2", which matches item 1.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (shadowOf(page.getBackground()).getCreatedFromResId() == R.drawable.b) {
				page.performClick();
			}
		}
		assertEquals("2", prefs.getString("themes", null));
		assertTrue(shadowOf(home.getApplication()).getLatestPopupWindow().isShowing());
		idle(2500);
		home.onBackPressed();
		idle(100);
		assertTrue(content(home) instanceof Setting_fragments);

		// the thought home shows the new size, font and theme and reads aloud with the new voice and rate
		menu(home, 0);
		layout(root);
		TextView thought = (TextView) root.findViewById(R.id.thought_tv_pane);
		// Stored size "5" shows as 60 sp on the thought home, converted to pixels by
		// scaledDensity.
		assertEquals(60 * home.getResources().getDisplayMetrics().scaledDensity, thought.getTextSize(), 0.01f);
		assertEquals("Dubiel.ttf", shadowOf(thought.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(R.drawable.b, shadowOf(root.findViewById(R.id.lay).getBackground()).getCreatedFromResId());
		// UK must be registered as available in the shadow engine before the long press asks for
		// it.
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		thought.performLongClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(thought.getText().toString(), shadowOf(tts).getLastSpokenText());
		assertEquals(Locale.UK, shadowOf(tts).getCurrentLanguage());
		// The rate sits in the engine's private mParams bundle, so it is read by reflection.
		assertEquals(160, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
		FavouritesTest.afterSpeech();
	}

	static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context c) {
		return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** One daily alarm for the update receiver, next due at h:m within the coming day, whatever the time now. */
	static void assertDailyAt(Context c, int h, int m) {
		// Exactly one alarm must exist, so a replaced alarm that was not cancelled would fail
		// here.
		List<ShadowAlarmManager.ScheduledAlarm> all = alarms(c);
		assertEquals(1, all.size());
		ShadowAlarmManager.ScheduledAlarm alarm = all.get(0);
		assertEquals(BroadCastForUpdatingThoughts.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		long now = System.currentTimeMillis();
		// The trigger must fall between one second before now and one day after it. A time already
		// past today therefore has to be moved to tomorrow. For example, at 14:00 a pick of 1:05
		// must trigger 11 h 05 min later.
		assertTrue(alarm.triggerAtTime >= now - 1000 && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(h, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(m, at.get(Calendar.MINUTE));
	}

	/**
	 * Opens the time picker from the daily update row, sets h:m and confirms with the positive
	 * button.
	 */
	static void pickTime(View root, int h, int m) {
		click(root, R.id.dailyupdate_linear);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(h, m);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	@Test
	public void dailyUpdateAlarmRules() throws Exception {
		Main_Fragment home = thoughtHome();
		// goToStory only starts an intent, so the story activity is built from the captured intent
		// before any alarm is checked.
		home.goToStory(null);
		FragmentActivity story = Robolectric.buildActivity(MainFragment_2.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		idle(100);
		assertTrue(alarms(story).isEmpty());

		// the first opening sets the 9:00 alarm
		menu(story, 2);
		View root = story.getWindow().getDecorView();
		assertDailyAt(story, 9, 0);
		CheckBox box = (CheckBox) root.findViewById(R.id.upadte_checkbox);
		assertTrue(box.isChecked());

		// off cancels it, on sets it again
		click(root, R.id.Autoupdate_linear);
		assertTrue(alarms(story).isEmpty());
		assertFalse(box.isChecked());
		assertEquals("Tap to Enable", text(root, R.id.autoupadte_summary));
		// Turning the update off also stores "off" under auto_update.
		assertEquals("off", story.getSharedPreferences("myPrefs", 0).getString("auto_update", null));
		click(root, R.id.Autoupdate_linear);
		assertTrue(box.isChecked());
		assertEquals("Tap to Disable", text(root, R.id.autoupadte_summary));
		assertDailyAt(story, 9, 0);

		// a picked time replaces the alarm; 1:05 is earlier than now on most of the day, picked twice
		pickTime(root, 1, 5);
		// Picking the same time twice must still leave a single alarm.
		pickTime(root, 1, 5);
		// The time is stored and shown in 12-hour form, without a leading zero and with an am/pm
		// suffix.
		assertEquals("1:05am", text(root, R.id.dailyupdate_summary));
		assertEquals("1:05am", story.getSharedPreferences("myPrefs", 0).getString("time", null));
		assertDailyAt(story, 1, 5);
		pickTime(root, 23, 59);
		assertEquals("11:59pm", text(root, R.id.dailyupdate_summary));
		assertDailyAt(story, 23, 59);

		// off cancels the picked alarm too; a new visit does not set the first-run alarm again
		click(root, R.id.Autoupdate_linear);
		assertTrue(alarms(story).isEmpty());
		menu(story, 2);
		assertTrue(alarms(story).isEmpty());
	}
}
