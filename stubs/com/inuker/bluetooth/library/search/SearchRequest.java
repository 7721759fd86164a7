package com.inuker.bluetooth.library.search;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry serves it): a search made of
 * timed BLE and classic scans, which the stand-in client does not run.
 */
public class SearchRequest {

	public static class Builder {

		public Builder searchBluetoothLeDevice(int duration, int times) {
			return this;
		}

		public Builder searchBluetoothLeDevice(int duration) {
			return this;
		}

		public Builder searchBluetoothClassicDevice(int duration) {
			return this;
		}

		public SearchRequest build() {
			return new SearchRequest();
		}
	}
}
