package com.ls.gamesupport.apprater;

import android.content.Context;

/**
 * Resolver for application rater callbacks
 * 
 */
public class AppiraterResolver {

	/**
	 * Invoked when the user rejected application evaluation.
	 */
	public void processNever() {
		// nothing by default
	}

	/**
	 * Invoked when user wanted to evaluate application. Inside this method
	 * application rate should be started.
	 */
	public void processRate() {
		// nothing by default
	}

	/**
	 * Invoked when user would like to be reminded about application evaluation
	 * later
	 */
	public void processRemindMe() {
		// nothing by default
	}
	
	/**
	 * Invoked to check if appirater may be displayed
	 */
	protected boolean shouldAppiraterRun() {
		return true;
	}
	
	
	/**
	 * Invoked when you would like check if it's appropriate time to invite
	 * user to evaluate application
	 * @param theContext Running context
	 */
	public void checkAppirater(final Context theContext) {
		
		if ( AppirateUtils.shouldAppirater(theContext) && shouldAppiraterRun() ) {
			AppirateUtils.appiraterDialog(theContext, this);
		}
		
	}
}
