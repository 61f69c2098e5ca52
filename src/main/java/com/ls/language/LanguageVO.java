/*
 * Immutable-from-outside holder for one row from LanguageDAO: a localized name, a sound path and
 * the language they were read for.
 */
package com.ls.language;

public class LanguageVO {
	
	private static final String TAG = LanguageVO.class.getName();
	
	final private LanguageType languageType;
	
	private String name;
	
	private String sound;
	
	protected LanguageVO(String theName, String theSound, LanguageType theLanguageType) {
		languageType = theLanguageType;
		name = theName;
		sound = theSound;
	}
	
	public LanguageType getLanguage() {
		return languageType;
	}
	
	public String getPathForSound() {
		return sound;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Example: "x/en/y.mp3" gives "en". With fewer than two slashes indexEnd is -1 and substring
	 * throws StringIndexOutOfBoundsException; a null sound throws NullPointerException.
	 */
	public String getCodeLanguage() {
		// the language code is the path segment between the first two slashes
		int indexBegin = sound.indexOf("/");
		indexBegin += 1;
		int indexEnd = sound.indexOf("/", indexBegin);
		return sound.substring(indexBegin, indexEnd);
	}
}
