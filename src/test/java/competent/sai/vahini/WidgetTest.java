/*
 * Exercises the app's two stacked-list home-screen widgets and its special-date notification under
 * Robolectric, against a database that setUp prepares before each test. The helpers build a
 * widget's RemoteViewsFactory the way the host would, read the text out of item views, and replay
 * a host tap by sending the provider's template pending intent with the item's fill-in intent.
 * dailyUpdate sends the update alarm's broadcast and idles the main looper until the
 * special-notification broadcast shows up. Tests that call it rely on that broadcast to know the
 * update chain has run.
 */
package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The two home-screen widgets, their refresh after the daily update, and the special-date notification. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	Application app;
	/**
	 * Shared by column and by the tests' own inserts and deletes; a new one is opened in each
	 * setUp.
	 */
	SQLiteDatabase db;
	ShadowAppWidgetManager widgets;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Runs before the open below, so db is opened only after the helper has prepared the
		// database.
		new DataBaseHelper(app).createDataBase();
		db = app.openOrCreateDatabase("database", 0, null);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	/** The factory the widget's adapter intent (as onUpdate builds it) gets from the service. */
	RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service, int widgetId) {
		// The same intent, carrying the widget id, both starts the service and goes to
		// onGetViewFactory, as the widget's adapter intent would.
		Intent intent = new Intent(app, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		RemoteViewsService.RemoteViewsFactory f = Robolectric.buildService(service, intent).create().get()
				.onGetViewFactory(intent);
		// The host calls onCreate before asking for a count or views, so the factory is returned
		// already created.
		f.onCreate();
		return f;
	}

	/** The item shows the row's text, cut to 130 characters and "....." where it is longer than 155. */
	void assertShows(String full, RemoteViews item) {
		// For example, a 200-character text shows its first 130 characters plus five dots, 135 in
		// all. A 155-character text shows whole, since only texts longer than 155 are cut.
		assertEquals(full.length() > 155 ? full.substring(0, 130) + "....." : full, text(item));
	}

	String text(RemoteViews item) {
		// Applies the views to a throwaway parent and reads the R.id.thought TextView; both
		// widgets' items are read this way.
		return ((TextView) item.apply(app, new FrameLayout(app)).findViewById(R.id.thought)).getText().toString();
	}

	String column(String sql) {
		Cursor c = db.rawQuery(sql, null);
		// With no matching row moveToFirst fails and getString throws, so each query must find a
		// row.
		c.moveToFirst();
		return c.getString(0);
	}

	/** The host taps an item: the provider's template pending intent is sent with the item's fill-in intent. */
	Intent tap(RemoteViews item, Class<?> provider, String action) throws Exception {
		// RemoteViews offers no getter for click responses, so reflection reads its private action
		// list; if several SetOnClickResponse actions exist, the last one's fill-in intent is
		// used.
		Field actions = RemoteViews.class.getDeclaredField("mActions");
		actions.setAccessible(true);
		Intent fillIn = null;
		for (Object a : (List<?>) actions.get(item)) {
			if (a.getClass().getSimpleName().equals("SetOnClickResponse")) {
				Field response = a.getClass().getDeclaredField("mResponse");
				response.setAccessible(true);
				Field intent = RemoteViews.RemoteResponse.class.getDeclaredField("mFillIntent");
				intent.setAccessible(true);
				fillIn = (Intent) intent.get(response.get(a));
			}
		}
		assertNotNull("the item sets no fill-in intent", fillIn);
		// FLAG_NO_CREATE returns null unless an equal pending intent already exists, so this finds
		// the template onUpdate registered without making a new one.
		PendingIntent template = PendingIntent.getBroadcast(app, 0,
				new Intent(app, provider).setAction(action), PendingIntent.FLAG_NO_CREATE);
		assertNotNull("onUpdate set no pending intent template", template);
		// send merges fillIn into the template's intent; idling the looper then delivers the
		// broadcast, so the provider can start its activity.
		template.send(app, 0, fillIn);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Fires the daily update alarm's receiver and waits until its download has finished. */
	void dailyUpdate() throws Exception {
		// Clears older broadcasts so sent() sees only those from this update.
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent(app, BroadCastForUpdatingThoughts.class).putExtra(Intent.EXTRA_ALARM_COUNT, 1));
		// Polls at most 800 times 50 ms, about 40 seconds, idling the looper each time so work
		// posted back from the download runs; a timeout does not fail here.
		for (int i = 0; i < 800 && !sent(SpecialNotificationService.class.getName()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle delivers whatever the last step queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a broadcast with this action, or to this receiver class, was sent. */
	boolean sent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Matches an action string or an explicit target class name, so one helper covers both
			// kinds of broadcast.
			if (action.equals(i.getAction()) || i.getComponent() != null && action.equals(i.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void thoughtWidgetListsNewestFirstAndTapOpensThatThought() throws Exception {
		int id = widgets.createWidget(StackWidgetProvider.class, R.layout.widget_layout);
		RemoteViewsService.RemoteViewsFactory f = factory(StackWidgetService.class, id);
		// Position 0 holds the newest row, _id 14, and position 1 holds _id 13.
		assertEquals(14, f.getCount());
		assertShows(column("SELECT voiceOfGod FROM tbthought WHERE _id=14"), f.getViewAt(0));
		RemoteViews second = f.getViewAt(1);
		assertShows(column("SELECT voiceOfGod FROM tbthought WHERE _id=13"), second);

		Intent open = tap(second, StackWidgetProvider.class, StackWidgetProvider.TOAST_ACTION);
		assertEquals(Main_Fragment.class.getName(), open.getComponent().getClassName());
		// id_size carries the tapped row's _id, 13 for the second item.
		assertEquals(13, open.getIntExtra("id_size", -1));

		// a thought deleted from the middle leaves a gap in the _IDs; the widget still builds
		db.execSQL("DELETE FROM tbthought WHERE _id=13");
		f = factory(StackWidgetService.class, id);
		// After the delete, position 1 holds _id 12, so positions follow the rows present rather
		// than counting down from the count.
		assertEquals(13, f.getCount());
		f.getViewAt(0);
		assertShows(column("SELECT voiceOfGod FROM tbthought WHERE _id=12"), f.getViewAt(1));
	}

	@Test
	public void storyWidgetFollowsWidthListsNewestFirstAndTapOpensThatStory() throws Exception {
		int id = widgets.createWidget(StackWidgetStoryProvider.class, R.layout.widget_story_layout);
		float dp = app.getResources().getDisplayMetrics().density;
		// The narrow layout pads 8 dp, cut to whole pixels; a density of 1.5 gives 12.
		assertEquals((int) (8 * dp), widgets.getViewFor(id).getPaddingLeft());
		// a screen 720 wide, as the home screen keeps it in Global, takes the wide layout at the next update
		((Global) app).setWidth(720);
		// onReceive is called directly with an update for this one id, so the provider rebuilds
		// with the stored width of 720.
		widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		assertEquals((int) (16 * dp), widgets.getViewFor(id).getPaddingLeft());

		RemoteViewsService.RemoteViewsFactory f = factory(StackWidgetStoryService.class, id);
		assertEquals(8, f.getCount());
		// Story text is compared whole, without the shortening used for thoughts.
		assertEquals(column("SELECT story FROM tbstory WHERE _id=8"), text(f.getViewAt(0)));
		RemoteViews second = f.getViewAt(1);
		assertEquals(column("SELECT story FROM tbstory WHERE _id=7"), text(second));

		Intent open = tap(second, StackWidgetStoryProvider.class, StackWidgetStoryProvider.TOAST_ACTION_2);
		assertEquals(MainFragment_2.class.getName(), open.getComponent().getClassName());
		assertEquals(7, open.getIntExtra("id_size", -1));
	}

	/** Records the widgets whose data the app tells the host to reload. */
	@Implements(AppWidgetManager.class)
	public static class ReloadShadow extends ShadowAppWidgetManager {
		/**
		 * Static, so the test can read it whatever shadow instance handled the call.
		 */
		static final List<Integer> reloaded = new ArrayList<>();

		@Implementation
		protected void notifyAppWidgetViewDataChanged(int appWidgetId, int viewId) {
			reloaded.add(appWidgetId);
		}
	}

	@Test
	@Config(shadows = ReloadShadow.class)
	public void dailyUpdateRefreshesThoughtWidget() throws Exception {
		// the story widget placed first, the thought widget second
		int storyId = widgets.createWidget(StackWidgetStoryProvider.class, R.layout.widget_story_layout);
		int id = widgets.createWidget(StackWidgetProvider.class, R.layout.widget_layout);
		// The ids must differ, or the reload list could not tell the two widgets apart.
		assertTrue(storyId != id);
		// Cleared once both widgets exist, so only reloads caused by the daily update are counted.
		ReloadShadow.reloaded.clear();
		RemoteViewsService.RemoteViewsFactory f = factory(StackWidgetService.class, id);
		assertEquals(14, f.getCount());
		// a new thought as the feed delivers it (a Friday, so shown as it is)
		db.execSQL("INSERT INTO tbthought (_id, volno, thoughtNo, date, voiceOfGod) VALUES (?, ?, ?, ?, ?)",
				new Object[] { 15, "1", "15", "11/12/2026", "A new thought for the widget." });

		dailyUpdate();
		Intent update = new Intent(WidgetUtils.WIDGET_UPDATE_ACTION);
		assertTrue("the daily update sent no widget update", sent(WidgetUtils.WIDGET_UPDATE_ACTION));
		boolean toProvider = false;
		// Checks that a registered receiver for the update action is the thought widget's
		// provider.
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(update)) {
			toProvider |= r instanceof StackWidgetProvider;
		}
		assertTrue("the thought widget does not receive the update", toProvider);
		// Exactly [id]: the story widget, placed first, must not be reloaded.
		assertEquals("the host reloads only the thought widget", Arrays.asList(id), ReloadShadow.reloaded);

		// the provider's notifyAppWidgetViewDataChanged makes the host call onDataSetChanged
		f.onDataSetChanged();
		assertEquals(15, f.getCount());
		assertEquals("A new thought for the widget.", text(f.getViewAt(0)));
	}

	@Test
	public void specialNotificationOnlyOnItsDay() throws Exception {
		Calendar c = Calendar.getInstance();
		// A day/month/year date without zero padding, e.g. "5/3/2026" for 5 March 2026.
		String today = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
		NotificationManager nm = (NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE);
		// Removes any row for today, so the first broadcast finds nothing to show.
		db.execSQL("DELETE FROM tbnoti WHERE date=?", new Object[] { today });
		app.sendBroadcast(new Intent(app, SpecialNotificationService.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(nm).size());

		db.execSQL("INSERT INTO tbnoti (message, date) VALUES (?, ?)", new Object[] { "A special day today.", today });
		// Sent through the daily update rather than directly, so the notification must arrive by
		// that chain.
		dailyUpdate();
		// Looks the notification up under id 0.
		Notification n = shadowOf(nm).getNotification(0);
		assertNotNull(n);
		assertEquals("A special day today.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Main_Fragment.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
