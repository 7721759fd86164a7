/*
 * Records which pages the user stayed on for more than ten seconds and uploads that set.
 * start(type) runs a thread that reads the clock in a loop until stop() sets the shared flag or
 * ten seconds pass. Once ten seconds pass, the page's key is set to 1 in the shared mParam object.
 * addTimestay2Server posts mParam only when the user is logged in, the network is available and at
 * least one page has been recorded. All threads started read the one isInterrupt flag.
 */
package com.mimeren.readypregnant.utils;

import android.content.Context;
import android.os.Handler;

import com.mimeren.readypregnant.config.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeStayUtil {
	private static TimeStayUtil mTimeStayUtil;

	public static final int PAGE_MONITOR = 1;	//监测首页
	public static final int PAGE_GUARD = 2;	//守护
	public static final int PAGE_MONITOR_TREND = 3;	//监测趋势
	public static final int PAGE_TEST = 4;	//测试
	public static final int PAGE_MONITOR_HISTORY = 5;	//历史检测
	public static final int PAGE_UPDATEINFO = 6;	//更新资料
	public static final int PAGE_ALARM = 7;	//闹铃
	public static final int PAGE_FANS = 8;	//粉丝
	public static final int PAGE_SHOP = 9;	//商城
	public static final int PAGE_AGENT = 10;	//经销商
	public static final int PAGE_LESSON = 11;	//备孕须知
	public static final int PAGE_EXPLAIN = 12;	//检测说明
	public static final int PAGE_PROBLEM = 13;	//问题建议
	public static final int PAGE_ACCOUNT = 14;	//账户
	public static final int PAGE_FONT = 15;	//字号大小

	private boolean isInterrupt = false;

	/**
	 * Keys are added but never removed, so each upload resends every page recorded since this
	 * object was created.
	 */
	private JSONObject mParam = new JSONObject();
	private Handler mHandler;

	public static TimeStayUtil getInstance(){
		if(mTimeStayUtil == null){
			mTimeStayUtil = new TimeStayUtil();
		}
		return mTimeStayUtil;
	}

	public TimeStayUtil(){
		// A Handler built with no argument binds to the constructing thread's Looper; it is passed
		// to HttpUtil.postRequest.
		mHandler = new Handler();	
	}

	public void start(final int type){
		// Cleared first so a stop() from an earlier page does not end this timing at once.
		isInterrupt = false;	

		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean over10sec = false;
				long t1, t2;
				t1 = t2 = System.currentTimeMillis();	
				while (true) {
					t2 = System.currentTimeMillis();
					if (isInterrupt) {
						break;
					}
					// The stay must be strictly longer than 10000 ms; stopping before that records
					// nothing.
					if(t2-t1 > 1000*10){
						over10sec = true;
						break;
					}
				}
				if(over10sec){
					try{
						// Types outside 1 to 15 record nothing.
						switch(type){
						case PAGE_MONITOR:
							mParam.put("pageMonitor", 1);
							break;
						case PAGE_GUARD:
							mParam.put("pageGuard", 1);
							break;
						case PAGE_MONITOR_TREND:
							mParam.put("pageMonitorTrend", 1);
							break;
						case PAGE_TEST:
							mParam.put("pageTest", 1);
							break;
						case PAGE_MONITOR_HISTORY:
							mParam.put("pageMonitorHistory", 1);
							break;
						case PAGE_UPDATEINFO:
							mParam.put("pageUpdateinfo", 1);
							break;
						case PAGE_ALARM:
							mParam.put("pageAlarm", 1);
							break;
						case PAGE_FANS:
							mParam.put("pageFans", 1);
							break;
						case PAGE_SHOP:
							mParam.put("pageShop", 1);
							break;
						case PAGE_AGENT:
							mParam.put("pageAgent", 1);
							break;
						case PAGE_LESSON:
							mParam.put("pageLesson", 1);
							break;
						case PAGE_EXPLAIN:
							mParam.put("pageExplain", 1);
							break;
						case PAGE_PROBLEM:
							mParam.put("pageProblem", 1);
							break;
						case PAGE_ACCOUNT:
							mParam.put("pageAccount", 1);
							break;
						case PAGE_FONT:
							mParam.put("pageFont", 1);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	public void stop(){
		isInterrupt = true;	
	}

	public void addTimestay2Server(Context context){
		if(Preferences.getInstance().getLogin() && HttpUtil.isNetworkAvailable(context)){
			if(mParam.length()>0){
				try {
					// userId and sumStaytime are added only just before posting; sumStaytime holds
					// the current time in epoch milliseconds.
					mParam.put("userId", Preferences.getInstance().getUserId());
					mParam.put("sumStaytime", System.currentTimeMillis());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpUtil.postRequest(context,mParam, "addTimestay.do", mHandler);
			}
		}
	}
}
