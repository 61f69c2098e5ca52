package com.ls.allgamesactivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ls.HomeActivity;
import com.ls.database.DatabaseFacade;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Resets the statics a game leans on (media info, the database facade) and plays the clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	@Before
	public void resetStatics() throws Exception {
		// Long media: the looping background music would otherwise pile up completions each second.
		ShadowMediaPlayer.setMediaInfoProvider(theSource -> new ShadowMediaPlayer.MediaInfo(1000000, 0));
		Field instance = DatabaseFacade.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper theMillis on: animations run to their end as frames go by. */
	protected static void idle(long theMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(theMillis));
	}

	/** Opens a game as a child does: a tap on its button in the home menu. */
	@SuppressWarnings("unchecked")
	static <T extends BaseGameActivity> T openFromHome(int theButton) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(theButton).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		Class<T> game = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(game, intent).setup().get();
	}

	/** Lets the big star, the tutorial and the delays pass until the grid takes taps again. */
	static void waitForLevel(BaseGameActivity theGame) {
		idle(500);
		for (int i = 0; i < 60 && (theGame.gridViewWithImages.getOnItemClickListener() == null
				|| theGame.isDisplaingTutorial); i++) {
			idle(500);
		}
		idle(100);
	}

	static void tap(BaseGameActivity theGame, int thePosition) {
		theGame.gridViewWithImages.performItemClick(theGame.gridViewWithImages.getChildAt(thePosition),
				thePosition, thePosition);
	}
}
