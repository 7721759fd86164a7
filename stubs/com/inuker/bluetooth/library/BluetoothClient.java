/*
 * Answers each request on the caller's thread before returning, where the library answers later
 * from the device. Each response gets REQUEST_FAILED with null data, and the state queries give
 * fixed values.
 */
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.UUID;

/**
 * Stand-in for the inuker BluetoothKit BLE library (com.inuker.bluetooth.library), a device library
 * that no registry serves: a plain stand-in with only the members the SDK's BluetoothKit calls. It
 * reaches no device: Bluetooth reads as closed, searches find nothing, and every request is
 * answered with the failure code {@link #REQUEST_FAILED}.
 */
public class BluetoothClient {

	public static final int REQUEST_FAILED = -1;
	/** Connection status "disconnected", as the library reports it. */
	public static final int STATUS_DISCONNECTED = 32;

	/**
	 * Unlike the library's search, which scans and reports each device found, this calls start and
	 * stop at once and reports none.
	 */
	public void search(SearchRequest request, SearchResponse response) {
		response.onSearchStarted();
		response.onSearchStopped();
	}

	public void stopSearch() {
	}

	public boolean isBluetoothOpened() {
		return false;
	}

	public boolean openBluetooth() {
		return false;
	}

	public boolean closeBluetooth() {
		return false;
	}

	public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
	}

	public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
		response.onResponse(REQUEST_FAILED, null);
	}

	public void disconnect(String mac) {
	}

	public int getConnectStatus(String mac) {
		return STATUS_DISCONNECTED;
	}

	public void read(String mac, UUID service, UUID character, BleReadResponse response) {
		response.onResponse(REQUEST_FAILED, null);
	}

	public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
		response.onResponse(REQUEST_FAILED);
	}

	public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
		response.onResponse(REQUEST_FAILED);
	}

	public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
		response.onResponse(REQUEST_FAILED);
	}

	public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
		response.onResponse(REQUEST_FAILED);
	}

	public void indicate(String mac, UUID service, UUID character, BleNotifyResponse response) {
		response.onResponse(REQUEST_FAILED);
	}

	public void unindicate(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
		response.onResponse(REQUEST_FAILED);
	}

	public void readDescriptor(String mac, UUID service, UUID character, UUID descriptor, BleReadResponse response) {
		response.onResponse(REQUEST_FAILED, null);
	}

	public void writeDescriptor(String mac, UUID service, UUID character, UUID descriptor, byte[] value,
			BleWriteResponse response) {
		response.onResponse(REQUEST_FAILED);
	}

	public void readRssi(String mac, BleReadRssiResponse response) {
		response.onResponse(REQUEST_FAILED, null);
	}

	public void clearRequest(String mac, int type) {
	}

	public void refreshCache(String mac) {
	}
}
