/*
 * Second profile setup step: the user adjusts average cycle length and period length with
 * plus/minus buttons, and the UserInfoBean received from the previous screen is filled with both
 * values and forwarded to InfoLastMensesActivity. initView must run before any click, because it
 * seeds both counters from their text views and loads the bean that the next button writes into.
 * onCreate also makes the status bar translucent with a white tint and tries to switch its icons
 * to dark.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.manager.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InfoMensesActivity extends Activity{
	private TextView tv_date1;
	private Button btn_add1;
	private Button btn_reduce1;
	private TextView tv_date2;
	private Button btn_add2;
	private Button btn_reduce2;
	/**
	 * Average cycle in days, starting at 28; the click handler keeps it within 20..40.
	 */
	private int avgCycle;
	/**
	 * Average period length in days, starting at 5; the click handler keeps it within 3..10.
	 */
	private int avgMenses;
	private Button btn_next;
	private Intent intent;
	private UserInfoBean bean;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_menses);
		// 将Activity实例添加到集合统一管理
		ReadyPregnantApplication.AddActivity(this);

		// 初始化透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// 自定义状态栏颜色
		tintManager.setStatusBarTintResource(R.color.white);
		// 改变状态栏图标颜色
		Class clazz = getWindow().getClass();
		// Reflection reads a dark-status-bar flag from a device-specific LayoutParams class and
		// passes it as both value and mask to the window's setExtraFlags; where the class, field
		// or method does not exist, the exception is swallowed and the icons keep their default
		// colour.
		try
		{
			int tranceFlag = 0;
			Class layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			tranceFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			extraFlagField.invoke(getWindow(), tranceFlag, tranceFlag);
		} catch (Exception e)
		{
		}
		initView();
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes; the change only takes
	 * effect when they are written back through setAttributes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on)
		{
			winParams.flags |= bits;
		} else
		{
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private View.OnClickListener mListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0)
		{
			// Each id is tested in its own if rather than an else chain, and the bound checks turn
			// a click at a limit into a no-op, e.g. avgCycle 40 plus "add" stays 40 and the text
			// is not redrawn.
			int id = arg0.getId();
			if (id == R.id.btn_add)
			{
				if (avgCycle < 40)
				{
					avgCycle = avgCycle + 1;
					tv_date1.setText(avgCycle + "");
				}
			}
			if (id == R.id.btn_reduce)
			{
				if (avgCycle > 20)
				{
					avgCycle = avgCycle - 1;
					tv_date1.setText(avgCycle + "");
				}
			}
			if (id == R.id.btn_add_avgMenses)
			{
				if (avgMenses < 10)
				{
					avgMenses = avgMenses + 1;
					tv_date2.setText(avgMenses + "");
				}
			}
			if (id == R.id.btn_reduce_avgMenses)
			{
				if (avgMenses > 3)
				{
					avgMenses = avgMenses - 1;
					tv_date2.setText(avgMenses + "");
				}
			}
			if (id == R.id.img_back_one)
			{
				finish();
			}
			if (id == R.id.btn_next_one)
			{
				// Copies both counters into the bean loaded by initView and sends it on under the
				// same "UserInfoBean" key it arrived with.
				intent = new Intent(InfoMensesActivity.this,
						InfoLastMensesActivity.class);
				bean.setAvgCycle(avgCycle);
				bean.setAvgMenses(avgMenses);
				intent.putExtra("UserInfoBean", bean);
				Log.e("information", "information" + bean.getUserAccount()
						+ "+" + bean.getAvgMenses()
						+ "+" + bean.getAvgCycle());
				startActivity(intent);
			}
		}

	};

	private void initView()
	{
		btn_reduce1 = (Button) findViewById(R.id.btn_reduce);
		btn_reduce1.setOnClickListener(mListener);
		img_back = (ImageView) findViewById(R.id.img_back_one);
		img_back.setOnClickListener(mListener);
		btn_add1 = (Button) findViewById(R.id.btn_add);
		btn_add1.setOnClickListener(mListener);
		tv_date1 = (TextView) findViewById(R.id.tv_avgMenses);
		// The counter is parsed back from the text just set, so avgCycle and the displayed value
		// start equal at 28.
		tv_date1.setText("28");
		avgCycle = Integer.parseInt(tv_date1.getText().toString());
		btn_reduce2 = (Button) findViewById(R.id.btn_reduce_avgMenses);
		btn_reduce2.setOnClickListener(mListener);
		btn_add2 = (Button) findViewById(R.id.btn_add_avgMenses);
		btn_add2.setOnClickListener(mListener);
		tv_date2 = (TextView) findViewById(R.id.tv_avgCycle);
		tv_date2.setText("5");
		avgMenses = Integer.parseInt(tv_date2.getText().toString());
		btn_next = (Button) findViewById(R.id.btn_next_one);
		btn_next.setOnClickListener(mListener);
		// The intent field first holds the launching intent; the next-button handler later
		// replaces it with a new one.
		intent = getIntent();
		bean = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
	}
}
