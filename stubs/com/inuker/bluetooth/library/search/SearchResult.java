package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry serves it): a device a search
 * found.
 */
public class SearchResult {

	private final BluetoothDevice device;

	public SearchResult(BluetoothDevice device) {
		this.device = device;
	}

	public String getName() {
		return device.getName();
	}

	public String getAddress() {
		return device.getAddress();
	}
}
