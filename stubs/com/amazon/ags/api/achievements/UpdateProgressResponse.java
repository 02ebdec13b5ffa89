package com.amazon.ags.api.achievements;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

/* Stand-in for Amazon GameCircle: the answer to a progress update. */
public class UpdateProgressResponse extends RequestResponse
{
	private final boolean newlyUnlocked;

	public UpdateProgressResponse(ErrorCode error, boolean newlyUnlocked) {
		super(error);
		this.newlyUnlocked = newlyUnlocked;
	}

	public boolean isNewlyUnlocked() { return newlyUnlocked; }
}
