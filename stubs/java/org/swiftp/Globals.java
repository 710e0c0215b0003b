package org.swiftp;

import android.content.Context;

/**
 * Stand-in for org.swiftp.Globals (SwiFTP): holds the context FTPServerService reads.
 */
public class Globals {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		Globals.context = context;
	}
}
