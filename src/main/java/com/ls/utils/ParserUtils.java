/*
 * Small conversions between strings, numbers and booleans, returning a given default instead of
 * failing on bad text.
 */
package com.ls.utils;

public class ParserUtils {
	
	public static final boolean getBoolean(String theBoolean){
		return Boolean.parseBoolean(theBoolean);
	}
	
	/**
	 * Returns theDefaultValue when the text is not a valid int, including null or "12.5"; the
	 * exception is only printed.
	 */
	public static int getIntValue(String theValue, int theDefaultValue){
		try {
			theDefaultValue = Integer.parseInt(theValue);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return theDefaultValue;
	}
	
	public static long getLongValue(String theValue, long theDefaultValue){
		try {
			theDefaultValue = Long.parseLong(theValue);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return theDefaultValue;
	}
	
	public static int getIntFromBool(boolean theValue){
		return theValue ? 1 : 0;
	}
	
	public static boolean getBoolFromInt(int theValue){
		// Any value of 1 or more counts as true, so 2 is true while 0 and negatives are false.
		return theValue >= 1;
	}
	
}
