/*
 * Shows one favourite thought full-screen and lets the user swipe through the other favourites,
 * hear the current one spoken, or share it. onCreateView copies every row of the tbfavthought
 * table into parallel lists of thoughts, dates and weekday names. It then finds the index of the
 * thought passed in the arguments and styles the views from the stored size, font and theme
 * preferences. A fling moves the shared index i and daysCounter, rewrites the date views at once,
 * plays an exit animation and posts a runnable that swaps in the new text 650 ms later. A long
 * press starts speech under an animated overlay that a polling timer closes when speech ends.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import com.google.analytics.tracking.android.EasyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own TextToSpeech init listener, so mTts, created in onCreateView with this as the
 * callback, reports readiness through onInit; it also implements View.OnTouchListener by passing
 * events on to the host activity.
 */
public class Show_Item_Frag extends Fragment implements View.OnTouchListener, TextToSpeech.OnInitListener{

	RelativeLayout title;
	LinearLayout bottom_linear;
	LinearLayout lay;
	View v_r1,v_r21,v_r22,v_r23,v_r24,v_r3,v_line1,v_line2;
	Context context;
	TextView dayofmonth;
	TextView monthname;
	TextView year;
	Handler myHandler;
	Runnable updateRunnable,updateRun;
	String date_text,temp_date;
	String month_name,month_full_name;
	String thought_text;
	String[] date_tokens;
	/**
	 * Index into th_items and da_items of the thought on screen. It is set by the search in
	 * onCreateView and moved by each fling, and updateT and updateT1 read it later, so it must
	 * already hold the new position when those runnables fire.
	 */
	int  i;
	TextView textView1; // Day Name
	Cursor cursor;
	SQLiteDatabase db;
	float seek_value;
	FragmentManager fm;
	FragmentTransaction tr;
	ImageView share_shortcut_id,colomn_11,colomn_12,colomn_13,colomn_21,colomn_22,colomn_23, colomn_31,colomn_32,colomn_33;
	Global global;
	int screen_width,ninetypercent,tenpercent;
	int set_size,margin;
	SharedPreferences default_pref;
	String eng_style;
	int result;
	Dialog layer_dialog;
	TextToSpeech mTts;
	Bundle bundle;
	String  dayofDate;
	TextView thought;
	AnimationDrawable frameAnimation2;
	int value_s;
	/**
	 * Holds the date most recently parsed by dayOFWEEK, which the Calendar lookup reads right
	 * after parsing.
	 */
	Date date_1;
	/**
	 * Polls speech progress after a long press; kept in a field so a later press can cancel it and
	 * so its own task can cancel it too.
	 */
	Timer timer;
	
	
	//Using arrayList<String> to store day names
	ArrayList<String> dayOfDate = new ArrayList<String>();

	//defined th_items array list to get and store the thoughts from database
	ArrayList<String> th_items = new ArrayList<String>();
	//defined da_items to store dates from the database
	ArrayList<String> da_items = new ArrayList<String>();
	int total_size=0;
	//number of favorites read from the database
	int size;
	int call_by_tap=0;
	
	/**
	 * Static, so one value is shared by every instance of this fragment; onCreateView resets it
	 * from global before any fling, and the fling handler clamps it to the bounds of dayOfDate.
	 */
	static int daysCounter = 0;
	
	
	/**
	 * Builds the pane in a fixed order: layout sizes from global, the speech engine, then the
	 * favourites lists from the database, then the arguments, which need the filled lists to find
	 * the start index, and last the preference-driven styling and listeners.
	 */
	@Override
	
		public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			//Get the Width of the device screen and apply the math to divide the resolution to create the resolution to seperated cells
			global = ((Global) getActivity().getApplicationContext());
			global.setValue(3);
			screen_width=global.getWidth();
			// Integer percentages of the screen width: for a width of 1080, ninetypercent is 972,
			// tenpercent is 108, margin is 27 and set_size is 324, with any remainder dropped by
			// integer division.
			ninetypercent=(screen_width*90)/100;
			Log.i("ninetypercent", ""+ninetypercent);
			tenpercent=screen_width-ninetypercent;
			Log.i("tenpercent", ""+tenpercent);
			margin=tenpercent/4;
			Log.i("margin", ""+margin);
			set_size=ninetypercent/3;
			Log.i("SetScreenWidth", ""+set_size);
			
