package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is served only by jitpack, not
 * by a registry here. The app names it only as a parameter type of ValueFormatter, so it holds
 * nothing.
 */
public class ViewPortHandler {
}
