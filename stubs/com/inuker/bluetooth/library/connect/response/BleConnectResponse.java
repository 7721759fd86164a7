package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): the answer to a connect.
 */
public interface BleConnectResponse {
	void onResponse(int code, BleGattProfile data);
}