			fm = getActivity().getSupportFragmentManager();
			tr = fm.beginTransaction();
			View v = inflater.inflate(R.layout.show_item_fragment,container, false);
			
			//Get the default preference for fetching the text to speech value
			default_pref=PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The engine starts asynchronously and calls onInit on this fragment when ready, and
			// onInit sets the language to US again at that point.
			mTts = new TextToSpeech(getActivity(),this);
			mTts.setPitch((float) 0.9);
			mTts.setLanguage(Locale.US);
			
			//defined the components of the interface		
			title = (RelativeLayout) v.findViewById(R.id.desk);
			bottom_linear = (LinearLayout) v.findViewById(R.id.bottom_linear);
			thought=(TextView) v.findViewById(R.id.thought_tv_pane);
			share_shortcut_id=(ImageView) v.findViewById(R.id.share_shortcut_id);
			
			thought.setMovementMethod(new ScrollingMovementMethod());
			
			// updateRunnable brings in the previous thought from the left and updateRun the next
			// one from the right; the fling handler posts both with a delay so the old text can
			// animate out first.
			updateRunnable = new Runnable(){
				@Override
				public void run() {
					updateT1();
				}
			 };
			 
				updateRun = new Runnable(){
					@Override
					public void run() {
						updateT();
					}
				 };		
			
			thought.setMovementMethod(new ScrollingMovementMethod());
			
