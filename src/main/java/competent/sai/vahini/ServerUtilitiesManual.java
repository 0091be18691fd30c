package competent.sai.vahini;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the app's server (CommonUtilities.SERVER_URL) about the device's push registration id.
 * Register: POST SERVER_URL with the form field regId=<id>.
 * Unregister: POST SERVER_URL?action=unregister with the same form field regId=<id>.
 */
public final class ServerUtilitiesManual {

	private static final String TAG = "ServerUtilitiesManual";

	static void register(Context context, String regId) {
		boolean done = post(CommonUtilities.SERVER_URL, regId);
		Log.i(TAG, "register " + regId + " on server: " + done);
	}

	static void unregister(Context context, String regId) {
		boolean done = post(CommonUtilities.SERVER_URL + "?action=unregister", regId);
		Log.i(TAG, "unregister " + regId + " on server: " + done);
	}

	/**
	 * Posts regId as a form field; true when the server answers 200.
	 */
	private static boolean post(String address, String regId) {
		HttpURLConnection connection = null;
		try {
			byte[] body = ("regId=" + URLEncoder.encode(regId == null ? "" : regId, "UTF-8"))
					.getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Log.i(TAG, "server not reached: " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
