/*
 * Drives the side menu, the header buttons, the Back key, the about page and the help pager of
 * both homes: the thought home Main_Fragment and the story home MainFragment_2. Static helpers
 * open an activity and let the main looper settle, click menu rows by position, press Back,
 * synthesize touch gestures and save screenshots; FrontPageTest also uses shot. Assertions check
 * which fragment fills R.id.content, or which activity was recorded as started next, since
 * Robolectric records started activities instead of showing them. Row positions follow the order
 * checked in the first test: Home 0, Favourites 1, Settings 2, Refresh 3, About Us 4, How To 5.
 */
package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shared.ui.actionscontentview.ActionsContentView;

/** The side menu, the header buttons, Back, the about page and the help pages, from the launched app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuBackTest {

	/**
	 * Runs the full create, start, resume setup, then idles 100 ms so work the activity posted has
	 * run before the caller inspects it.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		ThoughtHomeTest.idle(100);
		return activity;
	}

	/**
	 * goToStory receives null for its view. The story home is then opened from the intent the
	 * thought home recorded, instead of being built directly.
	 */
	static MainFragment_2 storyHome(Main_Fragment thought) {
		thought.goToStory(null);
		return open(MainFragment_2.class, shadowOf(thought).getNextStartedActivity());
	}

	/**
	 * Whatever fragment currently fills R.id.content; the tests compare its type to tell which
	 * screen is shown.
	 */
	static Fragment content(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Opens the menu with the header's Menu button and clicks a row. */
	static void menu(FragmentActivity a, int row) {
		// The Menu button is found by position: child 0 of the first child of main_relative.
		// Reordering the header's views would break this lookup and every test that uses it.
		ViewGroup header = (ViewGroup) ((ViewGroup) a.findViewById(R.id.main_relative)).getChildAt(0);
		header.getChildAt(0).performClick();
		ActionsContentView menu = (ActionsContentView) a.findViewById(R.id.actionsContentView);
		assertTrue(menu.isActionsShown());
		// Checks the slide geometry as well as the flag: the content pane's left edge moves past 0
		// while the menu is shown.
		assertTrue("the content pane slides aside", a.findViewById(R.id.content).getLeft() > 0);
		ListView rows = (ListView) a.findViewById(R.id.actions);
		// The position is passed both as position and as id to the list's click listener.
		rows.performItemClick(rows.getChildAt(row), row, row);
		ThoughtHomeTest.idle(100);
	}

	static void back(FragmentActivity a) {
		a.onBackPressed();
		ThoughtHomeTest.idle(100);
	}

	static void shot(Activity a, String file) throws Exception {
		View root = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static String started(Activity a) {
		// Pops one recorded start, so each call consumes one intent. If none was recorded,
		// getNextStartedActivity returns null and this throws.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuRowsOpenTheirScreensInBothHomes() throws Exception {
		Main_Fragment a = ThoughtHomeTest.home(null);
		ViewGroup header = (ViewGroup) ((ViewGroup) a.findViewById(R.id.main_relative)).getChildAt(0);
		header.getChildAt(0).performClick();
		ThoughtHomeTest.idle(100);
		ListView rows = (ListView) a.findViewById(R.id.actions);
		// Expected menu labels in row order; the same positions are used by every menu call in
		// this class.
		String[] names = { "Home", "Favourites", "Settings", "Refresh", "About Us", "How To" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.left_item_text)).getText());
			assertTrue(((ImageView) rows.getChildAt(i).findViewById(R.id.left_item_image)).getDrawable() != null);
		}
		shot(a, "/tmp/home_menu_open.png");
		// A second Menu click toggles the menu closed, and the content returns to left 0.
		header.getChildAt(0).performClick();
		assertFalse(((ActionsContentView) a.findViewById(R.id.actionsContentView)).isActionsShown());
		assertEquals(0, a.findViewById(R.id.content).getLeft());

		menu(a, 1);
		assertTrue(content(a) instanceof FAV_thought_frag);
		assertFalse(((ActionsContentView) a.findViewById(R.id.actionsContentView)).isActionsShown());
		menu(a, 2);
		assertTrue(content(a) instanceof Setting_fragments);
		menu(a, 4);
		assertTrue(content(a) instanceof About_fragment);
		shot(a, "/tmp/home_about.png");
		// its links open their addresses, Contact us the mail chooser, and OK shows the home again
		View about = content(a).getView();
		int[] links = { R.id.link, R.id.facebook, R.id.twitter };
		// Paired by index with links: each click must record an ACTION_VIEW intent carrying this
		// address as its data.
		String[] urls = { "http://developer.example", "https://www.facebook.com/exampleapp", "https://twitter.com/exampleapp" };
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			Intent view = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(urls[i], view.getDataString());
		}
		about.findViewById(R.id.contact).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// The chooser wraps the mail intent in EXTRA_INTENT; message/rfc822 is the MIME type of a
		// mail message.
		assertEquals("message/rfc822", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		about.findViewById(R.id.ok).performClick();
		ThoughtHomeTest.idle(100);
		assertTrue(content(a) instanceof First_Frag_screen);
		// Home on the thought home keeps First_Frag_screen in place.
		menu(a, 0);
		assertTrue(content(a) instanceof First_Frag_screen);
		// Refresh on a day already updated shows the home without asking the server.
		Calendar now = Calendar.getInstance();
		// Builds today's date the way the app stores it under current_date. The day is padded to
		// two digits; the month, which is zero-based in Calendar, is unpadded. For example, day 5
		// with month index 2 gives 05/3/ followed by the year.
		int day = now.get(Calendar.DAY_OF_MONTH);
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("current_date",
				(day <= 9 ? "0" : "") + day + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR)).commit();
		// A new thought home is opened after the preference was written.
		a = ThoughtHomeTest.home(null);
		// Settings is shown first, so Refresh bringing back First_Frag_screen is a visible change
		// of fragment.
		menu(a, 2);
		menu(a, 3);
		assertTrue(content(a) instanceof First_Frag_screen);
		menu(a, 5);
		// How To starts the help pager and finishes the home that opened it.
		assertEquals(Help_with_viewpager.class.getName(), started(a));
		assertTrue(a.isFinishing());

		// Repeats the menu checks on the story home, whose own fragments take the Favourites and
		// home slots.
		MainFragment_2 s = storyHome(ThoughtHomeTest.home(null));
		menu(s, 1);
		assertTrue(content(s) instanceof Fav_Story_list_Frag);
		menu(s, 2);
		assertTrue(content(s) instanceof Setting_fragments);
		menu(s, 4);
		assertTrue(content(s) instanceof About_fragment);
		content(s).getView().findViewById(R.id.ok).performClick();
		ThoughtHomeTest.idle(100);
		assertTrue(content(s) instanceof SecondFragment);
		menu(s, 0);
		assertTrue(content(s) instanceof SecondFragment);
		menu(s, 5);
		assertEquals(Help_with_viewpager.class.getName(), started(s));
		assertTrue(s.isFinishing());
	}

	@Test
	public void headerButtonsSwitchBetweenTheHomes() throws Exception {
		Main_Fragment a = ThoughtHomeTest.home(null);
		ViewGroup header = (ViewGroup) ((ViewGroup) a.findViewById(R.id.main_relative)).getChildAt(0);
		// Child 2 of the header switches homes. From the thought home it records a start of the
		// story home, which is then opened from that intent.
		header.getChildAt(2).performClick();
		Intent story = shadowOf(a).getNextStartedActivity();
		assertEquals(MainFragment_2.class.getName(), story.getComponent().getClassName());
		MainFragment_2 s = open(MainFragment_2.class, story);
		assertTrue(content(s) instanceof SecondFragment);
		header = (ViewGroup) ((ViewGroup) s.findViewById(R.id.main_relative)).getChildAt(0);
		header.getChildAt(2).performClick();
		assertEquals(Main_Fragment.class.getName(), started(s));
		assertTrue(s.isFinishing());
	}

	static Dialog exitDialog() {
		// Takes the most recently shown dialog, and checks for the yes button to confirm it is the
		// exit prompt.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(d.findViewById(R.id.yes) != null);
		return d;
	}

	@Test
	public void backReturnsInnerScreensToTheirHomeAndAsksBeforeLeaving() throws Exception {
		Main_Fragment a = ThoughtHomeTest.home(null);
		// Back on a home with no inner screen asks first; No closes the prompt and the activity
		// keeps running.
		back(a);
		Dialog exit = exitDialog();
		exit.findViewById(R.id.no).performClick();
		assertFalse(exit.isShowing());
		assertFalse(a.isFinishing());
		// Favourites, Settings and About Us rows; Back from each must return to the home fragment
		// instead of leaving.
		int[] rows = { 1, 2, 4 };
		for (int row : rows) {
			menu(a, row);
			back(a);
			assertTrue("row " + row, content(a) instanceof First_Frag_screen);
		}
		a.findViewById(R.id.search_id).performClick();
		ThoughtHomeTest.idle(100);
		assertTrue(content(a) instanceof Search_thought_fragment);
		back(a);
		assertTrue(content(a) instanceof First_Frag_screen);
		back(a);
		exitDialog().findViewById(R.id.yes).performClick();
		assertTrue(a.isFinishing());

		MainFragment_2 s = storyHome(ThoughtHomeTest.home(null));
		for (int row : rows) {
			menu(s, row);
			back(s);
			assertTrue("row " + row, content(s) instanceof SecondFragment);
		}
		back(s);
		exit = exitDialog();
		exit.findViewById(R.id.no).performClick();
		assertFalse(s.isFinishing());
		back(s);
		exitDialog().findViewById(R.id.yes).performClick();
		assertTrue(s.isFinishing());
	}

	static void fling(View v, float fromX, float toX) {
		ThoughtHomeTest.fling(v, fromX, toX);
		// no frames are drawn here, so let the pager finish its scroll as a frame would
		v.computeScroll();
		v.computeScroll();
	}

	/** Drags slowly and rests before lifting, so no fling is seen. */
	static void drag(View v, float fromX, float toX) {
		// Every event shares t as its down time, so together they form one gesture.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int s = 1; s <= 15; s++) {
			// Moves 200 ms apart over 15 steps. Math.min caps progress at step 10, so the finger
			// reaches toX at t+2000 and holds still for five more moves, leaving no velocity at
			// lift. From 300 to 20, step 5 gives 300 - 280*5/10 = 160.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * s, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * Math.min(s, 10) / 10, y, 0));
		}
		// Lifts at t+3100, 100 ms after the last move at t+3000.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3100, MotionEvent.ACTION_UP, toX, y, 0));
		// The second of idle lets the pager settle onto the page the drag ended nearest.
		ThoughtHomeTest.idle(1000);
		v.computeScroll();
		v.computeScroll();
	}

	/**
	 * Returns the 1-based position of the dot drawn with ballfill, or 0 if none is. A second
	 * filled dot fails the assertion.
	 */
	static int dot(Activity a) {
		int[] balls = { R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9 };
		int filled = 0;
		for (int i = 0; i < balls.length; i++) {
			// Compares the resource the drawable was created from, as Robolectric records it, not
			// its pixels.
			if (shadowOf(((ImageView) a.findViewById(balls[i])).getDrawable()).getCreatedFromResId() == R.drawable.ballfill) {
				assertEquals("one filled dot", 0, filled);
				filled = i + 1;
			}
		}
		return filled;
	}

	@Test
	public void helpPagesFollowTheFlingsAndLeadHome() throws Exception {
		Main_Fragment a = ThoughtHomeTest.home(null);
		menu(a, 5);
		Help_with_viewpager help = open(Help_with_viewpager.class, shadowOf(a).getNextStartedActivity());
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) help.findViewById(R.id.pager);
		assertEquals(9, pager.getAdapter().getCount());
		assertEquals(1, dot(help));
		// A right-to-left fling, from 300 to 20, moves forward one page; the filled dot is always
		// page index + 1.
		fling(pager, 300, 20);
		assertEquals(2, dot(help));
		assertEquals(1, pager.getCurrentItem());
		shot(help, "/tmp/home_help.png");
		fling(pager, 20, 300);
		assertEquals(1, dot(help));
		assertEquals(0, pager.getCurrentItem());
		// a slow drag turns the page without a fling, and the dot follows the page
		drag(pager, 300, 20);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, dot(help));
		// Seven more forward flings go from page 1 to page 8, the last of the nine.
		for (int i = 0; i < 7; i++) {
			fling(pager, 300, 20);
		}
		assertEquals(9, dot(help));
		assertEquals(8, pager.getCurrentItem());
		// A forward fling on the last page starts the thought home and finishes the help screen.
		fling(pager, 300, 20);
		assertEquals("past the last page", Main_Fragment.class.getName(), started(help));
		assertTrue(help.isFinishing());

		// Back from help returns to the home named by the starting intent. This plain intent leads
		// to the thought home; the one recorded by the story home leads back to the story home.
		help = open(Help_with_viewpager.class, new Intent(a, Help_with_viewpager.class));
		help.onBackPressed();
		assertEquals(Main_Fragment.class.getName(), started(help));
		MainFragment_2 s = storyHome(ThoughtHomeTest.home(null));
		menu(s, 5);
		help = open(Help_with_viewpager.class, shadowOf(s).getNextStartedActivity());
		help.onBackPressed();
		assertEquals("back to the story home", MainFragment_2.class.getName(), started(help));
		assertTrue(help.isFinishing());
	}
}
