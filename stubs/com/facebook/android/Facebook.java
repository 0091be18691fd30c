/*
 * Stand-in for the Facebook class of the Facebook Android SDK (old com.facebook.android API).
 * Plain stand-in written for this project, with no network: authorize() signs in at once with
 * a made-up token, and requests are answered by Util.openUrl from the stand-in's in-memory
 * graph (Util.friends, Util.posts).
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

public class Facebook {

	static final String GRAPH_BASE_URL = "https://graph.facebook.com/";
	static final String TOKEN = "access_token";
	static final String EXPIRES = "expires_in";
	/** Sessions handed out by authorize last this long. */
	private static final long SESSION_LENGTH_MS = 60L * 24 * 60 * 60 * 1000;

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		if (appId == null) {
			throw new IllegalArgumentException("An app id is needed");
		}
		this.appId = appId;
	}

	/** Signs in (no dialog in the stand-in) and reports the new session to the listener. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authorize(activity, permissions, 0, listener);
	}

	/**
	 * As above; activityCode picks single sign-on or the login dialog in the SDK, which makes
	 * no difference here.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		setAccessToken("standin-" + appId + "-" + UUID.randomUUID().toString());
		setAccessExpires(System.currentTimeMillis() + SESSION_LENGTH_MS);
		Bundle values = new Bundle();
		values.putString(TOKEN, accessToken);
		values.putString(EXPIRES, String.valueOf(SESSION_LENGTH_MS / 1000));
		listener.onComplete(values);
	}

	/** The SDK finishes a single sign-on here; the stand-in has nothing pending. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** A token that has not expired (an expiry of 0 never expires). */
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** GET on a graph path, e.g. "me" or a friend's id; answers JSON text. */
	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/** A graph request with parameters; "POST" to "<id>/feed" posts a message. */
	public String request(String graphPath, Bundle params, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		params.putString("format", "json");
		if (isSessionValid()) {
			params.putString(TOKEN, getAccessToken());
		}
		return Util.openUrl(GRAPH_BASE_URL + graphPath, httpMethod, params);
	}

	/**
	 * The SDK shows a web dialog. The stand-in answers at once: the "feed" dialog posts
	 * parameters "message" to the feed of parameters "to" (or "me") and completes with the
	 * post id; other dialogs, or no session, end in onError.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!"feed".equals(action)) {
			listener.onError(new DialogError("No dialog " + action + " in the stand-in"));
			return;
		}
		if (!isSessionValid()) {
			listener.onError(new DialogError("Not signed in"));
			return;
		}
		String to = parameters.getString("to");
		String target = (to == null || to.length() == 0) ? "me" : to;
		Bundle values = new Bundle();
		values.putString("post_id", Util.post(target + "/feed", parameters.getString("message")));
		listener.onComplete(values);
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
