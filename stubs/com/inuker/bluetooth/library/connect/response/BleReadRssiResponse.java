package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): the answer to an RSSI read.
 */
public interface BleReadRssiResponse {
	void onResponse(int code, Integer rssi);
}
