/*
 * Shows an alert dialog whose only button closes it. When the dialog is dismissed in any way, the
 * activity that showed it receives RESULT if it implements Callbacks.ResultListener; otherwise
 * nothing is passed back.
 */
package prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import callback.Callbacks;

/**
 * An ad prompt. Stand-in for an ad network: it shows a plain dialog, and when the user closes it
 * the screen that showed it, if it is a Callbacks.ResultListener, gets the network's result "ggl".
 */
public class AdPrompt {
	public static final String RESULT = "ggl";

	public void show(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("Advertisement")
				.setPositiveButton("Close", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Dismissal runs this whether it came from the button, a back press or a
						// cancel, so the result is delivered once per dismissal. MenuTest relies
						// on one entry per tap.
						if (activity instanceof Callbacks.ResultListener) {
							((Callbacks.ResultListener) activity).onResult(RESULT);
						}
					}
				})
				.show();
	}
}
