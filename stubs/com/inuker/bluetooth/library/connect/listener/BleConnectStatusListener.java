package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): a connection status callback.
 */
public interface BleConnectStatusListener {
	void onConnectStatusChanged(String mac, int status);
}
