/*
 * Checks when the home screen asks for a rating and what each answer does. One HomeActivity
 * controller is set up, then cycled through pause, stop, restart and resume to count extra starts.
 * The prompt count is taken relative to the dialogs already shown when the test began. Each button
 * is checked for its effect on later starts, on any started activity, and on an AppiraterResolver
 * handed to AppirateUtils.appiraterDialog.
 */
package com.ls.gamesupport.apprater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import com.ls.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppirateTest {

	/**
	 * JUnit builds a new test instance for each test, so each test drives a fresh home controller.
	 */
	private final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class);

	private int shownBefore;

	@Before
	public void setUp() {
		// Shown dialogs are recorded across the run, so counts are made against the number already
		// there at this point.
		shownBefore = ShadowDialog.getShownDialogs().size();
	}

	/** Starts the home screen again theStarts times; returns how many prompts have been shown in all. */
	private int restart(int theStarts) {
		for (int i = 0; i < theStarts; i++) {
			home.pause().stop().restart().resume();
		}
		// The result is a running total since the test began, not the count for this call alone.
		return ShadowDialog.getShownDialogs().size() - shownBefore;
	}

	/** Starts home up to the prompt and picks theButton. */
	private void choose(int theButton) {
		home.setup();
		// setup is the first start and four restarts make the fifth, at which the prompt shows.
		restart(4);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("If you enjoy playing Memory, would you mind taking a moment to rate it? Thanks for your support!",
				shadowOf(prompt).getMessage().toString());
		prompt.getButton(theButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptsAtFifthStartAndLaterCountsOver() {
		home.setup();
		// Starts two to four show nothing; the fifth shows the first prompt.
		assertEquals(0, restart(3));
		assertEquals(1, restart(1));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button closes the prompt and the count starts over. Four more starts add
		// nothing, and the one after them raises the total to 2.
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, prompt.isShowing());
		assertEquals(1, restart(4));
		assertEquals(2, restart(1));
	}

	@Test
	public void promptsOnceDaysHavePassed() {
		home.setup();
		// Backdating the stored first start time by three days makes the very next start prompt,
		// after only two starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppirateUtils.PREFERENCES, Context.MODE_PRIVATE)
				.edit().putLong(AppirateUtils.FIRST_START_TIME, System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS)
				.commit();
		assertEquals(1, restart(1));
	}

	@Test
	public void rateOpensMarketPageAndNeverAsksAgain() {
		choose(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ls.memory", market.getDataString());
		// Ten more starts leave the total at one: once rated, the prompt never comes back.
		assertEquals(1, restart(10));
	}

	@Test
	public void neverOpensNothingAndNeverAsksAgain() {
		choose(AlertDialog.BUTTON_NEGATIVE);
		// Choosing never starts no activity, and, as below, no later prompt follows.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(1, restart(10));
	}

	@Test
	public void eachChoiceTellsTheResolver() {
		final StringBuilder calls = new StringBuilder();
		AppiraterResolver resolver = new AppiraterResolver() {
			public void processRate() { calls.append("rate "); }
			public void processRemindMe() { calls.append("later "); }
			public void processNever() { calls.append("never"); }
		};
		HomeActivity activity = home.setup().get();
		// Opens the dialog once per button. Idling after each click lets its handler run before
		// the next dialog is opened.
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
			AppirateUtils.appiraterDialog(activity, resolver);
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("rate later never", calls.toString());
	}
}
