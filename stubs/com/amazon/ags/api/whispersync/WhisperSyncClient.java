package com.amazon.ags.api.whispersync;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/* Stand-in for Amazon GameCircle: one cloud blob in memory; answers come on the main thread. */
public class WhisperSyncClient
{
	private byte[] cloudBlob;

	public void synchronize(final SynchronizeBlobRequest request) {
		// The conflict strategy is only logged here, while GameCircle uses it to resolve
		// conflicts.
		Log.d("AGS", "synchronize strategy=" + request.conflictStrategy);
		final byte[] blob = (cloudBlob == null) ? null : cloudBlob.clone();
		answer(() -> {
			if (blob == null)
				request.callback.onAlreadySynchronized();
			else
				request.callback.onNewGameData(blob);
		});
	}

	public void synchronizeProgress(final SynchronizeBlobProgressRequest request) {
		Log.d("AGS", "synchronizeProgress " + request.description + " strategy=" + request.conflictStrategy);
		cloudBlob = request.data.clone();
		answer(() -> request.callback.onGameUploadSuccess());
	}

	private static void answer(Runnable response) {
		new Handler(Looper.getMainLooper()).post(response);
	}
}
