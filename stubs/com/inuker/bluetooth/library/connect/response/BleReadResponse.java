package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): the answer to a read.
 */
public interface BleReadResponse {
	void onResponse(int code, byte[] data);
}
