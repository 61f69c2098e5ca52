package com.ls;

import android.app.Application;
import android.content.Context;

/**
 * Application of the game. Keeps the application context for the classes
 * that have no context of their own.
 * 
 */
public class GameApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
