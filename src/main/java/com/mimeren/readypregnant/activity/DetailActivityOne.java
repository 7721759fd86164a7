/*
 * Shows a two-page ViewPager of test results, female on page 0 and male on page 1, under a tab
 * header whose underline slides to the selected tab. A result action in either fragment logs in
 * with the stored account plus a suffix and sets `sex`. `onNetworkResponse` then opens
 * `OldDetectionActivity` with request code 11 for female or 12 for male. `onActivityResult` turns
 * the returned `RecordBean` into a score, adding a bonus for females near an estimated ovulation
 * date. It passes the score to the matching fragment and, when the result reports success, uploads
 * it. Network responses reach this activity only between `onResume` and `onPause`.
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

public class DetailActivityOne extends FragmentActivity implements OnResponseNetworkListener {
	/**
	 * The screen width is split into `num` equal cells, and the underline positions are computed
	 * from that cell width.
	 */
	public static final int num = 4;
	private ViewPager mFontVp;
	private TextView tvTabNew;
	private TextView tvTabHot;
	/**
	 * Page last selected, 0 or 1; `onPageSelected` compares it with the new page to choose the
	 * underline's start and end points.
	 */
	private int currIndex = 0;
	private int bottomLineWidth;
	/**
	 * X position in pixels of the underline under tab 0; `position_one` is the one under tab 1.
	 * Both are set in `InitWidth`.
	 */
	private int offset;
	private int position_one;

	private QmjkNetworkManager mNetworkManager;
	private ArrayList<BaseFragment> mFragments;
	private TextResultFragment textResultFragment;
	private BaseFragmentAdapter mAdapter;
	private TextResultManFragment textResultManFragment;
	/**
	 * Set to 2 by the page 0 action and to 1 by the page 1 action; `onNetworkResponse` reads it to
	 * pick the request code, and while it stays 0 no screen is launched.
	 */
	private int sex = 0;
	private int painuanCore;
	private TextView tv_boy;
	private ImageView ivBottomLine;
	/**
	 * One formatter is shared by the ovulation-date builder, the parser in `painuanCha` and the
	 * upload `createTime`, so written and parsed dates use the same pattern.
	 */
	private SimpleDateFormat sdf  =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.fragment_testresult);
		//透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);

		//适配miui等系统的状态栏字体颜色
		Window window = getWindow();
		Class clazz = window.getClass();
		// On systems without the MIUI class, the reflective lookup throws and the empty catch
		// leaves the default status bar text color.
		try {
			int darkModeFlag = 0;
			Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			// The dark-mode flag is passed as both value and mask, so only that bit is set.
			extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
		} catch (Exception e) {
		}
		InitView();
	}
	//透明状态栏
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
	private void InitView() {
		// Must run before the animation below, because it assigns `ivBottomLine`, `offset` and
		// `position_one`.
		InitWidth();
		InitTextView();
		tv_boy = (TextView) findViewById(R.id.test_boy);
		
		// Moving from the tab 1 position to `offset` with fill-after leaves the underline resting
		// under tab 0 at start.
		Animation animations = new TranslateAnimation(position_one, offset, 0, 0);

		animations.setFillAfter(true);
		animations.setDuration(300);
		ivBottomLine.startAnimation(animations);

		mNetworkManager = QmjkNetworkManager.getInstance(this);
		mFontVp = (ViewPager) findViewById(R.id.fontsizesample_vp);
		textResultFragment = new TextResultFragment();
		textResultManFragment = new TextResultManFragment();

		mFragments = new ArrayList<BaseFragment>();
		mFragments.add(textResultFragment);
		mFragments.add(textResultManFragment);

		mAdapter = new BaseFragmentAdapter(
				getSupportFragmentManager(), mFragments);
		mFontVp.setAdapter(mAdapter);
		
		mAdapter.notifyDataSetChanged();
		// A limit of 2 keeps both result fragments alive, so `changeView` and `setBarChartData`
		// calls reach whichever page is not showing.
		mFontVp.setOffscreenPageLimit(2);
		mFontVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Animation animation = null;
				switch (position) {
				case 0:
					//position_one到offset
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one,
								offset, 0, 0);
						tvTabNew.setTextColor(Color.parseColor("#FE6382"));
					}
					tvTabHot.setTextColor(Color.parseColor("#000000"));
					break;
				case 1:
					//offset 到position_one
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset,
								position_one, 0, 0);
						tvTabHot.setTextColor(Color.parseColor("#FE6382"));
					} 
					tvTabNew.setTextColor(Color.parseColor("#000000"));
					break;
				}
				// Updated before the animation runs, so the next selection knows which direction
				// to slide.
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

		textResultFragment.setFemaleListner(new TextResultFragment.FemaleClickListener() {

			public void getResult() {
				// The login key is the stored account plus "female"; `sex` 2 later makes
				// `onNetworkResponse` launch detection with request code 11.
				doLogin(Preferences.getInstance().getUserAccount()+"female");
				Log.e("", "dologin+activity=="+Preferences.getInstance().getUserAccount());
				sex = 2;

			}
		});
		textResultManFragment.setManListner(new TextResultManFragment.ManClickListener() {

			public void getResult() {
				Log.e("", "TextResultManFragmentClick");
				doLogin(Preferences.getInstance().getUserAccount()+"male");
				sex = 1;
			}
		});
	}
	/*
	 * 初始化动画参数
	 */
	private void InitWidth()
	{
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();//获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenW = dm.widthPixels;
		// Centers the underline in the second cell. For example, a 1080 px screen and a 100 px
		// line give offset = 270 + (270 − 100) / 2 = 355, and position_one = 355 + 270 = 625.
		offset = (screenW / num + (screenW / num - bottomLineWidth) / 2);
		position_one = offset + screenW / num;
	}
	/**
	 * Sends `{"userAccount": usercount}`; the answer arrives through `onNetworkResponse`. A
	 * `JSONException` skips the login with no message.
	 */
	public void doLogin(String usercount) {
		JSONObject params = new JSONObject();

		try {
			params.put("userAccount", usercount);
			mNetworkManager.login(params);
		} catch (JSONException e) {
		}
	}
	/**
	 * 初始化标题
	 */
	private void InitTextView()
	{
		tvTabNew = (TextView) findViewById(R.id.tv_tab_1);
		tvTabHot = (TextView) findViewById(R.id.tv_tab_2);

		// Each tab only switches the pager page; the underline and colors then change through
		// `onPageSelected`.
		tvTabNew.setOnClickListener(new MyOnClickListener(0));
		tvTabHot.setOnClickListener(new MyOnClickListener(1));
	}
	/**
	 * ViewPager切换监听方法
	 * 
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int tabIndex) {
			index = tabIndex;
		}

		@Override
		public void onClick(View v) {
			mFontVp.setCurrentItem(index);
		}
	};
	/**
	 * 获取排卵期数据
	 */
	private String[] setLastPregnantDat() {
		
		// Seven slots hold estimated ovulation dates: the first is one cycle minus 14 days after
		// the last period, and each later one adds a full cycle.
		String[] painuanArrs = new String[7];
		
		String LastJingDay = Preferences.getInstance().getUserinfoBean().getLastMensesDay();
		Log.e("", "splitString+last"+LastJingDay);
		int avgCycle = Preferences.getInstance().getUserinfoBean().getAvgCycle();
		Log.e("", "splitString+avCycle"+avgCycle);
		// Only year, month and day are overwritten, so every entry keeps the current clock time,
		// and its difference from now is close to a whole number of days.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);  
		int[] splitString = CalendarUtil.strhengToArray(LastJingDay);
		calendar.set(Calendar.YEAR, splitString[0]);
		// `Calendar` months start at 0, so the stored month number is reduced by one.
		calendar.set(Calendar.MONTH, splitString[1]-1);
		calendar.set(Calendar.DAY_OF_MONTH, splitString[2]);
		Log.e("", "splitString+calendaday"+calendar.getTime().toString());
		
		for (int i = 0; i < 6; i++) {
			if(i == 0){
				// With a cycle of 28, the entries fall at last period day + 14, + 42, + 70 and so
				// on up to + 182.
				calendar.add(Calendar.DATE,avgCycle-14);
				painuanArrs[0]= sdf.format(calendar.getTime());
				Log.e("", "painuanArrs++"+painuanArrs[0]);
			}
			
			calendar.add(Calendar.DATE,avgCycle);
			painuanArrs[i+1] = sdf.format(calendar.getTime());
			Log.e("", "painuanArrs++"+painuanArrs[i]);
		}
		return painuanArrs;
	}
	/*
	 * 计算当前日期与排卵日相差的天数
	 */
	private int getLastPregnantDat(String[] painuanArrs) {
		// Returns the offset from today to the first ovulation date within two days, or -100.
		int pailuanca = painuanCha(GetCurrentDate().getTime(),painuanArrs);
		Log.e("", "day4+pailuanqi+"+pailuanca);		
		return pailuanca;
	}
	/**
	 * Scans the dates in order and returns the first signed day difference between −2 and 2. A
	 * positive value means `time` is after that date.
	 */
	public int painuanCha(long time, String[] painuanArrs) {
		try {
		for (int i = 0; i < painuanArrs.length; i++) {
			// Difference in seconds; dividing by 86400 then gives whole days.
			long v = (time - sdf.parse(painuanArrs[i]).getTime()) / 1000;
			
			// This log parses entries 0 to 5 on every pass, so a parse failure in any of them also
			// ends the scan in the catch.
			Log.e("","day3+v+"+v+"pailuantime+"+sdf.parse(painuanArrs[0]).getTime()+"+"+sdf.parse(painuanArrs[1]).getTime()+"+"+sdf.parse(painuanArrs[2]).getTime()+"+"+sdf.parse(painuanArrs[3]).getTime()+"+"+sdf.parse(painuanArrs[4]).getTime()+"+"+sdf.parse(painuanArrs[5]).getTime()+ "++time+"+time);
			// Integer division truncates toward zero. For example, 1.5 days after a date gives v =
			// 129600 and dayDiff 1, while 2.9 days before gives −2.
			int dayDiff  =  ( int )(v / (24 * 60 * 60 )); 
			Log.e("", "day2+"+dayDiff);
			if (-3 < dayDiff && dayDiff < 3) {
					return dayDiff;
				}
			}	
		} catch (Exception e) {
			
		}
		// Reached when no date is within two days or parsing throws; −100 matches none of the
		// bonus cases in `onActivityResult`.
		return -100;
	}
	public  Date GetCurrentDate()
	{
		Calendar  calendar  =  Calendar.getInstance(); 
		Date mDate = calendar.getTime();
		return mDate;
	}
	/**
	 * Handles the result of `OldDetectionActivity`. A missing `data` or `monitorbean` throws
	 * inside the try and nothing on screen changes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		try {			
			RecordBean bean = (RecordBean)data.getSerializableExtra("monitorbean");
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
			//判断是否在排卵期						
			int day = getLastPregnantDat(setLastPregnantDat());		
			
			//计算女性核心能量值
			int corefemale = (int) ((monitorHrv+monitorBalance+monitorPhysical+monitorPressure)*(0.05));
			
			//计算男性核心能量值
			int coremale = (int) ((monitorAns+monitorBalance+monitorHrv+monitorPhysical+monitorPressure)*(0.2));	
		
			// Example with hrv, balance, physical and pressure all 80 and ANS 80: corefemale =
			// (int)(320 × 0.05) = 16 and coremale = (int)(400 × 0.2) = 80.
			Log.e("", "test++++corefemale"+corefemale+"+coremale+"+coremale);	
			//最终的核心能量值
			painuanCore = 0;
			Log.e("", "betweenday=="+day);
			
			switch (requestCode) {
			case 11:	
				int pregnantday;
				// The bonus peaks at 80 on the estimated day and falls to 75 at ±1 and 70 at ±2.
				// With corefemale 16 and day 0, the score is 96.
				if (day == -2) {
					painuanCore = corefemale+70;
					pregnantday = 70;
				} else if (day == -1) {
					painuanCore = corefemale+75;
					pregnantday = 75;
				} else if (day == 0) {
					painuanCore = corefemale+80;
					pregnantday = 80;
				}else if(day == 1){
					painuanCore =corefemale + 75 ;
					pregnantday = 75;
				}else if(day == 2){
					painuanCore =corefemale + 70 ;
					pregnantday = 70;
				}else{
					painuanCore = corefemale+0;
					pregnantday = 0;	
				}
				
				//画五边形的参数
				float[] getData = {(int)monitorPressure,(int)monitorPhysical,(int)monitorHrv,(int)monitorBalance,pregnantday};
				// Five radar axes: pressure, physical, hrv and balance, plus the day bonus as the
				// fifth value for females.
				Log.e("", "scoredata++"+getData[0]+"monitorPhysical"+getData[1]+"monitorHrv"+getData[2]+"monitorBalance"+getData[3]+"pregnantday"+getData[4]);
				textResultFragment.changeView(bean,getData,painuanCore);	
				
				// Only a successful measurement is uploaded. The female score is also saved to
				// `Preferences`; the male branch does not save it.
				if(data.getBooleanExtra("success", false)){					
					upLoadUserInfo(bean,2,painuanCore);
					Preferences.getInstance().setPainuanScore(painuanCore);
				}
				break;
			case 12:
				// The male score has no date bonus, and its fifth radar axis is ANS.
				painuanCore = coremale;
				float[] getData1 = {(int)monitorPressure,(int)monitorPhysical,(int)monitorHrv,(int)monitorBalance,(int)monitorAns};							
				Log.e("", "scoredata2++"+getData1[0]+"physical"+getData1[1]+"monitorHrv"+getData1[2]+"monitorBalance"+getData1[3]+"monitorAns"+getData1[4]);
				textResultManFragment.changeView(bean,getData1,painuanCore);		
				
				if(data.getBooleanExtra("success", false)){					
					upLoadUserInfo(bean,1,painuanCore);
				}
				break;

			default:
				break;
			}				
		} catch (Exception e) {
		}	


	}
	/**
	 * Reacts to the login response. An empty `errorMsg` counts as success; a missing key throws
	 * `JSONException`, which is printed, and nothing is launched.
	 */
	@Override
	public void onNetworkResponse(int code, Object result) {
		if(result != null){
			try {
				JSONObject object = new JSONObject(result.toString());
				String errorMsg  = object.get("errorMsg").toString();
				Log.e("", "errorMsg=="+errorMsg.toString());
				if(errorMsg.equals("")){
				Intent intent = new Intent(DetailActivityOne.this, OldDetectionActivity.class);
				if(sex==2){
					
					startActivityForResult(intent, 11);
					// After a female test, `tv_boy` is shown unless the check flag was already set
					// today.
					if(Preferences.getInstance().getisCheck()!=true){
						runOnUiThread(new Runnable() {
							
							public void run() {
								
								tv_boy.setVisibility(View.VISIBLE);
							
							}
						});
					}
				}
				else if(sex==1){
					
					startActivityForResult(intent, 12);
					// View and flag changes go through `runOnUiThread`, so they run on the main
					// thread whichever thread delivers the response.
					runOnUiThread(new Runnable() {
						
						public void run() {
							Preferences.getInstance().setisCheck(true);
							Calendar mTime = Calendar.getInstance();
							// Message 0 clears the flag when the day changes, at the next midnight.
							mTime.set(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
							Message message = Message.obtain();
							message.what = 0;
							handler.sendMessageDelayed(message, mTime.getTimeInMillis() - System.currentTimeMillis());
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
	 * Reads the record placed on the Intent that started this activity, under "detailbeanmale";
	 * `getTextFemale` uses "detailbean".
	 */
	public RecordBean getTextMale() {
		RecordBean beans = (RecordBean) getIntent().getSerializableExtra("detailbeanmale");
		return beans;

	}
	public RecordBean getTextFemale(){
		RecordBean beans = (RecordBean) getIntent().getSerializableExtra("detailbean");
		Log.e("", "beansMale+activity+"+beans.toString()+"+ans"+beans.getMonitorANS()+"balance"+beans.getMonitorBalance()+"hrv"+beans.getMonitorHrv()+"phy"+beans.getMonitorPressure());
		return beans;
	}
	/**
	 * Registering here and unregistering in `onPause` limits login responses to the time this
	 * screen is in front.
	 */
	public void onResume() {
		super.onResume();
		mNetworkManager.registerUIListener(this);
	}
	public void onPause() {
		super.onPause();
		mNetworkManager.unregisterUIListener(this);
	}

	private String generateDateStr() {
		Date date = new Date();

		String day = sdf.format(date);

		return day;
	}
	
	/**
	 * Field mapping: `sleep` carries hrv, `fati` carries physical, `pres` carries pressure and
	 * `healthidx` carries ANS; `score` is the value just computed. If a put throws, the partly
	 * filled object is still posted.
	 */
	private void upLoadUserInfo(RecordBean bean, int sexValue, int painuanCore) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", Preferences.getInstance().getUserId());

			obj.put("sex", sexValue);
			obj.put("rate", bean.getMonitorRate());
			obj.put("oxygen", bean.getMonitorOx());
			obj.put("pi", bean.getMonitorPI());
			obj.put("breath", bean.getMonitorBreath());

			// `preg` and `ovu` are always sent as 0.
			obj.put("preg", 0);
			obj.put("ovu", 0);

			obj.put("fati", bean.getMonitorPhysical());
			obj.put("pres", bean.getMonitorPressure());
			obj.put("sleep", bean.getMonitorHrv());
			obj.put("balance",bean.getMonitorBalance());
			obj.put("healthidx",bean.getMonitorANS());
			obj.put("score", painuanCore);
			obj.put("createTime", generateDateStr());

			obj.put("recordStartTime", bean.getStartRecordTime());
			obj.put("recordEndTime", bean.getEndRecordTime());
			obj.put("phoneModel", "1");
			obj.put("phoneVersion", "1");
			obj.put("deviceId", "1");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HttpUtil.postRequest(getApplicationContext(), obj,
				"uploadUserData.do", new OnResponseUIListener() {

						@Override
						public void onResponse(int code, Object result) {
							
						
							switch (code) {
							case 1:
								Log.e("", "updata=="+result.toString());
								// When the server answers with code 1, both fragments reload their
								// bar charts and a refresh broadcast tells other screens to reload
								// their data.
								textResultFragment.setBarChartData();
								textResultManFragment.setBarChartData();				
								sendBroadcast(new Intent("com.mimeren.readypregnant.refreshdata"));
								break;			
							}
						}
				});
	}
	/**
	 * Created on the main thread during construction, so the delayed midnight message is handled
	 * there. `what` 0 clears the check flag; any other value sets it.
	 */
	private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
				case 0: {
					Preferences.getInstance().setisCheck(false);
					break;
				}
				
				default:
					Preferences.getInstance().setisCheck(true);
					break;
			}
        };
    };
}
