/*
 * Shows one story at a time from the local SQLite table tbstory and lets the user move between
 * stories by horizontal swipe, double tap, device shake or a week/year picker. The int field size
 * holds the _ID of the story on screen, and maxSize holds the row count of tbstory, which the code
 * treats as the id of the newest story. Swipes, double tap, shake and the picker each reload the
 * row and save size under "size_latest_story" in the "size_story" preferences, so onCreateView and
 * onResume can restore it. A heart button adds or removes the current story in tbfavstory, and
 * swipes, double tap, shake and onResume recheck that table to choose the button image. onResume
 * reopens the database that onStop closes and applies font, text size, theme and notification
 * preferences; long press reads the story aloud, the volume keys scroll it, and an inner AsyncTask
 * inserts downloaded stories and then shows the newest one.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Registers itself as the accelerometer listener in onResume and as the TextToSpeech init callback
 * in onCreateView; its onClick and onItemClick implementations have empty bodies.
 */
public class SecondFragment extends Fragment implements OnClickListener,SensorEventListener,OnItemClickListener,OnInitListener
{

	ArrayList<String> menu_item_names;
	ListView menu_item_list;
	/**
	 * Title and body of the row a swipe loads, filled from columns 4 and 5; the body reaches the
	 * screen through updateUiFromLeft or updateUiFromRight, which query the row again.
	 */
	String story_Name;
	String story_body;
	/**
	 * Opened in onCreateView, in each onResume and in the download task, and closed in onStop; a
	 * query between onStop and the next onResume would hit a closed handle.
	 */
	SQLiteDatabase db ;
	TextView cancel_story_dialog;
	TextView ok_story_dialog;
	LinearLayout fav_container;
	LinearLayout how_container;
	Spinner week_sp;
	Spinner year_sp;
	/**
	 * Created in onCreateView with this fragment as its init listener; language and rate are set
	 * again on every long press from the default preferences, and onDestroy shuts it down.
	 */
	TextToSpeech mTts;
	private static final int SIMPLE_NOTFICATION_ID = 0;
	/**
	 * Copies the picked date into mYear, mMonth and mDay before calling updateDisplay, which reads
	 * those fields, so the assignments must come first.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	LinearLayout sett_container;
	Button thoughts;
	String eng_style;
	private SimpleSideDrawer mNav;
	LinearLayout abt_container;
	LinearLayout ref_container;
	LinearLayout go_to_thought_linear;
	LinearLayout go_to_menu_linear;
	ImageView share_shortcut;
	EditText week_Text;
	EditText year_text;
	// for date chooser dialog
	ArrayList<String> week_list=new ArrayList<String>();
	ArrayList<String> year_list=new ArrayList<String>();
	ArrayList<String> WEEK=new ArrayList<String>();

	/**
	 * Main-thread handler that delays the text swap behind the swipe and double-tap animations by
	 * posting one of the three runnables below.
	 */
	Handler myHandler;
	/**
	 * updateRun finishes a forward swipe, updateRunnable a backward swipe and updateStory a double
	 * tap.
	 */
	Runnable updateRun,updateStory,updateRunnable;
	TextView stories_tv;
	TextView day_name;
	ImageView search;
	String delete_text;
	Notification notification;
	Notification notifyDetails;
	NotificationManager mNotificationManager;
	String NotificationText;
 	/**
 	 * Shared by the favourite toggle and the download task; each put replaces the earlier value
 	 * stored under that key.
 	 */
 	ContentValues cv;

	Global global ;
	/**
	 * One cursor field shared by all queries; each rawQuery replaces it, and setTextOnShaking
	 * reads it after a delay, so it always holds whatever row the most recent query left.
	 */
	Cursor cursor;
	int screen_width;
	int ninetypercent;
	int tenpercent;
	int margin;
	int set_size;
	int value_s;
	int result;
	int day;
	/**
	 * Speech rate read from the default preference "seek_value", 1 when unset.
	 */
	float seek_value;
	Dialog u_dialog;
	AnimationDrawable frameAnimation2;
	View  v_r1,v_r21;
	View  v_r22,v_line1;
	View  v_r23,v_r24;
	View  v_r3,v_line2;
	ViewFlipper flipper;
	StringBuilder text;
	Timer timer;
	/**
	 * Default shared preferences holding the reading voice settings eng_style and seek_value.
	 */
	SharedPreferences default_pref;
	FragmentManager fm;
	FragmentTransaction tr;

	//SharedPreferences
	public static final String PREF_FILE_NAME="PrefFile2";

	ImageView colomn_11;
	ImageView colomn_12;
	ImageView colomn_13;
	ImageView colomn_21;
	ImageView colomn_22;
	ImageView colomn_23;
	ImageView colomn_31;
	ImageView colomn_32;
	ImageView colomn_33;

	ImageView go_to_thought;
	ImageView go_to_menu;

	LinearLayout lay1;
	RelativeLayout lay2;
	LinearLayout top_header;
	private TextView mDateDisplay;
	TextView story_name;
	private int mYear;
	private int mMonth;
	private int mDay;
	private ImageView favBtnTog;
	static final int DATE_DIALOG_ID = 0;
	static final int RESTART_DIALOG_ID = 1001;
	static final int INTERNET_DIALOG_ID = 1000;
	Dialog re_dialog;

	/**
	 * Reassigned more than once in onCreateView and onResume; in both it ends on the "size_story"
	 * file that stores the last shown story id.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Time in milliseconds of the last accepted shake; shakes closer together than 200 ms are
	 * ignored.
	 */
	private long lastUpdate;
	private SensorManager sensorManager;
	/**
	 * size is the _ID of the story on screen, kept between 1 and maxSize by the navigation code;
	 * onCreateView and onPostExecute also use it as a row counter before it receives its real
	 * value.
	 */
	int size=0,sizeS,sizeT;
	ArrayList<String> storyno_arr=new ArrayList<String>();
	ArrayList<String> week_arr=new ArrayList<String>();
	ArrayList<String> yr_arr=new ArrayList<String>();
	ArrayList<String> _id_arr=new ArrayList<String>();
	ArrayList<String> sub_arr=new ArrayList<String>();
	ArrayList<String> storypath_arr=new ArrayList<String>();

	/**
	 * Row count of tbstory, used as the id of the newest story; navigation treats ids 1 to maxSize
	 * as the stories, which matches the table only while _ID values run without gaps from 1.
	 */
	int maxSize=0;
	int maxSize1;
	/**
	 * Pixel defaults that onCreateView replaces with density-scaled values; SWIPE_MIN_DISTANCE and
	 * SWIPE_THRESHOLD_VELOCITY decide whether a fling counts as a swipe.
	 */
	int SWIPE_MIN_DISTANCE = 100;
	int SWIPE_MAX_OFF_PATH = 200;
	int SWIPE_THRESHOLD_VELOCITY = 100;
	final Context context=getActivity();
	Dialog text_dialog;
	String wk,yr;

