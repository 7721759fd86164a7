/*
 * Lets the user pick the male partner's height on a wheel and passes it on to the weight step.
 * onCreate applies the same window styling as the other registration screens and then calls
 * initView. initView takes the UserInfoBean from the starting Intent and fills the wheel with 60cm
 * to 300cm. Pressing next writes the height into the bean and starts InformationEight with the
 * bean under the "UserInfoBean" extra. Pressing back finishes this screen.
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
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 注册时用于选择男性身高的Activity类
 */
public class InformationSeven extends Activity {
	private Button btn_next;
	private ImageView img_back;
	private RadioButton radio_female;
	/**
	 * Holds the Intent that opened this screen at first, then the Intent for the weight step after
	 * each tap of next.
	 */
	private Intent intent;
	private int height_male;// 身高
	private UserInfoBean userInfoBean;
	private WheelView wheelView_height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_seven);
		
		// 添加该Activity到ReadyPregnantApplication类中进行管理
		ReadyPregnantApplication.AddActivity(InformationSeven.this);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, which matches the @TargetApi below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// Colours the status bar white after the window has been made translucent above.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);

		
		
		// Requests a dark-mode status bar by reflection. The flag value is read from a vendor
		// LayoutParams class and passed to the window's setExtraFlags. Any missing class, field or
		// method throws, and the catch leaves the default status bar.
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
		// initView runs after setContentView because it looks up views by id.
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
		btn_next = (Button) findViewById(R.id.btn_next_seven);
		btn_next.setOnClickListener(mListener);
		img_back = (ImageView) findViewById(R.id.img_back_seven);
		img_back.setOnClickListener(mListener);
		radio_female = (RadioButton) findViewById(R.id.radio_female7);
		radio_female.setClickable(false);
		intent = getIntent();
		// The previous step must put the bean under this same key, or userInfoBean stays null.
		userInfoBean = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		wheelView_height = (WheelView) findViewById(R.id.wheelview_height);
		wheelView_height.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		wheelView_height.setSkin(WheelView.Skin.Holo); // Holo皮肤
		wheelView_height.setWheelData(createHeight()); // 数据集合
		// Index 110 of the 60 to 300 list shows "170cm", the default height.
		wheelView_height.setSelection(110);
		wheelView_height.setStyle(setStyle());// 修改风格
		wheelView_height.setWheelSize(5);
	}

	/**
	 * 监听
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_next_seven:
				intent = new Intent(InformationSeven.this,
						InformationEight.class);
				// The list starts at 60cm with one entry per centimetre, so the index plus 60 is
				// the height; index 110 gives 170.
				height_male = wheelView_height.getCurrentPosition() + 60;
				// Starting from index 0, the result falls below 60 only if the position is
				// negative.
				if (height_male < 60) {
					ToastUtil.makeToast(InformationSeven.this, "请输入正确的身高参数", Toast.LENGTH_SHORT);
				} else {
					// The bean is updated before putExtra, so the next screen receives the new
					// height along with the earlier values.
					userInfoBean.setHeightMale(height_male);
					intent.putExtra("UserInfoBean", userInfoBean);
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
									+ userInfoBean.getAgeFemale()
									+ "+"
									+ userInfoBean.getHeightFemale()
									+ "+"
									+ userInfoBean.getWeightFemale()
									+ "+"
									+ userInfoBean.getAgeMale()
									+ "+"
									+ userInfoBean.getHeightMale());
					startActivity(intent);
				}
				break;
			case R.id.img_back_seven:
				finish();
				break;
			}
		}
	};

	/**
	 * 生成男性身高选择框的数据
	 * 
	 * @return
	 */
	private ArrayList<String> createHeight() {
		ArrayList<String> list = new ArrayList<String>();
		// 241 labels, "60cm" through "300cm", so a label's index plus 60 is its height.
		for (int i = 60; i <= 300; i++) {
			list.add(i + "cm");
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
}
