/*
 * Reads the subscribed flag from preferences supplied by the caller; a missing key counts as not
 * subscribed. Writers use the SUBSCRIBED key, as SupportDevTest does.
 */
package settings;

import android.content.SharedPreferences;

/**
 * The subscription state kept in the app's preferences.
 */
public class SubscriptionPrefs {
	public static final String SUBSCRIBED = "subscribed";

	public static boolean isSubscribed(SharedPreferences preferences) {
		return preferences.getBoolean(SUBSCRIBED, false);
	}
}
