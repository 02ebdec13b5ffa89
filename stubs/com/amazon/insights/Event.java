package com.amazon.insights;

import java.util.Map;
import java.util.TreeMap;

/* Stand-in for Amazon Insights: an analytics event and its attributes. */
public class Event
{
	private final String eventType;
	private final Map<String,String> attributes = new TreeMap<String,String>();

	Event(String eventType) {
		this.eventType = eventType;
	}

	public Event withAttribute(String name, String value) {
		attributes.put(name, value);
		return this;
	}

	public String toString() {
		return eventType + attributes;
	}
}
