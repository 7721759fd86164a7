package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Stand-in for the inuker BluetoothKit BLE library (no registry
 * serves it): the progress of a search.
 */
public interface SearchResponse {
	void onSearchStarted();

	void onDeviceFounded(SearchResult device);

	void onSearchStopped();

	void onSearchCanceled();
}
