package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for usb-serial-for-android's SerialInputOutputManager (a USB device library that no
 * registry serves): run() reads the port until stop() and hands each chunk read to the listener.
 */
public class SerialInputOutputManager implements Runnable {

	private final UsbSerialPort port;
	private final Listener listener;
	private volatile boolean running = true;

	public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
		this.port = port;
		this.listener = listener;
	}

	public void stop() {
		running = false;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[4096];
		try {
			while (running) {
				int n = port.read(buffer, 200);
				if (n > 0) {
					listener.onNewData(Arrays.copyOf(buffer, n));
				}
			}
		} catch (IOException e) {
			listener.onRunError(e);
		}
	}

	public interface Listener {
		void onNewData(byte[] data);

		void onRunError(Exception e);
	}
}
