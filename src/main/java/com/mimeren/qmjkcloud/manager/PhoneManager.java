package com.mimeren.qmjkcloud.manager;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the phone the SDK runs on.
 */
public class PhoneManager {

	/**
	 * The phone's id: Settings.Secure.ANDROID_ID (TelephonyManager's id is closed to apps since
	 * Android 10), or "" where the phone gives none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
