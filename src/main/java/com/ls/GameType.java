/*
 * Game kinds; each name forms part of stored preference keys.
 */
package com.ls;

/**
 * Types of games.
 * 
 */
public enum GameType {
	MATHEMATICS_ASSEMBLAGE,

	MATHEMATICS_DECOMPOSITION,

	/**
	 * Select two identical items.
	 */
	TWO_IDENTICAL,

	SELECT_TRUE,

	SELECT_FALSE;
}
