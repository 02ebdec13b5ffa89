package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/* Stand-in for Google Play Billing: a purchase made. */
public class Purchase
{
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public ArrayList<String> getSkus() { return new ArrayList<String>(Collections.singletonList(sku)); }
}
