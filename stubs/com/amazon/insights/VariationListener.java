package com.amazon.insights;

/* Stand-in for Amazon Insights: receives a project's variation. */
public interface VariationListener
{
	void onVariationAvailable(Variation variation);
}
