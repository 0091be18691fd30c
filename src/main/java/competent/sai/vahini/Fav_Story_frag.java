/*
 * Shows one favourite story full screen and lets the reader move through all saved favourites.
 * onCreateView loads the rows of the favourites table into two index-aligned lists (story text and
 * name), finds the opened story by name to set the current index i, then styles the views from the
 * stored text-size, font and theme choices. A horizontal fling changes i and plays an out
 * animation. A Handler then posts one of two runnables 650 ms later, which swaps in the new text
 * and plays the matching in animation. A long press reads the story aloud through TextToSpeech
 * behind a dimmed overlay, and a timer closes the overlay once speech ends; the share icon passes
 * the current text on.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.text.method.ScrollingMovementMethod;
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
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Fav_Story_frag extends Fragment implements View.OnTouchListener,
View.OnClickListener, TextToSpeech.OnInitListener{
	int value_s;
	String text;
	TextView story;
	SQLiteDatabase db;
	Cursor cursor;
	/**
	 * Holds story texts (column 1 of the favourites table); st_name_items holds the names (column
	 * 2) at the same index, so both lists always grow together.
	 */
	ArrayList<String> st_items = new ArrayList<String>() ;
	ArrayList<String> st_name_items = new ArrayList<String>() ;
	String story_text,story_Name;
	RelativeLayout title;
	LinearLayout lay,bottom_linear;
	Bundle bundle;
	int i ;  // Current Story which is open in full scren
	/**
	 * size counts the rows loaded into the two lists and bounds i. set_size is a third of
	 * ninetypercent.
	 */
	int size,set_size;
	Runnable updateRunnable ;
	Runnable updateRun;
	TextView story_name ;
	Handler myHandler ;
	String[] date_tokens;
	ViewFlipper flipper;

	ImageView colomn_11 ; 
	ImageView colomn_21 ;
	ImageView colomn_31 ;

	ImageView colomn_12 ;
	ImageView colomn_22 ;
	ImageView colomn_32 ;
	AnimationDrawable frameAnimation2;
	ImageView colomn_13 ;
	ImageView colomn_23 ;
	ImageView colomn_33 ;

	View v_line1;	

	View v_r1 ;
	View v_r21 ;
	View v_r22 ;
	View v_r23 ;
	View v_r24 ;
	View v_r3 ;

	int total_size = 0 ;
	View v_line2;
	int call_by_tap = 0;
	SharedPreferences default_pref;
	Dialog layer_dialog;
	String eng_style;

	TextToSpeech mTts;
	Context context;
	int result;
	Timer timer;
	ImageView share_shortcut_id;

	float seek_value;
	int screen_width,ninetypercent,tenpercent,margin;
	Global global;
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		// A fling counts when horizontal travel exceeds 100 px and horizontal speed exceeds 100
		// px/s. Moving the finger left advances i and moving it right steps back. When the new
		// index is out of range, a bounce plays and i is restored. Example: size 3, i 2, left
		// fling gives i 3, which is not below 3, so the bounce plays and i returns to 2.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx,
				float vy) {
			if (e1.getX() - e2.getX() > 100 && Math.abs(vx) > 100) 
			{ 			
				i = i + 1 ;
				if(i < size)
				{
					try{
						text = st_items.get(i).toString();
					
					}
					catch(Exception e){
						
					}
					// The fade-out ends at 550 ms, so the runnable posted for 650 ms replaces the
					// text only after the old story is invisible.
					story.startAnimation(outToLeftAnimation()); 
					myHandler.postDelayed(updateRunnable, 650);
				}
				else
				{
					story.startAnimation(outToLeftAnimationLatest1()); 
					i = i -1 ;

				}

			} 
			else if (e2.getX() - e1.getX() > 100 && Math.abs(vx) > 100)
			{
				i = i - 1 ;
				if(i  >= 0)
				{
					try{
						text = st_items.get(i).toString();
					
					}
					catch(Exception e){
						
					}
					story.startAnimation(outToRightAnimation()); 
					myHandler.postDelayed(updateRun, 650);
				}
				else
				{
					story.startAnimation(outToRightAnimationLatest1());
					i = i + 1 ;
				}
			}      
			return false;
		}
	};

	/**
	 * Field initializers run in textual order, so gestureListener above is already assigned here;
	 * moving this line above it would hand the detector a null listener.
	 */
	GestureDetector detector = new GestureDetector(gestureListener);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The application context must be the Global class, or this cast throws
		// ClassCastException.
		global = (Global) getActivity().getApplicationContext();
		global.setValue(3);

		View v = inflater.inflate(R.layout.fav_story_frag, container, false);
		screen_width = global.getWidth();

		default_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());	

		// This fragment is the init listener, so onInit runs once the speech engine is ready.
		mTts = new TextToSpeech(getActivity(), this);
		mTts.setPitch(0.9f);
		mTts.setLanguage(Locale.US);	

		// Example: a 1080 px wide screen gives ninetypercent 972, tenpercent 108, margin 27 and
		// set_size 324.
		ninetypercent = screen_width*90/100;
		Log.i("ninetypercent", ""+ninetypercent);

		tenpercent = screen_width - ninetypercent ;
		Log.i("tenpercent", ""+tenpercent);

		margin = tenpercent / 4 ;
		Log.i("margin", ""+margin);

		set_size = ninetypercent / 3;
		Log.i("SetScreenWidth", ""+set_size);

		bottom_linear = (LinearLayout)v.findViewById(R.id.bottom_linear);

		title = (RelativeLayout)v.findViewById(R.id.lay2);

		share_shortcut_id = (ImageView)v.findViewById(R.id.share_shortcut_id);
		share_shortcut_id.setOnClickListener(this);


		myHandler = new Handler();

		updateRunnable = new Runnable()
		{
			public void run()
			{
				updateUiFromRight();
			}
		};

		updateRun = new Runnable()
		{
			public void run()
			{
				updateUiFromLeft();
			}
		};

		story_name = (TextView)v.findViewById(R.id.storyname_tv);
		story = (TextView)v.findViewById(R.id.stories_tv_pane);
		lay = (LinearLayout)v.findViewById(R.id.lay1);

		// Every touch on the story text goes to the gesture detector, which calls onFling above.
		story.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Just pass whole motion events to detector. 
				return detector.onTouchEvent(event);          
			}
		});


		// Lets text longer than the view scroll inside the TextView.
		story.setMovementMethod(new ScrollingMovementMethod());

		story.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Speech rate and the US or UK accent are re-read from default preferences on each
				// long press, so settings changed elsewhere apply to the next reading.
				eng_style = default_pref.getString("eng_style", "US");
				seek_value = default_pref.getFloat("seek_value", 1.0f); 
				mTts.setSpeechRate(seek_value);

				if(eng_style.equalsIgnoreCase("US")){
					result = mTts.setLanguage(Locale.US); 
				}
				else{
					result = mTts.setLanguage(Locale.UK);
				}

				// An earlier reading's timer is stopped before the field names the new one.
				if(timer!=null)
					timer.cancel();
				timer = new Timer();
				// The timer waits 2000 ms before its first check, then polls every 500 ms. The
				// dialog and frameAnimation2 are assigned further down in this same handler, so
				// they exist by the first check. Once speech has stopped, the task cancels its
				// timer, stops the animation and closes the overlay.
				timer.schedule(new TimerTask(){
					@Override
					public void run() {

						if(mTts.isSpeaking()){
							Log.i("mTts.isSpeaking","true");
						}else{
							Log.i("mTts.isnotSpeaking","false");



							timer.cancel();
							if(frameAnimation2.isRunning()){
								frameAnimation2.stop();
								layer_dialog.dismiss();
							}
						}
					}
				}, 2000, 500);

				// QUEUE_ADD appends this text after anything still queued instead of interrupting
				// it.
				mTts.speak(story.getText().toString(), TextToSpeech.QUEUE_ADD, null);

				layer_dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				layer_dialog.setContentView(R.layout.layer);
				ImageView gif = (ImageView) layer_dialog.findViewById(R.id.gif);
				gif.setBackgroundResource(R.drawable.tts_animation);		
				frameAnimation2 = (AnimationDrawable) gif.getBackground();
				frameAnimation2.start();


				LinearLayout layer = (LinearLayout)layer_dialog.findViewById(R.id.layer2);
				// Tapping the overlay closes it and stops speech; the polling timer then sees no
				// speech and cancels itself.
				layer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						layer_dialog.dismiss();
						if(mTts != null && mTts.isSpeaking())
						{
							mTts.stop();
						}
					}
				});

				WindowManager.LayoutParams lp = layer_dialog.getWindow().getAttributes();
				lp.dimAmount = 0.9f;
				layer_dialog.getWindow().setAttributes(lp);
				layer_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				layer_dialog.setCanceledOnTouchOutside(true);
				layer_dialog.show();

				return false;
			}
		});


		// Opens, or creates if absent, the app database. It is closed again in onStop.
		db = getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		try
		{
			cursor = db.rawQuery("select * from tbfavstory", null);
			// The cursor's index-based loop reads column 1 as text and column 2 as name. An
			// exception is printed, and the lists keep whatever rows were already added.
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{ 
					st_items.add(cursor.getString(1));
					st_name_items.add(cursor.getString(2));

					size++;
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		context = getActivity();

		bundle = new Bundle();
		bundle = getArguments();
		// The arguments must carry both "story" and "story_name"; a missing key yields null, and
		// toString then throws NullPointerException.
		story_text = bundle.getString("story").toString();
		story_Name = bundle.getString("story_name").toString();

		story_name.setText(story_Name);
		story.setText(story_text);

		// Find the position of the opened story in the favourites list
		for(i=0;i< size;i++)
		{
			// The search stops at the first name that matches, so duplicate names resolve to the
			// earliest row. If no name matches, i ends equal to size. Example: names A, B, C with
			// B opened gives i 1.
			if(st_name_items.get(i).equals(story_Name))
				break;
		}

		SharedPreferences myPref = getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		// From here on, size in this method is the text-size preference string and hides the int
		// field; the row count is unchanged.
		String size = myPref.getString("size", "2");
		String font = myPref.getString("font", "4");
		String themes = myPref.getString("themes", "5");

		Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(),"TrajanPro-Regular.otf");
		story_name.setTypeface(type1);

		// Text-size choices 1 to 5 map to 20 to 60 in steps of 10 (scaled pixels, the TextView
		// default unit). Any other value keeps the layout's size.
		if(size.equals("1")){

			story.setTextSize(20);

		}else if(size.equals("2")){

			story.setTextSize(30);

		}else if(size.equals("3")){

			story.setTextSize(40);

		}else if(size.equals("4")){

			story.setTextSize(50);

		}else if(size.equals("5")){

			story.setTextSize(60);

		}


		// Font choices 1 to 6 each load a typeface from assets; any other value keeps the layout's
		// typeface.
		if(font.equals("1")){

			Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Dubiel.ttf");
			story.setTypeface(type);

		}else if(font.equals("2")){

			Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"LANENAR_.ttf");
			story.setTypeface(type);

		}else if(font.equals("3")){

			Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Pompiere-Regular.otf");
			story.setTypeface(type);

		}else if(font.equals("4")){

			Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Enriqueta-Regular.ttf");
			story.setTypeface(type);

		}else if(font.equals("5")){

			Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Oranienbaum-Regular.ttf");
			story.setTypeface(type);

		}else if(font.equals("6")){

			Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Playball-Regular.ttf");
			story.setTypeface(type);
		}

		// Each theme from 1 to 6 sets four backgrounds: page, story, title bar and bottom bar. The
		// story background has a portrait and a landscape variant chosen by the current
		// orientation. An unknown theme value changes none of them.
		if(themes.equals("1")){

			lay.setBackgroundResource(R.drawable.a);
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				story.setBackgroundResource(R.drawable.textview_back_a);
			}else{
				story.setBackgroundResource(R.drawable.textview_back_landscape_a);
			}
			title.setBackgroundResource(R.drawable.title_back_a);
			bottom_linear.setBackgroundResource(R.drawable.shortcut_back_a);


		}else if(themes.equals("2")){

			lay.setBackgroundResource(R.drawable.b);
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				story.setBackgroundResource(R.drawable.textview_back_b);
			}else{
				story.setBackgroundResource(R.drawable.textview_back_landscape_b);
			}
			title.setBackgroundResource(R.drawable.title_back_b);
			bottom_linear.setBackgroundResource(R.drawable.shortcut_back_b);


		}else if(themes.equals("3")){

			lay.setBackgroundResource(R.drawable.c);

			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				story.setBackgroundResource(R.drawable.textview_back_c);
			}else{
				story.setBackgroundResource(R.drawable.textview_back_landscape_c);
			}

			title.setBackgroundResource(R.drawable.title_back_c);
			bottom_linear.setBackgroundResource(R.drawable.shortcut_back_c);



		}else if(themes.equals("4")){

			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				story.setBackgroundResource(R.drawable.textview_back_d);
			}else{
				story.setBackgroundResource(R.drawable.textview_back_landscape_d);
			}
			lay.setBackgroundResource(R.drawable.d);
			title.setBackgroundResource(R.drawable.title_back_d);
			bottom_linear.setBackgroundResource(R.drawable.shortcut_back_d);


		}else if(themes.equals("5")){

			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				story.setBackgroundResource(R.drawable.textview_back_e);
			}else{
				story.setBackgroundResource(R.drawable.textview_back_landscape_e);
			}
			lay.setBackgroundResource(R.drawable.e);
			title.setBackgroundResource(R.drawable.title_back_e);
			bottom_linear.setBackgroundResource(R.drawable.shortcut_back_e);





		}else if(themes.equals("6")){

			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				story.setBackgroundResource(R.drawable.textview_back_f);
			}else{
				story.setBackgroundResource(R.drawable.textview_back_landscape_f);

			}
			lay.setBackgroundResource(R.drawable.f);
			title.setBackgroundResource(R.drawable.title_back_f);
			bottom_linear.setBackgroundResource(R.drawable.shortcut_back_f);


		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}


	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		// The database is only read while building the view, so its use ends here.
		db.close();
	}

	// Bounce shown when there is no previous story
	@SuppressLint("NewApi")
	private  Animation outToRightAnimationLatest1() {
		// Shifts the text 200 px right over one second with a bouncing interpolator. Fill-after is
		// not set, so the view returns to its place when the animation ends.
		Animation outtoRight = new TranslateAnimation(0, 200, 0, 0);
		outtoRight.setDuration(1000);
		outtoRight.setInterpolator(new BounceInterpolator());
		return outtoRight;
	}

	// Bounce shown when there is no next story
	@SuppressLint("NewApi")
	private  Animation outToLeftAnimationLatest1() {
		// Starts 200 px left of its place and bounces back in over one second.
		Animation outtoLeft = new TranslateAnimation(-200, 0, 0, 0);
		outtoLeft.setDuration(1000);
		outtoLeft.setInterpolator(new BounceInterpolator());
		return outtoLeft;
	}


	// Slides the next story in from the right
	private Animation inFromRightAnimation() {
		// The slide covers one parent width in 1000 ms, while the fade starts at 700 ms and
		// finishes at 1200 ms. AnimationSet(false) lets each child keep its own interpolator.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(700);
		fadeIn.setDuration(500);
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
				);
		inFromRight.setDuration(1000);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromRight);
		return animation;
	}


	/**
	 * Slides the text one parent width to the left over 1000 ms while fading it out between 50 and
	 * 550 ms.
	 */
	private Animation outToLeftAnimation() {
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(50);
		fadeOut.setDuration(500);
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
				);
		outtoLeft.setDuration(1000);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOut);
		animation.addAnimation(outtoLeft);
		return animation;
	}


	// Slides the previous story in from the left
	private Animation inFromLeftAnimation() {
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(700); 
		fadeIn.setDuration(500);
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
				);

		inFromLeft.setDuration(1000);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromLeft);
		return animation;
	}


	/**
	 * Mirror of outToLeftAnimation, moving right: fade-out from 50 to 550 ms, with a one-width
	 * slide over 1000 ms.
	 */
	private Animation outToRightAnimation() {
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(50);
		fadeOut.setDuration(500); 
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
				);
		outtoRight.setDuration(1000);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOut);
		animation.addAnimation(outtoRight);
		return animation;
	}


	/**
	 * Used after a left swipe and slides in from the right; updateUiFromLeft is its mirror.
	 */
	public void updateUiFromRight()
	{
		// Relies on onFling having set text and i before posting this. scrollTo(0, 0) makes the
		// new story start at its top rather than at the old scroll offset.
		story.setText(text.toString());
		story.scrollTo(0, 0);
		story_name.setText(st_name_items.get(i));
		story.setAnimation(inFromRightAnimation()); 
	}

	public void updateUiFromLeft()
	{
		story.setText(text.toString());
		story.scrollTo(0, 0);
		story_name.setText(st_name_items.get(i));
		story.setAnimation(inFromLeftAnimation()); 
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Consumes every touch it is given.
		return true ;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.share_shortcut_id :
			// This local text shadows the field, so what is shared is whatever the story view
			// currently shows, with a fixed heading and blank lines placed before it.
			String text = story.getText().toString();
			String data = "Your Daily Inspiration by the #SunraysApp\n\n\n\n" + text ;
			Utils.Share(Utils.getShareApplication(), data, getActivity());
			break;

		default:
			break;
		}

	}



	@Override
	public void onInit(int status) {
		// The US locale is applied before the status is checked, and result is overwritten on each
		// long press. Here it is only used to log whether the language is available.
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


	@Override
	public void onDestroy() {
		// stop ends any reading in progress, and shutdown then frees the speech engine before the
		// fragment is destroyed.
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Pairs a label with an icon resource id; toString returns the label alone.
	 */
	class Item_Arr1 {
		public final String  text;
		public final int icon;

		/**
		 * icon arrives as Integer and is unboxed into the int field, so passing null throws
		 * NullPointerException.
		 */
		public Item_Arr1(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}
		@Override
		public String toString() {
			return text;
		}
	}
}
