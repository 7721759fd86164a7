package com.inuker.bluetooth.library.receiver.listener;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): a bond state callback.
 */
public interface BluetoothBondListener {
	void onBondStateChanged(String mac, int bondState);
}
