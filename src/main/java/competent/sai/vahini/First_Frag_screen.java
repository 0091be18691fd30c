/*
 * Shows one thought at a time from the local SQLite table tbthought, chosen by the row `_ID` held
 * in the field size. Swipes step size up or down, a double tap jumps to the newest counted row, a
 * shake picks a random row, and the date picker moves to the row whose date matches. After each
 * move the code reads the row's "dd/MM/yyyy" date to fill the header and weekday, and checks
 * tbfavthought to set the favourite icon. On a Sunday a story from tbstory, chosen by week of year
 * and year, replaces the thought. onCreateView must run first; onResume then reopens the database
 * closed by onStop, restores size from preferences and applies the text size, font and theme,
 * while a nested AsyncTask can add rows from XML.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.navdrawer.SimpleSideDrawer;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves as its own listener for clicks, accelerometer events, list item clicks, touches and
 * text-to-speech start-up; swipes and double taps are handled in the gestureListener field
 * instead. Most state lives in fields shared between these callbacks, so a handler that changes
 * size is expected to also refresh calendar, newDAY and the favourite icon, the way onFling does.
 */
public class First_Frag_screen extends Fragment implements View.OnClickListener,
		SensorEventListener, AdapterView.OnItemClickListener,
		View.OnTouchListener, TextToSpeech.OnInitListener {

	public static final String PREF_FILE_NAME="PrefFile";
	boolean firsttime=true;
	String[] favrt = {  "Set as Favourite"};
	/**
	 * Shared by every query in the class and replaced on each rawQuery. Code that reads it later,
	 * such as setTextOnShaking after a delay, gets whichever query ran last, so no other query may
	 * run between the one that sets it up and that read.
	 */
	Cursor cursor;
	ContentValues cv;
	private DatePickerDialog.OnDateSetListener mDateSetListener;
	/**
	 * The _ID of the tbthought row on screen. Swipes move it by one, a shake picks it at random, a
	 * double tap sets it to total_size and the date picker sets it from the matched row; updateT,
	 * updateT1, call and the shake path then query the row WHERE _ID=size.
	 */
	int size=0;
	boolean sec=true;
	DataBaseHelper myDbHelper;
	/**
	 * Upper bound for left swipes and for the random pick on a shake. onCreateView takes it from
	 * the launching intent's id_size extra, falling back to the row count, and a double tap below
	 * the newest row raises it to total_size.
	 */
	int maxSize=0;
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> map = new HashMap<String, String>();
	private SimpleSideDrawer mNav ;
	LinearLayout lay, desk1, date_frag, go_to_story_linear, shortcut_back;
	ImageView favbtn, search, share_shortcut, arrow;
	ImageView favBtnTog;
	ImageView colomn_11, colomn_12, colomn_13, colomn_21, colomn_22,
			colomn_23, colomn_31, colomn_32, colomn_33;
	TextView first, second, third,  fourth, forward, day_name, date_, share,
			story_right, animated_text;
	View v_line2, v_line1, v_r1, v_r21, v_r22, v_r23, v_r24, v_r3;
	int margin;
	int set_size;
	int screen_width;
	TextView view1;
	int ninetypercent;
	int tenpercent;
	LinearLayout menu_left_linear, abt_container, sett_container,
			ref_container, fav_container, how_container;
	DateFormat f2;
	/**
	 * total_size is the tbthought row count taken in onCreateView, and a double tap jumps to it;
	 * sizeT and sizeS are the counts DownloadWebPageTask takes.
	 */
	int sizeT, sizeS,total_size;
	Global global;
	RelativeLayout desk;
	LinearLayout thought_layout_second, thought_layout;
	/**
	 * Set to 1 by a double tap so updatethought loads row total_size; at 0 it loads row maxSize.
	 */
	int call_by_tap=0;
	String[] date_tokens;
	private TextView mDateDisplay;
	TextView date_tv,thought_tv;
	private TextView weekday ;
	TextView scrollView;
	String temp_date;
	int count;
	int maxSize1; 
	//..............for date picker
    int mYear;
    int mMonth;
    int mDay;
    
    /**
     * Class names handed to Fragment.instantiate; the search icon opens the first entry.
     */
    final String [] fragments = {"competent.sai.vahini.Search_thought_fragment"};
	
    static final int DATE_DIALOG_ID = 0;
	/**
	 * newDate, newMonth and newYear hold the numbers parsed from the row's date by call() and
	 * callForShaking(); newMonth is 1-based and is lowered by one when it is set on calendar.
	 */
	int day,newDay,noOfDays,newDate,newMonth,newYear;
	long lasttime;
	int share_show=0;
	 private SensorManager sensorManager;
		private long lastUpdate;
	String tempStringResult;
	String eng_style;
	/**
	 * newDAY holds the weekday name of the date on screen. When it is "Sunday", sharing does
	 * nothing, the favourite button only shows its off icon, and updateT, updateT1 and call load a
	 * story from tbstory instead of a thought.
	 */
	String DAY,newDAY,global_date,newDat,delete_text;
	Timer timer;
	String dMonth;
	StringBuilder ss;
	Calendar calendar;
    String month_name, month_full_name;
	Date d;
    Runnable timepass;
	ProgressDialog mProgressDialog;
	   public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	   private static final int SIMPLE_NOTFICATION_ID = 0;
	   NotificationManager mNotificationManager;
	   Notification notification;
	   Notification notifyDetails;
	   /**
	    * Checked in onCreateView and at the start of onResume; the later check in onResume uses a
	    * local of the same name read from the "notification" preference.
	    */
	   boolean notification1;
	   Intent notifyIntent;
	   Long alarmMillis;
	   int result;
	   TextToSpeech mTts ;
	   String  thought_date;

	/**
	 * Ids handled by onCreateDialog2, next to DIALOG_DOWNLOAD_PROGRESS, which is 0.
	 */
	static final int INTERNET_DIALOG_ID = 1000;
	static final int RESTART_DIALOG_ID = 1001;
	Dialog u_dialog, re_dialog;
	Dialog date_dialog;
	
	SharedPreferences.Editor wprefsEditor;
	SharedPreferences myWelPrefs;
	SharedPreferences sharedPreferences;
	Typeface typeface;
	Dialog layer_dialog;
	AnimationDrawable frameAnimation, frameAnimation2;
	SharedPreferences default_pref;
	int value_s;
	float seek_value;
	SharedPreferences.Editor prefsEditor;
	String NotificationText;
	SQLiteDatabase db;
	String clicked, linkzz, notiDate, titlezz;
	ViewFlipper flipper;
	Button mOpenButton;
	int progress_S;
	Uri uri;
	
	
	/**
	 * Builds the screen and wires its handlers in an order the later steps rely on: layout sizes,
	 * TTS, the first-launch welcome dialog, view lookups, swipe thresholds, the database, the row
	 * count that sets size, maxSize and total_size, the notification, then call() to fill the
	 * header. Listeners for favourites, search, the date picker and long-press speech are set
	 * last; none of them can run before this method returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("oncreate", "firstfrag");
		
		//For setting screen width.
		global = (Global) getActivity().getApplicationContext();
		global.setValue(1);
		screen_width = global.getWidth();
		// .............. Dividing the screen width in 3 parts for setting the
		// placeholders.
		ninetypercent = (screen_width * 90) / 100;
		Log.i("ninetypercent", "" + ninetypercent);
		// Integer math splits the width: with screen_width 1080, ninetypercent is 972, tenpercent
		// 108, margin 27 and set_size 324, a third of 972.
		tenpercent = screen_width - ninetypercent;
		Log.i("tenpercent", "" + tenpercent);
		margin = tenpercent / 4;
		Log.i("margin", "" + margin);
		set_size = ninetypercent / 3;
		Log.i("SetScreenWidth", "" + set_size);
		//............................................
		
		fm = getActivity().getSupportFragmentManager();
		tr = fm.beginTransaction();
		search_thought_fragment = new Search_thought_fragment();
		View v = inflater.inflate(R.layout.first_frag_screen, container, false);
		
		//----------------------for TTS----------------------------
		default_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// this is passed as the init listener, so onInit runs once the engine is ready; the
		// language and speech rate are set again on every long press before speaking.
		mTts = new TextToSpeech(getActivity(), this);
		mTts.setPitch((float) 0.9);
		mTts.setLanguage(Locale.US);
		//-----------------------code for showing welcome dialog on first lounch------
		myWelPrefs = (getActivity()).getSharedPreferences("myWelPrefs",
				Context.MODE_PRIVATE);
		wprefsEditor = myWelPrefs.edit();
		newDAY = "";
		// db serves every query in this class. onStop closes it, and onResume and onDateSet open
		// it again before they use it.
		db = getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// The "welcome" flag defaults to true and is written false right after the dialog is
		// shown, so the dialog appears on the first launch only, whether or not the user taps
		// anything in it.
		if (myWelPrefs.getBoolean("welcome", true)) {
			
			final Dialog welcome_dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			welcome_dialog.setContentView(R.layout.welcome);
			TextView howto = (TextView) welcome_dialog.findViewById(R.id.howto);
			TextView date = (TextView) welcome_dialog.findViewById(R.id.date);
			TextView skip = (TextView) welcome_dialog.findViewById(R.id.skip);
			
			typeface = Typeface.createFromAsset(getActivity()
					.getAssets(), "TrajanPro-Regular.ttf");
			date.setTypeface(typeface);
			howto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts Help_with_viewpager and finishes the hosting activity, so going back
					// from help does not return to this screen.
					Intent i = new Intent(getActivity(),
							Help_with_viewpager.class);
					startActivity(i);
					welcome_dialog.dismiss();
					(getActivity()).finish();

				}
			});
			skip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					welcome_dialog.dismiss();

				}
			});

			WindowManager.LayoutParams lp = welcome_dialog.getWindow()
					.getAttributes();
			lp.dimAmount = 0.8f;
			welcome_dialog.getWindow().setAttributes(lp);
			welcome_dialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			welcome_dialog.show();
			welcome_dialog.setCancelable(true);
			welcome_dialog.setCanceledOnTouchOutside(true);

			wprefsEditor.putBoolean("welcome", false);
			wprefsEditor.commit();

		}
	
		  SharedPreferences myPrefs_getTime = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		    myPrefs_getTime.getString("time", "9:00am");
		//..................................................................................
		
		date_ = (TextView) v.findViewById(R.id.date);
		desk = (RelativeLayout) v.findViewById(R.id.desk);
		// A long press on desk opens the menu built in onCreateContextMenu; the choice goes to
		// onContextItemSelected.
		registerForContextMenu(desk);
		desk1 = (LinearLayout) v.findViewById(R.id.lay);
		date_frag = (LinearLayout) v.findViewById(R.id.date_frag);
		mDateDisplay = (TextView) v.findViewById(R.id.date_tv_id);
		favBtnTog = (ImageView) v.findViewById(R.id.favBtnTog);
		shortcut_back = (LinearLayout) v.findViewById(R.id.shortcut_back);
		share_shortcut = (ImageView) v.findViewById(R.id.share_shortcut_id);
		
		weekday = (TextView) v.findViewById(R.id.textView1);
		
		thought_tv = (TextView) v.findViewById(R.id.thought_tv_pane);
		// scrollView and thought_tv are the same view, looked up twice; scrolling either one moves
		// the thought text.
		scrollView  = (TextView) v.findViewById(R.id.thought_tv_pane);
		arrow = (ImageView) v.findViewById(R.id.img);
		scrollView.setMovementMethod(new ScrollingMovementMethod());
		dm = getResources().getDisplayMetrics();
		// Converts the thresholds from dp to pixels, replacing the field defaults. At densityDpi
		// 320, 105 * 320 / 160 + 0.5 gives 210 px, the off-path limit becomes 400 px and the
		// velocity 120 px/s; at 160 they equal the defaults.
		SWIPE_MIN_DISTANCE = (int) (105 * dm.densityDpi / 160.0f + .5);
		SWIPE_MAX_OFF_PATH = (int) (200 * dm.densityDpi / 160.0f + .5);
		SWIPE_THRESHOLD_VELOCITY = (int) (60 * dm.densityDpi / 160.0f + .5);
		
		
		//creating the sensor instance
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		// Start time for the shake debounce in getAccelerometer.
		lastUpdate = System.currentTimeMillis();
		//.....................................................................
		call_by_tap = 0;
		 // These wrap the loaders so myHandler can post them after an animation: updateThought
		 // after a double tap, updateT1 after a right swipe and updateT after a left swipe.
		 updateThought =new Runnable(){
				@Override
				public void run() {
					updatethought();
				}
			};
		 updateT1 =new Runnable(){
				@Override
				public void run() {
					updateT1();
				}
			};
		 updateT =new Runnable(){
				@Override
				public void run() {
					updateT();
				}
			};
		
		myHandler = new Handler();
		timepass = new Runnable () {
	        @Override
	        public void run(){
	        	timewastage();
	        }
		};
		
		scrollView.setMovementMethod(new ScrollingMovementMethod());
		
		sharedPreferences = getActivity().getSharedPreferences("my", Context.MODE_PRIVATE);
		// permitAll lifts the StrictMode checks for this thread on API levels above 9, so disk and
		// network work on the main thread is not reported.
		if(Build.VERSION.SDK_INT > 9){
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	StrictMode.setThreadPolicy(policy);

        }
		// A failure to create the database becomes an Error and an SQLException is rethrown, so
		// the fragment does not carry on without its database.
		myDbHelper = new DataBaseHelper(getActivity());
	      try { 
	    	  
	  	myDbHelper.createDataBase();
	 	} catch (IOException ioe) {
	 		throw new Error("Unable to create database");
	 	}
	 	try { 
	 		myDbHelper.openDataBase();
	 	}catch(SQLException sqle){
	 		throw sqle;
	 	}
		
	      
	      //for calculating the actual row                   ***** 
	      SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(getActivity());
			 SharedPreferences.Editor edi=pref.edit();
			 // Counts tbthought rows by walking the cursor. size starts at 0, so it ends equal to
			 // the count: 300 rows leave size at 300, which is stored as max_value and selects the
			 // row whose _ID is 300.
			 cursor = db.rawQuery("select * from tbthought", null);
			    if(cursor!=null && cursor.getCount()>0){
			    	cursor.moveToFirst();
			    	while(!cursor.isAfterLast()){
			    		size++;
			    		   cursor.moveToNext();
				    	}
			    	
			    	
			    }
			    edi.putInt("max_value",size );
		    	edi.commit();
			      
			    Intent data_from_service=getActivity().getIntent();
					  // The id_size extra falls back to the row count, so without it maxSize
					  // equals total_size; with it, swipes and shakes are bounded by the passed
					  // value.
					  int id=data_from_service.getIntExtra("id_size", size);
			     total_size=size;
					maxSize = id;
					Log.i("Max xxx size",""+maxSize+"iddd"+id);
		
			try {
			// Column 4 holds the text shown and column 3 the date used everywhere else. A missing
			// row or an error leaves the text as laid out, since the catch ignores it.
			cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + size, null);
		    if (cursor != null && cursor.getCount() > 0) {
		    	cursor.moveToFirst();
		        thought_tv.setText(cursor.getString(4).toString());
		    }
			}
			catch(Exception e){
				
			}
		
		share_shortcut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					// Shares the visible text with a fixed prefix through Utils; on a Sunday, when
					// the text is a story teaser, nothing is shared.
					if(!(newDAY.equals("Sunday"))){
					        String name = thought_tv.getText().toString();
						    String names =  "Your Daily Inspiration by the #SunraysApp\n\n\n\n" +name;
								Utils.Share(Utils.getShareApplication(), names, getActivity());
					}
				} catch (Exception e) {

					 }
			}
		});
		
		
		
		    // The notification text comes from row maxSize, the newest row the launching intent
		    // allows, not from the row on screen.
		    cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + maxSize, null);
		    if (cursor != null && cursor.getCount() > 0) {
		        cursor.moveToFirst();
		        NotificationText=cursor.getString(4).toString();
		    }
		
		CharSequence contentText = NotificationText;

		
		mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		notifyDetails = new Notification(R.drawable.launcher_icon, "Sunrays Notifications Activated", System.currentTimeMillis());
		CharSequence contentTitle = "Thought of the day!";
		// The notification opens Main_Fragment with showFirst "yes"; onResume sees that extra and
		// jumps once to row maxSize.
		notifyIntent = new Intent(Intent.ACTION_VIEW, null, getActivity(),
				Main_Fragment.class);
		notifyIntent.putExtra("showFirst", "yes");
		
		
		PendingIntent intent = PendingIntent.getActivity(getActivity(), 0,
				notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notifyDetails.setLatestEventInfo(getActivity(), contentTitle,
				contentText, intent);
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;
		if (notification1) {
			mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails);
		} else {
			mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);
		}
		
		
		
		
		calendar = Calendar.getInstance();
		// call() writes to mDateDisplay, weekday, date_, arrow and thought_tv, all found above, so
		// it must stay after those lookups and after calendar is created.
		call();
		
		
		scrollView = (TextView) v.findViewById(R.id.thought_tv_pane);
		// Touches on the thought text go to detector, which calls gestureListener for swipes and
		// double taps; its return value decides whether the touch is consumed.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		
		lay=(LinearLayout) v.findViewById(R.id.lay);
		
		
		//favroite button
		favbtn = (ImageView) v.findViewById(R.id.favBtnTog);
		favbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					// On a Sunday the button only shows its off icon, so a story can't be added as
					// a favourite.
					if(newDAY.equals("Sunday")){
					
					favBtnTog.setBackgroundResource(R.drawable.favoff);
					} else {
						try {
							 // Favourites are keyed by date: delete_text and thought_date both
							 // take column 3 of row size, and that date is what tbfavthought is
							 // searched and deleted by.
							 cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+ size, null);
								if (cursor != null && cursor.getCount() > 0) {
									cursor.moveToFirst();
									
									delete_text = cursor.getString(3).toString();
									thought_date = cursor.getString(3).toString();
			
								}
						} catch (Exception ex) {

						}
						
						try {
								tempStringResult = null;
								cursor = db.rawQuery("select * from tbfavthought where date ='"
												+ thought_date + "'", null);
											if (cursor != null
													&& cursor.getCount() > 0) {
												cursor.moveToFirst();
												tempStringResult = cursor
														.getString(1).toString();
				
											}
										} catch (Exception ex) {
											tempStringResult = null;
										}
									
									// No favourite row for the date means add: the text and date
									// of row size are inserted and the icon turned on. Otherwise
									// every favourite row with that date is deleted and the icon
									// turned off, so a second tap undoes the first.
									if (tempStringResult == null) {
										favBtnTog.setBackgroundResource(R.drawable.favon); // set bachground to on.
										cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+ size, null);
										if (cursor != null && cursor.getCount() > 0) {
											cursor.moveToFirst();
											  
										       cv = new ContentValues(); 
										       cv.put("fav",cursor.getString(4).toString());  
										       cv.put("date", cursor.getString(3).toString());
										       
										       db.insert("tbfavthought", null, cv);
			
			
										}
										
											Toast toast = Toast.makeText(getActivity(), "Added To Favourites!" , Toast.LENGTH_SHORT);
											TextView v1 = (TextView) toast.getView().findViewById(android.R.id.message);
											v1.setTextSize(15);
											toast.show();
			
									
									} else {
										favBtnTog.setBackgroundResource(R.drawable.favoff);
										db.delete("tbfavthought", "date=?", new String[] { String.valueOf(thought_date) });
										Toast toast = Toast.makeText(getActivity(),"Removed from Favourites!", Toast.LENGTH_SHORT);
										TextView v1 = (TextView) toast.getView().findViewById(android.R.id.message);
										v1.setTextSize(15);
										toast.show();
										cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+ size, null);
										if (cursor != null && cursor.getCount() > 0) {
											cursor.moveToFirst();
			
										}
											
			
									}
											
					}
					
				} catch (Exception e) {

					 }
			
				
			}
		});

		search = (ImageView) v.findViewById(R.id.search_id);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Marks the search as not started from elsewhere, then swaps the search fragment
				// into R.id.content; the transaction isn't added to the back stack.
				global.setCallBySearch("false");
				//----------------------------
				tr = fm.beginTransaction();
				tr.replace(R.id.content,Fragment.instantiate(getActivity(),fragments[0]));
				tr.commit();
			}
		});
		
		
		date_frag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The picker opens on the fields of calendar, which call() and the swipe handlers
				// keep at the date on screen. mDateSetListener is assigned further down, before
				// any click can happen.
				DatePickerDialog DPD = new DatePickerDialog(getActivity(), mDateSetListener, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				DPD.show();
				
				
			}
		});
		
		
	    // Turns the picked date into the stored "dd/MM/yyyy" text, looks up that date in
	    // tbfavthought for the icon and in tbthought for the text, then redraws the header through
	    // updateDisplay. monthOfYear is 0-based: month index 2 with day 5 gives "05/03/" followed
	    // by the year.
	    mDateSetListener =  new DatePickerDialog.OnDateSetListener() {
	    	
	    	
	        @Override
	        public void onDateSet(DatePicker view, int years,
	                                  int monthOfYear, int dayOfMonth) {
	                mYear = years;
	                mMonth = monthOfYear;
	                mDay = dayOfMonth;
	        	    
		    	favBtnTog.setBackgroundResource(R.drawable.state_selector_fav); // set bachground to off.
		    	
	                // Pads the 0-based month to two digits, 0 becoming "01" and 11 becoming "12";
	                // any other value leaves dMonth as it was.
	                switch (mMonth) {
	    			case 0:

	    				dMonth = "01";
	    				break;
	    			case 1:

	    				dMonth = "02";
	    				break;
	    			case 2:

	    				dMonth = "03";

	    				break;
	    			case 3:

	    				dMonth = "04";

	    				break;
	    			case 4:

	    				dMonth = "05";

	    				break;
	    			case 5:

	    				dMonth = "06";

	    				break;
	    			case 6:

	    				dMonth = "07";

	    				break;
	    			case 7:

	    				dMonth = "08";

	    				break;
	    			case 8:

	    				dMonth = "09";

	    				break;
	    			case 9:

	    				dMonth = "10";

	    				break;
	    			case 10:

	    				dMonth = "11";

	    				break;
	    			case 11:

	    				dMonth = "12";

	    				break;
	    			default:
	    				break;

	    			}

	    			// Pads the day to two digits; the picker offers only 1 to 31.
	    			switch (mDay) {
	    			case 1:

	    				DAY = "01";
	    				break;
	    			case 2:

	    				DAY = "02";
	    				break;
	    			case 3:

	    				DAY = "03";

	    				break;
	    			case 4:

	    				DAY = "04";

	    				break;
	    			case 5:

	    				DAY = "05";

	    				break;
	    			case 6:

	    				DAY = "06";

	    				break;
	    			case 7:

	    				DAY = "07";

	    				break;
	    			case 8:

	    				DAY = "08";

	    				break;
	    			case 9:

	    				DAY = "09";

	    				break;
	    			case 10:

	    				DAY = "10";

	    				break;
	    			case 11:

	    				DAY = "11";

	    				break;
	    			case 12:

	    				DAY = "12";

	    				break;
	    			case 13:

	    				DAY = "13";

	    				break;
	    			case 14:

	    				DAY = "14";

	    				break;
	    			case 15:

	    				DAY = "15";

	    				break;
	    			case 16:

	    				DAY = "16";

	    				break;
	    			case 17:

	    				DAY = "17";

	    				break;
	    			case 18:

	    				DAY = "18";

	    				break;
	    			case 19:

	    				DAY = "19";

	    				break;
	    			case 20:

	    				DAY = "20";

	    				break;
	    			case 21:

	    				DAY = "21";

	    				break;
	    			case 22:

	    				DAY = "22";

	    				break;
	    			case 23:

	    				DAY = "23";

	    				break;
	    			case 24:

	    				DAY = "24";

	    				break;
	    			case 25:

	    				DAY = "25";

	    				break;
	    			case 26:

	    				DAY = "26";

	    				break;
	    			case 27:

	    				DAY = "27";

	    				break;
	    			case 28:

	    				DAY = "28";

	    				break;
	    			case 29:

	    				DAY = "29";

	    				break;
	    			case 30:

	    				DAY = "30";

	    				break;
	    			case 31:

	    				DAY = "31";

	    				break;

	    			default:
	    				break;

	    			}
	    			
	    			StringBuilder getDate = new StringBuilder();
	    			getDate.append(String.valueOf(DAY)).append("/")
							.append(String.valueOf(dMonth)).append(
									"/").append(String.valueOf(mYear));
		            // Opened again here because onStop may have closed db after onCreateView.
		            db = getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY,null);
		            
	    			// Brings a long text back to its first line before the new one is shown.
	    			scrollView.scrollTo(0, 0);
	    			try {
	                    tempStringResult = null;
	                    cursor = db.rawQuery("select * from tbfavthought where date ='" + getDate.toString() + "'", null);
	                    if(cursor != null && cursor.getCount() > 0) {
	                        cursor.moveToFirst();
	                        tempStringResult= cursor.getString(1).toString();
	                    }

	                } catch (Exception ex) {
	                	tempStringResult = null;
	                }
					
					// state_selector_fav stands for the not-favourite state here, where the other
					// handlers use favoff.
					if (tempStringResult == null) {

						favBtnTog.setBackgroundResource(R.drawable.state_selector_fav);
					} else {
						favBtnTog.setBackgroundResource(R.drawable.favon);

					}
					try {
	    			cursor = db.rawQuery ("select * from tbthought where date ='"+getDate.toString()+"'", null); 
			        if(cursor!=null && cursor.getCount()>0){
			          cursor.moveToFirst();
			          // Moves size to the picked row's _ID, so later swipes and favourites
			          // continue from the picked date. When there is no row, the catch below says
			          // so and the screen stays as it was.
			          size = cursor.getInt(0);
			          thought_tv.setText(cursor.getString(4));
			        } else throw new SQLException("No thought on " + getDate);
			        
			        SharedPreferences myPrefs = (getActivity()).getSharedPreferences("size_thought",Context.MODE_PRIVATE);
		            SharedPreferences.Editor prefsEditor = myPrefs.edit();
		                prefsEditor.commit();
		            // updateDisplay re-reads row size, now the matched row, so the header date and
		            // the picked date agree.
		            updateDisplay(mYear, mMonth, mDay);
					} catch (Exception ex) {
						Toast.makeText(getActivity(), "No thought available for this date!",Toast.LENGTH_SHORT).show();

					}
	        }
	    };
		
		// reads the thought aloud on a long press
		thought_tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// eng_style "US" selects US English and any other value UK English; seek_value
				// defaults to 1.0, the normal speed.
				eng_style=default_pref.getString("eng_style", "US");
		    	  seek_value = default_pref.getFloat("seek_value",(float) 1.0);
		    	  mTts.setSpeechRate(seek_value);
		    	  if(eng_style.equalsIgnoreCase("US")){
		    	    	
		    	  result = mTts.setLanguage(Locale.US);
		    	    	
		    	    }else{
		    	    result = mTts.setLanguage(Locale.UK);
		    	    }
		    	  
		    	  // Polls every 500 ms after a 2 s delay, which leaves the engine time to begin
		    	  // speaking. Once it is silent, the timer is cancelled and the overlay closed.
		    	  // The task runs on the Timer's own thread, not the UI thread. A timer left from an
		    	  // earlier press is cancelled first, since its task would cancel the new one.
		    	  if(timer!=null) timer.cancel();
		    	  timer=new Timer();
		    	  timer.schedule(new TimerTask(){
		    		  @Override
		    		  public void run() {
		    			  if (mTts.isSpeaking()) {
		    	        		
		    	        		
		    	        		Log.i("mTts.isSpeaking", "true");
		    	        	}
		    	        	else {
		    	        		
		    	        		Log.i("mTts.isnotSpeaking", "false");
		    	        		timer.cancel();
		    	        		if (frameAnimation2.isRunning()) {
		    	    				frameAnimation2.stop();
		    	    				layer_dialog.dismiss();
		    	    			}		    	        		
		    	        	}

		    		}
		    	  }, 2000, 500);
		    	  // QUEUE_ADD appends to anything still queued rather than cutting it off.
		    	  mTts.speak(thought_tv.getText().toString(), TextToSpeech.QUEUE_ADD, null);
		    	  {
		    			// A dimmed full-screen overlay with a frame animation covers the screen
		    			// while speaking; tapping it closes it and stops the speech, and the timer
		    			// above closes it once speech ends.
		    			layer_dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		    			layer_dialog.setContentView(R.layout.layer);
		    			ImageView gif = (ImageView) layer_dialog.findViewById(R.id.gif);
		    			gif.setBackgroundResource(R.drawable.tts_animation);
		    			frameAnimation2 = (AnimationDrawable) gif
		    					.getBackground();
		    			frameAnimation2.start();

		    			LinearLayout layer = (LinearLayout) layer_dialog
		    					.findViewById(R.id.layer2);
		    			layer.setOnClickListener(new View.OnClickListener() {

		    				@Override
		    				public void onClick(View v) {
		    					layer_dialog.dismiss();
		    					if (mTts != null && mTts.isSpeaking()) {
		    		        		
		    			        	mTts.stop();
		    			        	
		    			        }
		    				}
		    			});

		    			WindowManager.LayoutParams lp = layer_dialog
		    					.getWindow().getAttributes();
		    			lp.dimAmount = 0.9f;
		    			layer_dialog.getWindow().setAttributes(lp);
		    			layer_dialog.getWindow().addFlags(
		    					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		    			
		    			layer_dialog.setCanceledOnTouchOutside(true);
		    			layer_dialog.show();
		    		}
				// Returning false leaves the long press unconsumed.
				return false;
				
			}
		});
	    return v;
	}
	   /**
	    * Builds a dialog for one of three ids. Only DIALOG_DOWNLOAD_PROGRESS returns its dialog;
	    * the internet and restart dialogs show themselves and the method returns null for them, as
	    * it does for any other id.
	    */
	   protected Dialog onCreateDialog2(int id) {
		   ProgressDialog dialog = null;
		    switch (id) {
		    case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
		        mProgressDialog = new ProgressDialog(getActivity());
		        mProgressDialog.setMessage("Downloading file..");
		        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        mProgressDialog.setCancelable(false);
		        mProgressDialog.show();
		        dialog =  mProgressDialog;
		        
		        break;
		    // Yes opens the system settings screen; No only dismisses the dialog.
		    case INTERNET_DIALOG_ID:                     //dialog for enabling the internet

				u_dialog = new Dialog(getActivity(),
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				u_dialog.setContentView(R.layout.updation_dialog);
				TextView yes = (TextView) u_dialog.findViewById(R.id.settingsz);
				TextView no = (TextView) u_dialog.findViewById(R.id.cancel);

				yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(
								android.provider.Settings.ACTION_SETTINGS), 0);

					}
				});
				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						u_dialog.dismiss();

					}
				});

				WindowManager.LayoutParams lp = u_dialog.getWindow()
						.getAttributes();
				lp.dimAmount = 0.8f;
				u_dialog.getWindow().setAttributes(lp);
				u_dialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				u_dialog.setCanceledOnTouchOutside(true);
				u_dialog.show();
				u_dialog.setCancelable(true);
				u_dialog.setOnCancelListener(null);
				break;
			case RESTART_DIALOG_ID:                     //dialog for restarting the app

				re_dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				re_dialog.setContentView(R.layout.restarting_dialog);
				TextView ok = (TextView) re_dialog.findViewById(R.id.cancel);

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						android.os.Process.killProcess(android.os.Process.myPid());
						Intent i = getActivity().getPackageManager()
						.getLaunchIntentForPackage(
								getActivity().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
					}
				});

				WindowManager.LayoutParams lpz = re_dialog.getWindow()
						.getAttributes();
				lpz.dimAmount = 0.8f;
				re_dialog.getWindow().setAttributes(lpz);
				re_dialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				re_dialog.setCanceledOnTouchOutside(true);
				re_dialog.show();
				re_dialog.setCancelable(true);
				re_dialog.setOnCancelListener(null);
				break;
		    default:
		        break;
		    }
		    return dialog;
		}

	/**
	 * Fills the context menu registered on desk from R.menu.menu; About and Favorites are handled
	 * in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
	}

	/**
	 * Joins the links of the about_us layout (the About dialog here, About_fragment's page); OK
	 * runs okListener.
	 */
	static void joinAbout(final Fragment fragment, View about, View.OnClickListener okListener) {
		TextView ok = (TextView) about.findViewById(R.id.ok);
		TextView link = (TextView) about.findViewById(R.id.link);
		TextView contact = (TextView) about.findViewById(R.id.contact);
		TextView facebook = (TextView) about.findViewById(R.id.facebook);
		

		// Html.fromHtml turns the u tags into underlined text, so the two labels read as links.
		String htmlString="<u>Connect with us on Facebook</u>";
		facebook.setText(Html.fromHtml(htmlString));
		TextView twitter = (TextView) about.findViewById(R.id.twitter);
		String htmlSt="<u>Follow us on Twitter</u>";
		twitter.setText(Html.fromHtml(htmlSt));

		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = "https://www.facebook.com/exampleapp";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				fragment.startActivity(i);
			}
		});
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://twitter.com/exampleapp";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				fragment.startActivity(i);
			}
		});
		ok.setOnClickListener(okListener);
		contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// message/rfc822 limits the choice to email apps, and the chooser lets the user
				// pick one; ActivityNotFoundException, thrown when none is installed, becomes a
				// toast.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mail.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.putExtra(Intent.EXTRA_TEXT, "");
				try {
					fragment.startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(fragment.getActivity(),"There are no email clients installed.",Toast.LENGTH_SHORT).show();
				}
			}
		});
		link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = "http://developer.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				fragment.startActivity(i);
			}
		});
	}

	/**
	 * About builds a dimmed full-screen dialog and passes its decor view to joinAbout, with OK set
	 * to dismiss it; Favorites opens Thought_List. The super result is returned for every item.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.About:
			final Dialog dialog2 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog2.setContentView(R.layout.about_us);
			joinAbout(this, dialog2.getWindow().getDecorView(), new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					dialog2.dismiss();
				}
			});
			WindowManager.LayoutParams lp = dialog2.getWindow()
					.getAttributes();
			lp.dimAmount = 0.8f;
			dialog2.getWindow().setAttributes(lp);
			dialog2.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog2.setCancelable(true);
			dialog2.setCanceledOnTouchOutside(true);
			dialog2.show();

			break;

		case R.id.Favorites:
			startActivity(new Intent(getActivity(), Thought_List.class));
			break;
			
		default:
		}

		return super.onContextItemSelected(item);
	}
	
/**
 * Reads the date of row size from column 3, splits "dd/MM/yyyy" on "/" and fills the month name,
 * newMonth, newDat, newDate and newYear, then sets calendar to that date to find the weekday. On a
 * Sunday it swaps in a story and shows the arrow; otherwise it hides the arrow. It ends by writing
 * the header, so callers use it after changing size.
 */
