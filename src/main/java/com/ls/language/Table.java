/*
 * Names the SQLite table of localized words and its columns. Each supported language has two
 * columns, a Name column holding the localized word and a Sound column holding a path to its
 * sound, and LanguageDAO always picks the two for one language together. Because the class is
 * final and the constants are protected, they can be read only from inside the com.ls.language
 * package.
 */
package com.ls.language;

public final class Table {
	
	/**
	 * Table queried by LanguageDAO.getLanguage.
	 */
	protected static final String NAME = "table_languages";
	
	/**
	 * Column compared with the key taken from an image filename; LanguageDAO builds its where
	 * clause on this column alone.
	 */
	protected static final String COLUMN_KEY = "key";
	
	/**
	 * Read when LanguageType is ENGLISH and also as the fallback for any type the DAO switches do
	 * not list, so this column pair must exist in the table.
	 */
	protected static final String COLUMN_ENGLISH_NAME = "EnglishName";
	
	protected static final String COLUMN_ENGLISH_SOUND = "EnglishSound";
	
	protected static final String COLUMN_RUSSIAN_NAME = "RussianName";
	
	protected static final String COLUMN_RUSSIAN_SOUND = "RussianSound";
	
	protected static final String COLUMN_UKRAINIAN_NAME = "UkrainianName";
	
	protected static final String COLUMN_UKRAINIAN_SOUND = "UkrainianSound";	
	
	protected static final String COLUMN_GERMANY_NAME = "GermanyName";
	
	protected static final String COLUMN_GERMANY_SOUND = "GermanySound";	
	
	protected static final String COLUMN_FRENCH_NAME = "FrenchName";
	
	protected static final String COLUMN_FRENCH_SOUND = "FrenchSound";
	
	protected static final String COLUMN_ITALIAN_NAME = "ItalianName";
	
	protected static final String COLUMN_ITALIAN_SOUND = "ItalianSound";
	
	protected static final String COLUMN_POLISH_NAME = "PolishName";
	
	protected static final String COLUMN_POLISH_SOUND = "PolishSound";
	
	protected static final String COLUMN_HOLLAND_NAME = "HollandName";
	
	protected static final String COLUMN_HOLLAND_SOUND = "HollandSound";
	
	protected static final String COLUMN_SPANISH_NAME = "SpanishName";
	
	protected static final String COLUMN_SPANISH_SOUND = "SpanishSound";
	
	protected static final String COLUMN_DANISH_NAME = "DanishName";
	
	protected static final String COLUMN_DANISH_SOUND = "DanishSound";
	
	protected static final String COLUMN_SWEDISH_NAME = "SwedishName";
	
	protected static final String COLUMN_SWEDISH_SOUND = "SwedishSound";
	
	protected static final String COLUMN_NORWEGIAN_NAME = "NorwegianName";
	
	protected static final String COLUMN_NORWEGIAN_SOUND = "NorwegianSound";
	
	protected static final String COLUMN_FINNISH_NAME = "FinnishName";
	
	protected static final String COLUMN_FINNISH_SOUND = "FinnishSound";
	
	protected static final String COLUMN_CZECH_NAME = "CzechName";
	
	protected static final String COLUMN_CZECH_SOUND = "CzechSound";
	
	protected static final String COLUMN_PORTUGUESE_NAME = "PortugueseName";
	
	protected static final String COLUMN_PORTUGUESE_SOUND = "PortugueseSound";
	
	protected static final String COLUMN_LEVEL = "level";
	
	protected static final String COLUMN_CATEGORY = "category";
}
