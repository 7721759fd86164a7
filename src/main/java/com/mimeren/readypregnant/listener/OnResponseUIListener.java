/*
 * Callback interface receiving an int response flag and an untyped result object.
 */
package com.mimeren.readypregnant.listener;

public interface OnResponseUIListener {

	public void onResponse(int responseFlag, Object result);
}
