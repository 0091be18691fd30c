/*
 * Splash activity that, after a 1.5 s delay, runs an AsyncTask to make sure the bundled database
 * exists. When the date saved in preferences differs from today's, the task also pulls new
 * thoughts and stories into the database, registers with GCM and saves a new date. The task counts
 * existing rows, passes those counts to the XML helper classes and inserts each returned item. It
 * then stores the date from the last tbthought row under current_date in the default preferences.
 * onCreate also hands the screen width to Global, and when doInBackground returns, onPostExecute
 * dismisses the progress dialog and replaces this activity with Main_Fragment.
 */
package competent.sai.vahini;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FrontPage extends Activity {
    SQLiteDatabase db;
    /**
     * width1 and height1 hold the screen size; sizeT, sizeS and size_end_use are row counts filled
     * by Updations, starting from 0.
     */
    int width1, height1,sizeT,size_end_use;
    DataBaseHelper myDbHelper;
    Cursor cursor;
    String date, date_2,regId;
    SharedPreferences.Editor ed;
    SharedPreferences defaul;
    Global global;
    int sizeS;//for story size
    LinearLayout splashScreen;
    ProgressDialog pd;

    public void onCreate(Bundle bk_st) {
        super.onCreate(bk_st);
        setContentView(R.layout.activity_main);
        defaul = PreferenceManager.getDefaultSharedPreferences(this);
        // current_date holds the date string saved by the last online update; on a fresh install
        // the default is compared instead.
        date_2 = defaul.getString("current_date", "01/1/2001");
        global = (Global) getApplicationContext();

        //progressDialog
        pd = new ProgressDialog(FrontPage.this);
        splashScreen = (LinearLayout) findViewById(R.id.splashScreen);

        // The Thread object is only used as a Runnable and is never started. The handler runs its
        // run() on the main thread after 1500 ms, which is where AsyncTask.execute has to be
        // called.
        final Handler handler = new Handler();
        Thread timer = new Thread() {
            public void run() {
                Updations updations = (Updations) new Updations().execute("");
            }
        };
        handler.postDelayed(timer, 1500);

        // Display.getSize exists from API 13, hence the version split; older versions use the
        // deprecated getWidth and getHeight.
        if (android.os.Build.VERSION.SDK_INT > 12) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width1 = size.x;
            height1 = size.y;

            System.out.println("width:-" + width1);
            Log.i("width", "" + width1);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            width1 = display.getWidth();  // deprecated
            height1 = display.getHeight();  // deprecated

            System.out.println("width:-" + width1);
            Log.i("width", "" + width1);
        }
        // Only the width is handed to Global; height1 stays in this activity.
        global.setWidth(width1);
    }


    public void showBlackScreen() {
        splashScreen.setBackgroundColor(Color.parseColor("#000000"));
    }

    /**
     * Called from onPostExecute; finish removes the splash screen, so Back from the next screen
     * does not return here.
     */
    public void finishFrontpage() {
        startActivity(new Intent(getApplicationContext(), Main_Fragment.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After the default back handling, the home screen is started in a new, cleared task and this
     * activity finishes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
        finish();
    }

    class Updations extends AsyncTask {
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showBlackScreen();
                // pd was created in onCreate, so this check passes and the plain dialog is
                // replaced by one showing the loading message, which touching outside does not
                // dismiss.
                if (pd != null) {
                    pd = ProgressDialog.show(FrontPage.this, "", "Loading data....");
                    pd.setCanceledOnTouchOutside(false);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        protected Object doInBackground(Object... params) {
            //creating a databases
            try {
                // A failure to create the database stops the task with an Error instead of going
                // on without data; an SQLException from opening it is rethrown out of
                // doInBackground.
                myDbHelper = new DataBaseHelper(getApplicationContext());
                myDbHelper.createDataBase();

            } catch (IOException ioe) {

                throw new Error("Unable to create database");

            }
            try {
                myDbHelper.openDataBase();

            } catch (SQLException sqle) {
                throw sqle;

            }
            //read from preference and decide to update
            try {
                //opening the database
                //counting from tbthought
                db = openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
                // sizeT counts tbthought rows by walking the cursor, and this count is what the
                // thoughts request below is given.
                cursor = db.rawQuery("select * from tbthought", null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            sizeT++;
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.i("line", "111111" + sizeT);
            //calculating current date
            Calendar now = Calendar.getInstance();
            int dayd = now.get(Calendar.DATE);
            int month = now.get(Calendar.MONTH);
            int year = now.get(Calendar.YEAR);
            System.out.println("Day :" + dayd + "/" + (month + 1) + "/" + year);
            // Only the day is zero-padded. Calendar months start at 0, so 1 is added and the month
            // stays unpadded: the 5th day of the third month becomes "05/3/" followed by the year.
            // The comparison below only matches a saved string in this exact form.
            if (dayd <= 9) {
                date = "0".concat(dayd + "/" + (month + 1) + "/" + year);
            } else {
                date = dayd + "/" + (month + 1) + "/" + year;

            }
            //reading date from sharedpreferences

            Log.i("Stored date", defaul.getString("current_date", "01/1/2001") + "$$" + date);

            // Equal strings, ignoring case and surrounding spaces, skip all network work and the
            // date save, so the task then only makes sure the database exists.
            if (date.trim().equalsIgnoreCase(date_2.trim())) {
                Log.i("Webservice not called", "false");
                //do nothing let the children sleep
            } else {
                Log.i("Webservice called", "true");
                //check for network
                try {
                    ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Wi-Fi or mobile that is connected or still connecting counts as online. Any
                    // exception in this block makes the task return at once, so current_date is
                    // not updated and the next launch tries again.
                    if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING || conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)//network check
                    {
                        //Check For Thought updation
                        try {
                            //reading from database after opening the database
                            Log.i("line", "" + sizeT);
                            //call to webservice
                            String url = XMLfunctionsThoughts.getXML(sizeT);
                            Document doc = XMLfunctionsThoughts.XMLfromString(url);
                            int num_max = XMLfunctionsThoughts.numResults(doc);
                            //inserting into the database
                            NodeList nodes = doc.getElementsByTagName("item");
                            // One ContentValues is reused; each item puts the same four keys,
                            // overwriting the previous item's values before its insert.
                            ContentValues cv = new ContentValues();
                            for (int i = 0; i < nodes.getLength(); i++) {
                                Element e = (Element) nodes.item(i);
                                cv.put("volno", XMLfunctionsThoughts.getValue(e, "volno"));
                                cv.put("thoughtNo", XMLfunctionsThoughts.getValue(e, "thoughtNo"));
                                cv.put("date", XMLfunctionsThoughts.getValue(e, "date"));
                                cv.put("voiceOfGod", XMLfunctionsThoughts.getValue(e, "voiceOfGod"));
                                db.insert("tbthought", null, cv);
                                Log.i("line", "3333");

                            }
                        } catch (Exception ex) {
                        }
                        //For Story Updation
                        try {
                            //opening the database
                            db = openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
                            cursor = db.rawQuery("select * from tbstory", null);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    while (!cursor.isAfterLast()) {
                                        sizeS++;
                                        cursor.moveToNext();
                                    }
                                }
                                cursor.close();
                            }
                            Log.i("line", "44444");
                            // sizeS is the current tbstory row count passed to the stories
                            // request. A result count of zero or less only shows a toast, posted
                            // through runOnUiThread because this runs on a background thread; the
                            // loop still inserts whatever items the document holds.
                            String url = XMLfunctionsStories.getXML(sizeS);
                            Document doc = XMLfunctionsStories.XMLfromString(url);
                            int num_max = XMLfunctionsStories.numResults(doc);
                            if (num_max <= 0) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(FrontPage.this.getApplicationContext(), "Already up to date!", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            //inserting into the database
                            NodeList nodes = doc.getElementsByTagName("item");
                            ContentValues cv = new ContentValues();
                            for (int i = 0; i < nodes.getLength(); i++) {
                                Element e = (Element) nodes.item(i);
                                cv.put("storyno", XMLfunctionsStories.getValue(e, "StoryNO"));
                                cv.put("week", XMLfunctionsStories.getValue(e, "Week"));
                                cv.put("year", XMLfunctionsStories.getValue(e, "Year"));
                                cv.put("subject", XMLfunctionsStories.getValue(e, "subject"));
                                cv.put("story", XMLfunctionsStories.getValue(e, "storypath"));
                                db.insert("tbstory", null, cv);

                            }
                            // This recount adds to sizeT without resetting it, and the total is
                            // only logged.
                            cursor = db.rawQuery("select * from tbthought", null);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    while (!cursor.isAfterLast()) {
                                        sizeT++;
                                        cursor.moveToNext();
                                    }
                                }
                                cursor.close();
                            }
                            Log.i("line", "22222" + sizeT);
                        } catch (Exception ex) {
                        }
                        //GCM Check
                        GCMRegistrar.checkDevice(getBaseContext());
                        GCMRegistrar.checkManifest(getBaseContext());
                        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                                "competent.thegroove.GCMService.DISPLAY_MESSAGE"));// Get  GCM registration id
                        regId = GCMRegistrar.getRegistrationId(getBaseContext());
                        Log.i("regId", "" + regId);
                        if (regId.equals("")) {
                            GCMRegistrar.register(getBaseContext(), CommonUtilities.SENDER_ID);
                        } else {

                            GCMRegistrar.isRegisteredOnServer(getBaseContext());
                        }
                    }
                } catch (Exception ex) {
                    return null;
                }
                //put the latest date, read from the last row of tbthought
                try {

                    db = openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
                    cursor = db.rawQuery("select * from tbthought", null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {

                                // size_end_use ends up as the tbthought row count, including the
                                // rows inserted during this run.
                                size_end_use++;
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                }
                //reading from db

                try {
                    String temp_date = "";
                    // The row whose _ID equals the row count is taken as the last row, which holds
                    // when ids run from 1 without gaps. Column 3 of that row is saved as
                    // current_date; if no such row exists, an empty string is saved.
                    cursor = db.rawQuery("SELECT * FROM TBTHOUGHT WHERE _ID=" + size_end_use, null);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            temp_date = cursor.getString(3).toString();
                        }
                        cursor.close();
                    }

                    ed = defaul.edit();
                    ed.putString("current_date", temp_date);
                    ed.commit();
                    Log.i("dateoftheday", temp_date + "");
                } catch (Exception ex) {

                }

            }
            return null;
        }

        /**
         * Runs on the main thread once doInBackground returns, including after the early null
         * return, and moves on to Main_Fragment.
         */
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.i("OnPost", "execute");
                finishFrontpage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //BroadCastReciever
        private final BroadcastReceiver mHandleMessageReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {

                            String newMessage = intent.getExtras().getString("message");
                            // Waking up mobile if it is sleeping
                            WakeLocker.acquire(context);
                            // Showing received message
                            Toast.makeText(context, "New Message: " + newMessage, Toast.LENGTH_LONG).show();
                            // Releasing wake lock
                            WakeLocker.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };


    }

}
