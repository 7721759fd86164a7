/*
 * Lets the user pick a last menses date on three linked wheels (year, month and day), starting
 * from the stored date, and hands the choice back to the calling screen. onCreate sets up a
 * translucent status bar with a white tint, then initView turns the stored "y-M-d" string into
 * wheel positions. Picking a year or month rebuilds the day wheel with that month's length.
 * Pressing next rejects any date after today with a toast; otherwise the date goes back to the
 * caller under the extra "lasttime" and the activity finishes.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.utils.CalendarUtil;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.common.WheelData;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class LastjingActivity extends Activity {
	private boolean isrun = false;

	private WheelView wheelView_year;
	private WheelView wheelView_month;
	private WheelView wheelView_day;
	private Button btn_next;
	private ImageView img_back;
	/**
	 * These three are filled from the wheel positions when next is pressed: year is position +
	 * 1960, month and day are position + 1.
	 */
	private int lastMensesDay_day;
	private int lastMensesDay_year;
	private int lastMensesDay_month;
	private Preferences preferences = Preferences.getInstance();
	/**
	 * createYear fills this list, and the year wheel's index maps to a year as index + 1960.
	 */
	private ArrayList<String> list_year = new ArrayList<String>();
	private TextView tView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_lastjingday);
		// FLAG_TRANSLUCENT_STATUS only exists from KitKat (API 19), so older systems skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色

		// MIUI: 状态栏深色字体
		Class clazz = getWindow().getClass();
		// The MIUI class and method are looked up by reflection. On other systems the lookup
		// throws, the empty catch swallows it, and the status-bar text stays at its default.
		try {
			Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
		} catch (Exception e) {
		}

		// Runs after setContentView because initView looks up views in that layout.
		initView();
	}

	/**
	 * 设置状态栏透明
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The flag change only takes effect once the attributes are passed back to the window.
		win.setAttributes(winParams);
	}

	private void initView() {
		String lastjinDay = getLastMensesDay();// 这里拿出来的是上次姨妈的日子
		// Elements 0, 1 and 2 are used below as year, month and day.
		int[] lastjingdays = CalendarUtil.strhengToArray(lastjinDay);
		Log.e("", "information+" + lastjingdays[0] + "  " + lastjingdays[1] + "  " + lastjingdays[2]);
		img_back = (ImageView) findViewById(R.id.img_back_two);
		img_back.setOnClickListener(mListener);
		btn_next = (Button) findViewById(R.id.btn_next_two_last);
		btn_next.setOnClickListener(mListener);
		wheelView_year = (WheelView) findViewById(R.id.wheelview_year_lastjin);
		wheelView_year.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_year.setSkin(WheelView.Skin.Holo);
		wheelView_year.setWheelData(createYear());
		// The year wheel starts at 1960, so for example 1990 selects position 30. Month and day
		// subtract 1 the same way.
		wheelView_year.setSelection(lastjingdays[0] - 1960);// 把存进去的值赋值给Selection
		WheelView.WheelViewStyle style_year = setStyle();
		wheelView_year.setStyle(style_year);
		wheelView_year.setWheelSize(5);
		// Only the year and month wheels get this listener, because only they change how many days
		// the day wheel needs.
		wheelView_year.setOnWheelItemSelectedListener(onWheelItemSelectedListener);

		wheelView_month = (WheelView) findViewById(R.id.wheelview_mon_lastjin);
		wheelView_month.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_month.setSkin(WheelView.Skin.Holo);
		wheelView_month.setWheelData(createMon());
		wheelView_month.setSelection(lastjingdays[1] - 1);// 月同样的原理
		WheelView.WheelViewStyle style_month = setStyle();
		wheelView_month.setStyle(style_month);
		wheelView_month.setWheelSize(5);
		wheelView_month.setOnWheelItemSelectedListener(onWheelItemSelectedListener);

		wheelView_day = (WheelView) findViewById(R.id.wheelview_day_lastjin);
		wheelView_day.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_day.setSkin(WheelView.Skin.Holo);
		// The day wheel is sized for the stored year and month, so February 2021 gives 28 entries.
		wheelView_day.setWheelData(creatDay(getDay(lastjingdays[0], lastjingdays[1])));
		wheelView_day.setSelection(lastjingdays[2] - 1);// 日同样的原理
		WheelView.WheelViewStyle style_day = setStyle();
		wheelView_day.setStyle(style_day);
		wheelView_day.setWheelSize(5);
	}

	private WheelView.OnWheelItemSelectedListener<WheelData> onWheelItemSelectedListener = new WheelView.OnWheelItemSelectedListener<WheelData>() {

		@Override
		public void onItemSelected(int i, WheelData wheelData) {
			// 联动的原理是在月份的基础上进行天数的修改
			// 这里传进去的是月份
			int n_year = wheelView_year.getCurrentPosition() + 1960;
			int n_month = wheelView_month.getCurrentPosition() + 1;
			initDay(n_year, n_month);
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
				// Calendar.MONTH is zero-based, hence the +1 on the next line, which puts it in
				// the same 1–12 range as the wheel.
				int nowyear = Calendar.getInstance().get(Calendar.YEAR);
				int nowmonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
				int nowday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

				lastMensesDay_day = wheelView_day.getCurrentPosition()+1;
				lastMensesDay_year = wheelView_year.getCurrentPosition()+1960;
				lastMensesDay_month = wheelView_month.getCurrentPosition()+1;
				// Parts are not zero-padded, for example "2024-3-7".
				String lasttime = lastMensesDay_year + "-" + lastMensesDay_month + "-" + lastMensesDay_day;
				// The checks run from year to month to day. With today as 2024-5-10, picking
				// 2024-5-11 reaches the day toast, while 2024-4-30 or today itself passes.
				if (lastMensesDay_year > nowyear) {
					ToastUtil.makeToast(LastjingActivity.this, "请选择正确年份", Toast.LENGTH_SHORT);
				} else if (lastMensesDay_year == nowyear && lastMensesDay_month > nowmonth) {
					ToastUtil.makeToast(LastjingActivity.this, "请选择正确月份", Toast.LENGTH_SHORT);
				} else if (lastMensesDay_year == nowyear && lastMensesDay_month == nowmonth
						&& lastMensesDay_day > nowday) {
					ToastUtil.makeToast(LastjingActivity.this, "请选择正确日期", Toast.LENGTH_SHORT);
				} else {
					onLastMensesDay(lasttime);
				}
				break;
			}
		}
	};

	/**
	 * The day the picker opens on, "y-M-d": the stored last menses day.
	 */
	protected String getLastMensesDay() {
		return preferences.getUserinfoBean().getLastMensesDay();
	}

	/**
	 * A day that is not in the future was chosen: hands it back to the caller.
	 */
	protected void onLastMensesDay(String lasttime) {
		Intent data = new Intent();
		data.putExtra("lasttime", lasttime);
		Log.e("", "information+lasttime" + lasttime);
		// The result must be set before finish so the caller receives RESULT_OK and the date.
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 初始化年份
	 */
	private ArrayList<String> createYear() {
		// Produces 201 entries, where index 0 is 1960 and index 200 is 2160.
		for (int i = 1960; i <= 2160; i++) {
			list_year.add(i + "年");
		}
		return list_year;
	}

	/**
	 * 创建月份
	 */
	private ArrayList<String> createMon() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			list.add(i + "月");
		}
		return list;
	}

	/**
	 * 创建日期
	 */
	private ArrayList<String> creatDay(int day) {
		ArrayList<String> array = new ArrayList<>();
		// day comes from getDay, so the list has 28 to 31 entries.
		for (int i = 1; i <= day; i++) {
			array.add(i + "日");
		}
		return array;
	}

	/**
	 * 设置格式
	 */
	private WheelView.WheelViewStyle setStyle() {
		// Each wheel gets its own new style object.
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextSize = 20;// 设置选项文字大小
		style.textSize = 15;// 设置选项文字大小
		style.textColor = Color.GRAY;// 非选中文字颜色
		style.selectedTextColor = Color.parseColor("#000000");// 选中文字颜色
		style.holoBorderColor = Color.parseColor("#BEBEBE");// 上下边框颜色
		return style;
	}

	/**
	 * 获取某年某月的天数（年份能被4整除视为闰年）
	 */
	private int getDay(int year, int month) {
		boolean isrun = false;
		// Any year divisible by 4 counts as a leap year here, so 2024 gives February 29 days and
		// 2023 gives 28.
		switch (year % 4) {
		case 0:
			isrun = true;
			break;
		default:
			isrun = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 2:
			if (isrun == true) {
				return 29;
			} else {
				return 28;
			}
		// Covers April, June, September and November, and also any month outside 1–12.
		default:
			return 30;
		}
	}

	public void initDay(int n_year, int n_month) {
		// Called from the wheel listener each time the year or month changes, replacing the day
		// list wholesale.
		wheelView_day.setWheelData(creatDay(getDay(n_year, n_month)));
	}
}
