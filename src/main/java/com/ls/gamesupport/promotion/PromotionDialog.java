/*
 * Shows the promotion held by PromotionHelper as a styled dialog with an image background, an HTML
 * message and two buttons, and reports what the user does to Flurry. onCreate closes with
 * RESULT_CANCELED when no promotion is held; otherwise it applies the PromotionStyle colors and
 * then fills the views. The positive button opens the promotion URL and sets RESULT_OK; the
 * negative button cancels. promoitonViewed lets onPause log a skip or close only when the URL was
 * not opened, onResume logs every display, and onStart/onStop bracket a Flurry session.
 */
package com.ls.gamesupport.promotion;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ls.memory.R;
import com.ls.soundgame.ActivityWithBackgroundSound;
import com.ls.utils.DataRetriever;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PromotionDialog extends ActivityWithBackgroundSound {
  
  /**
   * Read once in onCreate from PromotionHelper's static field.
   */
  private PromotionVO promotion;
  private boolean promoitonViewed;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.promotion_dialog);
    promoitonViewed = false;
    promotion = PromotionHelper.getPromotion();
    if (promotion != null) {
      applyStyleParameters();
      applyPromotion(promotion);
    } else {
      setResult(RESULT_CANCELED);
      // finish() called inside onCreate skips onStart, onResume and onPause, so the handlers below
      // that use promotion do not run with it null.
      finish();
    }
  }
  
  private void applyPromotion(final PromotionVO thePromotion) {
    applyPromotionToPositiveButton(thePromotion);
    applyPromotionToNegativeButton(thePromotion);
    applyPromotionToMainLayout(thePromotion);
    applyPromotionToTextView(thePromotion);
  }
  
  private void applyPromotionToTextView(final PromotionVO thePromotion) {
    TextView view = (TextView) findViewById(R.id.message_text_view);
    String promotionMessage = thePromotion.getMessage();
    if (promotionMessage != null) {
      // Html.fromHtml renders the markup into styled text; a null message hides the view instead.
      CharSequence promoitonStyledMessage = Html.fromHtml(promotionMessage);
      view.setText(promoitonStyledMessage);
    } else {
      view.setVisibility(View.GONE);
    }
  }
  
  private void applyPromotionToMainLayout(final PromotionVO thePromotion) {
    // getImage may be null when the picture failed to load, and a null background removes the
    // layout's background.
    findViewById(R.id.main_layout).setBackgroundDrawable(thePromotion.getImage());
  }

  /**
   * Without a URL the positive button is hidden, leaving only the negative button to close the
   * dialog.
   */
  private void applyPromotionToPositiveButton(final PromotionVO thePromotion) {
    Button positiveButton = (Button) findViewById(R.id.positive_button);
    final String promoitonURL = thePromotion.getUrl();
    if (promoitonURL != null) {
      positiveButton.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          doOpenURL(promoitonURL);
        }
      });
      positiveButton.setText(thePromotion.getPositiveButton());
    } else {
      positiveButton.setVisibility(View.GONE);
    }
  }
  
  private void applyPromotionToNegativeButton(final PromotionVO thePromotion) {
    Button negativeButton = (Button) findViewById(R.id.negative_button);
    negativeButton.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(final View v) {
        setResult(RESULT_CANCELED);
        finish();
      }
    });
    negativeButton.setText(thePromotion.getNegativeButton());
  }
  
  /**
   * The flag and RESULT_OK are set only after startActivity returns. If no activity can open the
   * URL, the exception is logged, the result stays unset and onPause logs a skip; the dialog
   * finishes either way.
   */
  protected void doOpenURL(final String theURL) {
    try {
      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(theURL));
      startActivity(browserIntent);
      promoitonViewed = true;
      setResult(RESULT_OK);
      FlurryAgent.logEvent(Promotion.Flurry.VIEWING_PROMOTION, getFlurryInfo(promotion));
    } catch (Exception e) {
      e.printStackTrace();
    } 
    finish();
  }
  
  /**
   * Runs on any pause, including leaving for the home screen, so an unopened promotion logs a skip
   * each time. Promotions without a URL log a close instead.
   */
  @Override
  protected void onPause() {
    if (!promoitonViewed) {
      if (promotion.getUrl() != null) {
        FlurryAgent.logEvent(Promotion.Flurry.SKIPPING_PROMOTION, getFlurryInfo(promotion));
      } else {
        FlurryAgent.logEvent(Promotion.Flurry.CLOSING_DIALOG, getFlurryInfo(promotion));
      }
    }
    super.onPause();
  }

  private void applyStyleParameters() {
    PromotionStyle style = PromotionHelper.getPromoitonStyle();
    applyStyleToPositiveButton(style);
    applyStyleToNegativeButton(style);
    applyStyleButtonPanel(style);
  }

  /**
   * MULTIPLY tints the button's existing background drawable rather than replacing it; a button
   * with no background keeps only its text color.
   */
  private void applyStyleToPositiveButton(final PromotionStyle style) {
    Button button = (Button) findViewById(R.id.positive_button);
    button.setTextColor(style.getPositiveButtonTextColor());
    Drawable bg = button.getBackground();
    if (bg != null) {
      bg.setColorFilter(style.getPositioveButtonBGColor(), PorterDuff.Mode.MULTIPLY);
    }
  }
  
  private void applyStyleToNegativeButton(final PromotionStyle style) {
    Button button = (Button) findViewById(R.id.negative_button);
    button.setTextColor(style.getNegativeButtonTextColor());
    Drawable bg = button.getBackground();
    if (bg != null) {
      bg.setColorFilter(style.getNegativeButtonBGColor(), PorterDuff.Mode.MULTIPLY);
    }
  }

  private void applyStyleButtonPanel(final PromotionStyle style) {
    View panel = findViewById(R.id.button_panel);
    Drawable bg = panel.getBackground();
    if (bg != null) {
      bg.setColorFilter(style.getButtonBGColor(), PorterDuff.Mode.MULTIPLY);
    }
  }
  
  /**
   * Runs on every resume, so returning to the dialog logs another display.
   */
  @Override
  protected void onResume() {
    super.onResume();
    FlurryAgent.logEvent(Promotion.Flurry.DISPLAYING_PROMOTION, getFlurryInfo(promotion));
  }
  
  @Override
  public void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this, getString(R.string.keyAnalytics));
  }

  @Override
  public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }
  
  /**
   * A new map and DataRetriever are built per event; the promotion id, the default locale's
   * language and country, and the device details are sent as parameters.
   */
  private Map<String, String> getFlurryInfo(final PromotionVO thePromotion) {
    Map<String, String> promotionData = new HashMap<String, String>();
    promotionData.put(Promotion.Flurry.APPLICATION_PACKAGE, getPackageName());
    promotionData.put(Promotion.Flurry.PROMOTION_ID, thePromotion.getId());
    final Locale locale = Locale.getDefault();
    promotionData.put(Promotion.Flurry.LANGUAGE_ID, locale.getLanguage());
    promotionData.put(Promotion.Flurry.COUNTRY_ID, locale.getCountry());
    DataRetriever retriever = new DataRetriever(this);
    promotionData.put(Promotion.Flurry.DISPLAY_RESOLUTION_ID, retriever.getResolution());
    promotionData.put(Promotion.Flurry.MANUFACTURER_ID, retriever.getManufacturer());
    promotionData.put(Promotion.Flurry.MODEL_ID, retriever.getModel());
    promotionData.put(Promotion.Flurry.OS_KEY, retriever.getOsVersionCode());
    return promotionData;
  }
}
