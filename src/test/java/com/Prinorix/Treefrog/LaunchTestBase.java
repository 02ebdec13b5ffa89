/*
 * Base for the Robolectric tests. It starts each test with static fields as first loaded, launches
 * the app through its manifest launcher, and offers helpers. The helpers set the store, run the
 * main looper, read log messages and read the public fields of results.
 */
package com.Prinorix.Treefrog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.Prinorix.installer.ReflexiveInstallerActivity;
import com.amazon.ags.api.AmazonGamesClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Launches the app as Android does and reads what Unity and the services receive. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchTestBase
{
	private static Map<Field,Object> firstStatics;

	/* Each test runs as a new process would: static fields as first loaded */
	@Before
	public void freshProcess() throws Exception {
		// The first run only records, so it must see the classes as first loaded.
		boolean record = (firstStatics == null);
		if (record)
			firstStatics = new HashMap<Field,Object>();
		for (Class<?> c : new Class<?>[] { AGSUnityAndroidActivity.class, ReflexiveInstallerActivity.class, AmazonGamesClient.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					if (record)
						firstStatics.put(f, f.get(null));
					else
						f.set(null, firstStatics.get(f));
				}
	}

	/* The manifest's launcher, then the activity that it starts */
	static AGSUnityAndroidActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class comes from the manifest, so the tests follow whatever activity the
		// manifest names.
		Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs the launcher's create, start and resume. Its onCreate calls startActivity,
		// which Robolectric records instead of opening the activity.
		Activity installer = Robolectric.buildActivity(launcher, main).setup().get();
		Intent next = shadowOf(installer).getNextStartedActivity();
		// The recorded intent is then launched by hand, giving the game activity as Android would
		// start it.
		return Robolectric.buildActivity(AGSUnityAndroidActivity.class, next).setup().get();
	}

	static String status(AGSUnityAndroidActivity activity) {
		return AGSUnityAndroidActivity.getStatus(activity, activity.getPackageName());
	}

	static void setStoreName(String storeName) {
		Context context = RuntimeEnvironment.getApplication();
		// Changes the package metadata in place, so it must run before launch. It throws if the
		// manifest gives the application no metadata.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString("storeName", storeName);
	}

	/* Lets the services answer */
	static void idle() {
		// Runs everything posted to the main looper, including the stubs' answers and callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// Messages come back in the order they were logged under that tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/* Unity reads its results' public fields */
	static Object field(Object result, String name) throws Exception {
		// getField finds public fields only, including inherited ones; setAccessible allows
		// reading them when the class itself is not public.
		Field f = result.getClass().getField(name);
		f.setAccessible(true);
		return f.get(result);
	}
}
