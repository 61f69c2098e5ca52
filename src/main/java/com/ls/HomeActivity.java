/*
 * Runs the home menu. It hides or wires the purchase button depending on whether the full version
 * is owned, toggles background music, shares the store link, opens other apps, and starts one
 * activity per game. Flurry sessions open in onStart and close in onStop. On back, a promotion
 * screen may be shown first, and its result, whatever the code, finishes this screen instead of
 * the default back handling.
 */
package com.ls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.ls.allgamesactivity.MathematicsActivity;
import com.ls.allgamesactivity.SelectFalseActivity;
import com.ls.allgamesactivity.SelectTrueActivity;
import com.ls.allgamesactivity.TwoIdenticalActivity;
import com.ls.gamesupport.ApplicationData;
import com.ls.gamesupport.ChildLockListener;
import com.ls.gamesupport.MarketLinksAssistant;
import com.ls.gamesupport.SharingAssistant;
import com.ls.gamesupport.apprater.AppiraterResolver;
import com.ls.gamesupport.inappbilling.InappPurchaseActivity;
import com.ls.gamesupport.otherapps.OtherAppsActivity;
import com.ls.gamesupport.promotion.PromotionHelper;
import com.ls.memory.R;
import com.ls.view.HomeMenuItem;

/**
 * Home screen of application. Share, music, more games, buy the PRO version,
 * select game.
 * 
 */
public class HomeActivity extends InappPurchaseActivity {
	private static final int REQUEST_CODE_BANNER = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.home);

		// Init promotion
		PromotionHelper.initPromotion(HomeActivity.this);

		// initWidgets looks views up by id, so it has to run after setContentView has inflated the
		// home layout.
		initWidgets();
	}

	private void initWidgets() {
		// Share button.
		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new ChildLockListener() {

			@Override
			public void onUnlocked(View theV) {
				// Shares the app name with the store web link from MarketLinksAssistant, then logs
				// the tap to Flurry.
				SharingAssistant.doShareMessage(HomeActivity.this,
						getString(R.string.app_name),
						MarketLinksAssistant.getHTTPMarketURL(HomeActivity.this));

				FlurryAgent.logEvent(getString(R.string.shareClickAnalytics));
			}
		});

		// Music ON OFF button.
		final ImageView buttonMusic = (ImageView) findViewById(R.id.buttonMusic);
		buttonMusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View theView) {
				// The stored flag is flipped first and initSounds then reads it back, so the icon
				// and the enableSound or disableSound call always match what was saved.
				Preferences.changeSoundBackground();
				initSounds(buttonMusic);
			}
		});
		// The stored setting is shown and applied once when home opens, and again on each tap.
		initSounds(buttonMusic);

		// More games button.
		final ImageView buttonMoreGames = (ImageView) findViewById(R.id.buttonMoreGames);
		buttonMoreGames.setOnClickListener(new ChildLockListener() {

			@Override
			public void onUnlocked(View theV) {
				Intent intent = new Intent(HomeActivity.this,
						OtherAppsActivity.class);
				startActivity(intent);

				FlurryAgent
						.logEvent(getString(R.string.moreAppsClickAnalytics));
			}
		});

		// Button buy full version.
		final ImageView buttonBuyFullVersion = (ImageView) findViewById(R.id.buttonBuyFull);
		// When the full version is owned, the button is removed from the layout with GONE and gets
		// no listener. Otherwise a tap calls doPurchase, which this class inherits from
		// InappPurchaseActivity.
		if (ApplicationData.isFullVersion(this)) {
			buttonBuyFullVersion.setVisibility(View.GONE);
		} else {
			buttonBuyFullVersion.setOnClickListener(new ChildLockListener() {

				@Override
				public void onUnlocked(View theV) {
					doPurchase();
				}
			});
		}

		// Button Mathematics.
		final HomeMenuItem buttonMathematics = (HomeMenuItem) findViewById(R.id.buttonMathematics);
		// Each game button opens its own activity with startActivity, so no result comes back
		// here.
		buttonMathematics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View theV) {
				Intent intent = new Intent(HomeActivity.this,
						MathematicsActivity.class);
				startActivity(intent);
			}
		});

		// Button TwoIdentical.
		final HomeMenuItem buttonTwoIdentical = (HomeMenuItem) findViewById(R.id.buttonTwoIdentical);
		buttonTwoIdentical.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View theV) {
				Intent intent = new Intent(HomeActivity.this,
						TwoIdenticalActivity.class);
				startActivity(intent);
			}
		});

		// Button SelectTrue.
		final HomeMenuItem buttonSelectTrue = (HomeMenuItem) findViewById(R.id.buttonSelectTrue);
		buttonSelectTrue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View theV) {
				Intent intent = new Intent(HomeActivity.this,
						SelectTrueActivity.class);
				startActivity(intent);
			}
		});

		// Button SelectFalse.
		final HomeMenuItem buttonSelectFalse = (HomeMenuItem) findViewById(R.id.buttonSelectFalse);
		buttonSelectFalse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View theV) {
				Intent intent = new Intent(HomeActivity.this,
						SelectFalseActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initSounds(ImageView theButtonMusic) {
		if (Preferences.isEnabledSoundBackground()) {
			// Enable sound background.
			theButtonMusic.setImageResource(R.drawable.music_on);
			enableSound();
		} else {
			// Disable sound background.
			theButtonMusic.setImageResource(R.drawable.music_off);
			disableSound();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only the promotion started from onBackPressed uses this code. Whatever resultCode it
		// returns, the home screen closes, which completes the back press it interrupted.
		case REQUEST_CODE_BANNER:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A null intent means there is no promotion to show, and the normal back handling closes
		// the screen.
		Intent intent = PromotionHelper.getPromotionIntent(this, null);
		if (intent != null) {
			startActivityForResult(intent, REQUEST_CODE_BANNER);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		// The rating check and the analytics session start run before super.onStart. The session
		// started here is ended in onStop, so the two calls stay paired for each visible period.
		new AppiraterResolver().checkAppirater(this);

		FlurryAgent.onStartSession(this, getString(R.string.keyAnalytics));

		super.onStart();
	}

	@Override
	protected void onPurchased() {
	}

	@Override
	protected void onPurchaseCanceled() {

	}

	@Override
	protected void onPurchaseRefunded() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
