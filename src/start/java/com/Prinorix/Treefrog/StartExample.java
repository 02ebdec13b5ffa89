/*
 * JUnit run under Robolectric through LaunchTestBase that prints the activity's answers to
 * standard output instead of asserting them, then lists the messages Unity received.
 */
package com.Prinorix.Treefrog;

import org.junit.Test;

import java.util.Collections;

/* The start: launches the app as Android does, under Robolectric, then does a few of Unity's calls. */
public class StartExample extends LaunchTestBase
{
	private static void print(String call, Object answer) {
		System.out.println(call + " -> " + answer);
	}

	@Test
	public void start() throws Exception {
		AGSUnityAndroidActivity activity = launch();
		print("getStoreName()", activity.getStoreName());
		print("getStatus()", status(activity));
		print("getDeviceUUID()", activity.getDeviceUUID());
		print("getPackageCodePath()", activity.getPackageCodePath());

		long id = AGSUnityAndroidActivity.reportScore(1200, "highscores");
		print("reportScore(1200, highscores)", id);
		// Runs the answers posted to the main looper, so the next poll sees the score result.
		idle();
		print("getReportScoreResults(" + id + ")", AGSUnityAndroidActivity.getReportScoreResults(id));

		activity.setCurrentUser("player1");
		// A second, different name is what makes the activity send Unity the change-user policy.
		activity.setCurrentUser("player2");
		AGSUnityAndroidActivity.resetAchivements();
		activity.initializeIAP(new String[] { "gems" }, "IAP");
		idle();
		// The quotes make an empty price visible in the output.
		print("getSKUPrice(gems)", "'" + activity.getSKUPrice("gems") + "'");
		activity.purchaseSKU("gems");
		activity.logAnalyticEvent(Collections.singletonMap("Status", "Started"));
		idle();

		System.out.println("Unity received:");
		// Messages sent to Unity are logged under the Unity tag, which is how they are read back
		// here.
		for (String message : logs("Unity"))
			System.out.println("  " + message);
	}
}
