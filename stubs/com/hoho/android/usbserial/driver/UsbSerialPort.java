package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial), a USB device library that no
 * registry serves: one serial port of a USB device, with only the members the SDK calls.
 */
public interface UsbSerialPort {

	int STOPBITS_1 = 1;
	int PARITY_NONE = 0;

	UsbSerialDriver getDriver();

	void open(UsbDeviceConnection connection) throws IOException;

	void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

	int read(byte[] dest, int timeoutMillis) throws IOException;

	int write(byte[] src, int timeoutMillis) throws IOException;

	void close() throws IOException;
}
