/*
 * Shows the splash layout for at least three seconds. On the first creation in the process, a
 * background thread opens the database through DatabaseFacade at the same time. Two flags record
 * the timer and the thread finishing, and whichever side sets its flag last sees both true and
 * moves on to the home screen. Tutorial flags for every game are reset to false on each creation.
 */
package com.ls;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.ls.database.DatabaseFacade;
import com.ls.memory.R;

import java.util.EnumSet;

/**
 * Show a logo of application when it turns on.
 * 
 */
public class SplashActivity extends Activity {
	private static final String TAG = SplashActivity.class.getName();

	// This activity displays this time
	private static final int DISPLAY_SHPASH_TIME = 3000;

	// Whether the splash screen display time has passed
	private boolean timerFinish = false;
	// Whether thread done work or not
	private boolean threadFinish = false;

	private MyTimer timer;

	// Indicates the first launch of the application or not
	private static boolean firsTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash_screen);

		initData();

		// The 100 ms interval only drives onTick, which does nothing; the three-second total is
		// what gates the next screen.
		timer = new MyTimer(DISPLAY_SHPASH_TIME, 100);
		timer.start();
	}

	@Override
	protected void onDestroy() {
		// Left before the three seconds (back): the home screen is not opened.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Reset the status of the tutorial for all games.
	 */
	private void initData() {
		for (GameType gameType : EnumSet.allOf(GameType.class)) {
			Preferences.statusTutorial(gameType, false);
		}

		// firsTime is static, so it survives this activity being recreated within the same
		// process. Later creations skip the database thread and mark it finished at once, leaving
		// only the timer to wait for.
		if (firsTime) {
			firsTime = false;
			new Thread(new Runnable() {

				public void run() {
					DatabaseFacade.instance(SplashActivity.this); // Database is
																	// included
																	// in the
																	// thread,
																	// because
																	// the slow
																	// action.
					// Both flags are set and read on the main thread, so exactly one side sees both.
					runOnUiThread(new Runnable() {

						public void run() {
							threadFinish = true;

							// isFinishing: left (back) after the three seconds, while the database was opening
							if (timerFinish && threadFinish && !isFinishing()) {
								showNextScreen();
							}
						}
					});
				}
			}).start();
		} else {
			threadFinish = true;
		}
	}

	/**
	 * Launch main screen of activity.
	 */
	private void showNextScreen() {
		// Finishing before starting HomeActivity keeps the splash out of the back stack, so back
		// from the home screen does not return here.
		finish();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}

	/**
	 * Timer for countdown number of steps is 100 milliseconds.
	 * 
	 * 
	 */
	private class MyTimer extends CountDownTimer {

		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timerFinish = true;

			if (timerFinish && threadFinish) {
				showNextScreen();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}
