/*
 * Sorts the screen-size bits of the current configuration into three buckets.
 */
package com.ls.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DisplayUtils {

	public enum DisplayType {
		NORMAL, LARGE, XLARGE
	}

	public static DisplayType getDisplayType(Context context) {
		// Small and normal screens both count as NORMAL, large as LARGE, and every other value,
		// xlarge or undefined, falls to XLARGE.
		if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
				|| ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)) {
			return DisplayType.NORMAL;
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return DisplayType.LARGE;
		}

		return DisplayType.XLARGE;
	}
}
