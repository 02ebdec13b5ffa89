package com.amazon.ags.api;

import android.os.Handler;
import android.os.Looper;

/* Stand-in for Amazon GameCircle: a request's handle, WAITING until the service answers on the main thread. */
public class AGResponseHandle<T extends RequestResponse>
{
	private AGHandleStatus status = AGHandleStatus.WAITING;
	private T response;
	private AGResponseCallback<T> callback;

	public AGResponseHandle(final T answer) {
		new Handler(Looper.getMainLooper()).post(() -> {
			response = answer;
			status = (answer.getError() == null) ? AGHandleStatus.SUCCESS : AGHandleStatus.ERROR;
			if (callback != null)
				callback.onComplete(answer);
		});
	}

	public AGHandleStatus getStatus() { return status; }
	public T getResponse() { return response; }

	public void setCallback(AGResponseCallback<T> responseCallback) {
		callback = responseCallback;
	}
}
