/*
 * Runs the main screen: a sliding side menu (ActionsContentView) beside a content area where
 * fragments are swapped in and out. onCreate sizes the menu gap from the screen width, builds a
 * six-entry menu, adds the first SecondFragment and opens the local database. Menu taps in
 * onItemClick, and back presses in onBackPressed, replace the content fragment or start another
 * activity; the back behaviour is chosen by a number read from the shared Global application
 * object. The Refresh entry compares today's formatted date with the stored "current_date" and,
 * when they differ and a network is up, runs DownloadWebPageTask. That task fetches thought and
 * story XML keyed by the current row counts, inserts each item into SQLite and saves the new
 * counts in SharedPreferences.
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
 * Raw types are suppressed because DownloadWebPageTask extends AsyncTask with no type arguments,
 * so its parameters and result are plain Object.
 */
@SuppressWarnings("rawtypes")
public class MainFragment_2 extends FragmentActivity implements AdapterView.OnItemClickListener
{

	/**
	 * Holds the side menu and the content pane; onCreate sets its swiping, spacing and shadow, and
	 * every navigation path collapses it back to the content.
	 */
	private ActionsContentView viewActionsContentView;
	/**
	 * The table names are used in the background task's select queries; the thought insert spells
	 * out "tbthought" itself, so both spellings must stay the same.
	 */
	private static final String THOUGHTTABLE = "tbthought";
	private static final String STORYTABLE = "tbstory";
	LinearLayout main_realtive,top_header;
	/**
	 * width1 and height1 are screen pixels from onCreate; sizeT and sizeS are row counts of the
	 * thought and story tables, and maxSize1 copies sizeS before it is passed to getXML.
	 */
	int height1,width1,sizeS,sizeT,maxSize1;
	Cursor cursor;
	SecondFragment f1;
	Fav_Story_list_Frag story_list;
	About_fragment about_frag;
	SharedPreferences defaul;
	Display display;
	SQLiteDatabase db;
	Dialog date_dialog,u_dialog,re_dialog;
	FragmentManager fm;
	/**
	 * tr is started again for every navigation; a FragmentTransaction can be committed only once,
	 * so it cannot be reused.
	 */
	FragmentTransaction tr,tr2;
	Global global;
	/**
	 * date_2 is the date stored under "current_date" and read once in onCreate; date is today's
	 * date, built each time Refresh is tapped.
	 */
	String date_2,date;
	/**
	 * These class names are passed to Fragment.instantiate by index: 0 is About_fragment, 1 the
	 * favourites list, 2 SecondFragment, 4 Search_Story_Fragment and 6 Setting_fragments.
	 * Reordering the array changes where back presses and menu taps lead.
	 */
	final String[] fragments = { "competent.sai.vahini.About_fragment",
			"competent.sai.vahini.Fav_Story_list_Frag",
			"competent.sai.vahini.SecondFragment",
			"competent.sai.vahini.Help_Fragment",
			"competent.sai.vahini.Search_Story_Fragment",
			"competent.sai.vahini.Search_item_for_story",
			"competent.sai.vahini.Setting_fragments",
			"competent.sai.vahini.Help_with_viewpager" };
	/**
	 * The label order must match the icon array in ListItemAdapetr and the position checks in
	 * onItemClick.
	 */
	ArrayList<String> menu_item_names;
	Typeface typeface;
	TextView stories_text;
@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main_fragment_2);
	
	defaul=PreferenceManager.getDefaultSharedPreferences(MainFragment_2.this);
	// The fallback is used when nothing has been stored, and it only equals a formatted today when
	// the device clock is in that year, so Refresh then takes the download path.
	date_2=defaul.getString("current_date", "01/1/2001");
	
	
	stories_text=(TextView) findViewById(R.id.stories_text);
	// The font file is loaded from the app's assets and used for the header text and for the exit
	// dialog's date text.
	typeface=Typeface.createFromAsset(getAssets(), "TrajanPro-Regular.ttf");
	stories_text.setTypeface(typeface);
	
	
	// Display.getSize exists from API 13; older devices use the deprecated getWidth and getHeight,
	// which give the same pixel values.
	if(Build.VERSION.SDK_INT>12)
	{
	Display display= getWindowManager().getDefaultDisplay();
	Point size = new Point();
	display.getSize(size);
	width1 = size.x;
	height1 = size.y;
	System.out.println("width:-"+width1);
	Log.i("width", ""+width1);
	}
	else
	{	Display display= getWindowManager().getDefaultDisplay();
		width1 = display.getWidth();
		height1 = display.getHeight(); 
		System.out.println("width:-"+width1);
		Log.i("width", ""+width1);
	}
	viewActionsContentView=(ActionsContentView) findViewById(R.id.actionsContentView);
	viewActionsContentView.setSwipingType(1);
	viewActionsContentView.setSpacingType(1);
	
	// The menu gap grows with the screen width; for example, a width of 720 falls in the 720–1079
	// bucket and gets 200, and a width of 1080 gets 300.
	if(width1<320)
	{
		viewActionsContentView.setSpacingWidth(80);
		Log.i("height1<320","height1<480");
		System.out.println("height1<480");
	}
	else if(width1>= 320 && width1 <480)
	{
		viewActionsContentView.setSpacingWidth(100);
		Log.i("width1 >= 320","height1 < 480");
	}
	else if(width1>= 480 && width1 <720)
	{
		viewActionsContentView.setSpacingWidth(150);
		Log.i("width1 >= 480","height1 < 720");
	}
	else if(width1>= 720 && width1 <1080)
	{
		viewActionsContentView.setSpacingWidth(200);
		Log.i("width1 >= 720","width1 >= 720");
		}
	else if(width1>=1080)
	{
		viewActionsContentView.setSpacingWidth(300);
		Log.i("width1 >= 720","width1 >= 720");
		}
	else
	{
		viewActionsContentView.setSpacingWidth(120);	
		Log.i("else part","uu");
	}	
	
	viewActionsContentView.setShadowWidth(20);
	viewActionsContentView.setShadowVisible(true);
	// Only a swipe that starts within this edge width of the screen opens the menu.
	viewActionsContentView.setSwipingEdgeWidth(10);
	
	main_realtive=(LinearLayout) findViewById(R.id.main_relative);
	top_header=(LinearLayout) findViewById(R.id.top_header);
	// The cast needs the manifest to name Global as the application class; otherwise it throws
	// ClassCastException.
	global=(Global)getApplicationContext();
	f1=new SecondFragment();
	story_list=new Fav_Story_list_Frag();
	about_frag= new About_fragment();
	
	menu_item_names=new ArrayList<String>();
	menu_item_names.add("Home");
	menu_item_names.add("Favourites");
	menu_item_names.add("Settings");
	menu_item_names.add("Refresh");
	menu_item_names.add("About Us");
	menu_item_names.add("How To");
	
	ListView viewActionsList = (ListView) findViewById(R.id.actions);
	// Clicks on the list come back to onItemClick in this activity, where the position is the
	// index into menu_item_names.
	viewActionsList.setAdapter(new ListItemAdapetr(MainFragment_2.this,menu_item_names));
	viewActionsList.setOnItemClickListener(this);

	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	tr2=fm.beginTransaction();
	// SecondFragment is the starting content; later navigation replaces whatever sits in
	// R.id.content.
	tr.add(R.id.content, f1);
	tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
	tr.commit();
	
	
	// The handle is kept in the db field; onStop closes it, and the background task reopens the
	// same file.
	db=openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	
	 SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
	 // "5" is the value used when no theme has been saved.
	 String themes = prefs.getString("themes", "5");
		
	 // Theme values are read but no theme is applied here
	 if(themes.equals("1"))
		{
		}
		else if(themes.equals("2"))
		{
		}
		else if(themes.equals("3"))
		{
		}
		else if(themes.equals("4"))
		{
		}
		else if(themes.equals("5"))
		{
		}
		else if(themes.equals("6"))
		{
		}
		else if(themes.equals("7"))
		{
		}
		else if(themes.equals("8"))
		{
		}
	
	
}

