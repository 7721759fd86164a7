/*
 * Lets the user set two counts with plus and minus buttons, the average cycle length starting at
 * 28 and the average period length starting at 5, then moves on. initView wires all buttons to one
 * listener, shows the starting values and reads them back into avgCycle and avgMenses. It then
 * fetches the UserInfoBean from the starting Intent. Each click changes at most one counter within
 * its bounds and redraws its text. Next copies both counts into the bean and starts
 * InfoLastMensesActivity with it.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.manager.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 填写详细信息--月经周期长度、持续时间
 */
public class InformationOne extends Activity {
	
	private ImageView img_back;
	/**
	 * Two plus/minus pairs: btn_add and btn_reduce drive avgCycle, and the _avgMenses ids drive
	 * avgMenses.
	 */
	private Button btn_add1,btn_reduce1,btn_add2,btn_reduce2,btn_next;
	private RadioButton radio_male;
	private TextView tv_date1,tv_date2;
	/**
	 * The counters follow what is saved, not the layout ids: avgCycle shows in tv_avgMenses and
	 * avgMenses in tv_avgCycle.
	 */
	private int avgCycle,avgMenses;
	private Intent intent;
	private UserInfoBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_one);
		ReadyPregnantApplication.AddActivity(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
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
		btn_reduce1 =(Button) findViewById(R.id.btn_reduce);
		btn_reduce1.setOnClickListener(mListener);
		img_back=(ImageView) findViewById(R.id.img_back_one);
		img_back.setOnClickListener(mListener);
		radio_male=(RadioButton) findViewById(R.id.radio_male1);
		radio_male.setClickable(false);
		
		btn_add1 = (Button) findViewById(R.id.btn_add);
		btn_add1.setOnClickListener(mListener);
		tv_date1=(TextView) findViewById(R.id.tv_avgMenses);
		tv_date1.setText("28");
		// Parsing the text just set makes the field and the label equal from the start; later
		// clicks update both together.
		avgCycle=Integer.parseInt(tv_date1.getText().toString());
		
		btn_reduce2 =(Button) findViewById(R.id.btn_reduce_avgMenses);
		btn_reduce2.setOnClickListener(mListener);
		btn_add2 = (Button) findViewById(R.id.btn_add_avgMenses);
		btn_add2.setOnClickListener(mListener);
		tv_date2=(TextView) findViewById(R.id.tv_avgCycle);
		tv_date2.setText("5");
		avgMenses=Integer.parseInt(tv_date2.getText().toString());
		
		btn_next=(Button) findViewById(R.id.btn_next_one);
		btn_next.setOnClickListener(mListener);
		
		intent = getIntent();
		// Used only by Next, which calls setAvgCycle on it without a null check, so the starting
		// Intent must carry the bean.
		bean = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		
	}
	
	private View.OnClickListener mListener=new View.OnClickListener() {
		
		public void onClick(View arg0) {
			int id = arg0.getId();
			// These are independent ifs rather than else-if; since the view ids differ, one click
			// still matches one branch.
			if (id ==R.id.btn_add) {
				// avgCycle stays within 20..40: add stops at 40 and reduce stops at 20.
				if(avgCycle<40){
					avgCycle=avgCycle+1;
					tv_date1.setText(""+avgCycle);
				}
			}
			if (id ==R.id.btn_reduce) {
				// Example: from 28, three reduce clicks give 25; at 20, further reduce clicks
				// change nothing.
				if (avgCycle>20) {
					avgCycle=avgCycle-1;
					tv_date1.setText(""+avgCycle);
				}
			}
			
			if (id ==R.id.btn_add_avgMenses) {
				// avgMenses stays within 3..10.
				if(avgMenses<10){
					avgMenses=avgMenses+1;
					tv_date2.setText(""+avgMenses);
				}
			}
			if (id ==R.id.btn_reduce_avgMenses) {
				// From 5, two reduce clicks give 3, the floor; a third click leaves 3.
				if (avgMenses>3) {
					avgMenses=avgMenses-1;
					tv_date2.setText(""+avgMenses);
				}
			}
			
			if (id == R.id.img_back_one) {
				finish();
			}
			
			if (id == R.id.btn_next_one) {
				// Saves the counters at their current values, including the defaults if the user
				// never changed them; this activity is not finished, so coming back shows the same
				// counts.
				intent=new Intent(InformationOne.this, InfoLastMensesActivity.class);
				bean.setAvgCycle(avgCycle);
				bean.setAvgMenses(avgMenses);
				intent.putExtra("UserInfoBean", bean);
				Log.e("information", "information"+bean.getUserAccount()+"+"+bean.getAvgMenses()+"+"+bean.getAvgCycle());
				startActivity(intent);
			}
		}
	};
}
