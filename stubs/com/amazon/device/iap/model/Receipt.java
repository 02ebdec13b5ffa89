package com.amazon.device.iap.model;

/* Stand-in for Amazon In-App Purchasing: the receipt of a purchase. */
public class Receipt
{
	private final String sku;

	public Receipt(String sku) {
		this.sku = sku;
	}

	public String getSku() { return sku; }
}
