/*
 * Stand-in for GCMBroadcastReceiver of the Google Cloud Messaging client library (gcm.jar,
 * com.google.android.gcm). Plain stand-in written for this project: the manifest names it for
 * the push intents (com.google.android.c2dm.intent.RECEIVE and .REGISTRATION); it passes each
 * one on to the app's service <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String packageName = context.getPackageName();
		Intent service = new Intent(intent);
		service.setClassName(packageName, packageName + ".GCMIntentService");
		context.startService(service);
	}
}
