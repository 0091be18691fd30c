/*
 * Shows one story picked from a search result and lets the user swipe through the neighbouring
 * results, mark the shown story as a favourite, share its text and hear it read aloud. The
 * arguments bundle supplies the current heading and text plus two parallel lists of headings and
 * texts; the field i is the shared position in those lists, moved by flings and read by
 * updateUiFromRight and updateUiFromLeft. The first display and each swipe to another story go
 * through call(), which looks up the date line and favourite state in the local SQLite database by
 * the heading shown. The database handle opened in onCreateView is closed in onStop and reopened
 * in onStart, and the TextToSpeech engine created with the view is shut down in onDestroy.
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
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Search_Story_Item_Frag extends Fragment implements TextToSpeech.OnInitListener 
{
	TextView story, story_name,mDateDisplay;
	ImageView favBtn, shareBtn;
	String story_head, story_text, chec;
	/**
	 * i is the index of the shown story in both lists; size is their length, taken once in
	 * onCreateView.
	 */
	int i, size;
	/**
	 * Parallel lists: entry n of Story_Head_list is the heading whose text is entry n of
	 * Story_Path_list. Both initial empty lists are replaced by the ones from the arguments.
	 */
	ArrayList<String> Story_Head_list = new ArrayList<String>();
	ArrayList<String> Story_Path_list = new ArrayList<String>();
	LinearLayout lay;
	Bundle bundle;
	FragmentTransaction tr;
	FragmentManager fm;
	GestureDetector detector;
	Handler myHandler;
	int total_size = 0;
	Global global;
	TextToSpeech mTts;
	int result;
	SQLiteDatabase db;
	/**
	 * Shared by call() and the favourite click handler; each query closes it before the next one
	 * reassigns it.
	 */
	Cursor cursor;
	String eng_style;
	SharedPreferences default_pref;
	int call_by_tap=0;
	Dialog layer_dialog;
	Timer timer;
	AnimationDrawable frameAnimation2;
	LinearLayout shortcut_back;
	RelativeLayout title;
	Context context;
	int screen_width,ninetypercent,tenpercent,margin,set_size;
	int value_s;
	float seek_value;
	View v_line1,v_line2,v_r1,v_r21,v_r22,v_r23,v_r24,v_r3;
	ImageView colomn_11,colomn_12,colomn_13,colomn_21,colomn_22,colomn_23,colomn_31,colomn_32,colomn_33;
	Runnable updateRunnable;
	Runnable updateRun;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{

		// The layout must contain every id looked up below, or the matching field stays null and
		// its first use throws.
		final View v = inflater.inflate(R.layout.story_search_itemfragment,
				container, false);
		shortcut_back=(LinearLayout)v.findViewById(R.id.shortcut_back);

		default_pref=PreferenceManager.getDefaultSharedPreferences(getActivity());
       

		// onInit is called back once the engine is ready; speech requested by the long click
		// before then may not be spoken.
		mTts = new TextToSpeech(getActivity(), this);
		mTts.setPitch((float) 0.9);
		mTts.setLanguage(Locale.US);
		fm = getActivity().getSupportFragmentManager();
		tr = fm.beginTransaction();


		bundle = new Bundle();
		bundle = this.getArguments();

		// The Application object is cast to Global, so the manifest must declare that class as the
		// application.
		global = (Global) getActivity().getApplication();
		global.setValue(5);
		global.setCallBySearch("true");
		
		screen_width=global.getWidth();
		// Integer arithmetic splits the width. For a width of 1080: ninetypercent 972, tenpercent
		// 108, margin 27, set_size 324.
		ninetypercent=screen_width*90/100;
		Log.i("ninetypercent", ""+ninetypercent);
		tenpercent=screen_width-ninetypercent;
		Log.i("tenpercent", ""+tenpercent);
		margin=tenpercent/4;
		Log.i("margin", ""+margin);
		set_size=ninetypercent/3;
		Log.i("SetScreenWidth", ""+set_size);
		// Both runnables are posted 650 ms after a fling starts the exit animation. The fade-out
		// starts at 50 ms and lasts 500, so by 650 ms the old text is fully transparent when it is
		// replaced.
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
		
		myHandler = new Handler();
		context = getActivity();

	

		// The bundle must carry all four keys; a missing list leaves the field null, and size()
		// below then throws.
		story_head = bundle.getString("STORY_HEAD");
		story_text = bundle.getString("STORY_PATH");
		Story_Head_list = bundle.getStringArrayList("Story_Head_list");
		Story_Path_list = bundle.getStringArrayList("Story_Path_list");
		story_name = (TextView) v.findViewById(R.id.storyname_tv);
		mDateDisplay = (TextView)v .findViewById(R.id.date_tv_id_story);
		story = (TextView) v.findViewById(R.id.stories_tv_pane);
		lay = (LinearLayout) v.findViewById(R.id.lay1);
		title = (RelativeLayout) v.findViewById(R.id.lay2);
		favBtn = (ImageView) v.findViewById(R.id.favBtnTog);
		shareBtn = (ImageView) v.findViewById(R.id.share_shortcut_id);
		
	
//		set Stories
		story_name.setText(story_head);
		
		story.setText(story_text);

		size = Story_Head_list.size();
		
//		find the index of the current story
		for (i = 0; i <= size; i++) 
		{
			try 
			{
				if (Story_Head_list.get(i).equals(story_head)) 
				{
					break;
				}
			} 
			catch (Exception e) 
			{
			}
		}
		
		
		// Starts as "off" until call() below finds the story in the favourites table.
		favBtn.setBackgroundResource(R.drawable.favoff);

		
		story.setMovementMethod(new ScrollingMovementMethod());

		// Opened for each view created, closed in onStop and opened again in onStart.
		db=getActivity().openOrCreateDatabase("database", Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
		
		// Must run after db is opened and story_name holds the heading, since both queries use
		// them.
		call();
		
//		text size, font and theme from preferences
		SharedPreferences myPref =getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE);
		// The defaults mean an unset preference gives size "2" (30), font "4" (Enriqueta) and
		// theme "5".
		String size_pref = myPref.getString("size", "2");
		String font_pref = myPref.getString("font", "4");
		String theme_pref = myPref.getString("themes", "5");
		Typeface type4 = Typeface.createFromAsset(getActivity().getAssets(), "TrajanPro-Regular.otf");
		
		mDateDisplay.setTypeface(type4);
		story_name.setTypeface(type4);
		
		// The values are in scaled pixels, the unit used by TextView.setTextSize(float). A size
		// preference outside "1" to "5" leaves the layout's own size.
		if(size_pref.equals("1"))
		{
			story.setTextSize(20);
		}
		else if(size_pref.equals("2"))
		{
			story.setTextSize(30);
		}
		else if(size_pref.equals("3"))
		{
			story.setTextSize(40);
		}
		else if(size_pref.equals("4"))
		{
			story.setTextSize(50);
		}
		else if(size_pref.equals("5"))
		{
			story.setTextSize(60);
		}
		
		// A font preference outside "1" to "6" leaves the layout's typeface on the story text.
		if(font_pref.equals("1"))
		{
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Dubiel.ttf");
			story.setTypeface(type);
		}
		else if(font_pref.equals("2"))
		{
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "LANENAR_.ttf");
			story.setTypeface(type);
		}
		else if(font_pref.equals("3"))
		{
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Pompiere-Regular.otf");
			story.setTypeface(type);
		}
		else if(font_pref.equals("4"))
		{
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Enriqueta-Regular.ttf");
			story.setTypeface(type);
		}
		else if(font_pref.equals("5"))
		{
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Oranienbaum-Regular.ttf");
			story.setTypeface(type);
		}
		else if(font_pref.equals("6"))
		{
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Playball-Regular.ttf");
			story.setTypeface(type);
		}
		// Themes "1" to "4" change the story background only in portrait, so in landscape it keeps
		// the layout's own drawable. Theme "5" uses one drawable for both orientations and theme
		// "6" has a separate landscape one. Any other value changes no background.
		if(theme_pref.equals("1"))
		{
			lay.setBackgroundResource(R.drawable.a);
			
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				story.setBackgroundResource(R.drawable.textview_back_a);
			}
			
			
			title.setBackgroundResource(R.drawable.title_back_a);
			shortcut_back.setBackgroundResource(R.drawable.shortcut_back_a);

		}
		else if(theme_pref.equals("2"))
		{
			lay.setBackgroundResource(R.drawable.b);
			
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				story.setBackgroundResource(R.drawable.textview_back_b);
			}
			
			
			title.setBackgroundResource(R.drawable.title_back_b);

			shortcut_back.setBackgroundResource(R.drawable.shortcut_back_b);

		}
		else if(theme_pref.equals("3"))
		{
			lay.setBackgroundResource(R.drawable.c);
			
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				story.setBackgroundResource(R.drawable.textview_back_c);
			}
			
			
			title.setBackgroundResource(R.drawable.title_back_c);

			shortcut_back.setBackgroundResource(R.drawable.title_back_c);

		}
		else if(theme_pref.equals("4"))
		{
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				story.setBackgroundResource(R.drawable.textview_back_d);
			}


			lay.setBackgroundResource(R.drawable.d);
			title.setBackgroundResource(R.drawable.title_back_d);

			shortcut_back.setBackgroundResource(R.drawable.title_back_d);
		}
		else if(theme_pref.equals("5"))
		{
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				story.setBackgroundResource(R.drawable.textview_back_e);
			}
			else
			{
				story.setBackgroundResource(R.drawable.textview_back_e);
			}


			lay.setBackgroundResource(R.drawable.e);
			title.setBackgroundResource(R.drawable.title_back_e);
			shortcut_back.setBackgroundResource(R.drawable.title_back_e);

		}
		else if(theme_pref.equals("6"))
		{


			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				story.setBackgroundResource(R.drawable.textview_back_f);
			}
			else
			{
				story.setBackgroundResource(R.drawable.textview_back_landscape_f);
			}



			lay.setBackgroundResource(R.drawable.f);
			title.setBackgroundResource(R.drawable.title_back_f);
			shortcut_back.setBackgroundResource(R.drawable.title_back_f);

		}
		
		
		// Adds the story to favourites only when no row for it exists. A second tap just reports
		// that it is already there; nothing here removes it.
		favBtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				
				chec = null;
				try 
				{
					// In tbfavstory, the "date" column holds the story heading and the "fav"
					// column holds the story text, as the insert below writes them.
					cursor = db.rawQuery(
							"select * from tbfavstory where date = ?",
							new String[] { story_name.getText().toString() });
					if (cursor != null) 
					{
						if (cursor.getCount() > 0) 
						{
							cursor.moveToFirst();
							// Any row found, or any failure of the query, decides the branch
							// below: failures reset chec to null and so lead to an insert.
							chec = cursor.getString(1).toString();
						}
						cursor.close();
					}
				} 
				catch (Exception e) 
				{
					chec = null;
				}
				
				if (chec == null) 
				{
					favBtn.setBackgroundResource(R.drawable.favon);
					
					ContentValues cv = new ContentValues();
					cv.put("date", story_name.getText().toString());
					cv.put("fav", story.getText().toString());
					// insert returns -1 on failure rather than throwing, and the toast below is
					// shown either way.
					db.insert("tbfavstory", null, cv);

				Toast toast=Toast.makeText(getActivity(), "Added To Favourites!", Toast.LENGTH_SHORT);
					// Reaches into the toast's default view for its message TextView to shrink the
					// text to 15.
					TextView tvzz = (TextView)toast.getView().findViewById(android.R.id.message);
					tvzz.setTextSize(15);
					toast.show();

				}
				else
				{
					favBtn.setBackgroundResource(R.drawable.favon);
					Toast toast=Toast.makeText(getActivity(), "Already added to favourites!", Toast.LENGTH_SHORT);
					TextView tvzz = (TextView)toast.getView().findViewById(android.R.id.message);
					tvzz.setTextSize(15);
					toast.show();
				}
				
				
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				
				// Shares whatever text is shown at that moment, which after a swipe is the current
				// list entry.
				String text=story.getText().toString();
				String data = "The Voice of God by the #SaiVahiniApp" + "\n\n\n\n"
						+ text;
				Utils.Share(Utils.getShareApplication(),data, getActivity());
			}
		});
		
		
		// onfling
		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
		{

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) 
			{

				// A left swipe needs more than 100 px of travel and more than 100 px/s horizontal
				// speed, and it moves forward. With size 3 and i at 2, i becomes 3, which is not
				// below size, so the bounce plays and i goes back to 2.
				if (e1.getX() - e2.getX() > 100
						&& Math.abs(velocityX) > 100) 
				{
					i++;
					if (i < size) 
					{

						story.startAnimation(outToLeftAnimation());

						myHandler.postDelayed(updateRunnable, 650);

					} 
					else
					{
						story.startAnimation(outToLeftAnimationLatest1());
						i--;
						
					}

				} 
				else if (e2.getX() - e1.getX() > 100
						&& Math.abs(velocityX) > 100) 
				{
					// A right swipe moves back. At i 0 it drops to -1, fails the check, bounces,
					// and i is restored to 0, so the index never leaves the list.
					i--;
					if (i >= 0) 
					{
						story.startAnimation(outToRightAnimation());

						myHandler.postDelayed(updateRun, 650);
					} 
					else
					{
						story.startAnimation(outToRightAnimationLatest1());
						i++;
						
					}

				}

				// Returning false leaves the fling unconsumed; the index and animation are already
				// handled above.
				return false;
			}

		};

		detector = new GestureDetector(gestureListener);

		
		story.setOnTouchListener(new View.OnTouchListener()
		{

		
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) 
			{
				// When the detector reports an event unhandled, false is returned and the TextView
				// handles the event itself, which its scrolling and the long click below rely on.
				return detector.onTouchEvent(arg1);
			}
		});
		
		
		// text to speech
		
		
		story.setOnLongClickListener(new View.OnLongClickListener() 
		{
			
			@Override
			public boolean onLongClick(View v)
			{
				// Rate and accent are read on every long click, so a changed preference takes
				// effect on the next reading without recreating the view.
				eng_style=default_pref.getString("eng_style", "US");
				seek_value=default_pref.getFloat("seek_value", 1.0f);
				
				mTts.setSpeechRate(seek_value);
				if(eng_style.equalsIgnoreCase("US"))
					result = mTts.setLanguage(Locale.US);
				else
					result = mTts.setLanguage(Locale.UK);

				// The first check runs 2000 ms after scheduling and then every 500 ms. Because of
				// that delay, layer_dialog and frameAnimation2, assigned further down, are set
				// before run() first reads them. An earlier reading's timer is stopped first, as
				// the field now names the new one.
				if(timer!=null)
					timer.cancel();
				timer = new Timer();
				timer.schedule(new TimerTask() {
					

					@Override
					public void run() 
					{
						if(mTts.isSpeaking())
						{
							Log.i("mTts.isSpeaking", "true");
						}
						else
						{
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
				
				// QUEUE_ADD appends to any speech still queued instead of replacing it.
				mTts.speak(story.getText().toString(), TextToSpeech.QUEUE_ADD, null);
				
				// A full-screen translucent dialog with an animated image covers the story while
				// it is read; the timer task above closes it once speech ends.
				layer_dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

				layer_dialog.setContentView(R.layout.layer);
				ImageView gif = (ImageView) layer_dialog.findViewById(R.id.gif);
				gif.setBackgroundResource(R.drawable.tts_animation);
				// Get the background, which has been compiled to an AnimationDrawable object.
				frameAnimation2 = (AnimationDrawable) gif.getBackground();
				frameAnimation2.start();
				
				LinearLayout layer = (LinearLayout) layer_dialog.findViewById(R.id.layer2);
				// Tapping the overlay both closes it and stops speech. The timer then sees no
				// speech and cancels itself; the animation is still running, so it stops that and
				// dismisses again.
				layer.setOnClickListener(new View.OnClickListener() 
				{

					@Override
					public void onClick(View v)
					{
						
						layer_dialog.dismiss();
						
						if(mTts!=null)
						{
							if (mTts!= null && mTts.isSpeaking())
							{
								mTts.stop();
							}
						}
					}
				});
				
				WindowManager.LayoutParams lp = layer_dialog.getWindow().getAttributes();
				// 0.9 dims the screen behind the overlay almost fully; the flag below is what
				// makes the dim amount apply.
				lp.dimAmount = .9f;
				layer_dialog.getWindow().setAttributes(lp);
				layer_dialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// A touch outside the dialog closes it without stopping speech, so reading
				// continues with the overlay gone.
				layer_dialog.setCanceledOnTouchOutside(true);
				layer_dialog.show();
				
				// Returning false leaves the long click unconsumed, so other handling of it on the
				// view can still run.
				return false;
			}
		});
		
		

		return v;	

	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The view, and so the open in onCreateView, is kept when the fragment only restarts.
		if(!db.isOpen())
			db=getActivity().openOrCreateDatabase("database", Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
	}

	@Override
	public void onStop() 
	{
	super.onStop();
		// Closes the handle opened in onCreateView or onStart.
		db.close();
		
	}

	/**
	 * Runs on the main thread through myHandler after a forward swipe has already advanced i.
	 */
	public void updateUiFromRight() 
	{
		story.setText(Story_Path_list.get(i));
		// Resets the scroll so the new story starts at its top instead of the old story's offset.
		story.scrollTo(0, 0);
		story_name.setText(Story_Head_list.get(i));
		// The incoming slide is attached after the text is swapped, so the new story enters from
		// the right.
		story.setAnimation(inFromRightAnimation());
		// Refreshes the date line and favourite icon for the heading just set.
		call();
	}

	/**
	 * Mirror of updateUiFromRight for a backward swipe; the new story enters from the left.
	 */
	public void updateUiFromLeft() 
	{
		story.setText(Story_Path_list.get(i));
		story.scrollTo(0, 0);
		story_name.setText(Story_Head_list.get(i));
		story.setAnimation(inFromLeftAnimation());
		call();
	}

//	shows the date of the current story and its favourite state

	public void call() 
	{
		// The lookup matches TBSTORY.subject against the shown heading. Columns 2 and 3 of the
		// first row make the date line, e.g. values "12" and "2" give "Week 12, 2".
		try 
		{
			cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE subject = ?",
					new String[] { story_name.getText().toString() });
			if (cursor != null) 
			{
				// With no matching row, the date line keeps its previous text, which after a swipe
				// belongs to the earlier story.
				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					mDateDisplay.setText("Week " + cursor .getString(2).toString() + ", " + cursor .getString(3).toString());

				}
				cursor.close();
			}
		} 
		catch (Exception e)
		{

		}
		
		//		fav button --->
			chec = null;
			try 
			{
				cursor = db.rawQuery(
						"select * from tbfavstory where date = ?",
						new String[] { story_name.getText().toString() });
				if (cursor != null) 
				{
					if (cursor.getCount() > 0) 
					{
						cursor.moveToFirst();
						chec = cursor.getString(1).toString();
					}
					cursor.close();
				}
			} 
			catch (Exception e) 
			{
				chec = null;
			}
			// An empty result and a failed query both show the "off" icon.
			if (chec == null) 
			{
				favBtn.setBackgroundResource(R.drawable.favoff);
			} 
			else 
			{
				favBtn.setBackgroundResource(R.drawable.favon);
			}
	}

//	 Animation 
	public static Animation inFromRightAnimation() 
	{

		// AnimationSet(false) lets each child keep its own interpolator: the fade waits 100 ms and
		// lasts 550, while the slide from one parent width to the right lasts 800.
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(100);
		fadeIn.setDuration(550);

		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(800);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);

		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromRight);
		return animation;
	}

	public static Animation outToLeftAnimation() 
	{
		// The fade ends at 550 ms (50 offset plus 500), before the 800 ms slide one parent width
		// to the left finishes.
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(50);
		fadeOut.setDuration(500);

		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(800);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);

		animation.addAnimation(fadeOut);
		animation.addAnimation(outtoLeft);
		return animation;
	}

	public static Animation inFromLeftAnimation() 
	{

		// Same timing as inFromRightAnimation, but the slide starts one parent width to the left.
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(100);
		fadeIn.setDuration(550);

		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(800);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromLeft);
		return animation;

	}

	public static Animation outToRightAnimation() 
	{
		// Same timing as outToLeftAnimation, but slides one parent width to the right.
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(50);
		fadeOut.setDuration(500);

		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(800);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		AnimationSet animation = new AnimationSet(false);

		animation.addAnimation(fadeOut);
		animation.addAnimation(outtoRight);
		return animation;
	}

	public static Animation outToRightAnimationLatestLittle() {

		// Offsets are absolute pixels here, not parent fractions: it sweeps from -400 to 400 in
		// 100 ms and then repeats twice, three runs in all.
		Animation outtoRight = new TranslateAnimation(-400f, 400f, 0.0f, 0.0f);

		outtoRight.setDuration(100);
		outtoRight.setRepeatCount(2);

		return outtoRight;
	}

	// bounce shown when there is no previous story
	@SuppressLint("NewApi")
	public static Animation outToRightAnimationLatest1() 
	{
		// Pushes the view 200 px right over 1000 ms; BounceInterpolator makes it bounce as it
		// reaches that end.
		Animation outtoRight = new TranslateAnimation(0.0f, 200f, 0.0f, 0.0f);
		outtoRight.setDuration(1000);
		outtoRight.setInterpolator(new BounceInterpolator());
		return outtoRight;
	}

	// bounce shown when there is no next story
	@SuppressLint("NewApi")
	public static Animation outToLeftAnimationLatest1() 
	{
		// Starts the view 200 px left and bounces it back to its normal place over 1000 ms.
		Animation outtoLeft = new TranslateAnimation(-200f, 0.0f, 0.0f, 0.0f);
		outtoLeft.setDuration(1000);
		outtoLeft.setInterpolator(new BounceInterpolator());
		return outtoLeft;
	}

	@Override
	public void onInit(int status) 
	{


		// Resets the language to US once the engine is ready. A long click sets it again from the
		// "eng_style" preference before each reading.
		result = mTts.setLanguage(Locale.US);

		// Only logs the outcome; speech is still requested later even if the language is
		// unavailable or setup failed.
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
		// Stops any reading in progress and releases the engine before the fragment is destroyed.
		if (mTts != null)
		{
			mTts.stop();
			mTts.shutdown();
		}
		super.onDestroy();
	}
}
