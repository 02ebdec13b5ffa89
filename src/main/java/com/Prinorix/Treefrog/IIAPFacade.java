/*
 * Contract shared by AmazonIAPFacade and GoogleIAPFacade. onStart must come before the others,
 * since the Google version creates its client there; registerSKUs must come before prices or
 * purchases can succeed. Outcomes reach Unity later as messages named by these constants.
 */
package com.Prinorix.Treefrog;

/* One store's in-app purchases, as the activity uses them; results go to Unity through sendIAPMessage. */
public interface IIAPFacade
{
	/* Methods of Unity's IAP object, the same for every store; each receives the SKU */
	String PURCHASE_SUCCEEDED = "PurchaseSucceeded";
	String PURCHASE_FAILED = "PurchaseFailed";
	String PURCHASE_RESTORED = "PurchaseRestored";
	/* Price answered for an SKU that the store does not hold */
	String UNKNOWN_PRICE = "";

	void onStart();
	void initialize();
	void registerSKUs(String[] skus);
	String getSKUPrice(String sku);
	void purchaseSKU(String sku);
	void restoreAllPurchases();
}
