/*
 * Searches a local SQLite table of thoughts for typed text and lists the matches with readable
 * dates. call() runs the query and skips rows dated on a Sunday. It fills three parallel lists
 * (thought text, raw date, formatted date) and binds them to the list through ItemAdapterNew. A
 * row tap hands the chosen entry and the full lists to Search_Item_thoght_Frag in place of
 * R.id.content. The db handle is opened in onCreateView, closed in onStop and reopened by call().
 * When Global's call-by-search flag reads "true", the stored text is put back and searched as soon
 * as the view is built.
 */
package competent.sai.vahini;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Calendar;

public class Search_thought_fragment extends Fragment {
	/**
	 * Raw date strings of the listed rows, index-aligned with the shown thoughts; call() replaces
	 * it on each search that returns rows, and row taps read it.
	 */
	ArrayList<String> acctual_date_arr;
	ListView lv;
	EditText et;
	Button search_btn;
	LinearLayout search;
	SQLiteDatabase db;
	ContentValues cv;
	String dateis;
	DataBaseHelper myDbHelper;
	String chec;
	String[] date_tokens = new String[0];
	Typeface typeface;
	TextView count;
	String month_name;
	int newDate;
	int newMonth;
	int newYear;
	FragmentManager fm;
	FragmentTransaction tr;
	Search_Item_thoght_Frag item_search_thought;
	Global global;

	/**
	 * The framework recreates fragments through a public no-argument constructor, so only the
	 * empty date list is set up here; all view work waits for onCreateView.
	 */
	public Search_thought_fragment() {
		acctual_date_arr = new ArrayList<String>();

	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup container,
			Bundle savedInstanceState) {

		Log.i("onCreateView", "search_thought_fragment");
		View v = inf.inflate(R.layout.search_fragment, container, false);

		// The database is closed in onStop, and call() reopens it before a query when it is
		// closed, so a search run after the fragment restarts still has an open handle.
		db = getActivity().openOrCreateDatabase("database",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);

		global = ((Global) getActivity().getApplicationContext());
		global.setValue(4);

		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"ufonts.com_helvetica_neue_bold.ttf");

		fm = getActivity().getSupportFragmentManager();
		// A row tap begins a transaction and a fragment of its own in place of these.
		tr = fm.beginTransaction();
		item_search_thought = new Search_Item_thoght_Frag();

		count = (TextView) v.findViewById(R.id.count);
		search = (LinearLayout) v.findViewById(R.id.search);
		SharedPreferences sh = getActivity().getSharedPreferences("myPrefs",
				getActivity().MODE_PRIVATE);
		// Theme keys "1" to "6" pick one of six backgrounds, defaulting to "5"; any other stored
		// value leaves the layout's own background.
		String themes = sh.getString("themes", "5");
		if (themes.equals("1")) {
			search.setBackgroundResource(R.drawable.a);
		} else if (themes.equals("2")) {
			search.setBackgroundResource(R.drawable.b);
		} else if (themes.equals("3")) {
			search.setBackgroundResource(R.drawable.c);
		} else if (themes.equals("4")) {
			search.setBackgroundResource(R.drawable.d);
		} else if (themes.equals("5")) {
			search.setBackgroundResource(R.drawable.e);
		} else if (themes.equals("6")) {
			search.setBackgroundResource(R.drawable.f);
		}

		lv = (ListView) v.findViewById(R.id.listview_search);
		search_btn = (Button) v.findViewById(R.id.search_btn_id);
		et = (EditText) v.findViewById(R.id.editText1);