	//SharedPreference
	SharedPreferences preferences;
	SharedPreferences.Editor prefsEditor;
	Dialog layer_dialog;
	String month_name;
	LinearLayout lay3,lay4;
	/**
	 * Class name passed to Fragment.instantiate by the search button, which creates the fragment
	 * by reflection from this string.
	 */
	final String[] fragments = {"competent.sai.vahini.Search_Story_Fragment"};
	/**
	 * tempStringResult ends non-null only when tbfavstory has a row for the current title;
	 * validationText holds that title, which is the key in the favourite table's date column.
	 */
	String tempStringResult;
	String validationText;
	DisplayMetrics dm;
	Animation animation;
	int total_size=0;
	int call_by_tap=0;
	LinearLayout shortcut_back;
	boolean updations;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{		
		Log.i("onCreateView","called");
		global=((Global)getActivity().getApplicationContext());
		global.setValue(1);
		screen_width = global.getWidth();
		// Splits the screen width into 90% and 10%: for a 720 px width, ninetypercent is 648,
		// tenpercent 72, margin 18 and set_size 216; integer division drops any remainder.
		ninetypercent = (screen_width*90)/100;		
		Log.i("ninetypercent",""+ninetypercent);
		tenpercent = screen_width - ninetypercent;
		Log.i("tenpercent", ""+tenpercent);
		margin = tenpercent/4;
		Log.i("margin", ""+margin);
		set_size = ninetypercent/3;
		Log.i("SetScreenWidth",""+set_size);
		fm = getActivity().getSupportFragmentManager();
		tr = fm.beginTransaction();
		View v=inflater.inflate(R.layout.second_fragment,container,false);
		// Locks the activity to portrait while this screen is created.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//SharedPreferrence
		default_pref=PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Passing this makes onInit the init callback; onInit sets US English again once the
		// engine is ready.
		mTts = new TextToSpeech(getActivity(), this);
		mTts.setPitch(0.9f);
		mTts.setLanguage(Locale.US);            
		InputMethodManager inputManager=(InputMethodManager)
				getActivity().
				getSystemService(Context.INPUT_METHOD_SERVICE); 

		inputManager.hideSoftInputFromWindow(
				new View(getActivity()).getWindowToken(), 
				0);   

		shortcut_back=(LinearLayout)v.findViewById(R.id.shortcut_back);
		mDateDisplay = (TextView) v.findViewById(R.id.date_tv_id_story);
		story_name=(TextView)v.findViewById(R.id.storyname_tv);
		mDateDisplay=(TextView)v.findViewById(R.id.date_tv_id_story);
		favBtnTog=(ImageView)v.findViewById(R.id.favBtnTog);

		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		// Starting the shake clock here means a shake within 200 ms of view creation is ignored.
		lastUpdate = System.currentTimeMillis();

		// Posted 550 ms after a double tap so the jiggle animation has finished before the newest
		// story replaces the text.
		updateStory=new Runnable()
		{ 
			@Override
			public void run() 
			{
				updateStory();
			}

		};
		myHandler=new Handler();
		
		// Posted 650 ms after a backward swipe, while the outgoing slide is still running, to load
		// the earlier story and slide it in from the left.
		updateRunnable =new Runnable()
		{  
			@Override
			public void run()
			{
				updateUiFromLeft();
			}	
		};
		// Posted 650 ms after a forward swipe to load the next story and slide it in from the
		// right.
		updateRun=new Runnable()
		{
			@Override
			public void run() 
			{
				updateUiFromRight();
			}

		};

		//*************************** FLING ANIMATION AND CALCULATIONS ***************************

		dm = getResources().getDisplayMetrics();
		// Converts dp to pixels with the densityDpi/160 scale plus 0.5 for rounding: at 320 dpi
		// the minimum distance is 105*2+0.5 = 210.5, truncated to 210 px, and the velocity
		// threshold is 60*2+0.5, truncated to 120 px per second.
		SWIPE_MIN_DISTANCE = (int) (105.0f * dm.densityDpi / 160.0f +0.5);
		SWIPE_MAX_OFF_PATH = (int) (200.0f * dm.densityDpi / 160.0f +0.5);
		SWIPE_THRESHOLD_VELOCITY = (int) (60.0f * dm.densityDpi / 160.0f +0.5);


		//**************************SHORT CUT_MENU********************************
		share_shortcut=(ImageView)v.findViewById(R.id.share_shortcut_id);
		story_name=(TextView)v.findViewById(R.id.storyname_tv);
		lay1=(LinearLayout)v.findViewById(R.id.lay1);
		lay2=(RelativeLayout)v.findViewById(R.id.lay2);
		// lay3 and lay4 are bound to the same view id as lay1, so all three fields refer to one
		// layout and a background set through any of them replaces the others.
		lay3=(LinearLayout)v.findViewById(R.id.lay1);
		lay4=(LinearLayout)v.findViewById(R.id.lay1);
		// This handle is replaced by the "size_story" file before it is read.
		sharedPreferences = getActivity().getSharedPreferences("myStory", Context.MODE_PRIVATE);			
		stories_tv=(TextView)v.findViewById(R.id.stories_tv_pane);
		favBtnTog.setBackgroundResource(R.drawable.favoff);
		// The selector set second replaces the plain favoff image; the navigation code later
		// overwrites it with favon or favoff.
		favBtnTog.setBackgroundResource(R.drawable.state_selector_fav);
		stories_tv.setMovementMethod(new ScrollingMovementMethod());
		// long press reads the story aloud while an overlay animation plays
		stories_tv.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				Log.i("Story",stories_tv.getText().toString());
				// Voice settings are read on every press, so a change applies to the next reading:
				// eng_style "US" (the default, any letter case) selects US English, any other
				// value UK English, and seek_value sets the speech rate.
				eng_style = default_pref.getString("eng_style","US");
				seek_value=default_pref.getFloat("seek_value", 1);
				mTts.setSpeechRate(seek_value);
				if(eng_style.equalsIgnoreCase("US"))
					result = mTts.setLanguage(Locale.US);
				else
					result= mTts.setLanguage(Locale.UK);

				// An earlier reading's timer is stopped before the field is set to the new one.
				if(timer!=null)
					timer.cancel();
				timer = new Timer();
				// The task reads frameAnimation2 and layer_dialog, which are assigned only below;
				// the 2.5 s first delay means they are set before the first run and gives speech
				// time to start before isSpeaking is checked, after which it polls every 500 ms.
				timer.schedule(new TimerTask( ) 
				{
					@Override
					public void run() 
					{
						if(mTts.isSpeaking()) 
							Log.i("mTts.isSpeaking","true");
						else 
						{
							Log.i("mTts.isnotSpeaking","false");
							// Once speech has ended the timer cancels itself and closes the
							// overlay, but only if the animation is still running.
							timer.cancel();
							if(frameAnimation2.isRunning())
							{
								frameAnimation2.stop();
								layer_dialog.dismiss();
							}	
						}
					}	
				}, 2500, 500);
				// QUEUE_ADD appends this text after anything already queued instead of
				// interrupting it.
				mTts.speak(stories_tv.getText().toString(), TextToSpeech.QUEUE_ADD, null);
				// Full-screen translucent overlay with a frame animation that stays up while the
				// story is spoken.
				layer_dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				layer_dialog.setContentView(R.layout.layer);
				ImageView gif=(ImageView)layer_dialog.findViewById(R.id.gif);
				gif.setBackgroundResource(R.drawable.tts_animation);
				frameAnimation2 = (AnimationDrawable) gif.getBackground();
				frameAnimation2.start();	
				LinearLayout layer=(LinearLayout)layer_dialog.findViewById(R.id.layer2);
				// Tapping the dimmed overlay closes it and stops speech; the polling timer then
				// finds nothing speaking and cancels itself.
				layer.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						layer_dialog.dismiss();
						if (mTts != null &&mTts.isSpeaking()) 
						{
							mTts.stop();
						}
					}
				});
				WindowManager.LayoutParams lp = layer_dialog.getWindow().getAttributes();
				lp.dimAmount=0.9f;
				layer_dialog.getWindow().setAttributes(lp);
				layer_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				layer_dialog.setCanceledOnTouchOutside(true);
				layer_dialog.show();
				// Returning false reports the long click to the view as not consumed.
				return false;
			}
		});
		// CREATE_IF_NECESSARY creates an empty database file on first run instead of failing.
		db=getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);

		//FETCH MAX SIZE FROM THE DATABASE
		cursor=db.rawQuery("select * from tbstory", null);
		if(cursor !=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				size++;	
				cursor.moveToNext();
			}
		}
		maxSize=size;

		//Get the size from the shared Preference default is Max size or last seen story ID 
		sharedPreferences=getActivity().getSharedPreferences("size_story",Context.MODE_PRIVATE);
		// Restores the last viewed story id; with nothing saved the default is maxSize, the newest
		// story.
		size = sharedPreferences.getInt("size_latest_story",maxSize);	
		Log.i("CreateSize",size+"");

		try
		{
			//show the story with the id SIZE
			cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size,null);
			if(cursor !=null && cursor.getCount() >0)
			{
				cursor.moveToFirst();
				mDateDisplay.setText("Week "+cursor.getString(2).toString()+", "+cursor.getString(3).toString());
				stories_tv.setText(cursor.getString(5).toString());
				story_name.setText(cursor.getString(4).toString());
			}
		}catch(Exception e){}
		SharedPreferences myPrefa=getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		updations=myPrefa.getBoolean("updations", true);

		//************************************************************************************************
		for(int week=1;week<53;week++)
		{
			// Fixed labels "Week 1" to "Week 52"; the picker maps list position p back to week
			// p+1.
			week_list.add("Week "+String.valueOf(week));
		}
		// Year choices run from 2003 up to the year in column 3 of the newest story, e.g. 2003 to
		// 2012 gives ten entries; if that row is missing the year list stays empty.
		cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+maxSize, null);
		if(cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			for(int year=2003;year<=Integer.parseInt(cursor.getString(3));year++)
			{
				year_list.add(String.valueOf(year));
			}
		}
		@SuppressWarnings("rawtypes")
		ArrayAdapter ar_week=new ArrayAdapter(getActivity(),R.layout.spinner,R.id.textView1,week_list);
		@SuppressWarnings("rawtypes")
		ArrayAdapter ar_year=new ArrayAdapter(getActivity(),R.layout.spinner,R.id.textView1,year_list);

		// Each tap builds a fresh dialog with two single-choice lists; the selections land in the
		// fields wk and yr, which keep their values from one dialog to the next.
		mDateDisplay.setOnClickListener(new OnClickListener() 
		{
			@SuppressWarnings("unchecked")
			public void onClick(View v) 
			{
				final Dialog date_dialog=new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				date_dialog.setContentView(R.layout.week_year_dialog);
				ListView year_list_view=(ListView)date_dialog.findViewById(R.id.year_list_view);
				ListView week_list_view=(ListView)date_dialog.findViewById(R.id.week_list_view);
				final TextView ok_list=(TextView)date_dialog.findViewById(R.id.ok_list);

				ArrayAdapter ar_year=new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_single_choice,year_list);
				ArrayAdapter ar_week=new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_single_choice,week_list);

				year_list_view.setAdapter(ar_year);
				year_list_view.setDividerHeight(0);
				year_list_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				week_list_view.setAdapter(ar_week);
				week_list_view.setDividerHeight(0);
				week_list_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				WindowManager.LayoutParams lp = date_dialog.getWindow().getAttributes();
				lp.dimAmount=0.8f;
				date_dialog.getWindow().setAttributes(lp);
				date_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				date_dialog.show();

				//************************** ADD CLICK LISTENER TO BUTTONS********************
				ok_list.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						date_dialog.dismiss();
						try
						{
							// Matches the chosen week and year as text; an unpicked list leaves wk
							// or yr null, which concatenates as the text null and matches no row.
							cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='"+wk+"' AND YEAR='"+yr+"'", null);
							cursor.moveToFirst();
							// With no matching row the shown story and size stay as they were, and
							// the unchanged size is saved again below.
							if(cursor !=null &&cursor.getCount()>0)
							{			
								story_name.setText(cursor.getString(4).toString());
								stories_tv.setText(cursor.getString(5).toString());
								mDateDisplay.setText("Week "+cursor.getString(2).toString()+", "+cursor.getString(3).toString());
								// Column 0 is the row id, so size follows the picked story and
								// later swipes continue from it.
								size=cursor.getInt(0);
							}
							SharedPreferences shared_story=getActivity().getSharedPreferences("size_story", Context.MODE_PRIVATE);
							SharedPreferences.Editor shared_editor=shared_story.edit();
							shared_editor.putInt("size_latest_story", size);
							shared_editor.commit();
							date_dialog.dismiss();
						}catch(Exception e)
						{
							Toast toast=Toast.makeText(getActivity(),"No story is available on this date", Toast.LENGTH_SHORT);
							TextView tv=(TextView)toast.getView().findViewById(android.R.id.message);
							tv.setTextSize(15);
							toast.show();
						}	
					}
				});

				// ******************************** ONITEM CLICK ***************************************
				year_list_view.setOnItemClickListener(new OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3)
					{
						// Stores the year label itself, e.g. "2010".
						yr=year_list.get(arg2);	
					}
				});	
				week_list_view.setOnItemClickListener(new OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3)
					{
						// Stores the week as a bare number: tapping the third row (position 2)
						// gives "3", not the "Week 3" label the list shows.
						wk=String.valueOf(arg2+1).toString();

					}
				});
			}
		});

		// Passes every touch on the story text to the gesture detector and returns its result as
		// whether the touch was consumed.
		stories_tv.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return detector.onTouchEvent(event);
			}
		});

		share_shortcut.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				String text = stories_tv.getText().toString(); 
				// Prepends a fixed header and blank lines to the story text, then hands the result
				// to Utils.Share together with the choice from Utils.getShareApplication.
				String appendcontent = "The Voice of God by the #SaiVahiniApp\n\n\n\n"+text;
				Utils.Share(Utils.getShareApplication(),appendcontent,getActivity());	
			}
		});

		favBtnTog.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Finds the current story's title, which is the key stored in the date column of
				// tbfavstory.
				cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
				if(cursor !=null && cursor.getCount()>0)
				{
					cursor.moveToFirst();
					validationText=cursor.getString(4).toString();
				} 
				try
				{
					tempStringResult=null;
					// The title is bound as a parameter; String.valueOf turns a null title into
					// the text "null".
					cursor=db.rawQuery("select * from tbfavstory where date =?", new String[]{String.valueOf(validationText)});
					cursor.moveToFirst();
					if(cursor!=null &&cursor.getCount()>0)
					{
						tempStringResult=cursor.getString(1).toString();
					}	
				}catch(Exception e){tempStringResult=null;}

				// No matching row means the story is not yet a favourite, so one is inserted with
				// the body as fav and the title as date; two stories that share a title share one
				// favourite row.
				if(tempStringResult==null)
				{
					try
					{
						favBtnTog.setBackgroundResource(R.drawable.favon);
						cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
						if(cursor !=null && cursor.getCount()>0)
						{
							cursor.moveToFirst();
							cv = new ContentValues();
							cv.put("fav",cursor.getString(5).toString());
							cv.put("date",cursor.getString(4).toString());
							db.insert("tbfavstory", null, cv);
						}
						Toast toast=Toast.makeText(getActivity(),"Added to Favourites!", Toast.LENGTH_SHORT);
						TextView tv=(TextView)toast.getView().findViewById(android.R.id.message);
						tv.setTextSize(15);
						toast.show();
					}catch(Exception e){}
				}
				else
				{
					try
					{
						favBtnTog.setBackgroundResource(R.drawable.favoff);
						// Removes every favourite row carrying this title.
						db.delete("tbfavstory", "date=?", new String[]{String.valueOf(validationText)});
						Toast toast=Toast.makeText(getActivity(),"Removed from Favourites!", Toast.LENGTH_SHORT);
						TextView tv=(TextView)toast.getView().findViewById(android.R.id.message);
						tv.setTextSize(15);
						toast.show();
						cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
						if(cursor !=null && cursor.getCount()>0)
							cursor.moveToFirst();
					}catch(Exception e){}
				}
			}
		});

		search=(ImageView)v.findViewById(R.id.search_id);
		search.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Sets the global callBySearch flag to "false", then swaps the search fragment
				// into the content container without adding the transaction to the back stack.
				global.setCallBySearch("false");
				tr=fm.beginTransaction();
				tr.replace(R.id.content, Fragment.instantiate(getActivity(), fragments[0]));
				tr.commit();

			}
		});

		return v;
	}
	/**
	 * Created at construction and declared before detector, whose initializer reads it; moving
	 * detector above this field would build the detector from a null listener.
	 */
	SimpleOnGestureListener gestureListener=new SimpleOnGestureListener()
	{
		// double tap jumps to the latest story
		public boolean onDoubleTap(MotionEvent arg0) 
		{ 
			// Already on the newest story: returns false and changes nothing.
			if(size==maxSize)
			{	
				return false; 
			}

			else if(size<maxSize)
			{
				// Jiggles the text, and updateStory fills in the newest story 550 ms later; when
				// size is above maxSize neither branch runs, so size is reset below without an
				// animation or a text update.
				stories_tv.setAnimation(outToRightAnimationLatestLittle());
				myHandler.postDelayed(updateStory, 550);
			}

			size=maxSize;
			SharedPreferences shared_story=getActivity().getSharedPreferences("size_story", Context.MODE_PRIVATE);
			SharedPreferences.Editor shared_editor=shared_story.edit();
			shared_editor.putInt("size_latest_story", size);
			shared_editor.commit();
			try
			{
				// Same favourite check as the other paths: find the title for size, look it up in
				// tbfavstory, and show favon only when a row exists; any failure counts as not a
				// favourite.
				cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
				if(cursor !=null && cursor.getCount()>0)
				{
					cursor.moveToFirst();
					validationText=cursor.getString(4).toString();
				} 
			}
			catch(Exception e){}
			try
			{
				tempStringResult=null;
				cursor=db.rawQuery("select * from tbfavstory where date =?", new String[]{String.valueOf(validationText)});
				if(cursor !=null && cursor.getCount()>0)
				{
					cursor.moveToFirst();
					tempStringResult=cursor.getString(1).toString();
				} 
			}
			catch(Exception e)
			{
				tempStringResult=null;
			}
			if(tempStringResult==null)
			{
				favBtnTog.setBackgroundResource(R.drawable.favoff);
			}	
			else
			{
				favBtnTog.setBackgroundResource(R.drawable.favon);
			}	
			return true;
		}

		// Only horizontal distance and speed decide the swipe, and the method always returns
		// false; any exception is swallowed.
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) 
		{
			try { 
				// Leftward swipe, where the start x exceeds the end x by more than
				// SWIPE_MIN_DISTANCE, advances to the next story.
				if(e1.getX() -e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{	
					// Increments first and undoes it if it passes the end: with maxSize 300 and
					// size 300, size becomes 301, the toast and bounce show, and size returns to
					// 300.
					size=size+1;
					if(size<=maxSize)
					{
						//Checking for FAVORITES
						try
						{
							cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
							if(cursor !=null && cursor.getCount()>0)
							{
								cursor.moveToFirst();
								validationText=cursor.getString(4).toString();
							} 
						}
						catch(Exception e){}
						try
						{
							tempStringResult=null;
							cursor=db.rawQuery("select * from tbfavstory where date =?", new String[]{String.valueOf(validationText)});
							if(cursor !=null && cursor.getCount()>0)
							{
								cursor.moveToFirst();
								tempStringResult=cursor.getString(1).toString();
							} 
						}
						catch(Exception e){tempStringResult=null;}
						if(tempStringResult==null)
						{
							favBtnTog.setBackgroundResource(R.drawable.favoff);
						}	
						else
						{
							favBtnTog.setBackgroundResource(R.drawable.favon);
						}	

						cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
						if(cursor !=null && cursor.getCount()>0)
						{
							cursor.moveToFirst();
							// The date and title change at once; only the body waits for the
							// slide.
							mDateDisplay.setText("Week "+cursor.getString(2)+", "+cursor.getString(3));
						}
						SharedPreferences shared_story=getActivity().getSharedPreferences("size_story", Context.MODE_PRIVATE);
						SharedPreferences.Editor shared_editor=shared_story.edit();
						shared_editor.putInt("size_latest_story", size);
						shared_editor.commit();

						try
						{
							cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);				
							if(cursor !=null && cursor.getCount()>0)
							{
								cursor.moveToFirst();
								story_Name=cursor.getString(4).toString();
								story_name.setText(story_Name);
								story_body=cursor.getString(5).toString();
								stories_tv.setAnimation(outToLeftAnimation());
								// updateRun loads the new body 650 ms later, while the 800 ms
								// outgoing slide is still running, so the text swaps mid-motion
								// and then slides in from the right.
								myHandler.postDelayed(updateRun,650);
							}	
						}
						catch(Exception e){}
					}	
					else if(size>maxSize)
					{
						Toast toast=Toast.makeText(getActivity(),"Wait till Sunday to receive the next story!", Toast.LENGTH_SHORT);
						TextView tv=(TextView)toast.getView().findViewById(android.R.id.message);
						tv.setTextSize(15);
						toast.show();
						// startAnimation plays at once: the text springs in from 200 px left as
						// feedback that no next story exists.
						stories_tv.startAnimation(outToLeftAnimationLatest1());
						size--;
					}
				}	
				else if(e2.getX() -e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{	
					// Same decrement-then-check scheme: from size 1 a right swipe gives 0, which
					// shows the first-story toast and restores 1.
					size--;
					if(size>0)
					{
						try
						{
							cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
							if(cursor !=null && cursor.getCount()>0)
							{
								cursor.moveToFirst();
								validationText=cursor.getString(4).toString();
							} 
						}
						catch(Exception e){}
						try
						{
							tempStringResult=null;
							cursor=db.rawQuery("select * from tbfavstory where date =?", new String[]{String.valueOf(validationText)});
							if(cursor !=null && cursor.getCount()>0)
							{
								cursor.moveToFirst();
								tempStringResult=cursor.getString(1).toString();
							} 
						}
						catch(Exception e){tempStringResult=null;}

						if(tempStringResult==null)
						{
							favBtnTog.setBackgroundResource(R.drawable.favoff);
						}	
						else
						{
							favBtnTog.setBackgroundResource(R.drawable.favon);
						}	
						try
						{
							cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
							if(cursor !=null && cursor.getCount()>0)
							{
								cursor.moveToFirst();
								mDateDisplay.setText("Week "+cursor.getString(2)+", "+cursor.getString(3));
							}

							SharedPreferences shared_story=getActivity().getSharedPreferences("size_story", Context.MODE_PRIVATE);
							SharedPreferences.Editor shared_editor=shared_story.edit();
							shared_editor.putInt("size_latest_story", size);
							shared_editor.commit();
							cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
							cursor.moveToFirst();
							if(cursor !=null && cursor.getCount()>0)
							{
								story_Name=cursor.getString(4).toString();
								story_body=cursor.getString(5);
							} 

							story_name.setText(story_Name);
							stories_tv.setAnimation(outToRightAnimation());
							// updateRunnable reloads by the size current when it runs, so two
							// swipes within 650 ms both end up showing the later story.
							myHandler.postDelayed(updateRunnable, 650);
						}catch(Exception e){}
					}	
					else if(size<1)
					{
						Toast toast=Toast.makeText(getActivity(),"This is the first story!", Toast.LENGTH_SHORT);
						TextView tv=(TextView)toast.getView().findViewById(android.R.id.message);
						tv.setTextSize(15);
						toast.show();
						stories_tv.startAnimation(outToRightAnimationLatest1());
						size=size+1;
					}
				}
				if(e2.getY() -e1.getY() < 0)
				{
					Math.abs(velocityX);
				}
			}catch (Exception e){}
			return false;	
		}
	};
	GestureDetector detector=new GestureDetector(gestureListener);

	@Override
	public void onResume() 
	{
		//************************************* ONLOAD ******************************************************

		Log.i("onResume","called");
		// onStop closes the database, so each resume opens it again before its first query.
		db=getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// show or cancel the ongoing "thought of the day" notification depending on the stored setting
		try
		{
			// Counts tbthought rows and uses the count as the _ID of the thought to show, the same
			// newest-row convention tbstory uses; column 5 becomes the notification text.
			SharedPreferences myPrefa=getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
			boolean notification = myPrefa.getBoolean("notification", false);	
			cursor=db.rawQuery("select * from tbthought", null);
			int r=0;
			if(cursor !=null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					r++;
					cursor.moveToNext();
				}
			}
			cursor=db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+r, null);
			cursor.moveToFirst();
			if(cursor !=null && cursor.getCount()>0)
			{
				NotificationText=cursor.getString(5).toString();
			} 
			CharSequence contentText=NotificationText;
			mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			// Tapping the notification opens Main_Fragment with the extra showFirst set to "yes";
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent, and FLAG_NO_CLEAR keeps
			// clear-all from removing the notification.
			notifyDetails = new Notification(R.drawable.launcher_icon, "Sunrays Notifications Activated",System.currentTimeMillis());
			CharSequence contentTitle = "Thought of the day!";
			Intent notifyIntent = new Intent(Intent.ACTION_VIEW, null, getActivity(),Main_Fragment.class);
			notifyIntent.putExtra("showFirst", "yes");
			PendingIntent intent = PendingIntent.getActivity(getActivity(), 0,notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notifyDetails.setLatestEventInfo(getActivity(), contentTitle,contentText, intent);
			notifyDetails.flags = Notification.FLAG_NO_CLEAR;
			// The "notification" flag in myPrefs (default false) decides whether the notification
			// is posted or removed, both under id 0; any failure above skips both.
			if(notification==true)
			{ 
				mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails);
			}
			else if(notification==false)
				mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);
		}catch(Exception e){}


		// Paired with unregisterListener in onPause, so shakes are sensed only between resume and
		// pause.
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
		SharedPreferences myPrefs=getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE );

		//size of the latest story seen
		sharedPreferences=getActivity().getSharedPreferences("size_story",Context.MODE_PRIVATE);
		size = sharedPreferences.getInt("size_latest_story",maxSize);	
		Log.i("onResumeView","SIZE2"+size);
		//an "id_size" extra in the activity's intent overrides the stored size
		Intent data_from_service=getActivity().getIntent();
		// An "id_size" int extra on the activity's intent overrides the saved id; the same intent
		// is read on every resume, so the extra keeps taking precedence until the intent changes.
		int id=data_from_service.getIntExtra("id_size", size);
		Log.i("id","SIZE!"+id);
		size=id;
		Log.i("onResumeView","SIZE!"+size);
		cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
		cursor.moveToFirst();
		if(cursor !=null && cursor.getCount()>0)
		{
			mDateDisplay.setText("Week "+cursor.getString(2).toString()+", "+cursor.getString(3).toString());
			stories_tv.setText(cursor.getString(5).toString());
			story_name.setText(cursor.getString(4).toString());
			// Keeps the title for the favourite lookup that follows.
			validationText=cursor.getString(4).toString();
		}
		try
		{
			tempStringResult=null;
			cursor=db.rawQuery("select * from tbfavstory where date =?", new String[]{String.valueOf(validationText)});
			if(cursor !=null &&cursor.getCount()>0)
			{
				cursor.moveToFirst();
				tempStringResult=cursor.getString(1).toString();
			}	
		}catch(Exception e){tempStringResult=null;}

		if(tempStringResult==null)
		{
			favBtnTog.setBackgroundResource(R.drawable.favoff);
		}	
		else
		{
			favBtnTog.setBackgroundResource(R.drawable.favon);
		}
		cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
		if(cursor !=null && cursor.getCount()>0)
		{			
			cursor.moveToFirst();
		}

		SharedPreferences myPref=getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE );

		//Creating instances For THEMES PREFS
		Typeface type4 = Typeface.createFromAsset(getActivity().getAssets(), "TrajanPro-Regular.otf");
		mDateDisplay.setTypeface(type4);
		story_name.setTypeface(type4);

		// From here size is a local String holding the text-size preference, hiding the story-id
		// field for the rest of the method; "1" to "5" map to 20, 30, 40, 50 and 60 sp, the
		// default "2" gives 30, and any other value leaves the size unchanged.
		String size=myPref.getString("size", "2");
		if(size.equals("1")){
			stories_tv.setTextSize(20.0f);
		}
		else if(size.equals("2")){
			stories_tv.setTextSize(30.0f);
		}
		else if(size.equals("3")){
			stories_tv.setTextSize(40.0f);
		}
		else if(size.equals("4")){
			stories_tv.setTextSize(50.0f);
		}
		else if(size.equals("5")){
			stories_tv.setTextSize(60.0f);
		}

		// Font choices "1" to "6" each load a font file from assets, default "4"; any other value
		// keeps the current typeface.
		String font=myPref.getString("font", "4");
		if(font.equals("1")){
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Dubiel.ttf");
			stories_tv.setTypeface(type); }
		else if(font.equals("2")){
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "LANENAR_.ttf");
			stories_tv.setTypeface(type);}
		else if(font.equals("3")){
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Pompiere-Regular.otf");
			stories_tv.setTypeface(type);}
		else if(font.equals("4")){
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Enriqueta-Regular.ttf");
			stories_tv.setTypeface(type);}
		else if(font.equals("5")){
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Oranienbaum-Regular.ttf");
			stories_tv.setTypeface(type);}
		else if(font.equals("6")){
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Playball-Regular.ttf");
			stories_tv.setTypeface(type);}

		//theme backgrounds, different for portrait and landscape
		String themes=myPref.getString("themes", "5");
		if(themes.equals("1")){
			lay1.setBackgroundResource(R.drawable.a);
			int orientation=getActivity().getResources().getConfiguration().orientation;
			// The landscape branch leaves shortcut_back
			// alone and uses the landscape text background.
			if(orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_a);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_a);
				lay2.setBackgroundResource(R.drawable.title_back_a);
			}
			else
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_landscape_a);
				lay3.setBackgroundResource(R.drawable.title_back_a);
				lay4.setBackgroundResource(R.drawable.title_back_a);
			}
		}
		else if(themes.equals("2")){
			lay1.setBackgroundResource(R.drawable.b);		
			int orientation=getActivity().getResources().getConfiguration().orientation;
			if(orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_b);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_b);
				lay2.setBackgroundResource(R.drawable.title_back_b);
			}	
			else
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_landscape_b);
				lay3.setBackgroundResource(R.drawable.title_back_b);
				lay4.setBackgroundResource(R.drawable.title_back_b);
			}
		}
		else if(themes.equals("3")){
			lay1.setBackgroundResource(R.drawable.c);
			int orientation=getActivity().getResources().getConfiguration().orientation;
			if(orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_c);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_c);
				lay2.setBackgroundResource(R.drawable.title_back_c);
			}
			else
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_landscape_c);
				lay3.setBackgroundResource(R.drawable.title_back_c);
				lay4.setBackgroundResource(R.drawable.title_back_c);
			}
		}
		else if(themes.equals("4")){
			lay1.setBackgroundResource(R.drawable.d);
			int orientation=getActivity().getResources().getConfiguration().orientation;
			if(orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_d);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_d);
				lay2.setBackgroundResource(R.drawable.title_back_d);
			}
			else
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_landscape_d);
				lay3.setBackgroundResource(R.drawable.title_back_d);
				lay4.setBackgroundResource(R.drawable.title_back_d);
			}
		}
		else if(themes.equals("5")){
			lay1.setBackgroundResource(R.drawable.e);
			int orientation=getActivity().getResources().getConfiguration().orientation;
			if(orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_e);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_e);
				lay2.setBackgroundResource(R.drawable.title_back_e);
			}
			else
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_landscape_e);
				lay3.setBackgroundResource(R.drawable.title_back_e);
				lay4.setBackgroundResource(R.drawable.title_back_e);
			}
		}
		else if(themes.equals("6")){
			lay1.setBackgroundResource(R.drawable.f);
			int orientation=getActivity().getResources().getConfiguration().orientation;
			if(orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_f);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_f);
				lay2.setBackgroundResource(R.drawable.title_back_f);
			}
			else
			{
				stories_tv.setBackgroundResource(R.drawable.textview_back_landscape_f);
				lay3.setBackgroundResource(R.drawable.title_back_f);
				lay4.setBackgroundResource(R.drawable.title_back_f);
			}
		}
		// The base onResume runs last, after the views are filled in.
		super.onResume();
	}

	// updates the date and month we display in the TextView
	private void updateDisplay() 
	{
		mDateDisplay.setText(new StringBuilder().append(month_name).append(" ").append(mDay).append(" ").append(mYear).append(" "));             
	}

	/**
	 * AnimationSet(false) lets each child keep its own interpolator: a decelerating fade-in from
	 * 100 ms to 650 ms runs alongside an accelerating 800 ms slide in from one parent width to the
	 * right.
	 */
	private Animation inFromRightAnimation()
	{  
		Animation fadeIn=new AlphaAnimation(0.0f,1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(100);
		fadeIn.setDuration(550);
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(800);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation=new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromRight);

		return animation;
	}

	/**
	 * The fade-out runs from 50 ms to 550 ms beside an 800 ms slide one parent width to the left,
	 * so the text is invisible before the 650 ms swap replaces it.
	 */
	private Animation outToLeftAnimation() 
	{
		Animation fadeOut=new AlphaAnimation(1.0f,0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(50);
		fadeOut.setDuration(500);
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT, 0.0f);	        
		outtoLeft.setDuration(800);
		outtoLeft.setInterpolator(new AccelerateInterpolator()); 
		AnimationSet animation=new AnimationSet(false);
		animation.addAnimation(fadeOut);
		animation.addAnimation(outtoLeft);
		return animation;
	}

	/**
	 * Mirror of inFromRightAnimation, entering from one parent width to the left.
	 */
	private Animation inFromLeftAnimation() 
	{
		Animation fadeIn=new AlphaAnimation(0.0f,1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(100);
		fadeIn.setDuration(550);
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(800);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation=new AnimationSet(false);
		animation.addAnimation(fadeIn); 
		animation.addAnimation(inFromLeft);
		return animation;
	}

	/**
	 * Mirror of outToLeftAnimation, leaving toward the right.
	 */
	private Animation outToRightAnimation()
	{
		Animation fadeOut=new AlphaAnimation(1.0f,0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(50);
		fadeOut.setDuration(500);
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f);	        
		outtoRight.setDuration(800);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation=new AnimationSet(false);
		animation.addAnimation(fadeOut); 
		animation.addAnimation(outtoRight);
		return animation;
	}

	@SuppressLint("NewApi")
	private Animation outToRightAnimationLatest1()
	{
		// Offsets are raw pixels, not scaled by density: the view bounces 200 px to the right over
		// one second and then returns, as no fill-after is set.
		Animation outtoRight = new TranslateAnimation(0.0f, +200.0f, 0.0f, 0.0f);
		outtoRight.setDuration(1000);
		outtoRight.setInterpolator(new BounceInterpolator());
		return outtoRight;
	}

	@SuppressLint("NewApi")
	private Animation outToLeftAnimationLatest1() 
	{
		// Starts 200 px to the left and bounces into place over one second.
		Animation outtoLeft = new TranslateAnimation(-200.0f, 0.0f, 0.0f, 0.0f);	        
		outtoLeft.setDuration(1000);
		outtoLeft.setInterpolator(new BounceInterpolator());
		return outtoLeft;
	}

	/**
	 * Arrival step for a backward swipe: returns to the top of the text and slides in from the
	 * left.
	 */
	public void updateUiFromLeft() 
	{
		// Scrolls back to the top so the new story starts at its first line; the row is read by
		// the size current at this moment.
		stories_tv.scrollTo(0,0);
		cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
		if(cursor !=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			stories_tv.setText(cursor.getString(5).toString());
			stories_tv.setAnimation(inFromLeftAnimation());
		}
	}

	/**
	 * Forward-swipe counterpart of updateUiFromLeft: scrolls to the top, reloads the row for size
	 * and slides it in from the right.
	 */
	public void updateUiFromRight() 
	{
		stories_tv.scrollTo(0,0);
		cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
		cursor.moveToFirst();
		if(cursor !=null && cursor.getCount()>0)
		{
			stories_tv.setText(cursor.getString(5).toString());
			stories_tv.setAnimation(inFromRightAnimation());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{

	}

	//************************************************ Sensors Methods ***********************************************

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
		{
			getAccelerometer(event);
		}

	}

	private void getAccelerometer(SensorEvent event) 
	{
		float[] values = event.values;
		// Movement
		float x = values[0];
		float y = values[1];
		float z = values[2];
		// Squared magnitude divided by g squared: at rest this is about 1, so the test against 2
		// fires once total acceleration reaches about 1.41 g.
		float accelationSquareRoot = (x * x + y * y + z * z)/ (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
		// a shake (at least twice the square of gravity, at most every 200 ms) shows a random story
		long actualTime = System.currentTimeMillis();
		if (accelationSquareRoot >= 2)
		{
			//************* CREATED FOR SHAKE TEXTVIEW ANIMATION**************///////////
			if (actualTime - lastUpdate >= 200) {
				lastUpdate = actualTime;
				Random rand = new Random();
				// Random id from 1 to maxSize inclusive; Random.nextInt throws for a bound of
				// zero, so this needs at least one story in the table.
				size = rand.nextInt(maxSize) + 1;
				cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
				try
				{
					if(cursor !=null && cursor.getCount()>0)
					{
						cursor.moveToFirst();
						validationText=cursor.getString(4).toString();
					} 
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					tempStringResult=null;
					cursor=db.rawQuery("select * from tbfavstory where date =?", new String[]{String.valueOf(validationText)});
					if(cursor !=null && cursor.getCount()>0)
					{
						cursor.moveToFirst();
						tempStringResult=cursor.getString(1).toString();
					} 
				}
				catch(Exception e)
				{
					tempStringResult=null;
				}
				if(tempStringResult==null)
					favBtnTog.setBackgroundResource(R.drawable.favoff);
				else
					favBtnTog.setBackgroundResource(R.drawable.favon);

				try
				{
					SharedPreferences shared_story=getActivity().getSharedPreferences("size_story", Context.MODE_PRIVATE);
					SharedPreferences.Editor shared_editor=shared_story.edit();
					shared_editor.putInt("size_latest_story", size);
					shared_editor.commit();

					// Leaves cursor on the chosen row before the fade starts; setTextOnShaking
					// reads it 495 ms later, just before the 500 ms fade ends.
					cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+size, null);
					cursor.moveToFirst();
					Animation fadeOut=new AlphaAnimation(1.0f,0.0f);
					fadeOut.setInterpolator(new AccelerateInterpolator());
					fadeOut.setDuration(500);
					AnimationSet animation=new AnimationSet(false);
					animation.addAnimation(fadeOut);
					stories_tv.startAnimation(animation);

					Handler handler=new Handler();
					Runnable runnable=new Runnable() 
					{
						@Override
						public void run()
						{
							setTextOnShaking();	
						}
					};			
					handler.postDelayed(runnable, 495);
				}catch(Exception e){}								
			}
		}
	}

	/**
	 * Fills all three views from the shared cursor field, so it depends on no other query
	 * replacing cursor during the 495 ms delay; failures are swallowed and leave the old text.
	 */
	public void setTextOnShaking()
	{
		try{
		stories_tv.scrollTo(0,0);
		stories_tv.setText(cursor.getString(5).toString());
		story_name.setText(cursor.getString(4).toString());
		mDateDisplay.setText("Week "+cursor.getString(2).toString()+", "+cursor.getString(3).toString());
		
		}catch(Exception e){}
	}

	/**
	 * Fragment has no key dispatch of its own, so this runs only when called directly; on key down
	 * both volume keys return true and scroll the story, and every other key or action goes to the
	 * activity's dispatchKeyEvent.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) 
	{ 
		boolean dispatch ; 

		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{ 
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				// One step is 15 dp in pixels: 15 at 160 dpi, 30 at 320 dpi.
				int move = (int) (15*dm.densityDpi / 160.0f +0.5);
				int scroll_from_top=stories_tv.getScrollY();

				// At the top nothing moves; any other offset scrolls up by one step.
				if(scroll_from_top==0)
				{
					dispatch=true;
				}
				else if(scroll_from_top>=0)
				{
					stories_tv.scrollTo(0,scroll_from_top-move);
					dispatch=true;
				}
				else 
					dispatch=true;
				break; 


			case KeyEvent.KEYCODE_VOLUME_DOWN: 
				int move1 = (int) (15*dm.densityDpi / 160.0f +0.5);
				// Remaining height is lineCount*lineHeight minus the scroll offset; at exactly 268
				// dp it stops, at 240 dp or more it scrolls down a step, below that it stops. At
				// 160 dpi with 40 lines of 30 px and offset 900, 300 remains, so it scrolls to
				// 915.
				int densityProblem2=(int) (268.0f * dm.densityDpi / 160.0f +0.5);
				int densityProblem3=(int) (240.0f * dm.densityDpi / 160.0f +0.5);
				int scroll_from_top1=stories_tv.getScrollY();

				if(	(stories_tv.getLineCount()*stories_tv.getLineHeight())-scroll_from_top1==densityProblem2)
				{
					dispatch=true;
				}
				else if((stories_tv.getLineCount()*stories_tv.getLineHeight())-scroll_from_top1>=densityProblem3)
				{
					stories_tv.scrollTo(0,scroll_from_top1+move1);	
					dispatch=true;
				}	
				else
				{	
					dispatch=true;
				}
				break; 

			default: 
				dispatch = super.getActivity().dispatchKeyEvent(event); 
				break; 
			} 
		} 
		else 
			dispatch = super.getActivity().dispatchKeyEvent(event); 
		return dispatch; 
	} 

	@Override
	public void onPause() 
	{
		super.onPause();
		// Stops the shake detection that onResume registered.
		sensorManager.unregisterListener(this);
	}

	private Animation outToRightAnimationLatestLittle() 
	{
		// Sweeps the text from 400 px left to 400 px right in 100 ms, repeated twice for 300 ms in
		// all, finishing before updateStory runs at 550 ms.
		Animation outtoRight = new TranslateAnimation(-400.0f, +400.0f, 0.0f, 0.0f);
		outtoRight.setDuration(100);
		outtoRight.setRepeatCount(2);
		return outtoRight;
	}

	private void updateStory()
	{
		try
		{
			// Loads the row with _ID maxSize; the double tap has already set size to maxSize by
			// the time this runs.
			cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+maxSize, null);
			if(cursor !=null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				mDateDisplay.setText("Week "+cursor.getString(2)+", "+cursor.getString(3));
				story_Name=cursor.getString(4).toString();
				story_name.setText(story_Name);
				stories_tv.setText(cursor.getString(5).toString());
			}
		}catch(Exception e){}	
	}

	@Override
	public void onClick(View arg0) 
	{
		
	}

	//************************************ textToSpeech *****************************************
	@Override
	public void onInit(int status) 
	{
		// Runs once the engine is ready, sets US English and logs whether it is usable; the same
		// result field also receives the language result of each long press.
		result = mTts.setLanguage(Locale.US);
		if (status == TextToSpeech.SUCCESS) 
		{
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				Log.e("error", "Language is not available.");
			} 
			else
			{ 
				Log.e("onInit", "Intialized");         
			}
		} 
		else 
		{
			Log.e("ERROR", "Could not initialize TextToSpeech.");
		}
	}
	@Override
	public void onDestroy() 
	{
		if (mTts != null) 
		{
			// Stops any reading in progress and releases the speech engine before the fragment
			// goes.
			mTts.stop();
			mTts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		// Starts analytics tracking, paired with activityStop in onStop.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		// Closing here is why onResume opens the database again before its first query.
		db.close();
	}


/**
 * Inner, non-static task that reads and writes the fragment's db, cursor, cv, size and maxSize
 * fields directly; every step calls getActivity(), so it needs the fragment attached while it
 * runs.
 */
@SuppressLint("NewApi")
class DownloadWebPageTask extends AsyncTask<String, Void, String>
{
	private static final String TAG = "LoginActivity.EfetuaLogin";
	protected ProgressDialog progressDialog;
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// Non-cancelable progress dialog that a handler dismisses after one second, whether or not
		// the download has finished.
		progressDialog=ProgressDialog.show(getActivity(),"Updations","Updating Sunrays for new stories...",true,false );
		Handler handler=new Handler();
 		Runnable runnable=new Runnable() 
		{
			@Override
			public void run()
			{
				progressDialog.dismiss();
			}
		};
		handler.postDelayed(runnable,1000);  
	}

	@Override
	protected void onProgressUpdate(Void... values) 
	{	
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... urls)
	{
		// Assigns a fresh handle to the shared db field before the inserts.
		db=getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// Passes maxSize, the current row count, to XMLfunctionsStories.getXML and parses the
		// returned text into a DOM document.
		String xml =XMLfunctionsStories.getXML(maxSize);
		Document doc = XMLfunctionsStories.XMLfromString(xml);
		int numResults = XMLfunctionsStories.numResults(doc);

		// A result count of zero or less only triggers the toast; the insert loop below still runs
		// over whatever item elements the document has.
		if((numResults <= 0))
		{
			Toast.makeText(getActivity(),"Already up to date!", Toast.LENGTH_LONG ).show();
		}
		// Insert every item into the story table
		NodeList nodes = doc.getElementsByTagName("item");
		// One ContentValues is reused for every item, and each put overwrites the same five keys,
		// so each insert carries the current item; the item's storypath value is stored in the
		// story column.
		cv=new ContentValues();
		for ( int i = 0; i < nodes.getLength(); i++) 
		{	
			Element e = (Element)nodes.item(i);
			cv.put("storyno",XMLfunctionsStories.getValue(e,"StoryNO"));
			cv.put("week",XMLfunctionsStories.getValue(e,"Week"));
			cv.put("year",XMLfunctionsStories.getValue(e,"Year"));
			cv.put("subject",XMLfunctionsStories.getValue(e,"subject"));
			cv.put("story",XMLfunctionsStories.getValue(e,"storypath"));
			db.insert("tbstory", null, cv);
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result)
	{
		try
		{	
			progressDialog.dismiss();
			// Recounts tbstory into size, which leaves size equal to maxSize, so the newest story
			// becomes current and is shown; the new size is not written to the size_story
			// preferences.
			size=0;
			maxSize=0;
			cursor=db.rawQuery("select * from tbstory", null);
			if(cursor !=null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					size++;		
					cursor.moveToNext();
				}
			}
			maxSize=size;
			cursor=db.rawQuery("SELECT * FROM TBSTORY WHERE _ID="+maxSize, null);
			if(cursor !=null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				stories_tv.setText(cursor.getString(5).toString());
				story_name.setText(cursor.getString(4).toString());
				mDateDisplay.setText("Week "+cursor.getString(2)+", "+cursor.getString(3));
			}
		}catch(Exception e){}
	}
}
}
