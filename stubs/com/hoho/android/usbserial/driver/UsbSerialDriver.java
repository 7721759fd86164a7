package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial), a USB device library that no
 * registry serves: the driver of one USB device and its ports.
 */
public interface UsbSerialDriver {

	UsbDevice getDevice();

	List<UsbSerialPort> getPorts();
}
