/*
 * Holds the GCM constants (log tag, registration server URL and sender id) and a helper that
 * broadcasts a message under DISPLAY_MESSAGE_ACTION.
 */
package competent.sai.vahini;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class CommonUtilities {

	static final String TAG = "Pask GCM";
	static final String SERVER_URL = "http://gcm.example/gcm_saivahini/register.php";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String DISPLAY_MESSAGE_ACTION = "competent.thegroove.GCMService.DISPLAY_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// The text travels in the "message" extra to any receiver registered for that action.
		context.sendBroadcast(intent);
		Log.i("mm", "@@@2 message"+message);
	}
}
