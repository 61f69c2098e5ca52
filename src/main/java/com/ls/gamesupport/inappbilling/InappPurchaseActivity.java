/*
 * Abstract activity base that runs in-app purchasing for the non-full version: onCreate builds a
 * BillingService and registers an observer with ResponseHandler, and onDestroy unbinds the service
 * and unregisters the observer. When billing is reported as supported, the observer asks once to
 * restore past transactions, and a shared preference flag remembers a successful restore. Purchase
 * state changes go to the three abstract hooks that subclasses implement. doPurchase starts buying
 * the market item, and getPurchaseClickListener wraps it in a child lock.
 */
package com.ls.gamesupport.inappbilling;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ls.gamesupport.ApplicationData;
import com.ls.gamesupport.ChildLockListener;
import com.ls.memory.R;
import com.ls.soundgame.ActivityWithBackgroundSound;

public abstract class InappPurchaseActivity extends ActivityWithBackgroundSound {

	public static final String TAG = "Object Selector Activity";

	private BillingService mBillingService;
	private SpellerPurchaseObserver mPurchaseObserver;
	private Handler mHandler;
	public static final int START_PUZZLE = 1;

	protected static final int RESTORING_DIALOG = 2;

	/**
	 * Preference key that is set to true after a successful restore response; restoreDatabase
	 * reads it so that restoreTransactions is asked for only until one restore succeeds.
	 */
	private static final String DB_INITIALIZED = "db_initialized";

	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Android Market
	 * sends messages to this application so that we can update the UI.
	 */
	private class SpellerPurchaseObserver extends PurchaseObserver {
		public SpellerPurchaseObserver(Handler handler) {
			super(InappPurchaseActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (supported) {
				restoreDatabase();
			} else {
				notifyBuillongNotSupported();
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
				long purchaseTime, String developerPayload) {

			// PURCHASED goes to onPurchased, CANCELED to onPurchaseCanceled and REFUNDED to
			// onPurchaseRefunded, which leaves the reaction to each state to the subclass.
			switch (purchaseState) {
			case PURCHASED:

				onPurchased();
				break;
			case CANCELED:

				onPurchaseCanceled();
			case REFUNDED:

				onPurchaseRefunded();
				break;
			}

		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {

			Log.e(TAG, "Restore transactions responce=" + responseCode);
			// Only RESULT_OK sets the flag; any other code leaves it false, so the next supported
			// answer requests a restore again.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}

			Log.e("RestoreTransactions", "Hiding dialog");

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// In the full version no billing objects are created and the fields stay null, which is
		// why onDestroy checks each one for null.
		if (!ApplicationData.isFullVersion(this)) {

			mHandler = new Handler();
			mPurchaseObserver = new SpellerPurchaseObserver(mHandler);
			mBillingService = new BillingService();
			mBillingService.setContext(this);

			// Check if billing is supported.
			ResponseHandler.register(mPurchaseObserver);
			// A false return from the check gets the same toast as an unsupported answer that
			// reaches the observer.
			if (!mBillingService.checkBillingSupported()) {
				notifyBuillongNotSupported();
			}
		}
	}

	protected void notifyBuillongNotSupported() {
		Toast.makeText(this, R.string.billing_not_supported_message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case RESTORING_DIALOG:
			// The progress dialog for RESTORING_DIALOG is built here; cancelling it finishes the
			// whole activity rather than only closing the dialog.
			return getRestoreItemsDialog();

		default:
			return super.onCreateDialog(id);

		}
	}

	private Dialog getRestoreItemsDialog() {
		Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.restoring_transactions);
		LinearLayout contentLay = new LinearLayout(this);
		contentLay.setGravity(Gravity.CENTER);
		contentLay.addView(new ProgressBar(this));
		dialog.setContentView(contentLay);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				InappPurchaseActivity.this.finish();
			}
		});
		return dialog;
	}

	public void doPurchase() {
		try {
			// Asks for the item id that ApplicationData gives for this context, with a fixed
			// second string. A false result shows the unsupported toast, and any exception shows
			// the check-market-parameters toast instead.
			if (!mBillingService.requestPurchase(ApplicationData.getAndroidMarketItemId(this), "full_app_purchase")) {
				notifyBuillongNotSupported();
			}
		} catch (Exception e) {
			Toast.makeText(this, getText(R.string.check_market_parameters), Toast.LENGTH_SHORT).show();
		}
	}

	protected abstract void onPurchaseRefunded();

	protected abstract void onPurchaseCanceled();

	protected abstract void onPurchased();

	protected View.OnClickListener getPurchaseClickListener() {

		// The purchase begins only from onUnlocked, so a click starts doPurchase only after the
		// ChildLockListener unlock step.
		return new ChildLockListener() {

			@Override
			public void onUnlocked(View v) {
				doPurchase();
			}

		};
	}

	private void restoreDatabase() {
		boolean mDbInitialized = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(
				DB_INITIALIZED, false);
		if (!mDbInitialized) {
			mBillingService.restoreTransactions();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBillingService != null) {
			mBillingService.unbind();
		}

		if (mPurchaseObserver != null) {
			ResponseHandler.unregister(mPurchaseObserver);
		}
	}

}
