/*
 * Keeps the current promotion and style in static fields and decides when the promotion dialog is
 * shown. initPromotion loads a promotion in the background and keeps it only if its message is
 * valid. getPromotionIntent uses a counter in shared preferences: when the held promotion is not
 * "recently displayed" it returns an intent for PromotionDialog, stores that promotion's id and
 * resets the counter; otherwise it increments the counter and returns null. PromotionDialog reads
 * the promotion and style back through the protected getters.
 */
package com.ls.gamesupport.promotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ls.gamesupport.ApplicationData;

public class PromotionHelper {
  
  private static final String PROMOTION_PREFERENCES = "promotion_prefs";
  private static final String LAST_PROMOTION_ID = "promotion_id_key";
  private static final String LAUNCH_COUNTER = "promotion_launch_counter";
  private static final int FIRST_PROMOTION_DISPLAYING_COUNT = 5;
  
  /**
   * Static, so both live per process; promotion stays null until a valid load, and a later failed
   * or invalid load keeps the previous one.
   */
  private static PromotionVO promotion;
  private static PromotionStyle promotionStyle;
  
  /**
   * execute is an AsyncTask call for the main thread, and onPostExecute runs there too, storing
   * the result with the given context.
   */
  public static final void initPromotion(final Context theContext) {
    PromotionLoadingTask loader = new PromotionLoadingTask(theContext, 
        ApplicationData.getMarket()) {

      @Override
      protected void onPostExecute(final PromotionVO result) {
        applyPromotion(result, theContext);
        super.onPostExecute(result);
      }
    };
    loader.execute();
  }
  
  protected static void applyPromotion(final PromotionVO thePromotion, final Context theContext) {
    // A null or invalid result is ignored rather than clearing the held promotion.
    if (thePromotion != null && thePromotion.isMessageValid()) {
      PromotionHelper.promotion = thePromotion;
    }
  }

  protected static PromotionVO getPromotion() {
    return promotion;
  }

  /**
   * isFirstPromoiton is true only when a different id was stored before; with no stored id the
   * promotion's own displaying value applies. Example with displaying value 3 after a reset:
   * counters 0, 1 and 2 are below 3 and only increment, and counter 3 shows the dialog and resets,
   * so it appears on every fourth call. A new id instead waits until the counter reaches 5.
   */
  private static boolean vasRecentlyDisplayed(final PromotionVO thePromotion, 
      final Context theContext) {
    boolean recentlyDisplayed;
    String lastPromoiton = getLastDisplayedPromotionId(theContext);
    boolean isFirstPromoiton = lastPromoiton != null 
        && !lastPromoiton.equals(thePromotion.getId());
    int promotionDispCounter = getLastDisplayedPromotionCounter(theContext);
    if (isFirstPromoiton) {
      recentlyDisplayed = promotionDispCounter < FIRST_PROMOTION_DISPLAYING_COUNT;
    } else {
      recentlyDisplayed = promotionDispCounter < thePromotion.getDisplayingValue();
    }
    return recentlyDisplayed;
  }
  
  protected static void setLastDispalyedPromotionId(final Context theContext, 
      final String theId) {
    SharedPreferences prefs = theContext.getSharedPreferences(PROMOTION_PREFERENCES, 
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(LAST_PROMOTION_ID, theId);
    editor.commit();
  }
  
  protected static String getLastDisplayedPromotionId(final Context theContext) {
    SharedPreferences prefs = theContext.getSharedPreferences(PROMOTION_PREFERENCES, 
        Context.MODE_PRIVATE);
    return prefs.getString(LAST_PROMOTION_ID, null);
  }
  
  /**
   * A missing key reads as 0, so the first increment writes 1; one counter is shared by all
   * promotions.
   */
  protected static void increaseLastDispalyedPromotionCounter(final Context theContext) {
    SharedPreferences prefs = theContext.getSharedPreferences(PROMOTION_PREFERENCES, 
        Context.MODE_PRIVATE);
    int counter = prefs.getInt(LAUNCH_COUNTER, 0) + 1;
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(LAUNCH_COUNTER, counter);
    editor.commit();
  }
  
  protected static void resetLastDispalyedPromotionConuter(final Context theContext) {
    SharedPreferences prefs = theContext.getSharedPreferences(PROMOTION_PREFERENCES, 
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(LAUNCH_COUNTER, 0);
    editor.commit();
  }
  
  protected static int getLastDisplayedPromotionCounter(final Context theContext) {
    SharedPreferences prefs = theContext.getSharedPreferences(PROMOTION_PREFERENCES, 
        Context.MODE_PRIVATE);
    return prefs.getInt(LAUNCH_COUNTER, 0);
  }
  
  /**
   * Stores the style even when no intent is returned. Each call changes the stored counter, so
   * calling this without starting the intent still resets or advances the schedule.
   */
  public static Intent getPromotionIntent(final Context theContext, 
      final PromotionStyle theStyle) {
    promotionStyle = theStyle;
    Intent intent = null;
    if (promotion != null 
        && !vasRecentlyDisplayed(promotion, theContext)) {
      intent = new Intent(theContext, PromotionDialog.class);
      setLastDispalyedPromotionId(theContext, promotion.getId());
      resetLastDispalyedPromotionConuter(theContext);
    } else {
      increaseLastDispalyedPromotionCounter(theContext);
    }
    return intent;
  }
  
  public static void displayPromotion(final Context theContext, final PromotionStyle theStyle) {
    Intent intent = getPromotionIntent(theContext, theStyle);
    if (intent != null) {
      theContext.startActivity(intent);
    }
  }

  /**
   * Creates a default style when none was passed, including when null was passed.
   */
  protected static PromotionStyle getPromoitonStyle() {
    if (promotionStyle == null) {
      promotionStyle = new PromotionStyle();
    }
    return promotionStyle;
  }
}
