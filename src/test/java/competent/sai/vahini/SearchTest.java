/*
 * Checks thought search from the thought home and story search from the story home against the
 * seed rows. It covers counts, result rows, opening a result, swiping between results, favouriting
 * after a pause and resume, sharing, speaking, and Back restoring the search. It reuses idle and
 * swipe from StoryScreenTest and layout from FavouritesTest, and installs ToastViewShadow so toast
 * text can be read. Expected texts are read from the app's database by id where possible, so the
 * checks follow the seed data.
 */
package competent.sai.vahini;

import static competent.sai.vahini.StoryScreenTest.idle;
import static competent.sai.vahini.StoryScreenTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Thought search (from the thought home) and story search (from the story home), on the seed rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastViewShadow.class)
public class SearchTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Object content(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * A button of 0 means pressing Enter in the field instead of clicking, which covers the
	 * keyboard path.
	 */
	static void search(Activity a, int field, int button, String word) {
		((EditText) a.findViewById(field)).setText(word);
		if (button != 0) {
			a.findViewById(button).performClick();
		} else {
			// Only ACTION_DOWN is sent, so the field must act on the key-down event.
			a.findViewById(field).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		}
		idle(100);
	}

	/** The texts (id textthought, textdate) of each result row as the list's adapter draws them. */
	static ArrayList<String> rows(ListView lv, int id) {
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates every row fresh, so rows outside the
			// visible list are read too.
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return out;
	}

	static String thought(Activity a, int id) {
		// Opens the app's database by name and reads one thought by _id, passed as a bound
		// argument.
		Cursor c = a.openOrCreateDatabase("database", 0, null)
				.rawQuery("SELECT voiceOfGod FROM tbthought WHERE _id=?", new String[] { "" + id });
		c.moveToFirst();
		return c.getString(0);
	}

	static int rowsOf(Activity a, String sql, String arg) {
		// Counts matching rows through the cursor's getCount.
		return a.openOrCreateDatabase("database", 0, null).rawQuery(sql, new String[] { arg }).getCount();
	}

	/** Drawing the rows changes no data (each change would lay the list out again). */
	static void assertDrawnWithoutDataChange(Activity a, ListView lv) {
		// A one-element array lets the anonymous observer change the count.
		final int[] changes = { 0 };
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// A new layout pass makes the list draw its rows; a data change raised while drawing would
		// increment changes.
		lv.requestLayout();
		FavouritesTest.layout(a.getWindow().getDecorView());
		// Rows must actually be drawn; otherwise zero changes would prove nothing.
		assertTrue(lv.getChildCount() > 0);
		assertEquals(0, changes[0]);
	}

	@Test
	public void thoughtSearchListsItemSwipesFavouriteAndBackRestores() throws Exception {
		// Opens the thought home from the splash's intent, as FrontPageTest does.
		ActivityController<Main_Fragment> run = Robolectric.buildActivity(Main_Fragment.class, FrontPageTest.launch()).setup();
		Main_Fragment a = run.get();
		idle(100);
		a.findViewById(R.id.search_id).performClick();
		idle(100);
		assertTrue(content(a) instanceof Search_thought_fragment);

		// "love" is in thoughts 6, 13 and 14 (2, 9 and 10 December 2026)
		search(a, R.id.editText1, R.id.search_btn_id, "love");
		assertEquals("3 Thoughts found", text(a, R.id.count));
		ListView lv = (ListView) a.findViewById(R.id.listview_search);
		// Results come in id order 6, 13, 14, with dates written as two-digit day, month name and
		// year.
		assertEquals("[02 December 2026, 09 December 2026, 10 December 2026]", rows(lv, R.id.textdate).toString());
		assertEquals(thought(a, 6), rows(lv, R.id.textthought).get(0));
		assertDrawnWithoutDataChange(a, lv);

		// A null view is enough, since the click is resolved by position.
		lv.performItemClick(null, 0, 0);
		idle(100);
		assertTrue(content(a) instanceof Search_Item_thoght_Frag);
		assertEquals(thought(a, 6), text(a, R.id.thought_tv_pane));
		assertEquals("December, 2026", text(a, R.id.date_tv_id));
		assertEquals("02", text(a, R.id.date));
		assertEquals("Wednesday", text(a, R.id.textView1));

		View tv = a.findViewById(R.id.thought_tv_pane);
		swipe(tv, 300, 50);   // next result
		assertEquals(thought(a, 13), text(a, R.id.thought_tv_pane));
		assertEquals("09", text(a, R.id.date));
		swipe(tv, 50, 300);   // back
		swipe(tv, 50, 300);   // the first result stays
		assertEquals(thought(a, 6), text(a, R.id.thought_tv_pane));

		// the star works after the app was left and resumed
		run.pause().stop().restart().start().resume();
		idle(100);
		a.findViewById(R.id.favBtnTog).performClick();
		assertEquals("Added to favourites!", ShadowToast.getTextOfLatestToast());
		// The favourite row stores the thought text in fav and its date as dd/MM/yyyy.
		assertEquals(1, rowsOf(a, "SELECT * FROM tbfavthought WHERE fav=? AND date='02/12/2026'", thought(a, 6)));
		a.findViewById(R.id.favBtnTog).performClick();
		assertEquals("Already added to favourites!", ShadowToast.getTextOfLatestToast());
		// A second click adds no duplicate: still exactly one row.
		assertEquals(1, rowsOf(a, "SELECT * FROM tbfavthought WHERE fav=?", thought(a, 6)));

		a.findViewById(R.id.share_shortcut_id).performClick();
		// Share records a chooser; the send intent inside EXTRA_INTENT must end with the thought.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(thought(a, 6)));
		tv.performLongClick();
		// A long click speaks the shown thought through the latest TextToSpeech instance.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(thought(a, 6), shadowOf(tts).getLastSpokenText());

		a.onBackPressed();
		idle(100);
		assertTrue(content(a) instanceof Search_thought_fragment);
		// Back brings the search fragment back with its query and count kept.
		assertEquals("love", text(a, R.id.editText1));
		assertEquals("3 Thoughts found", text(a, R.id.count));
	}

	@Test
	public void thoughtSearchBranches() throws Exception {
		Main_Fragment a = Robolectric.buildActivity(Main_Fragment.class, FrontPageTest.launch()).setup().get();
		idle(100);
		a.findViewById(R.id.search_id).performClick();
		idle(100);
		// "peace" is in thoughts 3, 11 and 14; 3 is dated on a Sunday (29/11/2026) and left out
		search(a, R.id.editText1, 0, "peace");
		assertEquals("2 Thoughts found", text(a, R.id.count));
		// The reset ensures the toast checks below see only this search's toasts.
		ShadowToast.reset();
		search(a, R.id.editText1, R.id.search_btn_id, "zebra");
		assertEquals("No match found. Sorry for inconveince..", ShadowToast.getTextOfLatestToast());
		assertEquals("the earlier results are gone", "0 Thoughts found", text(a, R.id.count));
		// The adapter is emptied too, not only the count label.
		assertEquals(0, ((ListView) a.findViewById(R.id.listview_search)).getAdapter().getCount());
		// An empty query gives a prompt toast instead of a search.
		search(a, R.id.editText1, R.id.search_btn_id, "");
		assertEquals("Please enter some text!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storySearchListsItemSwipesFavouriteAndBackRestores() throws Exception {
		// Opens the story home through StoryScreenTest's helper, which also keeps its controller
		// in StoryScreenTest.last.
		MainFragment_2 a = StoryScreenTest.openWithSaved(8, new Intent());
		a.findViewById(R.id.search_id).performClick();
		idle(100);
		assertTrue(content(a) instanceof Search_Story_Fragment);

		// "the" is a word of every subject but "A Song of Love" (id 4)
		search(a, R.id.editText_storySearch, R.id.search_btn_id_storySearch, "the");
		assertEquals("7 Stories found", text(a, R.id.count));
		ListView lv = (ListView) a.findViewById(R.id.listview_search_storySearch);
		assertEquals("[The Lamp in the Window, Two Buckets at the Well, The Gardener and the Stone, The Potter's Patience, The Bridge of Peace, "
				+ "The Sparrow and the Fire, The Light That Is Shared]", rows(lv, R.id.textdate).toString());

		assertDrawnWithoutDataChange(a, lv);

		// a result tapped twice quickly opens it once
		lv.performItemClick(null, 1, 1);
		lv.performItemClick(null, 1, 1);
		idle(100);
		assertTrue(content(a) instanceof Search_Story_Item_Frag);
		// Position 1 opens the second result, story 2; assertShows checks by story id.
		StoryScreenTest.assertShows(a, 2);
		View story = a.findViewById(R.id.stories_tv_pane);
		swipe(story, 300, 50);   // next result
		StoryScreenTest.assertShows(a, 3);
		// Three back swipes from story 3 go to 2, then to 1, and then stop at the first result.
		swipe(story, 50, 300);
		swipe(story, 50, 300);
		swipe(story, 50, 300);   // the first result stays
		StoryScreenTest.assertShows(a, 1);

		// the heart still adds after leaving the app and returning to the story
		StoryScreenTest.last.pause().stop().restart().start().resume();
		idle(100);
		a.findViewById(R.id.favBtnTog).performClick();
		assertEquals("Added To Favourites!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.favBtnTog).performClick();
		assertEquals("Already added to favourites!", ShadowToast.getTextOfLatestToast());
		// Story favourites store the title in the date column; the shown story is 1, the first
		// result.
		assertEquals(1, rowsOf(a, "SELECT * FROM tbfavstory WHERE date=?", "The Lamp in the Window"));

		a.findViewById(R.id.share_shortcut_id).performClick();
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(text(a, R.id.stories_tv_pane)));
		story.performLongClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(text(a, R.id.stories_tv_pane), shadowOf(tts).getLastSpokenText());

		a.onBackPressed();
		idle(100);
		assertTrue(content(a) instanceof Search_Story_Fragment);
		assertEquals("the", text(a, R.id.editText_storySearch));
		assertEquals("7 Stories found", text(a, R.id.count));
	}

	@Test
	public void storySearchBranches() throws Exception {
		MainFragment_2 a = StoryScreenTest.openWithSaved(8, new Intent());
		a.findViewById(R.id.search_id).performClick();
		idle(100);
		search(a, R.id.editText_storySearch, 0, "love");   // Enter; the last word of "A Song of Love"
		assertEquals("1 Stories found", text(a, R.id.count));
		ShadowToast.reset();
		search(a, R.id.editText_storySearch, 0, "zebra");
		assertEquals("No match found. Sorry for inconveince..", ShadowToast.getTextOfLatestToast());
		assertEquals("0 Stories found", text(a, R.id.count));   // the earlier result is gone
		// ListView.getCount reports the adapter's count, so the list is empty as well.
		assertEquals(0, ((ListView) a.findViewById(R.id.listview_search_storySearch)).getCount());
		search(a, R.id.editText_storySearch, R.id.search_btn_id_storySearch, "");
		assertEquals("Please enter some text!", ShadowToast.getTextOfLatestToast());
	}
}
