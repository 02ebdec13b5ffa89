package com.amazon.ags.api.leaderboards;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for Amazon GameCircle: each board keeps the local player's best score. The local player is the only one
 * on a board, so a board with a score ranks them first, and a better score improves the rank.
 */
public class LeaderboardsClient
{
	private final Map<String,Long> bestScores = new HashMap<String,Long>();

	public void showLeaderboardOverlay(String leaderboardId) {
		Log.d("AGS", "showLeaderboardOverlay " + leaderboardId);
	}

	public void showLeaderboardsOverlay() {
		Log.d("AGS", "showLeaderboardsOverlay");
	}

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
		if (leaderboardId == null || leaderboardId.isEmpty())
			return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(ErrorCode.DATA_VALIDATION_ERROR, null, null));
		Long best = bestScores.get(leaderboardId);
		boolean improved = best == null || score > best;
		if (improved)
			bestScores.put(leaderboardId, score);
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(null,
				Collections.singletonMap(LeaderboardFilter.GLOBAL_ALL_TIME, improved),
				Collections.singletonMap(LeaderboardFilter.GLOBAL_ALL_TIME, 1)));
	}
}
