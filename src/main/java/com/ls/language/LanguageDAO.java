/*
 * Looks up one localized name and sound path for a database key in the languages table, in the
 * language given by a LanguageType. The two switch helpers map the type to a pair of column names.
 * getLanguage opens the shared DatabaseFacade, queries only those two columns for the matching
 * key, and closes the facade again before returning.
 */
package com.ls.language;

import android.database.Cursor;

import com.ls.database.DatabaseFacade;

public class LanguageDAO {
	
	private static final String TAG = LanguageDAO.class.getName();
	
	/**
	 * Returns null when no row has the key; only the first matching row is read if there are
	 * several. A null languageType throws NullPointerException in the switch helpers, and a null
	 * theName is turned by String.valueOf into the text "null", which is then searched for as a
	 * key.
	 */
	public static LanguageVO getLanguage(String theName, LanguageType languageType) {
		Cursor cursor = null;
		LanguageVO language = null;
		// The facade is opened before the try so that the finally block closes it even when the
		// query or the cursor reads throw.
		getFacade().open();
		try {
			String collumnSound = getCollumnSound(languageType);
			String collumnName = getCollumnName(languageType);
			// single quotes are doubled so the key stays a plain SQL literal
			String where = Table.COLUMN_KEY + "='" + String.valueOf(theName).replace("'", "''") + "'";
			cursor = getFacade().getAllRecords(Table.NAME, new String[] { collumnName, collumnSound }, where);
			if(cursor.moveToFirst()) {
				String sound = cursor.getString(cursor.getColumnIndex(collumnSound));
				String name = cursor.getString(cursor.getColumnIndex(collumnName));
				language = new LanguageVO(name, sound, languageType);
			}
		} finally {
			// The cursor is closed before the facade, and only if the query got far enough to
			// return one.
			if(cursor != null) {
				cursor.close();
			}
			getFacade().close();
		}
		return language;
	}
	
	private static DatabaseFacade getFacade() {
		return DatabaseFacade.instance();
	}
	
	/**
	 * Any language type not listed here falls back to the English sound column, and getCollumnName
	 * falls back the same way, so a row is always asked for as a matching Name/Sound pair.
	 */
	private static String getCollumnSound(LanguageType theLanguageType) {
		String collumnSound;
		switch (theLanguageType) {
		case ENGLISH:
			collumnSound = Table.COLUMN_ENGLISH_SOUND;
			break;
		case RUSSIAN:
			collumnSound = Table.COLUMN_RUSSIAN_SOUND;
			break;
		case UKRAINIAN:
			collumnSound = Table.COLUMN_UKRAINIAN_SOUND;
			break;
		case GERMANY:
			collumnSound = Table.COLUMN_GERMANY_SOUND;
			break;
		case FRENCH:
			collumnSound = Table.COLUMN_FRENCH_SOUND;
			break;
		case ITALIAN:
			collumnSound = Table.COLUMN_ITALIAN_SOUND;
			break;
		case POLISH:
			collumnSound = Table.COLUMN_POLISH_SOUND;
			break;
		case HOLLAND:
			collumnSound = Table.COLUMN_HOLLAND_SOUND;
			break;
		case SPANISH:
			collumnSound = Table.COLUMN_SPANISH_SOUND;
			break;
		case DANISH:
			collumnSound = Table.COLUMN_DANISH_SOUND;
			break;
		case SWEDISH:
			collumnSound = Table.COLUMN_SWEDISH_SOUND;
			break;
		case NORWEGIAN:
			collumnSound = Table.COLUMN_NORWEGIAN_SOUND;
			break;
		case FINNISH:
			collumnSound = Table.COLUMN_FINNISH_SOUND;
			break;
		case CZECH:
			collumnSound = Table.COLUMN_CZECH_SOUND;
			break;
		case PORTUGUESE:
			collumnSound = Table.COLUMN_PORTUGUESE_SOUND;
			break;
		default:
			collumnSound = Table.COLUMN_ENGLISH_SOUND;
			break;
		}
		return collumnSound;
	}
	
	private static String getCollumnName(LanguageType theLanguageType) {
		String collumnName;
		switch (theLanguageType) {
		case ENGLISH:
			collumnName = Table.COLUMN_ENGLISH_NAME;
			break;
		case RUSSIAN:
			collumnName = Table.COLUMN_RUSSIAN_NAME;
			break;
		case UKRAINIAN:
			collumnName = Table.COLUMN_UKRAINIAN_NAME;
			break;
		case GERMANY:
			collumnName = Table.COLUMN_GERMANY_NAME;
			break;
		case FRENCH:
			collumnName = Table.COLUMN_FRENCH_NAME;
			break;
		case ITALIAN:
			collumnName = Table.COLUMN_ITALIAN_NAME;
			break;
		case POLISH:
			collumnName = Table.COLUMN_POLISH_NAME;
			break;
		case HOLLAND:
			collumnName = Table.COLUMN_HOLLAND_NAME;
			break;
		case SPANISH:
			collumnName = Table.COLUMN_SPANISH_NAME;
			break;
		case DANISH:
			collumnName = Table.COLUMN_DANISH_NAME;
			break;
		case SWEDISH:
			collumnName = Table.COLUMN_SWEDISH_NAME;
			break;
		case NORWEGIAN:
			collumnName = Table.COLUMN_NORWEGIAN_NAME;
			break;
		case FINNISH:
			collumnName = Table.COLUMN_FINNISH_NAME;
			break;
		case CZECH:
			collumnName = Table.COLUMN_CZECH_NAME;
			break;
		case PORTUGUESE:
			collumnName = Table.COLUMN_PORTUGUESE_NAME;
			break;
		default:
			collumnName = Table.COLUMN_ENGLISH_NAME;
			break;
		}
		return collumnName;
	}
}
