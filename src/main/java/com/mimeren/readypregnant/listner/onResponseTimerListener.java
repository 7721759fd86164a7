/*
 * Callback interface receiving an int response flag and an untyped result value.
 */
package com.mimeren.readypregnant.listner;

public interface onResponseTimerListener {
	public void onResponse(int responseFlag, Object result);
}
