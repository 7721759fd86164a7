package com.wx.wheelview.adapter;

import android.content.Context;

/**
 * Stand-in for the wheelview library's list adapter (com.wx.wheelview), which no registry here
 * serves: the stand-in WheelView shows each item as its String.valueOf, so it holds nothing.
 */
public class ArrayWheelAdapter<T> {

	public ArrayWheelAdapter(Context context) {
	}
}
