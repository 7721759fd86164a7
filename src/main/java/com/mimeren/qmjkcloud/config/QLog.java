package com.mimeren.qmjkcloud.config;

import android.util.Log;

/**
 * The SDK's debug log: every message goes to logcat under one tag while {@link #isDebug} is on.
 */
public class QLog {

	private static final String TAG = "QLog";
	public static boolean isDebug = true;

	public static void log(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
}
