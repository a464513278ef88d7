/*
 * Tests the Report screen against a feedback server started once for the class. The spinner offers
 * a placeholder, No Light and Other, and the submit label follows the choice. With no choice,
 * submit only shows a toast. No Light posts a REPORT item with app and device details, while Other
 * opens a feedback email instead.
 */
package com.mimevan.patch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.Button;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import config.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	/**
	 * Built per test instance, so each test starts with the spinner at position 0.
	 */
	Report report = Robolectric.buildActivity(Report.class).setup().get();
	Spinner spinner = report.findViewById(ResourceIds.RESPONSE_SPINNER);
	Button submit = report.findViewById(ResourceIds.SUBMIT_BUTTON);

	/**
	 * One server process serves all tests here. Its items accumulate, so each posting test
	 * compares against a count taken first.
	 */
	@ClassRule
	public static final FeedbackServer server = new FeedbackServer();

	void choose(int position) {
		spinner.setSelection(position);
		// Selection callbacks are posted to the main looper; idling runs them before the
		// assertions.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void spinnerOffersResponsesAndLabelFollowsChoice() {
		assertEquals(3, spinner.getCount());
		assertEquals("--Select response--", spinner.getItemAtPosition(0));
		assertEquals("No Light", spinner.getItemAtPosition(1));
		choose(2);
		assertEquals("Other - Specify", spinner.getSelectedItem());
		assertEquals("Specify", submit.getText().toString());
		choose(1);
		assertEquals("Send", submit.getText().toString());
	}

	@Test
	public void submitWithoutChoiceAsksToSelect() {
		// Lets the initial selection callback for position 0 run before the tap.
		ShadowLooper.idleMainLooper();
		submit.performClick();
		assertEquals("Click on Select", ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());
	}

	@Test
	public void noLightIsPostedToTheApi() throws Exception {
		int before = FeedbackServer.items().length();
		choose(1);
		submit.performClick();
		// The screen finishes and shows its toast at once; the stored item is waited for
		// separately.
		assertTrue(report.isFinishing());
		assertEquals("Your report has been submitted", ShadowToast.getTextOfLatestToast());
		JSONObject item = FeedbackServer.itemAfter(before);
		assertEquals("No Light", item.getString("Desc"));
		assertEquals("REPORT", item.getString("likeStatus"));
		// The app name and version, joined by a colon.
		assertEquals("Patch:1.0", item.getString("appDetails"));
		assertEquals("https://play.google.com/store/apps/details?id=com.mimevan.patch", item.getString("appUrl"));
		assertEquals(Build.MODEL, item.getString("model"));
		// The SDK level is stored as a string, not a number.
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), item.getString("sdkVersion"));
	}

	@Test
	public void otherOpensMailAndBackCloses() {
		choose(2);
		submit.performClick();
		Intent mail = shadowOf(report).getNextStartedActivity();
		assertEquals("Patch Feedback REPORT-Other", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Other keeps the screen open while the mail app is used.
		assertFalse(report.isFinishing());
		report.findViewById(ResourceIds.BACK_BUTTON).performClick();
		assertTrue(report.isFinishing());
	}
}
