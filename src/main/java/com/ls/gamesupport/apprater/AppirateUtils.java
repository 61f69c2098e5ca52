/*
 * Decides when to ask the player for a rating, and shows the question. shouldAppirater is called
 * once per start: it counts the start in shared preferences, keeps the time of the first counted
 * start, and turns true after five starts or three days. The dialog's buttons either stop all
 * further asking or reset the count and the clock, so counting begins anew.
 */
package com.ls.gamesupport.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.ls.gamesupport.MarketLinksAssistant;
import com.ls.memory.R;

/**
 * Counts the starts of the home screen and the days since the first one, and asks the player to
 * rate the application once there have been enough of either.
 */
public class AppirateUtils {

	static final String PREFERENCES = "appirater";
	static final String START_COUNT = "start_count";
	static final String FIRST_START_TIME = "first_start_time";
	private static final String DONT_SHOW_AGAIN = "dont_show_again";

	private static final int STARTS_UNTIL_PROMPT = 5;
	private static final int DAYS_UNTIL_PROMPT = 3;

	private static final String RATE_BUTTON = "Rate";
	private static final String LATER_BUTTON = "Later";
	private static final String NEVER_BUTTON = "Never";

	/**
	 * Counts this start and tells whether the player should be asked now.
	 */
	public static boolean shouldAppirater(final Context theContext) {
		SharedPreferences prefs = getPreferences(theContext);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return false;
		}
		long now = System.currentTimeMillis();
		int starts = prefs.getInt(START_COUNT, 0) + 1;
		// The first call stores now as the first start, because the default is taken when no time
		// is stored yet. For example, on the fifth start the count reaches 5 and meets the limit
		// even within the first day.
		long firstStart = prefs.getLong(FIRST_START_TIME, now);
		prefs.edit().putInt(START_COUNT, starts).putLong(FIRST_START_TIME, firstStart).commit();
		// The day limit is a long product, so three days come to 259,200,000 ms.
		return starts >= STARTS_UNTIL_PROMPT || now - firstStart >= DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS;
	}

	public static void appiraterDialog(final Context theContext, final AppiraterResolver theResolver) {
		AlertDialog.Builder builder = new AlertDialog.Builder(theContext);
		builder.setMessage(theContext.getString(R.string.appirate_utils_message_before_appname)
				+ theContext.getString(R.string.app_name)
				+ theContext.getString(R.string.appirate_utils_message_after_appname));
		// Not cancelable: back or a touch outside won't close it, so it ends only through one of
		// the three buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(RATE_BUTTON, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MarketLinksAssistant.launchMarket(MarketLinksAssistant.getMarketURL(theContext), theContext);
				theResolver.processRate();
				getPreferences(theContext).edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
			}
		});
		builder.setNeutralButton(LATER_BUTTON, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				theResolver.processRemindMe();
				// Later removes both counters, so the next shouldAppirater starts again at one,
				// with a fresh first time.
				getPreferences(theContext).edit().remove(START_COUNT).remove(FIRST_START_TIME).commit();
			}
		});
		builder.setNegativeButton(NEVER_BUTTON, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				theResolver.processNever();
				getPreferences(theContext).edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
			}
		});
		builder.show();
	}

	private static SharedPreferences getPreferences(final Context theContext) {
		return theContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
