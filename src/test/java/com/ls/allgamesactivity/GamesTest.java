/*
 * Plays each game the way a child would, under Robolectric. A game is opened from its home menu
 * button, and the clock is advanced until its tutorial, big star and delays are over. Grid cells
 * are then tapped by position. The private helpers read state straight from the grid's child views
 * and its adapter: the item a cell shows, its upper-cased name, and whether the cell or its cover
 * is visible. Each test checks vibration, the shake animation, the big star and the star bar count
 * as levels are solved.
 */
package com.ls.allgamesactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ls.BuyDialog;
import com.ls.GameType;
import com.ls.Preferences;
import com.ls.gamesupport.ApplicationData;
import com.ls.level.ImageItemVO;
import com.ls.memory.R;
import com.ls.view.ImageItemView;
import com.ls.view.InfoBySelectTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

/** Each game opened from the home menu and played as a child plays it. */
public class GamesTest extends GameTestCase {

	@Test
	public void selectTrueShakesAWrongTapAndAfterTheFreeLevelsOffersTheFullVersion() throws Exception {
		SelectTrueActivity game = openFromHome(R.id.buttonSelectTrue);
		// The shadow vibrator keeps the length of the last vibration, so the tutorial's earlier
		// wrong tap can still be checked here.
		ShadowVibrator vibrator = shadowOf(game.getSystemService(Vibrator.class));
		// The tutorial's hand tapped a wrong picture, then the right one, which cleared the others.
		assertTrue(game.isDisplaingTutorial);
		assertEquals(100, vibrator.getMilliseconds());
		// Three hidden children mean the tutorial's right pick cleared every other picture.
		assertEquals(3, countHidden(game));
		waitForLevel(game);
		assertTrue(Preferences.isSwowedTutorial(GameType.SELECT_TRUE));
		assertEquals(0, countHidden(game));

		String asked = ((TextView) game.findViewById(R.id.textViewNameTrueObject)).getText().toString();
		// Position 0 is the wrong pick unless its name is the one asked for; in that case position
		// 1 is used. Names are compared upper-cased because the label shows capitals, as the panel
		// check at the end confirms: "Cat" shows as "CAT".
		int wrong = asked.equals(name(game, 0)) ? 1 : 0;
		// Nothing may be vibrating yet, so the vibration asserted after the tap must come from the
		// wrong tap itself.
		assertFalse(vibrator.isVibrating());
		tap(game, wrong);
		assertTrue(game.gridViewWithImages.getChildAt(wrong).getAnimation() instanceof TranslateAnimation);
		assertTrue(vibrator.isVibrating());
		// Lets the shake and the vibration end before real levels are played.
		idle(1000);

		// Solves four levels; after the fourth, the game starts BuyDialog instead of going on.
		for (int level = 1; level <= 4; level++) {
			asked = ((TextView) game.findViewById(R.id.textViewNameTrueObject)).getText().toString();
			int right = 0;
			// Searches for the position whose upper-cased adapter name matches the label, assuming
			// one of them does.
			while (!asked.equals(name(game, right))) {
				right++;
			}
			tap(game, right);
			// After 800 ms the big star is up and the three other pictures are hidden, but the
			// next level has not started yet.
			idle(800);
			assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewBigStar).getVisibility());
			assertEquals(3, countHidden(game));
			// After 2000 more ms the next level is on, and the bar holds one star per solved
			// level, e.g. 2 after the second pass.
			idle(2000);
			assertEquals(level, game.starBarView.getStarsCount());
		}
		assertEquals(BuyDialog.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		// The name panel built in code shows a name as the layout's does.
		InfoBySelectTrue panel = new InfoBySelectTrue(game);
		panel.setNameObject("Cat");
		assertEquals("CAT", ((TextView) panel.findViewById(R.id.textViewNameTrueObject)).getText().toString());
	}

	@Test
	public void selectFalseTakesTheOddOneOut() throws Exception {
		SelectFalseActivity game = openFromHome(R.id.buttonSelectFalse);
		assertEquals(100, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(1, countHidden(game));
		waitForLevel(game);

		int odd = 0;
		// isTruePosition marks the odd picture, and this loop finds where it sits.
		while (!item(game, odd).isTruePosition()) {
			odd++;
		}
		// (odd + 1) % 6 is a wrong neighbour that wraps round the six cells, e.g. odd 5 gives 0.
		tap(game, (odd + 1) % 6);
		assertTrue(game.gridViewWithImages.getChildAt((odd + 1) % 6).getAnimation() instanceof TranslateAnimation);
		assertTrue(shadowOf(game.getSystemService(Vibrator.class)).isVibrating());
		idle(1000);
		// A wrong tap only shakes; no picture is hidden.
		assertEquals(0, countHidden(game));
		tap(game, odd);
		idle(800);
		// The right tap makes the odd child INVISIBLE rather than GONE, and the big star appears.
		assertEquals(View.INVISIBLE, game.gridViewWithImages.getChildAt(odd).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewBigStar).getVisibility());
		waitForLevel(game);
		assertEquals(1, game.starBarView.getStarsCount());
		assertEquals(0, countHidden(game));
	}

	@Test
	public void twoIdenticalTurnsBackAMismatchAndClearsThePairs() throws Exception {
		TwoIdenticalActivity game = openFromHome(R.id.buttonTwoIdentical);
		// The tutorial's hand turned back a mismatch, then opened a pair.
		assertTrue(game.isDisplaingTutorial);
		// The tutorial leaves two cards open, the pair its hand opened.
		assertEquals(2, countOpen(game));
		waitForLevel(game);
		// Once the level is ready, every card is both visible and covered.
		assertEquals(0, countHidden(game) + countOpen(game));

		// Starts at 1 and moves on to the first card whose ImageItemVO is not equal to card 0's.
		int other = 1;
		while (item(game, other).equals(item(game, 0))) {
			other++;
		}
		tap(game, 0);
		tap(game, other);
		// After 300 ms both mismatched cards are open; 1000 ms later both are covered again.
		idle(300);
		assertTrue(isOpen(game, 0) && isOpen(game, other));
		idle(1000);
		assertFalse(isOpen(game, 0) || isOpen(game, other));

		// Tries each later card against each card still shown. The inner loop stops once first is
		// cleared, so a cleared card is never tapped again. Each matched pair gets 1500 ms to
		// vanish.
		for (int first = 0; first < 6; first++) {
			for (int second = first + 1; second < 6 && isShown(game, first); second++) {
				if (item(game, first).equals(item(game, second))) {
					tap(game, first);
					tap(game, second);
					idle(1500);
				}
			}
		}
		// All six hidden means three pairs were cleared.
		assertEquals(6, countHidden(game));
		assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewBigStar).getVisibility());
		waitForLevel(game);
		assertEquals(1, game.starBarView.getStarsCount());
		assertEquals(0, countHidden(game));
	}

	@Test
	public void mathematicsPlaysBothKindsOfLevelsUpToTheStarBurst() throws Exception {
		// Marks the app as full before the game opens, so all 24 levels play with no Buy dialog.
		ApplicationData.setFullVersion(RuntimeEnvironment.getApplication(), true);
		MathematicsActivity game = openFromHome(R.id.buttonMathematics);
		waitForLevel(game);
		assertTrue(Preferences.isSwowedTutorial(GameType.MATHEMATICS_ASSEMBLAGE));
		// The assertion below shows the decomposition tutorial flag turns true at level 4, when
		// the first decomposition level comes.
		for (int level = 0; level < 24; level++) {
			// The hand showed decomposition once, when its first level came.
			assertEquals(level >= 4, Preferences.isSwowedTutorial(GameType.MATHEMATICS_DECOMPOSITION));
			int count = game.gridViewWithImages.getChildCount();
			// An assemblage level is solved by tapping every cell once.
			if (game.getGameType() == GameType.MATHEMATICS_ASSEMBLAGE) {
				for (int i = 0; i < count; i++) {
					tap(game, i);
				}
			} else {
				for (int i = 0; i < count; i++) {
					Object wanted = game.gridViewWithImages.getAdapter().getItem(i);
					// A decomposition cell is tapped until the item its view shows equals the
					// adapter's item for that position, at most four taps, because each tap
					// changes what the cell shows.
					for (int taps = 0; taps < 4 && !wanted.equals(item(game, i)); taps++) {
						tap(game, i);
					}
				}
			}
			idle(800);
			assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewBigStar).getVisibility());
			// The last level has no next level to wait for. Instead, 2000 ms later the stars
			// animation shows and the bar is back to 0.
			if (level < 23) {
				waitForLevel(game);
				assertEquals(level + 1, game.starBarView.getStarsCount());
			}
		}
		idle(2000);
		assertEquals(View.VISIBLE, game.findViewById(R.id.starsAnimationView).getVisibility());
		assertEquals(0, game.starBarView.getStarsCount());
	}

	/**
	 * Reads the item the cell's view currently shows, which can differ from the adapter's item for
	 * that position.
	 */
	private static ImageItemVO item(BaseGameActivity theGame, int thePosition) {
		return ((ImageItemView) theGame.gridViewWithImages.getChildAt(thePosition)).getImageItemVO();
	}

	private static String name(BaseGameActivity theGame, int thePosition) {
		return ((ImageItemVO) theGame.gridViewWithImages.getAdapter().getItem(thePosition)).getName().toUpperCase();
	}

	private static boolean isShown(BaseGameActivity theGame, int thePosition) {
		return theGame.gridViewWithImages.getChildAt(thePosition).getVisibility() == View.VISIBLE;
	}

	/** A card is open when its cover (the second image) is gone. */
	private static boolean isOpen(BaseGameActivity theGame, int thePosition) {
		return ((ImageItemView) theGame.gridViewWithImages.getChildAt(thePosition)).getChildAt(1)
				.getVisibility() == View.GONE;
	}

	/**
	 * Counts every child that is not VISIBLE, so INVISIBLE and GONE children both count as hidden.
	 */
	private static int countHidden(BaseGameActivity theGame) {
		int hidden = 0;
		for (int i = 0; i < theGame.gridViewWithImages.getChildCount(); i++) {
			hidden += isShown(theGame, i) ? 0 : 1;
		}
		return hidden;
	}

	private static int countOpen(BaseGameActivity theGame) {
		int open = 0;
		for (int i = 0; i < theGame.gridViewWithImages.getChildCount(); i++) {
			open += isOpen(theGame, i) ? 1 : 0;
		}
		return open;
	}
}
