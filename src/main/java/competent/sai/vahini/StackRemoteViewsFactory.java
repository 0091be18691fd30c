/*
 * Builds the items of a stacked home-screen widget from table TBTHOUGHT in the app's SQLite
 * database named "database". For each position, getViewAt derives a row _ID by counting down from
 * size. It then calls call() to parse that row's stored date into the shared Calendar c1 and the
 * weekday name newDAY, and moves to the id below on a Sunday. Finally it reads the row's text,
 * shortens long text, applies the next of five rotating backgrounds and attaches a click fill-in
 * intent carrying the id shown. All queries reuse the single cursor field.
 */
package competent.sai.vahini;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Supplies the thought widget's items from table TBTHOUGHT, with the highest _ID at position 0.
 * The item count is taken when onCreate runs and again on each data change.
 */
class StackRemoteViewsFactory implements
        RemoteViewsService.RemoteViewsFactory {
	private static final int mCount = 10;
	private List<WidgetItem> mWidgetItems = new ArrayList<WidgetItem>();
	private Context mContext;
	private int mAppWidgetId;
	ArrayList<String> mBuzzes = new ArrayList<String>();
	ArrayList<String> thought_list = new ArrayList<String>();
	/**
	 * size holds the TBTHOUGHT row count, size_2 the _ID being drawn, and j the running count of
	 * getViewAt calls, from 1 to 5, that picks the background.
	 */
	int size = 0, size_2, mYear, mMonth, mDay, noOfDays, day,
			Center, progress_S, length, j = 0,size_3;

	/**
	 * s is the five-dot suffix for shortened text; sub_string_1 keeps the last text read, so an id
	 * with no matching row shows that text again.
	 */
	String sub_string_1, sub_string_2, sub_string_3, s = ".....";
	int maxSize = 0,newYear,newMonth,newDate;
	SQLiteDatabase db;
	Cursor cursor;
	Global global;
	/**
	 * newDAY holds the English weekday name call() derived for the last id it read, or an empty
	 * string when no row matched.
	 */
	String newDAY,newDat;
	String temp_date;
	String[] date_tokens;
	/**
	 * Reused for every parsed date; call() sets only year, month and day, so the time-of-day
	 * fields stay as they were at construction.
	 */
	Calendar c1;
	public StackRemoteViewsFactory(Context context, Intent intent) {
		Log.i("StackRemoteViewsFactory", "RemoteViewsFactory");
		mContext = context;
		mAppWidgetId = intent.getIntExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		// Opens the app's private database, creating it if absent; the handle is kept in db for
		// every later query.
		db=context.openOrCreateDatabase("database",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// The cast requires the application object to be a Global; any other type throws
		// ClassCastException here.
		global=(Global)context.getApplicationContext();
		c1=Calendar.getInstance();
	}

	@Override
	public int getCount() {
		Log.i("getCount()", "onCreate" + size);
		return size;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		Log.i("getLoadingView", "true");
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {

		RemoteViews rv = new RemoteViews(mContext.getPackageName(),
				R.layout.stackwidget_item);
		// Cycle through five backgrounds
		j++;
		// j is a field, so the background follows the order of getViewAt calls rather than the
		// position: the fifth call resets j to 0 and the sixth gets the first background again.
		if (j == 1) {
			Log.i("jj", "" + j);
			rv.setInt(R.id.thought, "setBackgroundResource",
					R.drawable.widget_item_background);
		} else if (j == 2) {
			Log.i("jjj", "" + j);
			rv.setInt(R.id.thought, "setBackgroundResource",
					R.drawable.gradient_blue);
		} else if (j == 3) {
			Log.i("jjjj", "" + j);

			rv.setInt(R.id.thought, "setBackgroundResource",
					R.drawable.gradient_pink);
		}  else if (j == 4) {

			rv.setInt(R.id.thought, "setBackgroundResource",
					R.drawable.gradient_red);
		}    else if (j == 5) {
			j=0;
			rv.setInt(R.id.thought, "setBackgroundResource",
					R.drawable.gradient_orange);
		}
			

		// Worked example with 7 rows: position 0 reads _ID 7 and position 6 reads _ID 1, so every
		// row is reached only when ids run from 1 to size without gaps.
		size_2 = size - position;
		
		// size_2 is 0 only when position equals size, one past the last valid position; that case
		// reads _ID size.
		if(size_2==0)
		{
			size_2 = size ;
		}
		
		// call() has to run before the Sunday test below, because it sets newDAY and c1 from this
		// id's date; after it, c1 holds this row's date, or the earlier date when no row matched.
		call(size_2);
		global.setCalender_2(c1);

		Log.i("size", "getViewAt" + size_2+"Newday"+newDAY);
		// A thought dated on a Sunday shows the entry before it
		if (newDAY.equalsIgnoreCase("Sunday")) {
			// Example: if _ID 7 is dated on a Sunday, the item reads _ID 6, and the click extra
			// below carries 6 as well.
			size_2=size_2-1;
		try {
				// The thought text is read from column 4 of the row.
				cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+size_2, null);
			Log.i("2", "22");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				sub_string_1 = cursor.getString(4).toString();
			}
			cursor.close();

			length = sub_string_1.length();
			// Text over 155 characters is cut to its first 130 and given the suffix, so a
			// 200-character thought shows as 135 characters; 155 or fewer are shown whole.
			if (length > 155) {
				sub_string_2 = sub_string_1.substring(0, 130);
				sub_string_3 = sub_string_2.concat(s);
				rv.setTextViewText(R.id.thought, sub_string_3);
			} else {
				sub_string_3 = sub_string_1;
				rv.setTextViewText(R.id.thought, sub_string_3);
			}

		} catch (Exception e) {

			// A failure while reading or cutting the text is printed, and the item is still
			// returned with its background and click intent but no text set by this call.
			e.printStackTrace();
		}
		
		Bundle extras = new Bundle();
		// The host merges these extras into the widget's click template when the item is tapped;
		// they carry the id actually shown and the tag "thought".
		extras.putInt("competent.sai.vahini.EXTRA_ITEM", size_2);
		extras.putString("call", "thought");
		Intent fillInIntent = new Intent();
		fillInIntent.putExtras(extras);
		rv.setOnClickFillInIntent(R.id.thought, fillInIntent);
			
		}
		else
		{
			try {
					// Same read and shortening as the Sunday branch, applied to the unshifted id.
					cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+size_2, null);
				Log.i("2", "22");
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					sub_string_1 = cursor.getString(4).toString();
				}
				cursor.close();

				length = sub_string_1.length();
				if (length > 155) {
					sub_string_2 = sub_string_1.substring(0, 130);
					sub_string_3 = sub_string_2+s;
					rv.setTextViewText(R.id.thought, sub_string_3);
				} else {
					sub_string_3 = sub_string_1;
					rv.setTextViewText(R.id.thought, sub_string_3);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			
			Bundle extras = new Bundle();
			extras.putInt("competent.sai.vahini.EXTRA_ITEM", size_2);
			extras.putString("call", "thought");
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);
			rv.setOnClickFillInIntent(R.id.thought, fillInIntent);
			
		}

		return rv;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
		// size is set here and recounted by onDataSetChanged. It stays 0 on an empty table.
		cursor=db.rawQuery("select * from tbthought", null);
		  if(cursor!=null && cursor.getCount()>0)
			  {
			  size=cursor.getCount();
			  }
			  
		  
		
		Log.i("onCreate", "onCreate");
		for (int i = 0; i < mCount; i++) {
			mWidgetItems.add(new WidgetItem(i + "!"));
			mBuzzes.add("this is thought" + i);
		}
		try {
			// Blocks the calling thread for three seconds before onCreate returns.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDataSetChanged() {
		Log.i("onDataSetChanged", "true");
		// A fresh query recounts the rows, so getCount reflects rows added or removed since
		// onCreate.
		size=db.rawQuery("select * from tbthought", null).getCount();
	}

	@Override
	public void onDestroy() {
		mWidgetItems.clear();
	}
	
	// Reads the date of the thought with the given id and sets c1 and newDAY from it
		public void call(int pos) {
	   		
			// Reset so that a date found for an earlier id is never parsed again for this one.
			temp_date = null;
			try {
				// Column 3 holds the date as day/month/year split on "/". If no row matches, or
				// the query fails, temp_date stays null and the row counts as no Sunday.
				cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+pos, null);
	            if(cursor!=null && cursor.getCount()>0) {
	                cursor.moveToFirst();
	                 temp_date = cursor.getString(3).toString();
	                
	            }	
	            cursor.close();
			} catch (Exception e) {
			}
			if (temp_date == null) {
				newDAY = "";
				return;
			}
			 
	  	    String delimiter = "/";
	       // Only two-digit tokens are recognised: "01" to "12" for the month and "01" to "31" for
	       // the day. A token such as "5" leaves newMonth or newDate at its value from an earlier
	       // call, or 0 before the first.
	       date_tokens=temp_date.split(delimiter);
	    
	   if(date_tokens[1].equals("01")|| date_tokens[1].equals("02")|| date_tokens[1].equals("03")|| date_tokens[1].equals("04")|| date_tokens[1].equals("05")|| date_tokens[1].equals("06")|| date_tokens[1].equals("07")|| date_tokens[1].equals("08")|| date_tokens[1].equals("09")|| date_tokens[1].equals("10")|| date_tokens[1].equals("11") || date_tokens[1].equals("12"))
	  { }
	    
	    //Getting month from stored date
	if(date_tokens[1].equals("01"))
		newMonth=1;	
	else if(date_tokens[1].equals("02"))
		newMonth=2;
	    else if(date_tokens[1].equals("03"))
	    	newMonth=3;
	    else if(date_tokens[1].equals("04"))
	    	newMonth=4;
	    else if(date_tokens[1].equals("05"))
	    	newMonth=5;
	    else if(date_tokens[1].equals("06"))
	    	newMonth=6;
	    else if(date_tokens[1].equals("07"))
	    	newMonth=7;
	    else if(date_tokens[1].equals("08"))
	    	newMonth=8;
	    else if(date_tokens[1].equals("09"))
	    	newMonth=9;
	    else if(date_tokens[1].equals("10"))
	    	newMonth=10;
	    else if(date_tokens[1].equals("11"))
	    	newMonth=11;
	    else if(date_tokens[1].equals("12"))
	    	newMonth=12;
	       
	    //Getting day of month from stored date
	    if(date_tokens[0].equals("01"))
	    {newDat="01";newDate=1;}
	    else if(date_tokens[0].equals("02"))
	    	{newDat="02";newDate=2;}
	    else if(date_tokens[0].equals("03"))
	    	{newDat="03";newDate=3;}
	    else if(date_tokens[0].equals("04"))
	    {newDat="04";newDate=4;}
	    else if(date_tokens[0].equals("05"))
	    {newDat="05";newDate=5;}
	    else if(date_tokens[0].equals("06"))
	    {newDat="06";newDate=6;}
	    else if(date_tokens[0].equals("07"))
	    {newDat="07";newDate=7;}
	    else if(date_tokens[0].equals("08"))
	    {newDat="08";newDate=8;}
	    else if(date_tokens[0].equals("09"))
	    {newDat="09";newDate=9;}
	    else if(date_tokens[0].equals("10"))
	    {newDat="10";newDate=10;}
	    else if(date_tokens[0].equals("11"))
	    {newDat="11";newDate=11;}
	    else if(date_tokens[0].equals("12"))
	    	{newDat="12";newDate=12;}
	    else if(date_tokens[0].equals("13"))
	    	{newDat="13";newDate=13;}
	    else if(date_tokens[0].equals("14"))
	    {newDat="14";newDate=14;}
	    else if(date_tokens[0].equals("15"))
	    {newDat="15";newDate=15;}
	    else if(date_tokens[0].equals("16"))
	    {newDat="16";  newDate=16;}
	    else if(date_tokens[0].equals("17"))
	    {newDat="17";  newDate=17;}
	    else if(date_tokens[0].equals("18"))
	    {newDat="18";  newDate=18;}
	    else if(date_tokens[0].equals("19"))
	    {newDat="19";  newDate=19;}
	    else if(date_tokens[0].equals("20"))
	    {newDat="20";  newDate=20;}
	    else if(date_tokens[0].equals("21"))
	    {newDat="21";  newDate=21;}
	    else if(date_tokens[0].equals("22"))
	    {newDat="22";  newDate=22;}
	    else if(date_tokens[0].equals("23"))
	    {newDat="23";  newDate=23;}
	     else if(date_tokens[0].equals("24"))
	     	{newDat="24"; newDate=24;}
	    else if(date_tokens[0].equals("25"))
	     	{newDat="25"; newDate=25;}
	    else if(date_tokens[0].equals("26"))
	    {newDat="26";  newDate=26;}
	    else if(date_tokens[0].equals("27"))
	    {newDat="27";  newDate=27;}
	    else if(date_tokens[0].equals("28"))
	    {newDat="28";  newDate=28;}
	    else if(date_tokens[0].equals("29"))
         {newDat="29";  newDate=29;}
          else if(date_tokens[0].equals("30"))
          	{newDat="30"; newDate=30;}
         else if(date_tokens[0].equals("31"))
         	{newDat="31"; newDate=31;}
        
    //Getting year from stored date
		newYear=Integer.parseInt(date_tokens[2]);
	    
	    // Calendar months start at 0, so month token "05" becomes 4, May. The Calendar is lenient
	    // by default, so a day past the month's end rolls over: day 31 with month "04" gives the
	    // first of May.
	    c1.set(newYear, newMonth-1, newDate);
	    // Reading DAY_OF_WEEK recomputes the fields from the values just set, and the matching
	    // name goes into newDAY for the Sunday test in getViewAt.
	    if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
	    	newDAY = "Sunday";
	    else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY)
	    	newDAY = "Monday";
	    else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY)
	    	newDAY = "Tuesday";
	    else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY)
	    	newDAY = "Wednesday";
	    else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY)
	    	newDAY = "Thursday";
	    else if(c1.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY)
	    	newDAY = "Friday";
	    else if( c1.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY)
	    	newDAY = "Saturday";
	    
	
				if (newDAY.equals("Sunday")) {
				}

		}

}
