/*
 * Static helpers that drive the app's screens under Robolectric. Everything that waits goes
 * through waitFor, which pumps the main looper, so posted callbacks and background results are
 * delivered on the test thread. Environment changes (the Wi-Fi connection, the package-manager
 * proxy and system context for embedded activities) patch global Robolectric state and must come
 * before the launch that needs them. nextStarted reads the queue of started intents and launch
 * turns such an intent back into a running activity, so a test can follow the app from screen to
 * screen and render any window to a PNG along the way.
 */
package com.norveza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import android.content.Context;
import android.content.pm.PackageManager;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.robolectric.util.ReflectionHelpers;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Runs the app's own screens the way Android would: launches, follows started activities, screenshots. */
public final class App {

	private App() {
	}

	/** A Wi-Fi connection, as the app expects to find on a phone at home. */
	public static void wifi() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A connected Wi-Fi network with subtype 0 that reports itself as available.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// a device names its connection; StatParams and ConfigVersion read the name
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Runs the main looper (and so the app's background results) until cond holds. */
	public static boolean waitFor(BooleanSupplier cond, long millis) {
		// The deadline uses wall-clock time, so millis bounds real time and not looper time.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after each idle and before the deadline test, so a
			// condition that is already true returns true even when millis is 0.
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with false, the same result as a timeout.
				return false;
			}
		}
	}

	/** The next activity that from (or the application) starts, waiting for it. */
	public static Intent nextStarted(Activity from, long millis) {
		// A one-element array, because the lambda can only capture effectively final locals but
		// must hand the intent back.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each poll takes an intent off a queue: first the activity's own queue, then the
			// application's, for starts made from the application context.
			found[0] = shadowOf(from).getNextStartedActivity();
			if (found[0] == null) {
				found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			return found[0] != null;
		}, millis);
		// Null when nothing was started before the deadline.
		return found[0];
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			// The activity class comes from the intent's component, so the intent must be
			// explicit. A missing class becomes an AssertionError so the test fails. setup() runs
			// create, start, postCreate, resume and visible.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Writes what the activity shows to target/screens/NAME.png. */
	public static File shot(Activity activity, String name) {
		return shot(activity.getWindow(), name);
	}

	/** Writes what a window (an activity's or a dialog's) shows to target/screens/NAME.png. */
	public static File shot(Window window, String name) {
		// A zero wait with an always-true condition idles the main looper exactly once, so pending
		// work reaches the views before they are drawn.
		waitFor(() -> true, 0);
		View root = window.getDecorView();
		// Measured and laid out at a fixed 480 by 800 whatever the configured display, so every
		// screenshot has the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory of the test run.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/**
	 * ActivityGroup's LocalActivityManager launches through ActivityThread, which on a device holds
	 * the system context; Robolectric's leaves it empty.
	 */
	public static void hostEmbeddedActivities() {
		// The application's base context is what gets stored as the system context below.
		Context system = RuntimeEnvironment.getApplication().getBaseContext();
		PackageManager pm = system.getPackageManager();
		// mPM is the IPackageManager that the package manager forwards its calls to.
		Object service = ReflectionHelpers.getField(pm, "mPM");
		Class<?> type = ReflectionHelpers.loadClass(pm.getClass().getClassLoader(), "android.content.pm.IPackageManager");
		// If mPM is already a NoSandbox proxy it is left alone, so calling this method again does
		// not wrap one proxy inside another.
		if (!Proxy.isProxyClass(service.getClass()) || !(Proxy.getInvocationHandler(service) instanceof NoSandbox)) {
			ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new NoSandbox(service)));
		}
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", system);
	}

	/** A device without an SDK sandbox; every other package-manager call goes on to Robolectric's. */
	static final class NoSandbox implements InvocationHandler {
		final Object service;

		NoSandbox(Object service) {
			this.service = service;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Matched by name only, so every overload of this method returns null.
			if (method.getName().equals("getSdkSandboxPackageName")) {
				return null;
			}
			try {
				return method.invoke(service, args);
			} catch (InvocationTargetException e) {
				// The target's own exception is rethrown. A checked InvocationTargetException that
				// the interface method does not declare would otherwise reach the caller wrapped
				// in an UndeclaredThrowableException.
				throw e.getCause();
			}
		}
	}
}
