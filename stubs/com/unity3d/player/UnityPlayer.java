package com.unity3d.player;

import android.util.Log;

/* Stand-in for the Unity engine: a message for a script is logged under tag "Unity" as object.method(message). */
public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.d("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
