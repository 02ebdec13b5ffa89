package com.amazon.ags.constants;

/* Stand-in for Amazon GameCircle: the scope of a leaderboard rank. */
public enum LeaderboardFilter { GLOBAL_ALL_TIME }
