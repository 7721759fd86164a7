package com.mimeren.readypregnant.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The man's result as a five-sided chart, like CreditScoreView: the values are pressure, physical,
 * HRV, balance and ANS.
 */
public class CreditScoreViewMale extends CreditScoreView {

	public CreditScoreViewMale(Context context, AttributeSet attrs) {
		super(context, attrs, new String[]{"压力", "机能", "HRV", "平衡", "ANS"}, 0xFF5B8FF9);
	}
}
