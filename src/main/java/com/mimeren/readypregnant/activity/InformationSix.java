/*
 * Lets the user pick the male partner's age and turns it into a birth date before moving to the
 * height step. onCreate applies the window styling and then calls initView. initView takes the
 * UserInfoBean from the starting Intent and fills the wheel with ages 12 to 60. Pressing next
 * stores the shown age in the bean and in Preferences, stores a birth date computed by birthday in
 * the bean, and starts InformationSeven with the bean. Pressing back finishes this screen.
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
import android.widget.RadioButton;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.UserInfoBean;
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

/**
 * 注册时用于选择男性年龄的Activity类
 */
public class InformationSix extends Activity {
	private Button btn_next;
	private  ImageView img_back;
	private  RadioButton radio_female;
	private Intent intent;
	private int age_male;// 年龄
	private UserInfoBean userInfoBean;
	private WheelView wheelView_age;
	/**
	 * Formats birth dates as a four-digit year, two-digit month and two-digit day. Only birthday
	 * uses it.
	 */
	private SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_six);
		// 添加该Activity到ReadyPregnantApplication类中进行管理
		ReadyPregnantApplication.AddActivity(InformationSix.this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// Colours the status bar white after the translucent flag is set above.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);

		
		
		// Requests a dark-mode status bar through a vendor LayoutParams flag found by reflection.
		// If it is absent, the exception is ignored and the default bar stays.
		Class<? extends Window> clazz = this.getWindow().getClass();
		try {
			int tranceFlag = 0;
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			tranceFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			extraFlagField.invoke(this.getWindow(), tranceFlag, tranceFlag);
		} catch (Exception e) {
			
		}
		// Must follow setContentView, since initView finds its views by id.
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
		btn_next = (Button) findViewById(R.id.btn_next_six);
		btn_next.setOnClickListener(mListener);
		img_back = (ImageView) findViewById(R.id.img_back_six);
		img_back.setOnClickListener(mListener);
		intent = getIntent();
		// The bean must arrive under the "UserInfoBean" key from the previous step, because next
		// writes into it.
		userInfoBean = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		radio_female = (RadioButton) findViewById(R.id.radio_female6);
		radio_female.setClickable(false);
		wheelView_age = (WheelView) findViewById(R.id.wheelview_age);
		wheelView_age.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		wheelView_age.setSkin(WheelView.Skin.Holo); // Holo皮肤
		wheelView_age.setWheelData(createAge()); // 数据集合
		// Index 16 of the 12 to 60 list shows "28", the default age.
		wheelView_age.setSelection(16);
		wheelView_age.setStyle(setStyle());// 修改风格
		wheelView_age.setWheelSize(5);
	}

	/**
	 * 监听
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 下一步
			case R.id.btn_next_six:
				// This local Intent shadows the field of the same name, so the field keeps the
				// Intent that opened this screen.
				Intent intent = new Intent(InformationSix.this, InformationSeven.class);
				// Index 0 shows "12", so position + 11 is one less than the age on screen. For
				// example, the default index 16 shows "28" and gives age_male 27.
				age_male = wheelView_age.getCurrentPosition() + 11;
				// age_male + 1 equals the shown age, so the birth date and the saved preference
				// use 28 in the example above.
				userInfoBean.setBirthMale(birthday(age_male + 1));
				Preferences.getInstance().setAgeMale(age_male+1);
				// The bean stores the shown age as well.
				userInfoBean.setAgeMale(age_male+1);
				intent.putExtra("UserInfoBean", userInfoBean);
				startActivity(intent);
				Log.e("information",
						"information"
								+ userInfoBean.getUserAccount()
								+ "+"
								+ userInfoBean.getAvgMenses()
								+ "+"
								+ userInfoBean.getAvgCycle()
								+ "+"
								+ userInfoBean.getLastMensesDay()
								+ "+"
								+ userInfoBean.getBirthFemale()
								+ "+"
								+ userInfoBean.getHeightFemale()
								+ "+"
								+ userInfoBean.getWeightFemale() + "+"
								+ userInfoBean.getBirthMale());
				break;
			// 返回
			case R.id.img_back_six:
				finish();
				break;
			}
		}
	};

	/**
	 * 生成男性年龄选择框的数据
	 * 
	 * @return
	 */
	private ArrayList<String> createAge() {
		ArrayList<String> list = new ArrayList<String>();
		// Builds 49 labels, "12" through "60"; a label's index plus 12 is the age shown.
		for (int i = 12; i <= 60; i++) {
			list.add("" + i);
		}
		return list;
	}

	/**
	 * 设置字体风格
	 * 
	 * @return
	 */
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
	 * 获取出生年月
	 * 
	 * @param age
	 * @return
	 */
	private String birthday(int age) {
		// Goes back the given number of whole years from the current moment and formats the
		// result, so month and day stay today's. For 28 it gives today's month and day 28 years
		// earlier. GregorianCalendar.add turns 29 February into 28 February when the target year
		// has no leap day.
		String birth = null;
		Date date = new Date();
		Calendar ca = new GregorianCalendar();// 获取calendar对象
		ca.setTime(date);// 将获得的当前时间作为参数传入Calendar对象
		ca.add(Calendar.YEAR, -age);// 往前推age年
		date = ca.getTime();// 获得出生日期
		birth = sFormat.format(date);
		return birth;
	}
}
