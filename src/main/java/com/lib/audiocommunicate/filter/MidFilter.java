package com.lib.audiocommunicate.filter;

import com.lib.audiocommunicate.util.DoubleBuffer;

/**
 * 中值滤波 n阶中值滤波
 *
 */
public class MidFilter implements Filter{

  private DoubleBuffer doubleBuffer;

	/**
	 * Keeps only the newest size samples.
	 */
	public MidFilter(int size) {
		doubleBuffer = new DoubleBuffer(size);
	}
	
	@Override
	public double doFilter(double data) {
	  doubleBuffer.put(data);
		return 0;
	}
}
