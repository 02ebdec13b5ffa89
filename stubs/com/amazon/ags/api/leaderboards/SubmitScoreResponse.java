package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.Map;

/* Stand-in for Amazon GameCircle: the answer to a submitted score. */
public class SubmitScoreResponse extends RequestResponse
{
	private final Map<LeaderboardFilter,Boolean> rankImproved;
	private final Map<LeaderboardFilter,Integer> newRank;

	public SubmitScoreResponse(ErrorCode error, Map<LeaderboardFilter,Boolean> rankImproved,
			Map<LeaderboardFilter,Integer> newRank) {
		super(error);
		this.rankImproved = rankImproved;
		this.newRank = newRank;
	}

	public Map<LeaderboardFilter,Boolean> getRankImproved() { return rankImproved; }
	public Map<LeaderboardFilter,Integer> getNewRank() { return newRank; }
}
