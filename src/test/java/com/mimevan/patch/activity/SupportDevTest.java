/*
 * Tests the SupportDev purchase screen under Robolectric, where no store is reachable. The billing
 * client never becomes ready, so each purchase button ends in the failure toast. A second test
 * sets the subscribed preference first, then checks the thank-you message, the empty title and the
 * invisible purchase_o button.
 */
package com.mimevan.patch.activity;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimevan.patch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import billing.BillingProvider;
import settings.SubscriptionPrefs;

@RunWith(RobolectricTestRunner.class)
public class SupportDevTest {
	/**
	 * The exact toast text expected after any purchase attempt that fails.
	 */
	static final String FAILED = "Transaction failed. Update the Google Play App to the latest version.";

	static String text(SupportDev screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Clears earlier toasts so the check sees only the one this click raised. Idling lets any work
	 * posted by the click show it.
	 */
	static void assertPurchaseFails(SupportDev screen, int button) {
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchasesReachBillingAndFailWithoutStore() {
		SupportDev screen = Robolectric.buildActivity(SupportDev.class).setup().get();
		assertEquals(screen.getString(R.string.devpledge_text1), text(screen, R.id.supportdev_title));
		// getManager is non-null only because the application's onCreate built it; with no store,
		// the client stays not ready.
		assertFalse(BillingProvider.getManager().getBillingClient().isReady());
		assertPurchaseFails(screen, R.id.purchase_o);
		assertPurchaseFails(screen, R.id.purchase_s);
		screen.findViewById(R.id.devpledge_close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void subscribedShowsThanksAndHidesSubscribe() {
		// Written with commit before the screen is built, so its creation sees the subscribed
		// flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
				.putBoolean(SubscriptionPrefs.SUBSCRIBED, true).commit();
		SupportDev screen = Robolectric.buildActivity(SupportDev.class).setup().get();
		assertEquals(screen.getString(R.string.devpledge_text4), text(screen, R.id.supportdev_message));
		assertEquals("", text(screen, R.id.supportdev_title));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.purchase_o).getVisibility());
		// The other purchase button is still present and still fails the same way.
		assertPurchaseFails(screen, R.id.purchase_s);
	}
}
