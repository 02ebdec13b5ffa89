package com.amazon.insights;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for Amazon Insights' A/B test client. The variables of each project's variation are
 * server settings: only a test's own call to setServerVariable sets them.
 */
public class ABTestClient
{
	private static final Map<String,Map<String,String>> serverVariations = new HashMap<String,Map<String,String>>();

	public static void setServerVariable(String projectName, String variable, String value) {
		if (!serverVariations.containsKey(projectName))
			serverVariations.put(projectName, new HashMap<String,String>());
		serverVariations.get(projectName).put(variable, value);
	}

	/* Answers on the main thread, as the server does later */
	public void getVariation(String projectName, final VariationListener listener) {
		Map<String,String> variables = serverVariations.get(projectName);
		final Variation variation = new Variation(variables == null ? new HashMap<String,String>() : new HashMap<String,String>(variables));
		new Handler(Looper.getMainLooper()).post(() -> listener.onVariationAvailable(variation));
	}
}
