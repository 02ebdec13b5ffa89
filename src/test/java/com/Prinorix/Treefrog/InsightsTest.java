/*
 * Tests of the Insights A/B level and analytics events. A test sets the server variable before
 * launch. The submitted events are read back from the Insights log tag in call order.
 */
package com.Prinorix.Treefrog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.insights.ABTestClient;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class InsightsTest extends LaunchTestBase
{
	@Test
	public void abTestLevelComesFromTheServerAndNotesItsEvents() throws Exception {
		// With no server variable set, the level falls back to 0.
		assertEquals(0, launch().getABTestLevel());
		// Must be set before launch, because the facade asks for the variation while the activity
		// is being created.
		ABTestClient.setServerVariable("LevelTest", "level", "2");
		AGSUnityAndroidActivity activity = launch();
		assertEquals(2, activity.getABTestLevel());
		activity.noteABTestView();
		activity.noteABTestConversion(true);
		activity.noteABTestConversion(false);
		// Each note is submitted immediately, so the log order matches the call order.
		assertEquals(Arrays.asList("submit LevelTestView{}", "submit LevelTestConversion{success=true}",
				"submit LevelTestConversion{success=false}"), logs("Insights"));
	}

	@Test
	public void analyticEventsAreNamedByStatus() throws Exception {
		AGSUnityAndroidActivity activity = launch();
		assertTrue(AGSUnityAndroidActivity.WillSendAnalyticsToAmazonInsights());
		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("level", "3");
		activity.logAnalyticEvent(attributes);
		// Events without Status, or with an empty Status, are named custom; otherwise they are
		// named after Status, which also stays among the attributes.
		attributes.put("Status", "");
		activity.logAnalyticEvent(attributes);
		attributes.put("Status", "LevelUp");
		activity.logAnalyticEvent(attributes);
		assertEquals(Arrays.asList("submit custom{level=3}", "submit custom{Status=, level=3}",
				"submit LevelUp{Status=LevelUp, level=3}"), logs("Insights"));
	}
}
