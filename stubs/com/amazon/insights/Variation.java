package com.amazon.insights;

import java.util.Map;

/* Stand-in for Amazon Insights: the variables of the variation that this device is given. */
public class Variation
{
	private final Map<String,String> variables;

	Variation(Map<String,String> variables) {
		this.variables = variables;
	}

	public int getVariableAsInt(String name, int defaultValue) {
		try {
			return Integer.parseInt(variables.get(name));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
