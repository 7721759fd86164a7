/*
 * Integer wave-mode codes from 0x00 to 0x09: a null code, then IR, red and double variants for
 * each of the default, direct and interchange groups, in that order.
 */
package com.lib.audiocommunicate.common;

public class Config {

	public static final int WAVE_NULL = 0x00;
	public static final int WAVE_DEFAULT_IR = 0x01;
	public static final int WAVE_DEFAULT_RED = 0x02;
	public static final int WAVE_DEFAULT_DOUBLE = 0x03;
	public static final int WAVE_DIRECT_IR = 0x04;
	public static final int WAVE_DIRECT_RED = 0x05;
	public static final int WAVE_DIRECT_DOUBLE = 0x06;
	public static final int WAVE_INTERCHANGE_IR = 0x07;
	public static final int WAVE_INTERCHANGE_RED = 0x08;
	public static final int WAVE_INTERCHANGE_DOUBLE = 0x09;
}
