/*
 * Collects the female weight on a wheel and, after a confirmation dialog, passes the profile on to
 * InformationSix. onCreate sets up the status bar and then calls initView, which reads the
 * UserInfoBean from the starting Intent and fills the wheel with 25 Kg to 150 Kg. A Next click
 * stores the picked weight in weight_female and, if the weight passes the check, opens the dialog.
 * The dialog's Continue callback reads that field, writes it into the bean and starts
 * InformationSix with the bean under the same extra key.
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
import com.mimeren.readypregnant.view.TipDialog;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class InformationFive extends Activity{
	
	private ImageView img_back;
	private Button btn_next;
	private RadioButton radio_male;
	private WheelView wheelView_weight;
	/**
	 * Written on each Next click before the check and read later by the dialog's Continue
	 * callback, so it carries the value picked at the latest Next click.
	 */
	private int weight_female;
	private Intent intent;
	private UserInfoBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_five);
		ReadyPregnantApplication.AddActivity(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		Class clazz = this.getWindow().getClass();
		// Looks up a vendor-specific window flag by reflection to get dark status-bar text. Where
		// the class or method does not exist, the exception is swallowed and the screen opens with
		// the white tint only.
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
	 * Edits the window's attribute flags in place; the change takes effect only once they are
	 * passed back through setAttributes.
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
		// The starting Intent must carry the bean, because the dialog callback calls
		// setWeightFemale on it without a null check.
		bean = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		
		btn_next = (Button) findViewById(R.id.btn_next_five);
		btn_next.setOnClickListener(mListener);
		img_back=(ImageView) findViewById(R.id.img_back_five);
		img_back.setOnClickListener(mListener);
		radio_male=(RadioButton) findViewById(R.id.radio_male5);
		radio_male.setClickable(false);
		
		wheelView_weight=(WheelView) findViewById(R.id.wheelview_weight);
		wheelView_weight.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_weight.setSkin(WheelView.Skin.Holo);
		wheelView_weight.setWheelData(createWeight());
		// Index 20 of the list is 45 Kg.
		wheelView_weight.setSelection(20);//默认显示下标
		wheelView_weight.setStyle(setStyle());
		wheelView_weight.setWheelSize(5);
		
	}
	private View.OnClickListener mListener=new View.OnClickListener(){

		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.img_back_five:
				finish();
				break;
			case R.id.btn_next_five:
				// Adding the list start to the index gives kilograms: index 20 gives 45. Only
				// index 0 (25 Kg) falls below 26, so picking it shows the toast and the dialog
				// does not open.
				weight_female=wheelView_weight.getCurrentPosition()+25;
				if (weight_female<26) {
					ToastUtil.makeToast(InformationFive.this, "请输入正确的体重参数", Toast.LENGTH_SHORT);
					break;
				}
				showTipDialog();
				break;
			}
		}		
	};
	
	/**
	 * 弹出框设置--继续设置男用户资料
	 */
	private void showTipDialog() {
		final TipDialog dialog = new TipDialog(this);
		dialog.setTitle("完善资料");
		dialog.setMessage("请继续设置男用户资料");
		// Continue sets the weight in the bean, starts InformationSix and dismisses the dialog;
		// this activity is not finished, so back returns here.
		dialog.setYesOnclickListener("继续",new TipDialog.onYesOnclickListener() {
			
			public void onYesClick() {
				intent=new Intent(InformationFive.this, InformationSix.class);
				bean.setWeightFemale(weight_female);
				intent.putExtra("UserInfoBean", bean);
				Log.e("information", "information"+bean.getUserAccount()+"+"+bean.getAvgMenses()+"+"+bean.getAvgCycle()+"+"+bean.getLastMensesDay()+"+"+bean.getBirthFemale()+"+"+bean.getHeightFemale()+"+"+bean.getWeightFemale());
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setNoOnclickListener("取消",new TipDialog.onNoOnclickListener() {
			public void onNoClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 创建体重列表
	 * @return
	 */
	private ArrayList<String> createWeight(){
		ArrayList<String> list=new ArrayList<String>();
		// Builds 126 labels; a label's index plus 25 is its weight, which onClick relies on.
		for (int i = 25; i <=150 ; i++) {
			list.add(i+" Kg");
		}
		return list;
	}
	
	/**
	 * 自定义样式类
	 * @return
	 */
	private WheelView.WheelViewStyle setStyle(){
		WheelView.WheelViewStyle style=new WheelView.WheelViewStyle();
		style.selectedTextSize=20;
		style.textSize=15;
		style.textColor=0xFF888888;//0xFF888888
		style.selectedTextColor=Color.parseColor("#000000");
		style.holoBorderColor=Color.parseColor("#BEBEBE");
		return style;
	}
}
