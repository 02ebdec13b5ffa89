package com.amazon.ags.api.whispersync;

import com.amazon.ags.constants.whispersync.ConflictStrategy;

/* Stand-in for Amazon GameCircle: a request to synchronize with the cloud save. */
public class SynchronizeBlobRequest
{
	final SynchronizeBlobCallback callback;
	ConflictStrategy conflictStrategy;

	public SynchronizeBlobRequest(SynchronizeBlobCallback callback) {
		this.callback = callback;
	}

	public void setConflictStrategy(ConflictStrategy strategy) {
		conflictStrategy = strategy;
	}
}
