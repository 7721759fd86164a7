package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): the answer to a write.
 */
public interface BleWriteResponse {
	void onResponse(int code);
}
