/*
 * Displays the name of the object to pick in upper case inside the info_by_select_true layout, at
 * a pixel size chosen from the name's length and the screen class. Construction inflates the
 * layout, then looks up the text view, applies the bold asset font except for Ukrainian and
 * Russian, and reads the screen density used for sizing.
 */
package com.ls.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ls.Consts;
import com.ls.language.LanguageType;
import com.ls.memory.R;
import com.ls.utils.DisplayUtils;
import com.ls.utils.LanguageUtils;

public class InfoBySelectTrue extends RelativeLayout {

	private static final String TAG = InfoBySelectTrue.class.getName();

	private static final float DISPLAY_WIDHT_DEFAULT = 400f;

	private TextView textViewnameObject;

	public InfoBySelectTrue(Context context) {
		super(context);
		initXML();
		initWidgets();
	}

	public InfoBySelectTrue(Context context, AttributeSet attrs) {
		super(context, attrs);
		initXML();
		initWidgets();
	}

	private void initWidgets() {
		final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), Consts.Fonts.BOLD_FONT);
		textViewnameObject = (TextView) findViewById(R.id.textViewNameTrueObject);
		if (LanguageUtils.getCurrentLocale() != LanguageType.UKRAINIAN && LanguageUtils.getCurrentLocale() != LanguageType.RUSSIAN) {
			textViewnameObject.setTypeface(tf);
		}
		density= getContext().getResources().getDisplayMetrics().density;
	}
	/**
	 * Set in initWidgets, which both constructors call, so it is ready before setNameObject runs.
	 */
	private float density;

	private void initXML() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.info_by_select_true, this, true);
	}

	private static final float  TEXT_SIZE = 46;

	private static final float ONE_SYMBOL_SIZE = 6;

	public void setNameObject(String theName) {
		// The size is computed from the name as passed, before upper-casing.
		textViewnameObject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(theName));
		textViewnameObject.setText(theName.toUpperCase());
	}

	
	/**
	 * Longer names get smaller text, in pixels as density times a step value. On a normal screen
	 * 13 or more characters get 13, 11 to 12 get 15, 6 to 10 shrink from 46 by 6 per character
	 * beyond 5 (an 8-letter name gives 46 - 6 * 3 = 28), and 5 or fewer get 46.
	 */
	private float getTextSize(String theText) {
		float textSize = 0;
		
		switch (DisplayUtils.getDisplayType(getContext())) {
			
		case NORMAL: {
			if (theText.length() >= 13) {
				textSize = density * 13;
			} else if (theText.length() > 10) {
				textSize = density * 15;
			} else
				if (theText.length() > 5) {
					textSize = density * (TEXT_SIZE - ONE_SYMBOL_SIZE * (theText.length() - 5));
				} else {
					textSize = density * TEXT_SIZE;
				}
		}
		break;
		
		case LARGE: {

			// Large screens use 22 above 18 characters, 25 for 15 to 18, 32 for 11 to 14 and 40
			// for 10 or fewer.
			if (theText.length() > 18) {
				textSize = density * 22;
			} else if (theText.length() >= 15) {
				textSize = density * 25;
			} else   
				if (theText.length() > 10) {
					textSize = density * 32;
				} else {
					textSize = density * 40;
				}
		}
		break;
		
		case XLARGE: {
			// Extra-large screens use the same length bands as large ones with 45, 50, 65 and 80.
			if (theText.length() > 18) {
				textSize = density * 45;
			} else if (theText.length() >= 15) {
				textSize = density * 50;
			} else
				if (theText.length() > 10) {
					textSize = density * 65;
				} else {
					textSize = density * 80;
				}
		}
		break;
		}
		
		return textSize;
	}
	
	private float getDisplayCoef() {
		return getContext().getResources().getDisplayMetrics().widthPixels / DISPLAY_WIDHT_DEFAULT;
	}
}
