/*
 * Receives push registration and message callbacks from the GCM client library and turns each
 * incoming message into a status-bar notification. On registration the ID is saved in the
 * "SavedPassword" preferences and then handed to ServerUtilitiesManual.register. On a message, the
 * "price" extra goes both to CommonUtilities.displayMessage and to generateNotification.
 * generateNotification rewrites the text through static fields that every call overwrites, then
 * posts it under one fixed notification ID.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";
 
    /**
     * Handing SENDER_ID to the base class ties registration to that sender.
     */
    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }
    SharedPreferences prefference;
	public String messageToPost;
	public String dateToPost;
	public String name;
	public String hometownName;
	public String languagesKnown;
	public String gender;
	public String email;
	public String birthday;
	public String religion;
	public String interseted_in;
	public String locationName;
	String GCMcalled = "";
	static String middle;
	static final int ACTIVATION_REQUEST = 47;
	static String replace;
	static String sub_1;
	static String link;
	String middle_1;
	static String sub_2;
	static String modified_link;
	String middle_2;
	static String sub_3;
	static String show_text;
	String actualString;
	public String regId;
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        
		// The ID is stored before the server call so it stays in the preferences even if that call
		// fails.
		prefference = getSharedPreferences("SavedPassword", MODE_PRIVATE);
		SharedPreferences.Editor edittor = prefference.edit();
		
		edittor.putString("RegID", registrationId);
		// commit() writes synchronously, so the value is on disk before register runs.
		edittor.commit();
		GCMcalled = prefference.getString("GcmCalledBy", "user");
		
			   Log.i("Manaully filled detail has send", "");
				System.out.print("Manaully filled detail has send");

		       regId = registrationId;
		    ServerUtilitiesManual.register(getBaseContext(),  regId);
    }
 
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        ServerUtilitiesManual.unregister(context, registrationId);
    }
 
    
    @Override
    @SuppressLint("NewApi")
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        // The message text arrives under the "price" extra key, and the same string feeds both the
        // display call and the notification.
        String message = intent.getExtras().getString("price");
 
        CommonUtilities.displayMessage(context, message);
        // notifies user
        Log.i(TAG, "Received message" + message);
		 generateNotification(context, message);
    }
 
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        
    }
 
    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
       
    }
 
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        
        // The base class decides whether the library retries, so this only adds logging.
        return super.onRecoverableError(context, errorId);
    }
 
    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message)
    {
    	int s=0, l=0;
    	int s_o=0, l_o=0;
    	// The branch runs only when there are at least two '#' characters. With zero or one, both
    	// indexes are equal, and the whole message is used with '&' removed.
    	if(message.indexOf("#") < message.lastIndexOf("#"))
    	{
		// the link is enclosed in '#', its display text in '*'
		s = message.indexOf("#");
		l = message.lastIndexOf("#");
		
		s_o = message.indexOf("*");
		l_o = message.lastIndexOf("*");
		if(s_o == l_o) // no '*' pair: the link is its own display text
		{
			s_o = s;
			l_o = l;
		}
		
		Log.i("Indexes", "s" + s + "l" +l);
		
		link = message.substring(s+1, l);
		if(link.startsWith("http"))
		{
			modified_link=link; 
		}
		else if(link.startsWith("https"))
		{
			modified_link=link;
		}
		else if(link.startsWith("www"))
		{
			modified_link="http://"+link;
			Log.i("modified_link", modified_link);
		}
		
		// Takes the text between the first and last '*', or between the '#' pair when the fallback
		// above applied.
		replace = message.substring(s_o+1 , l_o);
		
		sub_2 = message.substring(0, s);
		sub_3 = message.substring(l_o+1);
		middle =sub_2+replace+sub_3; 
		
		if((middle.contains("&")))
		{
			show_text= middle.replace("&", "");
		}
		else
		{
			show_text=middle;
		}
    	}
    	else
    	{
    		show_text=message.replace("&", "");
    		
    	}
		int icon = R.drawable.launcher_icon;
        long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Notification notification = new Notification(icon, show_text, when); 
        
        
        
        String title = context.getString(R.string.app_name);
        
        Intent notificationIntent; 
        notificationIntent = new Intent(context ,RecievingBroadcast.class);
        // The extra holds the raw message, with its '#' and '*' markers, not show_text.
        notificationIntent .putExtra("message", message);
        
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
         
       
		// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and replaces its
		// extras, so a tap delivers the newest message.
		PendingIntent intent =PendingIntent.getActivity(context, 0,  notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      
        notification.setLatestEventInfo(context, title, show_text, intent) ;
       // Makes the notification clear when  the user viewed it.
       notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Play default notification
       notification.defaults = 24;
        // Sound and vibration are OR-ed onto whatever defaults value was set just above.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        
       
        // Post a notification to be shown in the status bar.
         int notifyID = 1;
         
          // The ID is always 1, so each new message replaces the previous notification instead of
          // adding one.
          notificationManager.notify(notifyID, notification);
         
    }
 
}
