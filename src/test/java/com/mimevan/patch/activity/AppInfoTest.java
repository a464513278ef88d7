/*
 * Robolectric tests of the AppInfo screen: its version text, the feedback mail intent it starts,
 * its back button, and how its action button behaves before and after activation.
 * MenuTest.activate writes the activation flag to shared preferences. The second test therefore
 * builds a fresh AppInfo after activating, to see the screen as activated.
 */
package com.mimevan.patch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import config.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

	@Test
	public void showsVersionAndOpensFeedbackMail() {
		AppInfo appInfo = Robolectric.buildActivity(AppInfo.class).setup().get();
		// The expected text is the app name and version, two newlines, then the description
		// string.
		assertEquals("Patch Version : 1.0\n\n" + appInfo.getString(ResourceIds.APP_DESCRIPTION),
				((TextView) appInfo.findViewById(ResourceIds.VERSION_TEXT)).getText().toString());
		appInfo.findViewById(ResourceIds.FEEDBACK_BUTTON).performClick();
		Intent mail = shadowOf(appInfo).getNextStartedActivity();
		assertEquals("mailto:feedback@mimevan.com", mail.getDataString());
		// The tag here is a dash, matching the subject that composeFeedbackEmail builds.
		assertEquals("Patch Feedback -", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		appInfo.findViewById(ResourceIds.BACK_BUTTON).performClick();
		assertTrue(appInfo.isFinishing());
	}

	@Test
	public void actionButtonShowsPromptUntilActivated() {
		AppInfo appInfo = Robolectric.buildActivity(AppInfo.class).setup().get();
		appInfo.findViewById(ResourceIds.ACTION_BUTTON).performClick();
		// Preferences start empty, so the app is not activated and the tap shows the ad dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		MenuTest.activate();
		// A new screen is built so that its creation sees the flag written just before.
		appInfo = Robolectric.buildActivity(AppInfo.class).setup().get();
		assertEquals(View.INVISIBLE, appInfo.findViewById(ResourceIds.ACTION_BUTTON).getVisibility());
		assertEquals("", ((TextView) appInfo.findViewById(ResourceIds.MESSAGE_TEXT)).getText().toString());
	}
}