public void call(){

	try {
	cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + size, null);
    if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        temp_date=cursor.getString(3).toString();
    }
    // When row size is missing, temp_date keeps the date from the previous read and the header
    // shows that date again.
    global_date=temp_date;
		Log.i("Dateoftheday",""+ temp_date);
	}
	catch(Exception e){
		
	}

	String delimiter = "/";
     
    date_tokens = temp_date.split(delimiter);
   
	String m="";
	 // Month token to name, "03" giving "March". A token outside "01" to "12" leaves m empty, so
	 // the header reads ", " followed by the year.
	 if (date_tokens[1].equals("01")){

			m="January";
		}
		else if (date_tokens[1].equals("02")) {
	
			m="February";
		}
		else if(date_tokens[1].equals("03")){
	
			m="March";
		}
		else if(date_tokens[1].equals("04")){
	
			m="April";
		}
		else if(date_tokens[1].equals("05")){
	
			m="May";
		}
		else if(date_tokens[1].equals("06")){
	
			m="June";
		}
		else if(date_tokens[1].equals("07")){
	
			m="July";
		}
		else if(date_tokens[1].equals("08")){
	
			m="August";
		}
		else if(date_tokens[1].equals("09")){
	
			m="September";
		}
		else if(date_tokens[1].equals("10")){
			
			m="October";
		}
		else if(date_tokens[1].equals("11")){
		
			m="November";
		}
		else if(date_tokens[1].equals("12")){
		
			m="December";
		}

	    	// The same token to a 1-based number, "03" giving 3; an unmatched token keeps the
	    	// previous newMonth.
	    	if (date_tokens[1].equals("01")){

			newMonth=1;
		}
		else if (date_tokens[1].equals("02")) {
	
			newMonth=2;
		}
		else if(date_tokens[1].equals("03")){
	
			newMonth=3;
		}
		else if(date_tokens[1].equals("04")){
	
			newMonth=4;
		}
		else if(date_tokens[1].equals("05")){
	
			newMonth=5;
		}
		else if(date_tokens[1].equals("06")){
	
			newMonth=6;
		}
		else if(date_tokens[1].equals("07")){
	
			newMonth=7;
		}
		else if(date_tokens[1].equals("08")){
	
			newMonth=8;
		}
		else if(date_tokens[1].equals("09")){
	
			newMonth=9;
		}
		else if(date_tokens[1].equals("10")){
			
			newMonth=10;
		}
		else if(date_tokens[1].equals("11")){
		
			newMonth=11;
		}
		else if(date_tokens[1].equals("12")){
		
			newMonth=12;
		}
	    	
	    	
	// Day token to both a padded string and a number, "05" giving "05" and 5. Only padded tokens
	// match; an unmatched one keeps the previous values.
	if (date_tokens[0].equals("01")){
		
		newDat="01";
		newDate=1;
				}
	else if (date_tokens[0].equals("02")) {
		
		newDat="02";
		newDate=2;
				}
	else if(date_tokens[0].equals("03")){
		
		newDat="03";
		newDate=3;
			
				}
	else if(date_tokens[0].equals("04")){
		
		newDat="04";
		newDate=4;
		
				}
	else if(date_tokens[0].equals("05")){
		
		newDat="05";
		newDate=5;
	
				}
	else if(date_tokens[0].equals("06")){
		
		newDat="06";
		newDate=6;
	
				}
	else if(date_tokens[0].equals("07")){
		
		newDat="07";
		newDate=7;
		
				}
	else if(date_tokens[0].equals("08")){
		
		newDat="08";
		newDate=8;
		
				}
	else if(date_tokens[0].equals("09")){
		
		newDat="09";
		newDate=9;
		
				}
	else if(date_tokens[0].equals("10")){
		
		newDat="10";
		newDate=10;
	
				}
	else if(date_tokens[0].equals("11")){
		
		newDat="11";
		newDate=11;
		
				}
	else if(date_tokens[0].equals("12")){
		
		newDat="12";
		newDate=12;
			
				}
