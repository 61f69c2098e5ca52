package com.ls.gamesupport.inappbilling;

import android.content.Context;

import com.ls.gamesupport.ApplicationData;

/**
 * Takes the billing service's answers, records the state of the full version item and hands
 * every answer on to the registered observer.
 */
public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver theObserver) {
		sPurchaseObserver = theObserver;
	}

	public static synchronized void unregister(PurchaseObserver theObserver) {
		if (sPurchaseObserver == theObserver) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean theSupported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(theSupported);
		}
	}

	/**
	 * Records the new state of an item; only a purchased full version item makes the application
	 * full.
	 */
	static synchronized void purchaseResponse(Context theContext, Consts.PurchaseState thePurchaseState,
			String theItemId, long thePurchaseTime, String theDeveloperPayload) {
		int quantity = thePurchaseState == Consts.PurchaseState.PURCHASED ? 1 : 0;
		if (theItemId.equals(ApplicationData.getAndroidMarketItemId(theContext))) {
			ApplicationData.setFullVersion(theContext, quantity > 0);
		}
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(thePurchaseState, theItemId, quantity, thePurchaseTime,
					theDeveloperPayload);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase theRequest,
			Consts.ResponseCode theResponseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(theRequest, theResponseCode);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RestoreTransactions theRequest,
			Consts.ResponseCode theResponseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRestoreTransactionsResponse(theRequest, theResponseCode);
		}
	}
}
