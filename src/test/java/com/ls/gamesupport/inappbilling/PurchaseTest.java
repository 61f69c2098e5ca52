/*
 * Checks the full-version purchase with GameTestCase's helpers. BillingService answers every
 * purchase request as cancelled, so the app becomes full only where the test calls
 * ResponseHandler.purchaseResponse itself with PURCHASED. A recorded answer is seen through the
 * FULL_APPLICATION_FLAG key in the default shared preferences. SelectTrueActivity is played by
 * reading its private truePosition, and the BuyDialog result is handed back to the game with
 * receiveResult.
 */
package com.ls.gamesupport.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.ls.BuyDialog;
import com.ls.HomeActivity;
import com.ls.allgamesactivity.GameTestCase;
import com.ls.allgamesactivity.SelectTrueActivity;
import com.ls.gamesupport.ApplicationData;
import com.ls.memory.R;
import com.ls.view.StarBarView;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PurchaseTest extends GameTestCase {

	/** Whether a purchase answer for the full version has been recorded. */
	private static boolean answerRecorded() {
		// This checks that the key exists, not its value: a cancelled answer also records it, as
		// the tests below show.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.contains(ApplicationData.FULL_APPLICATION_FLAG);
	}

	private static int stars(SelectTrueActivity theGame) {
		return ((StarBarView) theGame.findViewById(R.id.starBar)).getStarsCount();
	}

	/** Taps the named item theLevels times, as a player solves levels. */
	private static void solve(SelectTrueActivity theGame, int theLevels) throws Exception {
		// Reading the private truePosition finds the right cell without matching names on screen.
		Field truePosition = SelectTrueActivity.class.getDeclaredField("truePosition");
		truePosition.setAccessible(true);
		GridView grid = theGame.findViewById(R.id.gridViewMathematics);
		for (int i = 0; i < theLevels; i++) {
			int position = truePosition.getInt(theGame);
			grid.performItemClick(grid.getChildAt(position), position, position);
			// 5000 ms covers the big star and the delay before the next level.
			idle(5000);
		}
	}

	/** Starts the game and waits out its tutorial. */
	private static SelectTrueActivity startGame() {
		SelectTrueActivity game = Robolectric.buildActivity(SelectTrueActivity.class).setup().get();
		// 30 seconds lets the tutorial run to its end before any tap.
		idle(30000);
		return game;
	}

	/** Solves the free levels, then answers the Buy dialog with theAnswer and hands its result back. */
	private static void answerBuyDialog(SelectTrueActivity theGame, Consumer<BuyDialog> theAnswer)
			throws Exception {
		solve(theGame, 4);
		// The game starts BuyDialog for a result; that result is handed back to the game by hand
		// further down.
		Intent started = shadowOf(theGame).getNextStartedActivityForResult().intent;
		assertEquals(BuyDialog.class.getName(), started.getComponent().getClassName());
		BuyDialog dialog = Robolectric.buildActivity(BuyDialog.class, started).setup().get();
		theAnswer.accept(dialog);
		// Whatever the answer, the dialog finishes itself.
		assertTrue(dialog.isFinishing());
		shadowOf(theGame).receiveResult(started, shadowOf(dialog).getResultCode(), null);
		idle(1000);
		// After any answer, the game starts over at level one with no stars.
		assertEquals(0, stars(theGame));
	}

	@Test
	public void homeBuyButtonSendsRequestOnDoubleTapAndStaysUnpaid() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle(1000);
		View buy = home.findViewById(R.id.buttonBuyFull);
		// A first tap records nothing; only the second sends a request. Idling lets
		// BillingService's posted cancelled answer reach ResponseHandler, so the flag gets
		// recorded while the app stays unpaid and the button stays visible.
		buy.performClick();
		idle(100);
		assertFalse(answerRecorded());
		buy.performClick();
		idle(100);
		assertTrue(answerRecorded());
		assertFalse(ApplicationData.isFullVersion(home));
		assertEquals(View.VISIBLE, buy.getVisibility());
	}

	@Test
	public void buyDialogPastFreeLevelsStartsAgainAtLevelOne() throws Exception {
		SelectTrueActivity game = startGame();
		// The three calls run on one game, each after four more free levels. Neither "no" nor back
		// records an answer; a double tap on Buy does, and that purchase ends cancelled.
		answerBuyDialog(game, dialog -> dialog.findViewById(R.id.buttonNoBuy).performClick());
		answerBuyDialog(game, dialog -> dialog.onBackPressed());
		assertFalse(answerRecorded());
		answerBuyDialog(game, dialog -> {
			dialog.findViewById(R.id.buttonBuy).performClick();
			dialog.findViewById(R.id.buttonBuy).performClick();
		});
		assertTrue(answerRecorded());
		assertFalse(ApplicationData.isFullVersion(game));
	}

	@Test
	public void purchasedStateMakesTheAppFull() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The PURCHASED answer goes to ResponseHandler directly, with the market item id and a
		// payload string.
		ResponseHandler.purchaseResponse(home, Consts.PurchaseState.PURCHASED,
				ApplicationData.getAndroidMarketItemId(home), System.currentTimeMillis(), "full_app_purchase");
		idle(1000);
		assertTrue(ApplicationData.isFullVersion(home));
		// A home screen built after the purchase hides its Buy button.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.buttonBuyFull).getVisibility());
		SelectTrueActivity game = startGame();
		// Five solved levels with no Buy dialog and five stars: a full version plays past the
		// fourth level.
		solve(game, 5);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(5, stars(game));
	}
}
