/*
 * Shows the terms-of-service layout; the back image only finishes the activity.
 */
package com.mimeren.readypregnant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mimeren.readypregnant.R;

/**
 * 服务条款页面（注册页“服务条款”进入），只显示条款内容，返回键关闭
 */
public class LawMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_law_message);
		findViewById(R.id.img_back_law).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
