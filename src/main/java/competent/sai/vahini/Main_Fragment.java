/*
 * An activity that puts a sliding side menu beside a content area, which shows one fragment at a
 * time. onCreate measures the screen to size the menu, stores the width in Global, adds the first
 * fragment and opens the local SQLite database "database", which the other methods share through
 * the db field. Menu taps reach onItemClick, which swaps the content fragment, opens another
 * activity, or on Refresh compares today's date with the stored "current_date" and may start
 * DownloadWebPageTask. That task adds downloaded thoughts and stories to tbthought and tbstory,
 * saves their row counts in shared preferences, then shows the home fragment again. onBackPressed
 * picks the next screen from a code read from Global, and goToStory looks up a story row before
 * moving to MainFragment_2.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import shared.ui.actionscontentview.ActionsContentView;

/**
 * The activity registers itself in onCreate as the click listener for the side menu list, so menu
 * taps arrive in onItemClick.
 */
public class Main_Fragment extends FragmentActivity implements AdapterView.OnItemClickListener {
	TextView thought_text;
	ArrayList<String> menu_item_names;
	LinearLayout top_header, main_realtive;
	FragmentTransaction tr, tr2;
	FragmentManager fm;
	SQLiteDatabase db;
	Cursor cursor;
	/**
	 * sizeT and sizeS hold the row counts of tbthought and tbstory worked out in the background
	 * task. storySize and maxSize hold the first column of the matched story row saved by
	 * goToStory.
	 */
	int width1, height1, size = 0, sizeT, sizeS, maxSize1, maxSize = 0,
			storySize;
	Global global;
	Intent i;
	Display display;
	Typeface typeface;
	/**
	 * goToStory replaces this with the calendar held by Global before reading the week and year.
	 */
	Calendar c1 = Calendar.getInstance();
	Dialog date_dialog, u_dialog, re_dialog;
	SharedPreferences defaul;
	/**
	 * date_2 is the stored "current_date" value and date is today's date as built in the Refresh
	 * branch. The two strings are compared to decide whether a download is needed.
	 */
	String date_2, date;
	First_Frag_screen f1;
	FAV_thought_frag fav_thought;
	About_fragment about_frag;
	/**
	 * Fragment.instantiate is called with entries picked by index in onBackPressed, onItemClick
	 * and onPostExecute. Index 2 is the home screen, 1 is favourites, 4 is search, 6 is settings
	 * and 0 is about, so reordering this array changes where those paths lead.
	 */
	final String fragments[] = {
			"competent.sai.vahini.About_fragment",
			"competent.sai.vahini.FAV_thought_frag",
			"competent.sai.vahini.First_Frag_screen",
			"competent.sai.vahini.Help_Fragment",
			"competent.sai.vahini.Search_thought_fragment",
			"competent.sai.vahini.Search_Item_thoght_Frag",
			"competent.sai.vahini.Setting_fragments",
			"competent.sai.vahini.Help_with_viewpager", };

	/** The view actions content view. */
	private ActionsContentView viewActionsContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		defaul = PreferenceManager.getDefaultSharedPreferences(this);
		// If "current_date" has never been written, this default is what Refresh compares against,
		// so the download path is taken unless today formats to exactly this string.
		date_2 = defaul.getString("current_date", "01/1/2001");
		thought_text = (TextView) findViewById(R.id.thought_text);

		typeface = Typeface.createFromAsset(getAssets(), "TrajanPro-Regular.ttf");
		thought_text.setTypeface(typeface);

