package com.amazon.ags.api;

/* Stand-in for Amazon GameCircle: the answer to initialize. */
public interface AmazonGamesCallback
{
	void onServiceReady();
	void onServiceNotReady(AmazonGamesStatus status);
}
