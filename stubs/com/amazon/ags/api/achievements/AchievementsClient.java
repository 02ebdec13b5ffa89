package com.amazon.ags.api.achievements;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for Amazon GameCircle: achievements keep their progress; reaching 100 unlocks once. */
public class AchievementsClient
{
	private final Map<String,Float> progress = new HashMap<String,Float>();

	public void showAchievementsOverlay() {
		// Only logs here, while GameCircle itself opens its achievements overlay.
		Log.d("AGS", "showAchievementsOverlay");
	}

	/**
	 * Progress stays in this map and never reaches the service.
	 */
	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
		if (achievementId == null || achievementId.isEmpty())
			return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(ErrorCode.DATA_VALIDATION_ERROR, false));
		Float before = progress.get(achievementId);
		float was = (before == null) ? 0f : before;
		progress.put(achievementId, Math.max(was, percentComplete));
		boolean newlyUnlocked = was < 100f && percentComplete >= 100f;
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(null, newlyUnlocked));
	}

	public AGResponseHandle<RequestResponse> resetAchievements() {
		progress.clear();
		return new AGResponseHandle<RequestResponse>(new RequestResponse(null));
	}
}