		// Display.getSize needs API level 13 or later, so older devices fall back to getWidth and
		// getHeight; both paths fill width1 and height1.
		if (Build.VERSION.SDK_INT > 12) {
			Display display = getWindowManager().getDefaultDisplay();
			Point screenSize = new Point();
			display.getSize(screenSize);
			width1 = screenSize.x;
			height1 = screenSize.y;
			System.out.println("width:-" + width1);
			Log.i("width", "" + width1);
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			width1 = display.getWidth(); // deprecated
			height1 = display.getHeight();
			System.out.println("width:-" + width1);
			Log.i("width", "" + width1);
		}
		viewActionsContentView = (ActionsContentView) findViewById(R.id.actionsContentView);
		viewActionsContentView.setSwipingType(1);
		viewActionsContentView.setSpacingType(1);
		// The menu spacing is chosen from the screen width in pixels. For example, 360 falls in
		// the 320–479 band and gets 100, 720 gets 200, and 1080 or more gets 300.
		if (width1 < 320) {
			viewActionsContentView.setSpacingWidth(80);
			Log.i("height1<320", "height1<480");
			System.out.println("height1<480");
		} else if (width1 >= 320 && width1 < 480) {
			viewActionsContentView.setSpacingWidth(100);
			Log.i("width1 >= 320", "height1 < 480");
		} else if (width1 >= 480 && width1 < 720) {
			viewActionsContentView.setSpacingWidth(150);
			Log.i("width1 >= 480", "height1 < 720");
		} else if (width1 >= 720 && width1 < 1080) {
			viewActionsContentView.setSpacingWidth(200);
			Log.i("width1 >= 720", "width1 >= 720");
		} else if(width1>=1080){
			viewActionsContentView.setSpacingWidth(300);
			Log.i("width1 >= 720", "width1 >= 720");
		}else {
			viewActionsContentView.setSpacingWidth(120);
			Log.i("else part", "uu");
		}

		viewActionsContentView.setShadowWidth(20);
		viewActionsContentView.setShadowVisible(true);
		viewActionsContentView.setSwipingEdgeWidth(10);
		main_realtive = (LinearLayout) findViewById(R.id.main_relative);
		global = (Global) getApplicationContext();
		// The measured width is stored on the application-wide Global object so that code outside
		// this activity can read it.
		global.setWidth(width1);
		f1 = new First_Frag_screen();
		fav_thought = new FAV_thought_frag();
		about_frag = new About_fragment();
		menu_item_names = new ArrayList<String>();
		
		  // The order of these names must match the icon array in ListItemAdapetr and the position
		  // numbers tested in onItemClick; for example, position 3 is Refresh.
		  menu_item_names.add("Home");
		  menu_item_names.add("Favourites"); menu_item_names.add("Settings");
		  menu_item_names.add("Refresh"); menu_item_names.add("About Us");
		  menu_item_names.add("How To");

		ListView viewActionsList = (ListView) findViewById(R.id.actions);
		viewActionsList.setAdapter(new ListItemAdapetr(this, menu_item_names));
		viewActionsList.setOnItemClickListener(this);
		fm = getSupportFragmentManager();
		tr = fm.beginTransaction();
		tr2 = fm.beginTransaction();
		
		// The first fragment is added once here. Every later navigation uses replace on the same
		// R.id.content container, so only one content fragment is shown at a time.
		tr.add(R.id.content, f1);
		tr.commit();

		// goToStory uses this handle, and DownloadWebPageTask reassigns the same db and cursor
		// fields when it reopens the database.
		db = openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
		String themes = settings.getString("themes", "5");

			// Theme selection currently has no visible effect here
			if (themes.equals("1")) {
			} else if (themes.equals("2")) {
			} else if (themes.equals("3")){
			}else if (themes.equals("4")) {
			}else if (themes.equals("5")) {
			}else if (themes.equals("6")) {
			}else if (themes.equals("7")) {
			}else if (themes.equals("8")) {
			}

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Handler is created on the main thread, so the posted runnable runs there and may
		// touch the TextView. The header text is set 10000 ms after each resume, and every resume
		// posts another runnable.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {

			public void run() {
				thought_text.setText("Sai Vahini");
			}
		}, 10000);
	}

	/**
	 * The public method that takes a single View has the form Android uses for android:onClick
	 * handlers. It toggles between the side menu and the content.
	 */
	public void onActionsButtonClick(View view) {
		if (viewActionsContentView.isActionsShown())
			viewActionsContentView.showContent();
		else
			viewActionsContentView.showActions();
	}

	/**
	 * The week is WEEK_OF_YEAR minus one from Global's calendar; for example, week 15 gives 14,
	 * and the query then matches WEEK '14' and the calendar's year. A result of 0 first looks up
	 * the row whose STORYNO equals Global's story date and takes its week from there. The matched
	 * row's first column is saved as "size_latest_story" before MainFragment_2 starts.
	 */
	public void goToStory(View view) {
		
		c1=global.getCalender();
		int week=c1.get(Calendar.WEEK_OF_YEAR)-1;

		String story_date = global.getStory_Date();
		if (week==0) {
			
			try {
				Log.i("week==0", "" + story_date);
				cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE STORYNO=?",
						new String[] { String.valueOf(story_date) });
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						// Column index 2 is read as the week, so this relies on the column order
						// of TBSTORY.
						week = cursor.getInt(2);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("week==01", "" + week);
			// The year still comes from c1 even when the week was taken from the looked-up row.
			cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='" + week
					+ "'AND YEAR='" + c1.get(Calendar.YEAR) + "'", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					try {
						cursor.moveToFirst();
						storySize = cursor.getInt(0);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Log.i("Main_Fragment_week", "" + week);
			cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='" + week
					+ "'AND YEAR='" + c1.get(Calendar.YEAR) + "'", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					try {
						cursor.moveToFirst();
						storySize = cursor.getInt(0);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// When no row matches, storySize keeps whatever value it held before (0 at first), and
		// that value is what gets saved.
		maxSize = storySize;
		SharedPreferences shared_story = getSharedPreferences("size_story",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor shared_editor = shared_story.edit();
		shared_editor.putInt("size_latest_story", maxSize);
		shared_editor.commit();
		i = new Intent(Main_Fragment.this, MainFragment_2.class);
		startActivity(i);
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		// Finishing removes this activity, so pressing back in MainFragment_2 does not return
		// here.
		finish();
		
	}

	@Override	
	public void onBackPressed() {

		// value is a screen code read from Global. Code 1 asks whether to exit; 3 goes to
		// favourites, 5 to search and 9 to settings; 2, 4, 6, 7 and 8 go to the home fragment.
		// Code 0, or any code outside 0–9, does nothing.
		int value = global.getValue();
		int count = fm.getBackStackEntryCount();
		Log.i("count", "" + count);
		Log.i("count", "" + value);
		// super.onBackPressed is never called, so back never closes the activity by itself; only
		// "yes" in the exit dialog calls finish.
		if (value == 0) {
			
		} else if (value == 1) {
			date_dialog = new Dialog(Main_Fragment.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			date_dialog.setContentView(R.layout.exit_dialog);
			TextView yes = (TextView) date_dialog.findViewById(R.id.yes);
			TextView no = (TextView) date_dialog.findViewById(R.id.no);

			TextView date = (TextView) date_dialog.findViewById(R.id.date);
			date.setTypeface(typeface);
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					date_dialog.dismiss();
				}
			});
			WindowManager.LayoutParams lp = date_dialog.getWindow()
					.getAttributes();
			// A dim amount of 0.80 darkens the screen behind the fullscreen translucent dialog
			// while it is shown.
			lp.dimAmount = 0.80f;
			date_dialog.getWindow().setAttributes(lp);
			date_dialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			date_dialog.setCanceledOnTouchOutside(true);
			date_dialog.show();
			date_dialog.setCancelable(true);
			// With no cancel listener, a touch outside the dialog or the back key only dismisses
			// it.
			date_dialog.setOnCancelListener(null);

			// The menu is closed so the dialog sits over the content rather than the open menu.
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();

		}

		else if (value == 2) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			// Back navigation uses these enter and exit animations, unlike the menu-driven
			// replaces in onItemClick, which have none.
			tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[2]);
			tr.replace(R.id.content, fr);
			tr.commit();

			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		}

		else if (value == 3) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[1]);
			tr.replace(R.id.content, fr);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		} else if (value == 4) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[2]);
			tr.replace(R.id.content, fr);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		} else if (value == 5) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[4]);
			tr.replace(R.id.content, fr);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		} else if (value == 6) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[2]);
			tr.replace(R.id.content, fr);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		} else if (value == 7) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[2]);
			tr.replace(R.id.content, fr);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		} else if (value == 8) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[2]);
			tr.replace(R.id.content, fr);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		} else if (value == 9) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[6]);
			tr.replace(R.id.content, fr);
			tr.commit();

			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
			long arg3) {
		// postion is the row index in menu_item_names, so each branch must stay in step with that
		// list's order.
		if (postion == 0) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[2]);
			tr.replace(R.id.content, fr);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();

		} else if (postion == 1) {
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			// Favourites reuses the single FAV_thought_frag made in onCreate instead of creating a
			// new instance.
			tr.replace(R.id.content, fav_thought);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		}  else if (postion == 2) {
			// Global's thought/story flag is set to "thought" before the settings fragment opens;
			// the About and How To branches do the same.
			global.setThought_Story("thought");
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[6]);
			tr.replace(R.id.content, fr);
			tr.commit();
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		} else if (postion == 3) {
			// Today's date is built as day/month/year, with only the day padded to two digits and
			// the 0-based Calendar.MONTH raised by one. For example, day 5 with MONTH 2 in year Y
			// gives "05/3/Y". It must match the format stored under "current_date" for the
			// comparison below to succeed.
			Calendar ca1 = Calendar.getInstance();
			int iDay = ca1.get(Calendar.DAY_OF_MONTH);
			int iMonth = ca1.get(Calendar.MONTH);
			int iYear = ca1.get(Calendar.YEAR);

			System.out.println("Day :" + iDay + "/" + (iMonth+1) + "/" + iYear);
			
			if (iDay<=9) {
				date = "0"+iDay + "/" + (iMonth+1) + "/" + iYear;
			}else {
				
				date = iDay + "/" + (iMonth+1) + "/" + iYear;
			}
			

			// A trimmed, case-insensitive match means the data is current, so no download happens
			// and the home fragment is shown.
			if (date.trim().equalsIgnoreCase(date_2.trim())) {
				Log.i("Webservice not called", "false");
				fm = getSupportFragmentManager();
				tr = fm.beginTransaction();
				Fragment fr = Fragment.instantiate(Main_Fragment.this,
						fragments[2]);
				tr.replace(R.id.content, fr);
				tr.commit();

			} else {
				try {
					final ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// The device counts as offline only when neither Wi-Fi nor mobile data is
					// connected or connecting; in that case a dialog offers to open the system
					// settings.
					if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
							.getState() != NetworkInfo.State.CONNECTED
							&& conMgr.getNetworkInfo(
									ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTING
							&& conMgr
									.getNetworkInfo(
											ConnectivityManager.TYPE_MOBILE)
									.getState() != NetworkInfo.State.CONNECTED
							&& conMgr
									.getNetworkInfo(
											ConnectivityManager.TYPE_MOBILE)
									.getState() != NetworkInfo.State.CONNECTING) {

						u_dialog = new Dialog(
								Main_Fragment.this,
								android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
						u_dialog.setContentView(R.layout.updation_dialog);
						TextView yes = (TextView) u_dialog
								.findViewById(R.id.settingsz);
						TextView no = (TextView) u_dialog
								.findViewById(R.id.cancel);
						yes.setOnClickListener(new View.OnClickListener() {
							public void onClick(final View view) {
								// This opens the device's Settings screen with request code 0.
								startActivityForResult(new Intent(
										Settings.ACTION_SETTINGS), 0);
							}
						});
						no.setOnClickListener(new View.OnClickListener() {
							public void onClick(final View view) {
								u_dialog.dismiss();
							}
						});
						WindowManager.LayoutParams lp = u_dialog.getWindow()
								.getAttributes();
						lp.dimAmount = 0.80f;
						u_dialog.getWindow().setAttributes(lp);
						u_dialog.getWindow().addFlags(
								WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						u_dialog.setCanceledOnTouchOutside(true);
						u_dialog.show();
						u_dialog.setCancelable(true);
						u_dialog.setOnCancelListener(null);

					} else {

						// The "" argument is passed into doInBackground, which does not read its
						// parameters.
						DownloadWebPageTask downloadWebPageTask = new DownloadWebPageTask();
						downloadWebPageTask.execute("");
					}
				} catch (Exception ex) {

				}
			}
			// The menu is closed on every Refresh outcome: the home fragment, the offline dialog
			// or a started download.
			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		} else if (postion == 4) {
			global.setThought_Story("thought");
			fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			Fragment fr = Fragment.instantiate(Main_Fragment.this,
					fragments[0]);
			tr.replace(R.id.content, fr);
			tr.commit();

			if (viewActionsContentView.isActionsShown())
				viewActionsContentView.showContent();
		}else if (postion == 5) {
			global.setThought_Story("thought");
			// How To opens a separate activity with its own animation and finishes this one
			// instead of swapping a fragment.
			Intent i1=new Intent(Main_Fragment.this,Help_with_viewpager.class);
			startActivity(i1);
			overridePendingTransition(R.anim.anim_in, R.anim.anin_left_out);
			finish();
		}
	}

	/**
	 * The adapter pairs each menu name with the icon at the same position. The icon array has six
	 * entries, so the name list must not grow past six.
	 */
	class ListItemAdapetr extends BaseAdapter {

		Context c;
		LayoutInflater inflater;
		int[] image = new int[] { R.drawable.home, R.drawable.fillstar,R.drawable.setting,
				R.drawable.ref, R.drawable.groove, R.drawable.question};
		ArrayList<String> menu_item_names;

		ListItemAdapetr(Context c, ArrayList<String> menu_item_names) {
			this.c = c;
			this.menu_item_names = menu_item_names;
			inflater = LayoutInflater.from(c);

		}

		@Override
		public int getCount() {
			return menu_item_names.size();
		}

		@Override
		public Object getItem(int position) {
			return menu_item_names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is filled only when a row is inflated fresh; recycled rows replace it
			// with the holder stored in their tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.legt_menu_items, null);
				holder.left_item_image = (ImageView) convertView
						.findViewById(R.id.left_item_image);
				holder.left_item_text = (TextView) convertView
						.findViewById(R.id.left_item_text);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			holder.left_item_text.setText(menu_item_names.get(position));
			holder.left_item_image.setImageResource(image[position]);

			return convertView;
		}
	}

	class ViewHolder {
		ImageView left_item_image;
		TextView left_item_text;
	}

	/**
	 * Runs the Refresh download. onPreExecute shows a progress dialog, doInBackground counts rows
	 * and inserts downloaded thoughts and stories, and onPostExecute returns the screen to the
	 * home fragment.
	 */
	class DownloadWebPageTask extends AsyncTask<Object, Object, Object> {
		protected ProgressDialog progressDialog;

		@SuppressLint("NewApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is indeterminate and cannot be cancelled by the user. The
			// handler below closes it after 50000 ms, and onPostExecute closes it when the task
			// finishes.
			progressDialog = ProgressDialog.show(Main_Fragment.this,
					"Updating", "Sai Vahini will update after some time.", true,
					false);
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				public void run() {
					progressDialog.dismiss();
				}
			};
			handler.postDelayed(runnable, 50000);
		}

		@Override
		protected Object doInBackground(Object... params) {

			db = openOrCreateDatabase("database",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			
			try {
				db = openOrCreateDatabase("database",
						SQLiteDatabase.CREATE_IF_NECESSARY, null);
				// Rows are counted by walking the cursor; this count is what gets passed to
				// XMLfunctionsThoughts.getXML.
				cursor = db.rawQuery("select * from tbthought", null);
				sizeT = 0;
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						while (cursor.isAfterLast() == false) {
							sizeT = sizeT + 1;
							cursor.moveToNext();
						}

					}
				}
				String xml = XMLfunctionsThoughts.getXML(sizeT);
				Document doc = XMLfunctionsThoughts.XMLfromString(xml);
				XMLfunctionsThoughts.numResults(doc);
				NodeList nodes = doc.getElementsByTagName("item");
				// One ContentValues object is reused for all items. Each pass overwrites the same
				// four keys, so each insert carries only the current item's values.
				ContentValues cv = new ContentValues();
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					cv.put("volno", XMLfunctionsThoughts.getValue(e, "volno"));
					cv.put("thoughtNo",
							XMLfunctionsThoughts.getValue(e, "thoughtNo"));
					cv.put("date", XMLfunctionsThoughts.getValue(e, "date"));
					cv.put("voiceOfGod",
							XMLfunctionsThoughts.getValue(e, "voiceOfGod"));
					db.insert("tbthought", null, cv);

				}
				// The table is counted again after the inserts, and that total is saved as
				// "size_latest" in the "size_thought" preferences.
				db = openOrCreateDatabase("database",
						SQLiteDatabase.CREATE_IF_NECESSARY, null);
				cursor = db.rawQuery("select * from tbthought", null);
				sizeT = 0;
				if (cursor != null) {
					if (cursor.getCount() > 0) {

						cursor.moveToFirst();

						while (cursor.isAfterLast() == false) {
							sizeT = sizeT + 1;
							cursor.moveToNext();
						}
					}
				}
				SharedPreferences myPrefs = getSharedPreferences("size_thought",
						MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				prefsEditor.putInt("size_latest", sizeT);
				prefsEditor.commit();
				db = openOrCreateDatabase("database",
						SQLiteDatabase.CREATE_IF_NECESSARY, null);
				try {

					cursor = db.rawQuery("select * from tbstory", null);
					sizeS = 0;
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();

							while (cursor.isAfterLast() == false) {
								sizeS = sizeS + 1;
								cursor.moveToNext();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The current story row count is passed to XMLfunctionsStories.getXML.
				maxSize1 = sizeS;
				String storyXml = XMLfunctionsStories.getXML(maxSize1);
				Document storyDoc = XMLfunctionsStories.XMLfromString(storyXml);
				int storyResults = XMLfunctionsStories.numResults(storyDoc);
				// Check for errors
				if (storyResults <= 0) {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"Already up to date!", Toast.LENGTH_LONG).show();
						}
					});
				}

				NodeList storyNodes = storyDoc.getElementsByTagName("item");
				ContentValues storyValues = new ContentValues();
				// After each story insert the table is recounted and "size_latest_story" is
				// rewritten, so when the loop ends the preference holds the final count. If there
				// are no items, the preference is left as it was.
				for (int i = 0; i < storyNodes.getLength(); i++) {
					Element e = (Element) storyNodes.item(i);
					storyValues.put("storyno",
							XMLfunctionsStories.getValue(e, "StoryNO"));
					storyValues.put("week",
							XMLfunctionsStories.getValue(e, "Week"));
					storyValues.put("year",
							XMLfunctionsStories.getValue(e, "Year"));
					storyValues.put("subject",
							XMLfunctionsStories.getValue(e, "subject"));
					storyValues.put("story",
							XMLfunctionsStories.getValue(e, "storypath"));
					db.insert("tbstory", null, storyValues);
					try {
						cursor = db.rawQuery("select * from tbstory", null);
						if (cursor != null) {
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();
								// sizeS is reset only inside the count-above-zero check, so an
								// empty result leaves the earlier count in place.
								sizeS = 0;
								while (cursor.isAfterLast() == false) {
									sizeS = sizeS + 1;
									cursor.moveToNext();
								}
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					

					SharedPreferences shared_story = getSharedPreferences(
							"size_story", Context.MODE_PRIVATE);
					SharedPreferences.Editor shared_editor = shared_story.edit();
					shared_editor.putInt("size_latest_story", sizeS);
					shared_editor.commit();
				}

			} catch (Exception e) {

			}

			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// onPostExecute runs on the UI thread, so it can dismiss the dialog and commit the
				// fragment change directly.
				progressDialog.dismiss();
				fm = getSupportFragmentManager();
				tr = fm.beginTransaction();
				Fragment fr = Fragment.instantiate(Main_Fragment.this,
						fragments[2]);
				tr.replace(R.id.content, fr);
				tr.commit();
				if (viewActionsContentView.isActionsShown())
					viewActionsContentView.showContent();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

}
