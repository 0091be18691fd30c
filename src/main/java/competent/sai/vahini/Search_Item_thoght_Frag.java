/*
 * Shows one thought picked from a search result, with its date header, and lets the user swipe
 * through the thought and date lists passed in the arguments, save the shown thought to a local
 * favourites table, share it, or hear it read aloud on a long press. onCreateView reads the
 * arguments, opens the SQLite database, and calls call() to fill the date header and the favourite
 * icon. It then finds the index i of the thought, applies the text size, font and theme settings,
 * and attaches the listeners. A swipe moves the shared index i, starts an exit animation, and 650
 * ms later updateT or updateT1 shows the entry at i and runs call() again. onStart and onStop
 * reopen and close the database, and onDestroy shuts down the speech engine.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns off the lint check for a FragmentTransaction that is begun but not committed, as with the
 * beginTransaction call in onCreateView.
 */
@SuppressLint("CommitTransaction")
public class Search_Item_thoght_Frag extends Fragment implements TextToSpeech.OnInitListener{

	LinearLayout thought_layout,thought_layout_second,shortcut_back,date_frag,desk1;
	ImageView favBtnTog,share_shortcut;
	RelativeLayout desk;
	TextToSpeech mTts;
	Timer timer;
	String eng_style,chec;
	AnimationDrawable frameAnimation2;
	SharedPreferences default_pref;

	/**
	 * These defaults are in dp; onCreateView replaces all three with pixel values for the current
	 * screen density.
	 */
	int SWIPE_MIN_DISTANCE = 105;
	int SWIPE_MAX_OFF_PATH = 200;
	int SWIPE_THRESHOLD_VELOCITY = 60;

	ImageView colomn_11,colomn_12,colomn_13,colomn_21,colomn_22,colomn_23,colomn_31,colomn_32,colomn_33;
	TextView scrollView,thought_tv;
	/**
	 * Filled from the screen width in onCreateView; see the worked example there.
	 */
	int margin,ninetypercent,screen_width,tenpercent,set_size,value_s;
	int total_size=0;
	float seek_value;
	int call_by_tap=0;
	LinearLayout lay;
	Dialog layer_dialog;
	TextView mDateDisplay,date_,weekday;

	String thought,date_arr,temp_date;

	/**
	 * Parallel lists that onCreateView replaces with the argument lists: the entry at index k of
	 * one belongs with the entry at index k of the other, so every read uses the same index i for
	 * both.
	 */
	ArrayList<String> thought_ArrayList = new ArrayList<String>();
	ArrayList<String> date_ArrayList = new ArrayList<String>();

	SQLiteDatabase db;
	Cursor cursor;

	String[] date_tokens;
	String newDat;
	int newDate,newMonth,newYear;

	View v_line1,v_line2,v_r1,v_r21,v_r22,v_r23,v_r24,v_r3;
	FragmentManager fm;
	FragmentTransaction tr;
	Bundle bundle;
	GestureDetector gestureDetector;
	/**
	 * i is the position of the shown thought and is shared by the swipe handler, the favourites
	 * button, updateT and updateT1; size holds the list length read once in onCreateView.
	 */
	int i,size;
	Context context;
	Global global;
	Handler myHandler;

