/*
 * Lets the user pick the male partner's age, from 12 to 59, on a wheel and returns it to the
 * caller. The wheel opens at the age stored in Preferences. The next button turns the selected
 * position back into an age, stores it, and finishes with RESULT_OK and an intent holding the age
 * and a derived yyyy-MM-dd birth date. The back image finishes without a result. onCreate also
 * tints the status bar white and tries a reflective dark status bar flag.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

public class ManAgeActivity extends Activity {
	
	private Button btn_next;
	
	private WheelView wheelView_age;
	private ImageView img_back;
	private int age_male;

	private Preferences preferences = Preferences.getInstance();
	private int RegisterAccount;
	private int change;
	
	private View.OnClickListener mListener = new View.OnClickListener() {
		
		@Override
		
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btn_next_six:
				Intent dataIntent = new Intent();
				// Position 0 is age 12 because createAge starts there; for example, position 18
				// gives 30.
				age_male = wheelView_age.getCurrentPosition() + 12;
				dataIntent.putExtra("manage", age_male);
				dataIntent.putExtra("manbirth",birthday(age_male));
				Preferences.getInstance().setAgeMale(age_male);
				// The caller reads the extras "manage" and "manbirth" from this result.
				setResult(Activity.RESULT_OK, dataIntent);
				finish();
				break;
			case R.id.img_back_six:
				// No result is set here, so the caller receives RESULT_CANCELED.
				finish();
				break;

			default:
				break;
			}			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage);
		// The translucent flag only exists from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // android4.4 以上开启沉浸式状态栏
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);// 设置沉浸式状态栏颜色
		tintManager.setStatusBarTintEnabled(true);// 使用颜色管理器
		tintManager.setStatusBarTintResource(R.color.white);// 设置状态栏颜色
		// Looks up a vendor LayoutParams class and flag by reflection. Where that class, field or
		// method is missing, the exception is swallowed and the window is unchanged.
		Class clazz = getWindow().getClass();
		try {
			int tranceFlag =0;
			Class layoutPrams =  Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutPrams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			tranceFlag = field.getInt(layoutPrams);
			Method extraFlagFiled = clazz.getMethod("setExtraFlags", int.class,int.class);
			extraFlagFiled.invoke(getWindow(),tranceFlag,tranceFlag);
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
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		int manage = preferences.getAgeMale();
		btn_next = (Button) findViewById(R.id.btn_next_six);
		btn_next.setOnClickListener(mListener);
		img_back = (ImageView) findViewById(R.id.img_back_six);
		img_back.setOnClickListener(mListener);
		
		wheelView_age = (WheelView) findViewById(R.id.wheelview_age);
		wheelView_age.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_age.setSkin(WheelView.Skin.Holo);
		wheelView_age.setWheelData(createAge());
		// Inverse of the mapping in the click handler: a stored age of 30 selects position 18.
		wheelView_age.setSelection(manage-12);
		wheelView_age.setStyle(setStyle());
		wheelView_age.setWheelSize(5);
		
	}

	/**
	 * The upper bound is exclusive, so the list holds 48 entries from "12" to "59".
	 */
	private ArrayList<String> createAge() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 12; i < 60; i++) {
			list.add(i + "");
		}
		return list;
	}
	//滚轮样式设置
	private WheelView.WheelViewStyle setStyle(){
		WheelView.WheelViewStyle viewstyle = new WheelView.WheelViewStyle();
		viewstyle.selectedTextSize = 20;
		viewstyle.textSize = 15;
		viewstyle.textColor = Color.GRAY;
		viewstyle.selectedTextColor = Color.parseColor("#000000");
		viewstyle.holoBorderColor = Color.parseColor("#BEBEBE");
		return viewstyle;
	}

	private SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Subtracts age years from today, keeping the month and day; GregorianCalendar moves Feb 29 to
	 * Feb 28 when the target year is not a leap year.
	 */
	private String birthday(int age){
		Date date = new Date();
		Calendar a = new GregorianCalendar();
		a.setTime(date);
		a.add(Calendar.YEAR , -age);//age年前的今天
		date = a.getTime();
		String birth = sFormat.format(date);
		return birth;
	}
}
