/*
 * Smooths vital-sign readings and decides when to raise an alarm. Each static calculate method
 * replaces an implausible reading with the previous value and stores it in a five-slot buffer kept
 * per measurement. Once five values are held, it returns the middle value of the sorted buffer.
 * The instance alarm methods count consecutive readings outside user thresholds, which are loaded
 * from preferences when the object is built. init must run before any calculate method because it
 * creates the buffers; recover restarts filling them.
 */
package com.mimeren.qmjkcloud.util;

import android.content.Context;
import android.util.Log;

import com.mimeren.qmjkcloud.config.QmjkPreferences;

import java.util.ArrayList;
import java.util.List;

public class DataCalculator {
	private static final String TAG = DataCalculator.class.getSimpleName();
	
	/**
	 * Each MAX/MIN pair bounds a plausible reading; a positive reading outside min..max is swapped
	 * for the caller's previous value before it is buffered.
	 */
	private static final int RATE_MAX_VALID = 200;
	private static final int RATE_MIN_VALID = 20;
	private static final int RATE_EXCEPT = 0;// 心率异常
	private static int rateIndex = 0;
	private static int[] rates;
	
	private static final int LOW_MAX_VALID = 110;
	private static final int LOW_MIN_VALID = 40;
	private static final int LOW_EXCEPT = 0;
	private static int diaIndex = 0;
	private static float[] diastolics;
	
	private static final int HIGH_MAX_VALID = 200;
	private static final int HIGH_MIN_VALID = 80;
	private static final int HIGH_EXCEPT = 0;
	private static int sysIndex = 0;
	private static float[] systolics;
	
	private static final int OXYGEN_MAX_VALID = 100;
	private static final int OXYGEN_MIN_VALID = 75;
	private static final int OXYGEN_EXCEPT = 0;
	private static int oxygenIndex = 0;
	private static int[] oxygens;
	
	private static final int PI_MAX_VALID = 100;
	private static final int PI_MIN_VALID = 0;
	private static final int PI_EXCEPT = -1;
	private static int piIndex = 0;
	private static float[] pis;
	
	private static final int BREATH_MAX_VALID = 60;
	private static final int BREATH_MIN_VALID = 0;
	private static final int BREATH_EXCEPT = -1;
	private static int brIndex = 0;
	private static int[] brs;
	
	/**
	 * Buffer size; after a descending sort, index 2 of the five values is the median.
	 */
	private static final int COUNT_VALID = 5;

	private Context ctx;
	private List<Integer> invalidOxygenList, invalidRateList, invalidLowList,
			invalidHighList;
	/**
	 * Thresholds are copied once in the constructor, so later preference changes only take effect
	 * in a new instance.
	 */
	private int oxygenAlarmMax, oxygenAlarmMin;
	private int rateAlarmMax, rateAlarmMin;
	private int lowAlarmMax, lowAlarmMin, highAlarmMax, highAlarmMin;
	
	public DataCalculator(Context ctx) {
		this.ctx = ctx;
		oxygenAlarmMin = QmjkPreferences.getInstance(ctx).getOxygenAlarmMin();
		oxygenAlarmMax = QmjkPreferences.getInstance(ctx).getOxygenAlarmMax();
		rateAlarmMin = QmjkPreferences.getInstance(ctx).getRateAlarmMin();
		rateAlarmMax = QmjkPreferences.getInstance(ctx).getRateAlarmMax();
		lowAlarmMin = QmjkPreferences.getInstance(ctx).getLowAlarmMin();
		lowAlarmMax = QmjkPreferences.getInstance(ctx).getLowAlarmMax();
		highAlarmMin = QmjkPreferences.getInstance(ctx).getHighAlarmMin();
		highAlarmMax = QmjkPreferences.getInstance(ctx).getHighAlarmMax();
		invalidOxygenList = new ArrayList<Integer>();
		invalidRateList = new ArrayList<Integer>();
		invalidLowList = new ArrayList<Integer>();
		invalidHighList = new ArrayList<Integer>();
	}
	
	/**
	 * Allocates zero-filled buffers; calling it again discards buffered values but leaves the
	 * indexes where they were.
	 */
	public static void init() {
		systolics = new float[COUNT_VALID];
		diastolics = new float[COUNT_VALID];
		rates = new int[COUNT_VALID];
		oxygens = new int[COUNT_VALID];
		pis = new float[COUNT_VALID];
		brs = new int[COUNT_VALID];
	}
	
