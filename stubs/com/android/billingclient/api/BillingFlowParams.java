package com.android.billingclient.api;

/* Stand-in for Google Play Billing: the product that a purchase flow sells. */
public class BillingFlowParams
{
	final SkuDetails skuDetails;

	private BillingFlowParams(SkuDetails skuDetails) {
		this.skuDetails = skuDetails;
	}

	public static Builder newBuilder() { return new Builder(); }

	public static class Builder {
		private SkuDetails skuDetails;

		public Builder setSkuDetails(SkuDetails details) {
			skuDetails = details;
			return this;
		}

		public BillingFlowParams build() { return new BillingFlowParams(skuDetails); }
	}
}
