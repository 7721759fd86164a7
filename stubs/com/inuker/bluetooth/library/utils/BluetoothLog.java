package com.inuker.bluetooth.library.utils;

import android.util.Log;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry serves it): its log.
 */
public class BluetoothLog {

	public static void e(String msg) {
		Log.e("BluetoothKit", msg);
	}
}
