/*
 * Amazon In-App Purchasing behind IIAPFacade. onStart registers this object as the store's
 * listener; registerSKUs asks for product data, and the reply fills prices. purchaseSKU records
 * the SKU in pendingSku before asking the store. Each purchase or restore reply becomes a message
 * to Unity.
 */
package com.Prinorix.Treefrog.amazoniap;

import android.app.Activity;
import android.util.Log;

import com.Prinorix.Treefrog.AGSUnityAndroidActivity;
import com.Prinorix.Treefrog.IIAPFacade;
import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/* In-app purchases through Amazon In-App Purchasing. */
public class AmazonIAPFacade implements IIAPFacade, PurchasingListener
{
	private static String TAG="AmazonIAPFacade";
	private final Activity activity;
	private final Map<String,String> prices = new HashMap<String,String>();
	/**
	 * Holds one SKU only: a second purchase before the first reply replaces it, so a failure then
	 * names the later SKU.
	 */
	private String pendingSku; /* The store names no SKU when a purchase fails */

	public AmazonIAPFacade(Activity activity){
		this.activity = activity;
	}

	public void onStart(){
		PurchasingService.registerListener(activity.getApplicationContext(), this);
	}

	public void initialize(){
		// Prices fill again only after registerSKUs gets its product data reply.
		prices.clear();
	}

	public void registerSKUs(String[] skus){
		// The HashSet drops duplicate SKUs before the request.
		PurchasingService.getProductData(new HashSet<String>(Arrays.asList(skus)));
	}

	public String getSKUPrice(String sku){
		String price = prices.get(sku);
		// SKUs the store did not return, or asked about before the reply arrives, get
		// UNKNOWN_PRICE.
		return (price == null) ? UNKNOWN_PRICE : price;
	}

	public void purchaseSKU(String sku){
		pendingSku = sku;
		PurchasingService.purchase(sku);
	}

	public void restoreAllPurchases(){
		// Passing true asks for the purchase history from its start, not only what changed since
		// the last request.
		PurchasingService.getPurchaseUpdates(true);
	}

	public void onProductDataResponse(ProductDataResponse response){
		// Only products the store knows are stored; unavailable SKUs stay out of the map.
		for (Product product : response.getProductData().values())
			prices.put(product.getSku(), product.getPrice());
		Log.d(TAG, "Prices: " + prices);
	}

	public void onPurchaseResponse(PurchaseResponse response){
		Log.d(TAG, "Purchase of " + pendingSku + ": " + response.getRequestStatus());
		// Success takes the SKU from the receipt; every other status reports the pending SKU as
		// failed.
		if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL)
			AGSUnityAndroidActivity.sendIAPMessage(PURCHASE_SUCCEEDED, response.getReceipt().getSku());
		else
			AGSUnityAndroidActivity.sendIAPMessage(PURCHASE_FAILED, pendingSku);
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response){
		for (Receipt receipt : response.getReceipts())
			AGSUnityAndroidActivity.sendIAPMessage(PURCHASE_RESTORED, receipt.getSku());
	}
}