else if (date_tokens[0].equals("13")){
		
		newDat="13";
		newDate=13;

	}
else if (date_tokens[0].equals("14")) {
	
	newDat="14";
	newDate=14;
			}
else if(date_tokens[0].equals("15")){
	
	newDat="15";
	newDate=15;
		
			}
else if(date_tokens[0].equals("16")){
	
	newDat="16";
	newDate=16;
	
			}
else if(date_tokens[0].equals("17")){
	
	newDat="17";
	newDate=17;
	
			}
else if(date_tokens[0].equals("18")){
	
	newDat="18";
	newDate=18;

			}
else if(date_tokens[0].equals("19")){
	
	newDat="19";
	newDate=19;

			}
else if(date_tokens[0].equals("20")){
	
	newDat="20";
	newDate=20;
		
			}
else if(date_tokens[0].equals("21")){
	
	newDat="21";
	newDate=21;

			}
else if(date_tokens[0].equals("22")){
	
	newDat="22";
	newDate=22;
	
			}
else if(date_tokens[0].equals("23")){
	
	newDat="23";
	newDate=23;
	
			}
else if(date_tokens[0].equals("24")){
	
	newDat="24";
	newDate=24;	
			}
else if(date_tokens[0].equals("25")){

	newDat="25";
	newDate=25;		
}
else if(date_tokens[0].equals("26")){
	
	newDat="26";
	newDate=26;
	
			}
