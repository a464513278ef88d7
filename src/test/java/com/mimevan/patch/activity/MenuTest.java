/*
 * Robolectric tests of the Menu screen. The launcher intent leads to Menu, and its items start the
 * AppInfo and share screens by implicit action. Upgrade shows the ad prompt, whose result comes
 * back to the menu, and activation hides upgrade. The class also holds helpers other tests reuse:
 * activate writes the activation flag, and tapAndResolve taps a view and returns the class that
 * the started intent resolves to.
 */
package com.mimevan.patch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import config.ResourceIds;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * commit writes synchronously, so a screen built right after this call reads the flag as true.
	 */
	static void activate() {
		RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
				.putBoolean(AppUtils.ACTIVATED, true).commit();
	}

	/** Taps the view and returns the screen that the intent it starts resolves to. */
	static String tapAndResolve(Activity activity, int viewId, String action) {
		activity.findViewById(viewId).performClick();
		// Takes the next intent started for a result; .intent keeps only the intent part.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(action, started.getAction());
		// Resolution uses the manifest's intent filters, so this returns the class declared for
		// that action.
		return activity.getPackageManager().resolveActivity(started, 0).activityInfo.name;
	}

	@Test
	public void launcherStartsMenu() throws Exception {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		// Uses the manifest's launcher entry, so the test checks which activity actually opens
		// first.
		Intent launch = packageManager.getLaunchIntentForPackage("com.mimevan.patch");
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity menu = Robolectric.buildActivity(screen, launch).setup().get();
		assertTrue(menu instanceof Menu);
		// Preferences are fresh, so the app is not activated and upgrade is visible.
		assertEquals(View.VISIBLE, menu.findViewById(ResourceIds.UPGRADE_ITEM).getVisibility());
	}

	@Test
	public void appInfoAndShareOpenTheirScreens() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		assertEquals(AppInfo.class.getName(), tapAndResolve(menu, ResourceIds.APP_INFO_ITEM, "com.mimevan.patch.activity.APPINFO"));
		assertEquals(AppLinks.class.getName(), tapAndResolve(menu, ResourceIds.SHARE_ITEM, "com.mimevan.patch.activity.SHARE"));
	}

	/** The menu, recording the results that it is handed. */
	public static class RecordingMenu extends Menu {
		/**
		 * Gains one entry per prompt dismissal.
		 */
		List<String> results = new ArrayList<>();

		@Override
		public void onResult(String result) {
			results.add(result);
			// Passes the result on so Menu's own handling still runs.
			super.onResult(result);
		}
	}

	@Test
	public void upgradeShowsPromptThatHandsItsResultBack() {
		RecordingMenu menu = Robolectric.buildActivity(RecordingMenu.class).setup().get();
		// Two rounds check that a second tap again shows a prompt and adds its result again, so
		// the list holds one, then two, copies of AdPrompt.RESULT.
		for (int tap = 1; tap <= 2; tap++) {
			menu.findViewById(ResourceIds.UPGRADE_ITEM).performClick();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(prompt.isShowing());
			prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The dismiss listener runs through the main looper, so the looper is idled before the
			// dialog state and results are checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(prompt.isShowing());
			assertEquals(Collections.nCopies(tap, "ggl"), menu.results);
			// Clears the latest-dialog record so the next round finds its own new dialog.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void upgradeIsInvisibleOnceActivated() {
		activate();
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		View upgrade = menu.findViewById(ResourceIds.UPGRADE_ITEM);
		// performClick still fires on an invisible view, so the test also checks that no dialog
		// appears.
		assertEquals(View.INVISIBLE, upgrade.getVisibility());
		upgrade.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitLogsEventAndBackCloses() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(ResourceIds.EXIT_BUTTON).performClick();
		assertTrue(menu.isFinishing());
		// logEvent prefixes the activity name, so the first AppEvent entry is checked only by its
		// ending.
		assertTrue(ShadowLog.getLogsForTag("AppEvent").get(0).msg.endsWith("EXIT_APP"));
		// A second menu is built because the first is already finishing.
		Menu other = Robolectric.buildActivity(Menu.class).setup().get();
		other.findViewById(ResourceIds.BACK_BUTTON).performClick();
		assertTrue(other.isFinishing());
	}
}
