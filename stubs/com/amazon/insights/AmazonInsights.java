package com.amazon.insights;

import android.content.Context;

/* Stand-in for the Amazon Insights SDK: its A/B test and event clients, kept in memory. */
public class AmazonInsights
{
	private final ABTestClient abTestClient = new ABTestClient();
	private final EventClient eventClient = new EventClient();

	public static AmazonInsights newInstance(Context context) {
		return new AmazonInsights();
	}

	public ABTestClient getABTestClient() { return abTestClient; }
	public EventClient getEventClient() { return eventClient; }
}