else if(date_tokens[0].equals("27")){

	newDat="27";
	newDate=27;	
			}
else if(date_tokens[0].equals("28")){
	
	newDat="28";
	newDate=28;
				 }
else if(date_tokens[0].equals("29")){
	
	newDat="29";
	newDate=29;
				}
else if(date_tokens[0].equals("30")){
	
	newDat="30";
	newDate=30;

			}
else if(date_tokens[0].equals("31")){
	
	newDat="31";
	newDate=31;
	
			}

// Calendar months start at 0, so newMonth 3 sets month index 2 in the next line.
newYear = Integer.parseInt(date_tokens[2]);

/// getting the day from the calendar of android
calendar.set(newYear,newMonth-1,newDate);
global.setCalender(calendar);
    		// Maps DAY_OF_WEEK to an English name, which several handlers compare against "Sunday"
    		// through newDAY.
    		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
    	    	newDAY="Sunday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
    	    	newDAY="Monday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
    	    	newDAY="Tuesday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
    	    	newDAY="Wednesday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
    	    	newDAY="Thursday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
    	    	newDAY="Friday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
    	    	newDAY="Saturday";
    	    }

if (newDAY.equals("Sunday")){
	
	try {
		// Stories are looked up by WEEK_OF_YEAR minus one and the year, so WEEK_OF_YEAR 10 queries
		// WEEK '9'. When that gives 0, in the first week of the year, the story is found by
		// STORYNO equal to the row's date instead.
		int week = calendar.get(Calendar.WEEK_OF_YEAR)-1;
		global.setStory_Date(global_date);
		if(week==0){
		          Log.i("week0_1","true"+global_date);
		          cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE STORYNO='"+global_date+"'", null);
                  cursor.moveToFirst();
		}else {
		Log.i("SUNDAY_WEEK_3",""+week);
		cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='"+(week)+"'AND YEAR='"+(calendar.get(Calendar.YEAR))+"'", null);
		cursor.moveToFirst();
		}
	// Column 4 of the story row plus a pointer to the story section. With no matching row
	// getString throws, and the empty catch keeps the current text and leaves the arrow as it was.
	thought_tv.setText((cursor.getString(4))+"\n"+"\n"+"Read this story in the section above");
	arrow.setVisibility(View.VISIBLE);
	arrow.setBackgroundResource(R.drawable.animation_of_arrow);
	
	frameAnimation = (AnimationDrawable) arrow.getBackground();

	Handler handlerForSliding = new Handler();
	Runnable timeForSliding = new Runnable() {
	
	@Override
	public void run() {
		frameAnimation.start();
	}
    };

    /* starts the arrow animation after one second */
    handlerForSliding.postDelayed(timeForSliding, 1000);
    
	}catch(Exception e) {
	}
}
else {
	arrow.setVisibility(View.INVISIBLE);
}
///.............
	 mDateDisplay.setText( m + ", " + date_tokens[2]);
	 // weekday shows the weekday name, and date_ shows the padded day.
	 weekday.setText(newDAY);
     date_.setText(newDat);
}

/**
 * Has no body. updateDisplay posts it one second after showing a Sunday story, so anything placed
 * here runs at that moment.
 */
public void sliderComesDown() {
	
	
}
/**
 * Parses the date of row size the same way as call() and sets calendar and the Global calendar to
 * it, but writes no views. Its only output is size, lowered by one when the date falls on a
 * Sunday. getAccelerometer calls it just before call().
 */
public void callForShaking(){

	try {
	cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + size, null);
    if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        temp_date=cursor.getString(3).toString();
        global_date=temp_date;
    }
	}
	catch(Exception e){
		
	}
	String delimiter = "/";
     
    date_tokens = temp_date.split(delimiter);
    
	if (date_tokens[1].equals("01")||date_tokens[1].equals("02")||date_tokens[1].equals("03")||date_tokens[1].equals("04")||date_tokens[1].equals("05")||date_tokens[1].equals("06")||date_tokens[1].equals("07")||date_tokens[1].equals("08")||date_tokens[1].equals("09")||date_tokens[1].equals("10")||date_tokens[1].equals("11")||!date_tokens[1].equals("12")){
		
	}
	    	
	    	if (date_tokens[1].equals("01")){

			newMonth=1;
		}
		else if (date_tokens[1].equals("02")) {
	
			newMonth=2;
		}
		else if(date_tokens[1].equals("03")){
	
			newMonth=3;
		}
		else if(date_tokens[1].equals("04")){
	
			newMonth=4;
		}
		else if(date_tokens[1].equals("05")){
	
			newMonth=5;
		}
		else if(date_tokens[1].equals("06")){
	
			newMonth=6;
		}
		else if(date_tokens[1].equals("07")){
	
			newMonth=7;
		}
		else if(date_tokens[1].equals("08")){
	
			newMonth=8;
		}
		else if(date_tokens[1].equals("09")){
	
			newMonth=9;
		}
		else if(date_tokens[1].equals("10")){
			
			newMonth=10;
		}
		else if(date_tokens[1].equals("11")){
		
			newMonth=11;
		}
		else if(date_tokens[1].equals("12")){
		
			newMonth=12;
		}
	    	
	    	
	if (date_tokens[0].equals("01")){
		
		newDat="01";
		newDate=1;
				}
	else if (date_tokens[0].equals("02")){
		
		newDat="02";
		newDate=2;
				}
	else if(date_tokens[0].equals("03")){
		
		newDat="03";
		newDate=3;
			
				}
	else if(date_tokens[0].equals("04")){
		
		newDat="04";
		newDate=4;
		
				}
	else if(date_tokens[0].equals("05")){
		
		newDat="05";
		newDate=5;
	
				}
	else if(date_tokens[0].equals("06")){
		
		newDat="06";
		newDate=6;
	
				}
	else if(date_tokens[0].equals("07")){
		
		newDat="07";
		newDate=7;
		
				}
	else if(date_tokens[0].equals("08")){
		
		newDat="08";
		newDate=8;
		
				}
	else if(date_tokens[0].equals("09")){
		
		newDat="09";
		newDate=9;
		
				}
	else if(date_tokens[0].equals("10")){
		
		newDat="10";
		newDate=10;
	
				}
	else if(date_tokens[0].equals("11")){
		
		newDat="11";
		newDate=11;
		
				}
	else if(date_tokens[0].equals("12")){
		
		newDat="12";
		newDate=12;
			
				}
else if (date_tokens[0].equals("13")){
		
		newDat="13";
		newDate=13;

	}
else if (date_tokens[0].equals("14")) {
	
	newDat="14";
	newDate=14;
			}
else if(date_tokens[0].equals("15")){
	
	newDat="15";
	newDate=15;
		
			}
else if(date_tokens[0].equals("16")){
	
	newDat="16";
	newDate=16;
	
			}
else if(date_tokens[0].equals("17")){
	
	newDat="17";
	newDate=17;
	
			}
else if(date_tokens[0].equals("18")){
	
	newDat="18";
	newDate=18;

			}
else if(date_tokens[0].equals("19")){
	
	newDat="19";
	newDate=19;

			}
else if(date_tokens[0].equals("20")){
	
	newDat="20";
	newDate=20;
		
			}
else if(date_tokens[0].equals("21")){
	
	newDat="21";
	newDate=21;

			}
else if(date_tokens[0].equals("22")){
	
	newDat="22";
	newDate=22;
	
			}
else if(date_tokens[0].equals("23")){
	
	newDat="23";
	newDate=23;
	
			}
else if(date_tokens[0].equals("24")){
	
	newDat="24";
	newDate=24;	
			}
else if(date_tokens[0].equals("25")){

	newDat="25";
	newDate=25;		
}
else if(date_tokens[0].equals("26")){
	
	newDat="26";
	newDate=26;
	
			}
else if(date_tokens[0].equals("27")){

	newDat="27";
	newDate=27;	
			}
else if(date_tokens[0].equals("28")){
	
	newDat="28";
	newDate=28;
				 }
