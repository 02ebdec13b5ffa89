package com.amazon.ags.api.profiles;

import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.AGResponseCallback;

/* Stand-in for Amazon GameCircle: sign-in is the service's; the device's local player is signed in. */
public class ProfilesClient
{
	public void getLocalPlayerProfile(final AGResponseCallback<RequestPlayerProfileResponse> callback) {
		new Handler(Looper.getMainLooper()).post(
				() -> callback.onComplete(new RequestPlayerProfileResponse(new Player("LocalPlayer"))));
	}
}
