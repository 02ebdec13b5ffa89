package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.ProfilesClient;
import com.amazon.ags.api.whispersync.WhisperSyncClient;

/* Stand-in for Amazon GameCircle: the games client's features. */
public interface AmazonGames
{
	void setPopUpLocation(PopUpLocation location);
	AchievementsClient getAchievementsClient();
	LeaderboardsClient getLeaderboardsClient();
	WhisperSyncClient getWhisperSyncClient();
	ProfilesClient getProfilesClient();
}
