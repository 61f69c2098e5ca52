package com.ls.gamesupport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketLinksAssistant {

	private static final String ANDROID_MORE_GAMES = "market://search?q=Sample+Studio"; 
	
	private static final String getAndroidMoreGamesReference() {
		return ANDROID_MORE_GAMES;
	}

	private static final String getAmazonMoreGamesReference(Context theContext) {
		return "http://www.amazon.com/gp/mas/dl/android?p=" + theContext.getPackageName() + "&showAll=1";
	}

	/**
	 * Unlike the other builders, this takes the market as an argument instead of reading
	 * ApplicationData.getMarket, and both Android markets share the same search link.
	 */
	public static final String getMerketMoeGamesURL(Context theContext, ApplicationData.MARKET theMarket) {
		switch (theMarket) {
		case ANDROID_FULL:
			return getAndroidMoreGamesReference();
		case AMAZON:
			return  getAmazonMoreGamesReference(theContext);
		case ANDROID_DEMO:
			return getAndroidMoreGamesReference();
		}
		return null;
	}

	public static final String getMarketURL(Context theContext) {
		return getMarketURLForPackage(theContext.getPackageName());
	}

	public static final String getMarketURLForPackage(String thePackageName) {
		final ApplicationData.MARKET market = ApplicationData.getMarket();
		switch (market) {
		case ANDROID_FULL:
			return  "market://details?id=" + thePackageName;
		case AMAZON:
			return  "http://www.amazon.com/gp/mas/dl/android?p=" + thePackageName;
		case ANDROID_DEMO:
			return  "market://details?id=" + thePackageName;
		}
		return null;
	}

	public static final void launchMarket(String theURL, Context theContext) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(theURL));
		// The new-task flag lets this start an activity from a context that is not an Activity,
		// such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		theContext.startActivity(intent);
	}
	
	public static final String getHTTPMarketURL(Context theContext) {
		return getHTTPMarketURLForPackage(theContext.getPackageName());
	}
	
	public static final String getHTTPMarketURLForPackage(String thePackageName) {
		final ApplicationData.MARKET market = ApplicationData.getMarket();
		switch (market) {
		case ANDROID_FULL:
			return  "http://market.android.com/details?id=" + thePackageName;
		case AMAZON:
			return  "http://www.amazon.com/gp/mas/dl/android?p=" + thePackageName;
		case ANDROID_DEMO:
			return  "http://market.android.com/details?id=" + thePackageName;
		}
		return null;
	}
	
}