		// Focus and the keyboard are raised at once so the user can type straight away; call()
		// hides the keyboard again before querying.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				call();
			}
		});

		View.OnKeyListener onKey = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					call();
					return true; // consumed.
				}
				return false; // pass on to other listeners.
			}
		};

		// Enter starts the same search as the button; only ACTION_DOWN is handled, so one press
		// does not search twice on the key's down and up events.
		et.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					call();
					return true; // consumed.
				}
				return false; // pass on to other listeners.

			}
		});
		
		// Runs a search at once with the text stored in Global, which each row tap saves, so the
		// list is rebuilt from the query in use at the last tap.
		if(global.getCallBySearch().equalsIgnoreCase("true"))
		{
			et.setText(global.getThought_text().toString());
			call();
		}

		return v;

	}

	@Override
	public void onStart() {

		super.onStart();

		// Paired with activityStop in onStop, so analytics counts the time this screen is started.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {

		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		db.close();
	}

	/**
	 * Reads the query, runs the LIKE search and rebuilds the list, count and tap handling; empty
	 * input only shows a prompt, and any exception while querying or parsing ends with the
	 * no-match toast and leaves the list as it was.
	 */
	public void call() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

		final ArrayList<String> thoughts, date_arr_;
		thoughts = new ArrayList<String>();
		date_arr_ = new ArrayList<String>();

		String text_to_search = et.getText().toString();

		if (text_to_search.length() > 0) {
			try {

				if (!db.isOpen())
					db = getActivity().openOrCreateDatabase("database",
							SQLiteDatabase.CREATE_IF_NECESSARY, null);

				// Each pattern matches the text as a whole word: voiceofgod must hold it between
				// spaces, while goldenquote may equal it or hold it at the start, at the end, or
				// before a final period. For "love", "love %" matches "Love is god", since SQLite
				// LIKE ignores ASCII case. A % or _ in the typed text acts as a wildcard, as it
				// goes in unescaped.
				cursor = db.rawQuery("select * from tbthought where "
						+ "voiceofgod like ? or "
						+ "goldenquote like ? or "
						+ "goldenquote like ? or "
						+ "goldenquote like ? or "
						+ "goldenquote like ? or "
						+ "goldenquote like ? or "
						+ "goldenquote like ?", new String[] {
						"% " + text_to_search + " %",
						text_to_search,
						text_to_search + " ",
						"% " + text_to_search,
						" " + text_to_search,
						text_to_search + " %",
						"% " + text_to_search + "." });

				// With no rows, the list and count are emptied, and the no-match message is shown.
				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					acctual_date_arr = new ArrayList<String>();

					while (!cursor.isAfterLast()) {
						// Column 3 holds a day/month/year string; a value with day "05" and month
						// "03" splits into the tokens "05", "03" and the year.
						dateis = cursor.getString(3).toString();
						String delimiter = "/";
						date_tokens = dateis.split(delimiter);
						// Parsed apart from the chains below, so "3" and "03" both give March for
						// month_name, while the chains accept only two-digit zero-padded tokens; a
						// token that matches no branch leaves newMonth or newDate at its earlier
						// value. A non-numeric month or year throws and ends the search.
						int monthz = Integer.parseInt(date_tokens[1]);

						if (date_tokens[1].equals("01")) {
							newMonth = 1;
						} else if (date_tokens[1].equals("02")) {
							newMonth = 2;
						} else if (date_tokens[1].equals("03")) {
							newMonth = 3;
						} else if (date_tokens[1].equals("04")) {
							newMonth = 4;
						} else if (date_tokens[1].equals("05")) {
							newMonth = 5;
						} else if (date_tokens[1].equals("06")) {
							newMonth = 6;
						} else if (date_tokens[1].equals("07")) {
							newMonth = 7;
						} else if (date_tokens[1].equals("08")) {
							newMonth = 8;
						} else if (date_tokens[1].equals("09")) {
							newMonth = 9;
						} else if (date_tokens[1].equals("10")) {
							newMonth = 10;
						} else if (date_tokens[1].equals("11")) {
							newMonth = 11;
						} else if (date_tokens[1].equals("12")) {
							newMonth = 12;
						}

						if (date_tokens[0].equals("01")) {
							newDate = 1;
						} else if (date_tokens[0].equals("02")) {
							newDate = 2;
						} else if (date_tokens[0].equals("03")) {
							newDate = 3;
						} else if (date_tokens[0].equals("04")) {
							newDate = 4;
						} else if (date_tokens[0].equals("05")) {
							newDate = 5;
						} else if (date_tokens[0].equals("06")) {
							newDate = 6;
						} else if (date_tokens[0].equals("07")) {
							newDate = 7;
						} else if (date_tokens[0].equals("08")) {
							newDate = 8;
						} else if (date_tokens[0].equals("09")) {
							newDate = 9;
						} else if (date_tokens[0].equals("10")) {
							newDate = 10;
						} else if (date_tokens[0].equals("11")) {
							newDate = 11;
						} else if (date_tokens[0].equals("12")) {
							newDate = 12;
						} else if (date_tokens[0].equals("13")) {
							newDate = 13;
						} else if (date_tokens[0].equals("14")) {
							newDate = 14;
						} else if (date_tokens[0].equals("15")) {
							newDate = 15;
						} else if (date_tokens[0].equals("16")) {
							newDate = 16;
						} else if (date_tokens[0].equals("17")) {
							newDate = 17;
						} else if (date_tokens[0].equals("18")) {
							newDate = 18;
						} else if (date_tokens[0].equals("19")) {
							newDate = 19;
						} else if (date_tokens[0].equals("20")) {
							newDate = 20;
						} else if (date_tokens[0].equals("21")) {
							newDate = 21;
						} else if (date_tokens[0].equals("22")) {
							newDate = 22;
						} else if (date_tokens[0].equals("23")) {
							newDate = 23;
						} else if (date_tokens[0].equals("24")) {
							newDate = 24;
						} else if (date_tokens[0].equals("25")) {
							newDate = 25;
						} else if (date_tokens[0].equals("26")) {
							newDate = 26;
						} else if (date_tokens[0].equals("27")) {
							newDate = 27;
						} else if (date_tokens[0].equals("28")) {
							newDate = 28;
						} else if (date_tokens[0].equals("29")) {
							newDate = 29;
						} else if (date_tokens[0].equals("30")) {
							newDate = 30;
						} else if (date_tokens[0].equals("31")) {
							newDate = 31;
						}

						newYear = Integer.parseInt(date_tokens[2]);

						String DAY = "";
						Calendar c1 = Calendar.getInstance();
						// Calendar months are zero-based, so newMonth 3 is set as 2, which is
						// March, before the weekday is read.
						c1.set(newYear, newMonth - 1, newDate);

						if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
							DAY = "Sunday";
						} else if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
							DAY = "Monday";
						} else if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
							DAY = "Tuesday";
						} else if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
							DAY = "Wednesday";
						} else if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
							DAY = "Thursday";
						} else if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
							DAY = "Friday";
						} else if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
							DAY = "Saturday";
						}

						// A month outside 1 to 12 leaves month_name at its value from an earlier
						// row.
						switch (monthz) {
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

						// thoughts dated on a Sunday are left out
						if (DAY.equals("Sunday")) {

						} else {
							// The three lists are appended together, so one index names the same
							// row in each; the tap handler and the adapter rely on this.
							thoughts.add(cursor.getString(4).toString());
							acctual_date_arr.add(dateis.toString());
							// The label is the day token, the month name and the year, for example
							// "05 March" followed by the year.
							date_arr_.add(date_tokens[0] + " " + month_name
									+ " " + date_tokens[2]);
						}

						cursor.moveToNext();

					}

					// The count covers rows kept after the Sunday skip, which can be fewer than
					// the cursor returned.
					if (date_arr_.size() <= 1) {
						
						
						count.setText(String
								.valueOf(String.valueOf(thoughts.size())
										.toString()) + " Thoughts found");
					
					} else {
						count.setText(String
								.valueOf(String.valueOf(thoughts.size())
										.toString()) + " Thoughts found");
					}
					
				
					ItemAdapterNew adapter = new ItemAdapterNew(getActivity(),
							R.layout.search, thoughts, date_arr_);

					lv.setAdapter(adapter);
					
					lv.setOnScrollListener(new AbsListView.OnScrollListener() {
						
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							if(scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE)
							{
								// Redrawing the visible rows when scrolling stops reruns getView,
								// which rereads the font preference.
								lv.invalidateViews();
							}
							
						}
						
						@Override
						public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
							
						}
					});
										
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							// The current query text is saved to Global before leaving, so this
							// screen can search it again when it is next created with the flag
							// set.
							String data = et.getText().toString();
							global.setThought_text(data);
							
							try {
								// arg2 is the tapped position; the next fragment gets that row's
								// formatted date, text and raw date, plus the full text and
								// raw-date lists. Any exception here is swallowed, so a failed tap
								// leaves this screen in place.
								Bundle send_data = new Bundle();
								send_data.putString("facebook_date",
										date_arr_.get(arg2));
								send_data.putString("thought",
										thoughts.get(arg2));
								send_data.putString("date_arr",
										acctual_date_arr.get(arg2));
								send_data.putStringArrayList("thought_arrayList", thoughts);
								send_data.putStringArrayList("date_arrayList", acctual_date_arr);
								item_search_thought = new Search_Item_thoght_Frag();
								item_search_thought.setArguments(send_data);
								tr = fm.beginTransaction();
								tr.setCustomAnimations(R.anim.anim_in,
										R.anim.anin_left_out);
								tr.replace(R.id.content, item_search_thought);
								tr.commit();
							} catch (Exception e) {

							}
						}
					});

				} else {
					count.setText("0 Thoughts found");
					lv.setAdapter(new ItemAdapterNew(getActivity(),
							R.layout.search, thoughts, date_arr_));
					Toast.makeText(getActivity(),
							"No match found. Sorry for inconveince..",
							Toast.LENGTH_LONG).show();
				}
				// The rows are already copied into the lists the adapter holds, so the cursor is
				// no longer needed.
				cursor.close();
			} catch (Exception e) {
				Toast.makeText(getActivity(),
						"No match found. Sorry for inconveince..",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), "Please enter some text!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared across searches: each call() assigns a fresh cursor from its query.
	 */
	Cursor cursor;

	/**
	 * Binds each thought and its formatted date into one row, using the two lists passed at
	 * construction, which must have the same length.
	 */
	class ItemAdapterNew extends ArrayAdapter<String> {
		ArrayList<String> thought_ = new ArrayList<String>();
		ArrayList<String> date_arr_ = new ArrayList<String>();
		TextView numberz, thought, date;
		Context context;
		Button delete;
		ListView lv;
		View rowView;
		String thought_item, date_item;
		String date_text;
		TextView textView;
		String[] date_tokens;
		String month_name;

		public ItemAdapterNew(Context context, int textViewResourceId,
				ArrayList<String> thought, ArrayList<String> date_arr_) {
			super(context, textViewResourceId, thought);
			this.context = context;
			this.thought_ = thought;
			this.date_arr_ = date_arr_;
		}

		/**
		 * A fresh row is inflated on every call and the font preference is read each time, so a
		 * changed font shows on the next redraw.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = li.inflate(R.layout.custum_row_view_fragment, parent,
					false);
			thought = ((TextView) rowView.findViewById(R.id.textthought));
			date = ((TextView) rowView.findViewById(R.id.textdate));

			ArrayList<String> numberz_arr = new ArrayList<String>();

			for (int i = 0; i <= thought_.size(); i++) {
				numberz_arr.add(String.valueOf(i + 1));
			}

			thought_item = thought_.get(position).toString();
			date_item = date_arr_.get(position).toString();
			thought.setText(thought_item);
			date.setText(date_item);

			SharedPreferences sh = getActivity().getSharedPreferences(
					"myPrefs", getActivity().MODE_PRIVATE);
			String themes = sh.getString("themes", "5");

			// Font keys "1" to "6" choose an asset typeface for the thought text only, defaulting
			// to "4"; any other value keeps the layout's typeface. The typeface file is loaded
			// again for every row drawn.
			String font = sh.getString("font", "4");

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

			return rowView;
		}

		@Override
		public int getPosition(String item) {
			return super.getPosition(item);
		}
	}
}