			//Implemented the onLongClick method 
			thought.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					String currentapiVersion = Build.VERSION.RELEASE;
					// Matches on the release prefix, so any 4.1 to 4.4 release string registers
					// the pane for a context menu; returning false leaves the long press
					// unconsumed.
					if (currentapiVersion.startsWith("4.1")||currentapiVersion.startsWith("4.2")||currentapiVersion.startsWith("4.3")||currentapiVersion.startsWith("4.4"))
					{
					registerForContextMenu(v);
					}
					return false;
					
				}
			});	
			
			myHandler=new Handler();
			
			
			//Initialize the database	
			//Database name is "database"		
			db=getActivity().openOrCreateDatabase("database",SQLiteDatabase.CREATE_IF_NECESSARY,null);
			//Query "tbfavthought" is created to get all the rows and columns
			cursor = db.rawQuery("select * from tbfavthought",null);
			//Loop to add the thoughts marked as favorites to arrayList
			
			if (cursor != null && cursor.getCount() > 0) 
			{	
			// Each row adds one entry to th_items, da_items and, through dayOFWEEK, dayOfDate, so
			// the three lists stay index-aligned and size counts the rows. Column 1 holds the
			// thought and column 2 its slash-separated day, month and year. An empty table leaves
			// all lists empty and size at zero.
			cursor.moveToFirst();
				while( !cursor.isAfterLast())
				{
					th_items.add(cursor.getString(1));
					da_items.add(cursor.getString(2));
					dayOFWEEK(cursor.getString(2).toString());
					size++;
					cursor.moveToNext();
				}
			}  
			// Closed right after the copy; all later code reads only the lists.
			cursor.close();
			
			share_shortcut_id.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Shares whatever text the pane shows now, which after a fling is the newly
					// swapped-in thought; the header is followed by four line breaks, leaving
					// three blank lines before the thought.
					String shareThought= thought.getText().toString();
					String shareMessage = "The Voice of God by the #SaiVahiniApp"+"\n"
							+ "\n" + "\n" + "\n" + shareThought;
					
					Utils.Share(Utils.getShareApplication(), shareMessage, getActivity());
				}
			});
			

			//Adding text, dateof the month, Monthname and year
			
			monthname = (TextView) v.findViewById(R.id.date);
			lay=(LinearLayout) v.findViewById(R.id.lay);
			year = (TextView) v.findViewById(R.id.date_tv_id);
			
			textView1=(TextView) v.findViewById(R.id.textView1);
			context = getActivity();	
			bundle = new Bundle();
			// The arguments must carry day, thought and date strings; if a key is missing, its
			// toString call throws.
			bundle=this.getArguments();
			dayofDate=bundle.getString("day").toString();
			textView1.setText(dayofDate);
			thought_text= bundle.getString("thought").toString();
			
			//find the position of the shown thought among the favorites
			for(i=0;i<size;i++){
				if(th_items.get(i).equals(thought_text))
				{
					break;
				}
			}
			
			// Sends touches on the pane to the gesture detector, which field initialisers build
			// when the fragment is constructed, so it exists before this view is created.
			thought.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return detector.onTouchEvent(event);
					
				}
			});
			
			date_text=bundle.getString("date").toString();
			String delimiters=" ";
			// The date argument is split on single spaces and needs at least three tokens: the
			// first goes to the monthname view, and the second and third are joined with a comma
			// into the year view.
			date_tokens = date_text.split(delimiters);
			monthname.setText(date_tokens[0].toString());
			year.setText(date_tokens[1].toString()+", "+date_tokens[2].toString());
			
			SharedPreferences myPref = getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
			// This local size shadows the int field of the same name for the rest of the method;
			// the favourites count was already used by the search above. Values are stored as
			// strings, with defaults of size 2, font 4 and theme 5.
			String size = myPref.getString("size","2");
			String font = myPref.getString("font","4");
			String themes=myPref.getString("themes","5");
			
			// The Trajan typeface goes on the three date views whatever the font preference says;
			// that preference affects only the thought.
			Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(),"TrajanPro-Regular.otf");
			monthname.setTypeface(type1);
	    	year.setTypeface(type1);
	    	textView1.setTypeface(type1);
			thought.setText(thought_text);
			

			
			// Sizes step by ten from 20 for value 1 to 60 for value 5, so the default 2 gives 30;
			// a value outside 1 to 5 keeps the size set by the layout.
			if (size.equals("1"))
			{
				thought.setTextSize(20);
				
			}
			else if (size.equals("2"))
			{
				thought.setTextSize(30);
			}
			else if (size.equals("3"))
			{
				thought.setTextSize(40);
			}
			else if (size.equals("4"))
			{
				thought.setTextSize(50);
			}
			else if (size.equals("5"))
			{
				thought.setTextSize(60);
			}
			
			// Each font value loads its typeface from the app assets; an unmatched value leaves
			// the layout's typeface in place.
			if (font.equals("1"))
			{
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Dubiel.ttf");
				thought.setTypeface(type);
			}
			else if (font.equals("2"))
			{
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"LANENAR_.ttf");
				thought.setTypeface(type);
			}
			else if (font.equals("3"))
			{
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Pompiere-Regular.otf");
				thought.setTypeface(type);
			}
			else if (font.equals("4"))
			{
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Enriqueta-Regular.ttf");
				thought.setTypeface(type);
			}
			else if (font.equals("5"))
			{
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Oranienbaum-Regular.ttf");
				thought.setTypeface(type);
			}
			else if (font.equals("6"))
			{
				Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Playball-Regular.ttf");
				thought.setTypeface(type);
			}
			// Each theme sets matching backgrounds on the page, the thought pane, the title bar
			// and the bottom bar. The pane background also depends on orientation, except in theme
			// 5, which uses the same drawable both ways. An unmatched theme value keeps the
			// layout's backgrounds.
			if(themes.equals("1"))
			{
				lay.setBackgroundResource(R.drawable.a);
				if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
				{
					thought.setBackgroundResource(R.drawable.textview_back_a);
				}
				else
				{
					thought.setBackgroundResource(R.drawable.textview_back_landscape_a);
				}
				title.setBackgroundResource(R.drawable.title_back_a);
				bottom_linear.setBackgroundResource(R.drawable.shortcut_back_a);
			}
			else if(themes.equals("2"))
			{
				lay.setBackgroundResource(R.drawable.b);
				if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
				{
					thought.setBackgroundResource(R.drawable.textview_back_b);
				}
				else
				{
					thought.setBackgroundResource(R.drawable.textview_back_landscape_b);
				}
				title.setBackgroundResource(R.drawable.title_back_b);
				bottom_linear.setBackgroundResource(R.drawable.shortcut_back_b);
			}
			else if(themes.equals("3"))
			{
				lay.setBackgroundResource(R.drawable.c);
				if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
				{
					thought.setBackgroundResource(R.drawable.textview_back_c);
				}
				else
				{
					thought.setBackgroundResource(R.drawable.textview_back_landscape_c);
				}
				title.setBackgroundResource(R.drawable.title_back_c);
				bottom_linear.setBackgroundResource(R.drawable.shortcut_back_c);
			}
			else if(themes.equals("4"))
			{
				lay.setBackgroundResource(R.drawable.d);
				if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
					thought.setBackgroundResource(R.drawable.textview_back_d);
				else
					thought.setBackgroundResource(R.drawable.textview_back_landscape_d);
				title.setBackgroundResource(R.drawable.title_back_d);
				bottom_linear.setBackgroundResource(R.drawable.shortcut_back_d);
			}
			else if(themes.equals("5"))            
			{
				lay.setBackgroundResource(R.drawable.e);
				if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
					thought.setBackgroundResource(R.drawable.textview_back_e);
				else
					thought.setBackgroundResource(R.drawable.textview_back_e);
				title.setBackgroundResource(R.drawable.title_back_e);
				bottom_linear.setBackgroundResource(R.drawable.shortcut_back_e);
			}
			else if(themes.equals("6"))             
			{
				lay.setBackgroundResource(R.drawable.f);
				if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
					thought.setBackgroundResource(R.drawable.textview_back_f);
				else
					thought.setBackgroundResource(R.drawable.textview_back_landscape_f);
				title.setBackgroundResource(R.drawable.title_back_f);
				bottom_linear.setBackgroundResource(R.drawable.shortcut_back_f);
			}
			
			Log.i("Day Array list", ""+dayOfDate);
			// The weekday counter starts from the value held by global, not from i, so the two
			// positions are tracked separately.
			daysCounter = global.get_Day_Name_Size();
			
			// A long press reads the speech preferences afresh each time, so changes saved
			// elsewhere apply on the next press without recreating the fragment.
			thought.setOnLongClickListener(new View.OnLongClickListener() {
				
				public boolean onLongClick(View v) {
					
					eng_style=default_pref.getString("eng_style", "US");
	        		// The rate defaults to 1, normal speed, when no value was saved.
	        		seek_value=default_pref.getFloat("seek_value", 1);
	        		mTts.setSpeechRate(seek_value);
	    		
	        		if(eng_style.equalsIgnoreCase("US"))
			        {
			        	result = mTts.setLanguage(Locale.US);
			        }
			        else
			        {
			        	result = mTts.setLanguage(Locale.UK);
			        }
	        		
	        		// A timer left from an earlier press is cancelled first, since its task would
	        		// cancel the new one.
	        		if(timer!=null) timer.cancel();
	        		// The first check comes after 2000 ms, giving the engine time to start
	        		// speaking, and then every 500 ms. Once isSpeaking is false, the timer cancels
	        		// itself and, if the overlay animation is running, stops it and dismisses the
	        		// overlay. The dialog and animation are assigned below, before that first
	        		// check.
	        		timer = new Timer();
	        		timer.schedule(new TimerTask() { 
	                    @Override
	                    public void run() 
	                    { 
	                        if (mTts.isSpeaking()){
	                         	Log.i("mTts.isSpeaking", "true");
	                        }
	                        else{
	                         	Log.i("mTts.isnotSpeaking", "false");
	                         	timer.cancel();
	                         	if(frameAnimation2.isRunning())
	                         	{
	                         		frameAnimation2.stop();
	                         		layer_dialog.dismiss();
	                         	}
	                        }
	                    }
	                }, 2000, 500);
	        		
	        		// QUEUE_ADD appends to anything the engine is already saying rather than
	        		// interrupting it.
	        		mTts.speak(thought.getText().toString(), TextToSpeech.QUEUE_ADD, null);
	        		// Full-screen translucent overlay that plays the speaking animation; the 0.9
	        		// dim amount takes effect through the FLAG_DIM_BEHIND added below.
	        		layer_dialog = new Dialog(getActivity(),
	        				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	        		WindowManager.LayoutParams lp = layer_dialog.getWindow()
	        				.getAttributes();
	        		lp.dimAmount = 0.9f;

	        		layer_dialog.setContentView(R.layout.layer);
	        		ImageView gif=(ImageView) layer_dialog.findViewById(R.id.gif);
	        		
	        		gif.setBackgroundResource(R.drawable.tts_animation);
	        		frameAnimation2 = (AnimationDrawable) gif.getBackground();
	        		frameAnimation2.start();
	        		
	        		LinearLayout layer = (LinearLayout) layer_dialog.findViewById(R.id.layer2);
	        		// Tapping the overlay closes it and stops speech at once, without waiting for
	        		// the timer.
	        		layer.setOnClickListener(new View.OnClickListener() {
	        			@Override
	        			public void onClick(View v) {
	        				layer_dialog.dismiss();
	        				if (mTts != null && mTts.isSpeaking()) {
	        		            mTts.stop();
	        		        }
	        						      				
	        			}
	        		});
	        		layer_dialog.getWindow().setAttributes(lp);
		    		layer_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        		layer_dialog.setCanceledOnTouchOutside(true);
	        		layer_dialog.show();
	        		
					// Returning false leaves the long press unconsumed, so the view's default
					// long-press handling can still run.
					return false;
				}
			});
			return v;
	}
    
    //Function defined to perform the getDayWeek function
	private void dayOFWEEK(String date_text) 
	{
		//Replacing the special character to normal character
		String subString=date_text.replace("/", "-");
		//Declaring the day_is 
		String day_is="";
		//Parser for dates in dd-MM-yyyy format
		SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
		//Parsing the date changed to normal date
		try {
			// Slashes were turned into dashes so the stored day, month, year string fits the
			// dd-MM-yyyy pattern; on a parse failure the stack trace is printed.
			date_1 = inFormat.parse(subString);
		} catch (ParseException e) {
			e.printStackTrace();
				}
		// Calendar numbers weekdays from SUNDAY as 1 to SATURDAY as 7, and the chain below maps
		// each to its upper-case name, so a value of 4 yields WEDNESDAY.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date_1);
		
		// Getting the Calendar WeekOFDay Value
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		
		Log.i("dayOfWeek", ""+dayOfWeek);
		
		//Values for the day_is is set
		if(dayOfWeek==Calendar.SUNDAY)
		{
			day_is = "SUNDAY";
		}
		else if (dayOfWeek==Calendar.MONDAY)
		{
			day_is = "MONDAY";
		}
		else if (dayOfWeek==Calendar.TUESDAY)
		{
			day_is = "TUESDAY";
		}
		else if (dayOfWeek==Calendar.WEDNESDAY)
		{
			day_is = "WEDNESDAY";
		}
		else if (dayOfWeek==Calendar.THURSDAY)
		{
			day_is = "THURSDAY";
		}
		else if (dayOfWeek==Calendar.FRIDAY)
		{
			day_is = "FRIDAY";
		}
		else if (dayOfWeek==Calendar.SATURDAY)
		{
			day_is = "SATURDAY";
		}
			
			Log.i("day_is", ""+day_is);
		
			// Exactly one name is appended per call, keeping dayOfDate index-aligned with the rows
			// read in onCreateView.
			dayOfDate.add(day_is);
		
	}

	//defined Updatefunct for setting the animation
	public void updateT1(){
		// Runs from updateRunnable 650 ms after a rightward fling: resets the scroll so a long
		// thought starts at its top, shows th_items at the already decremented i, and slides it in
		// from the left.
		thought.scrollTo(0, 0);
		thought.setText(th_items.get(i));
		thought.setAnimation(inFromLeftAnimation());
	}
		
    //defined Updatefunct for setting the animation
	public void updateT(){
		// Runs from updateRun 650 ms after a leftward fling: resets the scroll, shows th_items at
		// the already incremented i, and slides it in from the right.
		thought.scrollTo(0, 0);
		thought.setText(th_items.get(i));
		thought.setAnimation(inFromRightAnimation());
	}
	
    /**
     * Reports the host activity to the analytics tracker as started; onStop reports it as stopped,
     * so the two calls bracket the visible period.
     */
    public void onStart(){
    	
        super.onStart();
	      //Getting instance of EasyTracker for Google Analytics and sending it to Activity status 
	      EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }
	 
    public void onStop(){
    	
        super.onStop();
        //Getting instance of EasyTracker for Google Analytics and sending it to Activity status
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        // Closes the database opened in onCreateView; the lists already hold everything that was
        // read, and no later code in this fragment queries it.
        db.close();

    }

    
    /**
     * Hands the event to the host activity's onTouchEvent and returns that result.
     */
    @Override
	public boolean onTouch(View v, MotionEvent event) {
        return super.getActivity().onTouchEvent(event);
    	}
    
  //Intialize the Gesture detector object
    GestureDetector.SimpleOnGestureListener listener=new GestureDetector.SimpleOnGestureListener(){
         
         // A fling counts only when the finger travels more than 100 pixels horizontally at more
         // than 100 pixels per second. A leftward fling moves to the next favourite and a
         // rightward one to the previous; any other fling is ignored.
         @Override
         public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
 		        float velocityY) {
        	 
         //To confirm finger movement from the screen
         if(e1.getX()-e2.getX()>100 && Math.abs(velocityX)>100){
        	 	// Both positions advance first. daysCounter is clamped to the last entry of
        	 	// dayOfDate, so with four names a counter of 4 falls back to 3, while i is checked
        	 	// against size below.
        	 	i++;
        	 	daysCounter++;
        	    
        	    if(daysCounter <= (dayOfDate.size() - 1)){
        	    	textView1.setText(dayOfDate.get(daysCounter));
        	    	Log.i("@daysCounter_if", ""+daysCounter);
        	    }
        	    else{
	        		daysCounter = dayOfDate.size() - 1;
	        		textView1.setText(dayOfDate.get(daysCounter));
	        		Log.i("@daysCounter_elseif", ""+daysCounter);
        	    	}
        	 
        	 	// In range, the date views change at once and the old thought slides out;
        	 	// updateRun swaps in the new text after 650 ms, when the 50 ms offset plus the 500
        	 	// ms fade have ended but the 800 ms slide is still moving. Past the end, a bounce
        	 	// plays and i steps back to the last favourite.
        	 	if (i<size)
	        	 {
	        		 temp_date = da_items.get(i).toString();
	        		 String delimiter="/";
	        		 date_tokens = temp_date.split(delimiter);
	        		
	 			
	        		 // The middle token is the month number, parsed as an integer so a leading
	        		 // zero does not matter: 03 becomes 3 and selects March.
	        		 int month = Integer.parseInt(date_tokens[1]);
	 			
	        		 switch (month)
	        		 {
		        		 case 1 : month_full_name = "January";
		        		 break;
		        		 case 2 : month_full_name = "February";
		        		 break;
		        		 case 3 : month_full_name = "March";
		        		 break;
		        		 case 4 : month_full_name = "April";
		        		 break;
		        		 case 5 : month_full_name = "May";
		        		 break;
		        		 case 6 : month_full_name = "June";
		        		 break;
		        		 case 7 : month_full_name = "July";
		        		 break;
		        		 case 8 : month_full_name = "August";
		        		 break;
		        		 case 9 : month_full_name = "September";
		        		 break;
		        		 case 10 : month_full_name = "October";
		        		 break;
		        		 case 11 : month_full_name = "November";
		        		 break;
		        		 case 12 : month_full_name = "December";
		        		 break;
	        		 }
	 			
	        		 // Here the monthname view gets the day token, and the year view gets the full
	        		 // month name and the year, joined by a comma.
	        		 monthname.setText(date_tokens[0].toString());
	 			
	        		 year.setText(month_full_name.toString()+", "+date_tokens[2].toString());
	 			 	
	        		 thought.setAnimation(outToLeftAnimation());		
	        		 myHandler.postDelayed(updateRun , 650);
	        	 }
	        	 else
	             {
	        		 thought.startAnimation(outToLeftAnimationLatest1());	
	        		 i--;
	             }
        	 }
        	 else if(e2.getX()-e1.getX()>100 && Math.abs(velocityX)>100){
        		 // Mirror of the leftward case: daysCounter is clamped at 0, and when i drops
        		 // below 0 a rightward bounce plays and i is restored to 0.
        		 i--;
        		 daysCounter--;
        		 
        		 if(daysCounter >= 0){
     	    		textView1.setText(dayOfDate.get(daysCounter));
     	    		Log.i("daysCounterif", ""+daysCounter);
        	    }
        	    else{
        	    	daysCounter = 0;
        	    	textView1.setText(dayOfDate.get(daysCounter));
        	    	Log.i("daysCounterelse", ""+daysCounter);
        	    }
       		 
	       	 	if (i>=0)
	            {
	       	 
		            temp_date = da_items.get(i).toString();
		            String delimiter="/";
		            date_tokens = temp_date.split(delimiter);
		
		            int month = Integer.parseInt(date_tokens[1]);
		
		            switch (month)
		            {
		           	 case 1 : month_full_name = "January";
		            break;
		            case 2 : month_full_name = "February";
		            break;
		            case 3 : month_full_name = "March";
		            break;
		            case 4 : month_full_name = "April";
		            break;
		            case 5 : month_full_name = "May";
		            break;
		            case 6 : month_full_name = "June";
		            break;
		            case 7 : month_full_name = "July";
		            break;
		            case 8 : month_full_name = "August";
		            break;
		            case 9 : month_full_name = "September";
		            break;
		            case 10 : month_full_name = "October";
		            break;
		            case 11 : month_full_name = "November";
		            break;
		            case 12 : month_full_name = "December";
		            break;
		            }
		
		            monthname.setText(date_tokens[0].toString());
		
		            year.setText(month_full_name.toString()+", "+date_tokens[2].toString());
		             	
		            thought.setAnimation(outToRightAnimation());		
		            myHandler.postDelayed(updateRunnable , 650);
	            }
	            else
	            {
	           	 thought.startAnimation(outToRightAnimationLatest1());		
	           	 i++;
	            }
 	        }

    	// Returning false reports the fling as unhandled to the detector.
    	return false;
   }
};

   /**
    * Field initialisers run in textual order, so listener already exists when the detector is
    * built from it.
    */
   GestureDetector detector= new GestureDetector(listener);
  
   /**
    * Entry for the next thought: a fade from transparent to opaque that waits 100 ms and lasts 550
    * ms, played together with an 800 ms slide from one parent width to the right back into place.
    * AnimationSet(false) lets each part keep its own interpolator.
    */
   private Animation inFromRightAnimation() 
   {	     
	     Animation fadeIn = new AlphaAnimation(0, 1);
	     fadeIn.setInterpolator(new DecelerateInterpolator());
	     fadeIn.setStartOffset(100);
	     fadeIn.setDuration(550);
	     
	     Animation inFromRight = new TranslateAnimation(
	        Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	      );
	      inFromRight.setDuration(800);
	      inFromRight.setInterpolator(new AccelerateInterpolator());
	    
	      AnimationSet animation = new AnimationSet(false);
	      animation.addAnimation(fadeIn);
	      animation.addAnimation(inFromRight);
	      return animation;
	 }
   
   /**
    * Exit toward the left: fades out after 50 ms over 500 ms while sliding one parent width left
    * over 800 ms; the 650 ms delay before the text swap falls between the ends of those two parts.
    */
   private Animation outToLeftAnimation() {
       Animation fadeOut = new AlphaAnimation(1,0);
       fadeOut.setInterpolator(new AccelerateInterpolator());
	    fadeOut.setStartOffset(50);
       fadeOut.setDuration(500);
         
       Animation outtoLeft = new TranslateAnimation(
         Animation.RELATIVE_TO_PARENT,  +0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
         Animation.RELATIVE_TO_PARENT,   0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
       );
       outtoLeft.setDuration(800);
       outtoLeft.setInterpolator(new AccelerateInterpolator());
       
       AnimationSet animation = new AnimationSet(false);
       animation.addAnimation(fadeOut);
       animation.addAnimation(outtoLeft);
       return animation;
    }
   
   /**
    * Same timing as inFromRightAnimation but entering from one parent width to the left, used for
    * the previous thought.
    */
   private Animation inFromLeftAnimation() {

       Animation fadeIn = new AlphaAnimation(0, 1);
       fadeIn.setInterpolator(new DecelerateInterpolator());
	     fadeIn.setStartOffset(100);
	     fadeIn.setDuration(550);
       
       Animation inFromLeft = new TranslateAnimation(
         Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
         Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
       );
       inFromLeft.setDuration(800);
       inFromLeft.setInterpolator(new AccelerateInterpolator());
     
       AnimationSet animation = new AnimationSet(false);
       animation.addAnimation(fadeIn);
       animation.addAnimation(inFromLeft);
       return animation;
    }
            
       /**
        * Exit toward the right, timed like outToLeftAnimation, used when going back to an earlier
        * thought.
        */
       private Animation outToRightAnimation() {
           
    	   Animation fadeOut = new AlphaAnimation(1, 0);
    	   fadeOut.setInterpolator(new AccelerateInterpolator());
    	   fadeOut.setStartOffset(50);
    	   fadeOut.setDuration(500);
	           
    	   Animation outtoRight = new TranslateAnimation(
    	   Animation.RELATIVE_TO_PARENT,  +0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
    	   Animation.RELATIVE_TO_PARENT,  0.0f,  Animation.RELATIVE_TO_PARENT,  0.0f
    		);
    	   
    	   outtoRight.setDuration(800);
    	   outtoRight.setInterpolator(new AccelerateInterpolator());
    	   
    	   AnimationSet animation = new AnimationSet(false);
    	   animation.addAnimation(fadeOut);
    	   animation.addAnimation(outtoRight);
    	   return animation;
       }
       
       //bounce shown when there is no earlier thought
       @SuppressLint("NewApi")
       private Animation outToRightAnimationLatest1() {
    	   
    	   // Offsets here are absolute pixels, not parent fractions: the pane moves 200 pixels
    	   // right with a bounce at the end over 1000 ms, then returns to its place when the
    	   // animation ends, signalling there is no earlier favourite.
    	   Animation outtoRight = new TranslateAnimation( 0, 200, 0, 0);
    	   outtoRight.setDuration(1000);
           outtoRight.setInterpolator(new BounceInterpolator());
           
           return outtoRight;   
           
       }
       
       //bounce shown when there is no later thought
       @SuppressLint("NewApi")
       private Animation outToLeftAnimationLatest1() {
    	   
    	   // Starts 200 pixels to the left and bounces into place over 1000 ms, signalling there
    	   // is no later favourite.
    	   Animation outtoLeft = new TranslateAnimation(  -200, 0, 0, 0);
    	   outtoLeft.setDuration(1000);
           outtoLeft.setInterpolator(new BounceInterpolator());
           
           return outtoLeft;
       }
       
       @Override
       public void onInit(int status) 
       {
           // Called by the engine once it has started: sets US English as the starting language
           // and logs whether the language data is missing or unsupported. A long press later sets
           // US or UK again from the preferences.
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
       
       public void onDestroy() 
       {
           // Stops any speech and releases the engine before the fragment goes away; the null
           // check covers a fragment destroyed before onCreateView created mTts.
           if (mTts != null) 
           {
               mTts.stop();
               mTts.shutdown();
           }
           super.onDestroy();
       }
}
