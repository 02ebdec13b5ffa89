package com.android.billingclient.api;

import java.util.List;

/* Stand-in for Google Play Billing: the details of the SKUs asked for. */
public interface SkuDetailsResponseListener
{
	void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
