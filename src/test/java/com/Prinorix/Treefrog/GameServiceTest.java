/*
 * Tests of the Amazon games calls after a full launch. The games client's static setters choose
 * how initialize answers. idle delivers the answers posted to the main looper. Results are checked
 * through logs and the public fields that Unity reads.
 */
package com.Prinorix.Treefrog;

import static com.Prinorix.Treefrog.AGSUnityAndroidActivity.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class GameServiceTest extends LaunchTestBase
{
	/**
	 * Part of the message that getReportScoreResults and getReportProgressResults give for an id
	 * with no result held.
	 */
	private static final String NOT_FOUND = "Cannot find matching request for requestID";

	@Test
	public void statusFollowsTheGamesClientAnswer() throws Exception {
		assertEquals("AGS_Ready", status(launch()));
		assertTrue(isAGSAvailable());
		// The test expects SERVICE_NOT_OPTED_IN to count as ready.
		AmazonGamesClient.setNotReadyStatus(AmazonGamesStatus.SERVICE_NOT_OPTED_IN);
		assertEquals("AGS_Ready", status(launch()));
		AmazonGamesClient.setNotReadyStatus(AmazonGamesStatus.SERVICE_DISCONNECTED);
		// SERVICE_DISCONNECTED leaves the service marked available, while CANNOT_BIND, below,
		// marks it unavailable.
		assertEquals("SERVICE_DISCONNECTED", status(launch()));
		assertTrue(isAGSAvailable());
		AmazonGamesClient.setNotReadyStatus(AmazonGamesStatus.CANNOT_BIND);
		assertEquals("CANNOT_BIND", status(launch()));
		assertFalse(isAGSAvailable());

		// Restores the statics of the activity and the games client, so the CANNOT_BIND state does
		// not carry into the failure case.
		freshProcess();
		AmazonGamesClient.setInitializeFails(true);
		assertEquals("AGS_Exception", status(launch()));
		assertFalse(isAGSAvailable());
	}

	@Test
	public void checkUserIdLogsTheLocalPlayer() throws Exception {
		launch();
		checkUserID();
		idle();
		String profile = "PlayerProfileResponse.onComplete alias/string: LocalPlayer/Player[LocalPlayer]";
		// frequency counts exact matches only, so other lines under the same tag do not change the
		// expected 2.
		assertEquals(2, Collections.frequency(logs("AGSUnityAndroidActivity"), profile));
	}

	@Test
	public void overlaysReachTheService() throws Exception {
		launch();
		showAchievementsUI();
		showLeaderboardUI("board");
		showLeaderboardsUI();
		// containsAll ignores order and other AGS lines, such as the initialize line.
		assertTrue(logs("AGS").containsAll(Arrays.asList(
				"showAchievementsOverlay", "showLeaderboardOverlay board", "showLeaderboardsOverlay")));
	}

	/* Polls before and after the service answers, and once more */
	private static String scoreResult(long score, String board) {
		long id = reportScore(score, board);
		// Null before idle, because the answer is only posted to the main looper.
		assertNull(getReportScoreResults(id));
		idle();
		String result = String.valueOf(getReportScoreResults(id));
		// The third read finds nothing, so a result is handed out only once.
		assertTrue(String.valueOf(getReportScoreResults(id)).contains(NOT_FOUND));
		return result;
	}

	@Test
	public void reportedScoresArePolledUntilAnswered() throws Exception {
		launch();
		String best = "[ReportScoreResults status=true, message=Congratulations, you have a new personal best score! Current Rank: 1]";
		// Scores are kept per board: 10 and then 20 are both new bests, 5 is not, and an empty
		// board name fails validation.
		assertEquals(best, scoreResult(10, "board"));
		assertEquals(best, scoreResult(20, "board"));
		assertEquals("[ReportScoreResults status=true, message=Not a new high score. Current Rank: 1]", scoreResult(5, "board"));
		assertEquals("[ReportScoreResults status=false, message=DATA_VALIDATION_ERROR]", scoreResult(5, ""));
	}

	private static Object progressResult(String achievement, double percent) {
		long id = reportProgress(achievement, percent, true);
		assertNull(getReportProgressResults(id));
		idle();
		return getReportProgressResults(id);
	}

	@Test
	public void achievementsUnlockOnceAndReset() throws Exception {
		launch();
		// 50% does not unlock; the first 100% unlocks, and a repeated 100% does not count as newly
		// unlocked.
		assertEquals(false, field(progressResult("first", 50), "newlyUnlocked"));
		assertEquals(true, field(progressResult("first", 100), "newlyUnlocked"));
		assertEquals(false, field(progressResult("first", 100), "newlyUnlocked"));
		assertEquals("[ReportProgressResults status=false, message=DATA_VALIDATION_ERROR]", progressResult("", 10).toString());

		// With false as the last argument, the request still gets an id above 0, but no result is
		// kept for polling.
		long unsaved = reportProgress("second", 10, false);
		assertTrue(unsaved > 0);
		idle();
		assertEquals(NOT_FOUND, field(getReportProgressResults(unsaved), "message"));

		resetAchivements();
		idle();
		// Only the reset reaches Unity, so the progress reports above send Unity nothing.
		assertEquals(Collections.singletonList("Globals.NotifyAchievementsReset(RequestResponse[SUCCESS])"), logs("Unity"));
	}

	private static Object sync(byte[] data, boolean initializing, boolean ignoredLastConflict) throws Exception {
		long id = synchronizeGameStateWithCloud("save", data, initializing, ignoredLastConflict);
		// The status reads false until idle delivers the answer.
		assertEquals(false, field(getSyncStatus(id), "status"));
		idle();
		return getSyncStatus(id);
	}

	@Test
	public void cloudSaveUploadsAndBringsBackTheCloudCopy() throws Exception {
		launch();
		// Null data with nothing in the cloud needs no transfer; the next two calls upload, and
		// the last upload, {2,3}, becomes the cloud copy.
		assertEquals("AlreadySynchronized", field(sync(null, false, false), "message"));
		assertEquals("GameUploadSuccess", field(sync(new byte[] { 1 }, false, false), "message"));
		assertEquals("GameUploadSuccess", field(sync(new byte[] { 2, 3 }, false, true), "message"));
		// Both syncs run in order before the loop. Initializing, or sending empty data, brings
		// back the cloud copy instead of uploading, so the 9 is not stored.
		for (Object result : Arrays.asList(sync(new byte[] { 9 }, true, false), sync(new byte[0], false, false))) {
			assertEquals("NewGameData", field(result, "message"));
			assertArrayEquals(new byte[] { 2, 3 }, (byte[]) field(result, "bytes"));
		}

		long id = synchronizeGameStateWithCloud("save", null, false, false);
		idle();
		// After release, the status for this id no longer carries the earlier message.
		releaseSyncStatus(id);
		assertEquals("", field(getSyncStatus(id), "message"));
	}
}