	/**
	 * Resets the indexes without clearing the arrays: writes restart at slot 0, and raw values are
	 * returned until five new samples have arrived.
	 */
	public static void recover(){
		oxygenIndex = 0;
		piIndex = 0;
		rateIndex = 0;
		sysIndex = 0;
		diaIndex = 0;
		brIndex = 0;
	}
	
	// 去5个心率值中最大最小的2个
	public synchronized static int calculateRateValid(int newdata, int olddata) {
			// If either value is zero or negative, the reading is returned unchanged and not
			// buffered. Example: olddata 72 and newdata 300 is out of 20..200, so 72 is stored
			// instead.
			if (olddata > 0 && newdata > 0) {
				if (newdata > RATE_MAX_VALID || newdata < RATE_MIN_VALID) {
					newdata = olddata;
				} else {
					if (newdata == RATE_EXCEPT) {
						newdata = olddata;
					}
				}
				// Post-increment then modulo 5 cycles the write slot 0..4; the methods are
				// synchronized because the buffer and index are static and shared.
				rates[rateIndex++ % COUNT_VALID] = newdata;
				// True from the fifth buffered sample onward; before that the filtered raw value
				// is returned.
				if (rateIndex > 4) {
					// Exchange sort into descending order, done in place on the shared buffer.
					for (int i = 0; i < COUNT_VALID; i++) {
						for (int j = i + 1; j < COUNT_VALID; j++) {
							if (rates[i] < rates[j]) {
								int tem = rates[i];
								rates[i] = rates[j];
								rates[j] = tem;
							}
						}
					}
					for (int i = 0; i < rates.length; i++) {
						Log.i(TAG, "sorted rates[ " + i + "]= "+rates[i]);
					}
					// Example: buffer {72,75,72,70,74} sorts to {75,74,72,72,70}, so 72 is
					// returned and the extremes 75 and 70 are ignored.
					newdata = rates[2];
				}
			} 
			return newdata;
		}

	// 去除血氧中最大、最小两个值
	public synchronized static int calculateOxygenValid(int newdata, int olddata) {
			// Same flow as the heart rate filter, with plausible readings from 75 to 100.
			if (olddata > 0 && newdata > 0) {
				if (newdata > OXYGEN_MAX_VALID || newdata < OXYGEN_MIN_VALID) {
					newdata = olddata;
				} else {
					if (newdata == OXYGEN_EXCEPT) {
						newdata = olddata;
					}
				}
				oxygens[oxygenIndex++ % COUNT_VALID] = newdata;
				if (oxygenIndex > 4) {
					for (int i = 0; i < COUNT_VALID; i++) {
						for (int j = i + 1; j < COUNT_VALID; j++) {
							if (oxygens[i] < oxygens[j]) {
								int tem = oxygens[i];
								oxygens[i] = oxygens[j];
								oxygens[j] = tem;
							}
						}
					}
					newdata = oxygens[2];
				}
			}
			return newdata;
		}

	// 血压低压
	public synchronized static float calculateLowValid(float newdata, float olddata) {
			// Diastolic filter: only the 40..110 range check applies before buffering.
			if (olddata > 0 && newdata > 0) {
				if (newdata > LOW_MAX_VALID || newdata < LOW_MIN_VALID) {
					newdata = olddata;
				}
				diastolics[diaIndex++ % COUNT_VALID] = newdata;
				if (diaIndex > 4) {
					for (int i = 0; i < COUNT_VALID; i++) {
						for (int j = i + 1; j < COUNT_VALID; j++) {
							if (diastolics[i] < diastolics[j]) {
								float tem = diastolics[i];
								diastolics[i] = diastolics[j];
								diastolics[j] = tem;
							}
						}
					}
					newdata = diastolics[2];
				}
			} 
			return newdata;
		}

