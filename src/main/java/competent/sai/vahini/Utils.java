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
		activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
}
