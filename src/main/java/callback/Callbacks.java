/*
 * Holds the listener interface through which AdPrompt hands a result string back to the activity
 * that showed it.
 */
package callback;

/**
 * Callbacks that screens implement to receive results from the parts they start.
 */
public class Callbacks {

	/**
	 * Receives the result of a prompt when it closes.
	 */
	public interface ResultListener {
		void onResult(String result);
	}
}
