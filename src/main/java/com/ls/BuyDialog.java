/*
 * Shows a full-screen offer screen and reports the user's choice to the activity that started it
 * through the result code. The two buy views set RESULT_OK through ChildLockListener callbacks.
 * The two no-buy views share this class's onClick and, like the back key, set RESULT_CANCELED.
 * Every path then finishes the screen.
 */
package com.ls;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ls.gamesupport.ChildLockListener;
import com.ls.language.LanguageType;
import com.ls.memory.R;
import com.ls.soundgame.ActivityWithBackgroundSound;
import com.ls.utils.LanguageUtils;

/**
 * Display Buy PRO version dialog.
 * 
 */
public class BuyDialog extends ActivityWithBackgroundSound implements
		View.OnClickListener {
	private static final String TAG = BuyDialog.class.getName();

	private ImageView imageViewBuy;
	private ImageView imageViewNoBuy;
	private Button buttonBuy;
	private Button buttonNoBuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Typeface tf = Typeface.createFromAsset(getAssets(),
				Consts.Fonts.BOLD_FONT);
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView, because Android throws once
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.buy_dialog);

		buttonBuy = (Button) findViewById(R.id.buttonBuy);
		buttonBuy.setOnClickListener(new ChildLockListener() {

			@Override
			public void onUnlocked(View theV) {
				// Return OK result.
				setResult(RESULT_OK);
				finish();
			}
		});
		imageViewBuy = (ImageView) findViewById(R.id.imageViewBuy);
		imageViewBuy.setOnClickListener(new ChildLockListener() {

			@Override
			public void onUnlocked(View theV) {
				// Return OK result.
				setResult(RESULT_OK);
				finish();
			}
		});

		imageViewNoBuy = (ImageView) findViewById(R.id.imageViewNoBuy);
		imageViewNoBuy.setOnClickListener(this);

		buttonNoBuy = (Button) findViewById(R.id.buttonNoBuy);
		buttonNoBuy.setOnClickListener(this);

		// The bold asset font is applied to both buttons in every language except Ukrainian and
		// Russian, where the buttons keep their layout typeface.
		if (LanguageUtils.getCurrentLocale() != LanguageType.UKRAINIAN
				&& LanguageUtils.getCurrentLocale() != LanguageType.RUSSIAN) {
			buttonNoBuy.setTypeface(tf);
			buttonBuy.setTypeface(tf);
		}
	}

	@Override
	public void onBackPressed() {
		// Return CANCEL result.
		setResult(RESULT_CANCELED);
		// The result is set before the default back handling finishes the activity, so the caller
		// receives a cancel.
		super.onBackPressed();
	}

	@Override
	public void onClick(View theView) {
		// Only the no-buy views are registered with this listener. Any other view falls through
		// and nothing happens.
		if (theView == buttonNoBuy || theView == imageViewNoBuy) {
			// Return CANCEL result.
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
