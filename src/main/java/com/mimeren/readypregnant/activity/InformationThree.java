/*
 * Collects the female age on a wheel of 12 to 60 and turns it into a birth date. initView reads
 * the UserInfoBean from the starting Intent and fills the wheel. Next converts the wheel position
 * back to the age shown and passes it to Preferences.setAgeFemale. It then stores the birth date
 * from birthday() in the bean and starts InformationFour with the bean under the same extra key.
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
 * 填写详细信息--输入年龄
 */
public class InformationThree extends Activity {
	
	private ImageView img_back;
	private Button btn_next;
	private RadioButton radio_male;
	private WheelView wheelView_age;
	private int age_female;
	/**
	 * Date pattern for the birth date string stored in the bean; only birthday() uses it.
	 */
	private SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
	private Intent intent;
	private UserInfoBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_three);
		ReadyPregnantApplication.AddActivity(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		// Reflection sets a vendor-specific flag for dark status-bar text; any failure, such as a
		// missing class, is swallowed.
		Class clazz = this.getWindow().getClass();
		try {
			@SuppressWarnings("rawtypes")
			Class layoutParams= Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field=layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag=field.getInt(layoutParams);
			Method extraFlagField=clazz.getMethod("setExtraFlags", int.class,int.class);
			extraFlagField.invoke(this.getWindow(), darkModeFlag,darkModeFlag);//状态栏黑色文字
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
		intent = getIntent();
		bean =(UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		// Calls toString on the bean at once, so this screen needs the extra in its starting
		// Intent.
		Log.e("information", "bean"+bean.toString());
		btn_next = (Button) findViewById(R.id.btn_next_three);
		btn_next.setOnClickListener(mListener);
		img_back=(ImageView) findViewById(R.id.img_back_three);
		img_back.setOnClickListener(mListener);
		radio_male=(RadioButton) findViewById(R.id.radio_male3);
		radio_male.setClickable(false);
		
		wheelView_age=(WheelView) findViewById(R.id.wheelview_age);
		wheelView_age.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_age.setSkin(WheelView.Skin.Holo);
		wheelView_age.setWheelData(createAge());
		// Index 13 of the 12..60 list shows 25.
		wheelView_age.setSelection(13);//默认显示下标
		wheelView_age.setStyle(setStyle());
		wheelView_age.setWheelSize(5);
		
	}
	
	private View.OnClickListener mListener=new View.OnClickListener(){

		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.img_back_three:
				finish();
				break;
			case R.id.btn_next_three:
				intent=new Intent(InformationThree.this, InformationFour.class);
				// The two offsets add up to the list start: index 13 gives 24 here and 25 after
				// the +1, which is the age shown. Preferences and the bean both receive the +1
				// value.
				age_female=wheelView_age.getCurrentPosition()+11;
				Preferences.getInstance().setAgeFemale(age_female+1);
				bean.setBirthFemale(birthday(age_female+1));
				intent.putExtra("UserInfoBean", bean);
				Log.e("information", "information"+bean.getUserAccount()+"+"+bean.getAvgMenses()+"+"+bean.getAvgCycle()+"+"+bean.getLastMensesDay()+"+"+Preferences.getInstance().getAgeFemale()+"+"+bean.getBirthFemale());
				startActivity(intent);
				break;
			}
		}		
	};
	
	/**
	 * 创建年龄列表
	 * @return
	 */
	private ArrayList<String> createAge(){
		ArrayList<String> list=new ArrayList<String>();
		// Builds 49 labels, ages 12 to 60, with no unit text.
		for (int i = 12; i <=60 ; i++) {
			list.add(i+"");
		}
		return list;
	}
	
	/**
	 * 自定义样式类
	 * @return
	 */
	private WheelView.WheelViewStyle setStyle(){
		// The selected row is black at size 20, the others grey at 15, with a light grey border,
		// as on the other wheel screens.
		WheelView.WheelViewStyle style=new WheelView.WheelViewStyle();
		style.selectedTextSize=20;
		style.textSize=15;
		style.textColor=0xFF888888;//0xFF888888
		style.selectedTextColor=Color.parseColor("#000000");
		style.holoBorderColor=Color.parseColor("#BEBEBE");
		return style;
	}
	
	@SuppressWarnings("deprecation")
	private String birthday(int ageFemale) {
		Date date=new Date();
		Calendar calendar = new GregorianCalendar();
		 calendar.setTime(date);
		 // Subtracts the whole age in years from the current date and keeps the month and day;
		 // GregorianCalendar moves 29 February to 28 February in a non-leap year. For age 25, the
		 // result is the date 25 years before today, formatted as yyyy-MM-dd.
		 calendar.add(Calendar.YEAR,-ageFemale);
		 date=calendar.getTime();
		String birth = sFormat.format(date);
		Log.e("painuandate==", "painuandate"+birth);
		return birth;
	}
}
