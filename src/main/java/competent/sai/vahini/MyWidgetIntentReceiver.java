/*
 * Receives a broadcast and passes it on by starting StackWidgetService with the app widget id the
 * broadcast carried.
 */
package competent.sai.vahini;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

public class MyWidgetIntentReceiver extends BroadcastReceiver
{
	  Cursor cursor;
		SQLiteDatabase db;
	    int    size = 0;
	    int size_2,size_3;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		AppWidgetManager.getInstance(context);
		Toast.makeText(context, "In My widfet", Toast.LENGTH_SHORT);
		
                  
           Log.i("MyWidgetIntentReceiver","MyWidgetIntentReceiver");
           Intent in = new Intent(context, StackWidgetService.class);
           
           // getIntExtra returns 1 when the broadcast has no widget id, so in that case the
           // service is started for id 1.
           in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
              context.startService(in); 
            
             
	}
}
