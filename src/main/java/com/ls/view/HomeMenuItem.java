/*
 * Builds a vertical menu entry from the menu_item layout, filling its icon and label from the
 * MenuItem attributes given in XML. The constructor inflates the layout first, then reads the
 * attributes into fields, then copies them into the inflated views; initWidgets depends on both
 * earlier steps.
 */
package com.ls.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ls.Consts;
import com.ls.language.LanguageType;
import com.ls.memory.R;
import com.ls.utils.LanguageUtils;

public class HomeMenuItem extends LinearLayout {

	private final static String TAG = HomeMenuItem.class.getName();
	
	private static final int TEXT_SIZE = 26;

	private Drawable icon;
	private String text;
	private float textSize;
	private int textColor;

	public HomeMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		initXML();
		initAttr(attrs);
		initWidgets();
	}

	private void initAttr(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.MenuItem, 0, 0);
		icon = a.getDrawable(R.styleable.MenuItem_icon);
		text = a.getString(R.styleable.MenuItem_text);		
		// Missing attributes fall back to a text size of 0 and white text.
		textSize = a.getFloat(R.styleable.MenuItem_text_size, 0);
		textColor = a.getColor(R.styleable.MenuItem_text_color, Color.WHITE);
		// recycle must come after the last read from the TypedArray.
		a.recycle();
	}

	private void initWidgets() {
		ImageView imageView = (ImageView) findViewById(R.id.imageViewIconMenuItem);
		imageView.setImageDrawable(icon);
		Typeface typeFont = Typeface.createFromAsset(getContext().getAssets(), Consts.Fonts.BOLD_FONT);
		TextView textView = (TextView)findViewById(R.id.textViewTextMenuItem);
		// The bold asset font is applied for every locale except Ukrainian and Russian, which keep
		// the default typeface.
		if (LanguageUtils.getCurrentLocale() != LanguageType.UKRAINIAN && LanguageUtils.getCurrentLocale() != LanguageType.RUSSIAN) {
			textView.setTypeface(typeFont);
		}
		// The single-argument setTextSize treats the value as scaled pixels.
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		textView.setText(text);
		
	}

	private void initXML() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.menu_item, this, true);
	}
}
