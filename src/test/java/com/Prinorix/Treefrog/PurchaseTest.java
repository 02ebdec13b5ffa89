/*
 * Purchase tests run the same sequence against the Amazon and the Google store. Each store's
 * static setStore decides which products exist and whether payment goes through.
 */
package com.Prinorix.Treefrog;

import static org.junit.Assert.assertEquals;

import com.amazon.device.iap.PurchasingService;
import com.android.billingclient.api.BillingClient;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.BiConsumer;

public class PurchaseTest extends LaunchTestBase
{
	/**
	 * One product; the test also registers an unknown SKU to check the empty price.
	 */
	private static final Map<String,String> CATALOGUE = Collections.singletonMap("gems", "$0.99");

	/* Unity's part, in one store that either takes payment or not */
	private static void buyAndRestore(BiConsumer<Map<String,String>,Boolean> setStore) throws Exception {
		// The store first declines payment. The purchase fails, and restoring sends nothing
		// because nothing was bought.
		setStore.accept(CATALOGUE, false);
		AGSUnityAndroidActivity activity = launch();
		activity.initializeIAP(new String[] { "gems", "unknown" }, "IAP");
		idle();
		assertEquals("$0.99", activity.getSKUPrice("gems"));
		assertEquals("", activity.getSKUPrice("unknown"));
		activity.purchaseSKU("gems");
		activity.restoreAllPurchases();
		idle();
		assertEquals(Collections.singletonList("IAP.PurchaseFailed(gems)"), logs("Unity"));

		// The store is switched to accept payment without relaunching, so the same activity then
		// succeeds and restores gems.
		setStore.accept(CATALOGUE, true);
		activity.purchaseSKU("gems");
		idle();
		activity.restoreAllPurchases();
		idle();
		assertEquals(Arrays.asList("IAP.PurchaseFailed(gems)", "IAP.PurchaseSucceeded(gems)", "IAP.PurchaseRestored(gems)"),
				logs("Unity"));
	}

	@Test
	public void amazonStoreSellsAndRestores() throws Exception {
		buyAndRestore(PurchasingService::setStore);
	}

	@Test
	public void googleStoreSellsAndRestores() throws Exception {
		// Set before launch, so the activity picks the Google facade; without it the store is
		// amazon.
		setStoreName("google");
		buyAndRestore(BillingClient::setStore);
	}
}
