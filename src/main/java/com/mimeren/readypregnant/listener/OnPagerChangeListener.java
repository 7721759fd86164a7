/*
 * Callback interface handed an int array whenever a pager's page changes.
 */
package com.mimeren.readypregnant.listener;

/**
 * Pager页面改变监听
 */
public interface OnPagerChangeListener {
	public void onPagerChanged(int[] params);
}
