package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): a Bluetooth on/off callback.
 */
public interface BluetoothStateListener {
	void onBluetoothStateChanged(boolean openOrClosed);
}
