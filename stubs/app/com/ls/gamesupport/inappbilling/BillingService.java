/*
 * Stands in for the market's in-app billing service, which can't be had here. It answers as the
 * market answers a player who does not pay: billing is supported, a restore finds no purchase and
 * a purchase request ends cancelled. Like the market's, the answers come after the call, on the
 * main thread, to ResponseHandler; unbind drops the answers not yet given.
 */
package com.ls.gamesupport.inappbilling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingService {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private Context mContext;

	/** A request to buy one item. */
	public static class RequestPurchase {
		final String mItemId;
		final String mDeveloperPayload;

		RequestPurchase(String theItemId, String theDeveloperPayload) {
			mItemId = theItemId;
			mDeveloperPayload = theDeveloperPayload;
		}
	}

	/** A request for the purchases made before. */
	public static class RestoreTransactions {
	}

	public void setContext(Context theContext) {
		mContext = theContext;
	}

	public boolean checkBillingSupported() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ResponseHandler.checkBillingSupportedResponse(true);
			}
		});
		return true;
	}

	public boolean requestPurchase(String theItemId, String theDeveloperPayload) {
		final RequestPurchase request = new RequestPurchase(theItemId, theDeveloperPayload);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.CANCELED, request.mItemId,
						System.currentTimeMillis(), request.mDeveloperPayload);
				ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_USER_CANCELED);
			}
		});
		return true;
	}

	public void restoreTransactions() {
		final RestoreTransactions request = new RestoreTransactions();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
			}
		});
	}

	public void unbind() {
		mHandler.removeCallbacksAndMessages(null);
		mContext = null;
	}
}
