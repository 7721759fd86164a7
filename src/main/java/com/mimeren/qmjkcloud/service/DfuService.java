/*
 * Plugs into the Nordic DFU library's base service, supplying no notification target activity.
 */
package com.mimeren.qmjkcloud.service;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		return null;
	}

}
