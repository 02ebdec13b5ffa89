/*
 * Google Play Billing behind IIAPFacade. onStart builds the client once and connects it. The SKU
 * query runs when both a connection and registered SKUs exist, whichever comes last, and fills
 * products with SkuDetails. purchaseSKU needs those details to launch the billing flow. Purchase
 * and restore results go to Unity as messages.
 */
package com.Prinorix.Treefrog.googleiap;

import android.app.Activity;
import android.util.Log;

import com.Prinorix.Treefrog.AGSUnityAndroidActivity;
import com.Prinorix.Treefrog.IIAPFacade;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* In-app purchases through Google Play Billing. */
public class GoogleIAPFacade implements IIAPFacade, PurchasesUpdatedListener, BillingClientStateListener
{
	private static String TAG="GoogleIAPFacade";
	private final Activity activity;
	private final Map<String,SkuDetails> products = new HashMap<String,SkuDetails>();
	private BillingClient billingClient;
	private String[] skus; /* Queried as soon as the client is connected */
	private String pendingSku; /* The store names no SKU when a purchase fails */

	public GoogleIAPFacade(Activity activity){
		this.activity = activity;
	}

	public void onStart(){
		if (billingClient == null)
			billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
		if (!billingClient.isReady())
			billingClient.startConnection(this);
	}

	public void onBillingSetupFinished(BillingResult result){
		Log.d(TAG, "Billing setup finished: " + result.getResponseCode());
		// Covers registerSKUs called before the connection finished; without SKUs it waits for
		// registerSKUs to run the query.
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skus != null)
			querySkuDetails();
	}

	public void onBillingServiceDisconnected(){
		// Nothing reconnects here; the next onStart calls startConnection again because isReady is
		// false.
		Log.d(TAG, "Billing service disconnected");
	}

	public void initialize(){
		products.clear();
	}

	public void registerSKUs(String[] skus){
		this.skus = skus;
		// Throws if onStart was never called, since billingClient is still null.
		if (billingClient.isReady())
			querySkuDetails();
	}

	private void querySkuDetails(){
		SkuDetailsParams params = SkuDetailsParams.newBuilder()
				.setSkusList(Arrays.asList(skus)).setType(BillingClient.SkuType.INAPP).build();
		// The reply comes asynchronously; until then products lacks the SKUs, so prices are
		// UNKNOWN_PRICE and purchases fail at once.
		billingClient.querySkuDetailsAsync(params, (result, details) -> {
			for (SkuDetails product : details)
				products.put(product.getSku(), product);
		});
	}

	public String getSKUPrice(String sku){
		SkuDetails product = products.get(sku);
		// getPrice is the store's formatted price text, such as "$0.99" in the tests.
		return (product == null) ? UNKNOWN_PRICE : product.getPrice();
	}

	public void purchaseSKU(String sku){
		pendingSku = sku;
		SkuDetails product = products.get(sku);
		// An SKU without details fails right away without opening the store, for example before
		// the query reply or for an SKU the store lacks.
		if (product == null)
			AGSUnityAndroidActivity.sendIAPMessage(PURCHASE_FAILED, sku);
		else
			billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(product).build());
	}

	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases){
		Log.d(TAG, "Purchase of " + pendingSku + ": " + result.getResponseCode());
		// A cancel, an error or a null list all report the pending SKU as failed.
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
			AGSUnityAndroidActivity.sendIAPMessage(PURCHASE_FAILED, pendingSku);
		else
			sendAll(PURCHASE_SUCCEEDED, purchases);
	}

	public void restoreAllPurchases(){
		// Every purchase the store still reports is sent as restored.
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
				(result, purchases) -> sendAll(PURCHASE_RESTORED, purchases));
	}

	private static void sendAll(String methodName, List<Purchase> purchases){
		// A purchase may hold several SKUs, and each gets its own message, so a purchase of [gems]
		// sends one message with gems.
		for (Purchase purchase : purchases)
			for (String sku : purchase.getSkus())
				AGSUnityAndroidActivity.sendIAPMessage(methodName, sku);
	}
}
