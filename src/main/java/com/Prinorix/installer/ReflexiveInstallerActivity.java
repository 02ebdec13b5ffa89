/*
 * Launcher activity. It looks for the main expansion file, main.<versionCode>.<package>.obb, in
 * the app's OBB folder, and records its absolute path in a static field that getObbPath exposes.
 * It then starts AGSUnityAndroidActivity and finishes itself.
 */
package com.Prinorix.installer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.Prinorix.Treefrog.AGSUnityAndroidActivity;

import java.io.File;

/* Launcher: finds the game's main expansion file, records its path, then starts the game. */
public class ReflexiveInstallerActivity extends Activity
{
	private static String TAG="ReflexiveInstallerActivity";
	private static String obbPath = null; /* null when there is no main expansion file */

	public static String getObbPath(){
		return obbPath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on each launch, so a path from an earlier launch does not survive after the file
		// is gone.
		obbPath = null;
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			File obbDir = getObbDir(); /* null while shared storage is unavailable */
			if (obbDir != null) {
				// For version 1 of package p the name is main.1.p.obb, as StartTest builds it.
				File obb = new File(obbDir, "main." + versionCode + "." + getPackageName() + ".obb");
				// A missing file or a directory of that name leaves the path null.
				if (obb.isFile())
					obbPath = obb.getAbsolutePath();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Own package not found", e);
		}
		Log.d(TAG, "Main expansion file: " + obbPath);
		startActivity(new Intent(this, AGSUnityAndroidActivity.class));
		// Finishing ends the launcher, so Back from the game does not return to it.
		finish();
	}
}
