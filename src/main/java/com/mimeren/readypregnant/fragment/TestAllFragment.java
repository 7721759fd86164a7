/*
 * Runs a two-page pre-pregnancy assessment screen: a ViewPager holds a female and a male detail
 * fragment, with a tab underline that slides between two computed x positions. A "get result"
 * callback from either page logs in with the stored account plus a sex suffix and records that
 * side in the sex field. When the login response arrives with an empty errorMsg, sex picks request
 * code 11 or 12 for OldDetectionActivity. onActivityResult then scores the returned RecordBean,
 * passes the scores to the matching page and may upload them.
 */
package com.mimeren.readypregnant.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.manager.QmjkNetworkManager;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.activity.OldDetectionActivity;
import com.mimeren.readypregnant.adapter.BaseFragmentAdapter;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.listener.OnResponseUIListener;
import com.mimeren.readypregnant.utils.CalendarUtil;
import com.mimeren.readypregnant.utils.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕前评估结果
 *
 */
@Deprecated
public class TestAllFragment extends BaseFragment implements OnResponseNetworkListener {
	private TextView tvTabNew, tvTabHot;
	private ImageView ivBottomLine;
	/**
	 * Width of the underline image in pixels, read from its layout params and used to center the
	 * underline within a tab slot.
	 */
	private int bottomLineWidth;
	private int currIndex = 0;
	/**
	 * X position of the underline under the first tab; position_one is the second tab's position,
	 * exactly one slot width further right.
	 */
	private int offset = 0;
	private int position_one;
	private ViewPager mFontVp;

	private BaseFragmentAdapter mAdapter;
	private ArrayList<BaseFragment> mFragments;

	private SeeDetailWomanFragment seeDetailWomanFragment;
	private SeeDetailManFragment seeDetailManFragment;
	/**
	 * Shared pattern for the ovulation date strings that painuanCha parses back, and for the
	 * upload's createTime.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String getpainuanDay;
	private long between;
	/**
	 * Number of equal slots the screen width is split into when placing the underline.
	 */
	public static final int num = 4;
	/**
	 * 0 until a page asks for a result, then 2 for female or 1 for male; onNetworkResponse reads
	 * it to choose the request code.
	 */
	private int sex = 0;
	private Button starttest_bt, starttestMan_bt;

	/**
	 * Seven ovulation date strings, rebuilt by setLastPregnantDat on every activity result.
	 */
	private String[] painuanArrs = new String[7];
	private TextView tv_boy;
	private boolean ischeck = false;

	@Override
	public View initView() {
		View view = View.inflate(getContext(), R.layout.fragment_testresult, null);
		InitWidth(view);
		InitTextView(view);
		tv_boy = (TextView) view.findViewById(R.id.test_boy);

		Log.e("", "boolean+oncreat+" + ischeck);

		getpainuanDay = Preferences.getInstance().getPainuanDay();

		// 初始化透明条
		Animation animation = null;
		// Animating from position_one to offset with fill-after leaves the underline resting under
		// the first tab when the view appears.
		animation = new TranslateAnimation(position_one, offset, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);// 下划线动画效果时间
		ivBottomLine.startAnimation(animation);

		mNetworkManager = QmjkNetworkManager.getInstance(getContext());

		mFontVp = (ViewPager) view.findViewById(R.id.fontsizesample_vp);// 初始化ViewPager
		// 将要分拣的View装入数组中
		seeDetailWomanFragment = new SeeDetailWomanFragment();
		seeDetailManFragment = new SeeDetailManFragment();

		mFragments = new ArrayList<BaseFragment>();
		mFragments.add(seeDetailWomanFragment);
		mFragments.add(seeDetailManFragment);

		// 准备就绪，初始化Adapter
		mAdapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments);

