/*
 * Lets the user pick a woman's age from 12 to 60 on a wheel, starting at the age stored in
 * Preferences. When "next" is tapped, the choice is written back to Preferences. The activity then
 * returns a result intent with the age and an estimated birth date, which is today minus that many
 * years. The back image closes the screen without a result. onCreate also styles the status bar:
 * translucent on KitKat and later, a white tint, and a dark-icon flag applied by reflection where
 * the window class supports it.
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

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class WomanAgeActivity extends Activity {

	private ImageView img_back;
	private WheelView wheelView_age;
	/**
	 * Set only in the next-button handler, from the wheel position.
	 */
	private int age_female;
	private int RegisterAccount;
	private int change;
	private Preferences preferences = Preferences.getInstance();
	private Button btn_next;
	/**
	 * Produces birthday() output as zero-padded year-month-day.
	 */
	private SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activitytitle
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_womanage);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager  tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		Class<? extends Window> clazz = getWindow().getClass();
		// Looks up a vendor-specific LayoutParams class and setExtraFlags method. Any exception,
		// such as the class, field or method being absent on other devices, is swallowed, so the
		// dark-icon step is silently skipped.
		try {
			int tranceFlag = 0;
			Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			// The field is static, so the object passed to getInt is ignored.
			tranceFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags",int.class ,int.class);
			// The flag is passed as both value and mask, so only that one bit is set.
			extraFlagField.invoke(getWindow(), tranceFlag, tranceFlag);
		} catch (Exception e) {
		}

		initView();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// true ORs the translucent-status bit in and false clears it. The change only takes
			// effect once setAttributes hands the edited params back to the window.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_next_three:
				Intent intent = new Intent();
				// The wheel index is offset by the first list entry, 12. For example, position 18
				// gives age 30, the inverse of setSelection(age - 12).
				age_female = wheelView_age.getCurrentPosition() + 12;

				// The extra "womanbirth" carries a yyyy-MM-dd string and "womanage" an int. Each
				// birthday() call recomputes the date from the current time.
				intent.putExtra("womanbirth", birthday(age_female)); // 女性生日
				intent.putExtra("womanage", age_female); // 女性年龄

				Log.e("", "womanbirth+w==" + birthday(age_female));
				Preferences.getInstance().setAgeFemale(age_female);

				Log.e("", "age_female" + Preferences.getInstance().getAgeFemale());

				setResult(RESULT_OK, intent);
				finish();
				break;
			// Finishes without setResult, so the caller gets RESULT_CANCELED and Preferences keep
			// the old age.
			case R.id.img_back_three:
				finish();
				break;
			}

		}
	};

	private void initView() {
		btn_next = (Button) findViewById(R.id.btn_next_three);
		btn_next.setOnClickListener(mListener);
		img_back = (ImageView) findViewById(R.id.img_back_three);
		img_back.setOnClickListener(mListener);
		int age = preferences.getAgeFemale();

		Log.e("", "age++" + age);
		wheelView_age = (WheelView) findViewById(R.id.wheelview_age);
		wheelView_age.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		wheelView_age.setSkin(WheelView.Skin.Holo); // Holo皮肤
		wheelView_age.setWheelData(createAge()); // 数据集合
		// Maps the stored age to a list index, for example 28 to 16. This assumes the stored value
		// lies within 12..60.
		wheelView_age.setSelection(age - 12);
		wheelView_age.setStyle(setStyle());// 设置样式
		wheelView_age.setWheelSize(5);

	}

	private ArrayList<String> createAge() {
		ArrayList<String> ageList = new ArrayList<String>();
		// Builds 49 entries from "12" to "60", so an entry's index equals its age minus 12.
		for (int age = 12; age <= 60; age++) {
			ageList.add(age + "");
		}
		return ageList;
	}

	private WheelView.WheelViewStyle setStyle() {
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextSize = 20;
		style.textSize = 15;
		style.textColor = Color.GRAY;
		style.selectedTextColor = Color.parseColor("#000000");
		style.holoBorderColor = Color.parseColor("#BEBEBE");
		return style;
	}

	/**
	 * Subtracts age whole years from the current moment, keeping today's month and day. For
	 * example, age 30 gives the same month and day thirty years earlier. On a 29 February,
	 * GregorianCalendar.add falls back to 28 February when the target year is not a leap year.
	 */
	private String birthday(int age) {
		Date date = new Date();

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);

		gc.add(Calendar.YEAR, -age);
		date = gc.getTime();
		String birth = sFormat.format(date);
		Log.e("painuandate==", "painuandate" + birth);
		return birth;
	}
}
