package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): notifications and the answer to a notify.
 */
public interface BleNotifyResponse {
	void onNotify(UUID service, UUID character, byte[] value);

	void onResponse(int code);
}