@Override
protected void onResume() {
	super.onResume();
	Handler handle=new Handler();
	// Every resume posts a new delayed task, and the header text is set ten seconds later.
	handle.postDelayed(new Runnable() {
		
		@Override
		public void run()
		{
			stories_text.setText("Sai Vahini");
		}
	}, 10000);
}

public void onActionsButtonClick(View v) {
	// Toggles the menu: it hides it if it is open and opens it if it is closed.
	if (viewActionsContentView.isActionsShown()) {
		viewActionsContentView.showContent();
	} else {
		viewActionsContentView.showActions();
	}
}

public void gotoThought(View v)
{
	// Switches to the Main_Fragment activity with the middle flip animations and finishes this
	// one, so back does not return here.
	Intent i=new Intent(MainFragment_2.this,Main_Fragment.class);
	startActivity(i);
	overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	finish();
}


@Override
protected void onStop() {
	super.onStop();
	
try{	
// Exceptions from closing are only printed, so stopping the activity always continues.
if(db!=null)
db.close();

} catch (Exception e) {
	e.printStackTrace();

}	
}

@Override
public void onBackPressed() {
// The number kept in Global picks the back action: 0 ignores the press, 1 asks to exit, and 2 to 9
// each load a fixed fragment. Any other value does nothing. super.onBackPressed is never called,
// so back only leaves the activity through the exit dialog's yes button.
int value=global.getValue();
int count=fm.getBackStackEntryCount();
Log.i("count", ""+count);
Log.i("count", ""+value);

if(value==0)
{
	//do nothing
}


else if(value==1)
{
	try{
	// The full-screen translucent dialog offers yes, which finishes the activity, and no, which
	// just dismisses it.
	date_dialog=new Dialog(MainFragment_2.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	date_dialog.setContentView(R.layout.exit_dialog);
	TextView yes=(TextView) date_dialog.findViewById(R.id.yes);
	TextView no=(TextView) date_dialog.findViewById(R.id.no);
	TextView date=(TextView)date_dialog.findViewById(R.id.date);
	date.setTypeface(typeface);
	yes.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View v)
		{
			MainFragment_2.this.finish();

		}
	});

	no.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			date_dialog.dismiss();
		}
	});
	}
	catch(Exception e){
	e.printStackTrace();
	}
	
	
