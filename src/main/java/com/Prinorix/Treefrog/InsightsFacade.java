/*
 * Sends level A/B test data and analytics events to Amazon Insights. The constructor takes the
 * event client and asks asynchronously for the LevelTest variation. Every Note method builds an
 * event and passes it to note, which records and submits it at once.
 */
package com.Prinorix.Treefrog;

import android.app.Activity;

import com.amazon.insights.AmazonInsights;
import com.amazon.insights.Event;
import com.amazon.insights.EventClient;

import java.util.Map;

/* A/B test of the level and analytics events through Amazon Insights. */
public class InsightsFacade
{
	private static final String AB_PROJECT = "LevelTest";
	private static final String LEVEL_VARIABLE = "level";
	private static final int DEFAULT_LEVEL = 0;

	private final EventClient eventClient;
	private int levelVariation = DEFAULT_LEVEL;

	public InsightsFacade(Activity activity){
		AmazonInsights insights = AmazonInsights.newInstance(activity.getApplicationContext());
		eventClient = insights.getEventClient();
		// The variation arrives through the callback, so getLevelVariation answers DEFAULT_LEVEL
		// (0) until the service replies; a variation without the level variable also gives 0.
		insights.getABTestClient().getVariation(AB_PROJECT,
				variation -> levelVariation = variation.getVariableAsInt(LEVEL_VARIABLE, DEFAULT_LEVEL));
	}

	public int getLevelVariation(){
		return levelVariation;
	}

	public void NoteView(){
		note(eventClient.createEvent(AB_PROJECT + "View"));
	}

	public void NoteConversion(boolean success){
		// The flag becomes the text "true" or "false", as the tests expect in
		// LevelTestConversion{success=true}.
		note(eventClient.createEvent(AB_PROJECT + "Conversion").withAttribute("success", String.valueOf(success)));
	}

	public void NoteCustomEvent(String eventName, Map<String,String> attributes){
		// Each map entry becomes one attribute; an empty map sends an event with no attributes,
		// and a null map throws.
		Event event = eventClient.createEvent(eventName);
		for (Map.Entry<String,String> attribute : attributes.entrySet())
			event.withAttribute(attribute.getKey(), attribute.getValue());
		note(event);
	}

	private void note(Event event){
		// Submitting after every record sends each event right away rather than holding it for a
		// later batch.
		eventClient.recordEvent(event);
		eventClient.submitEvents();
	}
}
