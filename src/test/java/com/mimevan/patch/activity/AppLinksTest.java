/*
 * Tests the AppLinks screen. Contact starts a mail intent, share wraps a plain-text send intent in
 * a chooser, and report starts the Report screen through an implicit action before back closes the
 * screen.
 */
package com.mimevan.patch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {
	/**
	 * JUnit creates a new test instance per method, so each test gets its own freshly set-up
	 * activity.
	 */
	AppLinks links = Robolectric.buildActivity(AppLinks.class).setup().get();

	@Test
	public void contactOpensMail() {
		links.findViewById(ResourceIds.CONTACT_BUTTON).performClick();
		assertEquals("mailto:contact@mimevan.com", shadowOf(links).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareOffersChooserWithLink() {
		links.findViewById(ResourceIds.SHARE_BUTTON).performClick();
		Intent chooser = shadowOf(links).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the actual send intent as its EXTRA_INTENT. Its text is a fixed
		// prefix followed by the link LinkBuilder builds for the app id.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("Patch", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Try this app: https://play.google.com/store/apps/details?id=com.mimevan.patch",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reportOpensReportScreenAndBackCloses() {
		// tapAndResolve checks the action, then resolves it through the manifest to the activity
		// class that handles it.
		assertEquals(Report.class.getName(), MenuTest.tapAndResolve(links, ResourceIds.REPORT_BUTTON, "com.mimevan.patch.activity.REPORT"));
		links.findViewById(ResourceIds.BACK_BUTTON).performClick();
		assertTrue(links.isFinishing());
	}
}