try{
	// This block dims the screen behind the dialog to 0.8, lets a tap outside close it, shows it
	// and collapses the open menu.
	WindowManager.LayoutParams lp = date_dialog.getWindow().getAttributes();
	lp.dimAmount = 0.8f;
	date_dialog.getWindow().setAttributes(lp);
	date_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);	
	date_dialog.setCanceledOnTouchOutside(true); 
	date_dialog.show();
	date_dialog.setCancelable(true);
	date_dialog.setOnCancelListener(null);

	if(viewActionsContentView.isActionsShown())
	{
		viewActionsContentView.showContent();
	}
	}
   catch(Exception e)
   {
      e.printStackTrace();
   }
}
else if(value==2)
{
	try{
		// Values 2, 4, 6, 7 and 8 all load SecondFragment (index 2).
		fm=getSupportFragmentManager();
		tr=fm.beginTransaction();
		tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);
		tr.replace(R.id.content, Fragment.instantiate(
				MainFragment_2.this, fragments[2]));
		tr.commit();
			if(viewActionsContentView.isActionsShown())
			{
				viewActionsContentView.showContent();
			}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	
}

else if(value==3)
{
	try{
		// Value 3 loads the favourites list (index 1).
		fm=getSupportFragmentManager();
		tr=fm.beginTransaction();
		tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);		
		tr.replace(R.id.content, Fragment.instantiate(
				MainFragment_2.this, fragments[1]));
		tr.commit();
			if(viewActionsContentView.isActionsShown())
			{
				viewActionsContentView.showContent();
			}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	
}
else if(value==4)
{
	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);				
	tr.replace(R.id.content, Fragment.instantiate(
			MainFragment_2.this, fragments[2]));
	tr.commit();
		if(viewActionsContentView.isActionsShown())
		{
			viewActionsContentView.showContent();
		}
}
else if(value==5)
{
	// Value 5 loads Search_Story_Fragment (index 4).
	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);									
	tr.replace(R.id.content, Fragment.instantiate(
			MainFragment_2.this, fragments[4]));
	tr.commit();
		if(viewActionsContentView.isActionsShown())
		{
			viewActionsContentView.showContent();
		}
}
else if(value==6)
{
	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);					
	tr.replace(R.id.content, Fragment.instantiate(
			MainFragment_2.this, fragments[2]));
	tr.commit();
		if(viewActionsContentView.isActionsShown())
		{
			viewActionsContentView.showContent();
		}
}

else if(value==7)
{
	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);					
	tr.replace(R.id.content, Fragment.instantiate(
			MainFragment_2.this, fragments[2]));
	tr.commit();
		if(viewActionsContentView.isActionsShown())
		{
			viewActionsContentView.showContent();
		}
}
else if(value==8)
{
	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);									
	tr.replace(R.id.content, Fragment.instantiate(
			MainFragment_2.this, fragments[2]));
	tr.commit();
		if(viewActionsContentView.isActionsShown())
		{
			viewActionsContentView.showContent();
		}
}

