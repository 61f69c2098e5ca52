/*
 * Holds the shared constants of the promotion feature: XML tag names, default colors and display
 * count, intent extra keys, and analytics event and parameter names. The fields are public static
 * and not final, so any code can reassign them.
 */
package com.ls.gamesupport.promotion;

public class Promotion {
  
  /**
   * MESSAGE maps to the tag "text", so the constant name and the XML name differ.
   */
  public static class Tags {
    
    public static String PROMOTION = "promotion";
    public static String ID = "id";
    public static String URL = "url";
    public static String PICTURE = "picture";
    public static String MESSAGE = "text";
    public static String DISPLAY_VALUE = "displaying_value";
    public static String POSITIVE_BUTTON_TEXT = "positive_button_text";
    public static String NEGATIVE_BUTTON_TEXT = "negative_button_text";
  }
  
  /**
   * ARGB colors; the leading ff makes each one fully opaque.
   */
  public static class DefValues {

    public static int DEF_POSITIVE_BUTTON_COLOR = 0xff6a99b5;
    public static int DEF_NEGATIVE_BUTTON_COLOR = 0xff6a99b5;
    public static int DEF_BUTTON_BG_COLOR = 0xff4e809b;
    
    public static int DEF_POSITIVE_BUTTON_TEXT_COLOR = 0xffffffff;
    public static int DEF_NEGATIVE_BUTTON_TEXT_COLOR = 0xffffffff;

    /**
     * A count, unlike the color values above.
     */
    public static int DEF_DISPLAYING_VALUE = 3;
  }
  
  public static class Intent {
    public static String POSITIVE_BUTTON_COLOR = "positive_button_color";
    public static String NEGATIVE_BUTTON_COLOR = "negative_button_color";
    public static String BUTTON_BG_COLOR = "button_bg_color";
  }
  
  /**
   * These strings are sent verbatim as analytics names, so changing one reports its data under a
   * new name.
   */
  public static class Flurry {
    public static String DISPLAYING_PROMOTION = "displaying promotion";
    public static String VIEWING_PROMOTION = "viewing promotion";
    public static String SKIPPING_PROMOTION = "skipping promotion";
    public static String CLOSING_DIALOG = "closing dialog";
    
    public static String APPLICATION_PACKAGE = "applciation package";
    public static String PROMOTION_ID = "promotion id";
    public static String LANGUAGE_ID = "language";
    public static String COUNTRY_ID = "country";
    public static String DISPLAY_RESOLUTION_ID = "resolution";
    public static String MANUFACTURER_ID = "manuafacturer";
    public static String MODEL_ID = "model";
    public static String OS_KEY = "os";
  }

}
