/*
 * Callback interface reporting the chosen view together with its DateBean.
 */
package com.mimeren.readypregnant.listener;

import android.view.View;

import com.mimeren.readypregnant.entity.DateBean;

public interface OnSingleChooseListener {
	public void onSingleChoose(View v, DateBean bean);
}