	@SuppressLint("CutPasteId") 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.search_item_fragment, container, false);

		fm = getActivity().getSupportFragmentManager();//Initializing Fragment Manager
		tr = fm.beginTransaction();//Initializing Fragment Transaction
		bundle = new Bundle();
		bundle = getArguments();

		global = (Global) getActivity().getApplication(); 
		global.setValue(5);
		global.setCallBySearch("true");

		default_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The engine binds asynchronously and reports through onInit on this fragment; onDestroy
		// stops it and shuts it down.
		mTts = new TextToSpeech(getActivity(), this);
		mTts.setPitch((float) 0.9);
		mTts.setLanguage(Locale.US);

		screen_width=global.getWidth();
		// For a stored width of 720 px this gives ninetypercent 648, tenpercent 72, margin 18 and
		// set_size 216, all by integer division.
		ninetypercent = (screen_width*90)/100;
		Log.i("ninetypercent",""+ninetypercent);

		tenpercent = screen_width - ninetypercent;
		Log.i("tenpercent",""+tenpercent);

		margin = tenpercent/4;
		Log.i("margin",""+margin);

		set_size=ninetypercent/3;
		Log.i("SetScreenWidth",""+set_size);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Convert the swipe thresholds from dp to pixels.

		SWIPE_MIN_DISTANCE = (int) (105.0f * dm.densityDpi / 160.0f + 0.5);

		// Each value is dp times densityDpi over 160, rounded by adding 0.5 before truncation; at
		// 320 dpi, 105 dp becomes 210 px and 200 dp becomes 400 px.
		SWIPE_MAX_OFF_PATH = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

		SWIPE_THRESHOLD_VELOCITY = (int) (60.0f * dm.densityDpi / 160.0f + 0.5);

		// These runnables wrap the methods of the same name so the swipe handler can post them
		// through myHandler after a delay.
		updateT1 = new Runnable() {

			@Override
			public void run() {
				updateT1();
			}
		};

		updateT = new Runnable() {

			@Override
			public void run() {
				updateT();
			}
		};

		// Made during onCreateView on the main thread, so the updateT and updateT1 runnables it
		// runs can change views.
		myHandler  = new Handler();

		context = getActivity();

		date_ = (TextView) v.findViewById(R.id.date);
		desk = (RelativeLayout) v.findViewById(R.id.desk);

		desk1 = (LinearLayout) v.findViewById(R.id.lay);

		mDateDisplay = (TextView) v.findViewById(R.id.date_tv_id);

		favBtnTog = (ImageView)v.findViewById(R.id.favBtnTog);
		shortcut_back = (LinearLayout)v.findViewById(R.id.shortcut_back);
		share_shortcut = (ImageView)v.findViewById(R.id.share_shortcut_id);

		weekday = (TextView) v.findViewById(R.id.textView1);

		thought_tv = (TextView)v.findViewById(R.id.thought_tv_pane);

		lay = (LinearLayout)v.findViewById(R.id.lay);

		// The arguments must carry "thought", "date_arr", "thought_arrayList" and
		// "date_arrayList"; without them the lookups below fail.
		thought = bundle.getString("thought");
		temp_date = bundle.getString("date_arr");

		thought_ArrayList = bundle.getStringArrayList("thought_arrayList");
		date_ArrayList = bundle.getStringArrayList("date_arrayList");

		// The text is set before call() runs, because call() checks the favourites table against
		// the text now shown.
		thought_tv.setText(thought);
		thought_tv.setMovementMethod(new ScrollingMovementMethod());
		favBtnTog.setBackgroundResource(R.drawable.favoff);

		size = thought_ArrayList.size();

		// Opened here, before call(), because the favourite check in call() queries this handle.
		db = getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY, null);

		// Parses temp_date into the header and sets the favourite icon for the first thought.
		call();
		// Leaves i at the first list entry equal to the passed thought, which is where swiping
		// starts.
		for( i=0;i<=thought_ArrayList.size();i++){
			try{
				if(thought_ArrayList.get(i).equals(thought)){
					break;
				}
			}
			catch(Exception e){
			}

		}
		
		SharedPreferences myPref = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// Values in "myPrefs" are stored as strings; size "1" to "5" maps to 20 to 60 in steps of
		// 10, and any other value keeps the layout's own size.
		String size1 = myPref.getString("size", "2");
		
		Typeface type1 = Typeface.createFromAsset(context.getAssets(),"TrajanPro-Regular.otf");
		mDateDisplay.setTypeface(type1);
		date_.setTypeface(type1);
		weekday.setTypeface(type1);
		
		if(size1.equals("1")){
			
			thought_tv.setTextSize(20);
		}
		else if(size1.equals("2")){

			thought_tv.setTextSize(30);
		}
		else if(size1.equals("3")){

			thought_tv.setTextSize(40);
		}
		else if(size1.equals("4")){

			thought_tv.setTextSize(50);
		}
		else if(size1.equals("5")){

			thought_tv.setTextSize(60);
		}
		
		// Each value from "1" to "6" picks one bundled typeface for the thought text; any other
		// value leaves the default.
		String font = myPref.getString("font", "4");

		if(font.equals("1")){
			Typeface type = Typeface.createFromAsset(context.getAssets(),"Dubiel.ttf");
			thought_tv.setTypeface(type);
		}
		else if(font.equals("2")){
			Typeface type = Typeface.createFromAsset(context.getAssets(),"LANENAR_.ttf");
			thought_tv.setTypeface(type);
		}
		else if(font.equals("3")){
			Typeface type = Typeface.createFromAsset(context.getAssets(),"Pompiere-Regular.otf");
			thought_tv.setTypeface(type);
		}
		else if(font.equals("4")){
			Typeface type = Typeface.createFromAsset(context.getAssets(),"Enriqueta-Regular.ttf");
			thought_tv.setTypeface(type);
		}
		else if(font.equals("5")){
			Typeface type = Typeface.createFromAsset(context.getAssets(),"Oranienbaum-Regular.ttf");
			thought_tv.setTypeface(type);
		}
		else if(font.equals("6")){
			Typeface type = Typeface.createFromAsset(context.getAssets(),"Playball-Regular.ttf");
			thought_tv.setTypeface(type);
		}

		// Each theme sets a page background and matching drawables; portrait styles desk and
		// shortcut_back, while landscape uses the landscape text background and styles desk1
		// instead of desk.
		String themes = myPref.getString("themes", "5");

		if(themes.equals("1")){

			lay.setBackgroundResource(R.drawable.a);
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){

				thought_tv.setBackgroundResource(R.drawable.textview_back_a);
				desk.setBackgroundResource(R.drawable.title_back_a);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_a);

			}
			else{
				thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_a);
				desk1.setBackgroundResource(R.drawable.title_back_a);
				shortcut_back.setBackgroundResource(R.drawable.title_back_a);
			}

		}
		else if(themes.equals("2")){
			lay.setBackgroundResource(R.drawable.b);
			
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				
			thought_tv.setBackgroundResource(R.drawable.textview_back_b);
			desk.setBackgroundResource(R.drawable.title_back_b);
			shortcut_back.setBackgroundResource(R.drawable.shortcut_back_b);
			}
			else
			{
				
			thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_b);
			desk1.setBackgroundResource(R.drawable.title_back_b);
			shortcut_back.setBackgroundResource(R.drawable.title_back_b);
			}

		}
		else if(themes.equals("3")){
			lay.setBackgroundResource(R.drawable.c);
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){

				thought_tv.setBackgroundResource(R.drawable.textview_back_c);
				desk.setBackgroundResource(R.drawable.title_back_c);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_c);

			}
			else{
				thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_c);
				desk1.setBackgroundResource(R.drawable.title_back_c);
				shortcut_back.setBackgroundResource(R.drawable.title_back_c);

			}
		}
		else if(themes.equals("4")){

			lay.setBackgroundResource(R.drawable.d);
			
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				
				thought_tv.setBackgroundResource(R.drawable.textview_back_d);
				desk.setBackgroundResource(R.drawable.title_back_d);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_d);

			}
			else{
				thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_d);
				desk1.setBackgroundResource(R.drawable.title_back_d);
				shortcut_back.setBackgroundResource(R.drawable.title_back_d);
			}

		}
		else if(themes.equals("5")){

			lay.setBackgroundResource(R.drawable.e);
			
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){

				thought_tv.setBackgroundResource(R.drawable.textview_back_e);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_e);
				desk.setBackgroundResource(R.drawable.title_back_e);

			}
			else{
				thought_tv.setBackgroundResource(R.drawable.textview_back_e);
				shortcut_back.setBackgroundResource(R.drawable.title_back_e);
				desk1.setBackgroundResource(R.drawable.title_back_e);

			}
		}
		else if(themes.equals("6")){

			lay.setBackgroundResource(R.drawable.f);
			
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				
				thought_tv.setBackgroundResource(R.drawable.textview_back_f);
				shortcut_back.setBackgroundResource(R.drawable.shortcut_back_f);
				desk.setBackgroundResource(R.drawable.title_back_f);
			}
			else{

				thought_tv.setBackgroundResource(R.drawable.textview_back_landscape_f);
				shortcut_back.setBackgroundResource(R.drawable.title_back_f);
				desk1.setBackgroundResource(R.drawable.title_back_f);
			}

		}
		//adding btnListener
		favBtnTog.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				// Looks up the shown text in tbfavthought; chec gets the second column of the
				// first matching row, or stays null when there is no match or the query throws.
				try{
					chec = null;
					cursor = db.rawQuery("select * from tbfavthought where fav =?",new String[]{thought_tv.getText().toString()});

					if(cursor!=null&&cursor.getCount()>0){
						cursor.moveToFirst();
						chec = cursor.getString(1).toString(); 
					}
					cursor.close();

				}catch(Exception e){

					chec = null;
				}

				// No match, so the row is inserted from the lists at i, which hold the shown
				// thought because every text change sets it from index i.
				if(chec==null){
					favBtnTog.setBackgroundResource(R.drawable.favon);

					ContentValues cv = new ContentValues();
					cv.put("date", date_ArrayList.get(i));
					cv.put("fav", thought_ArrayList.get(i));
					db.insert("tbfavthought", null, cv);

					Toast toast = Toast.makeText(getActivity(), "Added to favourites!", Toast.LENGTH_SHORT);
					TextView tvzz = (TextView) toast.getView().findViewById(android.R.id.message);
					tvzz.setTextSize(15);
					toast.show();
				}
				else{

					// A match already exists, so nothing is written and only the icon and the
					// message change.
					favBtnTog.setBackgroundResource(R.drawable.favon);

					Toast toast = Toast.makeText(getActivity(), "Already added to favourites!", Toast.LENGTH_SHORT);
					TextView tvzz = (TextView) toast.getView().findViewById(android.R.id.message);
					tvzz.setTextSize(15);
					toast.show();
				}
			}
		});
		//sharing feature
		share_shortcut.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				// Builds the shared message from two fixed header lines followed by the thought,
				// then passes it to Utils.Share.
				String text = "The Voice of God by the "+"#SaiVahiniApp"+"\n\n\n\n"+thought_tv.getText(); 
				String data="Your Daily Inspiration by the "+"#SunraysApp"+"\n\n\n\n"+text;
				Utils.Share(Utils.getShareApplication(), data, getActivity());
			}


		});

		//setting on gesturelistner

		GestureDetector.SimpleOnGestureListener simpleOnGestureListener
		= new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

				// right to left swipe
				if(e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
					// Moves forward first and then checks the bound; for size 3 and i 2, i becomes
					// 3, fails i<size, bounces, and goes back to 2.
					i++;
					if(i<size){
						thought_tv.startAnimation(outToLeftAnimation());
						// The fade-out ends at 550 ms (50 ms offset plus 500 ms), so at 650 ms the
						// text is hidden and updateT can swap it while bringing the new entry in
						// from the right.
						myHandler.postDelayed(updateT,650);
					}
					else{

						// At the last entry the text only bounces in place, and i is set back so
						// it stays a valid index.
						thought_tv.startAnimation(outToLeftAnimationLatest1());
						i--;


					}

				}  else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 100) {

					// Moves back, with the same bound logic at index 0: i becomes -1, bounces, and
					// is set back to 0.
					i--;
					if(i>=0){
						thought_tv.startAnimation(outToRightAnimation());
						myHandler.postDelayed(updateT1,650);
					}
					else{

						thought_tv.startAnimation(outToRightAnimationLatest1());
						i++;
					}

				}

				// Returning false leaves the fling unconsumed; the touch listener passes on
				// whatever the detector returns.
				return false;
			}
		};

		// Routes the raw touch events of thought_tv through the fling logic above.
		gestureDetector = new GestureDetector(simpleOnGestureListener);
		//listener to set the touch on the view

		thought_tv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		});

		//set the long click listener for :tts

		thought_tv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Reads the voice and speed settings on each long press, so changes made elsewhere
				// apply to the next reading.
				eng_style = default_pref.getString("eng_style", "US");
				seek_value = default_pref.getFloat("seek_value", 1.0f);

				mTts.setSpeechRate(seek_value);
				if(eng_style.equalsIgnoreCase("US")){
					result = mTts.setLanguage(Locale.US);
				}
				else
				{
					result = mTts.setLanguage(Locale.UK);  
				}

				// A timer left from an earlier press is cancelled first, since its task would cancel
				// the new one.
				if(timer!=null) timer.cancel();
				// Starts polling after 2000 ms and then every 500 ms; the first check comes late
				// enough that speech has had time to start before isSpeaking is read.
				timer = new Timer();
				timer.schedule(new TimerTask(){
					@Override
					public void run() {

						// Once speech has ended, the poll stops itself and closes the overlay if
						// its animation is still running.
						if(mTts.isSpeaking()==false){
							Log.i("mTts.isnotSpeaking", "false");

							timer.cancel();
							if(frameAnimation2.isRunning()){
								frameAnimation2.stop();

								layer_dialog.dismiss();
							}
						}

						else{
							Log.i("mTts.isSpeaking", "true");

						}

					}
				}, 2000, 500);

				// QUEUE_ADD places this text after anything already queued instead of cutting it
				// off.
				mTts.speak(thought_tv.getText().toString(), TextToSpeech.QUEUE_ADD, null); 

				// A full-screen translucent dialog shows the speaking animation over the page
				// while the text is read.
				layer_dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				layer_dialog.setContentView(R.layout.layer);

				ImageView gif = (ImageView) layer_dialog.findViewById(R.id.gif);

				gif.setBackgroundResource(R.drawable.tts_animation);

				frameAnimation2 = (AnimationDrawable) gif.getBackground();

				frameAnimation2.start();

				LinearLayout layer = (LinearLayout) layer_dialog.findViewById(R.id.layer2);
				// Tapping the overlay closes it and stops any speech still in progress.
				layer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						layer_dialog.dismiss();
						if (mTts != null && mTts.isSpeaking()) {

							mTts.stop();
						}

					}
				});

				// Dims the page behind the overlay to 90 percent; a touch outside also cancels the
				// dialog.
				WindowManager.LayoutParams lp = layer_dialog.getWindow().getAttributes();
				lp.dimAmount = 0.9f;
				layer_dialog.getWindow().setAttributes(lp);
				layer_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				layer_dialog.setCanceledOnTouchOutside(true);
				layer_dialog.show();

				// Returning true consumes the long press, so no other click handling follows it.
				return true;
			}


		});
		return v;
	}

	public void onStart(){
		super.onStart();
		// Reopens the handle that onStop closed, for the clicks and swipes after a return.
		if(!db.isOpen()) db = getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY, null);
	}

	public void onStop(){
		super.onStop();
		// Closes the handle opened in onCreateView. onStart opens it again for later clicks or
		// swipes on this instance.
		db.close();
	}

	/**
	 * Parses temp_date as day, month and year separated by "/", then writes the month name with
	 * the year, the weekday and the day into the header, and sets the favourite icon for the text
	 * in thought_tv. Every caller must set both temp_date and that text before calling.
	 */
	public void call(){
		String delimiter="/";
		// Token 0 is the two-digit day, token 1 the two-digit month and token 2 the year; fewer
		// than three tokens makes the index reads below throw.
		date_tokens = temp_date.split(delimiter);
		String m="";
		// Only "01" to "12" give a month name; any other token leaves m empty.
		if(date_tokens[1].equals("01")){
			m="January";
		}
		else if(date_tokens[1].equals("02")){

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
		// Maps the same token to a month number from 1 to 12, so "09" gives 9; an unknown token
		// keeps the previous value.
		if(date_tokens[1].equals("01")){
			newMonth=1;
		}
		else if(date_tokens[1].equals("02")){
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

		// Only "01" to "31" are recognised; the display string and the number both keep their
		// previous values for anything else.
		if(date_tokens[0].equals("01")){
			newDat="01";
			newDate=1;
		}
		else if(date_tokens[0].equals("02")){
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
		else if(date_tokens[0].equals("13")){
			newDat="13";
			newDate=13;
		}
		else if(date_tokens[0].equals("14")){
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

		// Throws NumberFormatException if the third token is not an integer.
		newYear= Integer.parseInt(date_tokens[2]);

		String DAY = "";

		Calendar c1 = Calendar.getInstance();

		// Calendar months start at 0, so newMonth 9 is stored as 8, which is September; the time
		// of day is left at the current time.
		c1.set(newYear, newMonth-1, newDate);

		if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){

			DAY = "Sunday";

		}
		else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){

			DAY = "Monday";
		}
		else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){

			DAY = "Tuesday";
		}
		else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
			DAY = "Wednesday";
		}
		else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
			DAY = "Thursday";
		}
		else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
			DAY = "Friday";
		}
		else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
			DAY = "Saturday";
		}

		// The header reads as the month name, a comma and the year, with the weekday and the
		// two-digit day in separate views.
		mDateDisplay.setText(new StringBuilder().append(m).append(", ").append(date_tokens[2]).toString());
		weekday.setText(DAY);

		date_.setText(newDat);

		//fav check...
		try{
			// Same lookup as the favourites button; a thrown query counts as not saved.
			chec = null;
			cursor = db.rawQuery("select * from tbfavthought where fav =?",new String[]{thought_tv.getText().toString()});
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				chec = cursor.getString(1).toString(); 
			}
			cursor.close();

		}catch(Exception e){

			chec = null;
		}

		// Only here can the icon return to off, so each text change resets it to match the table.
		if(chec==null){
			favBtnTog.setBackgroundResource(R.drawable.favoff);
		}
		else{
			favBtnTog.setBackgroundResource(R.drawable.favon);
		}

	}
	Runnable updateT1;

	/**
	 * Runs 650 ms after a right swipe: the text returns to the top, enters from the left, and
	 * call() refreshes the date and favourite state for index i.
	 */
	public void updateT1(){

		// Clears any scroll from the previous thought so the new one starts at its first line.
		thought_tv.scrollTo(0, 0);
		thought_tv.startAnimation(inFromLeftAnimation());
		thought_tv.setText(thought_ArrayList.get(i));

		// temp_date must change before call(), which parses it.
		temp_date = date_ArrayList.get(i);
		call();
	}
	Runnable updateT;

	/**
	 * Runs after a left swipe, doing the same as updateT1 with the text entering from the right.
	 */
	public void updateT(){

		thought_tv.scrollTo(0, 0);
		thought_tv.startAnimation(inFromRightAnimation());
		thought_tv.setText(thought_ArrayList.get(i));
		temp_date = date_ArrayList.get(i);
		call();

	}

	/**
	 * Fades in from 100 ms to 650 ms while sliding one parent width from the right over 800 ms.
	 */
	public static Animation inFromRightAnimation() {

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(100); 
		fadeIn.setDuration(550);

		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT,   0.0f
				);
		inFromRight.setDuration(800);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		// The false argument lets each child keep its own interpolator instead of sharing one.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromRight);

		return animation;
	}

	/**
	 * Fades out from 50 ms to 550 ms while sliding one parent width to the left over 800 ms; the
	 * swipe handler times its 650 ms delay against this.
	 */
	public static Animation outToLeftAnimation() {

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(50);
		fadeOut.setDuration(500);

		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT,   0.0f
				);
		outtoLeft.setDuration(800);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOut);
		animation.addAnimation(outtoLeft);

		return animation;
	}

	public static Animation inFromLeftAnimation() {

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(100); 
		fadeIn.setDuration(550);

		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT,   0.0f
				);
		inFromLeft.setDuration(800);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromLeft);

		return animation;

	}

	public static Animation outToRightAnimation() {

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(50);
		fadeOut.setDuration(500);

		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0f, Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,Animation.RELATIVE_TO_PARENT,   0.0f
				);
		outtoRight.setDuration(800);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOut);
		animation.addAnimation(outtoRight);

		return animation;
	}

	/**
	 * A fixed 400 px slide from left to right lasting 100 ms; a repeat count of 2 plays it three
	 * times.
	 */
	public static Animation outToRightAnimationLatestLittle() {
		Animation outtoRight = new TranslateAnimation(-400.0f, 400.0f, 0.0f, 0.0f);

		outtoRight.setDuration(100);
		outtoRight.setRepeatCount(2);
		return outtoRight;
	}

	/**
	 * Used when a backward swipe has no earlier entry: slides 200 px to the right and bounces back
	 * over one second.
	 */
	@SuppressLint("NewApi")
	public static Animation outToRightAnimationLatest1() {

		Animation outtoRight = new TranslateAnimation(0.0f, 200.0f, 0.0f, 0.0f);
		outtoRight.setDuration(1000);
		outtoRight.setInterpolator( new BounceInterpolator());
		return outtoRight;
	}

	/**
	 * Used when a forward swipe has no later entry: enters from 200 px to the left with a bounce
	 * over one second.
	 */
	@SuppressLint("NewApi")
	public static Animation outToLeftAnimationLatest1() {

		Animation outtoLeft = new TranslateAnimation(-200.0f, 0.0f, 0.0f, 0.0f);
		outtoLeft.setDuration(1000);
		outtoLeft.setInterpolator( new BounceInterpolator());
		return outtoLeft;
	}

	/**
	 * Holds the latest setLanguage result, written by onInit and on each long press.
	 */
	int result;

	/**
	 * Called when the engine has bound; it sets US English and logs whether that language is
	 * usable, without blocking later speech attempts.
	 */
	@Override
	public void onInit(int status) {
		result = mTts.setLanguage(Locale.US);
		if (status == TextToSpeech.SUCCESS) {
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("error", "Language is not available.");
			} else {
				Log.e("onInit", "Intialized");

			}
		} else {
			Log.e("ERROR", "Could not initialize TextToSpeech.");
		}
	}

	/**
	 * Stops speech and frees the engine before the fragment goes away; the null check covers a
	 * fragment whose view was never created.
	 */
	@Override
	public void onDestroy() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
		super.onDestroy();
	}

}
