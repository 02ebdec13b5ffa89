/*
 * Logs a session's start and end and its events to logcat under the PlayLog tag. onStartSession
 * stores the key and start time that the other two calls read. Called before it, they log a null
 * key and a duration measured from zero.
 */
package com.Prinorix.Treefrog;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;

/* Session and event log for PlayLog analytics, used instead of Insights while usePlaylog is set. */
public class PlayLog
{
	private static String TAG="PlayLog";
	private static String apiKey;
	private static long sessionStart;

	public static void onStartSession(Context context, String key) {
		apiKey = key;
		sessionStart = SystemClock.elapsedRealtime();
		Log.d(TAG, "Session started for " + context.getPackageName() + " key=" + apiKey);
	}

	public static void onEndSession(Context context) {
		// elapsedRealtime counts milliseconds since boot, so a start at 5000 and an end at 65000
		// logs 60000 ms.
		Log.d(TAG, "Session ended for " + context.getPackageName() + " after "
				+ (SystemClock.elapsedRealtime() - sessionStart) + " ms");
	}

	public static void logEvent(Context context, Map<String, String> attributes) {
		Log.d(TAG, "Event key=" + apiKey + " " + attributes);
	}
}
