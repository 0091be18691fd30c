/*
 * Lists the saved favourite thoughts from the tbfavthought table and lets the user remove one by
 * swiping it either way. onCreate reads each row into three index-aligned lists: the thought text,
 * a readable "day Month year" label, and the raw stored date, which is the delete key. A swipe
 * deletes every row that has that raw date, slides the row out, and 200 ms later removes the same
 * index from all three lists and rebuilds the adapter. The background follows the "themes"
 * preference that ViewPagerAdapter writes.
 */
package competent.sai.vahini;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class Thought_List extends SwipeListViewActivity {
	/**
	 * myfavlist, date_list and date_list_intent must keep the same length and order, since a swipe
	 * removes the same index from each.
	 */
	ArrayList<String> myfavlist;
	ArrayList<String> date_list;

	ArrayList<String> date_list_intent;

	TextView count;
	int size;
	LinearLayout myListFav;
	ListView lv;
	TextView textView;
	/**
	 * Opened in onCreate and kept open for the swipe deletes.
	 */
	SQLiteDatabase db;
	DataBaseHelper myDbHelper;

	String thought_item;
	String date_item;
	String thought;

	String date;

	Button button;
	Cursor cursor;

	String date_text;
	String[] date_tokens;

	String month_name;
	/**
	 * The first visible row, updated on every scroll.
	 */
	int p;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_view);
		myfavlist = new ArrayList<String>();
		date_list = new ArrayList<String>();

	
		date_list_intent = new ArrayList<String>();
		myListFav = (LinearLayout) findViewById(R.id.custom_list_layout);
		lv = (ListView) findViewById(R.id.listview);

		textView = (TextView) findViewById(R.id.empty);
		count = (TextView) findViewById(R.id.count);


		// load the saved favourite thoughts
		try {

			// Any exception while loading, such as a date without three "/"-separated parts, ends
			// the loop and keeps only the rows read so far.
			db = openOrCreateDatabase("database",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);

			cursor = db.rawQuery("select * from tbfavthought", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				myfavlist = new ArrayList<String>();
				while (cursor.isAfterLast() == false) {

					// Column 1 holds the thought text and column 2 its stored date string.
					myfavlist.add(cursor.getString(1).toString());
					date_text = cursor.getString(2).toString();

					date_list_intent.add(cursor.getString(2).toString());

					String delimiter = "/";

					// the stored date is day/month/year
					date_tokens = date_text.split(delimiter);

					// Integer.parseInt drops the leading zero, so "03" becomes 3 and matches case
					// 03. Cases 01 to 07 are octal literals equal to 1 to 7. A month outside 1 to
					// 12 keeps month_name from the previous row, or null for the first row.
					int monthz = Integer.parseInt(date_tokens[1]);

					switch (monthz) {
					case 01:
						this.month_name = "January";
						break;
					case 02:
						this.month_name = "February";
						break;
					case 03:
						this.month_name = "March";
						break;
					case 04:
						this.month_name = "April";
						break;
					case 05:
						this.month_name = "May";
						break;
					case 06:
						this.month_name = "June";
						break;
					case 07:
						this.month_name = "July";
						break;
					case 8:
						this.month_name = "August";
						break;
					case 9:
						this.month_name = "September";
						break;
					case 10:
						this.month_name = "October";
						break;
					case 11:
						this.month_name = "November";
						break;
					case 12:
						this.month_name = "December";
						break;
					}
					// The tokens "5", "03" and "Y" give the label "5 March Y".
					this.date_list.add(date_tokens[0] + " " + month_name + " "
							+ date_tokens[2]);

					cursor.moveToNext();

					size++;

				}

			}
		} catch (Exception e) {

		}

		// 0 and 1 both take the singular: 0 gives "0 Thought", 1 gives "1 Thought", and 2 gives "2
		// Thoughts".
		if (myfavlist.size() <= 1) {
			count.setText(String.valueOf(myfavlist.size()).toString()
					+ " Thought");
		} else {
			count.setText(String.valueOf(myfavlist.size()).toString()
					+ " Thoughts");
		}
		
		
		ItemAdapter myItem1 = new ItemAdapter(this,
				R.layout.custom_list_view, myfavlist, date_list);

			lv.setAdapter(myItem1);

		// "themes" defaults to "6". Only "1" to "4" change the background, and any other value
		// keeps the layout's own background.
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		String themes = myPrefs.getString("themes", "6");
		if (themes.equals("1")) {
			myListFav.setBackgroundResource(R.drawable.a);
		} else if (themes.equals("2")) {
			myListFav.setBackgroundResource(R.drawable.b);
		}

		else if (themes.equals("3")) {
			myListFav.setBackgroundResource(R.drawable.c);
		} else if (themes.equals("4")) {
			myListFav.setBackgroundResource(R.drawable.d);
		}



		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Records the first visible position on each scroll callback.
				Thought_List.this.p = firstVisibleItem;
				Thought_List.this.lv.getAdapter();
			}
			
		});


	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public ListView getListView() {
		return lv;
	}

	/**
	 * Called with the swiped row's position. isRight chooses the slide direction, and otherwise
	 * both branches do the same work.
	 */
	@Override
	public void getSwipeItem(boolean isRight, final int position) {

		lv.setFocusable(true);
		if (isRight) {
			// left to right

			try {
				// rawQuery only prepares the delete, and moveToFirst makes it execute. Every row
				// whose date equals this row's raw date is removed.
				Cursor cursor = db
						.rawQuery(
								"delete from tbfavthought where date=?",
								new String[] { date_list_intent.get(position)
										.toString() });

				cursor.moveToFirst();

				// getChildAt takes an index among the visible rows, so position 7 with first
				// visible 5 animates child 2.
				lv.getChildAt(
						position - lv.getFirstVisiblePosition())
						.startAnimation(outToRightAnimation());

				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {

						myfavlist.remove(position);
						date_list.remove(position);
						date_list_intent.remove(position);
						if (myfavlist.size() <= 1) {
							count.setText(String.valueOf(myfavlist.size())
									.toString() + " Thought");
						} else {
							count.setText(String.valueOf(myfavlist.size())
									.toString() + " Thoughts");
						}
						// A fresh adapter over the shortened lists redraws every row and keeps the
						// indexes aligned with the lists.
						ItemAdapter myItem1 = new ItemAdapter(
								getApplicationContext(),
								R.layout.custom_list_view, myfavlist, date_list);

						lv.setAdapter(myItem1);

					}
				};

				// The 200 ms delay matches the animation length, so the row slides out before the
				// lists shrink and the adapter is rebuilt.
				handler.postDelayed(r, 200);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Always true in this branch. It repeats the right-swipe work with a leftward slide.
			if (!isRight) {

		
				try {
					Cursor cursor = db
							.rawQuery(
									"delete from tbfavthought where date=?",
									new String[] { date_list_intent.get(position)
											.toString() });

					cursor.moveToFirst();

					lv.getChildAt(
							position - lv.getFirstVisiblePosition())
							.startAnimation(outToLeftAnimation());

					Handler handler = new Handler();
					Runnable r = new Runnable() {
						public void run() {

							myfavlist.remove(position);
							date_list.remove(position);
							date_list_intent.remove(position);

							if (myfavlist.size() <= 1) {
								count.setText(String.valueOf(myfavlist.size())
										.toString() + " Thought");
							} else {
								count.setText(String.valueOf(myfavlist.size())
										.toString() + " Thoughts");
							}
							ItemAdapter myItem1 = new ItemAdapter(
									getApplicationContext(),
									R.layout.custom_list_view, myfavlist,
									date_list);

							lv.setAdapter(myItem1);

						}
					};

					handler.postDelayed(r, 200);

				} catch (Exception e) {
					e.printStackTrace();
				}



			}
		}

	}

	/**
	 * Moves the row left by its own width over 200 ms, speeding up as it goes.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		outtoLeft.setDuration(200);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Moves the row right by its own width over 200 ms, speeding up as it goes.
	 */
	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		outtoRight.setDuration(200);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}


	/**
	 * Keeps the clicked row's thought and display date. An out-of-range position is ignored.
	 */
	@Override
	public void onItemClickListener(ListAdapter adapter, int position) {
		try {
			thought_item = myfavlist.get(position).toString();
			date_item = date_list.get(position).toString();
		} catch (Exception e) {
		}
	}
}
