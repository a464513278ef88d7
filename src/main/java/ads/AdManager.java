/*
 * Holds one shared ad prompt in a static field. AppUtils.checkPrompt calls prepare when getPrompt
 * returns null, and screens read the prompt through getPrompt.
 */
package ads;

import prompt.AdPrompt;

/**
 * Keeps the ad prompt that is ready to show. No ad network is used: preparing a prompt makes a
 * stand-in AdPrompt at once.
 */
public class AdManager {
	/**
	 * Static, so one prompt serves every screen. prepare replaces it, and nothing here sets it
	 * back to null.
	 */
	private static AdPrompt ready;

	/**
	 * The prompt that is ready, or null.
	 */
	public static AdPrompt getPrompt() {
		return ready;
	}

	/**
	 * Makes the next prompt ready.
	 */
	public static void prepare() {
		ready = new AdPrompt();
	}
}
