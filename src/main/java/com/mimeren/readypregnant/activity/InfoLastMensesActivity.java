package com.mimeren.readypregnant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.common.WheelData;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 填写详细信息--末次月经日期：选好的日期以 "y-M-d"（不补零）存入 UserInfoBean，再进入 InformationThree
 */
public class InfoLastMensesActivity extends Activity {

	private WheelView wheelView_year;
	private WheelView wheelView_month;
	private WheelView wheelView_day;
	private Button btn_next;
	private ImageView img_back;
	private int lastMensesDay_day;
	private int lastMensesDay_year;
	private int lastMensesDay_month;
	private Intent intent;
	private UserInfoBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_last_menses);
		ReadyPregnantApplication.AddActivity(this);
		initView();
	}

	private void initView() {
		intent = getIntent();
		bean = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		// 注册时还没有末次月经日期，默认显示今天
		Calendar today = Calendar.getInstance();
		int[] lastjingdays = { today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH) };
		img_back = (ImageView) findViewById(R.id.img_back_two);
		img_back.setOnClickListener(mListener);
		btn_next = (Button) findViewById(R.id.btn_next_two_last);
		btn_next.setOnClickListener(mListener);
		wheelView_year = (WheelView) findViewById(R.id.wheelview_year_lastjin);
		wheelView_year.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_year.setSkin(WheelView.Skin.Holo);
		wheelView_year.setWheelData(createList(1960, 2160, "年"));
		wheelView_year.setSelection(lastjingdays[0] - 1960);// 年份下标 = 年份 - 1960
		wheelView_year.setStyle(setStyle());
		wheelView_year.setWheelSize(5);
		wheelView_year.setOnWheelItemSelectedListener(onWheelItemSelectedListener);

		wheelView_month = (WheelView) findViewById(R.id.wheelview_mon_lastjin);
		wheelView_month.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_month.setSkin(WheelView.Skin.Holo);
		wheelView_month.setWheelData(createList(1, 12, "月"));
		wheelView_month.setSelection(lastjingdays[1] - 1);
		wheelView_month.setStyle(setStyle());
		wheelView_month.setWheelSize(5);
		wheelView_month.setOnWheelItemSelectedListener(onWheelItemSelectedListener);

		wheelView_day = (WheelView) findViewById(R.id.wheelview_day_lastjin);
		wheelView_day.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_day.setSkin(WheelView.Skin.Holo);
		wheelView_day.setWheelData(createList(1, getDay(lastjingdays[0], lastjingdays[1]), "日"));
		wheelView_day.setSelection(lastjingdays[2] - 1);
		wheelView_day.setStyle(setStyle());
		wheelView_day.setWheelSize(5);
	}

	private WheelView.OnWheelItemSelectedListener<WheelData> onWheelItemSelectedListener = new WheelView.OnWheelItemSelectedListener<WheelData>() {

		@Override
		public void onItemSelected(int i, WheelData wheelData) {
			// 年或月变了，按该月天数重建日期列表
			int n_year = wheelView_year.getCurrentPosition() + 1960;
			int n_month = wheelView_month.getCurrentPosition() + 1;
			wheelView_day.setWheelData(createList(1, getDay(n_year, n_month), "日"));
		}

	};

	/**
	 * 点击事件
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back_two:
				finish();
				break;
			case R.id.btn_next_two_last:
				int nowyear = Calendar.getInstance().get(Calendar.YEAR);
				int nowmonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
				int nowday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

				lastMensesDay_day = wheelView_day.getCurrentPosition() + 1;
				lastMensesDay_year = wheelView_year.getCurrentPosition() + 1960;
				lastMensesDay_month = wheelView_month.getCurrentPosition() + 1;
				String lasttime = lastMensesDay_year + "-" + lastMensesDay_month + "-" + lastMensesDay_day;
				// 不能选今天以后的日期
				if (lastMensesDay_year > nowyear) {
					ToastUtil.makeToast(InfoLastMensesActivity.this, "请选择正确年份", Toast.LENGTH_SHORT);
				} else if (lastMensesDay_year == nowyear && lastMensesDay_month > nowmonth) {
					ToastUtil.makeToast(InfoLastMensesActivity.this, "请选择正确月份", Toast.LENGTH_SHORT);
				} else if (lastMensesDay_year == nowyear && lastMensesDay_month == nowmonth
						&& lastMensesDay_day > nowday) {
					ToastUtil.makeToast(InfoLastMensesActivity.this, "请选择正确日期", Toast.LENGTH_SHORT);
				} else {
					bean.setLastMensesDay(lasttime);
					intent = new Intent(InfoLastMensesActivity.this, InformationThree.class);
					intent.putExtra("UserInfoBean", bean);
					Log.e("information", "information+lasttime" + lasttime);
					startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * 创建 from..to 的选项列表，如 "1960年".."2160年"
	 */
	private ArrayList<String> createList(int from, int to, String unit) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(i + unit);
		}
		return list;
	}

	/**
	 * 设置格式
	 */
	private WheelView.WheelViewStyle setStyle() {
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextSize = 20;// 设置选项文字大小
		style.textSize = 15;// 设置选项文字大小
		style.textColor = Color.GRAY;// 非选中文字颜色
		style.selectedTextColor = Color.parseColor("#000000");// 选中文字颜色
		style.holoBorderColor = Color.parseColor("#BEBEBE");// 上下边框颜色
		return style;
	}

	/**
	 * 获取某年某月的天数
	 */
	private int getDay(int year, int month) {
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
