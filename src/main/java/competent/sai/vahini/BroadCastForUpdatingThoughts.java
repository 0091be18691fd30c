/*
 * Refreshes the local thoughts and stories tables and then posts a notification. onReceive counts
 * the rows already in tbthought into maxSize. If Wi-Fi or mobile data is connected or connecting,
 * it starts Backgroundwork; otherwise it posts a failure notice. The task reads that count,
 * downloads and inserts new thoughts and stories, and saves the latest thought's date. Then, on
 * the main thread, it posts the saved thought text, briefly wakes the screen and signals the
 * home-screen widgets. The database handle, cursor and counters are fields shared by both steps,
 * so onReceive must finish counting before the task runs.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("Wakelock")
public class BroadCastForUpdatingThoughts extends BroadcastReceiver {
	KeyguardManager.KeyguardLock mKeyguardLock;
	NotificationManager mNotificationManager;
	private static final int SIMPLE_NOTFICATION_ID = 0;
	Notification notification;
	Notification notifyDetails;
	String NotificationText;
	Context context;
	SharedPreferences myPrefs,defaul;
	SharedPreferences.Editor ed;
	String thought_of_day;

	@SuppressLint("Wakelock")
public void onReceive(final Context ctx, Intent callingIntent) {
		
		myPrefs = ctx.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);	
	    defaul=PreferenceManager.getDefaultSharedPreferences(ctx);
	    // This fallback text becomes the body of the success notification when no thought has been
	    // saved yet.
	    thought_of_day = myPrefs.getString("today_thought", "Sairam !, Sai Baba's message has been received on your device. View it here.");
		context=ctx;
		
		// getExtras() returns null when the intent carries no extras, and the next call would then
		// throw outside the try below.
		Bundle extras = callingIntent.getExtras();
		extras.getString("notification");
		Log.i("Reciever called", "true");
		try
		 {
			 	Log.i("try run", "true");
			 	
			 	db = ctx.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY,null);
			 	cursor = db.rawQuery("select * from tbthought",null);
			 	// Rows are counted by stepping the cursor to its end. With 120 stored thoughts,
			 	// size and maxSize become 120, and that value is passed to
			 	// XMLfunctionsThoughts.getXML.
			 	cursor.moveToFirst();
			 	
			 	while (!cursor.isAfterLast()) {
							
							size++;
							cursor.moveToNext();
			 	}
			 	 maxSize = size;
			 	Log.i("maxSize","true"+size);
			 	ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				 // A CONNECTING state also counts as online, so the download may start while a
				 // link is still coming up.
				 if (
						 conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ||
						 conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
						 conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
						 conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING) {
					
					Log.i("connnection available for database", "true");
					
					
					Backgroundwork b;
					b = new Backgroundwork();
					
					// doInBackground runs off the main thread; onPostExecute then runs on the main
					// thread to post the notification.
					b.execute(""); 

				 }
				 
				 else {
					 
					 // Uses the same notification id, 0, as the success path, so this notice
					 // replaces any earlier one from this receiver.
					 mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
						
						final Notification notifyDetails = new Notification(
								R.drawable.launcher_icon,
								"Sai Vahini",
								System.currentTimeMillis());
						final CharSequence contentTitle = "Sai Vahini";

						final CharSequence contentText = "Failed to Update latest thoughts and stories due to internet connection problem.";

						final Intent notifyIntent = new Intent(
								Intent.ACTION_VIEW, null, ctx,
								Main_Fragment.class);
						final PendingIntent pintent = PendingIntent.getActivity(
								ctx, 0, notifyIntent,
								PendingIntent.FLAG_CANCEL_CURRENT);
						notifyDetails.setLatestEventInfo(ctx, contentTitle,
								contentText, pintent);
						
						Log.i("notifyDetails called2", "true");
						
						notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;
						notifyDetails.sound=(Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.notification_sound));
						mNotificationManager.notify(SIMPLE_NOTFICATION_ID,notifyDetails);
						// ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. Releasing at
						// once means nothing stays held afterwards.
						PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
						PowerManager.WakeLock wl = pm.newWakeLock(
						PowerManager.FULL_WAKE_LOCK |
						PowerManager.ACQUIRE_CAUSES_WAKEUP,
						"BroadCastForUpdatingThoughts.class");
						wl.acquire();
						wl.release();
				}
		 }
		catch(Exception e)
		{
			// Any failure, whether in the database, the cursor or the connectivity lookups, is
			// only printed, and no notification is posted.
			e.printStackTrace();
		}
		 
		
	
    } 
	
	/**
	 * These fields carry state from onReceive into Backgroundwork. size starts at 0 and is reused
	 * for the story count after being reset.
	 */
	int maxSize,maxSize1;
	SQLiteDatabase db;
	int size = 0;
	Cursor cursor;
	String xml1;
	Document doc1;
	int size_end_use=0;
	ContentValues cv;
	NodeList nodes1;
	
	
	class Backgroundwork extends AsyncTask {
		
		protected Object doInBackground(Object... args0) {
			
			
			// CREATE_IF_NECESSARY and OPEN_READWRITE are separate flag bits, so adding them gives
			// the same value as OR-ing them.
			db = context.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY + SQLiteDatabase.OPEN_READWRITE,null);
			Log.i("database created", "true");
			String xml = XMLfunctionsThoughts.getXML(maxSize);
			Log.i("String xml", "" + xml);
			System.out.println("String xml" + xml);
			Document doc = XMLfunctionsThoughts.XMLfromString(xml);
			Log.i("Document doc","" + doc);
			int numResults = XMLfunctionsThoughts.numResults(doc);
			
			// A response with no results inserts nothing, and the work moves straight on to
			// stories.
			if ((numResults <= 0)) {
				System.out.println("numResults <= 0");  
			} else {
				
				NodeList nodes = doc.getElementsByTagName("item");
				// One ContentValues is reused; each item overwrites the same four keys, so every
				// insert carries only the current item's values.
				cv = new ContentValues();
				for ( int i = 0; i < nodes.getLength(); i++) {
					
					Element e = (Element) nodes.item(i);
					cv.put("volno",XMLfunctionsThoughts.getValue(e,"volno"));
					cv.put("thoughtNo",XMLfunctionsThoughts.getValue(e,"thoughtNo"));
					cv.put("date",XMLfunctionsThoughts.getValue(e, "date"));
					cv.put("voiceOfGod",XMLfunctionsThoughts.getValue(e, "voiceOfGod"));
					db.insert("tbthought", null, cv);
					Log.i("thought value inserted", "in database");
					
				}
			}
			db = context.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY + SQLiteDatabase.OPEN_READWRITE,null);
			cursor = db.rawQuery("select * from tbstory", null);
			cursor.moveToFirst();
			// Resetting size keeps the thought count out of the story count. With 120 thoughts and
			// 30 stories, maxSize1 is 30, not 150.
			size = 0;
			while (!cursor.isAfterLast()) 
			{
						
						size++;
						cursor.moveToNext();
			}
			maxSize1 = size;
			xml1 = XMLfunctionsStories.getXML(maxSize1);
			
			doc1 = XMLfunctionsStories.XMLfromString(xml1);
			
			int numResults1 = XMLfunctionsStories.numResults(doc1);
			
			if ((numResults1 <= 0)) {
				
				System.out.println("numResults <= 0");  
			} else {
				
				nodes1 = doc1.getElementsByTagName("item");
				cv = new ContentValues();
				for (int i = 0; i < nodes1.getLength(); i++) 
				{
					Element e= (Element) nodes1.item(i);
					
					// The XML tag names differ from the column names: StoryNO goes into storyno,
					// and storypath goes into story.
					cv.put("storyno", XMLfunctionsStories.getValue(e,"StoryNO"));
					cv.put("week", XMLfunctionsStories.getValue(e,"Week"));
					cv.put("year", XMLfunctionsStories.getValue(e,"Year"));
					cv.put("subject", XMLfunctionsStories.getValue(e, "subject"));
					cv.put("story", XMLfunctionsStories.getValue(e, "storypath"));
					
					
					db.insert("tbstory", null, cv);
					Log.i("thought value inserted", "in database");
					
					
				}
			}
			// size_end_use recounts tbthought, now including the rows inserted above.
			try
			{	db = context.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY + SQLiteDatabase.OPEN_READWRITE,null);
				cursor = db.rawQuery("select * from tbthought", null);
				cursor.moveToFirst();
				
				while (!cursor.isAfterLast()) 
				{
							
							size_end_use++;
							cursor.moveToNext();
				}
				
			}
			catch(Exception e)
			{
			}
			try
			{
				// the latest thought is the row whose id equals the row count
				cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID="+size_end_use,null);
				cursor.moveToFirst();
				// Column index 3 of that row is saved as current_date in the default preferences.
				// If no row has that id, moveToFirst leaves the cursor unpositioned, getString
				// throws, and the stored date is left unchanged.
				String temp_date=cursor.getString(3).toString();
				
				ed=defaul.edit();
				ed.putString("current_date", temp_date);
				ed.commit();
				Log.i("dateoftheday", ""+temp_date);
				
				
			}
			catch(Exception e)
			{
			}
			
			
			
			return null;
			
			
			
    	}
     /**
      * Runs after every doInBackground, so the notification is posted even when nothing new was
      * inserted. Its text is the thought read at the start of onReceive, before the download.
      */
     protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			System.out.println("222222222");
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
    		final Notification notifyDetails = new Notification(
					R.drawable.launcher_icon, "Sai Vahini",
					System.currentTimeMillis());
			// OR-ing keeps any flags already set while adding auto-cancel, so tapping the
			// notification clears it.
			notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
			final CharSequence contentTitle = "Sai Vahini";

			final CharSequence contentText = thought_of_day;

			final Intent notifyIntent = new Intent(Intent.ACTION_VIEW,
					null, context, Main_Fragment.class);
			final PendingIntent pintent = PendingIntent.getActivity(context,
					0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notifyDetails.setLatestEventInfo(context, contentTitle,
					contentText, pintent);
			
			Log.i("notifyDetails called", "true");
			
			notifyDetails.sound=(Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.notification_sound));
			mNotificationManager.notify(SIMPLE_NOTFICATION_ID,
					notifyDetails);
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(
			PowerManager.FULL_WAKE_LOCK |
			PowerManager.ACQUIRE_CAUSES_WAKEUP,
			"BroadCastForUpdatingThoughts.class");
			wl.acquire();
			wl.release();
			// Each placed StackWidgetProvider widget gets its own WIDGET_UPDATE_ACTION broadcast
			// carrying its id; with no widgets placed, none is sent.
			for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, StackWidgetProvider.class)))
				context.sendBroadcast(new Intent(WidgetUtils.WIDGET_UPDATE_ACTION).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
			// The broadcast is addressed explicitly to SpecialNotificationService rather than to
			// an action.
			context.sendBroadcast(new Intent(context, SpecialNotificationService.class));
		}
	}
	
}
