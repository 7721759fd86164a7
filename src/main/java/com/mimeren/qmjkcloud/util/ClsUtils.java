package com.mimeren.qmjkcloud.util;

import android.bluetooth.BluetoothDevice;

/**
 * Calls BluetoothDevice's hidden pairing methods by reflection.
 */
public class ClsUtils {

	/**
	 * Removes the pairing with the device; true if the platform accepted the request.
	 */
	public static boolean removeBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		return (Boolean) btClass.getMethod("removeBond").invoke(device);
	}

	/**
	 * Answers a pairing request with the PIN; true if the platform accepted it.
	 */
	public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
		return (Boolean) btClass.getMethod("setPin", byte[].class).invoke(device, (Object) pin.getBytes());
	}
}
