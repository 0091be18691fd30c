/*
 * Runs a second collection widget whose rows come from StackWidgetStoryService, and picks a wider
 * layout once the stored screen width reaches 720. Each onReceive reads that width from Global
 * before calling super.onReceive, which is what dispatches onUpdate, so the layout choice sees the
 * current value. Item clicks come back as TOAST_ACTION_2 broadcasts and open MainFragment_2 with
 * the clicked item's EXTRA_ITEM.
 */
package competent.sai.vahini;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

public class StackWidgetStoryProvider extends AppWidgetProvider {


    public static final String TOAST_ACTION = "competent.sai.vahini.TOAST_ACTION";
    public static final String TOAST_ACTION_2 = "competent.sai.vahini.TOAST_ACTION_2";

    public static final String EXTRA_ITEM = "competent.sai.vahini.EXTRA_ITEM";
    SQLiteDatabase db;
    Calendar c1;
    Global global;
    /**
     * Set only in onReceive. A fresh provider instance starts it at 0.
     */
    int width1;
    RemoteViews rv;
    Cursor cursor;
    int height1;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        for (int i = 0; i < appWidgetIds.length; ++i) {
            Intent intent = new Intent(context, StackWidgetStoryService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            // width1 is set in onReceive just before super.onReceive dispatches to here. A width
            // of 720 selects widget_story2_layout and 719 selects widget_story_layout. A value
            // still at 0 uses the narrow layout.
            if(width1>=720){
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_story2_layout);
                Log.i("width grater","than 720");
            }else{
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_story_layout);
                Log.i("width less","than 720");
            }

            rv.setRemoteAdapter(appWidgetIds[i], R.id.stackWidgetView, intent);


            // The explicit class sends template clicks to this provider, and TOAST_ACTION_2 tells
            // them apart in onReceive.
            Intent toastIntent = new Intent(context, StackWidgetStoryProvider.class);
            toastIntent.setAction(StackWidgetStoryProvider.TOAST_ACTION_2);
            toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0,
                    toastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.stackWidgetView, toastPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        c1 = Calendar.getInstance();
        global = (Global) context.getApplicationContext();
        db = context.openOrCreateDatabase("database",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);

        // Every other action skips this block and goes on to the width refresh and the superclass
        // dispatch.
        if (intent.getAction().equals(TOAST_ACTION_2)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            Intent i = new Intent(context, MainFragment_2.class);
            // id_size is the clicked item's EXTRA_ITEM, or 1 when the broadcast carries none.
            i.putExtra("id_size", intent.getIntExtra(EXTRA_ITEM,1));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }


        // Must come before super.onReceive, because that call is where onUpdate reads width1 to
        // choose the layout.
        width1=global.getWidth();
        Log.i("width ---",""+width1);
        db.close();
        super.onReceive(context, intent);
    }

}
