/*
 * Gives the app one UUID per install. The constructor returns the id already saved in a private
 * preferences file if there is one. Otherwise it derives the id from the device's ANDROID_ID, or
 * picks a random one when that id is missing or is the shared value. It then saves the result, so
 * later constructions and getDeviceUuid return the same value.
 */
package com.Prinorix.Treefrog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/* Makes the device UUID once and keeps it in the preferences, so every launch answers the same. */
public class DeviceUuidFactory
{
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	/* The ANDROID_ID that many devices of one buggy release share */
	private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

	private final UUID uuid;

	public DeviceUuidFactory(Context context, Activity activity) {
		// The context only opens the preferences; the activity is needed just for its content
		// resolver when no id is saved yet.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			uuid = UUID.fromString(id);
			return;
		}
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// nameUUIDFromBytes is deterministic, so one ANDROID_ID always gives the same name-based
		// UUID, even after the preferences are cleared.
		if (androidId != null && !SHARED_ANDROID_ID.equals(androidId))
			uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
		else
			uuid = UUID.randomUUID();
		// commit writes synchronously, so the id is on disk before the constructor returns.
		prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
