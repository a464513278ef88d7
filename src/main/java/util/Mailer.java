/*
 * Builds SENDTO intents with mailto URIs for two fixed addresses and starts them from the given
 * activity. Both public methods go through compose and differ only in address and subject.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import config.ResourceIds;

/**
 * Opens emails to the app's addresses in the user's mail app.
 */
public class Mailer {
	static final String FEEDBACK_ADDRESS = "feedback@mimevan.com";
	static final String CONTACT_ADDRESS = "contact@mimevan.com";

	/**
	 * Opens an email to the feedback address; the subject carries the app name and the tag.
	 */
	public void composeFeedbackEmail(Activity activity, String tag) {
		// The subject is the app name, the word Feedback and the tag. For example, tag "-" gives
		// "<app name> Feedback -", which AppInfoTest expects.
		compose(activity, FEEDBACK_ADDRESS, activity.getString(ResourceIds.APP_NAME) + " Feedback " + tag);
	}

	public void sendEmail(Activity activity) {
		compose(activity, CONTACT_ADDRESS, activity.getString(ResourceIds.APP_NAME));
	}

	private void compose(Activity activity, String address, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// startActivity throws ActivityNotFoundException when no app handles mailto.
		activity.startActivity(intent);
	}
}
