/*
 * Declares two boolean queries: device support and id-read success.
 */
package com.mimeren.readypregnant.utils;

public interface IQMJKCloud {
	boolean isDeviceSupport();
	boolean isReadIdSuccess();
}
