/*
 * Shows a nine-page help slideshow in a ViewPager, with a row of nine dots marking the current
 * page. onCreate builds the pager and sends its touches through a GestureDetector whose onFling
 * moves the filled dot. onResume adds a page-change listener that also moves the dot, so the
 * shared field i holds the 1-based dot index from whichever of the two ran last. A forward fling
 * while i is 9 opens Main_Fragment. Back opens Main_Fragment or MainFragment_2, chosen by the
 * story value read from Global.
 */
package competent.sai.vahini;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class Help_with_viewpager extends Activity {
	/**
	 * i is the 1-based index of the filled dot, kept within 1..9 by onFling and set to page + 1 by
	 * onPageSelected; it starts at 1 to match the dot filled in onCreate.
	 */
	int i = 1, counter = 0, width1, height1;
	String which_running;
	ImageView ball1, ball2, ball3, ball4,ball5, ball6, ball7, ball8,ball9;
	SharedPreferences myPrefs; 
	String value;
	GestureDetector gestureDetector;
	int var;
	Global global;
	 
	ViewPager myPager;			
	GestureDetector detector;
	
    /**
     * These start as dp values; onCreate replaces them with pixel values for the screen density
     * before any fling can read them.
     */
    int SWIPE_MIN_DISTANCE = 50;
    int SWIPE_MAX_OFF_PATH = 100;
    int SWIPE_THRESHOLD_VELOCITY = 20;

	Setting_fragments setting_frag;
	FragmentManager fm ;
	FragmentTransaction tr;
	
	final String[] fragments = { "competent.android.sunrays.About_fragment",
			 "competent.sai.vahini.SecondFragment", "competent.sai.vahini.First_Frag_screen", 
			 "competent.sai.vahini.Help_Fragment", "competent.sai.vahini.Search_thought_fragment", "competent.sai.vahini.Search_Item_thoght_Frag"};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				  
		// The cast throws ClassCastException unless the application object is a Global.
		global = (Global) getApplicationContext(); // initializing
     	   
		setContentView(R.layout.help_viewpager);
		// Nine images, one per page and one per dot. The dot logic assumes exactly this count, so
		// adding a page also needs another dot view and changes to the i == 9 checks.
		int[] mThumbIds = { 
	    		  R.drawable.v_1 , R.drawable.v_2_1,
	    		  
	    		  R.drawable.v_2 ,  R.drawable.v_3 , 
	    		  R.drawable.v_4 , R.drawable.v_5,
	    		  R.drawable.v_6, R.drawable.v_7, R.drawable.v_9};
		
		ball1 = (ImageView) findViewById(R.id.b1); //dots for top screen
		ball2 = (ImageView) findViewById(R.id.b2); 
		ball3 = (ImageView) findViewById(R.id.b3); 
		ball4 = (ImageView) findViewById(R.id.b4); 
		ball5 = (ImageView) findViewById(R.id.b5); 
		ball6 = (ImageView) findViewById(R.id.b6); 
		ball7 = (ImageView) findViewById(R.id.b7); 
		ball8 = (ImageView) findViewById(R.id.b8); 
		ball9 = (ImageView) findViewById(R.id.b9); 
		// Page 0 shows first, so its dot starts filled, matching i = 1.
		ball1.setImageResource(R.drawable.ballfill);
		
		// Read once here and used only by onBackPressed to pick the activity that back returns to.
		which_running = global.getThought_Story();
		 
		// swipe thresholds converted from dp to pixels
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    // The dp-to-px conversion rounds to the nearest pixel. At densityDpi 240, 50 * 240 / 160 =
	    // 75, plus 0.5 gives 75.5, which truncates to 75 px; at 320 it gives 100 px.
	    SWIPE_MIN_DISTANCE = (int) (SWIPE_MIN_DISTANCE * dm.densityDpi / 160.0f +0.5);
	    SWIPE_MAX_OFF_PATH = (int) (SWIPE_MAX_OFF_PATH * dm.densityDpi / 160.0f +0.5);
	    // Velocity scales the same way: 20 becomes 30 px/s at 240 dpi, compared in onFling with
	    // the detector's velocity in pixels per second.
	    SWIPE_THRESHOLD_VELOCITY = (int) (SWIPE_THRESHOLD_VELOCITY * dm.densityDpi / 160.0f +0.5);

		// BUILDING THE ADAPTER
				ViewPagerAdapter adapter = new ViewPagerAdapter(this, mThumbIds, width1 , 2 );
				myPager = (ViewPager) findViewById(R.id.pager);
				myPager.setAdapter(adapter);
				myPager.setOnClickListener(new View.OnClickListener()
				{
				@Override
				public void onClick(View v)
				{
				}            	
				}); 

				// Each touch goes to the gesture detector first. Returning true stops the event
				// here; returning false lets the pager's own handler receive it too.
				myPager.setOnTouchListener(new View.OnTouchListener() { //touchlistener to navigate to viewscreen on last swipe
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
			              if (gestureDetector.onTouchEvent(event)) {
			                   return true;
			               }
			               return false;		
					}
				});
		// This is assigned after the touch listener is set. That works because the listener reads
		// this field on each touch, and no touch can be dispatched while onCreate is still running
		// on the main thread.
		gestureDetector = new GestureDetector(gestureListener); 

	}
	
	// page change listener is set on resume
	@Override
	public void onResume()
	{
		super.onResume();
		// Registered on every resume; setOnPageChangeListener holds a single listener, so each
		// call replaces the previous one rather than adding another.
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int arg0) {
				// A slow drag changes the page without a fling, so the dot follows the page here
				i = arg0 + 1;
				// Page index arg0 maps to balls[arg0]: for page 3, i becomes 4 and only ball4 is
				// filled.
				ImageView[] balls = { ball1, ball2, ball3, ball4, ball5, ball6, ball7, ball8, ball9 };
				for (int b = 0; b < balls.length; b++)
					balls[b].setImageResource(b == arg0 ? R.drawable.ballfill : R.drawable.ballempty);
			} 
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// a fling the pager did not follow leaves it on its page: the dot goes back to it
				if (arg0 == ViewPager.SCROLL_STATE_IDLE)
					onPageSelected(myPager.getCurrentItem());

			}
		}); 

	}

	
	/******************************* GESTURE DETECTION ****************************************************************/	
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
	    // Returning true makes gestureDetector.onTouchEvent return true for each down event, so
	    // the touch listener returns true and the pager's handler is not called for that event.
	    @Override
	    public boolean onDown(MotionEvent e) {
	        return true;
	    }
	   		    
	// e1 is the down event and e2 the up event, so e1.getX() - e2.getX() is positive for a
	// leftward swipe. At 240 dpi, a swipe from x 400 to x 300 covers 100 px, more than the 75 px
	// minimum, and counts as forward if its speed passes 30 px/s. Every path returns false, so the
	// up event also reaches the pager.
	@Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	            float velocityY) {

	    	Log.i("viewpager item index", "" + myPager.getCurrentItem());
	        // swipe from right to left: next dot, or leave after the last one
	        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	        	// At the last dot a forward fling leaves the slideshow: Main_Fragment starts, and
	        	// finish() removes this screen so back does not return to it.
	        	if(i == 9)
	        	{
	        		 Intent main_frag_1 = new Intent(Help_with_viewpager.this, Main_Fragment.class); 
			         startActivity(main_frag_1);
			         
			         finish();
	        	}
	        	else
	        	{
	        		// i follows the fling here and the pager's page in onPageSelected.
	        		i++;
	        		
	        
	        // After the increment i is at least 2, so there is no case for 1. Cases 2 to 8 set
	        // dots 1 to 8 and leave ball9 as it was; only the case for 9 sets all nine.
	        if(i == 2){
	        	ball2.setImageResource(R.drawable.ballfill);
				ball1.setImageResource(R.drawable.ballempty);
    			ball3.setImageResource(R.drawable.ballempty);
    			ball4.setImageResource(R.drawable.ballempty);
    			ball5.setImageResource(R.drawable.ballempty);
    			ball6.setImageResource(R.drawable.ballempty);
    			ball7.setImageResource(R.drawable.ballempty);
    			ball8.setImageResource(R.drawable.ballempty);
	              }
	        
	        else if(i == 3){
	        	ball2.setImageResource(R.drawable.ballempty);
				ball1.setImageResource(R.drawable.ballempty);
    			ball3.setImageResource(R.drawable.ballfill);
    			ball4.setImageResource(R.drawable.ballempty);
    			ball5.setImageResource(R.drawable.ballempty);
    			ball6.setImageResource(R.drawable.ballempty);
    			ball7.setImageResource(R.drawable.ballempty);
    			ball8.setImageResource(R.drawable.ballempty);
	              }  
	        
	        else if(i == 4){
	        	ball2.setImageResource(R.drawable.ballempty);
				ball1.setImageResource(R.drawable.ballempty);
    			ball3.setImageResource(R.drawable.ballempty);
    			ball4.setImageResource(R.drawable.ballfill);
    			ball5.setImageResource(R.drawable.ballempty);
    			ball6.setImageResource(R.drawable.ballempty);
    			ball7.setImageResource(R.drawable.ballempty);
    			ball8.setImageResource(R.drawable.ballempty);
	              }  
	        
	        else if(i == 5){
	        	ball2.setImageResource(R.drawable.ballempty);
				ball1.setImageResource(R.drawable.ballempty);
    			ball3.setImageResource(R.drawable.ballempty);
    			ball4.setImageResource(R.drawable.ballempty);
    			ball5.setImageResource(R.drawable.ballfill);
    			ball6.setImageResource(R.drawable.ballempty);
    			ball7.setImageResource(R.drawable.ballempty);
    			ball8.setImageResource(R.drawable.ballempty);
	              }
	        
	        else if(i == 6){
	        	ball2.setImageResource(R.drawable.ballempty);
				ball1.setImageResource(R.drawable.ballempty);
    			ball3.setImageResource(R.drawable.ballempty);
    			ball4.setImageResource(R.drawable.ballempty);
    			ball5.setImageResource(R.drawable.ballempty);
    			ball6.setImageResource(R.drawable.ballfill);
    			ball7.setImageResource(R.drawable.ballempty);
    			ball8.setImageResource(R.drawable.ballempty);
	              }
	        
	        else if(i == 7){
	        	ball2.setImageResource(R.drawable.ballempty);
				ball1.setImageResource(R.drawable.ballempty);
    			ball3.setImageResource(R.drawable.ballempty);
    			ball4.setImageResource(R.drawable.ballempty);
    			ball5.setImageResource(R.drawable.ballempty);
    			ball6.setImageResource(R.drawable.ballempty);
    			ball7.setImageResource(R.drawable.ballfill);
    			ball8.setImageResource(R.drawable.ballempty);
	              }
	        
	        else if(i == 8){
	        	ball2.setImageResource(R.drawable.ballempty);
				ball1.setImageResource(R.drawable.ballempty);
    			ball3.setImageResource(R.drawable.ballempty);
    			ball4.setImageResource(R.drawable.ballempty);
    			ball5.setImageResource(R.drawable.ballempty);
    			ball6.setImageResource(R.drawable.ballempty);
    			ball7.setImageResource(R.drawable.ballempty);
    			ball8.setImageResource(R.drawable.ballfill);
	              }
	        
	        else if(i == 9){
	        	ball2.setImageResource(R.drawable.ballempty);
				ball1.setImageResource(R.drawable.ballempty);
    			ball3.setImageResource(R.drawable.ballempty);
    			ball4.setImageResource(R.drawable.ballempty);
    			ball5.setImageResource(R.drawable.ballempty);
    			ball6.setImageResource(R.drawable.ballempty);
    			ball7.setImageResource(R.drawable.ballempty);
    			ball8.setImageResource(R.drawable.ballempty);
    			ball9.setImageResource(R.drawable.ballfill);
	              }
	        			return false;	
	        		}  
	        }  
	            
	        // swipe from left to right: previous dot
	        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {	
	        	// At the first dot a backward fling changes nothing, so i never drops below 1.
	        	if(i != 1){
        		i--;
	        	
				// After the decrement i is at most 8, so no case for 9 is needed. Each case here
				// sets all nine dots.
				if(i == 1){
					ball2.setImageResource(R.drawable.ballempty);
					ball1.setImageResource(R.drawable.ballfill);
	    			ball3.setImageResource(R.drawable.ballempty);
	    			ball4.setImageResource(R.drawable.ballempty);
	    			ball5.setImageResource(R.drawable.ballempty);
	    			ball6.setImageResource(R.drawable.ballempty);
	    			ball7.setImageResource(R.drawable.ballempty);
	    			ball8.setImageResource(R.drawable.ballempty);
	    			ball9.setImageResource(R.drawable.ballempty);
	              }
				if(i == 2){
		        	ball2.setImageResource(R.drawable.ballfill);
					ball1.setImageResource(R.drawable.ballempty);
	    			ball3.setImageResource(R.drawable.ballempty);
	    			ball4.setImageResource(R.drawable.ballempty);
	    			ball5.setImageResource(R.drawable.ballempty);
	    			ball6.setImageResource(R.drawable.ballempty);
	    			ball7.setImageResource(R.drawable.ballempty);
	    			ball8.setImageResource(R.drawable.ballempty);
	    			ball9.setImageResource(R.drawable.ballempty);
		              }
		        
		        else if(i == 3){
		        	ball2.setImageResource(R.drawable.ballempty);
					ball1.setImageResource(R.drawable.ballempty);
	    			ball3.setImageResource(R.drawable.ballfill);
	    			ball4.setImageResource(R.drawable.ballempty);
	    			ball5.setImageResource(R.drawable.ballempty);
	    			ball6.setImageResource(R.drawable.ballempty);
	    			ball7.setImageResource(R.drawable.ballempty);
	    			ball8.setImageResource(R.drawable.ballempty);
	    			ball9.setImageResource(R.drawable.ballempty);
		              }  
		        
		        else if(i == 4){
		        	ball2.setImageResource(R.drawable.ballempty);
					ball1.setImageResource(R.drawable.ballempty);
	    			ball3.setImageResource(R.drawable.ballempty);
	    			ball4.setImageResource(R.drawable.ballfill);
	    			ball5.setImageResource(R.drawable.ballempty);
	    			ball6.setImageResource(R.drawable.ballempty);
	    			ball7.setImageResource(R.drawable.ballempty);
	    			ball8.setImageResource(R.drawable.ballempty);
	    			ball9.setImageResource(R.drawable.ballempty);
		              }  
		        
		        else if(i == 5){
		        	ball2.setImageResource(R.drawable.ballempty);
					ball1.setImageResource(R.drawable.ballempty);
	    			ball3.setImageResource(R.drawable.ballempty);
	    			ball4.setImageResource(R.drawable.ballempty);
	    			ball6.setImageResource(R.drawable.ballempty);
	    			ball5.setImageResource(R.drawable.ballfill);
	    			ball7.setImageResource(R.drawable.ballempty);
	    			ball8.setImageResource(R.drawable.ballempty);
	    			ball9.setImageResource(R.drawable.ballempty);
		              }
		        
		        else if(i == 6){
		        	ball2.setImageResource(R.drawable.ballempty);
					ball1.setImageResource(R.drawable.ballempty);
	    			ball3.setImageResource(R.drawable.ballempty);
	    			ball4.setImageResource(R.drawable.ballempty);
	    			ball5.setImageResource(R.drawable.ballempty);
	    			ball6.setImageResource(R.drawable.ballfill);
	    			ball7.setImageResource(R.drawable.ballempty);
	    			ball8.setImageResource(R.drawable.ballempty);
	    			ball9.setImageResource(R.drawable.ballempty);
		              }
		        
		        else if(i == 7){
		        	ball2.setImageResource(R.drawable.ballempty);
					ball1.setImageResource(R.drawable.ballempty);
	    			ball3.setImageResource(R.drawable.ballempty);
	    			ball4.setImageResource(R.drawable.ballempty);
	    			ball5.setImageResource(R.drawable.ballempty);
	    			ball6.setImageResource(R.drawable.ballempty);
	    			ball7.setImageResource(R.drawable.ballfill);
	    			ball8.setImageResource(R.drawable.ballempty);
	    			ball9.setImageResource(R.drawable.ballempty);
		              }
		        
		        else if(i == 8){
		        	ball2.setImageResource(R.drawable.ballempty);
					ball1.setImageResource(R.drawable.ballempty);
	    			ball3.setImageResource(R.drawable.ballempty);
	    			ball4.setImageResource(R.drawable.ballempty);
	    			ball5.setImageResource(R.drawable.ballempty);
	    			ball6.setImageResource(R.drawable.ballempty);
	    			ball7.setImageResource(R.drawable.ballempty);
	    			ball8.setImageResource(R.drawable.ballfill);
	    			ball9.setImageResource(R.drawable.ballempty);
		              }
	        	}  
	        }  	 
	        return false;
	    } 
	};

	/**
	 * Back does not pop to the previous activity; it starts one of two activities and finishes
	 * this one. Main_Fragment is chosen when the story value is "thought" in any letter case, and
	 * MainFragment_2 otherwise. which_running must be non-null here, since equalsIgnoreCase is
	 * called on it.
	 */
	@Override
	public void onBackPressed() {

					if(which_running.equalsIgnoreCase("thought"))
					{
						Intent i = new Intent(Help_with_viewpager.this, Main_Fragment.class);
						this.startActivity(i);
						// Called right after startActivity so this slide animation replaces the
						// default transition for the switch.
						overridePendingTransition(R.anim.anim_left_in, R.anim.anim_out);
						finish();
					}
					else
					{
						Intent i = new Intent(Help_with_viewpager.this, MainFragment_2.class);
						this.startActivity(i);
						overridePendingTransition(R.anim.anim_left_in, R.anim.anim_out);
						finish();
					}
		
	}	

}
