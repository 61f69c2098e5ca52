/*
 * Provides the shared flow for the grid-based games: a subclass sets its layout, calls
 * initWidgets, and supplies the level data, the solve check, the tutorial path, the game type and
 * an optional info panel. When a level is solved, a big star appears. After a delay, the code
 * either adds a star and plays the stars explosion, loads the next level, or opens BuyDialog when
 * the level is not free and the app is not the full version. The buy result returns through
 * onActivityResult, which rebuilds the widgets. While the tutorial hand runs, clicks are blocked
 * and solved() does nothing.
 */
package com.ls.allgamesactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.ls.BuyDialog;
import com.ls.GameType;
import com.ls.Preferences;
import com.ls.animations.TutorialAnimation;
import com.ls.gamesupport.ApplicationData;
import com.ls.gamesupport.inappbilling.InappPurchaseActivity;
import com.ls.interfaces.AnimationTutorialListener;
import com.ls.interfaces.InitWidgets;
import com.ls.memory.R;
import com.ls.soundgame.SoundEffects;
import com.ls.utils.DisplayUtils;
import com.ls.view.GridWithImages;
import com.ls.view.ImageItemView;
import com.ls.view.StarBarView;
import com.ls.view.StarsAnimationView;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseGameActivity extends InappPurchaseActivity implements AdapterView.OnItemClickListener
{
	private static final String TAG = BaseGameActivity.class.getName();

	/** Request code for BuyDialog */
	private static final int REQUEST_BUY_DIALOG = 100;
	
	/** Time of vibradion */
	private static final int TIME_OF_VIBRATION = 100;
	
	/** Time of displaying a big star */
	private static final int DISPLAY_TIME_BIG_STAR = 1000;
	
	/**
	 * Pause in milliseconds between the end of the hand animation and marking the tutorial shown
	 * and reloading the level.
	 */
	private static final int DALAY_AFTER_TUTORIAL = 1100;
	
	/**
	 * Grid holding the level's items; each subclass's initData sets its adapter and click
	 * listener, and the listener is cleared while a tutorial or a solved-level star is shown.
	 */
	protected GridView gridViewWithImages;
	
	/** View for display stars */
	protected StarBarView starBarView;
	
	/** View for display a big star */
	private ImageView imageViewBigStar;
	
	/**
	 * Hand image moved by the tutorial animation; its visibility is what isDisplaingTutorialNow
	 * reports.
	 */
	private ImageView imageViewHand;
	
	/**
	 * Plays the stars explosion when addStar returns true; its listener resets the star bar and
	 * loads the next level.
	 */
	private StarsAnimationView starsAnimationView;
	
	protected SoundEffects soundEffects = new SoundEffects();
	
	/**
	 * True from the start of the tutorial animation until DALAY_AFTER_TUTORIAL after its end;
	 * solved() ignores completions while it is set.
	 */
	protected boolean isDisplaingTutorial;
	
	/**
	 * Set once the buy dialog returns RESULT_OK and doPurchase has been called.
	 */
	protected boolean isPurchasing = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Passes false to the tutorial status of every game type each time a game activity is
		// created; isSwowedTutorial is what InitGridListener checks before starting the hand.
		for (GameType type: EnumSet.allOf(GameType.class))
		{
			Preferences.statusTutorial(type, false);
		}
	}
	
	/**
	 * Initialisation all widgets for every game
	 */
	protected void initWidgets()
	{
		// Must run after setContentView because every view is looked up by id in the current
		// layout; initData comes last since subclasses read starBarView and gridViewWithImages
		// there.
		imageViewHand = (ImageView) findViewById(R.id.imageViewHand);
		starBarView = (StarBarView) findViewById(R.id.starBar);
		imageViewBigStar = (ImageView) findViewById(R.id.imageViewBigStar);
		gridViewWithImages = (GridView) findViewById(R.id.gridViewMathematics);
		starsAnimationView = (StarsAnimationView) findViewById(R.id.starsAnimationView);
		
		// Only a GridWithImages reports when all its item views exist, which is when the tutorial
		// can start; a plain GridView gets no tutorial.
		if (gridViewWithImages instanceof GridWithImages)
		{
			((GridWithImages) gridViewWithImages).setOnInitWidgetsListener(new InitGridListener());
		}
		starsAnimationView.setOnAnimationListener(new StarAnimationListener());
		initData();
	}
	
	/**
	 * Load and display data for specific game
	 */
	protected abstract void initData();
	
	/**
	 * Tests whether the current level is solved and calls solved() when it is.
	 */
	protected abstract void checkSolveLevel();
	
	/**
	 * Returns, from all grid item views, the sequence the tutorial hand visits; a view may appear
	 * several times.
	 */
	protected abstract List<View> getFilteredView(List<View> theAllView);
	
	protected abstract GameType getGameType();
	
	/**
	 * Extra panel hidden on pause and shown on resume; may be null when the game has none.
	 */
	protected abstract View getInfoView();

	@Override
	protected void onPurchased()
	{

	}

	@Override
	protected void onPurchaseCanceled()
	{
		// Resets the star bar, so the level that initWidgets loads next is built for the reset
		// star count.
		starBarView.resetStars();
	}
	
	@Override
	protected void onPurchaseRefunded() 
	{
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only REQUEST_BUY_DIALOG is handled. Both branches reset the stars, and initWidgets then
		// reloads the level, since the buy dialog was shown in place of loading the next level.
		switch (requestCode) 
		{
		case REQUEST_BUY_DIALOG:
			if (resultCode == Activity.RESULT_OK)
			{
				doPurchase();
				isPurchasing = true;
				starBarView.resetStars();
			} else
			{
				onPurchaseCanceled();
			}
			initWidgets();
			break;
		}
	}
	
	/**
	 * Notification that the level is solved. Display star.
	 */
	protected void solved()
	{
		// The visibility check stops a second completion during the star animation from being
		// logged and animated twice; completions during the tutorial never count.
		if ( ! isDisplaingTutorial && imageViewBigStar.getVisibility() != View.VISIBLE )
		{
			FlurryAgent.logEvent(getString(R.string.levelCompleted), getFlurryInfo()); // Analytics
			// Clicks stay off until initData sets the listener again for the next level.
			gridViewWithImages.setOnItemClickListener(null);
			imageViewBigStar.setVisibility(View.VISIBLE);
			Animation showStar = AnimationUtils.loadAnimation(BaseGameActivity.this, R.anim.show_big_star);
			imageViewBigStar.startAnimation(showStar);
			showStar.setAnimationListener(new BigStarListener());
			soundEffects.puzzleSolved();
		}
	}
	
	/**
	 * After displaying a big star and a delay displays a animation with an
	 * increase in star on the start bar.
	 */
	private class BigStarListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(final Animation animation)
		{
			// Waits DISPLAY_TIME_BIG_STAR, 1000 ms, after the show animation ends before hiding
			// the star and choosing the next step.
			imageViewBigStar.postDelayed ( new Runnable() // Suspend for one second
			{
				@Override
				public void run()
				{
					imageViewBigStar.setVisibility(View.INVISIBLE);
					// If addStar returns true, the stars explosion plays and its listener calls
					// initData. Otherwise, the next level loads directly when it is free for the
					// new star count or the app is the full version. If neither holds, BuyDialog
					// opens and onActivityResult continues the flow.
					boolean state = starBarView.addStar();
					if (state) // Add star and animation star explosion 
					{
						displayStarsAnimation();
					} else if ( ApplicationData.isFullVersion(BaseGameActivity.this)
								|| ApplicationData.isFreeLevel(starBarView.getStarsCount(), getGameType()))
					{
						initData();
					} else // Display buy activity
					{
						Intent intent = new Intent(BaseGameActivity.this, BuyDialog.class);
						startActivityForResult(intent, REQUEST_BUY_DIALOG);
					}
				}
			}, DISPLAY_TIME_BIG_STAR);
		}
	}
	
	/**
	 * Display animation with stars
	 */
	private void displayStarsAnimation()
	{
		// Waits a further DISPLAY_TIME_BIG_STAR, so the explosion starts about 2000 ms after the
		// big star animation ends.
		starsAnimationView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				starsAnimationView.startAnimation();
			}
		}, DISPLAY_TIME_BIG_STAR);
	}
	
	/**
	 *  After displayed a star animation intializes data for next level game
	 */
	private class StarAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation)
		{
			// Resets the bar as the explosion begins, so initData at its end builds the level for
			// the reset count.
			starBarView.resetStars();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) 
		{
			initData();
		}
	}
	
	/** Vibration of phone, when makes false click */
	protected void startVibration()
	{
		// A wrong tap gives a 100 ms vibration and the false click sound.
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(TIME_OF_VIBRATION);
		soundEffects.falseClick();
	}
	
	/** True whether now is running animation of tutorial */
	protected boolean isDisplaingTutorialNow()
	{
		// Reads the hand's visibility, not isDisplaingTutorial, so this turns false as soon as the
		// hand animation ends, before the DALAY_AFTER_TUTORIAL wait.
		return imageViewHand.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Starts the hand tutorial once the grid reports all item views, unless the preferences say it
	 * was already shown for the current game type.
	 */
	private class InitGridListener implements InitWidgets
	{
		@Override
		public void initedAllViews(List<View> listViews)
		{
			if ( ! Preferences.isSwowedTutorial(getGameType()))
			{
				// The bitmap is set first because TutorialAnimation is given the hand's drawable.
				imageViewHand.setImageBitmap(getImageHand());
				imageViewHand.setVisibility(View.VISIBLE);
				TutorialAnimation animationHand = 
						new TutorialAnimation(getFilteredView(listViews), BaseGameActivity.this,
												imageViewHand.getDrawable());
				animationHand.setAnimationListener(new TutorialListener());
				imageViewHand.startAnimation(animationHand);
			}
		}
		
		/**
		 * Return image of hand scaled depending on a devices screen
		 */
		private Bitmap getImageHand()
		{
			// XLARGE screens use the double-size hand as is. LARGE screens divide it by 1.3, e.g.
			// 260 by 390 becomes 200 by 300. Other screens use the normal hand.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			
			Bitmap srcHand;
			if (DisplayUtils.getDisplayType(BaseGameActivity.this) == DisplayUtils.DisplayType.XLARGE)
			{
				srcHand = BitmapFactory.decodeResource(getResources(), R.drawable.hand2x, options);
			} else if (DisplayUtils.getDisplayType(BaseGameActivity.this) == DisplayUtils.DisplayType.LARGE)
			{
				Bitmap oldHand = BitmapFactory.decodeResource(getResources(), R.drawable.hand2x, options);
				srcHand = Bitmap.createScaledBitmap(oldHand, (int) (oldHand.getWidth() / 1.3f),
						(int) (oldHand.getHeight() / 1.3f), true);
				// The unscaled LARGE source is recycled once the scaled copy exists.
				oldHand.recycle();
			} else
			{
				srcHand = BitmapFactory.decodeResource(getResources(), R.drawable.hand, options);
			}
			
			int displayWidth = getResources().getDisplayMetrics().widthPixels;
			int displayHeight = getResources().getDisplayMetrics().heightPixels;

			// Each side is clamped to the screen separately: a hand 900 px wide on a display 720
			// px wide becomes 720 wide, while its height keeps its own limit, so the aspect ratio
			// can change.
			return Bitmap.createScaledBitmap(
					srcHand,
					srcHand.getWidth() < displayWidth ? srcHand.getWidth() : displayWidth,
					srcHand.getHeight() < displayHeight ? srcHand.getHeight() : displayHeight,
					true);
		}
	}
	
	/**
	 * getViewForClick replays each view the hand visits as a real click, so the level is played
	 * through with clicks blocked for the player. At the end the tutorial is marked shown and a
	 * fresh level is loaded.
	 */
	private class TutorialListener implements AnimationTutorialListener
	{
		@Override
		public void onAnimationStart(Animation animation)
		{
			gridViewWithImages.setOnItemClickListener(null);
			isDisplaingTutorial = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			imageViewHand.setVisibility(View.INVISIBLE);
			imageViewHand.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Kept true until this delay ends, so solved() ignores the solution the
					// replayed clicks produce; initData then replaces that level.
					isDisplaingTutorial = false;
					Preferences.statusTutorial(getGameType(), true);
					initData();
				}
			}, DALAY_AFTER_TUTORIAL);
		}

		@Override
		public void getViewForClick(View view)
		{
			// Passes the item's grid index as both position and id to the subclass's onItemClick;
			// the view must be an ImageItemView.
			BaseGameActivity.this.onItemClick(gridViewWithImages, view,
							((ImageItemView) view).getIndexInGrid(),
							((ImageItemView) view).getIndexInGrid());
		}
		
	}
	
	@Override
	protected void onStart()
	{
		// The analytics session opens in onStart and closes in onStop, which brackets the level
		// completed events.
		FlurryAgent.onStartSession(this, getString(R.string.keyAnalytics));
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	
	/**
	 * Builds the parameters of the level completed event: a game type label, shared by both
	 * mathematics types, and the level as stars plus one, e.g. 2 stars logs level 3.
	 */
	private Map<String, String> getFlurryInfo()
	{
		Map<String, String> flurryInfo = new HashMap<String, String>();
		
		// Specifying what game type we are in
		String gameType = "";
		switch (getGameType())
		{
		case MATHEMATICS_ASSEMBLAGE:
			gameType = getString(R.string.gameTypeMathematics);
			break;
		case MATHEMATICS_DECOMPOSITION:
			gameType = getString(R.string.gameTypeMathematics);
			break;
		case TWO_IDENTICAL:
			gameType = getString(R.string.gameTypeTwoIdentical);
			break;
		case SELECT_TRUE:
			gameType = getString(R.string.gameTypeSelectTrue);
			break;
		case SELECT_FALSE:
			gameType = getString(R.string.gameTypeSelectFalse);
			break;
		}
		flurryInfo.put(getString(R.string.gameType), gameType);

		// Specifying what level in game we currently on
		flurryInfo.put(getString(R.string.level),
				"" + (starBarView.getStarsCount() + 1));
		return flurryInfo;
	}
	
	@Override
	protected void onResume()
	{
		// The grid and info panel are hidden while paused and shown again on resume.
		visibleWidgets();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		invisibleWidgets();
		super.onPause();
	}
	
	private void invisibleWidgets()
	{
		gridViewWithImages.setVisibility(View.INVISIBLE);
		if (getInfoView() != null)
			getInfoView().setVisibility(View.INVISIBLE);
	}
	
	private void visibleWidgets()
	{
		gridViewWithImages.setVisibility(View.VISIBLE);
		if (getInfoView() != null)
			getInfoView().setVisibility(View.VISIBLE);
	}
}
