/*
 * Base for the screen-side receiver of billing answers. ResponseHandler calls the package-level
 * post methods from whichever thread the answer arrives on. Each one wraps its arguments in a
 * Runnable and posts it to the given Handler, so the abstract callbacks run later on that
 * Handler's thread, in the order they were posted.
 */
package com.ls.gamesupport.inappbilling;

import android.app.Activity;
import android.os.Handler;

/**
 * Gets the billing answers and delivers them to the activity through its Handler, so the
 * callbacks run on the activity's thread.
 */
public abstract class PurchaseObserver {

	/**
	 * Decides which thread runs every callback; it must belong to a thread with a Looper for the
	 * posted work to run.
	 */
	private final Handler mHandler;

	public PurchaseObserver(Activity theActivity, Handler theHandler) {
		mHandler = theHandler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * The arguments are final so that the Runnable can capture them; the callback sees the values
	 * as they were at posting.
	 */
	void postBillingSupported(final boolean theSupported) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				onBillingSupported(theSupported);
			}
		});
	}

	void postPurchaseStateChange(final Consts.PurchaseState thePurchaseState, final String theItemId,
			final int theQuantity, final long thePurchaseTime, final String theDeveloperPayload) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				onPurchaseStateChange(thePurchaseState, theItemId, theQuantity, thePurchaseTime, theDeveloperPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase theRequest,
			final Consts.ResponseCode theResponseCode) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				onRequestPurchaseResponse(theRequest, theResponseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final BillingService.RestoreTransactions theRequest,
			final Consts.ResponseCode theResponseCode) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				onRestoreTransactionsResponse(theRequest, theResponseCode);
			}
		});
	}
}
