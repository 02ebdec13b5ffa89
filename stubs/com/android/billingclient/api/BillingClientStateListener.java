package com.android.billingclient.api;

/* Stand-in for Google Play Billing: the connection's answers. */
public interface BillingClientStateListener
{
	void onBillingSetupFinished(BillingResult result);
	void onBillingServiceDisconnected();
}
