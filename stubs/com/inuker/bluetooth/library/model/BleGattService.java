package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry serves it): one service and its
 * characteristics.
 */
public class BleGattService {

	private final UUID uuid;
	private final List<BleGattCharacter> characters = new ArrayList<>();

	public BleGattService(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUUID() {
		return uuid;
	}

	public List<BleGattCharacter> getCharacters() {
		return characters;
	}
}
