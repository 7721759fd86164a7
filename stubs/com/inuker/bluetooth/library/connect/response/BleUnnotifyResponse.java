package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): the answer to an unnotify.
 */
public interface BleUnnotifyResponse {
	void onResponse(int code);
}
