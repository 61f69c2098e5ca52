/*
 * Holds one promotion as PromotionHandler reads it, plus an image Drawable that is set separately,
 * because parsing fills only the picture's address.
 */
package com.ls.gamesupport.promotion;

import android.graphics.drawable.Drawable;

public class PromotionVO {
  
  private String id;
  private String url;
  private String imageURL;
  private String message;
  /**
   * Starts at the default, so a document without a display value tag keeps DEF_DISPLAYING_VALUE.
   */
  private int displayingValue = Promotion.DefValues.DEF_DISPLAYING_VALUE;
  private String positiveButton;
  private String negativeButton;
  /**
   * Filled apart from parsing; until it is set, only the message can make isMessageValid true.
   */
  private Drawable image;

  public String getId() {
    return id;
  }

  public void setId(final String theId) {
    id = theId;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(final String theUrl) {
    url = theUrl;
  }

  public String getImageURL() {
    return imageURL;
  }

  public void setImageURL(final String theImageURL) {
    imageURL = theImageURL;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(final String theMessage) {
    message = theMessage;
  }

  public int getDisplayingValue() {
    return displayingValue;
  }

  public void setDisplayingValue(final int theDisplayingValue) {
    displayingValue = theDisplayingValue;
  }

  public String getPositiveButton() {
    return positiveButton;
  }

  public void setPositiveButton(final String thePositiveButton) {
    positiveButton = thePositiveButton;
  }

  public String getNegativeButton() {
    return negativeButton;
  }

  public void setNegativeButton(final String theNegativeButton) {
    negativeButton = theNegativeButton;
  }

  public Drawable getImage() {
    return image;
  }

  public void setImage(final Drawable theImage) {
    image = theImage;
  }

  /** A promotion is worth showing when it has a text or a picture **/
  public boolean isMessageValid() {
    // An empty message counts as none: message "" with no image gives false, while any non-empty
    // text or a set image gives true.
    return (message != null && message.length() > 0) || image != null;
  }
}