	// 血压高压
	public synchronized static float calculateHighValid(float newdata, float olddata) {
			if (olddata > 0 && newdata > 0) {
				if (newdata > HIGH_MAX_VALID || newdata < HIGH_MIN_VALID) {
					newdata = olddata;
				} else {
					// Systolic readings also fall back to the previous value when they jump more
					// than 20 in one step. Example: old 120 and new 145 differ by 25, so 120 is
					// stored.
					if (Math.abs(newdata - olddata) > 20) {
						newdata = olddata;
					}
				}
				systolics[sysIndex++ % COUNT_VALID] = newdata;
				if (sysIndex > 4) {
					for (int i = 0; i < COUNT_VALID; i++) {
						for (int j = i + 1; j < COUNT_VALID; j++) {
							if (systolics[i] < systolics[j]) {
								float tem = systolics[i];
								systolics[i] = systolics[j];
								systolics[j] = tem;
							}
						}
					}
					newdata = systolics[2];
				}
			}
			return newdata;
		}
		
	public synchronized static float calculatePIValid(float newdata, float olddata) {
			// Same flow for PI, with float values bounded to 0..100.
			if (olddata > 0 && newdata > 0) {
				if (newdata > PI_MAX_VALID || newdata < PI_MIN_VALID) {
					newdata = olddata;
				} else {
					if (newdata == PI_EXCEPT) {
						newdata = olddata;
					}
				}
				pis[piIndex++ % COUNT_VALID] = newdata;
				if (piIndex > 4) {
					for (int i = 0; i < COUNT_VALID; i++) {
						for (int j = i + 1; j < COUNT_VALID; j++) {
							if (pis[i] < pis[j]) {
								float tem = pis[i];
								pis[i] = pis[j];
								pis[j] = tem;
							}
						}
					}
					newdata = pis[2];
				}
			} 
			return newdata;
		}
	
	/**
	 * Same flow for breathing rate, bounded to 0..60.
	 */
	public synchronized static int calculateBreathValid(int newdata, int olddata) {
		if (olddata > 0 && newdata > 0) {
			if (newdata > BREATH_MAX_VALID || newdata < BREATH_MIN_VALID) {
				newdata = olddata;
			} else {
				if (newdata == BREATH_EXCEPT) {
					newdata = olddata;
				}
			}
			brs[brIndex++ % COUNT_VALID] = newdata;
			if (brIndex > 4) {
				for (int i = 0; i < COUNT_VALID; i++) {
					for (int j = i + 1; j < COUNT_VALID; j++) {
						if (brs[i] < brs[j]) {
							int tem = brs[i];
							brs[i] = brs[j];
							brs[j] = tem;
						}
					}
				}
				newdata = brs[2];
			}
		} 
		return newdata;
	}

	/**
	 * 血氧报警
	 */
	public boolean alarmOxygen(int oxy, final int type) {
		// Counts consecutive out-of-range readings. The tenth in a row returns true, and every
		// further out-of-range reading keeps returning true because the list is not cleared then.
		// An in-range or non-positive reading empties the list.
		if (oxy > 0 && (oxy < oxygenAlarmMin || oxy > oxygenAlarmMax)) {
			invalidOxygenList.add(oxy);
			if (invalidOxygenList.size() >= 10) {
				return true;
			}
		} else {
			if (invalidOxygenList.size() > 0) {
				invalidOxygenList.clear();
			}
		}
		return false;
	}

	/**
	 * 心率报警
	 */
	public boolean alarmRate(int rate, final int type) {
		// Same consecutive-count rule as the oxygen alarm, using the rate thresholds.
		if (rate > 0 && (rate < rateAlarmMin || rate > rateAlarmMax)) {
			invalidRateList.add(rate);
			if (invalidRateList.size() >= 10) {
				return true;
			}
		} else {
			if (invalidRateList.size() > 0) {
				invalidRateList.clear();
			}
		}
		return false;
	}

	public boolean alarmLow(int low, final int type) {
		// Same consecutive-count rule, using the diastolic thresholds.
		if (low > 0 && (low < lowAlarmMin || low > lowAlarmMax)) {
			invalidLowList.add(low);
			if (invalidLowList.size() >= 10) {
				return true;
			}
		} else {
			if (invalidLowList.size() > 0) {
				invalidLowList.clear();
			}
		}
		return false;
	}

	public boolean alarmHigh(int high, final int type) {
		// Same consecutive-count rule, using the systolic thresholds.
		if (high > 0
				&& (high < highAlarmMin || high > highAlarmMax)) {
			invalidHighList.add(high);

			if (invalidHighList.size() >= 10) {
				return true;
			}
		} else {
			if (invalidHighList.size() > 0) {
				invalidHighList.clear();
			}
		}
		return false;
	}

}
