/*
 * Shows a month calendar with the user's daily records and lets the user edit the record for the
 * chosen day. initView registers a receiver for three refresh actions, binds the views and starts
 * two fetches. getWeekData marks days of a month that have statusA set or a test result, and
 * getTodayCondition loads one day's scores, switches, mood and symptoms into the widgets. Widget
 * listeners set changeInfo, and uploadLastInfo posts that day's edits to addCondition.do; this
 * happens before each new calendar tap and when the fragment is hidden. countPlandays turns the
 * plan length in months into days left, stores it in Preferences and broadcasts it to MyFragment.
 */
package com.mimeren.readypregnant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.activity.MonitorResultActivity;
import com.mimeren.readypregnant.activity.PregentJihuaActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.DateBean;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.listener.OnPagerChangeListener;
import com.mimeren.readypregnant.listener.OnResponseUIListener;
import com.mimeren.readypregnant.listener.OnSingleChooseListener;
import com.mimeren.readypregnant.mvp.model.PersionDataModel;
import com.mimeren.readypregnant.utils.CalendarUtil;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.mimeren.readypregnant.view.CalendarView;
import com.mimeren.readypregnant.view.PlanDialog;
import com.mimeren.readypregnant.view.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordFragment extends BaseFragment {

	private LinearLayout calendar_ll;
	/**
	 * Every createTime sent to the server and every date parsed here goes through this pattern, so
	 * an unpadded input such as y-3-5 is parsed and written back zero padded.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Captured once when the fragment is created and never advanced, so later "today" checks
	 * compare against that moment rather than the current clock.
	 */
	private Calendar calendar = Calendar.getInstance(Locale.CHINA);
	private LinearLayout noplan_ll, onepercent_ll, twopercent_ll;
	private Button btn_next;
	private CalendarView calendarView;
	private DateBean d;
	private TextView title, tv_percent, tv_malepercent, tv_femalepercent,
			tv_notest, dateTime_tv;
	private SwitchButton switchaButton, switchbButton, switchcButton,
			switchdButton;
	private RelativeLayout weijiance_rl;
	private LinearLayout test_ll;
	private String format;
	/**
	 * True only after the last fetch for the shown day returned at least one record;
	 * uploadLastInfo does nothing while it is false.
	 */
	private boolean isResult;
	/**
	 * plans is read from Preferences when the fragment is built and re-read on REFRESH_PLAN;
	 * pregentjihu keeps the month count returned by the plan picker.
	 */
	private int plans = Preferences.getInstance().getPlan(), pregentjihu;
	/**
	 * Both describe the day being edited. clickKey joins year, month and day with dots, unpadded,
	 * the same form used as a key in the calendar marker maps. clickCreatTime uses dashes and is
	 * parsed with sdf on upload. Both start at today and follow each calendar tap.
	 */
	private String clickKey, clickCreatTime;
	private RadioGroup xinqing_rg;
	private TextView getdetail_tv;
	private CheckBox cb_sleep, cb_illness, cb_hot, cb_bodyache, cb_headache,
			cb_dizzness, cb_insomnia, cb_emesis, cb_abdomen, cb_stomache,
			cb_breastPain, cb_lumbago, cb_bleed;
	/**
	 * This fragment both receives these actions and, for REFRESH_PLAN, re-sends REFRESH_DATA to
	 * itself.
	 */
	public static final String REFRESH_DATA = "com.mimeren.readypregnant.refreshdata";
	public static final String REFRESH_PAILUAN = "com.mimeren.readypregnant.refreshpailuan";
	public static final String REFRESH_PLAN = "com.mimeren.readypregnant.refreshplan";
	/**
	 * recordBean collects records whose sex field is 2 and recordBeanMale those whose sex is 1;
	 * onPause replaces both with empty beans.
	 */
	private RecordBean recordBean = new RecordBean(), recordBeanMale = new RecordBean();
	private int xinqingKey;
	private int bodyScore;
	private Parcel parcel = Parcel.obtain();

	/**
	 * Filled only from a single female record in getTodayCondition, and handed as it stands to
	 * MonitorResultActivity by the detail link.
	 */
	private PersionDataModel persionDataModel = new PersionDataModel(parcel);

	private ImageView img_notest;

	/**
	 * Runs for the three actions registered in initView; onDestroy unregisters it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(REFRESH_DATA)) {
				// Uses a fresh Calendar, so it reloads the current month even if the user has
				// paged to another one; MONTH is zero based, hence the +1.
				getWeekData(Calendar.getInstance().get(Calendar.YEAR), Calendar
						.getInstance().get(Calendar.MONTH) + 1);
				Log.e("", "getweekdate1");
				Date date = new Date();
				String today = sdf.format(date);
				getTodayCondition(today);
				test_ll.setVisibility(View.VISIBLE);
			} else if (action.equals(REFRESH_PAILUAN)) {
				// Rebuilds the last menses day in dotted form from Preferences so the calendar can
				// recompute its markers after the cycle data changes.
				int avgCycle = Preferences.getInstance().getAvgCycle();
				String mensesKey = Preferences.getInstance()
						.getLastMensesDay();
				int[] mensesDay = CalendarUtil.strhengToArray(mensesKey);
				String mensesDayHeng = mensesDay[0] + "." + mensesDay[1] + "."
						+ mensesDay[2];
				calendarView.setPaiNuanDate(mensesDayHeng, avgCycle)
						.refreshTongfangMap();
			} else if (action.equals(REFRESH_PLAN)) {
				// Picks up the new plan, then sends REFRESH_DATA, which this same receiver handles
				// by reloading the month and today's record.
				plans = Preferences.getInstance().getPlan();
				getContext().sendBroadcast(new Intent(REFRESH_DATA));
				Log.e("broadPlan+", "broadPlan+" + plans);
			}
		}
	};

	/**
	 * One slot per symptom checkbox, filled by mCheckListner: slot i holds the code for box i, or
	 * an empty string when unticked. Slots stay null until their box first changes.
	 */
	private String[] symptom = new String[13];
	/**
	 * Set by every mood, switch and symptom listener, and cleared after a day is loaded or
	 * uploaded; together with isResult it decides whether uploadLastInfo sends anything.
	 */
	private boolean changeInfo;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		getActivity().unregisterReceiver(mReceiver);
		Log.e("Ondestory", "Ondestory");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
		// Dropping the beans here means scores gathered before a pause are not mixed with the next
		// fetch.
		recordBeanMale = new RecordBean();
		recordBean = new RecordBean();
	}

	@Override
	public View initView() {

		// Registered before the views are bound, and undone only in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH_DATA);
		intentFilter.addAction(REFRESH_PAILUAN);
		intentFilter.addAction(REFRESH_PLAN);
		getActivity().registerReceiver(mReceiver, intentFilter);
		View view = View.inflate(activity, R.layout.fragment_record, null);
		/**
		 * 没有计划的时候显示的
		 */
		noplan_ll = (LinearLayout) view.findViewById(R.id.noPlan_ll);
		/**
		 * 有计划的时候显示的
		 */
		calendar_ll = (LinearLayout) view.findViewById(R.id.calendar_ll);
		onepercent_ll = (LinearLayout) view.findViewById(R.id.onepercent_ll);
		twopercent_ll = (LinearLayout) view.findViewById(R.id.twopercent_ll);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		weijiance_rl = (RelativeLayout) view.findViewById(R.id.weijiance_rl);
		test_ll = (LinearLayout) view.findViewById(R.id.test_ll);
		switchaButton = (SwitchButton) view.findViewById(R.id.switcha_button);
		tv_percent = (TextView) view.findViewById(R.id.tv_percent);
		tv_malepercent = (TextView) view.findViewById(R.id.tv_malepercent);
		tv_femalepercent = (TextView) view.findViewById(R.id.tv_femalepercent);
		tv_notest = (TextView) view.findViewById(R.id.tv_noTest);
		img_notest = (ImageView) view.findViewById(R.id.img_noTest);
		dateTime_tv = (TextView) view.findViewById(R.id.dateTime_tv);
		xinqing_rg = (RadioGroup) view.findViewById(R.id.xinqing_rg);
		getdetail_tv = (TextView) view.findViewById(R.id.getdetail_tv);
		cb_sleep = (CheckBox) view.findViewById(R.id.cb_sleep);
		cb_illness = (CheckBox) view.findViewById(R.id.cb_illness);
		cb_hot = (CheckBox) view.findViewById(R.id.cb_hot);
		cb_bodyache = (CheckBox) view.findViewById(R.id.cb_bodyache);
		cb_headache = (CheckBox) view.findViewById(R.id.cb_headache);
		cb_dizzness = (CheckBox) view.findViewById(R.id.cb_dizziness);
		cb_insomnia = (CheckBox) view.findViewById(R.id.cb_insomnia);
		cb_emesis = (CheckBox) view.findViewById(R.id.cb_emesis);
		cb_abdomen = (CheckBox) view.findViewById(R.id.cb_abdomen);
		cb_stomache = (CheckBox) view.findViewById(R.id.cb_stomachache);
		cb_breastPain = (CheckBox) view.findViewById(R.id.cb_breastPain);
		cb_lumbago = (CheckBox) view.findViewById(R.id.cb_lumbago);
		cb_bleed = (CheckBox) view.findViewById(R.id.cb_bleed);
		cb_sleep.setOnCheckedChangeListener(mCheckListner);
		cb_illness.setOnCheckedChangeListener(mCheckListner);
		cb_hot.setOnCheckedChangeListener(mCheckListner);
		cb_bodyache.setOnCheckedChangeListener(mCheckListner);
		cb_headache.setOnCheckedChangeListener(mCheckListner);
		cb_dizzness.setOnCheckedChangeListener(mCheckListner);
		cb_insomnia.setOnCheckedChangeListener(mCheckListner);
		cb_emesis.setOnCheckedChangeListener(mCheckListner);
		cb_abdomen.setOnCheckedChangeListener(mCheckListner);
		cb_stomache.setOnCheckedChangeListener(mCheckListner);
		cb_breastPain.setOnCheckedChangeListener(mCheckListner);
		cb_lumbago.setOnCheckedChangeListener(mCheckListner);
		cb_bleed.setOnCheckedChangeListener(mCheckListner);
		calendarView = (CalendarView) view.findViewById(R.id.calendar);
		title = (TextView) view.findViewById(R.id.title_calendar);
		Date date = new Date();
		String todayString = sdf.format(date);
		// The array's first three entries are joined into the displayed text and into both day
		// keys, so the editor starts on today.
		int[] todayData = CalendarUtil.strhengToArray(todayString);
		dateTime_tv.setText(todayData[0] + "年" + todayData[1] + "月"
				+ todayData[2] + "日");
		clickKey = todayData[0] + "." + todayData[1] + "." + todayData[2];
		clickCreatTime = todayData[0] + "-" + todayData[1] + "-"
				+ todayData[2];
		// Ovulation markers are derived from the stored average cycle and last menses day,
		// converted to the dotted form setPaiNuanDate receives.
		int avgCycle = Preferences.getInstance().getAvgCycle();
		Log.e("avgCycle=", "avgCycle=" + avgCycle);
		String mensesKey = Preferences.getInstance()
				.getLastMensesDay();
		int[] mensesDay = CalendarUtil.strhengToArray(mensesKey);
		Log.e("mensesKey==", "mensesKey==" + mensesKey);
		String mensesDayHeng = mensesDay[0] + "." + mensesDay[1] + "."
				+ mensesDay[2];
		// The fetch for today starts before the calendar is initialised; getPlans must come after
		// init because it reads the calendar's single date.
		getTodayCondition(todayString);
		calendarView.setPaiNuanDate(mensesDayHeng, avgCycle).setInitDate()
				.setSingleDate().init();
		getPlans();
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PregentJihuaActivity.class);
				// Request code 17 must match the check in onActivityResult, or the chosen plan is
				// ignored.
				startActivityForResult(intent, 17);
			}
		});
		getdetail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("state_ovuLever", ""
						+ persionDataModel.getMonitorOvuLever());
				// The body score is computed at click time from whatever the last female fetch
				// stored in persionDataModel.
				MonitorResultActivity.onNewInstance(getContext(),
						persionDataModel, getBodyScore(persionDataModel));
			}
		});
		xinqing_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeInfo = true;
				Log.e("", "changeInfo7" + changeInfo);
				// Maps the five mood buttons to 1 through 5; the value is sent as statusE on
				// upload.
				switch (checkedId) {
				case R.id.one_rb:
					xinqingKey = 1;
					break;
				case R.id.two_rb:
					xinqingKey = 2;
					break;
				case R.id.three_rb:
					xinqingKey = 3;
					break;
				case R.id.four_rb:
					xinqingKey = 4;
					break;
				case R.id.five_rb:
					xinqingKey = 5;
					break;
				// clearCheck reports an id of -1, which lands here and resets the mood to 0.
				default:
					xinqingKey = 0;
					break;
				}
			}
		});
		recordBean = new RecordBean();
		recordBeanMale = new RecordBean();
		switchbButton = (SwitchButton) view.findViewById(R.id.switchb_button);
		switchcButton = (SwitchButton) view.findViewById(R.id.switchc_button);
		switchdButton = (SwitchButton) view.findViewById(R.id.switchd_button);
		// Switches B, C and D only mark the day as edited; their state is read directly when
		// uploading.
		switchdButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton buttonView,
					boolean isChecked) {
				changeInfo = true;
				Log.e("", "changeInfo1" + changeInfo);
			}
		});
		switchcButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton buttonView,
					boolean isChecked) {
				changeInfo = true;
				Log.e("", "changeInfo2" + changeInfo);
			}
		});
		switchbButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton buttonView,
					boolean isChecked) {
				changeInfo = true;
				Log.e("", "changeInfo3" + changeInfo);
			}
		});
		switchaButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton buttonView,
					boolean isChecked) {
				changeInfo = true;
				Log.e("", "changeInfo4" + changeInfo);
				// Besides marking an edit, switch A adds or removes the chosen day's marker on the
				// calendar at once, using the same "1" value getWeekData stores for statusA.
				if (isChecked) {
					Log.e("", "isChecked");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(clickKey, "1");
					calendarView.setTongfangMap(map, null);
				} else {
					calendarView.removeTongFang(clickKey);
				}
			}
		});
		calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {

			@Override
			public void onPagerChanged(int[] date) {
				title.setText(date[0] + "年" + date[1] + "月");
				getWeekData(date[0], date[1]);
				Log.e("", "getweekdate2");
			}
		});
		calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {

			private String format;

			@Override
			public void onSingleChoose(View view, DateBean date) {
				// The upload runs before clickKey and clickCreatTime are replaced, so it saves
				// edits for the previously chosen day, not the one just tapped.
				uploadLastInfo();
				// The new day starts unedited; loading its record must not count as a change.
				changeInfo = false;
				Log.e("", "changeInfo6" + changeInfo);

				title.setText(date.getSolar()[0] + "年" + date.getSolar()[1]
						+ "月" + date.getSolar()[2] + "日");
				String datekey = date.getSolar()[0] + "-" + date.getSolar()[1]
						+ "-" + date.getSolar()[2];
				clickKey = date.getSolar()[0] + "." + date.getSolar()[1] + "."
						+ date.getSolar()[2];
				clickCreatTime = date.getSolar()[0] + "-"
						+ date.getSolar()[1] + "-" + date.getSolar()[2];
				Log.e("clickKey==", clickKey + "");
				dateTime_tv.setText(date.getSolar()[0] + "年" + date.getSolar()[1]
						+ "月" + date.getSolar()[2] + "日");
				// Uses the dash-joined key, which getTodayCondition parses with sdf.
				getTodayCondition(datekey);

			}
		});
		return view;
	}

	/**
	 * 获取检测结果
	 * 
	 * @param today
	 *            日期
	 */
	private void getTodayCondition(String today) {
		Preferences.getInstance().getPlan();

		// today is parsed and re-formatted so createTime is zero padded. If parsing fails, the
		// field format keeps the value from the previous call.
		JSONObject obj = new JSONObject();
		try {
			Date planDate = sdf.parse(today);
			format = sdf.format(planDate);
			Log.e("", "datestring==" + format);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			obj.put("userId", Preferences.getInstance().getUserId());
			obj.put("createTime", format);
			Log.e("detailMsg", "date " + format + "userId"
					+ Preferences.getInstance().getUserId());
		} catch (JSONException e1) {

		}
		// Widget changes in this callback go through runOnUiThread, so they run on the main thread
		// whichever thread the response arrives on.
		HttpUtil.postRequest(getContext(), obj, "getUserDataBySex.do",
				new OnResponseUIListener() {
					private int score;

					@Override
					public void onResponse(int code, Object result) {
						Log.e("getcondition", " code==" + code + "result="
								+ result);
						JSONObject obj;
						int status;
						// Code 1 is a successful request and code 2 is handled as an error; any
						// other code does nothing.
						switch (code) {
						case 1:// 请求成功
							try {
								obj = new JSONObject(result.toString());
								JSONArray jsonArray = obj.getJSONArray("result");
								Log.e("resultjson", "" + jsonArray.toString());
								// An empty result means no record for that day; isResult stays
								// false, so no upload follows for it.
								if (jsonArray.length() <= 0) {
									isResult = false;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											test_ll.setVisibility(View.GONE);
											
											// The calendar's selected date decides which message
											// is shown, and the image appears only with the first
											// one.
											DateBean singleDate = calendarView.getSingleDate();
											int[] solar = singleDate.getSolar();
											Log.e("solarday", " "+solar[2]);
											int today = calendar.get(Calendar.DAY_OF_MONTH);
											Log.e("solar+today", "+"+today);
											// When the day field is 0, or the chosen day is the
											// date held in calendar, the "not tested today" text
											// is shown.
											if (solar[2] == 0||(today==solar[2]&&solar[1]==calendar.get(Calendar.MONTH)+1&&solar[0]==calendar.get(Calendar.YEAR))) {
												tv_notest.setText("您今日未检测");
												img_notest.setVisibility(View.VISIBLE);
												
											}else{
												tv_notest.setText("没有检测记录，请记得每天测好孕率哦");
												img_notest.setVisibility(View.GONE);
											}
											weijiance_rl.setVisibility(View.VISIBLE);
											
											
										}
									});
									return;
								}

								/**
								 * 有数据状态
								 */
								isResult = true;
								JSONArray resultjsonObject = obj
										.getJSONArray("result");
								JSONObject ConditonObj = resultjsonObject
										.getJSONObject(0);
								// One record shows a single score; two or more show separate male
								// and female scores.
								if (resultjsonObject.length() == 1) {
									int sex = ConditonObj.getInt("sex");
									score = ConditonObj
											.getInt("monitorScore");
									int monitorBalance = ConditonObj
											.getInt("monitorBalance");
									int monitorFati = ConditonObj
											.getInt("monitorFati");
									int monitorPres = ConditonObj
											.getInt("monitorPres");
									int monitorSleep = ConditonObj
											.getInt("monitorSleep");
									int monitorANS = ConditonObj
											.getInt("monitorHealthidx");
									int monitorRate = ConditonObj
											.getInt("monitorRate");
									int monitorOxygen = ConditonObj
											.getInt("monitorOxygen");
									int monitorBreath = ConditonObj
											.getInt("monitorBreath");
									double monitorPI = ConditonObj
											.getDouble("monitorPI");
									int state_ovuLever = ConditonObj
											.getInt("monitorOvuLevel");

									// The sex value routes the record: 1 fills the male bean, 2
									// fills the female bean and persionDataModel, and any other
									// value stores nothing.
									if (sex == 1) {// 1、男 2、 女
										recordBeanMale
												.setMonitorOx(monitorOxygen);
										recordBeanMale
												.setMonitorRate(monitorRate);
										recordBeanMale
												.setMonitorBreath(monitorBreath);
										recordBeanMale.setMonitorPI(monitorPI);
										recordBeanMale.setMonitorScore(score);
										recordBeanMale
												.setMonitorBalance(monitorBalance);
										recordBeanMale
												.setMonitorHrv(monitorSleep);
										recordBeanMale
												.setMonitorPressure(monitorPres);
										recordBeanMale
												.setMonitorPhysical(monitorFati);
										recordBeanMale
												.setMonitorANS(monitorANS);
									} else if (sex == 2) {
										recordBean.setMonitorOx(monitorOxygen);
										recordBean
												.setMonitorRate(monitorRate);
										recordBean
												.setMonitorBreath(monitorBreath);
										recordBean.setMonitorPI(monitorPI);
										recordBean.setMonitorScore(score);
										recordBean
												.setMonitorBalance(monitorBalance);
										recordBean.setMonitorHrv(monitorSleep);
										recordBean
												.setMonitorPressure(monitorPres);
										recordBean
												.setMonitorPhysical(monitorFati);

										persionDataModel
												.setMonitorOxygen(monitorOxygen);
										persionDataModel
												.setMonitorRate(monitorRate);
										persionDataModel
												.setMonitorBreath(monitorBreath);
										persionDataModel.setMonitorPI(monitorPI);
										persionDataModel.setMonitorScore(score);
										persionDataModel
												.setMonitorBalance(monitorBalance);
										persionDataModel
												.setMonitorSleep(monitorSleep);
										persionDataModel
												.setMonitorPres(monitorPres);
										persionDataModel
												.setMonitorFati(monitorFati);

										persionDataModel
												.setMonitorOvuLever(state_ovuLever);
									}
									// A single record always uses the one-score layout, whatever
									// its sex.
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											onepercent_ll
													.setVisibility(View.VISIBLE);
											twopercent_ll
													.setVisibility(View.GONE);
											tv_percent.setText("" + score);
										}
									});
								} else {
									// Each record goes to its bean by sex and posts its own
									// Runnable, so with two records of the same sex the later
									// one's score is the one left on screen.
									for (int i = 0; i < resultjsonObject
											.length(); i++) {
										JSONObject jsonObject = resultjsonObject
												.getJSONObject(i);
										// Declared final so the Runnable below can capture it.
										final int monitorscore = jsonObject
												.getInt("monitorScore");
										int sex = jsonObject.getInt("sex");
										int monitorBalance = jsonObject
												.getInt("monitorBalance");
										int monitorFati = jsonObject
												.getInt("monitorFati");
										int monitorPres = jsonObject
												.getInt("monitorPres");
										int monitorSleep = jsonObject
												.getInt("monitorSleep");
										int monitorRate = jsonObject
												.getInt("monitorRate");
										int monitorOxygen = jsonObject
												.getInt("monitorOxygen");
										int monitorBreath = jsonObject
												.getInt("monitorBreath");
										double monitorPI = jsonObject
												.getDouble("monitorPI");
										int monitorANS = jsonObject
												.getInt("monitorHealthidx");
										ConditonObj.getInt("monitorOvuLevel");
										if (sex == 1) {// 1、男 2、 女
											recordBeanMale
													.setMonitorOx(monitorOxygen);
											recordBeanMale
													.setMonitorRate(monitorRate);
											recordBeanMale
													.setMonitorBreath(monitorBreath);
											recordBeanMale
													.setMonitorPI(monitorPI);
											recordBeanMale
													.setMonitorScore(monitorscore);
											recordBeanMale
													.setMonitorBalance(monitorBalance);
											recordBeanMale
													.setMonitorHrv(monitorSleep);
											recordBeanMale
													.setMonitorPressure(monitorPres);
											recordBeanMale
													.setMonitorPhysical(monitorFati);
											recordBeanMale
													.setMonitorANS(monitorANS);
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													twopercent_ll
															.setVisibility(View.VISIBLE);
													onepercent_ll
															.setVisibility(View.GONE);
													tv_malepercent
															.setText(""
																	+ monitorscore);
												}
											});
										} else if (sex == 2) {
											recordBean
													.setMonitorOx(monitorOxygen);
											recordBean
													.setMonitorRate(monitorRate);
											recordBean
													.setMonitorBreath(monitorBreath);
											recordBean.setMonitorPI(monitorPI);
											recordBean
													.setMonitorScore(monitorscore);
											recordBean
													.setMonitorBalance(monitorBalance);
											recordBean
													.setMonitorHrv(monitorSleep);
											recordBean
													.setMonitorPressure(monitorPres);
											recordBean
													.setMonitorPhysical(monitorFati);
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													twopercent_ll
															.setVisibility(View.VISIBLE);
													onepercent_ll
															.setVisibility(View.GONE);
													tv_femalepercent
															.setText(""
																	+ monitorscore);
												}
											});
										}
									}

								}
								// Switch, mood and symptom states always come from the first
								// record in the array, even when several are returned.
								ConditonObj.getString("createTime");
								final int statusA = ConditonObj.getInt("statusA");
								final int statusB = ConditonObj.getInt("statusB");
								final int statusC = ConditonObj.getInt("statusC");
								final int statusD = ConditonObj.getInt("statusD");
								final int statusE = ConditonObj.getInt("statusE");
								final int monitorScore = ConditonObj
										.getInt("monitorScore");
								final String statusF = ConditonObj.getString("statusF");
								Log.e("status", "statusA=="+statusA+"statusB=="+statusB+"statusF"+statusF);
								// Loading a record shows the calendar and test area and hides the
								// no-test panel.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										noplan_ll.setVisibility(View.GONE);
										calendar_ll.setVisibility(View.VISIBLE);
										test_ll.setVisibility(View.VISIBLE);
										weijiance_rl
												.setVisibility(View.GONE);
										tv_percent.setText("" + monitorScore);
										// Only a status of exactly 1 turns a switch on; 0 or any
										// other value turns it off.
										if (statusA==1) {
											switchaButton.setChecked(true);
										}else{
											switchaButton.setChecked(false);
										}
										if (statusB==1) {
											switchbButton.setChecked(true);
										}else{
											switchbButton.setChecked(false);
										}
										if (statusC==1) {
											switchcButton.setChecked(true);
										}else{
											switchcButton.setChecked(false);
										}
										if (statusD==1) {
											switchdButton.setChecked(true);
										}else{
											switchdButton.setChecked(false);
										}
										// Values 1 through 5 select the matching mood button and 0
										// clears the group; any other value leaves the group as it
										// was.
										if (statusE==1) {
											xinqing_rg.check(R.id.one_rb);
										}else if (statusE==2) {
											xinqing_rg.check(R.id.two_rb);
										}else if (statusE==3) {
											xinqing_rg.check(R.id.three_rb);
										}else if (statusE==4) {
											xinqing_rg.check(R.id.four_rb);
										}else if (statusE==5) {
											xinqing_rg.check(R.id.five_rb);
										}else if (statusE==0) {
											xinqing_rg.clearCheck();
										}
										// Matching is by substring, so order in statusF does not
										// matter: for "1001,1013" only the sleep and bleed boxes
										// end up ticked.
										if (statusF.indexOf("1001")!=-1) {
											cb_sleep.setChecked(true);
										}else{
											cb_sleep.setChecked(false);
										}
										if (statusF.indexOf("1002")!=-1) {
											cb_illness.setChecked(true);
										}else{
											cb_illness.setChecked(false);
										}
										if (statusF.indexOf("1003")!=-1) {
											cb_hot.setChecked(true);
										}else{
											cb_hot.setChecked(false);
										}
										if (statusF.indexOf("1004")!=-1) {
											cb_bodyache.setChecked(true);
										}else{
											cb_bodyache.setChecked(false);
										}
										if (statusF.indexOf("1005")!=-1) {
											cb_headache.setChecked(true);
										}else{
											cb_headache.setChecked(false);
										}
										if (statusF.indexOf("1006")!=-1) {
											cb_dizzness.setChecked(true);
										}else{
											cb_dizzness.setChecked(false);
										}
										if (statusF.indexOf("1007")!=-1) {
											cb_insomnia.setChecked(true);
										}else{
											cb_insomnia.setChecked(false);
										}
										if (statusF.indexOf("1008")!=-1) {
											cb_emesis.setChecked(true);
										}else{
											cb_emesis.setChecked(false);
										}
										if (statusF.indexOf("1009")!=-1) {
											cb_abdomen.setChecked(true);
										}else{
											cb_abdomen.setChecked(false);
										}
										if (statusF.indexOf("1010")!=-1) {
											cb_stomache.setChecked(true);
										}else{
											cb_stomache.setChecked(false);
										}
										if (statusF.indexOf("1011")!=-1) {
											cb_breastPain.setChecked(true);
										}else{
											cb_breastPain.setChecked(false);
										}
										if (statusF.indexOf("1012")!=-1) {
											cb_lumbago.setChecked(true);
										}else{
											cb_lumbago.setChecked(false);
										}
										if (statusF.indexOf("1013")!=-1) {
											cb_bleed.setChecked(true);
										}else{
											cb_bleed.setChecked(false);
										}
										// CheckBox and RadioGroup listeners run when these
										// programmatic changes alter state and set changeInfo to
										// true, so it is cleared last; otherwise merely loading a
										// day would count as an edit and be uploaded.
										changeInfo = false;
										Log.e("changeInfo5", ""+changeInfo);
									}
								});
							} catch (Exception e) {
								// Any failure while reading the response, including a missing key,
								// hides the test area and shows a server error toast.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										test_ll.setVisibility(View.GONE);
										ToastUtil.makeToast(getContext(),
												"服务器异常", Toast.LENGTH_SHORT);

									}
								});
								return;
							}
							break;
						case 2:
							try {
								obj = new JSONObject(result.toString());
								// status 500 is reported as a query error; any other status, or
								// one that cannot be read, also hides the test area with a
								// different toast.
								status = obj.getInt("status");
								final int finalStatus = status;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (finalStatus == 500) {
											ToastUtil.makeToast(getContext(),
													"数据查询异常",
													Toast.LENGTH_SHORT);
											test_ll.setVisibility(View.GONE);

										} else {
											ToastUtil.makeToast(getContext(),
													"网络异常，请检查网络后重试",
													Toast.LENGTH_SHORT);
											test_ll.setVisibility(View.GONE);
										}
									}
								});
							} catch (Exception e) {
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										test_ll.setVisibility(View.GONE);
										ToastUtil.makeToast(getContext(),
												"服务器异常", Toast.LENGTH_SHORT);
									}
								});
							}
							break;
						}

					}
				});
	}

	/**
	 * Always shows the calendar layout whatever plans holds, loads markers for the month of the
	 * calendar's selected date and recomputes the days left from plans.
	 */
	private void getPlans() {
		Log.e("plan", Preferences.getInstance().getPlan() + "  " + plans);
		noplan_ll.setVisibility(View.GONE);
		calendar_ll.setVisibility(View.VISIBLE);
		test_ll.setVisibility(View.VISIBLE);
		d = calendarView.getSingleDate();
		Log.e("day", "" + d.getSolar()[2]);
		title.setText(d.getSolar()[0] + "年" + d.getSolar()[1] + "月");
		getWeekData(d.getSolar()[0], d.getSolar()[1]);
		Log.e("getweekdate3", "");
		Date date = new Date();
		sdf.format(date);
		countPlandays(plans);
	}

	/**
	 * Builds a PlanDialog showing planWords; each button only shows a short toast.
	 */
	private void showDialog(String planWords) {
		PlanDialog.Builder builder = new PlanDialog.Builder(getContext());
		builder.setPlanWords(planWords)
				.setnegativeButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getContext(), "加油", Toast.LENGTH_SHORT)
								.show();
					}
				})
				.setPositiveButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getContext(), "恭喜", Toast.LENGTH_SHORT)
								.show();
					}
				}).create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The returned month count replaces the plan used for the days-left figure, then the month
		// markers reload and the no-test panel is shown.
		if (resultCode == Activity.RESULT_OK && requestCode == 17) {
			// A missing extra gives 0 months, so the target day becomes the plan creation day
			// itself.
			pregentjihu = data.getIntExtra("pregentjihua", 0);
			countPlandays(pregentjihu);
			d = calendarView.getSingleDate();
			title.setText(d.getSolar()[0] + "年" + d.getSolar()[1] + "月");
			getWeekData(d.getSolar()[0], d.getSolar()[1]);
			Log.e("getweekdate4", "");
			noplan_ll.setVisibility(View.GONE);
			calendar_ll.setVisibility(View.VISIBLE);
			weijiance_rl.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Target day = plan creation day plus pailuanjihua months (see completeDay); the result is
	 * whole days from now until that day's midnight.
	 */
	private void countPlandays(int pailuanjihua) {
		int countdays = 0;

		String completeday = completeDay(pailuanjihua);
		Date date = new Date();

		long completedate, nowdate;
		try {
			completedate = sdf.parse(completeday).getTime();
			nowdate = date.getTime();
			// Integer division truncates toward zero: a target at midnight 36 hours ahead gives 1,
			// and one 12 hours ahead gives 0. If parsing fails, countdays stays 0.
			countdays = (int) ((completedate - nowdate) / (24 * 60 * 60 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The value is stored before the broadcast so MyFragment reads the new count when it
		// handles REFRESH_PLANDAYS.
		Preferences.getInstance().setPlanDays(countdays);
		Log.e("planjihua", Preferences.getInstance().getPlanDays() + "");
		getActivity().sendBroadcast(
				new Intent(MyFragment.REFRESH_PLANDAYS));
	}

	/**
	 * Requests records from the first to the last day of the given month; month is 1-based, as
	 * shown in the title.
	 */
	private void getWeekData(int year, int month) {

		JSONObject obj = new JSONObject();
		try {

			Calendar ca = Calendar.getInstance();
			// Calendar months are zero based, hence month - 1; setting day 1 first keeps
			// getActualMaximum on the intended month.
			ca.set(year, month - 1, 1);// 设置时间为月份的第一天
			// For month 4 this gives day 30, for month 12 day 31.
			ca.set(Calendar.DATE, ca.getActualMaximum(Calendar.DATE));
			String last = sdf.format(ca.getTime());
			Log.e("ca==", "" + last);
			// beginTime is built by hand and is not zero padded (month 4 gives year-4-01), while
			// endTime comes from sdf and is padded.
			obj.put("beginTime", year + "-" + month + "-" + "01");
			obj.put("endTime", last);
			obj.put("userId", Preferences.getInstance().getUserId());
		} catch (Exception e) {
		}
		HttpUtil.postRequest(activity, obj, "getWeekData.do",
				new OnResponseUIListener() {

					@Override
					public void onResponse(int code, Object result) {
						Log.e("getweekdata", "code" + code + "result"
								+ result.toString());
						JSONObject obj;
						switch (code) {
						// Only code 1 is handled; on any other code the calendar markers are left
						// as they were.
						case 1:
							try {
								obj = new JSONObject(result.toString());
								JSONObject ObjResult = obj
										.getJSONObject("result");
								JSONArray femaleArr = ObjResult
										.getJSONArray("female");
								JSONArray maleArr = ObjResult
										.getJSONArray("male");
								final Map<String, String> map = new HashMap<String, String>();
								final Map<String, String> testMap = new HashMap<String, String>();

								// Female entries feed two maps keyed by the dotted day: statusA
								// equal to 1 marks the day in map, and hasResult marks it in
								// testMap.
								for (int i = 0; i < femaleArr.length(); i++) {
									JSONObject obj2 = femaleArr
											.getJSONObject(i);
									final String hengTime = obj2
											.getString("createTime");
									int statusA = obj2.getInt("statusA");
									boolean hasResult = obj2
											.getBoolean("hasResult");
									Log.e("hengTime", "==" + hasResult);
									if (statusA == 1) {
										int[] strhengToArray = CalendarUtil
												.strhengToArray(hengTime);
										String key = strhengToArray[0] + "."
												+ strhengToArray[1] + "."
												+ strhengToArray[2];
										Log.e("strhengToArray", "=="
												+ strhengToArray[0] + "."
												+ strhengToArray[1] + "."
												+ strhengToArray[2]);
										map.put(key, "1");
									}
									if (hasResult) {
										int[] strhengToArray = CalendarUtil
												.strhengToArray(hengTime);
										String key = strhengToArray[0] + "."
												+ strhengToArray[1] + "."
												+ strhengToArray[2];
										testMap.put(key, "1");
									}

								}
								// Male entries only add test markers, so a day appears in testMap
								// if either partner has a result.
								for (int i = 0; i < maleArr.length(); i++) {
									JSONObject obj2 = maleArr.getJSONObject(i);
									String hengTime = obj2
											.getString("createTime");
									boolean hasResult = obj2
											.getBoolean("hasResult");
									if (hasResult) {
										int[] strhengToArray = CalendarUtil
												.strhengToArray(hengTime);
										String key = strhengToArray[0] + "."
												+ strhengToArray[1] + "."
												+ strhengToArray[2];
										testMap.put(key, "1");
									}
								}
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Both maps are handed to the calendar together on the
										// main thread.
										calendarView.setTongfangMap(map,
												testMap);
									}
								});

								Log.e("female", "" + femaleArr.length());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;

						}

					}
				});

	}

	/**
	 * Every symptom box shares this listener; the box id selects its slot in symptom and the code
	 * stored there.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// 每个症状对应一个编码，选中时存入symptom数组对应位置
			Log.e("changeInfo", changeInfo+"");
			// Slot index and code advance together, index 0 holding 1001 up to index 12 holding
			// 1013, matching the statusF checks in getTodayCondition.
			switch (buttonView.getId()) {
			case R.id.cb_sleep:
				changeInfo = true;
				if (isChecked) {
					symptom[0] = "1001";
				} else {
					symptom[0] = "";
				}
				break;
			case R.id.cb_illness:
				changeInfo = true;
				if (isChecked) {
					symptom[1] = "1002";
				} else {
					symptom[1] = "";
				}
				break;
			case R.id.cb_hot:
				changeInfo = true;
				if (isChecked) {
					symptom[2] = "1003";
				} else {
					symptom[2] = "";
				}
				break;
			case R.id.cb_bodyache:
				changeInfo = true;
				if (isChecked) {
					symptom[3] = "1004";
				} else {
					symptom[3] = "";
				}
				break;
			case R.id.cb_headache:
				changeInfo = true;
				if (isChecked) {
					symptom[4] = "1005";
				} else {
					symptom[4] = "";
				}
				break;
			case R.id.cb_dizziness:
				changeInfo = true;
				if (isChecked) {
					symptom[5] = "1006";
				} else {
					symptom[5] = "";
				}
				break;
			case R.id.cb_insomnia:
				changeInfo = true;
				if (isChecked) {
					symptom[6] = "1007";
				} else {
					symptom[6] = "";
				}
				break;
			case R.id.cb_emesis:
				changeInfo = true;
				if (isChecked) {
					symptom[7] = "1008";
				} else {
					symptom[7] = "";
				}
				break;
			case R.id.cb_abdomen:
				changeInfo = true;
				if (isChecked) {
					symptom[8] = "1009";
				} else {
					symptom[8] = "";
				}
				break;
			case R.id.cb_stomachache:
				changeInfo = true;
				if (isChecked) {
					symptom[9] = "1010";
				} else {
					symptom[9] = "";
				}
				break;
			case R.id.cb_breastPain:
				changeInfo = true;
				if (isChecked) {
					symptom[10] = "1011";
				} else {
					symptom[10] = "";
				}
				break;

			case R.id.cb_lumbago:
				changeInfo = true;
				if (isChecked) {
					symptom[11] = "1012";
				} else {
					symptom[11] = "";
				}
				break;
			case R.id.cb_bleed:
				changeInfo = true;
				if (isChecked) {
					symptom[12] = "1013";
				} else {
					symptom[12] = "";
				}
				break;

			}
		}
	};

	/**
	 * Maps six monitor readings to 0–10 points each and sums them. The lowest possible total is 8,
	 * because breath scores at least 4 and balance and mental at least 2, and the highest is 60.
	 */
	private int getBodyScore(PersionDataModel data) {
		int oxygen = data.getMonitorOxygen();
		int rate = data.getMonitorRate();
		int breath = data.getMonitorBreath();
		int physical = (int) data.getMonitorFati();
		int balance = (int) data.getMonitorBalance();
		int mental = (int) data.getMonitorPres();

		int oxygen_for_pailuanScore;
		// Oxygen between 95 and 97 earns the most points; above 97 or 90–94 earns 8.
		if (oxygen > 97) {
			oxygen_for_pailuanScore = 8;
		} else if (oxygen >= 95) {
			oxygen_for_pailuanScore = 10;
		} else if (oxygen >= 90) {
			oxygen_for_pailuanScore = 8;
		} else if (oxygen >= 80) {
			oxygen_for_pailuanScore = 5;
		} else {
			oxygen_for_pailuanScore = 0;
		}
		int rate_for_pailuanScore;
		// A rate of 55–69 scores 10, and the score falls off on both sides of that band.
		if (rate > 140) {
			rate_for_pailuanScore = 0;
		} else if (rate >= 120) {
			rate_for_pailuanScore = 4;
		} else if (rate >= 100) {
			rate_for_pailuanScore = 6;
		} else if (rate >= 70) {
			rate_for_pailuanScore = 8;
		} else if (rate >= 55) {
			rate_for_pailuanScore = 10;
		} else if (rate >= 40) {
			rate_for_pailuanScore = 6;
		} else {
			rate_for_pailuanScore = 0;
		}
		int breath_for_pailuanScore;
		// Breath of 16–20 scores 10; zero or negative values score 4, the same as above 20.
		if (breath > 20) {
			breath_for_pailuanScore = 4;
		} else if (breath >= 16) {
			breath_for_pailuanScore = 10;
		} else if (breath >= 12) {
			breath_for_pailuanScore = 7;
		} else if (breath > 0) {
			breath_for_pailuanScore = 4;
		} else {
			breath_for_pailuanScore = 4;
		}

		int physical_for_pailuanScore;
		// Lower physical values score higher, but 0 or below scores 0.
		if (physical >= 61) {
			physical_for_pailuanScore = 3;
		} else if (physical >= 41) {
			physical_for_pailuanScore = 6;
		} else if (physical > 0) {
			physical_for_pailuanScore = 10;
		} else {
			physical_for_pailuanScore = 0;
		}
		int balance_for_pailuanScore;
		// Lower balance values score higher; 0 or below falls back to 2.
		if (balance >= 75) {
			balance_for_pailuanScore = 2;
		} else if (balance >= 50) {
			balance_for_pailuanScore = 5;
		} else if (balance > 0) {
			balance_for_pailuanScore = 10;
		} else {
			balance_for_pailuanScore = 2;
		}
		int mental_for_pailuanScore;
		// Lower mental values score higher; 0 or below falls back to 2.
		if (mental >= 70) {
			mental_for_pailuanScore = 4;
		} else if (mental >= 40) {
			mental_for_pailuanScore = 6;
		} else if (mental > 0) {
			mental_for_pailuanScore = 10;
		} else {
			mental_for_pailuanScore = 2;
		}
		// Example: oxygen 96, rate 80, breath 18, physical 50, balance 60, mental 30 give 10 + 8 +
		// 10 + 6 + 5 + 10 = 49.
		bodyScore = oxygen_for_pailuanScore + rate_for_pailuanScore
				+ breath_for_pailuanScore + physical_for_pailuanScore
				+ balance_for_pailuanScore + mental_for_pailuanScore;
		Log.e("bodyScore", bodyScore + "");
		return bodyScore;
	}

	/**
	 * Sends the current switch, mood and symptom state for the day in clickCreatTime. It is called
	 * before a new calendar day is chosen and when the fragment is hidden.
	 */
	public void uploadLastInfo() {
		// Nothing is sent for days with no fetched record, or when nothing was touched since the
		// day loaded.
		if (isResult&&changeInfo) {
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("userId", Preferences.getInstance().getUserId());
				// Parsing and re-formatting zero pads the unpadded dash key built from the
				// calendar.
				Date clickDateString = sdf.parse(clickCreatTime);
				String createTime = sdf.format(clickDateString);
				Log.e("", "format=" + createTime);
				obj.put("createTime", createTime);
				// Switches that are off are left out of the request rather than sent as 0, and
				// statusF is omitted when no symptom is ticked. statusE is always sent, and it is
				// 0 when the day has no mood chosen.
				if (switchaButton.isChecked()) {
					obj.put("statusA", 1);
					Log.e("", "GET_DATA_SUCCESSstatusA");
				}
				if (switchbButton.isChecked()) {
					obj.put("statusB", 1);
				}
				if (switchcButton.isChecked()) {
					obj.put("statusC", 1);
				}
				if (switchdButton.isChecked()) {
					obj.put("statusD", 1);
				}
				// Non-empty slots are joined in slot order with a trailing comma: sleep and bleed
				// ticked give "1001,1013,".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < symptom.length; i++) {
					if (symptom[i] != null && !symptom[i].equals("")) {
						sb.append(symptom[i] + ",");
						Log.e("", "uploadsb1==" + symptom[i]);
					}
				}
				// The trailing comma is cut off; with nothing ticked sb is empty and statusF is
				// not added.
				if (sb.length() > 0) {
					String uploadSb = sb.substring(0, sb.length() - 1);
					Log.e("", "uploadsb2==" + uploadSb);
					obj.put("statusF", uploadSb);
				}
				obj.put("statusE", xinqingKey);
			} catch (Exception e) {
			}
			// Any exception while building obj is swallowed, so the request still goes out with
			// the fields added before it.
			HttpUtil.postRequest(activity, obj, "addCondition.do",
					new OnResponseUIListener() {

						@Override
						public void onResponse(int code, Object result) {
							// The reply is only logged; the fragment state does not change
							// whatever the result.
							switch (code) {
							case 1:
								Log.e("", "GET_DATA_SUCCESS");
								break;

							default:
								break;
							}

						}
					});
		}
	}

	/**
	 * Adds pailuanjihua months to the stored plan creation day and returns it as yyyy-MM-dd.
	 */
	private String completeDay(int pailuanjihua) {
		// Returned unchanged when the stored creation time cannot be parsed.
		String completeday = "2018-01-01";
		String plancreatetime = Preferences.getInstance().getPlanCreateTime();
		Log.e("painuandate==", "painuandate++" + plancreatetime.toString());
		Date plancreateDate;
		try {
			plancreateDate = sdf.parse(plancreatetime);
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(plancreateDate);
			// Calendar.add keeps the day of month where it can and otherwise clamps it: a plan
			// made on the 31st plus one month lands on the last day of a 30-day month.
			calendar.add(Calendar.MONTH, pailuanjihua);
			plancreateDate = calendar.getTime();
			completeday = sdf.format(plancreateDate);
			Log.e("painuandate==", "painuandate" + completeday.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return completeday;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding the fragment saves pending edits for the shown day, just as tapping another day
		// does.
		if (hidden) {
			uploadLastInfo();
			Log.e("fragment_record", "hide");
		} else {
			int plan = Preferences.getInstance().getPlan();
			Log.e("fragment_record", "unhide"+plan);
		}
	}
    

}
