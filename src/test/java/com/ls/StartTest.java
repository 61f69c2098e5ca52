/*
 * Robolectric tests of the launch path and of the home screen's buttons. Each test starts the web
 * service stub first and stops it afterwards. Every media source is given a one-hour length with
 * no preparation delay, so the background player can start. Timing is driven by advancing the main
 * looper's clock, and two tests also sleep real time between steps. The footer test lays the
 * screen out natively at a fixed phone size to check real geometry.
 */
package com.ls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ls.host.WebServiceStub;
import com.ls.memory.R;
import com.ls.soundgame.ActivityWithBackgroundSound;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (also the README's start command): the launcher created as Android creates it, the
 * clock moved past the splash, and the home screen it reaches; then home's music and share buttons,
 * and its footer as a phone draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		// MediaInfo takes a duration of 3600000 ms and a preparation delay of 0: the shadow player
		// prepares at once and has a one-hour track to play.
		ShadowMediaPlayer.setMediaInfoProvider(theSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		WebServiceStub.start();
	}

	@After
	public void tearDown() {
		WebServiceStub.stop();
	}

	@Test
	public void splashOpensHomeAfterThreeSeconds() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		assertEquals(SplashActivity.class, splash.get().getClass());

		// 2.9 s on the looper clock, just short of three, must not have started the next screen
		// yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		Intent next = null;
		// Each round sleeps 20 ms of real time and moves the clock 100 ms. After 250 rounds
		// without a start, next stays null and the test fails on it.
		for (int i = 0; i < 250 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		StringBuilder menu = new StringBuilder();
		// Reads the label inside each of the four menu items, in order, and joins them with
		// commas.
		for (int id : new int[] { R.id.buttonSelectTrue, R.id.buttonSelectFalse, R.id.buttonTwoIdentical,
				R.id.buttonMathematics }) {
			menu.append(menu.length() == 0 ? "" : ", ")
					.append(((TextView) home.findViewById(id).findViewById(R.id.textViewTextMenuItem)).getText());
		}
		assertEquals("Guess it, Discard excess, Memory game, Math 1-3", menu.toString());
		System.out.println("Started " + home.getClass().getName() + ", home menu: " + menu);
	}

	@Test
	public void backDuringTheSplashOpensNoHome() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Back is pressed one second in, then the splash is torn down, and the loop runs four more
		// seconds of clock, past the three-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void musicButtonTurnsTheBackgroundMusicOffAndOn() throws Exception {
		// Must run before the home is built, or the player and the activity counts left by an
		// earlier test would be reused.
		resetBackgroundPlayer();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		ImageView music = home.get().findViewById(R.id.buttonMusic);
		ShadowMediaPlayer player = shadowOf(backgroundPlayer());
		assertTrue(player.isReallyPlaying());

		music.performClick();
		assertFalse(Preferences.isEnabledSoundBackground());
		assertEquals(R.drawable.music_off, shadowOf(music.getDrawable()).getCreatedFromResId());
		// Off sets the player's left volume to 0; turning the music on again below sets it to 0.2.
		assertEquals(0f, player.getLeftVolume(), 0f);

		// Home created again (the phone turned) shows and applies the stored setting.
		music = home.recreate().get().findViewById(R.id.buttonMusic);
		player = shadowOf(backgroundPlayer());
		assertEquals(R.drawable.music_off, shadowOf(music.getDrawable()).getCreatedFromResId());
		assertEquals(0f, player.getLeftVolume(), 0f);

		music.performClick();
		assertTrue(Preferences.isEnabledSoundBackground());
		assertEquals(R.drawable.music_on, shadowOf(music.getDrawable()).getCreatedFromResId());
		assertEquals(0.2f, player.getLeftVolume(), 0f);
	}

	@Test
	public void shareNeedsTwoTapsAndSharesTheStoreLink() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View share = home.findViewById(R.id.buttonShare);

		share.performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		// The first tap only shows a toast, whose custom view is the layout with this id; no
		// activity starts.
		assertEquals(R.id.linearLayout1, ShadowToast.getLatestToast().getView().getId());

		share.performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Memory", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://market.android.com/details?id=com.ls.memory", send.getStringExtra(Intent.EXTRA_TEXT));
		// The tap is also logged as a Flurry event, found among the log lines with that tag.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("event: Share click")));
	}

	/**
	 * At 320 by 480 dp with mdpi density the screen is 320 by 480 pixels; native graphics gives
	 * real layout and measurement.
	 */
	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void footerButtonsShowWholeOnAPhone() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Rect screen = new Rect(0, 0, home.getResources().getDisplayMetrics().widthPixels,
				home.getResources().getDisplayMetrics().heightPixels);
		for (int id : new int[] { R.id.buttonMusic, R.id.buttonShare, R.id.buttonMoreGames, R.id.buttonBuyFull }) {
			View button = home.findViewById(id);
			Rect shown = new Rect();
			assertTrue(button.getGlobalVisibleRect(shown));
			// The visible part must equal the full width and height at the same corner, so no
			// button is clipped, and it must lie inside the screen.
			assertEquals(new Rect(shown.left, shown.top, shown.left + button.getWidth(), shown.top + button.getHeight()), shown);
			assertTrue(screen.contains(shown));
		}
	}

	/** The background player is static and lives as long as any activity: start it afresh. */
	private static void resetBackgroundPlayer() throws Exception {
		// Zeroes both activity counters and clears the player, through reflection on the static
		// fields of ActivityWithBackgroundSound.
		for (String name : new String[] { "numberOfActivityes", "numberOfVisibleActivityes" }) {
			field(name).setInt(null, 0);
		}
		field("player").set(null, null);
	}

	private static MediaPlayer backgroundPlayer() throws Exception {
		return (MediaPlayer) field("player").get(null);
	}

	/**
	 * Looks the field up on ActivityWithBackgroundSound itself and opens it to reflection; callers
	 * pass null as the object because the fields are static.
	 */
	private static Field field(String theName) throws Exception {
		Field field = ActivityWithBackgroundSound.class.getDeclaredField(theName);
		field.setAccessible(true);
		return field;
	}
}
