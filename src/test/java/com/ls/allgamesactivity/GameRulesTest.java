/*
 * Checks game rules directly on the level factory, the mathematics panel, the pair game screen,
 * the free-level limits and the language data. Most tests call the classes without a screen. The
 * pair test builds TwoIdenticalActivity and waits for its level through helpers of GameTestCase.
 * The database tests put a broken copy where the language database goes and expect lookups to work
 * regardless.
 */
package com.ls.allgamesactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;

import com.ls.Consts;
import com.ls.GameType;
import com.ls.animations.TutorialAnimation;
import com.ls.database.DatabaseFacade;
import com.ls.gamesupport.ApplicationData;
import com.ls.interfaces.AnimationTutorialListener;
import com.ls.language.LanguageDAO;
import com.ls.language.LanguageType;
import com.ls.level.ImageItemVO;
import com.ls.level.LevelAdapterFactory;
import com.ls.memory.R;
import com.ls.utils.OtherUtils;
import com.ls.view.ImageItemView;
import com.ls.view.InfoByMathematics;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the games rest on: level content, decomposition, pairs, free levels, the tutorial, the data. */
public class GameRulesTest extends GameTestCase {
	/**
	 * The Robolectric application, used as the context and to open the assets.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void everyLevelTakesItsPicturesFromItsCategory() throws Exception {
		// The category follows the stars earned out of 24 and the game. For example, 11 stars in
		// the pair game give fruits, and 30 stars give vegetables in both select-true and
		// mathematics.
		assertEquals("fruits", LevelAdapterFactory.getCategory(11, 24, GameType.TWO_IDENTICAL, 3));
		assertEquals("shapes", LevelAdapterFactory.getCategory(12, 24, GameType.MATHEMATICS_DECOMPOSITION, 4));
		assertEquals("vegetables", LevelAdapterFactory.getCategory(30, 24, GameType.SELECT_TRUE, 3));
		assertEquals("vegetables", LevelAdapterFactory.getCategory(30, 24, GameType.MATHEMATICS_ASSEMBLAGE, 4));
		// For every star count from 0 to 23, each game must show its own mix. Select-true shows 4
		// pictures once each and the pair game 3 pictures twice each. Mathematics shows
		// CountDifferentImages pictures, each repeated the grid size divided by that many times.
		for (int stars = 0; stars < 24; stars++) {
			String others = LevelAdapterFactory.getCategory(stars, 24, GameType.SELECT_TRUE, 3);
			String mathematics = LevelAdapterFactory.getCategory(stars, 24, GameType.MATHEMATICS_ASSEMBLAGE, 4);
			assertCounts(LevelAdapterFactory.getSelectTrueAdapter(app, stars, 24).getAllItemsData(), others, 4, 1);
			assertCounts(LevelAdapterFactory.getTwoIdenticalAdapter(app, stars, 24).getAllItemsData(), others, 3, 2);
			assertCounts(LevelAdapterFactory.getMathematicsAdapter(app, stars, 24, GameType.MATHEMATICS_ASSEMBLAGE)
					.getAllItemsData(), mathematics, Consts.CountDifferentImages.MATHEMATICS[stars],
					Consts.CountItemInGrid.MATHEMATICS[stars] / Consts.CountDifferentImages.MATHEMATICS[stars]);

			List<ImageItemVO> selectFalse = new ArrayList<ImageItemVO>(
					LevelAdapterFactory.getSelectFalseAdapter(app, stars, 24).getAllItemsData());
			// The odd one out is the item marked at the true position; if several were marked, the
			// last one is kept.
			ImageItemVO odd = null;
			for (ImageItemVO item : selectFalse) {
				odd = item.isTruePosition() ? item : odd;
			}
			selectFalse.remove(odd);
			assertCounts(selectFalse, others, 5, 1);
			String oddCategory = odd.getFilenameImage().split("/")[0];
			assertNotEquals(others, oddCategory);
			// The odd picture's category must come from the same folder group as the other
			// pictures: FOR_SELECT_FALSE1 if that group holds them, else FOR_SELECT_FALSE2.
			List<String> group = Arrays.asList(Arrays.asList(Consts.Folders.FOR_SELECT_FALSE1).contains(others)
					? Consts.Folders.FOR_SELECT_FALSE1 : Consts.Folders.FOR_SELECT_FALSE2);
			assertTrue(odd + " beside " + others, group.contains(oddCategory));
		}
	}

	/** theDifferent pictures of theCategory, each theTimes, each named and with a sound that exists. */
	private void assertCounts(List<ImageItemVO> theItems, String theCategory, int theDifferent, int theTimes)
			throws Exception {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (ImageItemVO item : theItems) {
			assertTrue(item + " in " + theCategory, item.getFilenameImage().startsWith(theCategory + "/"));
			assertFalse(item.getName().isEmpty());
			// openFd throws if the sound asset is missing, which fails the test.
			app.getAssets().openFd(item.getSoundPath()).close();
			// Counts each picture file. For example, three pictures shown twice each give three
			// keys, each with the value 2.
			counts.merge(item.getFilenameImage(), 1, Integer::sum);
		}
		assertEquals(theItems.toString(), theDifferent, counts.size());
		assertTrue(theItems.toString(), counts.values().stream().allMatch(c -> c == theTimes));
	}

