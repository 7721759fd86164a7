package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pgyer crash-reporting SDK, a hosted service that can't be had here: it reports
 * nothing and writes to the log what it would have sent.
 */
public class PgyCrashManager {

	private static final String TAG = "PgyCrashManager";

	public static void register(Context context) {
		Log.i(TAG, "crash reporting is not available: registered " + context.getPackageName());
	}

	public static void reportCaughtException(Context context, Exception e) {
		Log.w(TAG, "not reported", e);
	}
}
