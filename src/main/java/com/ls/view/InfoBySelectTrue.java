package com.ls.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
		final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/RabbitOnTheMoon.ttf");
		textViewnameObject = (TextView) findViewById(R.id.textViewNameTrueObject);
		if (LanguageUtils.getCurrentLocale() != LanguageType.UKRAINIAN && LanguageUtils.getCurrentLocale() != LanguageType.RUSSIAN) {
			textViewnameObject.setTypeface(tf);
		}
		density= getContext().getResources().getDisplayMetrics().density;
	}
	private float density;

	private void initXML() {
		LayoutInflater l = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		l.inflate(R.layout.info_by_select_true, this, true);
	}

	private static final float  TEXT_SIZE = 46;

	private static final float ONE_SYMBOL_SIZE = 6;

	public void setNameObject(String theName) {
		textViewnameObject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(theName));
		textViewnameObject.setText(theName.toUpperCase());
	}

	
	private float getTextSize(String theText) {
		float r = 0;
		
		switch (DisplayUtils.getDisplayType(getContext())) {
			
		case NORMAL: {
			if (theText.length() >= 13) {
				float newSizeText = 13;
				r = density * newSizeText;
			} else if (theText.length() > 10) {
				float newSizeText = 15;
				r = density * newSizeText;
			} else
				if (theText.length() > 5) {
					float newSizeText = TEXT_SIZE - (ONE_SYMBOL_SIZE * (theText.length() - 5));
					r = density * newSizeText;
				} else {
					r = density * TEXT_SIZE;
				}
		}
		break;
		
		case LARGE: {

			if (theText.length() > 18) {
				r = density * 22;
			} else if (theText.length() >= 15) {
				r = density * 25;
			} else   
				if (theText.length() > 10) {
					r = density * 32;
				} else {
					r = density * 40;
				}
		}
		break;
		
		case XLARGE: {
			if (theText.length() > 18) {
				r = density * 45;
			} else if (theText.length() >= 15) {
				r = density * 50;
			} else
				if (theText.length() > 10) {
					r = density * 65;
				} else {
					r = density * 80;
				}
		}
		break;
		}
		
		return r;
	}
	
	private float getDisplayCoef() {
		return getContext().getResources().getDisplayMetrics().widthPixels / DISPLAY_WIDHT_DEFAULT;
	}
}
