package com.amazon.ags.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.ProfilesClient;
import com.amazon.ags.api.whispersync.WhisperSyncClient;

import java.util.EnumSet;

/*
 * Stand-in for Amazon GameCircle: the games client, its state in memory. initialize answers ready on the main thread,
 * unless a test's own call picks a not-ready status or makes it throw.
 */
public class AmazonGamesClient implements AmazonGames
{
	private static AmazonGamesStatus notReadyStatus = null;
	private static boolean initializeFails = false;

	private final AchievementsClient achievementsClient = new AchievementsClient();
	private final LeaderboardsClient leaderboardsClient = new LeaderboardsClient();
	private final WhisperSyncClient whisperSyncClient = new WhisperSyncClient();
	private final ProfilesClient profilesClient = new ProfilesClient();

	/* A test's own call: initialize answers onServiceNotReady(status), or ready for null */
	public static void setNotReadyStatus(AmazonGamesStatus status) {
		notReadyStatus = status;
	}

	/* A test's own call: initialize throws */
	public static void setInitializeFails(boolean fails) {
		initializeFails = fails;
	}

	public static AmazonGames initialize(Application application, final AmazonGamesCallback callback,
			EnumSet<AmazonGamesFeature> features) {
		if (initializeFails)
			throw new IllegalStateException("Games service failed to initialize");
		Log.d("AGS", "initialize " + features);
		final AmazonGamesStatus status = notReadyStatus;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (status == null)
				callback.onServiceReady();
			else
				callback.onServiceNotReady(status);
		});
		return new AmazonGamesClient();
	}

	/**
	 * setPopUpLocation only logs the location in this stub, unlike GameCircle, where it sets where
	 * the service's pop-ups appear.
	 */
	public void setPopUpLocation(PopUpLocation location) {
		Log.d("AGS", "setPopUpLocation " + location);
	}

	public AchievementsClient getAchievementsClient() { return achievementsClient; }
	public LeaderboardsClient getLeaderboardsClient() { return leaderboardsClient; }
	public WhisperSyncClient getWhisperSyncClient() { return whisperSyncClient; }
	public ProfilesClient getProfilesClient() { return profilesClient; }
}