else if(value==9)
{
	// Value 9 loads Setting_fragments (index 6).
	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	tr.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_out);					
	tr.replace(R.id.content, Fragment.instantiate(
			MainFragment_2.this, fragments[6]));
	tr.commit();
		if(viewActionsContentView.isActionsShown())
		{
			viewActionsContentView.showContent();
		}
}
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
{
// Positions follow menu_item_names: 0 Home, 1 Favourites, 2 Settings, 3 Refresh, 4 About Us, 5 How
// To.
if(position==0)
{
	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	tr.replace(R.id.content, Fragment.instantiate(
			MainFragment_2.this, fragments[2]));
	tr.commit();
		if(viewActionsContentView.isActionsShown())
		{
			viewActionsContentView.showContent();
		}
}


else if(position==1)
{
	fm=getSupportFragmentManager();
	tr=fm.beginTransaction();
	// Favourites reuses the single story_list instance made in onCreate, where the other entries
	// build a new fragment each time.
	tr.replace(R.id.content, story_list);
	tr.commit();
	if(viewActionsContentView.isActionsShown())
	{
		viewActionsContentView.showContent();
	}
}
else if(position==2)
{
	// The Global flag is set to "story" before Settings opens, and also for About Us and How To.
	global.setThought_Story("story");
	fm = getSupportFragmentManager();
    tr = fm.beginTransaction();
    tr.replace(R.id.content, Fragment.instantiate(MainFragment_2.this,fragments[6]));
	tr.commit();
    
    if (viewActionsContentView.isActionsShown()) {
        viewActionsContentView.showContent();
    }
}

else if(position==3)
{
	Calendar ca1=Calendar.getInstance();
	int iDay = ca1.get(Calendar.DATE);
	int iMonth = ca1.get(Calendar.MONTH);
	int iYear = ca1.get(Calendar.YEAR);
	System.out.println("Day :"+iDay+"/"+(iMonth+1)+"/"+iYear);
	// The day is padded to two digits but the month is 1-based and not padded; day 5 of month
	// index 2 in year Y gives "05/3/Y". The stored "current_date" must use the same format for the
	// two to match.
	if(iDay<=9)
	{
		date="0"+iDay+"/"+(iMonth+1)+"/"+iYear;	
	}
	else
	{
		date=""+iDay+"/"+(iMonth+1)+"/"+iYear;	
	}
	// When today matches the stored date, nothing is downloaded and SecondFragment is added on top
	// of the current content.
	if((date.trim()).equalsIgnoreCase(date_2.trim()))
	{
		fm = getSupportFragmentManager();
	    tr = fm.beginTransaction();
	    tr.add(R.id.content, Fragment.instantiate(MainFragment_2.this,fragments[2]));
		tr.commit();
	}
	else
	{
		try{
			ConnectivityManager conMgr = (ConnectivityManager) MainFragment_2.this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// A Wi-Fi or mobile network that is connected or still connecting counts as online and
			// starts the download task.
			if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED 
	        	||conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
	        	|| conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
	        	||conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING) 
	        {
		    DownloadWebPageTask downloadWebPageTask=new DownloadWebPageTask();
		    downloadWebPageTask.execute("");
	        }
		
			else
			{
				// With no network, this dialog offers a button that opens the system Settings
				// screen and a cancel button that dismisses it.
				u_dialog=new Dialog(MainFragment_2.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);	
				u_dialog.setContentView(R.layout.updation_dialog);
				
				TextView yes=(TextView) u_dialog.findViewById(R.id.settingsz);
				TextView no=(TextView) u_dialog.findViewById(R.id.cancel);
				
				yes.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);	      			
						
					}
				});
				
				no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						u_dialog.dismiss();
					}
				});
				
				
				
				WindowManager.LayoutParams lp = u_dialog.getWindow().getAttributes();
				lp.dimAmount = 0.8f;
				u_dialog.getWindow().setAttributes(lp);
				u_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				u_dialog.setCanceledOnTouchOutside(true);
				u_dialog.show();
				u_dialog.setCancelable(true);   	
				u_dialog.setOnCancelListener(null);	
			}
		   }
		catch (Exception e) 
		  {
		  }
	}
	   // The menu is collapsed on every Refresh path, including when an exception has been
	   // silently swallowed above.
	   if (viewActionsContentView.isActionsShown()) 
	   {
	    viewActionsContentView.showContent();
	   }
}