		mFontVp.setAdapter(mAdapter);// 给Vp设置好adapter
		mAdapter.notifyDataSetChanged();
		// Keeps both pages alive while the other is shown, so changeView can reach either page
		// after a result.
		mFontVp.setOffscreenPageLimit(2);
		mFontVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				Animation animation = null;
				// Case 0 slides the underline from position_one back to offset and turns the first
				// tab pink; case 1 does the reverse; the tab being left is always set black.
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one,
								offset, 0, 0);
						tvTabNew.setTextColor(Color.parseColor("#FE6382"));
					}
					tvTabHot.setTextColor(Color.parseColor("#000000"));
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset,
								position_one, 0, 0);
						tvTabHot.setTextColor(Color.parseColor("#FE6382"));
					}
					tvTabNew.setTextColor(Color.parseColor("#000000"));
					break;
				}
				currIndex = arg0;
				animation.setFillAfter(true);// True:图片停在动画结束位置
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

		seeDetailWomanFragment.setFemaleListner(new SeeDetailWomanFragment.FemaleClickListener() {

			@Override
			public void getResult() {

				// The account gets a "female" suffix, and sex = 2 makes the later login response
				// open the detection screen with request code 11.
				doLogin(Preferences.getInstance().getUserAccount() + "female");
				Log.e("", "dologin==Female+"
						+ Preferences.getInstance().getUserAccount());
				sex = 2;

			}
		});
		seeDetailManFragment.setMaleListner(new SeeDetailManFragment.MaleClickListener() {

			@Override
			public void getResult() {
				// Same flow for the male page: a "male" suffix and sex = 1, leading to request
				// code 12.
				doLogin(Preferences.getInstance().getUserAccount() + "male");
				Log.e("", "dologin==Male++"
						+ Preferences.getInstance().getUserAccount());
				sex = 1;

			}
		});
		return view;
	}

	/**
	 * 初始化动画
	 */
	private void InitWidth(View view) {
		ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: screenW 1080 and bottomLineWidth 100 give slot 270, offset 270 + (270 - 100) /
		// 2 = 355, and position_one 270 + 355 = 625.
		offset = screenW / num + (screenW / num - bottomLineWidth) / 2;
		position_one = screenW / num + offset; // 设置横向滑动的 偏差大小，正偏或负偏
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView(View view) {
		tvTabNew = (TextView) view.findViewById(R.id.tv_tab_1);
		tvTabHot = (TextView) view.findViewById(R.id.tv_tab_2);

		tvTabNew.setOnClickListener(new MyOnClickListener(0));
		tvTabHot.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * A tab click only changes the current page; the page-change listener then moves the underline
	 * and recolors the tabs.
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
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The whole body sits in one try whose catch is empty, so a null data Intent, a missing
		// "monitorbean" extra or a missing user profile ends the method with no visible effect.
		try {
			RecordBean monitorbean = (RecordBean) data
					.getSerializableExtra("monitorbean");
			double monitorHrv = monitorbean.getMonitorHrv();
			Log.e("", "test++++monitorHrv" + monitorHrv);
			double monitorBalance = monitorbean.getMonitorBalance();
			Log.e("", "test++++monitorBalance" + monitorBalance);
			double monitorPhysical = monitorbean.getMonitorPhysical();
			Log.e("", "test++++monitorPhysical" + monitorPhysical);
			double monitorPressure = monitorbean.getMonitorPressure();
			Log.e("", "test++++monitorPressure" + monitorPressure);
			double monitorAns = monitorbean.getMonitorANS();
			Log.e("", "test++++monitorAns" + monitorAns);

			int pailuanscore = 0;
			float getData[] = new float[5];
			// Yields a day offset from -2 to 2 when today is within three days of a predicted
			// ovulation date, otherwise -100.
			int between_days = getLastPregnantDat(setLastPregnantDat());

			// Integer truncation after scaling. Example: Hrv 80, balance 60, physical 70 and
			// pressure 90 give corefemale (int)(300 * 0.05) = 15; adding ANS 50 gives coremale
			// (int)(350 * 0.2) = 70.
			int corefemale = (int) (((monitorHrv + monitorBalance
					+ monitorPhysical + monitorPressure) * 0.05));
			int coremale = (int) (((monitorAns + monitorBalance + monitorHrv
					+ monitorPhysical + monitorPressure) * 0.2));
			Log.e("", "test++++corefemale   " + corefemale + "+coremale+"
					+ coremale);
			Log.e("", "betweenday==" + between_days);

			switch (requestCode) {
			case 11:
				int pregnantday = 0;

				// The ovulation bonus peaks at 80 on the day itself, drops to 75 at one day off
				// and 70 at two days off, and is 0 outside the window. Example: between_days -1
				// with corefemale 15 gives pailuanscore 90.
				if (between_days == -2) {
					pailuanscore = corefemale + 70;
					pregnantday = 70;
				} else if (between_days == -1) {
					pailuanscore = corefemale + 75;
					pregnantday = 75;
				} else if (between_days == 0) {
					pailuanscore = corefemale + 80;
					pregnantday = 80;
				} else if (between_days == 1) {
					pailuanscore = corefemale + 75;
					pregnantday = 75;
				} else if (between_days == 2) {
					pailuanscore = corefemale + 70;
					pregnantday = 70;
				} else {
					pailuanscore = corefemale + 0;
					pregnantday = 0;
				}
				// Each value is truncated to an int before being stored in the float array, so
				// fractions are dropped.
				getData[0] = (int) monitorPressure;
				getData[1] = (int) monitorPhysical;
				getData[2] = (int) monitorHrv;
				getData[3] = (int) monitorBalance;
				getData[4] = pregnantday;
				Log.e("", "scoredata++" + getData[0] + "monitorPhysical"
						+ getData[1] + "monitorHrv" + getData[2]
						+ "monitorBalance" + getData[3] + "pregnantday"
						+ getData[4]);

				seeDetailWomanFragment.changeView(monitorbean,
						getData, pailuanscore);

				// A missing "success" extra counts as true here, but as false in the male case
				// below.
				boolean female = data.getBooleanExtra("success", true);
				if (female == true) {
					Log.e("", "scoredata+pailuanscore++" + pailuanscore);
					upLoadUserInfo(monitorbean, 2, pailuanscore);
					// Only the female score is saved to Preferences; the male branch only uploads.
					Preferences.getInstance().setPainuanScore(pailuanscore);
					Log.e("", "检测数据女已上传");
				}
				break;
			case 12:
				float getData1[] = new float[5];
				int pailuanscore2 = 0;
				pailuanscore2 = coremale;
				getData1[0] = (int) monitorPressure;
				getData1[1] = (int) monitorPhysical;
				getData1[2] = (int) monitorHrv;
				getData1[3] = (int) monitorBalance;
				getData1[4] = (int) monitorAns;
				Log.e("", "scoredata2++" + getData1[0] + "physical"
						+ getData1[1] + "monitorHrv" + getData1[2]
						+ "monitorBalance" + getData1[3] + "monitorAns"
						+ getData1[4]);
				seeDetailManFragment.changeView(monitorbean,
						getData1, pailuanscore2);
				boolean male = data.getBooleanExtra("success", false);
				if (male == true) {
					upLoadUserInfo(monitorbean, 1, pailuanscore2);
					Log.e("", "检测数据男已上传");
				}
				break;
			}

		} catch (Exception e) {

		}
	}

	/**
	 * 得到最后一次排卵日
	 */
	private int getLastPregnantDat(String[] arrs) {

		// Compares the current time in milliseconds with each predicted date in array order.
		int pailuanca = painuanCha(GetCurrentDate(), arrs);
		Log.e("", "painuanArrsget+" + arrs[0]);
		Log.e("", "painuanArrsget+ime+" + GetCurrentDate());
		Log.e("", "day4+pailuanqi+" + pailuanca);
		return pailuanca;
	}

	/**
	 * 比较最后排卵日
	 * 
	 * @return 距排卵日的天数（-2 到 2），不在范围内返回 -100
	 */
	public int painuanCha(long currentTime, String[] arrs) {
		try {
			for (int i = 0; i < arrs.length; i++) {
				// A positive diff means now is after that date. v is in seconds, and cha is whole
				// days truncated toward zero. Example: 36 hours after a date, v = 129600 and cha =
				// 1.
				long diff = currentTime
						- sdf.parse(arrs[i]).getTime();

				long v = diff / 1000;
				// This log parses entries 0 to 5 on every pass; if any of them fails to parse, the
				// catch turns the whole call into -100.
				Log.e("",
						"day3+v+" + v + "pailuantime+"
								+ sdf.parse(arrs[0])
										.getTime() + "+"
								+ sdf.parse(arrs[1])
										.getTime() + "+"
								+ sdf.parse(arrs[2])
										.getTime() + "+"
								+ sdf.parse(arrs[3])
										.getTime() + "+"
								+ sdf.parse(arrs[4])
										.getTime() + "+"
								+ sdf.parse(arrs[5])
										.getTime()
								+ "++time+" + currentTime);
				int cha =0;
				cha = (int) (v / 60 / 60 / 24);
				Log.e("", "day2+" + cha);
				// Returns the first date in array order that lies strictly within three days on
				// either side.
				if (cha > -3 && cha < 3) {
					return cha;
				}

			}
		} catch (Exception e) {

		}

		// Returned when no date falls within the window or when parsing fails.
		return -100;
	}

	/**
	 * 得到排卵日
	 */
	private String[] setLastPregnantDat() {

		// The last menses day and the average cycle length come from the stored user profile.
		String LastJingDay = Preferences.getInstance().getUserinfoBean()
				.getLastMensesDay();
		Log.e("", "splitString+last" + LastJingDay);
		int avCycle = Preferences.getInstance().getUserinfoBean()
				.getAvgCycle();
		Log.e("", "splitString+avCycle" + avCycle);
		// Only year, month and day are overwritten, so every generated date keeps the current
		// clock time. Differences from now therefore come out close to whole days.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int[] splitString = CalendarUtil.strhengToArray(LastJingDay);
		calendar.set(Calendar.YEAR, splitString[0]);
		// Calendar months are zero-based, so the parsed month index 1 value is reduced by one.
		calendar.set(Calendar.MONTH, splitString[1] - 1);
		calendar.set(Calendar.DAY_OF_MONTH, splitString[2]);
		Log.e("", "splitString+calendaday" + splitString[0] + "  "
				+ splitString[1] + "  " + splitString[2] + " "
				+ calendar.getTime());
		// Entry 0 is the last menses day plus avCycle - 14, and each later entry adds one more
		// avCycle. Example: avCycle 28 puts the entries 14, 42, 70 … 182 days after the last
		// menses day.
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				calendar.add(Calendar.DAY_OF_MONTH, avCycle - 14);
				painuanArrs[0] = sdf.format(calendar.getTime());
				Log.e("", "Arrs0++" + painuanArrs[0]);
			}
			calendar.add(Calendar.DAY_OF_MONTH, avCycle);
			painuanArrs[i + 1] = sdf.format(calendar.getTime());
		}

		Log.e("", "painuanArrs++" + painuanArrs[0]);
		Log.e("", "painuanArrs++" + painuanArrs[1]);
		Log.e("", "painuanArrs++" + painuanArrs[2]);
		Log.e("", "painuanArrs++" + painuanArrs[3]);
		Log.e("", "painuanArrs++" + painuanArrs[4]);
		Log.e("", "painuanArrs++" + painuanArrs[5]);
		Log.e("", "painuanArrs++" + painuanArrs[6]);
		return painuanArrs;

	}

	// 上传到服务
	private void upLoadUserInfo(RecordBean bean, int sex, int pailuanscore) {

		// preg and ovu are always sent as 0. sleep carries the Hrv value and healthidx the ANS
		// value. If a put fails, the exception is printed and the partly built object is still
		// posted.
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", Preferences.getInstance().getUserId());
			obj.put("sex", sex);
			obj.put("rate", bean.getMonitorRate());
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
			obj.put("score", pailuanscore);
			obj.put("createTime", generateDateStr());
			obj.put("recordStartTime", bean.getStartRecordTime());
			obj.put("recordEndTime", bean.getEndRecordTime());
			obj.put("phoneModel", "1");
			obj.put("phoneVersion", "1");
			obj.put("deviceId", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtil.postRequest(activity, obj, "uploadUserData.do",
				new OnResponseUIListener() {

					@Override
					public void onResponse(int code, Object result) {
						switch (code) {

						// Only code 1 is handled. The charts are reloaded and
						// RecordFragment.REFRESH_DATA is broadcast only when the stored plan is
						// nonzero.
						case 1:
							Log.e("", "updata==" + result.toString());
							if (Preferences.getInstance().getPlan() != 0) {
								Log.e("", "shuaxin");
								seeDetailWomanFragment.setBarChartData();
								seeDetailManFragment.setBarChartData();
								getActivity()
										.sendBroadcast(
												new Intent(
														RecordFragment.REFRESH_DATA));
							}
							break;
						}
					}
				});
	}

	/**
	 * Set in initView, which must run before onResume, onPause or doLogin use it.
	 */
	private QmjkNetworkManager mNetworkManager;

	/**
	 * 以指定账号登录
	 * 
	 * @param data 用户账号
	 */
	public void doLogin(String data) {
		// If building the JSON fails, the exception is swallowed and login is never called.
		JSONObject params = new JSONObject();
		try {
			params.put("userAccount", data);

			mNetworkManager.login(params);
		} catch (JSONException e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so each registration is paired with one
		// removal.
		mNetworkManager.registerUIListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mNetworkManager.unregisterUIListener(this);
	}

	/**
	 * 生成日期字符串
	 * 
	 * @return
	 */

	private String generateDateStr() {
		Date date = new Date();
		return sdf.format(date);
	}

	public long GetCurrentDate() {

		// The returned milliseconds count from the epoch; the locale does not change the instant.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		long date = calendar.getTime().getTime();
		Log.e("", " getcurrent++" + date);
		return date;
	}

	@Override
	public void onNetworkResponse(int code, Object result) {
		// A response without an "errorMsg" key throws JSONException, which is printed. The flow
		// continues only when errorMsg is the empty string.
		if (result != null) {
			try {
				JSONObject jsonresult = new JSONObject(result.toString());
				Object erroMsgresult = jsonresult.get("errorMsg");
				String errorMsg = erroMsgresult.toString();
				Log.e("", "errorMsg==" + errorMsg);

				if (errorMsg.equals("")) {

					// 用户已经登入了自己服务器
					Intent intent = new Intent(activity,
							OldDetectionActivity.class);
					// For the female case, tv_boy is shown only while the stored check flag is
					// false, meaning no male detection has been started since the last midnight
					// reset.
					if (sex == 2) {
						startActivityForResult(intent, 11);
						Log.e("", "boolean+sex=2+" + ischeck);
						
						if (!Preferences.getInstance().getisCheck()) {
						
							getActivity().runOnUiThread(new Runnable() {
							
								@Override
								public void run() {
									tv_boy.setVisibility(View.VISIBLE);
									

								}
							});

						}
					} else if (sex == 1) {
						// Starting the male detection sets the check flag; the message scheduled
						// below clears it again.
						startActivityForResult(intent, 12);
						Preferences.getInstance().setisCheck(true);
						Log.e("", "boolean+sex=1+" + ischeck);
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								int hour = Calendar.getInstance().get(
										Calendar.HOUR_OF_DAY);
								Log.e("", "getHour+" + hour);
								// Message 0 clears the flag when the day changes, at the next midnight.
								Calendar midnight = Calendar.getInstance();
								// Calendar is lenient by default, so day + 1 past a month's end
								// rolls into the next month, giving the coming midnight.
								midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
								Message message = Message.obtain();
								message.what = 0;
								// The delay is the milliseconds left until midnight. Example: at
								// 22:30 it is about 5,400,000.
								handler.sendMessageDelayed(message, midnight.getTimeInMillis() - System.currentTimeMillis());
								Log
										.e("", "boolean+handler" + ischeck);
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
	 * 0：清除检测标记，其他：设置检测标记
	 */
	private Handler handler = new Handler() {
		// Created with the no-argument constructor during field initialization, so the handler
		// runs on the looper of the thread that constructs the fragment.
		public void handleMessage(Message msg) {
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

}
