package com.amazon.insights;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for Amazon Insights' event client: recorded events are submitted to the log under tag "Insights". */
public class EventClient
{
	private final List<Event> recorded = new ArrayList<Event>();

	public Event createEvent(String eventType) {
		return new Event(eventType);
	}

	public void recordEvent(Event event) {
		recorded.add(event);
	}

	public void submitEvents() {
		for (Event event : recorded)
			Log.d("Insights", "submit " + event);
		recorded.clear();
	}
}
