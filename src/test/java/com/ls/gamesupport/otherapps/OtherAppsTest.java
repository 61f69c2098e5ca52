/*
 * Checks the catalog of other apps. With WebServiceStub running, the More Games button on home
 * opens OtherAppsActivity, which fills its tabs and lists from threads of its own. Because of
 * those threads, await sleeps and idles the main looper until a condition holds. shownApps then
 * waits for each row's icon to replace the noicon drawable and joins the row titles with
 * semicolons. Without the service, the screen shows a connection error, and its OK button finishes
 * the screen.
 */
package com.ls.gamesupport.otherapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ls.HomeActivity;
import com.ls.host.WebServiceStub;
import com.ls.memory.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

	@Before
	public void setUp() {
		// Hour-long media keeps the looping home music from piling up completions during the
		// waits.
		ShadowMediaPlayer.setMediaInfoProvider(theSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/** Idles the main looper until theCondition holds (the loading tasks run on real threads). */
	private static void await(BooleanSupplier theCondition) throws InterruptedException {
		// 250 rounds of 20 ms cap the wait at about five seconds; the assert after the loop fails
		// the test if the condition never held.
		for (int i = 0; i < 250 && !theCondition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(theCondition.getAsBoolean());
	}

	/** Waits for the icons of theList and returns its rows' names. */
	private static String shownApps(OtherAppsActivity theActivity, int theList) throws InterruptedException {
		ListView list = theActivity.findViewById(theList);
		// Every adapter row must be laid out as a child before the rows are read.
		await(() -> list.getChildCount() == list.getCount());
		StringBuilder apps = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView icon = list.getChildAt(i).findViewById(R.id.icon_view);
			// Each icon starts as R.drawable.noicon and is waited on until another drawable
			// replaces it.
			await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.noicon);
			assertEquals(48, icon.getDrawable().getIntrinsicWidth());
			apps.append(((TextView) list.getChildAt(i).findViewById(R.id.title_view)).getText()).append(';');
		}
		return apps.toString();
	}

	@Test
	public void homeOpensTheCatalogInTabsAndATapOpensTheMarket() throws Exception {
		WebServiceStub.start();
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			View moreGames = home.findViewById(R.id.buttonMoreGames);
			// The first tap starts nothing. After 100 ms, a second tap starts OtherAppsActivity.
			moreGames.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertNull(shadowOf(home).getNextStartedActivity());
			moreGames.performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(OtherAppsActivity.class.getName(), intent.getComponent().getClassName());

			OtherAppsActivity apps = Robolectric.buildActivity(OtherAppsActivity.class, intent).setup().get();
			// the host's TabHost is Robolectric's shadow: it records the tabs, the layout's lists show them
			ShadowTabHost tabs = shadowOf(apps.getTabHost());
			await(() -> tabs.getSpecByTag("paid") != null);
			// Once the paid tab exists, the first dialog shown is no longer showing.
			assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
			assertEquals(View.VISIBLE, apps.findViewById(android.R.id.tabs).getVisibility());
			// The related tab is the current tab at first, and the free tab's content is the
			// free_apps list.
			assertEquals("related", apps.getTabHost().getCurrentTabTag());
			assertEquals(R.id.free_apps, shadowOf(tabs.getSpecByTag("free")).getContentViewId());

			// Names come in list order, each followed by a semicolon, e.g. the related list has
			// two rows.
			assertEquals("Animal Puzzle;Counting Train;", shownApps(apps, R.id.related_apps));
			assertEquals("Color Book;Counting Train;", shownApps(apps, R.id.free_apps));
			assertEquals("Animal Puzzle;", shownApps(apps, R.id.paid_apps));

			ListView paid = apps.findViewById(R.id.paid_apps);
			// Tapping the paid row opens its market page by package id.
			paid.performItemClick(paid.getChildAt(0), 0, 0);
			Intent market = shadowOf(apps).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=com.example.animalpuzzle", market.getDataString());
		} finally {
			// Stopping in finally keeps the service from outliving a failed test.
			WebServiceStub.stop();
		}
	}

	@Test
	public void withoutTheServiceOkOfTheDialogClosesTheScreen() throws Exception {
		OtherAppsActivity apps = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
		// With no service started, loading fails, an alert appears, and no "related" tab is added.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Could not connect. Please try again later.", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(apps.getTabHost()).getSpecByTag("related"));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's positive button finishes the screen.
		assertTrue(apps.isFinishing());
	}
}