	@Test
	public void decompositionIsSolvedOnlyWhenEveryCountMatches() {
		// A level of 8 stars, with a panel of two counts and a grid of four cells.
		List<ImageItemVO> items = LevelAdapterFactory.getMathematicsAdapter(app, 8, 24,
				GameType.MATHEMATICS_DECOMPOSITION).getAllItemsData();
		InfoByMathematics info = new InfoByMathematics(app, null);
		info.setGameType(GameType.MATHEMATICS_DECOMPOSITION);
		info.setCountInfoItem(2);
		info.setAllInfo(items);
		List<ImageItemView> grid = new ArrayList<ImageItemView>();
		for (int i = 0; i < 4; i++) {
			grid.add(new ImageItemView(app, GameType.MATHEMATICS_DECOMPOSITION));
		}
		// Four cells with no picture do not solve it.
		assertFalse(info.equelsList(grid));

		// A tap shows the next picture of the panel: two kinds, so the third tap comes back to the first.
		ImageItemVO first = info.getNextInfo(null);
		ImageItemVO second = info.getNextInfo(first);
		assertNotEquals(first, second);
		assertEquals(first, info.getNextInfo(second));
		for (ImageItemView view : grid) {
			view.setImageItem(first);
		}
		// Four of the first picture do not match, while two of each, set below, do.
		assertFalse(info.equelsList(grid));
		grid.get(1).setImageItem(second);
		grid.get(3).setImageItem(second);
		assertTrue(info.equelsList(grid));
	}

