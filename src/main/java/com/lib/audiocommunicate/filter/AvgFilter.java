/*
 * Moving average over the last size samples, or over fewer before the window fills: inputs 2 then
 * 4 give 3.
 */
package com.lib.audiocommunicate.filter;

import com.lib.audiocommunicate.util.DoubleBuffer;

public class AvgFilter implements Filter{

  private DoubleBuffer db;

	public AvgFilter(int size) {
		db = new DoubleBuffer(size);
	}
	
	@Override
	public double doFilter(double data) {
		db.put(data);
		return db.average();
	}
}
