/*
 * Stand-in for Util of the Facebook Android SDK (old com.facebook.android API).
 * Plain stand-in written for this project, with no network: openUrl answers graph requests
 * from an in-memory graph held here:
 *   friends - the signed-in user's friends (id -> name), a few invented ones by default;
 *   posts   - every post made, as "path: message" (e.g. "1002/feed: text"), in order.
 * Both are public so tests can set the friends and read what was posted.
 */
package com.facebook.android;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Util {

	/** The signed-in user of the stand-in. */
	static final String ME_ID = "100000";
	static final String ME_NAME = "Test User";

	/** Friends of the signed-in user, id -> name, in list order. */
	public static final Map<String, String> friends =
			Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** Posts made, "path: message", oldest first. */
	public static final List<String> posts =
			Collections.synchronizedList(new ArrayList<String>());

	static {
		friends.put("100101", "Asha Verma");
		friends.put("100102", "Bilal Khan");
		friends.put("100103", "Carla Mendes");
		friends.put("100104", "Dev Raman");
	}

	private Util() {
	}

	/**
	 * Answers a graph request (https://graph.facebook.com/<path>) as JSON text: "me", a
	 * friend's id, "me/friends" ({"data":[{"id","name"},...]}) and POST "<id>/feed" (records
	 * the post, answers {"id": ...}). Without an "access_token" parameter, or for an unknown
	 * path, the answer is an {"error": ...} body, as the service gives.
	 */
	public static String openUrl(String url, String method, Bundle params)
			throws MalformedURLException, IOException {
		URL u = new URL(url);
		if (!"graph.facebook.com".equals(u.getHost())) {
			throw new IOException("The stand-in has no network: " + url);
		}
		String path = u.getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (path.equals(ME_ID) || path.startsWith(ME_ID + "/")) {
			path = "me" + path.substring(ME_ID.length());
		}
		String token = params == null ? null : params.getString(Facebook.TOKEN);
		if (token == null || token.length() == 0) {
			return error("OAuthException", "An active access token must be used.");
		}
		try {
			if ("POST".equalsIgnoreCase(method)) {
				if (path.endsWith("/feed")) {
					String target = path.substring(0, path.length() - "/feed".length());
					if (!"me".equals(target) && !friends.containsKey(target)) {
						return error("GraphMethodException", "Unknown target " + target);
					}
					JSONObject answer = new JSONObject();
					answer.put("id", post(path, params.getString("message")));
					return answer.toString();
				}
				return error("GraphMethodException", "Unsupported post request.");
			}
			if ("me/friends".equals(path)) {
				JSONArray data = new JSONArray();
				synchronized (friends) {
					for (Map.Entry<String, String> friend : friends.entrySet()) {
						data.put(person(friend.getKey(), friend.getValue()));
					}
				}
				JSONObject answer = new JSONObject();
				answer.put("data", data);
				return answer.toString();
			}
			if ("me".equals(path)) {
				return person(ME_ID, ME_NAME).toString();
			}
			String name = friends.get(path);
			if (name != null) {
				return person(path, name).toString();
			}
			return error("GraphMethodException", "Unsupported get request.");
		} catch (JSONException e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * Parses an answer; an {"error": ...} body, or "false", throws FacebookError, and "true"
	 * becomes {"value": true}.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		if (response == null) {
			throw new JSONException("No response");
		}
		if (response.equals("false")) {
			throw new FacebookError("request failed");
		}
		if (response.equals("true")) {
			response = "{\"value\" : true}";
		}
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.optString("type") + ": " + error.optString("message"));
		}
		return json;
	}

	/** Records a post to path ("<id>/feed") and returns its new id. */
	static String post(String path, String message) {
		String target = path.substring(0, path.indexOf('/'));
		String owner = "me".equals(target) ? ME_ID : target;
		synchronized (posts) {
			posts.add(path + ": " + message);
			return owner + "_" + posts.size();
		}
	}

	private static JSONObject person(String id, String name) throws JSONException {
		JSONObject person = new JSONObject();
		person.put("id", id);
		person.put("name", name);
		return person;
	}

	private static String error(String type, String message) {
		try {
			JSONObject body = new JSONObject();
			body.put("type", type);
			body.put("message", message);
			JSONObject answer = new JSONObject();
			answer.put("error", body);
			return answer.toString();
		} catch (JSONException e) {
			return "false";
		}
	}
}
