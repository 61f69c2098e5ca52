/*
 * Turns the default locale's language code into one of the app's LanguageType values, with English
 * for any code not listed.
 */
package com.ls.utils;

import com.ls.language.LanguageType;

import java.util.Locale;

public final class LanguageUtils {

	public static LanguageType getCurrentLocale() {
		// Only the language part is compared, so en_GB and en_US both give ENGLISH; matches are
		// exact, so a Norwegian locale reported as "no" rather than "nb" also falls through to
		// ENGLISH.
		String languageName = Locale.getDefault().getLanguage();
		return languageName.equals("en") ? LanguageType.ENGLISH
				: languageName.equals("ru") ? LanguageType.RUSSIAN
						: languageName.equals("uk") ? LanguageType.UKRAINIAN
								: languageName.equals("de") ? LanguageType.GERMANY
										: languageName
												.equals("fr") ? LanguageType.FRENCH
												: languageName
														.equals("it") ? LanguageType.ITALIAN
														: languageName
																.equals("pl") ? LanguageType.POLISH
																: languageName
																		.equals("nl") ? LanguageType.HOLLAND
																		: languageName
																				.equals("es") ? LanguageType.SPANISH
																				: languageName
																						.equals("da") ? LanguageType.DANISH
																						: languageName
																								.equals("sv") ? LanguageType.SWEDISH
																								: languageName
																										.equals("nb") ? LanguageType.NORWEGIAN
																										: languageName
																												.equals("fi") ? LanguageType.FINNISH
																												: languageName
																														.equals("cs") ? LanguageType.CZECH
																														: LanguageType.ENGLISH;
	}
}
