package com.ls.gamesupport.inappbilling;

/**
 * States of a purchase and answers to a billing request, as the market reports them.
 */
public class Consts {

	/** State of a purchased item. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/** Answer of the market to a billing request. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
	}
}
