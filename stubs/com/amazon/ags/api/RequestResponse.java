package com.amazon.ags.api;

/* Stand-in for Amazon GameCircle: a response, with its error when the request failed. */
public class RequestResponse
{
	private final ErrorCode error;

	public RequestResponse(ErrorCode error) {
		this.error = error;
	}

	public ErrorCode getError() { return error; }

	public String toString() {
		return getClass().getSimpleName() + "[" + (error == null ? "SUCCESS" : error) + "]";
	}
}
