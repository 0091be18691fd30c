package competent.sai.vahini;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends text out through the system's share chooser.
 */
public class Utils {

	/**
	 * The plain-text send intent that the share chooser offers to the installed applications.
	 */
	public static Intent getShareApplication() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		return intent;
	}

	public static void Share(Intent shareIntent, String text, Activity activity) {
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(shareIntent, "Share via");
		// The social network's post screen comes first among the chooser's entries.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { new Intent(activity, MyGreatActivity.class).putExtra("facebook_msg", text) });
		activity.startActivity(chooser);
	}
}
