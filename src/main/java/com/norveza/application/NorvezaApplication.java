/*
 * Stores this Application and a Handler bound to the main looper in static fields during onCreate.
 * It then installs the crash handler and registers lifecycle callbacks that count live activities.
 * The static getters only read these fields, so they give null or fail until onCreate has run.
 */
package com.norveza.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The application class: gives the app context and a main-thread handler to code without one,
 * installs the crash handler, and tells whether any activity of the app is open.
 */
public class NorvezaApplication extends Application {
	private static NorvezaApplication instance;
	private static Handler mainHandler;
	/**
	 * Counts activities created minus activities destroyed. Paused or stopped activities still
	 * count, so an app in the background with live activities still reads as running.
	 */
	private static int openActivities;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the crash handler is installed, so getContext already works for any code
		// reached from init.
		instance = this;
		mainHandler = new Handler(Looper.getMainLooper());
		CrashHandler.getInstance().init();
		// The update service and its notice run only while no activity is open.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				openActivities++;
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				openActivities--;
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static NorvezaApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Throws NullPointerException if called before onCreate, while instance is still null.
		return instance.getApplicationContext();
	}

	public static Context getAppContext() {
		return getContext();
	}

	public static Context b() {
		return getContext();
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static Handler getHandler() {
		return mainHandler;
	}

	/**
	 * True while at least one activity is between its onCreate and onDestroy callbacks.
	 */
	public static boolean isAppRunning() {
		return openActivities > 0;
	}
}
