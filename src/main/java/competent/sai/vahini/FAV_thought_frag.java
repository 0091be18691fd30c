/*
 * Shows the thoughts saved in the tbfavthought table of the app's SQLite database as a swipeable
 * list, where a swipe deletes a favourite and a tap opens it. onCreateView reads every row once
 * into four lists that share one index: thought text, display date, raw date and weekday name.
 * ItemAdapter draws each row from two of those lists, in the font chosen in preferences. A swipe
 * deletes by raw date, slides the row out and, 200 ms later, drops that index from all four lists
 * and sets a fresh adapter. A tap hands that index's thought, date and weekday to Show_Item_Frag.
 */
package competent.sai.vahini;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A swipeable list fragment whose rows are favourite thoughts; getListView and getSwipeItem are
 * its hooks into SwipeListViewFragment, and onItemClickListener handles taps.
 */
public class FAV_thought_frag extends SwipeListViewFragment {

	/**
	 * Opened in onCreateView, closed in onStop and reopened in onStart; getSwipeItem deletes
	 * through it.
	 */
	SQLiteDatabase db;
	DataBaseHelper myDbHelper;
	Cursor cursor;
	String[] date_tokens;
	String month_name;
	String date_text;
	ListView lv;
	String date_item;
	String thought_item;
	/**
	 * myfavlist, date_list, date_list_intent and dayOfDate must stay the same length with matching
	 * indexes, because a list position reads all of them and a delete removes that position from
	 * each.
	 */
	ArrayList<String> myfavlist, date_list, date_list_intent, dayOfDate;
	Global global;
	Typeface t_2;
	Show_Item_Frag show_item_frag;
	FragmentManager fm;
	FragmentTransaction tr;
	LinearLayout myListFav;
	/**
	 * p holds the first visible position from the scroll listener; size counts the rows read in
	 * onCreateView.
	 */
	int p, size;
	/**
	 * A field, so when a parse fails it keeps the date of the previous row, and on the first row
	 * it stays null.
	 */
	Date parsedDate;
	Button button;
	String date, thought;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The fragment uses custom_list_view as its own layout and also passes the same id to
		// ItemAdapter, whose getView inflates custom_row_view_fragment for each row.
		View v = inflater
				.inflate(R.layout.custom_list_view, container, false);
		global = (Global) getActivity().getApplicationContext();
		global.setValue(2);

		// These first values are replaced by a new fragment and a new transaction on every tap.
		fm = getActivity().getSupportFragmentManager();
		tr = fm.beginTransaction();
		show_item_frag = new Show_Item_Frag();

		myfavlist = new ArrayList<String>();
		date_list = new ArrayList<String>();
		dayOfDate = new ArrayList<String>();

		t_2 = Typeface.createFromAsset(getActivity().getAssets(),
				"ufonts.com_helvetica_neue_bold.ttf");
		date_list_intent = new ArrayList<String>();

		myListFav = (LinearLayout) v.findViewById(R.id.custom_list_layout);

		lv = (ListView) v.findViewById(R.id.listview);

		try {

			// Opens the database named "database", creating it if it does not exist yet.
			db = getActivity().openOrCreateDatabase("database",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			// Column 1 holds the thought text and column 2 its date as day/month/year joined by
			// slashes.
			cursor = db.rawQuery("select * from tbfavthought", null);

			myfavlist = new ArrayList<String>();

			if (cursor != null) {

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (cursor.isAfterLast() == false) {
						myfavlist.add(cursor.getString(1).toString());

						// Each row adds one entry to each of the four lists, so an index picks the
						// same favourite in all of them.
						date_text = cursor.getString(2).toString();
						dayOFWEEK(date_text);
						Log.i("date_text", date_text + "");

						date_list_intent.add(cursor.getString(2).toString());
						String delimiter = "/";
						// For a date whose middle token is "03", parseInt gives 3 and the switch
						// picks "March". The display date becomes day, month name and year joined
						// by spaces. A month outside 1 to 12 keeps the name from the previous row.
						date_tokens = date_text.split(delimiter);
						int month = Integer.parseInt(date_tokens[1]);
						switch (month) {
						case 1:
							month_name = "January";
							break;
						case 2:
							month_name = "February";
							break;
						case 3:
							month_name = "March";
							break;
						case 4:
							month_name = "April";
							break;
						case 5:
							month_name = "May";
							break;
						case 6:
							month_name = "June";
							break;
						case 7:
							month_name = "July";
							break;
						case 8:
							month_name = "August";
							break;
						case 9:
							month_name = "September";
							break;
						case 10:
							month_name = "October";
							break;
						case 11:
							month_name = "November";
							break;
						case 12:
							month_name = "December";
							break;
						}
						date_list.add(date_tokens[0] + " " + month_name + " "
								+ date_tokens[2]);
						// Any exception in this loop, such as a null column, a short date or an
						// unparsable month, ends the reading in the empty catch below, and the
						// lists keep only what was already added.
						cursor.moveToNext();
						size++;
					}
				}
			}
		} catch (Exception ex) {

		}