else if(position==4)
{
global.setThought_Story("story");
fm = getSupportFragmentManager();
tr = fm.beginTransaction();
// About Us loads About_fragment (index 0).
tr.replace(R.id.content, Fragment.instantiate(MainFragment_2.this,fragments[0]));
tr.commit();

if (viewActionsContentView.isActionsShown()) 
{
viewActionsContentView.showContent();
}
}

else if(position==5)
{
global.setThought_Story("story");
// How To opens the Help_with_viewpager activity and finishes this one.
Intent i=new Intent(MainFragment_2.this,Help_with_viewpager.class);
startActivity(i);
overridePendingTransition(R.anim.anim_in, R.anim.anin_left_out);
finish();
}
}

/**
 * Runs the content update off the main thread: onPreExecute shows progress, doInBackground fetches
 * and stores the thoughts and stories, and onPostExecute shows SecondFragment again.
 */
class DownloadWebPageTask extends AsyncTask
{
protected ProgressDialog progressDialog;
@SuppressLint("NewApi")
@Override
protected void onPreExecute() {
	super.onPreExecute();	
	// The progress dialog is indeterminate and cannot be cancelled; a delayed runnable closes it
	// after 50 seconds even if the task is still running.
	progressDialog=ProgressDialog.show(MainFragment_2.this, 
			"Updating", "Sai Vahini will update after some time.", true,false);
	Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
			progressDialog.dismiss();
    	}
	};
    handler.postDelayed(runnable, 50000);
}

@Override
protected Object doInBackground(Object... params) {

	db=MainFragment_2.this.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	try
	{		
		db=MainFragment_2.this.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);			
		// The loop counts the rows one by one. sizeT is reset only when the table has rows, so an
		// empty table keeps the field's current value, which is 0 on the first run.
		cursor = db.rawQuery("select * from "+THOUGHTTABLE, null);						
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();								
		    sizeT = 0;								
		    while (!cursor.isAfterLast()) 
		    {								
			   sizeT++;									
			   cursor.moveToNext();	
		     }
	     }			
	    // The current thought count goes to getXML; each item element in the parsed document
	    // becomes one inserted row.
	    String xml = XMLfunctionsThoughts.getXML(sizeT);
		Document doc = XMLfunctionsThoughts.XMLfromString(xml);							
	    XMLfunctionsThoughts.numResults(doc);							
	    NodeList nodes = doc.getElementsByTagName("item");							
 		// One ContentValues object is reused, and each item's four put calls overwrite the keys
 		// left by the previous item.
 		ContentValues cv = new ContentValues();							
		for (int i = 0; i < nodes.getLength(); i++) 
		{								
			Element e = (Element) nodes.item(i);								
			cv.put("volno",XMLfunctionsThoughts.getValue(e, "volno"));									
			cv.put("thoughtNo",XMLfunctionsThoughts.getValue(e, "thoughtNo"));									
			cv.put("date",XMLfunctionsThoughts.getValue(e, "date"));									
	        cv.put("voiceOfGod",XMLfunctionsThoughts.getValue(e, "voiceOfGod"));									
	        db.insert("tbthought", null, cv);							
        }									
		db=MainFragment_2.this.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);									
		// The table is counted again after the inserts, and the new total is saved under
		// "size_latest" in the "size_thought" preferences.
		cursor = db.rawQuery("select * from " + THOUGHTTABLE, null);
							
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();							
			sizeT = 0;
						    
			while (!cursor.isAfterLast()) 
			{
			  sizeT++;
			  cursor.moveToNext();
			}
		}
			        
	    SharedPreferences myPrefs =MainFragment_2.this.getSharedPreferences("size_thought",Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
					   
	    prefsEditor.putInt("size_latest",sizeT);
		prefsEditor.commit();
		
		                db=MainFragment_2.this.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);		
		                cursor = db.rawQuery("select * from " + STORYTABLE, null);		
		                // sizeS is reset before counting, so an empty story table gives 0 as
		                // maxSize1.
		                sizeS = 0;
		                if (cursor != null && cursor.getCount() > 0) {			
		                    cursor.moveToFirst();			
		                    while (!cursor.isAfterLast()) {				
		                        sizeS++;				
		                        cursor.moveToNext();			
		                    }		       }			
		        maxSize1=sizeS;			 
		        String xml1 = XMLfunctionsStories.getXML(maxSize1);			
		        
		        Document doc1 = XMLfunctionsStories.XMLfromString(xml1);			
		        int numResults1 = XMLfunctionsStories.numResults(doc1);			
		        if(numResults1 <=0){				
		            // A toast must be shown on the main thread, so the message is posted with
		            // runOnUiThread from this background method.
		            runOnUiThread(new Runnable() {
		                public void run() {
		            Toast.makeText(MainFragment_2.this.getApplicationContext(), "Already up to date!" , Toast.LENGTH_LONG).show();				
		                }
		            });
		            
		                }			
		        
		        NodeList nodes1 = doc1.getElementsByTagName("item");			
		        ContentValues cv1 = new ContentValues();
		        
		        
		        for (int i = 0; i < nodes1.getLength(); i++) {				
		        	
		        Element e = (Element) nodes1.item(i);				
		        cv1.put("storyno", XMLfunctionsStories.getValue(e, "StoryNO"));				
		        cv1.put("week", XMLfunctionsStories.getValue(e, "Week"));				
		        cv1.put("year", XMLfunctionsStories.getValue(e, "Year"));				
		        cv1.put("subject", XMLfunctionsStories.getValue(e, "subject"));				
		        cv1.put("story", XMLfunctionsStories.getValue(e, "storypath"));				


		                    // Each story row is inserted and then the whole table is counted
		                    // again, so "size_latest_story" is rewritten after every item and
		                    // holds the final count once the loop ends.
		                    db.insert(STORYTABLE, null, cv1);                

		                    cursor = db.rawQuery("select * from " + STORYTABLE, null);

		                    if (cursor != null && cursor.getCount() > 0) {			
		                        cursor.moveToFirst();			
		                        sizeS = 0;			
		                        while (!cursor.isAfterLast()) {				
		                            sizeS++;
		                            
		                            cursor.moveToNext();			
		                                }		
		                            }
	        
		                	SharedPreferences shared_story = MainFragment_2.this.getSharedPreferences("size_story",Context.MODE_PRIVATE);
		            
		                	SharedPreferences.Editor shared_editor = shared_story.edit();
		                	shared_editor.putInt("size_latest_story", sizeS);			
		                	shared_editor.commit();				
		                   }
		        	return null;
   }
		catch(Exception e){}
		return null;
}