else if(date_tokens[0].equals("29")){
	
	newDat="29";
	newDate=29;
				}
else if(date_tokens[0].equals("30")){
	
	newDat="30";
	newDate=30;

			}
else if(date_tokens[0].equals("31")){
	
	newDat="31";
	newDate=31;
	
			}

newYear = Integer.parseInt(date_tokens[2]);
 // A local DAY hides the field of the same name, so this weekday check leaves the field untouched.
 String DAY="";
/// getting the day from the calendar of android
calendar.set(newYear,newMonth-1,newDate);
    	    global.setCalender(calendar);
    		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
    	    	DAY="Sunday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
    	    	DAY="Monday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
    	    	DAY="Tuesday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
    	    	DAY="Wednesday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
    	    	DAY="Thursday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
    	    	DAY="Friday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
    	    	DAY="Saturday";
    	    }

// a Sunday holds a story instead of a thought, so step back one entry
if (DAY.equals("Sunday")){
	size--;
}
}

/**
 * Redraws the header after a date is picked. mY, mM and mD come from the picker, the month
 * 0-based, and are stored in mYear, mMonth and mDay; the month name shown comes from the row's
 * date and the weekday from the picked date. On a Sunday the story for that week replaces the
 * text.
 */
private void updateDisplay(int mY, int mM, int mD) {
	
	 mYear = mY;
     mMonth = mM;
     mDay = mD;
     

    switch (mMonth) {
    case 0:
    	
    	month_name = "January"; 
        break;
    case 1:
    	
    	month_name = "February"; 
        break;
    case 2:
    	
    	month_name = "March"; 
        break;
    case 3:
    	month_name = "April"; 
    	break;
    case 4:
    	
    	month_name = "May"; 
        break;
    case 5:
    	
    	month_name = "June"; 
       break;
    case 6:
    	
    	month_name = "July"; 
        break;
    case 7:
    	
    	month_name = "August"; 
        break;
    case 8:
    	month_name = "September"; 
    	break;
    case 9:
    	
    	month_name = "October"; 
      break;
    case 10:
    	month_name = "November"; 
    	break;
    case 11:
    	
    	month_name = "December"; 
       break;
   
 }
    // Reads the date of row size, which onDateSet has just set to the matched row; the header's
    // month and day come from this string.
    cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + size, null);
    if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        temp_date=cursor.getString(3).toString();
        global_date=temp_date;
    }

String delimiter = "/";
 
date_tokens = temp_date.split(delimiter);

///// comparing date tokens for getting the full name of the month
int month = Integer.parseInt(date_tokens[1]);
// These two parses keep no result, but a non-numeric token still throws NumberFormatException
// here, which onDateSet's catch turns into its toast.
Integer.parseInt(date_tokens[2]);
Integer.parseInt(date_tokens[0]);
switch (month) {
case 1:
	
	month_full_name = "January"; 
    break;
case 2:
	
	month_full_name = "February"; 
    break;
case 3:
	
	month_full_name = "March"; 
    break;
case 4:
	month_full_name = "April"; 
	break;
case 5:
	
	month_full_name = "May"; 
    break;
case 6:
	
	month_full_name = "June"; 
   break;
case 7:
	
	month_full_name = "July"; 
    break;
case 8:
	
	month_full_name = "August"; 
    break;
case 9:
	month_full_name = "September"; 
	break;
case 10:
	
	month_full_name = "October"; 
  break;
case 11:
	month_full_name = "November"; 
	break;
case 12:
	
	month_full_name = "December"; 
   break;

}
///

switch (mMonth) {
case 0:

	dMonth = "01";
	break;
case 1:

	dMonth = "02";
	break;
case 2:

	dMonth = "03";

	break;
case 3:

	dMonth = "04";

	break;
case 4:

	dMonth = "05";

	break;
case 5:

	dMonth = "06";

	break;
case 6:

	dMonth = "07";

	break;
case 7:

	dMonth = "08";

	break;
case 8:

	dMonth = "09";

	break;
case 9:

	dMonth = "10";

	break;
case 10:

	dMonth = "11";

	break;
case 11:

	dMonth = "12";

	break;


default:
	break;

}

/// getting the day from the calendar of android
calendar.set(mYear,mMonth,mDay);
// calendar now holds the picked date, mMonth already 0-based, so the weekday and story week below
// follow the picker rather than the row.
global.setCalender(calendar);
    		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
    	    	newDAY="Sunday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
    	    	newDAY="Monday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
    	    	newDAY="Tuesday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
    	    	newDAY="Wednesday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
    	    	newDAY="Thursday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
    	    	newDAY="Friday";
    	    }
    	    else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
    	    	newDAY="Saturday";
    	    }

if (newDAY.equals("Sunday")){
	
	try {
		// Same week rule as call(): WEEK_OF_YEAR minus one, with 0 falling back to STORYNO equal
		// to the row's date.
		int week = calendar.get(Calendar.WEEK_OF_YEAR)-1;
		global.setStory_Date(global_date);
		if(week==0){
		          Log.i("week0_1","true"+global_date);
		          cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE STORYNO='"+global_date+"'", null);
		          if (cursor != null && cursor.getCount() > 0) {
                  cursor.moveToFirst();
		          }
		}else {
		Log.i("SUNDAY_WEEK_3",""+week);
		cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='"+(week)+"'AND YEAR='"+(calendar.get(Calendar.YEAR))+"'", null);
		if (cursor != null && cursor.getCount() > 0) {
		cursor.moveToFirst();
		}
		}
	
	// When no story row matched, getString throws and the catch below shows the no-story message
	// instead.
	thought_tv.setText((cursor.getString(4))+"\n"+"\n"+"Read this story in the section above");
	
	mDateDisplay.setText( month_full_name + ", " + date_tokens[2]);
	 weekday.setText(newDAY);
     date_.setText(date_tokens[0]);
     
            // ss holds the picked date with an unpadded day, so day 5 of month index 2 gives
            // "5/03/" followed by the year.
            ss=new StringBuilder();
            ss.append(String.valueOf(mDay)).append("/")
					.append(String.valueOf(dMonth)).append(
							"/").append(String.valueOf(mYear));
            
            Handler handlerForSliding = new Handler();
	        Runnable timeForSliding = new Runnable() {
	        
	        @Override
	        public void run() {
	        	sliderComesDown();
	        }
	    };

	    handlerForSliding.postDelayed(timeForSliding, 1000);
		   
	}catch(Exception e) {
		thought_tv.setText("No Story is available on this week");
	}
}
else {
    
    ///................
	 mDateDisplay.setText( month_full_name + ", " + date_tokens[2]);
	 weekday.setText(newDAY);
     date_.setText(date_tokens[0]);
     
            ss=new StringBuilder();
            ss.append(String.valueOf(mDay)).append("/")
					.append(String.valueOf(dMonth)).append(
							"/").append(String.valueOf(mYear));
         	
         }
	

}

/**
 * Refreshes everything that may have changed while the screen was away: the notification, shake
 * detection, header fonts, the database, the row position, the favourite icon, and the text size,
 * font and theme from "myPrefs". The row position comes from preferences unless the screen was
 * opened from the notification. super.onResume runs last, after all of it.
 */
@SuppressLint("NewApi")
@Override
public void onResume(){
	Log.i("onResume","88888");
	
	  if (notification1) {
			mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails);
		} else {
			mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);
		}
		
		// Pairs with unregisterListener in onPause, so shakes are detected only while the fragment
		// is resumed.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	
	/*Specify the font style*/
        SharedPreferences myPref = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("my", Context.MODE_PRIVATE);
        Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(), "TrajanPro-Regular.otf");
		mDateDisplay.setTypeface(type1);
        date_.setTypeface(type1);
        weekday.setTypeface(type1);
        
      ///...............
        try {
	        db = getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY, null);
	        sharedPreferences = (getActivity()).getSharedPreferences("size_thought", Context.MODE_PRIVATE);
            // size_latest comes from the "size_thought" file, which DownloadWebPageTask fills with
            // the row count after an update; without it the screen opens on maxSize.
            this.size = sharedPreferences.getInt("size_latest", maxSize);
            try {
                 
					// Jumps to maxSize when opened from the notification. sec turns false after
					// the first jump, so later resumes keep the saved position; without extras or
					// without the showFirst extra the catch skips the jump.
					if(((getActivity().getIntent().getExtras().get("showFirst").toString()).equals("yes")&&(sec==true))){
						this.size=maxSize;
						sec=false;
					}
			} catch (Exception e) {
				
				
			}
	  		
	        
	        cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + this.size, null);
            if (cursor != null && cursor.getCount() > 0) {
               cursor.moveToFirst();
                thought_tv.setText(cursor.getString(4).toString());
                thought_date = cursor.getString(3).toString();
				global_date = thought_date;
                // call() is reached only when the row exists, so a missing row leaves the header
                // from the last display.
                this.call();
            }
	        
            // The favourite lookup uses thought_date, the date of the row just loaded; any failure
            // above counts as not a favourite.
            tempStringResult = null;
            cursor = db.rawQuery("SELECT * FROM TBFAVTHOUGHT WHERE DATE='"+thought_date+"'", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                tempStringResult=cursor.getString(1).toString();
            }
	        }
	        
	        catch(Exception e){
				tempStringResult =null;
			}
            if (tempStringResult == null) {

				favBtnTog.setBackgroundResource(R.drawable.favoff);
			} else {
				favBtnTog.setBackgroundResource(R.drawable.favon);

			}
			
       ////..............
        
        
        boolean notification1 = myPref.getBoolean("notification", false);
				// Here the local read from preferences decides, so the notification follows the
				// setting at each resume.
				if (notification1) {
					mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails);
				} else {
					mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);
				}
			
			// The String named size hides the int field for the rest of this method. Values "1" to
			// "5" map to 20 to 60 in steps of 10; any other value keeps the current text size.
			String size = myPref.getString("size", "2");
			if(size.equals("1")){
				thought_tv.setTextSize(20);
			} else if(size.equals("2")){
				thought_tv.setTextSize(30);
			} else if(size.equals("3")){
				thought_tv.setTextSize(40);
			} else if(size.equals("4")){
				thought_tv.setTextSize(50);
			} else if(size.equals("5")){
				thought_tv.setTextSize(60);
			}
				
			// Font codes "1" to "6" pick an asset font for the thought text, "4" by default; other
			// codes keep the current typeface.
			String font = myPref.getString("font", "4");
			if(font.equals("1")){
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Dubiel.ttf");
				thought_tv.setTypeface(type);
			} else if(font.equals("2")){
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "LANENAR_.ttf");
				thought_tv.setTypeface(type);
			} else if(font.equals("3")){
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Pompiere-Regular.otf");
				thought_tv.setTypeface(type);
			}else if(font.equals("4")){
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Enriqueta-Regular.ttf");
				thought_tv.setTypeface(type);
			}else if(font.equals("5")){
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Oranienbaum-Regular.ttf");
				thought_tv.setTypeface(type);
			}else if(font.equals("6")){
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Playball-Regular.ttf");
				thought_tv.setTypeface(type);
			}
		      
			// Theme codes "1" to "6" set the page, text and header backgrounds, "5" by default;
			// other codes change nothing.
			String themes = myPref.getString("themes", "5");
			if(themes.equals("1")){
				lay.setBackgroundResource(R.drawable.a);
				// Portrait paints desk, any other orientation paints desk1.
				if(this.getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
					thought_tv.setBackgroundResource(R.drawable.textview_back_a);
					desk.setBackgroundResource(R.drawable.title_back_a);
					shortcut_back.setBackgroundResource(R.drawable.shortcut_back_a);
				}else{
					thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_a);
					desk1.setBackgroundResource(R.drawable.title_back_a);
					shortcut_back.setBackgroundResource(R.drawable.title_back_a);
				}
			} else if(themes.equals("2")){
				lay.setBackgroundResource(R.drawable.b);
				if(this.getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
					thought_tv.setBackgroundResource(R.drawable.textview_back_b);
					desk.setBackgroundResource(R.drawable.title_back_b);
					shortcut_back.setBackgroundResource(R.drawable.shortcut_back_b);
				}else{
					thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_b);
					desk1.setBackgroundResource(R.drawable.title_back_b);
					shortcut_back.setBackgroundResource(R.drawable.title_back_b);
				}
			}else if(themes.equals("3")){
				lay.setBackgroundResource(R.drawable.c);
				if(this.getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
					thought_tv.setBackgroundResource(R.drawable.textview_back_c);
					desk.setBackgroundResource(R.drawable.title_back_c);
					shortcut_back.setBackgroundResource(R.drawable.shortcut_back_c);
				}else{
					
					thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_c);
					desk1.setBackgroundResource(R.drawable.title_back_c);
					shortcut_back.setBackgroundResource(R.drawable.title_back_c);
				}
			}else if(themes.equals("4")){
				lay.setBackgroundResource(R.drawable.d);
				if(this.getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
					thought_tv.setBackgroundResource(R.drawable.textview_back_d);
					desk.setBackgroundResource(R.drawable.title_back_d);
					shortcut_back.setBackgroundResource(R.drawable.shortcut_back_d);
				}else{
					thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_d);
					desk1.setBackgroundResource(R.drawable.title_back_d);
					shortcut_back.setBackgroundResource(R.drawable.title_back_d);
				}
			}else if(themes.equals("5")){
				lay.setBackgroundResource(R.drawable.e);
				if(this.getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
					thought_tv.setBackgroundResource(R.drawable.textview_back_e);
					shortcut_back.setBackgroundResource(R.drawable.shortcut_back_e);
					desk.setBackgroundResource(R.drawable.title_back_e);
				}else{
					thought_tv.setBackgroundResource(R.drawable.textview_back_e);
					shortcut_back.setBackgroundResource(R.drawable.shortcut_back_e);
					desk1.setBackgroundResource(R.drawable.title_back_e);
				}
			}else if(themes.equals("6")){
				lay.setBackgroundResource(R.drawable.f);
				if(this.getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
					thought_tv.setBackgroundResource(R.drawable.textview_back_f);
					shortcut_back.setBackgroundResource(R.drawable.shortcut_back_f);
					desk.setBackgroundResource(R.drawable.title_back_f);
				}else{
					thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_f);
					shortcut_back.setBackgroundResource(R.drawable.title_back_f);
					desk1.setBackgroundResource(R.drawable.title_back_f);
				}
			}
		
		super.onResume();
}
/*
 * Animation on the thought.
 */
