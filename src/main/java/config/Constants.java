/*
 * App-wide constants: the feedback endpoint, which the feedback.api.url system property can
 * override; the key sent as the x-api-key header; and the app id used to build store links.
 */
package config;

/**
 * App-wide settings. The feedback API's address is read from the system property
 * "feedback.api.url" and defaults to the stand-in server on this machine (see stubs/).
 */
public class Constants {
	public static final String API_URL = System.getProperty("feedback.api.url", "http://localhost:8642/feedback");
	public static final String API_KEY = "patch-feedback-key";
	public static final String APP_LINK_ID = "com.mimevan.patch";
}
