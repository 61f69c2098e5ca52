/*
 * Decides which paid content is open. A fixed market constant and a saved preference flag together
 * say whether the full version is unlocked, and a per-game-type table caps the free levels.
 * setFullVersion writes the flag and isFullVersion reads it, both from the default shared
 * preferences of the application context.
 */
package com.ls.gamesupport;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ls.GameType;

import java.util.HashMap;
import java.util.Map;

public class ApplicationData {
    public static final String FULL_APP_MARKET_ITEM = "com.ls.full_version_game";

    public static final String FULL_APPLICATION_FLAG = "isFullVersion";

    public enum MARKET {
        ANDROID_FULL, AMAZON, ANDROID_DEMO
    };
    
    @SuppressWarnings("serial")
    private static final Map<GameType, Integer> COUNT_FREE_LEVEL =
        new HashMap<GameType, Integer>(){{
            put(GameType.MATHEMATICS_ASSEMBLAGE, 8);
            put(GameType.MATHEMATICS_DECOMPOSITION, 8);
            put(GameType.SELECT_FALSE, 4);
            put(GameType.SELECT_TRUE, 4);
            put(GameType.TWO_IDENTICAL, 4);
        }};
    
    private static final MARKET CURRENT_MARKET = MARKET.ANDROID_DEMO;

    public static final MARKET getMarket() {
        return CURRENT_MARKET;
    }

    public static final boolean isFullVersion(Context theContext) {
    	// With CURRENT_MARKET set to ANDROID_DEMO the first two tests fail, so the result comes
    	// only from the stored flag, which defaults to false.
    	return (getMarket() == MARKET.AMAZON)
    			|| (getMarket() == MARKET.ANDROID_FULL ) 
    			|| PreferenceManager.getDefaultSharedPreferences(theContext.getApplicationContext()).getBoolean(FULL_APPLICATION_FLAG, false);
    }

    public static final void setFullVersion(Context theContext, boolean theFull) {
    	PreferenceManager.getDefaultSharedPreferences(theContext.getApplicationContext()).edit().putBoolean(FULL_APPLICATION_FLAG, theFull).commit();
    }
    
    public static final String getAndroidMarketItemId(Context theContest) {
    	return FULL_APP_MARKET_ITEM;
    }
    
    public static boolean isFreeLevel(int theLevel, GameType theGameType) {
    	// A level is free when it is below the count for its type: for MATHEMATICS_ASSEMBLAGE,
    	// with count 8, level 7 is free and level 8 is not.
    	return theLevel < COUNT_FREE_LEVEL.get(theGameType);
    }
}