public static Animation inFromRightAnimation() {
	 
	// Fades in over 550 ms after a 100 ms delay while sliding in from one parent width to the
	// right over 800 ms. AnimationSet(false) lets each part keep its own interpolator. updateT
	// applies it to the new thought after a left swipe.
	Animation fadeIn =  new AlphaAnimation(0.0f, 1.0f);
    fadeIn.setInterpolator(new DecelerateInterpolator());
    fadeIn.setStartOffset(100);
    fadeIn.setDuration(550);
 
    Animation inFromRight = new TranslateAnimation(
Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
            Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT,
                       0.0f
    );
    inFromRight.setDuration(800);
    inFromRight.setInterpolator(new AccelerateInterpolator());
    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(fadeIn);
    animation.addAnimation(inFromRight);
    return animation;
}


public static Animation outToLeftAnimation() {

	// Fades out over 500 ms after 50 ms while sliding one parent width to the left over 800 ms.
	// onFling starts it on a left swipe and posts updateT at 650 ms, so the new text arrives
	// before the 800 ms slide would end.
	Animation fadeOut =  new AlphaAnimation(1.0f, 0.0f);
    fadeOut.setInterpolator(new AccelerateInterpolator());
    fadeOut.setStartOffset(50);
    fadeOut.setDuration(500);
    Animation outtoLeft = new TranslateAnimation(
Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
            Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT,
                        0.0f
    );
    outtoLeft.setDuration(800);
    outtoLeft.setInterpolator(new AccelerateInterpolator());
    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(fadeOut);
    animation.addAnimation(outtoLeft);
	
    return animation;
}



public static Animation inFromLeftAnimation() {

	// Mirror of inFromRightAnimation, starting one parent width to the left; updateT1 uses it
	// after a right swipe.
	Animation fadeIn =  new AlphaAnimation(0.0f, 1.0f);
    fadeIn.setInterpolator(new DecelerateInterpolator());
    fadeIn.setStartOffset(100);
    fadeIn.setDuration(550);
 
    Animation inFromLeft = new TranslateAnimation(
Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
            Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT,
                       0.0f
    );
    inFromLeft.setDuration(800);
    inFromLeft.setInterpolator(new AccelerateInterpolator());
    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(fadeIn);
    animation.addAnimation(inFromLeft);
	
    return animation;
}

public static Animation outToRightAnimation() {
	
	// Mirror of outToLeftAnimation toward the right; onFling starts it on a right swipe before
	// posting updateT1.
	Animation fadeOut =  new AlphaAnimation(1.0f, 0.0f);
    fadeOut.setInterpolator(new AccelerateInterpolator());
    fadeOut.setStartOffset(50);
    fadeOut.setDuration(500);
	 Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f,
			                Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT,
			                              0.0f
			        );
			        outtoRight.setDuration(800);
			        outtoRight.setInterpolator(new AccelerateInterpolator());
		    AnimationSet animation = new AnimationSet(false);
		    animation.addAnimation(fadeOut);
		    animation.addAnimation(outtoRight);

    return animation;
}


public static Animation outToRightAnimationLatestLittle() {
		    
        // Offsets here are pixels, not parent fractions: from -400 to 400 in 100 ms, played three
        // times with repeat count 2, about 300 ms in all. The double tap sets it on the text
        // before the reload posted at 550 ms.
        Animation outtoRight = new TranslateAnimation(-400.0f, 400.0f, 0.f,0.f);
        outtoRight.setDuration(100); // Set animation duration
        outtoRight.setRepeatCount(2);
    return outtoRight;
}


@SuppressLint("NewApi")
public static Animation outToRightAnimationLatest1() {
		    
        // Moves from 0 to 200 px right with a bounce over one second; onFling plays it when a
        // right swipe would go below row 1.
        Animation outtoRight = new TranslateAnimation(0.0f, 200.0f, 0.0f,0.0f);
        outtoRight.setDuration(1000);
        
        outtoRight.setInterpolator(new BounceInterpolator());
        
    return outtoRight;
}

@SuppressLint("NewApi")
public static Animation outToLeftAnimationLatest1() {
		    
        // Moves from 200 px left back to 0 with a bounce over one second; onFling plays it when a
        // left swipe would pass maxSize.
        Animation outtoRight = new TranslateAnimation(-200.0f, 0.0f, 0.0f,0.0f);
        outtoRight.setDuration(1000);
        
        outtoRight.setInterpolator(new BounceInterpolator());
        
    return outtoRight;
}
/**
 * Scrolls the thought to its first line; the timepass runnable wraps it.
 */
private void timewastage()
{
	thought_tv.scrollTo(0, 0);
	
}
/**
 * Posted 650 ms after a right swipe, by which time onFling has already moved size, calendar and
 * newDAY. On a Sunday it shows that week's story with the favourite icon off, by the same week
 * rule as call(); otherwise it loads the text of row size and hides the arrow.
 */
public void updateT1() {
	thought_tv.scrollTo(0, 0);
	thought_tv.setAnimation(inFromLeftAnimation());
			if (newDAY.equals("Sunday")){
				try {
					favBtnTog.setBackgroundResource(R.drawable.favoff);
					int week = calendar.get(Calendar.WEEK_OF_YEAR) - 1;
					global.setStory_Date(global_date);
					if (week == 0) {
						Log.i("week0_1", "true" + global_date);
						cursor = db
								.rawQuery(
										"SELECT * FROM TBSTORY WHERE STORYNO='"
												+ global_date + "'",
										null);
						if (cursor != null && cursor.getCount() > 0) {
							cursor.moveToFirst();
						}
					} else {
						Log.i("SUNDAY_WEEK_3", "" + week);
						cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='"
								+  (week) + "'AND YEAR='" + (calendar.get(Calendar.YEAR))+ "'", null);
						if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						}
					}

					thought_tv.setText((cursor.getString(4)) + "\n" + "\n"
							+ "Read this story in the section above");
					
					arrow.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.animation_of_arrow);
					
					frameAnimation = (AnimationDrawable) arrow.getBackground();

					Handler handlerForSliding = new Handler();
					Runnable timeForSliding = new Runnable() {
					
					@Override
					public void run() {
						frameAnimation.start();
					}
				    };

				    /* starts the arrow animation after one second */
				    handlerForSliding.postDelayed(timeForSliding, 1000);
					
				} catch (Exception e) {
					thought_tv.setText("No Story is available on this week");
				}

			} else {
				arrow.setVisibility(View.INVISIBLE);
				cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + size,null);
			    if (cursor != null && cursor.getCount() > 0) {
			        cursor.moveToFirst();
			        thought_tv.setText(cursor.getString(4).toString());
		     }
			}

		
}

/**
 * Left-swipe twin of updateT1 with the opposite slide. In the Sunday branch moveToFirst runs
 * without a count check, so an empty result makes getString throw and the no-story message is
 * shown.
 */
public void updateT() {
	
	
		thought_tv.scrollTo(0, 0);
		thought_tv.setAnimation(inFromRightAnimation());
			if (newDAY.equals("Sunday")) {
				try {
					favBtnTog.setBackgroundResource(R.drawable.favoff);
					int week = calendar.get(Calendar.WEEK_OF_YEAR) - 1;
					global.setStory_Date(global_date);
					if (week == 0) {
						Log.i("week0_1", "true" + global_date);
						cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE STORYNO='"+ global_date + "'",null);
						cursor.moveToFirst();
					} else {
						Log.i("SUNDAY_WEEK_3", "" + week);
						cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='"
								+ (week) + "'AND YEAR='"+ (calendar.get(Calendar.YEAR)) + "'", null);
						cursor.moveToFirst();
					}
					thought_tv.setText((cursor.getString(4)) + "\n" + "\n"
							+ "Read this story in the section above");

					
					arrow.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.animation_of_arrow);
					
					frameAnimation = (AnimationDrawable) arrow.getBackground();

					Handler handlerForSliding = new Handler();
					Runnable timeForSliding = new Runnable() {
					
					@Override
					public void run() {
						frameAnimation.start();
					}
				    };

				    /* starts the arrow animation after one second */
				    handlerForSliding.postDelayed(timeForSliding, 1000);
					
				} catch (Exception e) {
					thought_tv.setText("No Story is available on this week");
				}

			} else {
				cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+ size, null);
			    if (cursor != null && cursor.getCount() > 0) {
			        cursor.moveToFirst();
			        thought_tv.setText(cursor.getString(4).toString());
			        arrow.setVisibility(View.INVISIBLE);
			        
		     }
		   
			}
}

	/**
	 * Only go_to_story_linear is handled: the first column of the story for the current week is
	 * stored as size_latest_story in "size_story", or 0 when no story matches. Errors are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.go_to_story_linear:
			try {
			int week1 = calendar.get(Calendar.WEEK_OF_YEAR)-1;
			cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='"+(week1)+"'AND YEAR='"+(calendar.get(Calendar.YEAR))+"'", null);
			int sizeS = 0;
		    if (cursor != null && cursor.getCount() > 0) {
		    	cursor.moveToFirst();
		    	sizeS = cursor.getInt(0);
		    }
		    SharedPreferences shared_story = (getActivity()).getSharedPreferences("size_story",Context.MODE_PRIVATE);
		    SharedPreferences.Editor shared_editor = shared_story.edit();
		    shared_editor.putInt("size_latest_story", sizeS);
		    shared_editor.commit();
			}catch(Exception e){
				
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	/**
	 * Passes only accelerometer events on; the listener is registered in onResume and removed in
	 * onPause.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
			getAccelerometer(event);
			 
		}
		
	}
	
private void getAccelerometer(SensorEvent event) {
		
			float[] values = event.values;
			
			
			// Movement
			float x = values[0];
			float y = values[1];
			float z = values[2];

		   // The squared magnitude over g squared; no square root is taken. At rest, x 0, y 0 and
		   // z 9.81 give about 1.0, and the 3.3 threshold below means a magnitude of about 1.82 g.
		   float accelationSquareRoot = (x * x + y * y + z * z)
				/ (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
		    
		    long actualTime = System.currentTimeMillis();
		    // a shake shows a random thought, at most once per 200 ms
		    if (accelationSquareRoot >= 3.3)
		    {
		        if (actualTime - lastUpdate < 200) {
		            return;
		        }
		        lastUpdate = actualTime;
		        Random random = new Random();
		    // Picks an _ID from 1 to maxSize. nextInt throws IllegalArgumentException when
		    // maxSize is 0 or less.
		    size = random.nextInt(maxSize) + 1;
		    // Order matters: callForShaking lowers size off a Sunday, call() then redraws the
		    // header and calendar for the final size, and the favourite check follows for that
		    // row's date.
		    callForShaking();
		    call();
		    try {
				cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + size,
					null);
				if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				thought_date = cursor.getString(3).toString();
				global_date = thought_date;
				}
			} catch (Exception ex) {

			}
		    try {
				tempStringResult = null;
				cursor = db.rawQuery("select * from tbfavthought where date ='"
						+ thought_date + "'", null);
					if (cursor != null
						&& cursor.getCount() > 0) {
						cursor.moveToFirst();
						tempStringResult = cursor
								.getString(1).toString();

					}
				} catch (Exception ex) {
					tempStringResult = null;
				}
			if (tempStringResult == null) {

				favBtnTog.setBackgroundResource(R.drawable.favoff);
			} else {
				favBtnTog.setBackgroundResource(R.drawable.favon);

			}
			
		    try {

		        SharedPreferences myPrefs = (getActivity()).getSharedPreferences("size_thought",Context.MODE_PRIVATE);
		        SharedPreferences.Editor prefsEditor = myPrefs.edit();
		          prefsEditor.commit();
		      // This is the last query before the delayed setTextOnShaking, which reads column 4
		      // from this cursor; the 495 ms post lands just as the 500 ms fade ends.
		      cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + size,
						null);
		      cursor.moveToFirst();
			
			  Animation fadeOut =  new AlphaAnimation(1.0f, 0.0f);
			    fadeOut.setInterpolator(new AccelerateInterpolator());
			    fadeOut.setDuration(500);
			    AnimationSet animation = new AnimationSet(false);
			    animation.addAnimation(fadeOut);
			    
			    thought_tv.startAnimation(animation);
			  Handler handler = new Handler();
		        Runnable runnable = new Runnable(){

		          @Override
		          public void run() {
		          setTextOnShaking();
		          }
		        };
		        handler.postDelayed(runnable, 495);

		    } catch (Exception ex) {

		    }// catch

		  }// if

		 
	}

/**
 * Shows column 4 of whatever cursor holds when this runs; getAccelerometer leaves it on row size.
 * Errors keep the old text.
 */
