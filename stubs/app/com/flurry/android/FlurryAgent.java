/*
 * Stand-in for the Flurry analytics SDK, which can't be had here (the served SDK lacks the
 * onStartSession(Context, String) that the game calls). It only logs what it is given.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context theContext, String theApiKey) {
		Log.i(TAG, "session started: " + theContext.getClass().getName() + " key " + theApiKey);
	}

	public static void onEndSession(Context theContext) {
		Log.i(TAG, "session ended: " + theContext.getClass().getName());
	}

	public static void logEvent(String theEvent) {
		Log.i(TAG, "event: " + theEvent);
	}

	public static void logEvent(String theEvent, Map<String, String> theParameters) {
		Log.i(TAG, "event: " + theEvent + " " + theParameters);
	}
}
