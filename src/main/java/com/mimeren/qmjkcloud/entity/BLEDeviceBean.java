package com.mimeren.qmjkcloud.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device found by a scan: the device, its signal strength and its MAC address.
 */
public class BLEDeviceBean {

	private BluetoothDevice device;
	private int rssi;
	private String bleAddr;

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public String getBleAddr() {
		return bleAddr;
	}

	public void setBleAddr(String bleAddr) {
		this.bleAddr = bleAddr;
	}
}
