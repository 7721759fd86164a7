package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry serves it): the services a
 * connected device offers.
 */
public class BleGattProfile {

	private final List<BleGattService> services = new ArrayList<>();

	public List<BleGattService> getServices() {
		return services;
	}
}