public void setTextOnShaking(){
	 try {
		 scrollView.scrollTo(0, 0);
		thought_tv.setText(cursor.getString(4).toString());
		
	} catch (Exception e) {
		
	}
}
	/**
	 * Stops shake detection while the fragment isn't in front; onResume registers it again.
	 */
	@Override
	public void onPause() {
		super.onPause();

		sensorManager.unregisterListener(this);
	}
	
	/**
	 * Rounds to Rpl decimal places: Round(3.14159f, 2) scales by 100 to 314.159, rounds to 314 and
	 * divides back to 3.14.
	 */
	public static float Round(float Rval, int Rpl) {
		  float p = (float)Math.pow(10,Rpl);
		  float tmp = Math.round(Rval * p);
		  return tmp/p;
		}
	
	/**
	 * Turns swipes and double taps on the thought text into moves of size. A move sets size,
	 * refreshes thought_date, global_date and the favourite icon, and posts a loader on myHandler
	 * after an out animation.
	 */
	@SuppressLint("NewApi")
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.i("***************", "running");
			
			// Already on total_size: the tap isn't consumed and nothing changes. Below it, maxSize
			// is raised to total_size and updatethought is posted with call_by_tap 1, so it loads
			// total_size. Above it, no reload is posted, but size is still reset below.
			if (size == total_size) 
			{
				
				return false;
			} 
			
			
			else if (size < total_size) 
			{
				maxSize = total_size;
				call_by_tap=1;
				scrollView.setAnimation(outToRightAnimationLatestLittle());
				myHandler.postDelayed(updateThought, 550);
				Log.i("size < maxSize", "running");
			
			}
			 
			Log.i("size == maxSize", "running");
			// Every path that reaches this line ends on total_size, whose date decides the
			// favourite icon, and the tap is consumed.
			size = total_size;
			try {
				cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+ size,null);
				cursor.moveToFirst();
				if(cursor!=null && cursor.getCount()>0){
					   thought_date = cursor.getString(3).toString();
					   global_date = thought_date;
					 }
				tempStringResult = null;
				cursor = db.rawQuery("SELECT * FROM TBFAVTHOUGHT WHERE DATE='"+ thought_date + "'", null);
				   if(cursor != null && cursor.getCount() > 0){
		              cursor.moveToFirst();
		              tempStringResult = cursor.getString(1).toString();
		            }
				}
		   
		   catch(Exception e2){
			   tempStringResult =null;
			   }
		   if (tempStringResult == null){
			   favBtnTog.setBackgroundResource(R.drawable.favoff);
		   }else{
			   favBtnTog.setBackgroundResource(R.drawable.favon);   
		   }
	
		return true;

			
		}

		// A fling counts only when its horizontal travel exceeds SWIPE_MIN_DISTANCE and its x
		// speed exceeds SWIPE_THRESHOLD_VELOCITY, 210 px and 120 px/s at densityDpi 320. Right to
		// left moves to size + 1, left to right to size - 1; a step past the bounds plays a bounce
		// and is undone. It returns false in every case.
		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			try {
				
				Log.i("right to left swap","");
				
				// To right to left swipe
				
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					
					// At size 10 with maxSize 10 the step gives 11, fails this test and is undone
					// below; at 9 it moves to 10.
					size++;
					if(size<=maxSize)
					{
					try {
			  			cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+ size,null);
					if(cursor!=null && cursor.getCount()>0){
						  
						  cursor.moveToFirst();
						  thought_date = cursor.getString(3).toString();
						  global_date = thought_date;
						}
					
				   tempStringResult = null;
				   cursor = db.rawQuery("select * from tbfavthought where date ='"
							+ thought_date + "'", null);
						if (cursor != null && cursor.getCount() > 0) {
							cursor.moveToFirst();
							tempStringResult = cursor.getString(1).toString();
						}
					   
				   }
				   catch(Exception e3){
					   tempStringResult =null;
					   }
				   if (tempStringResult == null){
					   favBtnTog.setBackgroundResource(R.drawable.favoff);
				   }else{
					   favBtnTog.setBackgroundResource(R.drawable.favon);   
				   }
				   
				     SharedPreferences myPrefs = (getActivity()).getSharedPreferences("size_thought",Context.MODE_PRIVATE);
				     
				     ///.........
				     SharedPreferences.Editor prefsEditor = myPrefs.edit();
				      
				          prefsEditor.commit();
		      
		                  ////...................
		                  cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="
								+ size, null);
						 
						  if (cursor != null && cursor.getCount() > 0) {
						    	cursor.moveToFirst();
						    	temp_date=cursor.getString(3).toString();
						    }
							String delimiter="/";
						     
							// The header is redrawn here, before updateT runs, so it changes at
							// the start of the slide while the text changes 650 ms later.
							date_tokens=temp_date.split(delimiter);
							///// comparing date tokens for getting the full name of the month
							int month=Integer.parseInt(date_tokens[1]);
							int d=Integer.parseInt(date_tokens[0]);
							int y=Integer.parseInt(date_tokens[2]);
							switch (month) {
							case 1:
								
								month_full_name = "January"; 
								break;
							case 2:
								
								month_full_name = "February"; 
								break;
							case 3:
								
								month_full_name = "March"; 
								break;
							case 4:
								month_full_name = "April"; 
								break;
							case 5:
								
								month_full_name = "May"; 
								break;
							case 6:
								
								month_full_name = "June"; 
								break;
							case 7:
								
								month_full_name = "July"; 
								break;
							case 8:
								
								month_full_name = "August"; 
								break;
							case 9:
								month_full_name = "September"; 
								break;
							case 10:
								
								month_full_name = "October"; 
								break;
							case 11:
								month_full_name = "November"; 
								break;
							case 12:
								
								month_full_name = "December"; 
								break;

							}
							mDateDisplay.setText(month_full_name+", "+date_tokens[2]);
							// Calendar months start at 0, hence month - 1. A row stored in month
							// "12" sets calendar month 11.
							calendar.set(y,month-1,d);
							global.setCalender(calendar);
							if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					    		newDAY="Sunday";
					    	}
					    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
					    		newDAY="Monday";
					    	}
					    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
					    		newDAY="Tuesday";
					    	}
					    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
					    		newDAY="Wednesday";
					    	}
					    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
					    		newDAY="Thursday";
					    	}
					    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
					    		newDAY="Friday";
					    	}
					    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
					    	    newDAY="Saturday";
					    	}
							
							date_.setText(date_tokens[0]);
							weekday.setText(newDAY);
		       
		        day++;
		        thought_tv.setAnimation(outToLeftAnimation());
				  // updateT reads size and newDAY, both already set above.
				  myHandler.postDelayed(updateT, 650);    
					}else if(size>maxSize){
						
						thought_tv.startAnimation(outToLeftAnimationLatest1());
						size--;
					}
					
					
				} 
				
				// To left to right
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					
					 Log.i("left to right swap","");
					size--;
		
					// From size 1 the step gives 0, fails this test and is undone below with a
					// bounce.
					if(size<maxSize && size>=1){
					try {
			  			cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+ size,null);
					
					if(cursor!=null && cursor.getCount()>0){
						  
						  cursor.moveToFirst();
						  thought_date = cursor.getString(3).toString();
						  global_date = thought_date;
						}
				   tempStringResult = null;
				   cursor = db.rawQuery("select * from tbfavthought where date ='"
							+ thought_date + "'", null);
						if (cursor != null && cursor.getCount() > 0) {
							cursor.moveToFirst();
							tempStringResult = cursor.getString(1).toString();
						}
				   }
				   catch(Exception e3){
					   tempStringResult =null;
					   }
				   if (tempStringResult == null){
					   favBtnTog.setBackgroundResource(R.drawable.favoff);
					   
				   }else{
					   favBtnTog.setBackgroundResource(R.drawable.favon);   
				   }
				   
				   SharedPreferences myPrefs = (getActivity()).getSharedPreferences("size_thought",Context.MODE_PRIVATE);
				     SharedPreferences.Editor prefsEditor = myPrefs.edit();
				      
			          prefsEditor.commit();
			      
			            cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="
							+ size, null);
					 
					  if (cursor != null && cursor.getCount() > 0) {
					    	cursor.moveToFirst();
					    	temp_date=cursor.getString(3).toString();
					    }
						String delimiter="/";
					     
						date_tokens=temp_date.split(delimiter);
						///// comparing date tokens for getting the full name of the month
						int month=Integer.parseInt(date_tokens[1]);
						int d=Integer.parseInt(date_tokens[0]);
						int y=Integer.parseInt(date_tokens[2]);
						switch (month) {
						case 1:
							
							month_full_name = "January"; 
							break;
						case 2:
							
							month_full_name = "February"; 
							break;
						case 3:
							
							month_full_name = "March"; 
							break;
						case 4:
							month_full_name = "April"; 
							break;
						case 5:
							
							month_full_name = "May"; 
							break;
						case 6:
							
							month_full_name = "June"; 
							break;
						case 7:
							
							month_full_name = "July"; 
							break;
						case 8:
							
							month_full_name = "August"; 
							break;
						case 9:
							month_full_name = "September"; 
							break;
						case 10:
							
							month_full_name = "October"; 
							break;
						case 11:
							month_full_name = "November"; 
							break;
						case 12:
							
							month_full_name = "December"; 
							break;

						}
						mDateDisplay.setText(month_full_name+", "+date_tokens[2]);
						calendar.set(y,month-1,d);
						global.setCalender(calendar);
						if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
				    		newDAY="Sunday";
				    	}
				    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
				    		newDAY="Monday";
				    	}
				    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
				    		newDAY="Tuesday";
				    	}
				    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
				    		newDAY="Wednesday";
				    	}
				    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
				    		newDAY="Thursday";
				    	}
				    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
				    		newDAY="Friday";
				    	}
				    	else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
				    	    newDAY="Saturday";
				    	}
						
						weekday.setText(newDAY);
						date_.setText(date_tokens[0]);
		        
		        day--;
		        thought_tv.setAnimation(outToRightAnimation());
				  myHandler.postDelayed(updateT1, 650);    
				  }else if(size<1){
						
						thought_tv.startAnimation(outToRightAnimationLatest1());
						size++;

				  }
				
				  if (e2.getY() - e1.getY() < 0) {
		        	Math.abs(velocityX);
		        }
		        
				}
			} catch (Exception e) {
				// nothing
			}
			return false;
		}
		
	};

	/**
	 * Built at field initialisation, so it exists before onCreateView attaches the touch listener
	 * that feeds it.
	 */
	GestureDetector detector = new GestureDetector(gestureListener);
	
	/**
	 * onStart and onStop report the hosting activity to the analytics tracker in pairs. onStop
	 * also closes db, which onResume reopens before it queries.
	 */
	@Override
	public void onStart(){
		super.onStart();
			EasyTracker.getInstance(getActivity()).activityStart(getActivity()); 
	}
	
	@Override
    public void onStop(){
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity()); 
	    db.close();
		Log.i("Firstfragment", "onstop");
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Logs the clicked position only.
		Log.i("ARG0", ""+arg2);
		
	}
	
	/**
	 * Created in onCreateView on the main thread, so the loaders it posts run there, where they
	 * can touch views.
	 */
	Handler myHandler;
	Runnable updateT;
	Runnable updateT1;
	Runnable updateThought;
	int Center;
	Search_thought_fragment search_thought_fragment;
	FragmentManager fm;
	FragmentTransaction tr;
	DisplayMetrics dm;
	TextView view;
	/**
	 * Pixel defaults; onCreateView replaces them with density-scaled values before any fling can
	 * be measured.
	 */
	int SWIPE_MIN_DISTANCE = 105;
	int SWIPE_MAX_OFF_PATH = 200;
	int SWIPE_THRESHOLD_VELOCITY = 60;
	 final Context context = getActivity();
	
	 /**
	  * Reads the display width, its centre and its height, then hands the event to the activity's
	  * onTouchEvent and returns that result; the region test does not affect the result.
	  */
	 @Override 
	 public boolean onTouch(View v, MotionEvent event) {
			WindowManager mWinMgr = (WindowManager) context
			        			.getSystemService(Context.WINDOW_SERVICE);
			        	Center = mWinMgr.getDefaultDisplay().getWidth()/2;
			        	final float displayWidth = mWinMgr.getDefaultDisplay().getWidth();
			        	final float displayHeight = mWinMgr.getDefaultDisplay().getHeight();
	  			//Fling on X axe
			if((event.getRawX() < (displayWidth*.99)) && (event.getRawX() > (displayWidth*.05)) && (event.getRawY() < (displayHeight*.06)))
			{
				event.getRawY();
			}
			return super.getActivity().onTouchEvent(event); 
	    }

	/**
	 * Runs when the engine is ready. It sets US English and logs whether that language is
	 * available or whether start-up failed; speaking later still applies the user's chosen style.
	 */
	@Override
	public void onInit(int status) {
		
		result = mTts.setLanguage(Locale.US);
	    if (status == TextToSpeech.SUCCESS) {
	        if (result == TextToSpeech.LANG_MISSING_DATA ||
	            result == TextToSpeech.LANG_NOT_SUPPORTED) {
	           // Lanuage data is missing or the language is not supported.
	            Log.e("error", "Language is not available.");
	            
	        }else{
	        	Log.e("onInit", "Intialized");
	        }
	    } else {
	        // Initialization failed.
	        Log.e("ERROR", "Could not initialize TextToSpeech.");
	    }
	}
	
	@Override
	public void onDestroy() {
	    // Don't forget to shutdown mTts when the activity is destroyed
	    if (mTts != null) {
	        mTts.stop();
	        mTts.shutdown();
	    }    
	    super.onDestroy();
	}
	
