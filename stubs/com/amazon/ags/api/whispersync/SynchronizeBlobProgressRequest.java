package com.amazon.ags.api.whispersync;

/* Stand-in for Amazon GameCircle: a request to upload the game's progress to the cloud save. */
public class SynchronizeBlobProgressRequest extends SynchronizeBlobRequest
{
	byte[] data;
	String description;

	public SynchronizeBlobProgressRequest(SynchronizeBlobCallback callback) {
		super(callback);
	}

	public void setData(byte[] bytes) {
		data = bytes;
	}

	public void setDescription(String text) {
		description = text;
	}
}
