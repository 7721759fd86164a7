/*
 * Drives a pregnancy-planning calendar page. It marks predicted ovulation, intercourse and test
 * days on a CalendarView, loads the chosen day's monitoring scores and status flags from the
 * server, and lets the user edit four switches, a mood radio group and thirteen symptom boxes.
 * initView registers the broadcast receiver, wires every listener and loads today. Picking another
 * day first sends the previous day's edits through uploadLastInfo, then loads the new day with
 * getTodayCondition. Shared fields carry the selected day (clickKey for calendar maps,
 * clickCreatTime for uploads), the edit flag changeInfo, the isResult flag and the symptom codes,
 * and onDestroy unregisters the receiver that initView registered.
 */
package com.mimeren.readypregnant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mimeren.readypregnant.activity.DetailActivity;
import com.mimeren.readypregnant.activity.PregentJihuaActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.DateBean;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.listener.OnPagerChangeListener;
import com.mimeren.readypregnant.listener.OnResponseUIListener;
import com.mimeren.readypregnant.listener.OnSingleChooseListener;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版记录页面
 */
@Deprecated
public class OldRecordFragment extends BaseFragment {
	/**
	 * Action strings matched in mReceiver: the first reloads the current month and today's record,
	 * the second recomputes the ovulation marks, the third re-reads the stored plan value.
	 */
	public static final String REFRESH_DATA = "com.mimeren.readypregnant.refreshdata";
	public static final String REFRESH_PAILUAN = "com.mimeren.readypregnant.refreshpailuan";
	public static final String REFRESH_PLAN = "com.mimeren.readypregnant.refreshplan";

