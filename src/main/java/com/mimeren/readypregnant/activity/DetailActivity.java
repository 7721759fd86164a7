/*
 * Shows a female and a male result page in a swiped pager with a sliding underline, and runs the
 * test flow behind them. A fragment's result button logs in with the user account plus a sex
 * suffix. The login reply, handled in onNetworkResponse, opens OldDetectionActivity with request
 * code 11 or 12. onActivityResult turns the returned RecordBean into a score, using predicted
 * ovulation dates in the female case. It then pushes the score to the matching fragment and, when
 * the result is flagged successful, uploads it. The sex field carries the choice from the click to
 * the reply handler.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.manager.QmjkNetworkManager;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.adapter.BaseFragmentAdapter;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.fragment.BaseFragment;
import com.mimeren.readypregnant.fragment.TextResultFragment;
import com.mimeren.readypregnant.fragment.TextResultManFragment;
import com.mimeren.readypregnant.listener.OnResponseUIListener;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.utils.CalendarUtil;
import com.mimeren.readypregnant.utils.HttpUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends FragmentActivity implements OnResponseNetworkListener {

	private ViewPager mFontVp;
	private BaseFragmentAdapter mAdapter;
	private ArrayList<BaseFragment> mFragments;
	private TextResultFragment textResultFragment;
	private TextResultManFragment textResultManFragment;
	/**
	 * Number of equal width slices used to place the tab underline; see InitWidth.
	 */
	public static final int num = 4;
	private TextView tvTabNew ;
	private TextView tvTabHot ;
	/**
	 * Page currently selected; onPageSelected reads it to choose the direction of the underline
	 * animation.
	 */
	private int currIndex = 0;
	/**
	 * Pixel x positions of the underline under the first tab (offset) and the second tab
	 * (position_one), both set in InitWidth.
	 */
	private int offset;
	private int bottomLineWidth;
	private int position_one;
	/**
	 * Last computed score: reset to 0 for each result, then passed to the fragment, the upload
	 * and, for females, preferences.
	 */
	private int painuanCore;
	private QmjkNetworkManager mNetworkManager;
	private ImageView ivBottomLine;
	/**
	 * 2 after the female button, 1 after the male one, 0 before any click; picks the request code
	 * when the login reply arrives.
	 */
	private int sex=0;
	private TextView tv_boy;
	/**
	 * Shared by setLastPregnantDat, painuanCha and generateDateStr, so stored date strings parse
	 * back with the same pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Message 0, scheduled for midnight after a male test, clears the check flag; any other what
	 * value sets it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Preferences.getInstance().setisCheck(false);
				break;

			default:
				Preferences.getInstance().setisCheck(true);
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_testresult);
		// The translucent status flag exists only from KitKat on, so older systems skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
		 SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);	
		tintManager.setStatusBarTintResource(R.color.white);	
		Class<? extends Window> clazz = getWindow().getClass();	
		// MIUI only: request dark status bar icons via reflection
		try {

	      	// On systems without this class the lookup throws, and the empty catch leaves the
	      	// window unchanged.
	      	Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");	
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");	

			int darkModeFlag = field.getInt(layoutParams);	

			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,int.class);	

			extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);

		} catch (Exception e) {	

		}	

		InitView();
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
	private void InitView(){
		mFontVp = (ViewPager) findViewById(R.id.fontsizesample_vp);
		tv_boy = (TextView) findViewById(R.id.test_boy);
		// InitWidth must run before the animation below, which needs offset and position_one.
		InitWidth();
		InitTextView();
		
		// Moving from the second position to the first with fill-after parks the underline under
		// the first tab at start.
		TranslateAnimation animation = new TranslateAnimation(position_one,
				offset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		
		mNetworkManager = QmjkNetworkManager.getInstance(this);
		textResultFragment = new TextResultFragment();
		textResultManFragment = new TextResultManFragment();
		mFragments = new ArrayList<BaseFragment>();
		mFragments.add(textResultFragment);
		mFragments.add(textResultManFragment);
		mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(),mFragments);
		mFontVp.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// A limit of 2 keeps both fragments' pages retained while the other is shown.
		mFontVp.setOffscreenPageLimit(2);
		
		
		mFontVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Moving to page 0 from page 1 slides the underline from position_one back to
				// offset and highlights the first tab; page 1 does the reverse.
				Animation animation = null;  
		        switch (position) {  
		            case 0:  
		                if (currIndex == 1) {  
		                    animation = new TranslateAnimation(position_one, offset, 0, 0);  
		                    tvTabNew.setTextColor(Color.parseColor("#FE6382"));
		                }  
		                tvTabHot.setTextColor(Color.parseColor("#000000"));
		                break;  
		            case 1:  
		                if (currIndex == 0) {  
		                    animation = new TranslateAnimation(offset, position_one, 0, 0);  
		                    tvTabHot.setTextColor(Color.parseColor("#FE6382"));
		                }  
		                tvTabNew.setTextColor(Color.parseColor("#000000"));
		                break;
		        }  
		        currIndex = position;  
		        animation.setFillAfter(true);  
		        animation.setDuration(300);  
		        ivBottomLine.startAnimation(animation);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The female button logs in with the account suffixed "female" and records sex 2 for the
		// reply handler.
		textResultFragment.setFemaleListner(new TextResultFragment.FemaleClickListener() {
			
			@Override
			public void getResult() {
				doLogin(Preferences.getInstance().getUserAccount()+"female");
				Log.e("","dologin+activity=="+Preferences.getInstance().getUserAccount());
				sex=2;
			}
		});
		// The male button logs in with the "male" suffix and records sex 1.
		textResultManFragment.setManListner(new TextResultManFragment.ManClickListener() {
			
			@Override
			public void getResult() {
				Log.e("", "TextResultManFragmentClick");
				doLogin(Preferences.getInstance().getUserAccount()+"male");
				sex=1;
			}
		});
		
		
	}
	
	/**
	 * Splits the screen width into num slices and centres the underline in the second slice for
	 * tab 0, one slice further right for tab 1. For example, width 1080 and underline 100 give
	 * slice 270, offset 270 + 85 = 355, and position_one 625.
	 */
	private void InitWidth() {
	  ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
	  bottomLineWidth = ivBottomLine.getLayoutParams().width;

	  DisplayMetrics dm = new DisplayMetrics();
	  getWindowManager().getDefaultDisplay().getMetrics(dm);
	  int screenW = dm.widthPixels;
	  offset = (screenW / num + (screenW / num - bottomLineWidth) / 2);
	  int avg = (screenW / num);
	  position_one = offset + avg;
	 }
	
	/**
	 * The login reply reaches this activity through onNetworkResponse, which is registered in
	 * onResume and removed in onPause; a JSON error skips the request.
	 */
	public void doLogin(String usercount){
		JSONObject params = new JSONObject();
		try {
			params.put("userAccount", usercount);
		mNetworkManager.login(params);
		} catch (JSONException e) {
		}
	}
	
	
	private void InitTextView(){
		tvTabNew = (TextView) findViewById(R.id.tv_tab_1);
		tvTabHot = (TextView) findViewById(R.id.tv_tab_2);

		tvTabNew.setOnClickListener(new MyOnClickListener(0));
		tvTabHot.setOnClickListener(new MyOnClickListener(1));
	}
	
	/**
	 * Tapping a tab title selects the page with the same index; the page listener then moves the
	 * underline.
	 */
	public class MyOnClickListener implements View.OnClickListener {  
        private int index = 0;  
  
        public MyOnClickListener(int i) {  
            index = i;  
        }  
  
        @Override  
        public void onClick(View v) {  
        	mFontVp.setCurrentItem(index);  
        }  
  
    } 
	
	/**
	 * Predicts seven dates from the stored last menses day and average cycle. The first falls
	 * cycle minus 14 days after that day, and each next one a full cycle later. With a cycle of 28
	 * the entries fall at days 14, 42, 70 and so on up to 182. Only the date fields are set, so
	 * each entry keeps the current time of day.
	 */
	private String[] setLastPregnantDat(){
		String[] painuanArrs = new String[7];
		Calendar calendar = null;
		String LastJingDar = Preferences.getInstance().getUserinfoBean().getLastMensesDay();
		Log.e("", "splitString+last"+LastJingDar);
		int avCycle = Preferences.getInstance().getUserinfoBean().getAvgCycle();
		Log.e("", "splitString+avCycle"+avCycle);
		calendar = Calendar.getInstance(Locale.CHINA);
		// Expects year, month and day; Calendar months start at 0, hence the minus one below.
		int[] splitString = CalendarUtil.strhengToArray(LastJingDar);
				calendar.set(Calendar.YEAR, splitString[0]);
				calendar.set(Calendar.MONTH, splitString[1] - 1);
				calendar.set(Calendar.DAY_OF_MONTH, splitString[2]);
				
				Log.e("", "splitString+calendaday"+calendar.getTime().toString());
				for (int i = 0; i <6 ; i++) {
					if(i==0){
						calendar.add(Calendar.DATE, avCycle-14);
						painuanArrs[0] =sdf.format(calendar.getTime());
						Log.e("", "painuanArrs++"+painuanArrs[0]);
					}
					calendar.add(Calendar.DATE, avCycle);
					painuanArrs[i+1] =sdf.format(calendar.getTime());
					Log.e("", "painuanArrs++"+painuanArrs[i]);
				}
				return painuanArrs;
	}
	
	
	
	/**
	 * Compares the current moment with the predicted dates and returns the offset in days, or
	 * -100.
	 */
	private int getLastPregnantDat(String[] painuanArrs){
		int pailuanca = painuanCha(GetCurrentDate().getTime(),painuanArrs);
		Log.e("", "day4+pailuanqi+"+pailuanca);
		return pailuanca;
	}
	// Returns the day offset to the first ovulation date within +/-2 days, otherwise -100
	public int painuanCha(long time,String[] painuanArrs){
		
		// Any unparsable entry, including the six entries parsed for logging, ends the scan and
		// yields -100.
		try {
			for (int i = 0; i < painuanArrs.length; i++) {
				// The difference is taken in whole seconds, then in days truncated toward zero. So
				// 1.9 days after a date gives 1, and 2.9 days before gives -2. Entries are checked
				// in order, and the first within the window wins.
				long v = (time-sdf.parse(painuanArrs[i]).getTime())/1000;
				Log.e("", "day3+v+"+v+"pailuantime+"+sdf.parse(painuanArrs[0]).getTime()+"+"+
						sdf.parse(painuanArrs[1]).getTime()+"+"+
						sdf.parse(painuanArrs[2]).getTime()+"+"+
						sdf.parse(painuanArrs[3]).getTime()+"+"+
						sdf.parse(painuanArrs[4]).getTime()+"+"+
						sdf.parse(painuanArrs[5]).getTime()+
						"++time+"+time);
				int day = (int) (v/(60*60*24));
				Log.e("", "day2+"+day);
				if(-3<day&&day<3){
					return day;
				}
			}
		} catch (Exception e) {
		}
		return -100;
	}
	
	public Date GetCurrentDate(){			
		Calendar calendar =  Calendar.getInstance();
			Date mDate=calendar.getTime();
		return mDate;
	} 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing data intent or bean throws here and is swallowed, leaving both fragments
		// unchanged.
		try {
		      RecordBean bean = (RecordBean) data.getSerializableExtra("monitorbean");
			 Log.e("", "nihao"+bean.toString());
			 double monitorHrv = bean.getMonitorHrv();
			 Log.e("", "test++++monitorHrv"+monitorHrv);
			 double monitorBalance = bean.getMonitorBalance();
			 Log.e("", "test++++monitorBalance"+monitorBalance);
			 double monitorPhysical = bean.getMonitorPhysical();
			 Log.e("", "test++++monitorPhysical"+monitorPhysical);
			 double monitorPressure = bean.getMonitorPressure();
			 Log.e("", "test++++monitorPressure"+monitorPressure);
			 double monitorAns = bean.getMonitorANS();
			 Log.e("", "test++++monitorAns"+monitorAns);
			 int day =getLastPregnantDat(setLastPregnantDat());
			 // Both scores use integer truncation. Female sums four measures times 0.05, so
			 // 80+60+70+90 = 300 gives 15. Male adds ANS and scales by 0.2, so 300 plus 50 gives
			 // 70.
			 int corefemale = (int) ((monitorHrv+monitorBalance+monitorPhysical+monitorPressure)*0.05);
			 int coremale =(int) ((monitorAns+monitorBalance+monitorHrv+monitorPhysical+monitorPressure)*0.2);	 
			 Log.e("", "test++++corefemale"+corefemale+"+coremale+"+coremale);
			 painuanCore = 0;
			 Log.e("", "betweenday=="+day);
			switch (requestCode) {
			case 11:
				int pregnantday = 0;
				// The bonus peaks at 80 on the predicted day, is 75 one day off, 70 two days off,
				// and 0 otherwise, including -100. For example, day -1 with a female score of 15
				// totals 90.
				if(day==-2){
					painuanCore = corefemale+70;
					pregnantday=70;
				}else if(day==-1){
					painuanCore = corefemale+75;
					pregnantday = 75;
				}else if(day==0){
					painuanCore = corefemale+80;
					pregnantday = 80;
				}else if(day==1){
					painuanCore = corefemale+75;
					pregnantday = 75;
				}else if(day==2){
					painuanCore = corefemale+70;
					pregnantday = 70;
				}else{
					painuanCore = corefemale+0;
					pregnantday =0;
				}
				// Chart values in order pressure, physical, HRV, balance, then the bonus; the male
				// array ends with ANS instead.
				float[] getData = new float[]{(int)monitorPressure,(int)monitorPhysical,(int)monitorHrv,(int)monitorBalance,pregnantday};
				Log.e("","scoredata++"+getData[0]+"monitorPhysical"+getData[1]+"monitorHrv"+getData[2]+"monitorBalance"+getData[3]+"pregnantday"+getData[4]);
				 textResultFragment.changeView(bean,getData,painuanCore);
				 // Only results flagged successful are uploaded; the female score is also stored
				 // in preferences.
				 if(data.getBooleanExtra("success", false)){
					 upLoadUserInfo(bean, 2, painuanCore);
					 Preferences.getInstance().setPainuanScore(painuanCore);
				 }
				break;
			case 12:
				painuanCore = coremale;
				float[] getData1 = new float[]{(int)monitorPressure,(int)monitorPhysical,(int)monitorHrv,(int)monitorBalance,(int)monitorAns};
				Log.e("","scoredata2++"+getData1[0]+"physical"+getData1[1]+"monitorHrv"+getData1[2]+"monitorBalance"+getData1[3]+"monitorAns"+getData1[4]);
				 textResultManFragment.changeView(bean, getData1, painuanCore);
				 if(data.getBooleanExtra("success", false)){
					 upLoadUserInfo(bean, 1, painuanCore);
				 }
				break;
			default:
				break;
			
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onNetworkResponse(int code, Object result) {
		if(result!=null){
			try {
				// An empty errorMsg marks a successful login; a reply without that key throws
				// JSONException, which is printed below.
				String errorMsg = new JSONObject(result.toString()).get("errorMsg").toString();
				Log.e("", "errorMsg=="+errorMsg);
				if(errorMsg.equals("")){
					Intent intent = new Intent(this, OldDetectionActivity.class);
					// Female path: shows tv_boy unless the check flag is set.
					if (sex==2) {
						startActivityForResult(intent,11);
						if(!Preferences.getInstance().getisCheck()){
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									tv_boy.setVisibility(View.VISIBLE);
								}
							});
							
						}
						
					}else if (sex==1) {
						// Male path: sets the check flag, schedules its reset and hides tv_boy,
						// with this work posted to the UI thread.
						startActivityForResult(intent,12);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run(){
								Preferences.getInstance().setisCheck(true);
								Calendar calendar=Calendar.getInstance();
								// Message 0 clears the flag when the day changes, at the next midnight.
								calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
								Message message = Message.obtain();
								message.what = 0;
								// The delay is next midnight minus now, for example 2 hours at
								// 22:00, and Calendar rolls day + 1 over month ends. The
								// millisecond field of now is kept in the target, so the delay can
								// run up to a second past midnight.
								handler.sendMessageDelayed(message, calendar.getTimeInMillis() - System.currentTimeMillis());
								tv_boy.setVisibility(View.INVISIBLE);
								}
						});
					}
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the bean passed under "detailbeanmale" by the starting intent; null when absent.
	 */
	public RecordBean getTextMale(){
		RecordBean beans = (RecordBean) getIntent().getSerializableExtra("detailbeanmale");
		return beans;
	}
	
	/**
	 * Reads the "detailbean" extra; the log line dereferences it, so the extra must be present.
	 */
	public RecordBean getTextFemale(){
		RecordBean beans = (RecordBean) getIntent().getSerializableExtra("detailbean");
		Log.e("", "beansMale+activity+"+beans.toString()+"+ans"+beans.getMonitorANS()+"balance"+beans.getMonitorBalance()+"hrv"+beans.getMonitorHrv()+
				"phy"+beans.getMonitorPressure());
		return beans;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registers for login replies; onPause removes the registration.
		mNetworkManager.registerUIListener(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		mNetworkManager.unregisterUIListener(this);

	}
	
	/**
	 * Current time in the shared pattern, sent as createTime.
	 */
	private String generateDateStr(){
		Date date = new Date();
		String day=sdf.format(date);
		return day;
	}
	
	/**
	 * Maps bean values to upload keys: fati from physical, pres from pressure, sleep from HRV and
	 * healthidx from ANS. preg and ovu are sent as 0 and the phone fields as "1". sexValue is 2
	 * for female and 1 for male.
	 */
	private void upLoadUserInfo(RecordBean bean,int sexValue,int painuanCore){
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId",Preferences.getInstance().getUserId());
			obj.put("sex", sexValue);
			obj.put("rate",bean.getMonitorRate());
			obj.put("oxygen", bean.getMonitorOx());
			obj.put("pi", bean.getMonitorPI());
			obj.put("breath", bean.getMonitorBreath());
			obj.put("preg", 0);
			obj.put("ovu", 0);
			obj.put("fati", bean.getMonitorPhysical());
			obj.put("pres", bean.getMonitorPressure());
			obj.put("sleep", bean.getMonitorHrv());
			obj.put("balance", bean.getMonitorBalance());
			obj.put("healthidx", bean.getMonitorANS());
			obj.put("score",painuanCore);
			obj.put("createTime",generateDateStr());
			obj.put("recordStartTime",bean.getStartRecordTime());
			obj.put("recordEndTime",bean.getEndRecordTime());
			obj.put("phoneModel","1");
			obj.put("phoneVersion","1");
			obj.put("deviceId","1");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.postRequest(getApplicationContext(), obj,"uploadUserData.do", new OnResponseUIListener() {
			@Override
			public void onResponse(int code, Object result) {
				// Code 1 refreshes the charts in both fragments and broadcasts the refresh action;
				// other codes are ignored.
				switch (code) {
				case 1:
					 Log.e("", "updata=="+result.toString());
					 textResultFragment.setBarChartData();
					 textResultManFragment.setBarChartData();	
					sendBroadcast(new Intent("com.mimeren.readypregnant.refreshdata"));
					
					break;
				default:
					break;
				}
				}
		});
	}
}
