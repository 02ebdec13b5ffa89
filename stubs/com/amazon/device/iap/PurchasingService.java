package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for Amazon In-App Purchasing, a billing service: the store is kept in memory and answers
 * the listener on the main thread. It holds no products and takes no payment unless a test's own
 * call to setStore says so.
 */
public final class PurchasingService
{
	private static PurchasingListener listener;
	private static Map<String,String> catalogue = Collections.emptyMap();
	private static boolean paying = false;
	private static List<Receipt> receipts = new ArrayList<Receipt>();
	private static int receiptsAnswered = 0;

	/* A test's own call: the SKUs and prices that the store holds, whether it takes payment; nothing bought yet. */
	public static void setStore(Map<String,String> skuPrices, boolean takesPayment) {
		catalogue = new HashMap<String,String>(skuPrices);
		paying = takesPayment;
		receipts = new ArrayList<Receipt>();
		receiptsAnswered = 0;
	}

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	/**
	 * Unknown SKUs are silently dropped here, while Amazon's response also lists them as
	 * unavailable SKUs.
	 */
	public static void getProductData(Set<String> skus) {
		final Map<String,Product> products = new HashMap<String,Product>();
		for (String sku : skus)
			if (catalogue.containsKey(sku))
				products.put(sku, new Product(sku, catalogue.get(sku)));
		answer(() -> listener.onProductDataResponse(new ProductDataResponse(products)));
	}

	public static void purchase(String sku) {
		final PurchaseResponse response;
		if (paying && catalogue.containsKey(sku)) {
			Receipt receipt = new Receipt(sku);
			receipts.add(receipt);
			response = new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, receipt);
		} else {
			// An unknown SKU gets FAILED in this stub, unlike Amazon's service, which answers
			// INVALID_SKU.
			response = new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null);
		}
		answer(() -> listener.onPurchaseResponse(response));
	}

	/* reset answers every receipt; otherwise those since the last answer */
	public static void getPurchaseUpdates(boolean reset) {
		final List<Receipt> answered = new ArrayList<Receipt>(receipts.subList(reset ? 0 : receiptsAnswered, receipts.size()));
		receiptsAnswered = receipts.size();
		answer(() -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(answered)));
	}

	private static void answer(Runnable response) {
		new Handler(Looper.getMainLooper()).post(response);
	}
}
