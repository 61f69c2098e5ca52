/*
 * Holds five colour values for promotion buttons, each starting from a default in
 * Promotion.DefValues and changed only through its setter; the getters and setters read and write
 * the fields directly, with no checks.
 */
package com.ls.gamesupport.promotion;

public class PromotionStyle {
	
	/**
	 * Positive-button background; the misspelt field name is repeated in its getter and setter, so
	 * renaming one means renaming all three.
	 */
	private int positioveButtonBGColor = Promotion.DefValues.DEF_POSITIVE_BUTTON_COLOR;
	
	private int negativeButtonBGColor  = Promotion.DefValues.DEF_NEGATIVE_BUTTON_COLOR;
	
	private int positiveButtonTextColor = Promotion.DefValues.DEF_POSITIVE_BUTTON_TEXT_COLOR;
	
	private int negativeButtonTextColor = Promotion.DefValues.DEF_NEGATIVE_BUTTON_TEXT_COLOR;
	
	private int buttonBGColor = Promotion.DefValues.DEF_BUTTON_BG_COLOR;

	public int getPositioveButtonBGColor() {
		return positioveButtonBGColor;
	}

	public void setPositioveButtonBGColor(int positioveButtonBGColor) {
		this.positioveButtonBGColor = positioveButtonBGColor;
	}

	public int getNegativeButtonBGColor() {
		return negativeButtonBGColor;
	}

	public void setNegativeButtonBGColor(int negativeButtonBGColor) {
		this.negativeButtonBGColor = negativeButtonBGColor;
	}

	public int getPositiveButtonTextColor() {
		return positiveButtonTextColor;
	}

	public void setPositiveButtonTextColor(int positiveButtonTextColor) {
		this.positiveButtonTextColor = positiveButtonTextColor;
	}

	public int getNegativeButtonTextColor() {
		return negativeButtonTextColor;
	}

	public void setNegativeButtonTextColor(int negativeButtonTextColor) {
		this.negativeButtonTextColor = negativeButtonTextColor;
	}

	public int getButtonBGColor() {
		return buttonBGColor;
	}

	public void setButtonBGColor(int buttonBGColor) {
		this.buttonBGColor = buttonBGColor;
	}	

}
