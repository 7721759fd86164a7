package com.inuker.bluetooth.library.model;

import java.util.UUID;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry serves it): one characteristic.
 */
public class BleGattCharacter {

	private final UUID uuid;

	public BleGattCharacter(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUuid() {
		return uuid;
	}
}
