package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for Google Play Billing, a billing service: the store is kept in memory and answers on
 * the main thread. It holds no products and takes no payment (the user cancels) unless a test's
 * own call to setStore says so.
 */
public class BillingClient
{
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
			listener = purchasesUpdatedListener;
			return this;
		}

		public Builder enablePendingPurchases() { return this; }

		/**
		 * This stub builds even without a listener or a call to enablePendingPurchases, unlike
		 * Play Billing, whose build throws IllegalArgumentException in those cases.
		 */
		public BillingClient build() { return new BillingClient(listener); }
	}

	private static Map<String,String> catalogue = Collections.emptyMap();
	private static boolean paying = false;
	private static List<Purchase> purchases = new ArrayList<Purchase>();

	private final PurchasesUpdatedListener listener;
	private boolean ready = false;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/* A test's own call: the SKUs and prices that the store holds, whether it takes payment; nothing bought yet. */
	public static void setStore(Map<String,String> skuPrices, boolean takesPayment) {
		catalogue = new HashMap<String,String>(skuPrices);
		paying = takesPayment;
		purchases = new ArrayList<Purchase>();
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * This stub always reports OK, unlike Play Billing, which can report a failed setup such as
	 * BILLING_UNAVAILABLE.
	 */
	public void startConnection(final BillingClientStateListener stateListener) {
		answer(() -> {
			ready = true;
			stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
		});
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
		final List<SkuDetails> details = new ArrayList<SkuDetails>();
		for (String sku : params.skus)
			if (catalogue.containsKey(sku))
				details.add(new SkuDetails(sku, catalogue.get(sku)));
		answer(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
	}

	/**
	 * This stub ignores whether the connection is ready, unlike Play Billing, which answers
	 * SERVICE_DISCONNECTED before setup finishes.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final List<Purchase> bought;
		final int code;
		if (paying) {
			bought = Collections.singletonList(new Purchase(params.skuDetails.getSku()));
			purchases.addAll(bought);
			code = BillingResponseCode.OK;
		} else {
			bought = null;
			code = BillingResponseCode.USER_CANCELED;
		}
		answer(() -> listener.onPurchasesUpdated(new BillingResult(code), bought));
		return new BillingResult(BillingResponseCode.OK);
	}

	public void queryPurchasesAsync(String skuType, final PurchasesResponseListener purchasesListener) {
		final List<Purchase> made = new ArrayList<Purchase>(purchases);
		answer(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), made));
	}

	private static void answer(Runnable response) {
		new Handler(Looper.getMainLooper()).post(response);
	}
}
