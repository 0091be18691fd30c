/*
 * Runs a home-screen collection widget. onUpdate binds each widget's stack view to
 * StackWidgetService and installs a broadcast template that sends item clicks back to this
 * provider as TOAST_ACTION. onReceive opens the app database for the length of each broadcast. It
 * then either launches an activity for a clicked item or, on WidgetUtils.WIDGET_UPDATE_ACTION,
 * tells the widget manager that the stack's data changed. super.onReceive runs last, so the
 * standard update, enable and delete callbacks run after this handling, when the database is
 * already closed.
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
import android.widget.RemoteViews;

import java.util.Calendar;

public class StackWidgetProvider extends AppWidgetProvider {


    public static final String TOAST_ACTION = "competent.sai.vahini.TOAST_ACTION";
    public static final String EXTRA_ITEM = "competent.sai.vahini.EXTRA_ITEM";
    /**
     * Each onReceive sets these again. db is closed before super.onReceive, so none of the
     * dispatched callbacks can use it.
     */
    SQLiteDatabase db;
    Calendar c1;
    Global global;
    Cursor cursor;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // One pass per widget id, and each pass builds its own RemoteViews from widget_layout.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            Intent intent = new Intent(context, StackWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Storing the intent's own URI as its data makes the service intent differ for each
            // widget id, because extras alone don't make intents distinct when the system compares
            // them.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // The rows of the stack view come from the factory that StackWidgetService returns for
            // this intent.
            rv.setRemoteAdapter(appWidgetIds[i], R.id.stackWidgetView, intent);

            // Individual items of a collection cannot set up their own pending intents;
            // the collection sets up a pending intent template, and the individual items
            // set a fillInIntent to give each item its own behavior.
            Intent toastIntent = new Intent(context, StackWidgetProvider.class);
            toastIntent.setAction(StackWidgetProvider.TOAST_ACTION);
            toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // Request code 0 with the same target and action gives every pass the same
            // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras each time.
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
        // In the story-count branch this Calendar is replaced by global.getCalender_2() before it
        // is read.
        c1 = Calendar.getInstance();
        global = (Global) context.getApplicationContext();
        // Opened on every broadcast and closed once handling ends, before the superclass dispatch.
        db = context.openOrCreateDatabase("database",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);

        // getAction() must be non-null here. Click broadcasts built from the template carry
        // TOAST_ACTION.
        if (intent.getAction().equals(TOAST_ACTION)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // A "call" value of "thought" opens Main_Fragment with the item's EXTRA_ITEM, or 1 if
            // that extra is absent. Any other value, or none, opens MainFragment_2.
            String action=intent.getStringExtra("call");
            if("thought".equalsIgnoreCase(action)){
                Intent i = new Intent(context, Main_Fragment.class);
                i.putExtra("id_size", intent.getIntExtra(EXTRA_ITEM,1));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else{
                c1=global.getCalender_2();
                int year=c1.get(Calendar.YEAR);
                // Looks up the week before the one in the shared calendar, so week 10 gives
                // WEEK='9' in the same year. The year isn't adjusted, so week 1 gives WEEK='0'.
                int week=c1.get(Calendar.WEEK_OF_YEAR)-1;

                cursor = db.rawQuery("SELECT * FROM TBSTORY WHERE WEEK='" + week + "'AND YEAR='" + year + "'", null);

                // Stays 0 when no TBSTORY row matches. Otherwise it takes the first column of the
                // first matching row.
                int size=0;
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    size=cursor.getInt(0);
                }
                cursor.close();

                Intent i = new Intent(context, MainFragment_2.class);
                i.putExtra("id_size", size);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }else if (intent.getAction().equals(WidgetUtils.WIDGET_UPDATE_ACTION)) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // Defaults to 1 when the extra is missing. notifyAppWidgetViewDataChanged makes the
            // factory behind this widget's stack reload its data.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
            mgr.notifyAppWidgetViewDataChanged(appWidgetId,	R.id.stackWidgetView);

        }
        db.close();

        // AppWidgetProvider's onReceive dispatches the system update, enable, disable and delete
        // broadcasts to the matching callbacks above.
        super.onReceive(context, intent);
    }

}
