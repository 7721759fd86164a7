package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial), a USB device library that no
 * registry serves: a plain prober that knows no USB-serial chip, so it finds no driver.
 */
public class UsbSerialProber {

	private static final UsbSerialProber DEFAULT = new UsbSerialProber();

	public static UsbSerialProber getDefaultProber() {
		return DEFAULT;
	}

	public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
		return new ArrayList<>();
	}
}
