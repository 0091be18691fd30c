/*
 * On each broadcast received, builds today's date, looks up a row for it in tbnoti and, if one is
 * found, posts a notification whose text is that row's second column. The notification opens
 * Main_Fragment with the extra showFirst set to "yes".
 */
package competent.sai.vahini;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

public class SpecialNotificationService extends BroadcastReceiver {
	NotificationManager mNotificationManager;
	SQLiteDatabase db;
	Cursor cursor;
	String sysDate;
	String nTitle;
	Notification notifyDetails;
	Intent notifyIntent;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		int tempdate = Calendar.getInstance().get(Calendar.MONTH) + 1;
		
		// There is no zero padding: day 5 of month 3 gives "5/3/" followed by the year, so only
		// tbnoti dates stored in that unpadded form match.
		sysDate = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
				+ "/" + tempdate + "/"+ Calendar.getInstance().get(Calendar.YEAR));
		try {
			db = context.openOrCreateDatabase("database",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);

			cursor = db.rawQuery("select * from tbnoti where date='"+sysDate+"';", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				nTitle = cursor.getString(1);
			}

		} catch (Exception e1) {
			
			// A failed open or query means no notification is posted.
			nTitle = null;
		}
		
		if ( nTitle!=null){


        //Show appropriate title and message
		 mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // Gets a new Notification object instance.
	        notifyDetails = new Notification(R.drawable.launcher_icon,
	                "Sunrays Notifications Activated", System.currentTimeMillis());
	        
	        CharSequence contentTitle = "Sunrays";
	        notifyIntent = new Intent(Intent.ACTION_VIEW, null, context , Main_Fragment.class);
	        notifyIntent.putExtra("showFirst", "yes");
	        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the new
	        // extras are the ones delivered.
	        PendingIntent intentP = PendingIntent.getActivity(context, 0, notifyIntent,
	        		PendingIntent.FLAG_CANCEL_CURRENT);
	        
	        // Displays new notification.	
	        notifyDetails.setLatestEventInfo(context, contentTitle, nTitle, intentP);	
	        // Id 0 makes each new notification replace the previous one instead of stacking.
	        mNotificationManager.notify(0, notifyDetails);
		}
		
	}
}
