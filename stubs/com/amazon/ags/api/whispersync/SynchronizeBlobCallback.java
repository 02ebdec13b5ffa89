package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.ErrorCode;

/* Stand-in for Amazon GameCircle: the answers to a cloud save request. */
public interface SynchronizeBlobCallback
{
	void onAlreadySynchronized();
	void onConflictDeferral();
	void onGameUploadSuccess();
	void onSynchronizeFailure(ErrorCode error);
	boolean onNewGameData(byte[] data);
}
