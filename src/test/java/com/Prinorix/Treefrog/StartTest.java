/*
 * Launch tests for store choice, the expansion file path, the Back key, the device UUID, user
 * changes and the Wi-Fi check. Each case launches the app through LaunchTestBase and checks the
 * activity's answers and the messages logged to Unity.
 */
package com.Prinorix.Treefrog;

import static com.Prinorix.Treefrog.AGSUnityAndroidActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;
import java.util.UUID;

public class StartTest extends LaunchTestBase
{
	@Test
	public void amazonStoreStartsTheGamesService() throws Exception {
		AGSUnityAndroidActivity activity = launch();
		// With no storeName set, the store is amazon.
		assertEquals("amazon", activity.getStoreName());
		assertEquals("AGS_Ready", status(activity));
		assertTrue(isAGSAvailable());
	}

	@Test
	public void googleStoreHasNoGamesClientSoEveryGamesCallAnswersZero() throws Exception {
		setStoreName("google");
		AGSUnityAndroidActivity activity = launch();
		assertEquals("google", activity.getStoreName());
		// The Google store has no games client, so status stays Uninitialized. Every games call
		// returns 0, and nothing reaches AGS or Unity.
		assertEquals("Uninitialized", status(activity));
		assertFalse(isAGSAvailable());
		assertEquals(0, reportScore(10, "board"));
		assertEquals(0, reportProgress("first", 100, true));
		assertEquals(0, synchronizeGameStateWithCloud("save", new byte[] { 1 }, false, false));
		showAchievementsUI();
		resetAchivements();
		idle();
		assertEquals(Collections.emptyList(), logs("AGS"));
		assertEquals(Collections.emptyList(), logs("Unity"));
	}

	@Test
	public void packageCodePathIsTheExpansionFileWhenThereIsOne() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Without shared storage the OBB folder is null, so the normal package code path is
		// returned.
		assertEquals(context.getPackageCodePath(), launch().getPackageCodePath());

		ShadowEnvironment.addExternalDir("shared");
		// Storage alone is not enough; the file must exist.
		assertEquals(context.getPackageCodePath(), launch().getPackageCodePath());
		// Version 1 and the package name give the file name that the installer looks for.
		File obb = new File(context.getObbDir(), "main.1." + context.getPackageName() + ".obb");
		assertTrue(obb.createNewFile());
		assertEquals(obb.getAbsolutePath(), launch().getPackageCodePath());
	}

	@Test
	public void backAsksBeforeExitingUntilUnityHandlesIt() throws Exception {
		AGSUnityAndroidActivity activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Returning true means the key was consumed and an exit dialog is shown instead of
		// closing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Really Exit?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button keeps the activity running; the positive one below finishes it.
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		activity = launch();
		// Once Unity says it handles Back, the key opens no dialog.
		activity.NoteUnityCanHandleBackButton();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The dialog list persists through the test, so the two earlier dialogs count and a third
		// would make 3.
		assertEquals(2, ShadowDialog.getShownDialogs().size()); /* no third dialog */
	}

	@Test
	public void deviceUuidIsKeptAcrossLaunches() throws Exception {
		String first = launch().getDeviceUUID();
		assertNotNull(UUID.fromString(first));
		// The saved preferences persist within the test, so the second launch reads the same id.
		assertEquals(first, launch().getDeviceUUID());
	}

	@Test
	public void changingTheRecordedUserAppliesThePolicy() throws Exception {
		AGSUnityAndroidActivity activity = launch();
		activity.setCurrentUser("alice");
		// The first user is recorded silently; repeating the same name sends nothing, and only a
		// different name sends the policy with the new name.
		assertEquals(Collections.emptyList(), logs("Unity"));
		activity.setCurrentUser("alice");
		activity.setCurrentUser("bob");
		assertEquals(Collections.singletonList("Globals.ApplyChangeUserPolicy(bob)"), logs("Unity"));
		assertEquals("bob", activity.getCurrentUser());
	}

	@Test
	public void wirelessIsConnectedOnlyWithWifi() throws Exception {
		AGSUnityAndroidActivity activity = launch();
		// No Wi-Fi network info is set at first, so the answer is false until a connected Wi-Fi
		// entry is added.
		assertFalse(activity.IsWirelessConnected());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(activity.IsWirelessConnected());
	}
}
