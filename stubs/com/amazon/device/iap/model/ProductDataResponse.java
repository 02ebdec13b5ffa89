package com.amazon.device.iap.model;

import java.util.Map;

/* Stand-in for Amazon In-App Purchasing: the products found for the SKUs asked for. */
public class ProductDataResponse
{
	private final Map<String,Product> productData;

	public ProductDataResponse(Map<String,Product> productData) {
		this.productData = productData;
	}

	public Map<String,Product> getProductData() { return productData; }
}
