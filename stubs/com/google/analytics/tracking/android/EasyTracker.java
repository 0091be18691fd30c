/*
 * Stand-in for EasyTracker of the Google Analytics client library for Android (v2/v3 style,
 * package com.google.analytics.tracking.android). Plain stand-in written for this project:
 * the analytics service is not part of these builds, so the screen start/stop reports are
 * accepted and dropped (no network, no storage).
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static EasyTracker instance;

	private EasyTracker() {
	}

	/** One tracker for the whole process, as the library hands out. */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/** Would report that the activity's screen became visible; does nothing here. */
	public void activityStart(Activity activity) {
	}

	/** Would report that the activity's screen went away; does nothing here. */
	public void activityStop(Activity activity) {
	}
}
