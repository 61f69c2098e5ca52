package com.ls.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;

public class DrawableUtil {

	/**
	 * Decodes the stream as an image of the density given in the value and
	 * scales it to the density of the resources
	 */
	public static Drawable createFromResourceStream(Resources theResources, TypedValue theValue,
			InputStream theStream, String theSourceName) {
		return Drawable.createFromResourceStream(theResources, theValue, theStream, theSourceName);
	}
}
