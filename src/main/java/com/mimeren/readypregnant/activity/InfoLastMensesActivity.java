/*
 * Picks the last menses day during sign-up by reusing LastjingActivity's picker: the picker starts
 * on today's date, and the chosen day is stored in the UserInfoBean passed in the intent, which is
 * then handed on to InformationThree.
 */
package com.mimeren.readypregnant.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.entity.UserInfoBean;

import java.util.Calendar;

/**
 * 填写详细信息--末次月经日期：LastjingActivity 的选择页，从今天开始选；选好的日期（"y-M-d"）存入
 * UserInfoBean，再进入 InformationThree
 */
public class InfoLastMensesActivity extends LastjingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReadyPregnantApplication.AddActivity(this);
	}

	/**
	 * 注册时还没有末次月经日期，默认显示今天
	 */
	@Override
	protected String getLastMensesDay() {
		Calendar today = Calendar.getInstance();
		// The month is 0-based in Calendar, hence the + 1; nothing is zero-padded, so 8 March 2017
		// gives "2017-3-8".
		return today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
				+ today.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onLastMensesDay(String lasttime) {
		// The bean must arrive as the "UserInfoBean" extra from the previous sign-up step; it is
		// updated here and sent forward under the same key.
		UserInfoBean bean = (UserInfoBean) getIntent().getSerializableExtra("UserInfoBean");
		bean.setLastMensesDay(lasttime);
		Intent intent = new Intent(this, InformationThree.class);
		intent.putExtra("UserInfoBean", bean);
		startActivity(intent);
	}
}