	private TextView title;
	/**
	 * Set to true by every edit control's listener and cleared after a day is loaded or chosen;
	 * uploadLastInfo sends nothing while it is false.
	 */
	private boolean changeInfo;
	private TextView getdetail_tv;
	private TextView tv_notest;
	private ImageView img_notest;
	private TextView dateTime_tv;
	private TextView tv_femalepercent;
	private TextView tv_malepercent;
	private RelativeLayout weijiance_rl;
	private LinearLayout calendar_ll;
	private LinearLayout test_ll;
	private CalendarView calendarView;
	private SwitchButton switchaButton;
	private SwitchButton switchbButton;
	private SwitchButton switchcButton;
	private SwitchButton switchdButton;
	/**
	 * Mood value from xinqing_rg, 0 when nothing is checked, sent as statusE by uploadLastInfo.
	 */
	private int xinqingKey;
	private DateBean d;
	/**
	 * True when the last getTodayCondition response held at least one record; uploadLastInfo only
	 * uploads edits for such a day.
	 */
	private boolean isResult;
	/**
	 * Selected day as unpadded "year.month.day", the key form used by the calendar's intercourse
	 * and test maps and rebuilt the same way in getWeekData.
	 */
	private String clickKey;
	/**
	 * Selected day as unpadded "year-month-day"; uploadLastInfo reparses it into the zero-padded
	 * sdf form before sending.
	 */
	private String clickCreatTime;
	/**
	 * Female and male readings of the loaded day, replaced at the start of every getTodayCondition
	 * call and handed to DetailActivity as extras.
	 */
	private RecordBean recordBean;
	private RecordBean recordBeanMale;
	/**
	 * Plan value read once when the fragment is built and again on a REFRESH_PLAN broadcast;
	 * getPlans treats 0 as no plan and 1 to 6 as a number of months.
	 */
	private int plans = Preferences.getInstance().getPlan();
	/**
	 * Registered in initView for the three actions above. Each branch reads its inputs from
	 * Preferences at the time the broadcast arrives.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent data) {
			String action = data.getAction();
			if (action.equals(REFRESH_DATA)) {
				// 刷新一次周数据
				int year = Calendar.getInstance().get(Calendar.YEAR);
				int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				getWeekData(year, month);
				Log.e("", "getweekdate1");
				Date date = new Date();
				String todayString = sdf.format(date);

				getTodayCondition(todayString);
				test_ll.setVisibility(View.VISIBLE);
			} else if (action.equals(REFRESH_PAILUAN)) {
				// 刷新排卵日
				int avgCycle = Preferences.getInstance().getAvgCycle();
				String mensesKey = Preferences.getInstance()
						.getLastMensesDay();
				int intArray[] = CalendarUtil.strhengToArray(mensesKey);
				String lastMensesKey = intArray[0] + "." + intArray[1] + "."
						+ intArray[2];
				calendarView.setPaiNuanDate(lastMensesKey, avgCycle)
						.refreshTongfangMap();
			} else if (action.equals(REFRESH_PLAN)) {
				// Only the field changes here; the layout is switched between plan and no-plan
				// views by getPlans or onActivityResult, not by this broadcast.
				plans = Preferences.getInstance().getPlan();
				Log.e("", "broadPlan+"+plans);
			}
		}
	};
	private LinearLayout noplan_ll; // 没有备孕计划的提示
	private LinearLayout onepercent_ll;
	private LinearLayout twopercent_ll;
	private Button btn_next;// 下一步
	private int pregentjihu;
	/**
	 * Padded date of the last getTodayCondition request; a failed parse leaves the previous value
	 * in place, so the request reuses it.
	 */
	private String format;// 时间
	/**
	 * Shared "yyyy-MM-dd" formatter for requests, plan dates and date comparisons. Its default
	 * lenient parsing accepts unpadded text, so a key such as "Y-3-5" is formatted back as
	 * "Y-03-05".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Captured when the fragment is built, so the no-record branch of getTodayCondition compares
	 * against the day of month at that moment.
	 */
	private Calendar calendar = Calendar.getInstance(Locale.CHINA);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call at the start of initView.
		getActivity().unregisterReceiver(mReceiver);
		Log.e("", "Ondestory");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("", "onPause");
	}

	private TextView tv_percent;
	private CheckBox cb_sleep;
	private CheckBox cb_illness;
	private CheckBox cb_hot;
	private CheckBox cb_bodyache;
	private CheckBox cb_headache;
	private CheckBox cb_dizzness;
	private CheckBox cb_insomnia;
	private CheckBox cb_emesis;
	private CheckBox cb_abdomen;
	private CheckBox cb_stomache;
	private CheckBox cb_breastPain;
	private CheckBox cb_lumbago;
	private CheckBox cb_bleed;
	/**
	 * One slot per symptom box, indexed as in mCheckListner; a slot holds that box's code when
	 * checked and is empty or null otherwise, and uploadLastInfo joins only the filled slots.
	 */
	private String[] symptom = new String[13];
	private RadioGroup xinqing_rg;

	/**
	 * Registers the receiver, finds every view, seeds the selected day with today, sets up the
	 * calendar and plan state, then attaches the listeners that record edits and react to day and
	 * month changes.
	 */
	@Override
	public View initView() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH_DATA);
		intentFilter.addAction(REFRESH_PAILUAN);
		intentFilter.addAction(REFRESH_PLAN);
		getActivity().registerReceiver(mReceiver, intentFilter);

		View view = View.inflate(activity, R.layout.fragment_record, null);
		noplan_ll = (LinearLayout) view.findViewById(R.id.noPlan_ll);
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

		// 症状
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

		// Today's date seeds the heading, both selected-day keys and the first load, so an upload
		// before any day is picked targets today.
		Date date = new Date();
		String todayString = sdf.format(date);
		int[] strhengToArray = CalendarUtil.strhengToArray(todayString);
		dateTime_tv.setText(strhengToArray[0] + "年" + strhengToArray[1] + "月"
				+ strhengToArray[2] + "日");

		// Splitting today into numbers and rejoining them gives, for a split of [Y, 3, 5],
		// clickKey "Y.3.5" and clickCreatTime "Y-3-5"; neither is zero-padded.
		clickKey = strhengToArray[0] + "." + strhengToArray[1] + "."
				+ strhengToArray[2];
		clickCreatTime = strhengToArray[0] + "-" + strhengToArray[1] + "-"
				+ strhengToArray[2];
		int avgCycle = Preferences.getInstance().getAvgCycle();
		Log.e("", "avgCycle=" + avgCycle);
		String mensesKey = Preferences.getInstance().getLastMensesDay();
		// The stored last period date is split into numbers and rejoined with dots to match the
		// calendar's key form before the prediction is set.
		int intArray[] = CalendarUtil.strhengToArray(mensesKey);
		Log.e("", "mensesKey==" + mensesKey);
		String lastMensesKey = intArray[0] + "." + intArray[1] + "."
				+ intArray[2];
		getTodayCondition(todayString);

		// getPlans, called next, reads calendarView.getSingleDate() to choose the month to load,
		// so the calendar is set up first.
		calendarView.setPaiNuanDate(lastMensesKey, avgCycle).setInitDate()
				.setSingleDate().init();
		getPlans();

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, PregentJihuaActivity.class);
				// Request code 0x11 is the value onActivityResult checks before accepting the
				// chosen plan.
				startActivityForResult(intent, 0x11);
			}
		});

		getdetail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, DetailActivity.class);
				// Both beans come from the last getTodayCondition response; for a day without
				// records they are the freshly created beans from that call.
				intent.putExtra("detailbean", recordBean);
				intent.putExtra("detailbeanmale", recordBeanMale);
				Log.e("", "beansMale+recordfragmetn+"
						+ recordBeanMale.toString() + "+ans"
						+ recordBeanMale.getMonitorANS() + "balance"
						+ recordBeanMale.getMonitorBalance() + "hrv"
						+ recordBeanMale.getMonitorHrv() + "phy"
						+ recordBeanMale.getMonitorPhysical());

				startActivity(intent);
			}
		});

		xinqing_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int checkedId) {
						// Any mood change counts as an edit of the selected day, including the
						// clearCheck done while restoring a day.
						changeInfo = true;
						Log.e("", "changeInfo7" + changeInfo);
						// The buttons map to moods 1 to 5, which are sent as statusE. clearCheck
						// reports id -1, which falls to default: no mood, sent as 0.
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

						default:
							xinqingKey = 0;
							break;
						}
					}
				});

		switchbButton = (SwitchButton) view.findViewById(R.id.switchb_button);
		switchcButton = (SwitchButton) view.findViewById(R.id.switchc_button);
		switchdButton = (SwitchButton) view.findViewById(R.id.switchd_button);
		// Switches d, c and b only mark the selected day as edited; their checked states are read
		// later by uploadLastInfo.
		switchdButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {

				changeInfo = true;
				Log.e("", "changeInfo1" + changeInfo);
			}
		});
		switchcButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {

				changeInfo = true;
				Log.e("", "changeInfo2" + changeInfo);
			}
		});
		switchbButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {

				changeInfo = true;
				Log.e("", "changeInfo3" + changeInfo);
			}
		});
		switchaButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {

				changeInfo = true;
				Log.e("", "changeInfo4" + changeInfo);
				// Switch a also updates the calendar at once: checking adds the selected day to
				// the intercourse map with value "1", unchecking removes that day's mark.
				if (isChecked) {
					Log.e("", "isChecked");
					HashMap<String, String> tongFangMap = new HashMap<String, String>();
					tongFangMap.put(clickKey, "1");
					calendarView.setTongfangMap(tongFangMap, null);
				} else {
					calendarView.removeTongFang(clickKey);
				}
			}
		});

		// Paging the calendar retitles it with the new year and month and loads that month's marks
		// through getWeekData.
		calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
			@Override
			public void onPagerChanged(int[] date) {

				title.setText(date[0] + "年" + date[1] + "月");
				getWeekData(date[0], date[1]);
				Log.e("", "getweekdate2");
			}
		});
		calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
			@Override
			public void onSingleChoose(View view, DateBean date) {
				// uploadLastInfo runs first, while clickCreatTime and the controls still describe
				// the previous day; changeInfo is cleared before the new day's keys are set so the
				// new day starts unedited.
				uploadLastInfo();
				changeInfo = false;
				Log.e("", "changeInfo6" + changeInfo);
				title.setText(date.getSolar()[0] + "年" + date.getSolar()[1]
						+ "月" + date.getSolar()[2] + "日");
				// datekey uses dashes for getTodayCondition, while clickKey uses dots for the
				// calendar maps and clickCreatTime keeps dashes for the next upload.
				String datekey = date.getSolar()[0] + "-" + date.getSolar()[1]
						+ "-" + date.getSolar()[2];
				clickKey = date.getSolar()[0] + "." + date.getSolar()[1] + "."
						+ date.getSolar()[2];
				clickCreatTime = date.getSolar()[0] + "-" + date.getSolar()[1]
						+ "-" + date.getSolar()[2];

				Log.e("", "clickKey==" + clickKey);
				dateTime_tv.setText(date.getSolar()[0] + "年" + date.getSolar()[1]
						+ "月" + date.getSolar()[2] + "日");
				getTodayCondition(datekey);
			}
		});

		return view;
	}

	/**
	 * Posts userId and the padded date to getUserDataBySex.do. A response with records fills the
	 * beans, the score views and every edit control; an empty array hides the detail block and
	 * shows a no-test hint; code 2 shows a network error toast.
	 */
	private void getTodayCondition(String datekey) {
		// Fresh beans make this load start from empty values instead of the previous day's values.
		recordBeanMale = new RecordBean();
		recordBean = new RecordBean();
		// Read at request time and used by the no-record branch to decide whether the hint is
		// shown at all.
		int plan = Preferences.getInstance().getPlan();
		JSONObject obj = new JSONObject();
		try {
			// Normalises the key: "Y-3-5" parses and formats to "Y-03-05", the form sent as
			// createTime.
			Date parse = sdf.parse( datekey);
			format = sdf.format(parse);
			Log.e("", "datestring==" + format);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		try {
			obj.put("userId", Preferences.getInstance().getUserId());
			obj.put("createTime", format);
		} catch (JSONException e1) {
		}
		HttpUtil.postRequest(activity, obj, "getUserDataBySex.do",
				new OnResponseUIListener() {
					// Holds the single-person score so the Runnable below can read it after this
					// branch ends.
					private int score;

					@Override
					public void onResponse(int code, Object result) {
						Log.e("", "getconditioncode==" + code + "result="
								+ result);
						// Code 1 carries the JSON body, code 2 is handled as a network failure,
						// and any other code is ignored.
						switch (code) {
						case 1: {

							try {
								JSONObject obj = new JSONObject(result
										.toString());
								JSONArray jsonArray = obj.getJSONArray("result");
								Log.e("", "resultjson==" + jsonArray.toString());
								// An empty result array means the day has no record; that case is
								// handled in the else branch below.
								if (jsonArray.length() > 0) {
									isResult = true;
									JSONArray resultjsonObject = obj
											.getJSONArray("result");
									JSONObject ConditonObj = resultjsonObject
											.getJSONObject(0);
									// A single element is a one-person record: its sex picks which
									// bean is filled and the one-score layout shows its score.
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
										int monitorAns = ConditonObj
												.getInt("monitorHealthidx");
										int monitorRate = ConditonObj
												.getInt("monitorRate");
										int monitorOxygen = ConditonObj
												.getInt("monitorOxygen");
										int monitorBreath = ConditonObj
												.getInt("monitorBreath");
										double monitorPI = ConditonObj
												.getDouble("monitorPI");
										// Both branches copy the same readings, except that
										// monitorHealthidx is stored as ANS only on the male bean;
										// monitorSleep goes through setMonitorHrv and monitorFati
										// through setMonitorPhysical.
										if (sex == 1) {
											recordBeanMale
													.setMonitorOx(monitorOxygen);
											recordBeanMale
													.setMonitorRate(monitorRate);
											recordBeanMale
													.setMonitorBreath(monitorBreath);
											recordBeanMale
													.setMonitorPI(monitorPI);
											recordBeanMale.setMonitorScore(score);
											recordBeanMale
													.setMonitorBalance(monitorBalance);
											recordBeanMale.setMonitorHrv(monitorSleep);
											recordBeanMale
													.setMonitorPressure(monitorPres);
											recordBeanMale
													.setMonitorPhysical(monitorFati);
											recordBeanMale.setMonitorANS(monitorAns);
										} else if (sex == 2) {
											recordBean
													.setMonitorOx(monitorOxygen);
											recordBean.setMonitorRate(monitorRate);
											recordBean.setMonitorBreath(monitorBreath);
											recordBean.setMonitorPI(monitorPI);
											recordBean.setMonitorScore(score);
											recordBean
													.setMonitorBalance(monitorBalance);
											recordBean.setMonitorHrv(monitorSleep);
											recordBean
													.setMonitorPressure(monitorPres);
											recordBean
													.setMonitorPhysical(monitorFati);
										}

										// runOnUiThread runs the view changes on the main thread
										// whichever thread delivers the response.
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
									} else { // 双人备孕
										// Each element fills the bean matching its sex and writes
										// its score into the male or female view, switching to the
										// two-score layout; an element whose sex is neither 1 nor
										// 2 is skipped.
										for (int i = 0; i < resultjsonObject
												.length(); i++) {
											JSONObject jsonObject = resultjsonObject
													.getJSONObject(i);
											// Final so the Runnables below can read this element's
											// score.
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
											int monitorAns = jsonObject
													.getInt("monitorHealthidx");
											// 1 male, 2 female
											if (sex == 1) {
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
														.setMonitorANS(monitorAns);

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
												recordBean
														.setMonitorPI(monitorPI);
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

									// Switches, mood and symptoms are restored from the first
									// element only, whatever its sex. getString throws when
									// createTime is missing, and the catch below then drops the
									// whole restore.
									ConditonObj.getString("createTime");
									final int statusA = ConditonObj
											.getInt("statusA");
									final int statusB = ConditonObj
											.getInt("statusB");
									final int statusC = ConditonObj
											.getInt("statusC");
									final int statusD = ConditonObj
											.getInt("statusD");
									final int statusE = ConditonObj
											.getInt("statusE");
									final int monitorScore = ConditonObj
											.getInt("monitorScore");
									final String statusF = ConditonObj
											.getString("statusF");

									Log.e("", "statusA==" + statusA
											+ "statusB==" + statusB
											+ "statusF" + statusF);
									// All restored states are applied together on the main thread,
									// after the score views were updated.
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {

											test_ll.setVisibility(View.VISIBLE);
											weijiance_rl.setVisibility(View.GONE);
											// Shows the first element's score in the single-score
											// view, even when the two-score layout is visible.
											tv_percent.setText(monitorScore
													+ "");

											// Setting a control can fire its listener, which marks
											// the day edited and, for symptom boxes, updates
											// symptom; changeInfo is reset at the end of this
											// Runnable for that reason.
											if (statusA == 1) {
												switchaButton
														.setChecked(true);
											} else {
												switchaButton
														.setChecked(false);
											}
											if (statusB == 1) {
												switchbButton
														.setChecked(true);
											} else {
												switchbButton
														.setChecked(false);
											}

											if (statusC == 1) {
												switchcButton
														.setChecked(true);
											} else {
												switchcButton
														.setChecked(false);
											}

											if (statusD == 1) {
												switchdButton
														.setChecked(true);
											} else {
												switchdButton
														.setChecked(false);
											}

											// The reverse of the radio listener's mapping; a
											// statusE outside 0 to 5 leaves the group as it was.
											if (statusE == 1) {
												xinqing_rg
														.check(R.id.one_rb);
											} else if (statusE == 2) {
												xinqing_rg
														.check(R.id.two_rb);
											} else if (statusE == 3) {
												xinqing_rg
														.check(R.id.three_rb);
											} else if (statusE == 4) {
												xinqing_rg
														.check(R.id.four_rb);
											} else if (statusE == 5) {
												xinqing_rg
														.check(R.id.five_rb);
											} else if (statusE == 0) {
												xinqing_rg.clearCheck();
											}

											// A box is checked when its code appears anywhere in
											// statusF: for "1001,1013" only cb_sleep and cb_bleed
											// end up checked, and all others are cleared.
											if (statusF.indexOf("1001") != -1) {
												cb_sleep.setChecked(true);
											} else {
												cb_sleep.setChecked(false);
											}
											if (statusF.indexOf("1002") != -1) {
												cb_illness.setChecked(true);
											} else {
												cb_illness.setChecked(false);
											}
											if (statusF.indexOf("1003") != -1) {
												cb_hot.setChecked(true);
											} else {
												cb_hot.setChecked(false);
											}

											if (statusF.indexOf("1004") != -1) {
												cb_bodyache.setChecked(true);
											} else {
												cb_bodyache.setChecked(false);
											}
											if (statusF.indexOf("1005") != -1) {
												cb_headache.setChecked(true);
											} else {
												cb_headache.setChecked(false);
											}
											if (statusF.indexOf("1006") != -1) {
												cb_dizzness.setChecked(true);
											} else {
												cb_dizzness.setChecked(false);
											}
											if (statusF.indexOf("1007") != -1) {
												cb_insomnia.setChecked(true);
											} else {
												cb_insomnia.setChecked(false);
											}
											if (statusF.indexOf("1008") != -1) {
												cb_emesis.setChecked(true);
											} else {
												cb_emesis.setChecked(false);
											}
											if (statusF.indexOf("1009") != -1) {
												cb_abdomen.setChecked(true);
											} else {
												cb_abdomen.setChecked(false);
											}
											if (statusF.indexOf("1010") != -1) {
												cb_stomache.setChecked(true);
											} else {
												cb_stomache.setChecked(false);
											}

											if (statusF.indexOf("1011") != -1) {
												cb_breastPain.setChecked(true);
											} else {
												cb_breastPain.setChecked(false);
											}

											if (statusF.indexOf("1012") != -1) {
												cb_lumbago.setChecked(true);
											} else {
												cb_lumbago.setChecked(false);
											}

											if (statusF.indexOf("1013") != -1) {
												cb_bleed.setChecked(true);
											} else {
												cb_bleed.setChecked(false);
											}

											// Restoring counts as loading, not editing, so the
											// flag set by the listeners above is undone.
											changeInfo = false;
											Log.e("", "changeInfo5"
													+ changeInfo);
										}
									});
									// statusE = 情绪。

									// statusF = 症状。

								} else {
									// No record for this day: uploads stay off until a day with a
									// record is loaded.
									isResult = false;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											test_ll.setVisibility(View.GONE);
											// Only the day of month is compared, the selected
											// day's solar[2] against today's day taken from
											// calendar, so the same day number in another month
											// also shows the today text; a day value of 0 gets the
											// same text.
											DateBean dateBean = calendarView
													.getSingleDate();
											int[] solar = dateBean.getSolar();
											Log.e("", "solarday" + solar[2]);
											int today = calendar
													.get(Calendar.DAY_OF_MONTH);
											Log.e("", "solar+today+" + today);
											// Without a plan the hint stays hidden; with one, the
											// hint text and image depend on whether the selected
											// day counts as today.
											if (plan == 0) {
												weijiance_rl
														.setVisibility(View.GONE);
											} else {
												if (solar[2] == 0) {
													tv_notest
															.setText("您今日未检测");
													img_notest
															.setVisibility(View.VISIBLE);
												} else if (today == solar[2]) {
													tv_notest
															.setText("您今日未检测");
													img_notest
															.setVisibility(View.VISIBLE);
												} else {
													tv_notest
															.setText("没有检测记录，请记得每天测好孕率哦");
													img_notest
															.setVisibility(View.GONE);
												}
												weijiance_rl
														.setVisibility(View.VISIBLE);
											}

										}
									});
								}

							} catch (Exception e) {

							}
							break;
						}
						// Network failure: shows a toast and hides the detail block, leaving the
						// loaded beans empty.
						case 2:
							try {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.makeToast(getContext(),
												"网络异常，请检查网络后重试", Toast.LENGTH_SHORT);
										test_ll.setVisibility(View.GONE);
									}
								});
							} catch (Exception e) {

							}
							break;
						default:
							break;
						}
					}
				});
	}

	// 检查是否有备孕计划

	private void getPlans() {
		// Switches between the no-plan prompt and the calendar by plans. With a plan of 1 to 6
		// months it loads the selected month's marks and shows the plan dialog if today is the
		// plan's completion date; countPlandays runs in every case, including plan 0.
		String planWords = "想要一个宝宝";
		Log.e("", "plan++" + Preferences.getInstance().getPlan() + "  " + plans);
		if (plans == 0) {
			noplan_ll.setVisibility(View.VISIBLE);
			calendar_ll.setVisibility(View.GONE);
			test_ll.setVisibility(View.GONE);
			weijiance_rl.setVisibility(View.GONE);
		} else {
			noplan_ll.setVisibility(View.GONE);
			calendar_ll.setVisibility(View.VISIBLE);
			d = calendarView.getSingleDate();
			Log.e("", "ri" + d.getSolar()[2]);
			title.setText(d.getSolar()[0] + "年" + d.getSolar()[1] + "月");
			getWeekData(d.getSolar()[0], d.getSolar()[1]);
			Log.e("", "getweekdate3");
			// Stays null for plan values above 6, so the equals check below is false and no dialog
			// appears.
			String completeday = null;
			Date date = new Date();
			String todayString = sdf.format(date);
			if (plans == 1) {
				completeday = completeDay(1);
				 planWords = "一个月内想要宝宝";
			} else if (plans == 2) {
				completeday = completeDay(2);
				 planWords = "二个月内想要宝宝";
			} else if (plans == 3) {
				completeday = completeDay(3);
				 planWords = "三个月内想要宝宝";
			} else if (plans == 4) {
				completeday = completeDay(4);
				 planWords = "四个月内想要宝宝";
			} else if (plans == 5) {
				completeday = completeDay(5);
				 planWords = "五个月内想要宝宝";
			} else if (plans == 6) {
				completeday = completeDay(6);
				 planWords = "六个月内想要宝宝";
			}
			// Both strings come from sdf, so they match only on the exact padded completion date.
			if (todayString.equals(completeday)){
				showDialog(planWords);
			}
		}
		countPlandays(plans);
	}

	/**
	 * Builds a PlanDialog carrying the plan text; both buttons only show a short toast.
	 */
	private void showDialog(String planWords) {
		com.mimeren.readypregnant.view.PlanDialog.Builder builder = new com.mimeren.readypregnant.view.PlanDialog.Builder(
				getContext());
		builder.setPlanWords(planWords)

				.setnegativeButton(
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Toast.makeText(getContext(), "加油", Toast.LENGTH_SHORT).show();
							}
						})
				.setPositiveButton(
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Toast.makeText(getContext(), "恭喜", Toast.LENGTH_SHORT).show();
							}
						});
		builder.create().show();

	}

	/**
	 * Handles the plan picked in PregentJihuaActivity: recomputes the countdown, reloads the
	 * selected month and shows the calendar instead of the no-plan prompt.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 怀孕计划返回
		if (Activity.RESULT_OK == resultCode && requestCode == 0x11) {
			// 1.存储备孕计划
			pregentjihu = data.getIntExtra("pregentjihua", 0);
			// The returned month count, 0 when the extra is missing, drives the countdown; the
			// plans field itself is left unchanged here.
			countPlandays(pregentjihu);
			// 2.calendareview刷新布局
			d = calendarView.getSingleDate();
			// The calendar may never have had its month loaded while no plan was set, so its marks
			// are fetched now.
			title.setText(d.getSolar()[0] + "年" + d.getSolar()[1] + "月");
			getWeekData(d.getSolar()[0], d.getSolar()[1]);
			Log.e("", "getweekdate4");
			// 3.刷新本页面 隐藏没有备孕计划的提示
			noplan_ll.setVisibility(View.GONE);
			// Shows the calendar and the no-test hint area in place of the no-plan prompt.
			calendar_ll.setVisibility(View.VISIBLE);
			weijiance_rl.setVisibility(View.VISIBLE);
		}
	}

	// 计算备孕计划的天数
	private void countPlandays(int months) {
		// Counts whole days from now to midnight of the completion date, stores the count in
		// Preferences and broadcasts MyFragment.REFRESH_PLANDAYS. Integer division truncates: a
		// date three calendar days ahead, seen at 14:00, is 2 days 10 hours away and gives 2; a
		// passed date gives zero or a negative count.
		String completeday = completeDay(months);
		Date date = new Date();
		int countdays = 0;
		try {
			long completedate = sdf.parse(completeday).getTime();
			long nowdate = date.getTime();
			// One day is 86,400,000 milliseconds, which fits in an int; the long difference is
			// divided before the cast.
			countdays = (int) ((completedate - nowdate) / (24 * 60 * 60 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// When parsing fails, countdays stays 0 and that value is stored and broadcast.
		Preferences.getInstance().setPlanDays(countdays);
		Log.e("", "planjihua+++" + Preferences.getInstance().getPlanDays());
		getActivity().sendBroadcast(new Intent(MyFragment.REFRESH_PLANDAYS));
	}

	// 按月返回本月的数据
	private void getWeekData(int year, int month) {

		// Requests one month of records from getWeekData.do and turns them into two calendar maps:
		// intercourse days and test days.
		JSONObject obj = new JSONObject();
		try {
			Calendar ca = Calendar.getInstance();
			// month is 1-based and Calendar months are 0-based; setting day 1 first keeps the date
			// inside that month before getActualMaximum is read, so month 2 of a non-leap year
			// ends on day 28.
			ca.set(year, month - 1, 1);
			ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DATE));
			String last = sdf.format(ca.getTime());
			Log.e("", "ca==" + last);

			// beginTime is built by hand without padding the month, giving "Y-2-01", while endTime
			// comes from sdf in padded form.
			obj.put("beginTime", ((year + "-") + month + "-01"));
			obj.put("endTime", last);
			obj.put("userId", Preferences.getInstance().getUserId());
		} catch (Exception e) {

		}
		HttpUtil.postRequest(activity, obj, "getWeekData.do",
				new OnResponseUIListener() {

					@Override
					public void onResponse(int code, Object result) {
						Log.e("",
								"getweekdatacodeandresult==" + code + ".."
										+ result.toString());
						switch (code) {
						case 1:

							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								JSONObject ObjResult = jsonObject
										.getJSONObject("result");
								JSONArray femaleArr = ObjResult
										.getJSONArray("female");
								JSONArray maleArr = ObjResult
										.getJSONArray("male");

								// tongFangMap gets female days with statusA 1; testMap gets days
								// where either partner has a result. Keys use the same dotted,
								// unpadded form as clickKey, each with value "1".
								HashMap<String, String> tongFangMap = new HashMap<String, String>();
								HashMap<String, String> testMap = new HashMap<String, String>();
								for (int i = 0; i < femaleArr.length(); i++) {
									JSONObject obj = femaleArr.getJSONObject(i);
									String createTime = obj
											.getString("createTime");
									int statusA = obj.getInt("statusA");
									boolean hasResult = obj
											.getBoolean("hasResult");
									Log.e("", "hengTime==" + hasResult);
									if (statusA == 1) { // 同房
										int[] strhengToArray = CalendarUtil
												.strhengToArray(createTime);
										String hengTime = strhengToArray[0]
												+ "." + strhengToArray[1] + "."
												+ strhengToArray[2];
										Log.e("",
												"strhengToArray=="
														+ strhengToArray[0]
														+ "."
														+ strhengToArray[1]
														+ "."
														+ strhengToArray[2]);
										tongFangMap.put(hengTime, "1");
									}
									if (hasResult) { // 测试
										int[] strhengToArray = CalendarUtil
												.strhengToArray(createTime);
										String hengTime = strhengToArray[0]
												+ "." + strhengToArray[1] + "."
												+ strhengToArray[2];
										testMap.put(hengTime, "1");
									}

								}

								// Male entries only contribute test days; intercourse marks come
								// from female entries alone.
								for (int i = 0; i < maleArr.length(); i++) {
									JSONObject obj = maleArr.getJSONObject(i);
									String createTime = obj
											.getString("createTime");
									boolean hasResult = obj
											.getBoolean("hasResult");
									if (hasResult) {
										int[] strhengToArray = CalendarUtil
												.strhengToArray(createTime);
										String hengTime = strhengToArray[0]
												+ "." + strhengToArray[1] + "."
												+ strhengToArray[2];
										testMap.put(hengTime, "1");
									}

								}
								// The calendar receives both maps at once on the main thread; a
								// JSON error before this point leaves the previous marks in place.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										calendarView.setTongfangMap(
												tongFangMap, testMap);
									}
								});

								Log.e("", "female==" + femaleArr.length());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;

						}
					}
				});
	}

	/**
	 * Shared by all thirteen symptom boxes; every change marks the day edited and writes or clears
	 * that box's code in symptom.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			Log.e("", "changeInfo99" + changeInfo);
			// Each box owns a fixed slot and code, from cb_sleep in slot 0 with "1001" to cb_bleed
			// in slot 12 with "1013", the reverse of the statusF parsing in getTodayCondition.
			switch (arg0.getId()) {
			case R.id.cb_sleep:
				changeInfo = true;
				if (arg1) {
					symptom[0] = "1001";
				} else {
					symptom[0] = "";
				}
				break;

			case R.id.cb_illness:
				changeInfo = true;
				if (arg1) {
					symptom[1] = "1002";
				} else {
					symptom[1] = "";
				}
				break;
			case R.id.cb_hot:
				changeInfo = true;
				if (arg1) {
					symptom[2] = "1003";
				} else {
					symptom[2] = "";
				}
				break;
			case R.id.cb_bodyache:
				changeInfo = true;
				if (arg1) {
					symptom[3] = "1004";
				} else {
					symptom[3] = "";
				}
				break;
			case R.id.cb_headache:
				changeInfo = true;
				if (arg1) {
					symptom[4] = "1005";
				} else {
					symptom[4] = "";
				}
				break;
			case R.id.cb_dizziness:
				changeInfo = true;
				if (arg1) {
					symptom[5] = "1006";
				} else {
					symptom[5] = "";
				}
				break;
			case R.id.cb_insomnia:
				changeInfo = true;
				if (arg1) {
					symptom[6] = "1007";
				} else {
					symptom[6] = "";
				}
				break;
			case R.id.cb_emesis:
				changeInfo = true;
				if (arg1) {
					symptom[7] = "1008";
				} else {
					symptom[7] = "";
				}
				break;

			case R.id.cb_abdomen:
				changeInfo = true;
				if (arg1) {
					symptom[8] = "1009";
				} else {
					symptom[8] = "";
				}
				break;
			case R.id.cb_stomachache:
				changeInfo = true;
				if (arg1) {
					symptom[9] = "1010";
				} else {
					symptom[9] = "";
				}
				break;
			case R.id.cb_breastPain:
				changeInfo = true;
				if (arg1) {
					symptom[10] = "1011";
				} else {
					symptom[10] = "";
				}
				break;
			case R.id.cb_lumbago:
				changeInfo = true;
				if (arg1) {
					symptom[11] = "1012";
				} else {
					symptom[11] = "";
				}
				break;
			case R.id.cb_bleed:
				changeInfo = true;
				if (arg1) {
					symptom[12] = "1013";
				} else {
					symptom[12] = "";
				}
				break;
			}

		}
	};

	/**
	 * Sends the selected day's switches, mood and symptoms to addCondition.do, but only when that
	 * day had a record and something was edited since it was loaded or chosen.
	 */
	public void uploadLastInfo() {
		if (isResult && changeInfo) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("userId", Preferences.getInstance().getUserId());
				// createTime is first put as the unpadded key and then replaced by its padded
				// form; if parsing throws, the catch skips the remaining fields and the request is
				// still posted with what was put so far.
				obj.put("createTime", clickCreatTime);

				Date parse = sdf.parse(clickCreatTime);
				String format = sdf.format(parse);
				Log.e("", "format=" + format);
				obj.put("createTime", format);

				// A switch is sent as 1 only when it is on; an off switch is simply absent from
				// the request.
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
				// Joins filled slots in slot order: slots 0 and 12 filled give "1001,1013," and
				// the trailing comma is trimmed below.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < symptom.length; i++) {
					if (symptom[i] != null) {
						if (!symptom[i].equals("")) {
							sb.append(symptom[i] + ",");
							Log.e("", "uploadsb1==" + symptom[i]);
						}
					}
				}
				// statusF is left out entirely when no symptom is checked.
				if (sb.length() > 0) {
					String uploadSb = sb.substring(0, sb.length() - 1);
					Log.e("", "uploadsb2==" + uploadSb);
					obj.put("statusF", uploadSb);
				}
				// statusE is always sent, as 0 when no mood is picked.
				obj.put("statusE", xinqingKey);

			} catch (Exception e) {

			}
			// The response is only logged; edits are not resent if the request fails.
			HttpUtil.postRequest(activity, obj, "addCondition.do",
					new OnResponseUIListener() {

						@Override
						public void onResponse(int code, Object result) {
							switch (code) {
							case 1:
								Log.e("", "GET_DATA_SUCCESS");
								break;

							}
						}
					});
		}
	}

	// 计算备孕计划的完成日期
	private String completeDay(int month) {
		// Adds the given number of months to the stored plan creation date and returns it in sdf
		// form, or the fixed fallback string when parsing fails. Calendar.add clamps the day, so a
		// plan made on the 31st plus one month lands on the last day of a 30-day month.
		String completeday = "2018-01-01";
		String plancreatetime = Preferences.getInstance().getPlanCreateTime();
		Log.e("painuandate==", "painuandate++" + plancreatetime.toString());
		try {
			Date plancreateDate = sdf.parse(plancreatetime);
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(plancreateDate);
			calendar.add(Calendar.MONTH, month);
			plancreateDate = calendar.getTime();
			completeday = sdf.format(plancreateDate);
			Log.e("painuandate==", "painuandate" + completeday.toString());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return completeday;
	}

	/**
	 * Hiding the page sends any pending edits, the same way choosing another day does; showing it
	 * again only logs the stored plan.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			uploadLastInfo();
			Log.e("", "hide" + recordBean.getMonitorPressure());
		} else {
			int plan = Preferences.getInstance().getPlan();
			Log.e("", "unhide" + plan);
		}

	}
}
