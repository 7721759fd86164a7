/*
 * Callback for network results, passing a subscriber type code together with an untyped result
 * object.
 */
package com.mimeren.qmjkcloud.listener;

/**
 * 网络回调
 */

public interface OnResponseNetworkListener {
    void onNetworkResponse(int SubscriberType, Object object);
}
