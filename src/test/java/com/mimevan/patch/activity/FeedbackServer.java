/*
 * JUnit class rule that starts the python3 feedback server process on the port of
 * Constants.API_URL, passing the API key. It waits until the server answers and destroys the
 * process after the class. Tests take the item count before acting, then call itemAfter with that
 * count, which polls until the list grows past it.
 */
package com.mimevan.patch.activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import config.Constants;

/** Runs the stand-in feedback API of stubs/ where Constants.API_URL points, and reads back what it holds. */
final class FeedbackServer extends ExternalResource {
	private Process process;

	@Override
	protected void before() throws Exception {
		// getPort is -1 when the URL names no port, so API_URL has to include one explicitly.
		String port = String.valueOf(new URL(Constants.API_URL).getPort());
		process = new ProcessBuilder("python3", "stubs/feedback_server.py", port, Constants.API_KEY).inheritIO().start();
		// Polls every 100 ms, treating an IOException as not listening yet. After the attempt
		// numbered 50, which makes 51 tries or about five seconds, the exception is rethrown and
		// the class fails.
		for (int attempt = 0; ; attempt++) {
			try {
				items();
				return;
			} catch (IOException notYet) {
				if (attempt == 50) throw notYet;
				Thread.sleep(100);
			}
		}
	}

	@Override
	protected void after() {
		process.destroy();
	}

	static JSONArray items() throws Exception {
		// A GET on the Feedback table with the same key header. itemAfter relies on new items
		// being appended at the end of the returned Items array.
		HttpURLConnection connection = (HttpURLConnection) new URL(Constants.API_URL + "?TableName=Feedback").openConnection();
		connection.setRequestProperty("x-api-key", Constants.API_KEY);
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("Items");
		}
	}

	/** Waits for the item that follows the given number of items and returns it. */
	static JSONObject itemAfter(int count) throws Exception {
		// Waits at most 100 times 100 ms. If nothing new arrives, getJSONObject(count) throws
		// JSONException and the test fails.
		for (int attempt = 0; attempt < 100 && items().length() <= count; attempt++) {
			Thread.sleep(100);
		}
		return items().getJSONObject(count);
	}
}
