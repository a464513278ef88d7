/*
 * Static helpers, plus one instance method, shared by the screens. Activation is a boolean in the
 * private AppPreferences file. checkPrompt reads that flag and asks AdManager for a prompt only
 * when the app is not activated and no prompt is ready yet. sendRequest opens an HTTP connection,
 * writes one UTF-8 JSON body, returns the status code and disconnects on every path.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ads.AdManager;

/**
 * Helpers the screens share: activation state, intent resolution, event log, prompt check and
 * posting to the feedback API.
 */
public class AppUtils {
	/**
	 * Key read by checkActivated. MenuTest.activate sets it to true to mark the app activated.
	 */
	public static final String ACTIVATED = "activated";

	/**
	 * The activation flag from the given preferences; false until it is set.
	 */
	public static boolean checkActivated(SharedPreferences preferences) {
		return preferences.getBoolean(ACTIVATED, false);
	}

	/**
	 * The activity that answers the intent, or null when none does.
	 */
	public ResolveInfo resolveIntent(Context context, Intent intent) {
		// Flags 0 resolves without MATCH_DEFAULT_ONLY, so any matching activity counts.
		return context.getPackageManager().resolveActivity(intent, 0);
	}

	public static void logEvent(Activity activity, String event) {
		// Logs under the AppEvent tag, prefixed with the activity's simple class name; for example
		// "Menu: EXIT_APP", which MenuTest reads back by its ending.
		Log.i("AppEvent", activity.getClass().getSimpleName() + ": " + event);
	}

	/**
	 * While the app is not activated, makes sure an ad prompt is ready.
	 */
	public static void checkPrompt(Activity activity) {
		// Both conditions must hold, so an existing prompt is kept rather than rebuilt, and an
		// activated app never gets one from here.
		if (!checkActivated(activity.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)) && AdManager.getPrompt() == null) {
			AdManager.prepare();
		}
	}

	/**
	 * POSTs the JSON body to the URL with the API key and returns the HTTP status. A timeout of 0
	 * waits without limit.
	 */
	public static int sendRequest(String url, String body, String apiKey, int timeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The same value, in milliseconds, bounds both connecting and waiting for the reply.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("x-api-key", apiKey);
			// Enables a request body; getOutputStream then opens the connection and sends the
			// POST.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			// Waits for the reply. An error status such as 500 is returned as a number rather than
			// thrown.
			return connection.getResponseCode();
		} finally {
			// Runs both after a returned status and after an IOException from any step above.
			connection.disconnect();
		}
	}
}
