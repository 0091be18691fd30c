/*
 * Stand-in for GCMRegistrar of the Google Cloud Messaging client library (gcm.jar,
 * com.google.android.gcm). Plain stand-in written for this project: the push service cannot
 * be reached from these builds, so register() acts as the service would and hands the app a
 * made-up registration id through the app's GCMIntentService (REGISTRATION intent with the
 * extra "registration_id"). The id and the registered-on-server flag live in a private
 * SharedPreferences file of this stand-in.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	/** Private preferences file of this stand-in. */
	static final String PREFERENCES = "com.google.android.gcm.standin";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_SPECIAL_MESSAGE = "message_type";
	static final String VALUE_DELETED_MESSAGES = "deleted_messages";
	static final String EXTRA_TOTAL_DELETED = "total_deleted";
	static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private GCMRegistrar() {
	}

	/** The library refuses devices without the push service; every device passes here. */
	public static void checkDevice(Context context) {
	}

	/**
	 * Checks that the app's manifest declares the push receiver. Throws IllegalStateException
	 * only when the receiver list can be read and the receiver is not in it.
	 */
	public static void checkManifest(Context context) {
		String receiverName = GCMBroadcastReceiver.class.getName();
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "Could not read the manifest of " + context.getPackageName());
			return;
		}
		if (info == null || info.receivers == null) {
			Log.w(TAG, "No receivers readable; cannot check for " + receiverName);
			return;
		}
		for (ActivityInfo receiver : info.receivers) {
			if (receiverName.equals(receiver.name)) {
				return;
			}
		}
		throw new IllegalStateException("No receiver " + receiverName + " declared in the manifest");
	}

	/** The stored registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Registers with the (stand-in) push service: a new id is made up, stored, and handed to
	 * the app's GCMIntentService in a REGISTRATION intent, so that its onRegistered runs.
	 */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No sender ids");
		}
		String regId = "APA91-standin-" + UUID.randomUUID().toString();
		setRegistrationId(context, regId);
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		String packageName = context.getPackageName();
		intent.setClassName(packageName, packageName + ".GCMIntentService");
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/** Stores a new id; a new id is not yet known to the app's server. */
	static void setRegistrationId(Context context, String regId) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (!regId.equals(prefs(context).getString(PROPERTY_REG_ID, ""))) {
			editor.putBoolean(PROPERTY_ON_SERVER, false);
		}
		editor.putString(PROPERTY_REG_ID, regId);
		editor.commit();
	}

	/** Forgets the id and returns the one that was stored. */
	static String clearRegistrationId(Context context) {
		String old = getRegistrationId(context);
		prefs(context).edit().remove(PROPERTY_REG_ID).putBoolean(PROPERTY_ON_SERVER, false).commit();
		return old;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