@SuppressLint("NewApi")
@Override
protected void onPostExecute(Object result) {

		
		super.onPostExecute(result);
		
		try
		{
			// The progress dialog is closed here even when the 50-second timer has not fired yet;
			// then SecondFragment is added and the menu collapsed.
			progressDialog.dismiss();
			fm = getSupportFragmentManager();
		    tr = fm.beginTransaction();
		    tr.add(R.id.content, Fragment.instantiate(MainFragment_2.this,fragments[2]));
		    tr.commit();
				
		    if (viewActionsContentView.isActionsShown()) {
				
		    viewActionsContentView.showContent();
			}
			}
		       catch (Exception e) {	
		      e.printStackTrace();
			}
		
	}
	
}


/**
 * Caches one menu row's icon and label, so getView does not have to look them up again when a row
 * is reused.
 */
class ViewHolder
{
	ImageView left_item_image;
	TextView left_item_text;

}


class ListItemAdapetr extends BaseAdapter
{
	ArrayList<String> menu_item_names;
	LayoutInflater inflater;
	Context c;
	/**
	 * The icons are matched to the labels by index, so both lists must hold six entries; a
	 * position past the array would throw ArrayIndexOutOfBoundsException.
	 */
	int[] image={R.drawable.home,R.drawable.fillstar,R.drawable.setting,R.drawable.ref,R.drawable.groove,R.drawable.question};

	ListItemAdapetr(Context c,ArrayList<String> menu_item_names)
	{
		this.c=c;
		this.menu_item_names=menu_item_names;
		inflater=LayoutInflater.from(c);
	}
	@Override
	public int getCount()
	{
		return menu_item_names.size();
	}

	@Override
	public Object getItem(int position)
	{
		return menu_item_names.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new holder is made on every call, but for a reused row it is replaced by the one
		// stored in the view's tag.
		ViewHolder holder=new ViewHolder();
		if(convertView==null)
		{
	 convertView=inflater.inflate(R.layout.legt_menu_items, null);
	 holder.left_item_image=(ImageView) convertView.findViewById(R.id.left_item_image);
	 holder.left_item_text=(TextView)convertView.findViewById(R.id.left_item_text);
	 convertView.setTag(holder);
	}
	else
	holder=(ViewHolder)convertView.getTag();

	holder.left_item_text.setText(menu_item_names.get(position));
	// The icon is chosen by the row position, in the same order as menu_item_names.
	holder.left_item_image.setImageResource(image[position]);
	return convertView;
	}
} 
}
