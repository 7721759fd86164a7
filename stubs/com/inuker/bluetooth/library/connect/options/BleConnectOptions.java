package com.inuker.bluetooth.library.connect.options;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry serves it): the retry and timeout
 * settings of a connect, which the stand-in client has no use for.
 */
public class BleConnectOptions {

	public static class Builder {

		public Builder setConnectRetry(int retry) {
			return this;
		}

		public Builder setConnectTimeout(int timeout) {
			return this;
		}

		public Builder setServiceDiscoverRetry(int retry) {
			return this;
		}

		public Builder setServiceDiscoverTimeout(int timeout) {
			return this;
		}

		public BleConnectOptions build() {
			return new BleConnectOptions();
		}
	}
}
