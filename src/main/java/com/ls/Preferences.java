/*
 * Keeps game settings in one private SharedPreferences file named by PREFERENCE, reached through a
 * static application context. Star counts are keyed by the game type name, and tutorial flags by a
 * prefix plus that name. The two sound flags have fixed keys and default to on, and their change
 * methods store the negation of the current value. Every write is committed at once.
 */
package com.ls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save and get settings from shared Preferences.
 * 
 */
public final class Preferences {
	private static final String TAG = Preferences.class.getName();
	private static final String PREFERENCE = "preference";
	/**
	 * Taken once when the class is first used, so the application context has to exist before any
	 * method here runs.
	 */
	private static final Context context = GameApplication.getAppContext();
	private static final int COUNT_STARS_DEFAULT = 0;
	private static final String TUTORIAL_PREFERENCE = "tutorial.preference";

	// Sound effects.
	private static final String SOUND_EFFECTS = "sound.effects";
	private static final boolean SOUND_EFFECTS_DEFAULT = true;

	// Sound background.
	private static final String SOUND_BACKGROUND = "sound.background";
	private static final boolean SOUND_BACKGROUND_DEFAULT = true;

	public static int getStarsCount(GameType theGameType) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(theGameType.toString(), COUNT_STARS_DEFAULT);
	}

	/**
	 * Reads the current count, default 0, and writes it back plus one. For example, a stored 2
	 * becomes 3, and a game never scored goes from 0 to 1.
	 */
	public static void addStarCount(GameType theGameType) {
		int countStarsNew = getStarsCount(theGameType);
		++countStarsNew;

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(theGameType.toString(), countStarsNew);
		editor.commit();
	}

	public static boolean isEnabledSoundEffects() {
		return context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE).getBoolean(SOUND_EFFECTS,
				SOUND_EFFECTS_DEFAULT);
	}

	public static boolean isEnabledSoundBackground() {
		return context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE).getBoolean(SOUND_BACKGROUND,
				SOUND_BACKGROUND_DEFAULT);
	}

	public static void changeSoundEffects() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The current value is read with default true before the write, so the first change on a
		// fresh install stores false.
		editor.putBoolean(SOUND_EFFECTS, !isEnabledSoundEffects());
		editor.commit();
	}

	public static void changeSoundBackground() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(SOUND_BACKGROUND, !isEnabledSoundBackground());
		editor.commit();
	}

	public static boolean isSwowedTutorial(GameType theGameType) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		// The key is the prefix joined to the enum name with no separator, such as
		// tutorial.preferenceSELECT_TRUE, and an absent key counts as not shown.
		return pref.getBoolean(
				TUTORIAL_PREFERENCE + theGameType.toString(), false);
	}

	public static void statusTutorial(GameType theGameType, boolean theStatus) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TUTORIAL_PREFERENCE + theGameType.toString(),
				theStatus);
		editor.commit();
	}
}
