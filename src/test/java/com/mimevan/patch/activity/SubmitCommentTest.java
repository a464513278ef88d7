/*
 * Tests the SubmitComment screen, which takes an optional LIKE_STATUS extra and posts typed
 * feedback to the server run for this class. open builds the screen with or without the extra.
 * submit types the text and taps submit, then checks that the screen finished with a toast and
 * returns the newly stored item.
 */
package com.mimevan.patch.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class SubmitCommentTest {

	@ClassRule
	public static final FeedbackServer server = new FeedbackServer();

	static SubmitComment open(String likeStatus) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitComment.class);
		// Null leaves the extra out entirely rather than storing a null value.
		if (likeStatus != null) {
			intent.putExtra("LIKE_STATUS", likeStatus);
		}
		return Robolectric.buildActivity(SubmitComment.class, intent).setup().get();
	}

	static JSONObject submit(SubmitComment screen, String text) throws Exception {
		// Counted before the tap so itemAfter finds the item this submission adds.
		int before = FeedbackServer.items().length();
		((EditText) screen.findViewById(ResourceIds.FEEDBACK_INPUT)).setText(text);
		screen.findViewById(ResourceIds.SUBMIT_BUTTON).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("Your feedback has been submitted", ShadowToast.getTextOfLatestToast());
		return FeedbackServer.itemAfter(before);
	}

	@Test
	public void emptyTextAsksForFeedback() {
		SubmitComment screen = open(null);
		assertEquals(screen.getString(ResourceIds.FEEDBACK_TITLE),
				((TextView) screen.findViewById(ResourceIds.TITLE_TEXT)).getText().toString());
		screen.findViewById(ResourceIds.SUBMIT_BUTTON).performClick();
		assertEquals("Type your feedback", ShadowToast.getTextOfLatestToast());
		// Empty text keeps the screen open, so nothing is posted.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void textIsPostedWithLikeStatus() throws Exception {
		JSONObject item = submit(open("LIKE"), "Works well");
		assertEquals("Works well", item.getString("Desc"));
		assertEquals("LIKE", item.getString("likeStatus"));
		assertEquals("Patch:1.0", item.getString("appDetails"));
		// Unlike a report, a comment carries no appUrl field.
		assertFalse(item.has("appUrl"));
	}

	@Test
	public void likeStatusIsLeftOutWithoutExtra() throws Exception {
		// Without the extra, the item has no likeStatus key at all, rather than an empty one.
		assertFalse(submit(open(null), "No status").has("likeStatus"));
	}
}
