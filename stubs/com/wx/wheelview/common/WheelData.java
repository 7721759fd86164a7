package com.wx.wheelview.common;

/**
 * Stand-in for the wheelview library's item type (com.wx.wheelview), which no registry here
 * serves; the app names it only as a listener's type argument.
 */
public class WheelData {
}
