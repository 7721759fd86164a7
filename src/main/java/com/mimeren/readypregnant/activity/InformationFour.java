/*
 * Collects the female height on a wheel and passes it on. onCreate configures the status bar and
 * calls initView, which reads the UserInfoBean from the starting Intent and fills the wheel with
 * 60cm to 300cm. Next converts the wheel position to centimetres, stores it in the bean and starts
 * InformationFive with the bean under the same extra key. Back finishes the screen.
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

public class InformationFour extends Activity{
	
	private ImageView img_back;
	private Button btn_next;
	private RadioButton radio_male;
	private WheelView wheelView_height;
	private int height_female;
	private Intent intent;
	private UserInfoBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_four);
		ReadyPregnantApplication.AddActivity(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		Class clazz = this.getWindow().getClass();
		// Reflection sets a vendor-specific window flag for dark status-bar text; when the class
		// or method is absent, the exception is ignored.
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

	/**
	 * Edits the window's attribute flags and applies them again. It is only called with true, and
	 * only on API 19 and up, where the flag exists.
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
		win.setAttributes(winParams);
	}
	
	private void initView() {
		intent = getIntent();
		// Read only when Next is clicked, where setHeightFemale is called on it without a null
		// check, so the starting Intent must carry it.
		bean = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		
		btn_next = (Button) findViewById(R.id.btn_next_four);
		btn_next.setOnClickListener(mListener);
		img_back=(ImageView) findViewById(R.id.img_back_four);
		img_back.setOnClickListener(mListener);
		radio_male=(RadioButton) findViewById(R.id.radio_male4);
		radio_male.setClickable(false);
		
		wheelView_height=(WheelView) findViewById(R.id.wheelview_height);
		wheelView_height.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_height.setSkin(WheelView.Skin.Holo);
		wheelView_height.setWheelData(createHeight());
		// Index 100 of the list is 160cm.
		wheelView_height.setSelection(100);//默认显示下标
		wheelView_height.setStyle(setStyle());
		wheelView_height.setWheelSize(5);
		
	}
	private View.OnClickListener mListener=new View.OnClickListener(){

		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.img_back_four:
				finish();
				break;
			case R.id.btn_next_four:
				intent=new Intent(InformationFour.this, InformationFive.class);
				// Adding 60 to the index gives centimetres: index 100 gives 160. Any position from
				// 0 up gives at least 60, so the toast appears only if the wheel reports a
				// negative position.
				height_female=wheelView_height.getCurrentPosition()+60;
				if (height_female<60) {
					ToastUtil.makeToast(InformationFour.this, "请输入正确的身高参数", Toast.LENGTH_SHORT);
					break;
				}
				bean.setHeightFemale(height_female);
				intent.putExtra("UserInfoBean", bean);
				Log.e("information", "information"+bean.getUserAccount()+"+"+bean.getAvgMenses()+"+"+bean.getAvgCycle()+"+"+bean.getLastMensesDay()+"+"+bean.getBirthFemale()+"+"+bean.getHeightFemale());
				// Each screen adds its field to the same bean and forwards it; this screen is not
				// finished, so it stays in the back stack.
				startActivity(intent);
				break;
			}
		}		
	};
	
	/**
	 * 自定义样式类
	 * @return
	 */
	private WheelView.WheelViewStyle setStyle(){
		// Same look as the other wheels: the selected row is black at size 20, the others grey at
		// 15.
		WheelView.WheelViewStyle style=new WheelView.WheelViewStyle();
		style.selectedTextSize=20;
		style.textSize=15;
		style.textColor=0xFF888888;//0xFF888888
		style.selectedTextColor=Color.parseColor("#000000");
		style.holoBorderColor=Color.parseColor("#BEBEBE");
		return style;
	}
	/**
	 * 创建身高列表
	 * @return
	 */
	private ArrayList<String> createHeight(){
		ArrayList<String> list=new ArrayList<String>();
		// Builds 241 labels; a label's index plus 60 is its height, which onClick relies on.
		for (int i = 60; i <=300 ; i++) {
			list.add(i+"cm");
		}
		return list;
	}
}
