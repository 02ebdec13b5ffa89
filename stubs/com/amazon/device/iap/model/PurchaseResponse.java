package com.amazon.device.iap.model;

/* Stand-in for Amazon In-App Purchasing: the outcome of a purchase, with its receipt when paid. */
public class PurchaseResponse
{
	/**
	 * Amazon's service also has INVALID_SKU and ALREADY_PURCHASED.
	 */
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus requestStatus;
	private final Receipt receipt;

	public PurchaseResponse(RequestStatus requestStatus, Receipt receipt) {
		this.requestStatus = requestStatus;
		this.receipt = receipt;
	}

	public RequestStatus getRequestStatus() { return requestStatus; }
	public Receipt getReceipt() { return receipt; }
}
