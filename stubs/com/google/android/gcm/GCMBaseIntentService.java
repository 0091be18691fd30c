/*
 * Stand-in for GCMBaseIntentService of the Google Cloud Messaging client library (gcm.jar,
 * com.google.android.gcm). Plain stand-in written for this project: an IntentService that
 * sorts the push intents it is started with into the app's callbacks:
 *   REGISTRATION with "registration_id" -> onRegistered, with "unregistered" -> onUnregistered,
 *   with "error" -> onRecoverableError (SERVICE_NOT_AVAILABLE) or onError;
 *   RECEIVE -> onMessage, or onDeletedMessages when "message_type" is "deleted_messages".
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService {

	private static final String TAG = "GCMBaseIntentService";

	/** The sender ids name who may push to the app; the stand-in accepts every message. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** Called when the server deleted pending messages; total is how many. */
	protected void onDeletedMessages(Context context, int total) {
	}

	/** Called for an error worth retrying; returning true asks for a retry. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	/** Public so a test can hand the service an intent and see the callbacks run. */
	@Override
	public final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			handleRegistration(context, intent);
		} else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
			String type = intent.getStringExtra(GCMRegistrar.EXTRA_SPECIAL_MESSAGE);
			if (GCMRegistrar.VALUE_DELETED_MESSAGES.equals(type)) {
				int total = 0;
				String deleted = intent.getStringExtra(GCMRegistrar.EXTRA_TOTAL_DELETED);
				if (deleted != null) {
					try {
						total = Integer.parseInt(deleted);
					} catch (NumberFormatException e) {
						Log.w(TAG, "Bad total_deleted: " + deleted);
					}
				}
				onDeletedMessages(context, total);
			} else {
				onMessage(context, intent);
			}
		} else {
			Log.w(TAG, "Ignored intent with action " + action);
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
		String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
		String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
		if (regId != null) {
			GCMRegistrar.setRegistrationId(context, regId);
			onRegistered(context, regId);
		} else if (unregistered != null) {
			String old = GCMRegistrar.clearRegistrationId(context);
			onUnregistered(context, old);
		} else if (error != null) {
			if (GCMRegistrar.ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
				onRecoverableError(context, error);
			} else {
				onError(context, error);
			}
		}
	}
}