		int size_1;
		size_1 = myfavlist.size();

		// The adapter is given these same list objects, so entries removed from them later are
		// removed from what it shows.
		ItemAdapter myItem1 = new ItemAdapter(getActivity(),
				R.layout.custom_list_view, myfavlist, date_list);
		lv.setAdapter(myItem1);

		SharedPreferences myPref = getActivity().getSharedPreferences(
				"myPrefs", Context.MODE_PRIVATE);
		// A missing theme counts as "5" (drawable e); any value other than "1" to "6" leaves the
		// layout background as it is.
		String themes = myPref.getString("themes", "5");

		if (themes.equals("1")) {
			myListFav.setBackgroundResource(R.drawable.a);
		} else if (themes.equals("2")) {
			myListFav.setBackgroundResource(R.drawable.b);
		} else if (themes.equals("3")) {
			myListFav.setBackgroundResource(R.drawable.c);
		} else if (themes.equals("4")) {
			myListFav.setBackgroundResource(R.drawable.d);
		} else if (themes.equals("5")) {
			myListFav.setBackgroundResource(R.drawable.e);
		} else if (themes.equals("6")) {
			myListFav.setBackgroundResource(R.drawable.f);
		}

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Records the first visible position on every scroll.
				p = firstVisibleItem;
				lv.getAdapter();
			}
		});

		return v;
	}

	/**
	 * Turns "dd/MM/yyyy" into "dd-MM-yyyy" to fit the parser, reads the weekday through Calendar
	 * and appends its upper-case English name to dayOfDate. If the first date cannot be parsed,
	 * setTime gets a null and throws, and that exception ends the loop in onCreateView.
	 */
	private void dayOFWEEK(String date_text) {
		date_text = date_text.replace("/", "-");
		String day_is = "";
		SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");

		try {
			parsedDate = inFormat.parse(date_text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parsedDate);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		Log.i("dayOfWeek", dayOfWeek + "");

		if (dayOfWeek == Calendar.SUNDAY) {
			day_is = "SUNDAY";
		} else if (dayOfWeek == Calendar.MONDAY) {
			day_is = "MONDAY";
		} else if (dayOfWeek == Calendar.TUESDAY) {
			day_is = "TUESDAY";
		} else if (dayOfWeek == Calendar.WEDNESDAY) {
			day_is = "WEDNESDAY";
		} else if (dayOfWeek == Calendar.THURSDAY) {
			day_is = "THURSDAY";
		} else if (dayOfWeek == Calendar.FRIDAY) {
			day_is = "FRIDAY";
		} else if (dayOfWeek == Calendar.SATURDAY) {
			day_is = "SATURDAY";
		}
		Log.i("day_is", day_is + "");

		dayOfDate.add(day_is);

	}

	public FAV_thought_frag() {
	}

	/**
	 * Draws each row from the fragment's thought and display-date lists, looked up by position.
	 */
	class ItemAdapter extends ArrayAdapter<String> {

		private ArrayList<String> objects = new ArrayList<String>();
		private ArrayList<String> date_list = new ArrayList<String>();
		String date_item;
		String thought_item;
		String date_text;
		SQLiteDatabase db;
		int size = 0;
		DataBaseHelper myDbHelper;
		Cursor cursor;
		String[] date_tokens;
		String month_name;
		ArrayList<String> date_list_intent;
		TextView thought;
		TextView date;
		int mPosi;
		Button delete;
		View rowView;
		ListView lv;
		Context context;
		TextView textView;

		public ItemAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects, ArrayList<String> date_list) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context = context;
			this.date_list = date_list;

		}

		/**
		 * Slides a view one full parent width to the left over 200 ms, speeding up as it goes.
		 */
		private Animation outToLeftAnimation() {
			Animation outtoLeft = new TranslateAnimation(

			Animation.RELATIVE_TO_PARENT, 0.0f,

			Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoLeft.setDuration(200);
			outtoLeft.setInterpolator(new AccelerateInterpolator());
			return outtoLeft;
		}

		/**
		 * Same slide as outToLeftAnimation, but to the right.
		 */
		private Animation outToRightAnimation() {
			Animation outtoRight = new TranslateAnimation(

			Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoRight.setDuration(200);
			outtoRight.setInterpolator(new AccelerateInterpolator());
			return outtoRight;
		}

		/**
		 * Inflates a new row on every call instead of reusing convertView. It fills the row from
		 * the two lists at position, with the date in the bold face loaded in onCreateView.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			mPosi = position;

			db = getActivity().openOrCreateDatabase("database",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			final LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.custom_row_view_fragment,
					parent, false);

			TextView thought = (TextView) rowView.findViewById(R.id.textthought);
			TextView date = (TextView) rowView.findViewById(R.id.textdate);
			date.setTypeface(t_2);
			thought.setText(objects.get(position));
			thought.setMaxLines(2);
			date.setText(date_list.get(position));

			SharedPreferences myPref = getActivity().getSharedPreferences(
					"myPrefs", Context.MODE_PRIVATE);
			String themes = myPref.getString("themes", "5");

			// A missing font setting counts as "4" (Enriqueta); a value outside "1" to "6" keeps
			// the row layout's own typeface.
			String font = myPref.getString("font", "4");

			if (font.equals("1")) {
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Dubiel.ttf");
				thought.setTypeface(type);

			} else if (font.equals("2")) {
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "LANENAR_.ttf");
				thought.setTypeface(type);

			} else if (font.equals("3")) {
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Pompiere-Regular.otf");
				thought.setTypeface(type);

			} else if (font.equals("4")) {
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Enriqueta-Regular.ttf");
				thought.setTypeface(type);

			} else if (font.equals("5")) {
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Oranienbaum-Regular.ttf");
				thought.setTypeface(type);

			} else if (font.equals("6")) {
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Playball-Regular.ttf");
				thought.setTypeface(type);

			}

			// The row reads nothing from the database, so the handle opened above is closed.
			db.close();
			return rowView;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts analytics tracking for the host activity; onStop makes the matching activityStop
		// call.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
		// Reopens the database that onStop closed, for the swipe deletes after a return.
		if (!db.isOpen())
			db = getActivity().openOrCreateDatabase("database",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		// The database opened in onCreateView is closed here, when the fragment stops, and
		// reopened in onStart.
		db.close();
	};

	/**
	 * Returns the list inflated in onCreateView, or null before onCreateView has run.
	 */
	@Override
	public ListView getListView() {
		return lv;
	}

	/**
	 * Both swipe directions delete the same way, and isRight only picks the slide direction. Rows
	 * are matched by date alone, so every favourite stored with the same date string is deleted.
	 */
	@Override
	public void getSwipeItem(boolean isRight, final int position) {
		lv.setFocusable(true);
		if (isRight) {
			try {
				// the delete is executed when the cursor is read
				Cursor cursor = db.rawQuery(
						"delete from tbfavthought where date=?",
						new String[] { date_list_intent.get(position).toString() });
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
					}
				}
				// The adapter position is turned into a child index of the visible views: position
				// 7 with first visible 5 animates child 2.
				Animation animOutToRight = outToRightAnimation();
				lv.getChildAt(position - lv.getFirstVisiblePosition())
						.startAnimation(animOutToRight);
				final Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {

						myfavlist.remove(position);
						date_list.remove(position);
						dayOfDate.remove(position);
						date_list_intent.remove(position);
						int s = myfavlist.size();

						ItemAdapter myItem1 = new ItemAdapter(getActivity(),
								R.layout.custom_list_view, myfavlist, date_list);
						lv.setAdapter(myItem1);
					}
				};
				// The 200 ms delay equals the animation length, so the lists shrink and the
				// adapter is replaced only after the row has slid out.
				handler.postDelayed(r, 200);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (!isRight) {
			try {
				// the delete is executed when the cursor is read
				Cursor cursor = db.rawQuery(
						"delete from tbfavthought where date=?",
						new String[] { date_list_intent.get(position).toString() });

				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
					}
				}

				// Same steps as the right-swipe branch, with the slide going to the left.
				Animation animOutToLeft = outToLeftAnimation();
				lv.getChildAt(position - lv.getFirstVisiblePosition())
						.startAnimation(animOutToLeft);
				final Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {

						// Removing position from all four lists keeps their indexes aligned for
						// later taps and swipes.
						myfavlist.remove(position);
						date_list.remove(position);
						dayOfDate.remove(position);
						date_list_intent.remove(position);
						int s = myfavlist.size();

						ItemAdapter myItem1 = new ItemAdapter(getActivity(),
								R.layout.custom_list_view, myfavlist, date_list);
						lv.setAdapter(myItem1);
					}
				};
				handler.postDelayed(r, 200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Slides a view one full parent width to the left over 200 ms, speeding up; getSwipeItem uses
	 * it for left swipes.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(200);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * The right-hand twin of outToLeftAnimation, used for right swipes.
	 */
	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(200);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Gathers the tapped position's thought, display date and weekday under the keys "thought",
	 * "date" and "day", passes the position to global, and replaces the R.id.content container
	 * with Show_Item_Frag. Any exception, such as an index out of range, is swallowed and nothing
	 * opens.
	 */
	@Override
	public void onItemClickListener(ListAdapter adapter, int position) {

		try {
			thought_item = myfavlist.get(position).toString();
			date_item = date_list.get(position).toString();
			String day_1 = dayOfDate.get(position);
			global.set_Day_Name_Size(position);

			Bundle bundle = new Bundle();
			bundle.putString("thought", thought_item);
			bundle.putString("date", date_item);
			bundle.putString("day", day_1);
			// Each tap opens a fragment of its own in a transaction of its own, since a committed
			// transaction cannot be committed again.
			show_item_frag = new Show_Item_Frag();
			show_item_frag.setArguments(bundle);
			tr = fm.beginTransaction();
			tr.setCustomAnimations(R.anim.anim_in, R.anim.anin_left_out);
			tr.replace(R.id.content, show_item_frag);
			tr.commit();

		} catch (Exception e) {

		}

	}

}