	@Test
	public void cardsPairByTheirPictureAndTheTutorialTapsItsViewsInOrder() throws Exception {
		TwoIdenticalActivity game = Robolectric.buildActivity(TwoIdenticalActivity.class).setup().get();
		waitForLevel(game);
		List<View> cards = new ArrayList<View>();
		for (int i = 0; i < 6; i++) {
			cards.add(game.gridViewWithImages.getChildAt(i));
		}
		int pairs = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = i + 1; j < 6; j++) {
				// Views are compared with equals, which the test name ties to their picture: six
				// cards in three pairs give exactly three equal pairs among the fifteen.
				pairs += cards.get(i).equals(cards.get(j)) ? 1 : 0;
			}
		}
		assertEquals(3, pairs);

		// The hand taps a card, a different one, the first one's twin, then the first one again.
		List<View> taps = game.getFilteredView(cards);
		assertEquals(4, taps.size());
		// assertSame checks that it is the same view object, not just an equal picture.
		assertSame(taps.get(0), taps.get(3));
		assertFalse(taps.get(0).equals(taps.get(1)));
		assertTrue(taps.get(0).equals(taps.get(2)));
		final List<View> tapped = new ArrayList<View>();
		View hand = game.findViewById(R.id.imageViewHand);
		// Each tap of the hand calls getViewForClick with its target, so collecting the targets
		// gives the tap order.
		TutorialAnimation animation = new TutorialAnimation(taps, game, game.getResources().getDrawable(R.drawable.hand));
		animation.setAnimationListener(new AnimationTutorialListener() {
			public void onAnimationStart(Animation theAnimation) {}
			public void onAnimationRepeat(Animation theAnimation) {}
			public void onAnimationEnd(Animation theAnimation) {}
			public void getViewForClick(View theView) {
				tapped.add(theView);
			}
		});
		hand.setVisibility(View.VISIBLE);
		hand.startAnimation(animation);
		// After idle(100) the animation must have tapped all four views in the order given.
		idle(100);
		assertEquals(taps, tapped);
	}

	@Test
	public void theFreeLevelsEndAtTheLimitOfEachGame() {
		// Mathematics is free through level 7 and not at 8; the other three games are free through
		// 3 and not at 4.
		assertTrue(ApplicationData.isFreeLevel(7, GameType.MATHEMATICS_ASSEMBLAGE));
		assertFalse(ApplicationData.isFreeLevel(8, GameType.MATHEMATICS_DECOMPOSITION));
		for (GameType type : new GameType[] { GameType.TWO_IDENTICAL, GameType.SELECT_TRUE, GameType.SELECT_FALSE }) {
			assertTrue(ApplicationData.isFreeLevel(3, type));
			assertFalse(ApplicationData.isFreeLevel(4, type));
		}
	}

	@Test
	public void aDatabaseCopyWithoutTheTableIsCopiedAgain() {
		// An empty database file with no tables is put where the copy goes, before anything opens
		// it.
		File copy = app.getDatabasePath("languages.db");
		copy.getParentFile().mkdirs();
		SQLiteDatabase.openOrCreateDatabase(copy, null).close();
		// Lookups still find the English name and the sound path, so the empty copy was replaced
		// by the packaged one.
		assertEquals("Cat", LanguageDAO.getLanguage("cat", LanguageType.ENGLISH).getName());
		assertEquals("sounds/en/three.wav", LanguageDAO.getLanguage("three", LanguageType.ENGLISH).getPathForSound());
	}

	@Test
	public void aDatabaseThatFailsToOpenOnceIsOpenedOnTheNextTry() throws Exception {
		// A folder where the copy goes: the first open fails, the folder is deleted, the copy made.
		assertTrue(app.getDatabasePath("languages.db").mkdirs());
		// Opening runs on its own thread, joined for at most 10 s, so a hang fails the test
		// instead of blocking it.
		Thread opening = new Thread(() -> DatabaseFacade.instance(app));
		opening.start();
		opening.join(10000);
		assertFalse(opening.isAlive());
		assertEquals("Cat", LanguageDAO.getLanguage("cat", LanguageType.ENGLISH).getName());
	}

	@Test
	public void checkingFilesListsOnlyPicturesMissingFromTheDatabase() throws Exception {
		// checkingFiles writes this list on external storage; with the full database the list is
		// empty.
		File list = new File(Environment.getExternalStorageDirectory(), "fake_files.txt");
		OtherUtils.checkingFiles();
		assertEquals("", new String(Files.readAllBytes(list.toPath())));

		SQLiteDatabase database = SQLiteDatabase.openDatabase(app.getDatabasePath("languages.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Removing the cat row makes cat the only listed picture, written as its key, a space and
		// a newline.
		database.delete("table_languages", "key = ?", new String[] { "cat" });
		database.close();
		OtherUtils.checkingFiles();
		assertEquals("cat \n", new String(Files.readAllBytes(list.toPath())));
	}
}