/**
 * Adds rows to the local tables in the background. onPreExecute shows a non-cancelable progress
 * dialog; doInBackground counts tbthought rows, gets thought XML for that count, inserts each
 * item, stores the new count as size_latest, then does the same for stories and size_latest_story;
 * onPostExecute closes the progress and shows a restart dialog.
 */
class DownloadWebPageTask extends AsyncTask {
	  protected ProgressDialog progressDialog;
	  @SuppressLint("NewApi")
	@Override
	  protected void onPreExecute() 
	  {  
		 super.onPreExecute();
		 progressDialog = ProgressDialog.show(getActivity(),"Updating", "Sunrays will restart after update.", true, false);
		  Handler handler = new Handler();
	        Runnable runnable = new Runnable(){

	          @Override
	          public void run() {
	          progressDialog.dismiss();
	          }
	        };
	        // Dismisses the progress after 50000 ms even if the work is still going; onPostExecute
	        // dismisses it sooner when the work finishes first.
	        handler.postDelayed(runnable, 50000);
	  }

	  @Override
	  protected Object doInBackground(Object... params) {
		  
		  db = getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY, null);
		  
			try
			{
				db = getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY, null);
				cursor=db.rawQuery("select * from tbthought",null);
			
				 if(cursor!=null &&cursor.getCount()>0)
						 {
							cursor.moveToFirst();
							sizeT=0;
							while(!cursor.isAfterLast())
								   {
									sizeT++;
								   cursor.moveToNext();
								   }
						 }
				 Log.i("sizeT",""+sizeT);
				 // The XML is requested with the current row count sizeT, and the item elements it
				 // returns are added as new rows.
				 String xml = XMLfunctionsThoughts.getXML(sizeT);
					Document doc = XMLfunctionsThoughts.XMLfromString(xml);
					XMLfunctionsThoughts.numResults(doc);
					NodeList nodes = doc.getElementsByTagName("item");
					// One ContentValues is reused, and each item puts all four keys again, so
					// every insert carries only that item's values.
					ContentValues cv = new ContentValues();
					for (int i = 0; i < nodes.getLength(); i++)
					{
						 Element e = (Element)nodes.item(i);
						 cv.put("volno", XMLfunctionsThoughts.getValue(e, "volno"));
						 cv.put("thoughtNo", XMLfunctionsThoughts.getValue(e, "thoughtNo"));
						 cv.put("date", XMLfunctionsThoughts.getValue(e, "date"));
						 cv.put("goldenQuote", XMLfunctionsThoughts.getValue(e, "goldenQuote")); 
						 db.insert("tbthought", null,cv);   
					}
		
				   db = getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY, null);
					cursor=db.rawQuery("select * from tbthought",null);
					
					 if(cursor!=null &&cursor.getCount()>0)
							 {
								cursor.moveToFirst();
								sizeT=0;
								while(!cursor.isAfterLast())
									   {
										sizeT++;
									   cursor.moveToNext();
									   }
							 }
					 // Saves the new row count; onResume reads it as the starting size, so the
					 // screen opens on the newest row after an update.
					 SharedPreferences myPrefs = (getActivity()).getSharedPreferences("size_thought",Context.MODE_PRIVATE);
					 SharedPreferences.Editor prefsEditor = myPrefs.edit();
					     prefsEditor.putInt("size_latest", sizeT);
					     ///.........
					         prefsEditor.commit();
				 
				   db = getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY, null);
					cursor=db.rawQuery("select * from tbstory",null);
					
					 if(cursor!=null &&cursor.getCount()>0)
							 {
								cursor.moveToFirst();
								while(!cursor.isAfterLast())
									   {
										sizeS++;
									   cursor.moveToNext();
									   }
							 }
					maxSize1=sizeS;
				 String xm = XMLfunctionsStories.getXML(maxSize1);
					Document doca = XMLfunctionsStories.XMLfromString(xm);
					int numResult = XMLfunctionsStories.numResults(doca);
					// numResult of 0 or less means no new stories: the up-to-date toast is shown
					// and the loop below inserts nothing.
					if(numResult<=0)
					{
						Toast.makeText(getActivity(), "Already up to date!",Toast.LENGTH_LONG).show();
					}
					NodeList node = doca.getElementsByTagName("item");
					ContentValues cvs = new ContentValues();
					for (int i = 0; i < node.getLength(); i++)
					{
						 Element e = (Element)node.item(i);
						 cvs.put("storyno", XMLfunctionsStories.getValue(e, "StoryNO"));
						 cvs.put("week", XMLfunctionsStories.getValue(e, "Week"));
						 cvs.put("year", XMLfunctionsStories.getValue(e, "Year"));
						 cvs.put("subject", XMLfunctionsStories.getValue(e, "subject")); 
						 cvs.put("story", XMLfunctionsStories.getValue(e, "storypath")); 
						 db.insert("tbstory", null,cvs);   
							// The story count is taken again after each insert, so
							// size_latest_story ends at the final count.
							cursor=db.rawQuery("select * from tbstory",null);
							
							 if(cursor!=null &&cursor.getCount()>0)
							   {
								cursor.moveToFirst();
								sizeS=0;
								while(!cursor.isAfterLast())
									   {
										sizeS++;
									   cursor.moveToNext();
									   }
							 }
							 
							  SharedPreferences shared_story = (getActivity()).getSharedPreferences("size_story",Context.MODE_PRIVATE);
					            SharedPreferences.Editor shared_editor = shared_story.edit();
					            shared_editor.putInt("size_latest_story", sizeS);
					            shared_editor.commit();
					            
					}
				 return null;
							 }
			catch(Exception exe)
			{
				// Any failure ends the task with null; onPostExecute still runs and shows the
				// restart dialog.
				return null;
			}
	
	  }

	  @SuppressLint("NewApi")
	@Override
	  protected void onPostExecute(Object result) 
	  {
	   super.onPostExecute(result);
	   progressDialog.dismiss();
	   re_dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			re_dialog.setContentView(R.layout.restarting_dialog);
			TextView ok = (TextView) re_dialog.findViewById(R.id.cancel);

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			// OK restarts the screen by starting Main_Fragment and finishing the current activity.
			Intent i = new Intent(getActivity(),Main_Fragment.class);
			startActivity(i);
			(getActivity()).finish();
				}
			});

			WindowManager.LayoutParams lpz = re_dialog.getWindow()
					.getAttributes();
			lpz.dimAmount = 0.8f;
			re_dialog.getWindow().setAttributes(lpz);
			re_dialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			re_dialog.setCanceledOnTouchOutside(true);
			re_dialog.show();
			re_dialog.setCancelable(true);
			re_dialog.setOnCancelListener(null);
	  }
	  
	}

/**
 * Runs 550 ms after a double tap. call_by_tap 1 loads row total_size, otherwise row maxSize; it
 * then calls call() to redraw the header and the Sunday state. Errors are printed and leave the
 * screen as it was.
 */
private void updatethought()
{
	 
	 try {
		 scrollView.scrollTo(0, 0);
		 if(call_by_tap==1){
			    Log.i("Total_Size","running");
			    cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + total_size, null);
			    cursor.moveToFirst();
		    }else{
		    	Log.i("Maxsize","running");
		    cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + maxSize, null);
		    cursor.moveToFirst();
		    }
			thought_tv.setText(cursor.getString(4).toString());
			call();
		} 
	 catch (Exception e) 
	 {
			e.printStackTrace();
	}
}

	/**
	 * A label and icon pair whose toString returns the label, which an ArrayAdapter shows by
	 * default. The Integer icon is unboxed into the int field, so a null icon throws
	 * NullPointerException.
	 */
	public static class Item {
		public final String text;
		public final int icon;

		public Item(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}

		@Override
		public String toString() {
			return text;
		}
	}

}
