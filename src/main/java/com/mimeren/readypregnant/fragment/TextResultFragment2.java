/*
 * Shows a test-result page whose view shows today's record from the host activity, the plan-day
 * count as separate digit views, and a bar chart of this week's female and male scores. The start
 * button hands control to a FemaleClickListener2 set through setFemaleListner2. The chart comes
 * from a week request whose listener fills two seven-slot score arrays, builds two-series bar data
 * and posts the drawing to the UI thread. onNetworkResponse opens OldDetectionActivity with
 * request code 11 when the reply's errorMsg is empty.
 */
package com.mimeren.readypregnant.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.activity.DetailActivity;
import com.mimeren.readypregnant.activity.OldDetectionActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.UserManager;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.mimeren.readypregnant.view.CreditScoreView;
import com.mimeren.readypregnant.view.CreditScoreViewMale;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//检测结果的碎片
@Deprecated
public class TextResultFragment2 extends BaseFragment implements
        OnResponseNetworkListener {
	private CreditScoreView csview1;
	private CreditScoreViewMale csview2;
	private TextView rate_tv;
	private TextView ox_tv;//血氧量
	private TextView brath_tv;//呼吸速率
	private TextView pi_tv; //血管弹性
	private TextView plandays_bai;
	private TextView plandays_shi;
	private TextView plandays_ge;

	private Button starttest_bt;
	/**
	 * Record fetched from the host activity in onAttach; initView shows a toast instead of the
	 * values when it is null.
	 */
	private RecordBean beans;
	private BarChart barChart;
	private String getpainuanDay;
	/**
	 * Must be set through setFemaleListner2 before the start button is clicked, because onClick
	 * calls it without a null check.
	 */
	private FemaleClickListener2 mFemaleClickListener2;
	private TextResultFragment2 textResultFragment;
	/**
	 * These three lists are reused; getBarData clears them on every call before refilling.
	 */
	private ArrayList<String> xDatas = new ArrayList<String>();
	private ArrayList<BarEntry> yDatas1 = new ArrayList<BarEntry>();
	private ArrayList<BarEntry> yDatas2 = new ArrayList<BarEntry>();
	/**
	 * Formats only the date part for the week bounds sent to the server, such as
	 * "2024-01-08"-style text.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	//女性测试结果Fragment页面中检测按钮点击回调
	private View.OnClickListener mOnclickClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//开始测试按钮
			case R.id.starttest_bt1:
				// Stops before calling the listener when there is no network, so getResult only
				// runs while online.
				if (!HttpUtil.isNetworkAvailable(getContext())) {
					ToastUtil.makeToast(getContext(), "网络异常，请检查网络后重试", 10000);
					return;
				}
				ToastUtil.makeToast(getContext(), "即将开始体检，请确认手指已放置好", 10000);
				mFemaleClickListener2.getResult();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * One slot per weekday, Monday at index 0; the response writes slot i from array element i, so
	 * the server arrays must hold at most seven items, and any slot not written keeps its earlier
	 * value.
	 */
	private int[] femaleScore = new int[7];
	private int[] maleScore = new int[7];
	//获取女性周数据返回的结果
	private NetworkManager.NetworkResponseListener getWeekdataListener = new NetworkManager.NetworkResponseListener() {
		
		@Override
		public void onResponse(int code,Object result) {
			Log.e("","codeTestFemale2=="+code+"result+"+result.toString());
			switch (code) {
			case 200:
				JSONObject result2 = null;
				JSONObject femaleobj;
				JSONObject maleobj;
				JSONArray femaleArray = null;
				JSONArray maleArray = null;
				try {
					// Expected reply shape is
					// {"result":{"female":[{"monitorScore":n},...],"male":[...]}}.
					result2 = new JSONObject(result.toString()).getJSONObject("result");
					femaleArray = result2.getJSONArray("female");
					maleArray = result2.getJSONArray("male");
					for (int i = 0; i < femaleArray.length(); i++) {
						femaleobj = femaleArray.getJSONObject(i);
						femaleScore[i] = femaleobj.getInt("monitorScore");
						Log.e("","scoreTestFemale=="+femaleScore[i]);
					}
					for (int i = 0; i < maleArray.length(); i++) {
						maleobj = maleArray.getJSONObject(i);
						maleScore[i] = maleobj.getInt("monitorScore");
						Log.e("","scoreTestmale=="+maleScore[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
           
				final BarData barData = getBarData(femaleScore,maleScore);
				//柱状图
				activity.runOnUiThread(new Runnable() {
		
					@Override
					public void run() {
						showBarChart(barChart, barData);
					}
				});
				break;

			default:
				break;
			}
		}
	};
	@Override
	public View initView() {
		//女性
	View view = View.inflate(activity, R.layout.activity_record, null);
	getpainuanDay = Preferences.getInstance().getPainuanDay();

	barChart = (BarChart) view.findViewById(R.id.multibarchart1);
	barChart.setNoDataText(" ");



	rate_tv = (TextView) view.findViewById(R.id.rate_tv1);
	ox_tv = (TextView) view.findViewById(R.id.ox_tv1);
	brath_tv = (TextView) view.findViewById(R.id.brath_tv1);
	pi_tv = (TextView) view.findViewById(R.id.pi_tv1);

	//计划天数
	plandays_bai = (TextView) view.findViewById(R.id.plandays_bai);
	plandays_shi = (TextView) view.findViewById(R.id.plandays_shi);
	plandays_ge = (TextView) view.findViewById(R.id.plandays_ge);
	// Needs the three digit views found above, so it must stay after those lookups.
	setPlanDays();


	csview1 = (CreditScoreView) view.findViewById(R.id.csview1);

	//开始测试按钮
	starttest_bt = (Button)view.findViewById(R.id.starttest_bt1);
	starttest_bt.setOnClickListener(mOnclickClickListener);
	Log.e("","today is++"+getMonday()+"+sunday is+"+getSunday());

	// Only sends the request; the chart is drawn later when getWeekdataListener gets a 200 reply.
	setBarChartData();


	if(beans != null) {
		setTextMale(beans);
	} else {
		ToastUtil.makeToast(getContext(), "unkonwnerror", Toast.LENGTH_SHORT);
	}
	return view;
	}
	/**
	 * With 45, the hundreds view is hidden and the others show 4 and 5; with 7 they show "0" and
	 * "7". A negative count changes no view, and above 999 the hundreds view shows more than one
	 * digit, e.g. 1234 gives "12".
	 */
	private void setPlanDays(){

		int plandays = Preferences.getInstance().getPlanDays();

		// One view per digit. For 123 the views show 1, 2 and 3.
		if (plandays >= 100){
			plandays_bai.setVisibility(View.VISIBLE);
			plandays_bai.setText(""+plandays / 100);
			// For 123, 123 / 10 is 12 and 12 % 10 is 2.
			int shi = plandays / 10 % 10;
			int ge = plandays % 10;
			plandays_shi.setText(""+shi);
			plandays_ge.setText(""+ge);

		} else if(plandays >= 10) {
			plandays_bai.setVisibility(View.GONE);
			int shi = plandays / 10 ;
			int ge = plandays % 10;
			plandays_shi.setText(""+shi);
			plandays_ge.setText(""+ge);
		} else if (plandays >= 0){
			plandays_bai.setVisibility(View.GONE);
			plandays_shi.setText("0");
			int ge = plandays % 10;
			plandays_ge.setText(""+ge);
		}
	}

/**
 * Moves today's calendar to Monday inside the week counted from Monday, keeping the current time
 * of day; only the date is returned.
 */
private String getMonday(){
    //当前周一时间
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.setFirstDayOfWeek(Calendar.MONDAY);//以周一为首日
    calendar.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);//周一
    return sdf.format(calendar.getTime());

}

/**
 * Same method as getMonday but for Sunday, so the pair bounds one Monday-to-Sunday week.
 */
private String getSunday(){
    //当前周天时间
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.setFirstDayOfWeek(Calendar.MONDAY);//以周一为首日
    calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);//周天
    return sdf.format(calendar.getTime());
}
  /**
   * Builds the request body with beginTime, endTime and userId; if a put fails, the partly filled
   * object is still sent.
   */
  public void setBarChartData(){

	  JSONObject json = null;
	  try {
		json = new JSONObject();
		json.put("beginTime", getMonday());
		json.put("endTime", getSunday());
		json.put("userId", Preferences.getInstance().getUserId());
	} catch (JSONException e) {
		e.printStackTrace();
	}

	  UserManager.getInstance().getWeekData(json,getWeekdataListener);
	 
  }
  
	//柱状图的设置
	/*括号中设置数据，横坐标和红蓝柱的高度*/
	private void showBarChart(BarChart barChart, BarData barData) {

		barChart.setDrawBorders(false); //无边框
		barChart.setPinchZoom(true);
		barChart.setDrawGridBackground(false);
		barChart.setDragEnabled(false); //禁止拖动
		barChart.setTouchEnabled(false); //禁止点触

		barChart.setNoDataText(" ");

		/*取消z柱状图下面的描述*/
		barChart.setDescription(" ");
		// Overrides the earlier setPinchZoom(true), so pinch zoom ends up off.
		barChart.setPinchZoom(false);

		barChart.fitScreen();//使所有柱状图填充屏幕

		// A text size of 0 keeps the values from being drawn above the bars.
		barData.setValueTextSize(0f);//隐藏柱上的数值

		new ValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				return null;
			}

		};
		Legend legend = barChart.getLegend(); //设置比例图
		legend.setEnabled(false);
		XAxis xAxis = barChart.getXAxis();//x轴设置显示位置在底部
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setDrawGridLines(false);        // 去掉网格线
		// Zero skipped labels means all seven weekday labels are drawn.
		xAxis.setLabelsToSkip(0);

		barChart.getAxisLeft().setDrawAxisLine(false);//隐藏左边坐标轴的轴线

		YAxis yAxisRight = barChart.getAxisRight();//获取右边的轴线
		yAxisRight.setEnabled(false); //设置不显示
		YAxis yxisLeft = barChart.getAxisLeft();

		//设置Y轴的最大值,不设置的话系统自动生成
		yxisLeft.setAxisMaxValue(100);
		yxisLeft.setLabelCount(5, true); //设置y 轴坐标显示的数量
		barChart.animateXY(1000, 1000);//设置动画

		barChart.setData(barData);

	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e("","womanonResume");
	}

	//创建显示数据的函数
	public BarData getBarData( int[] ydatagirl, int[] ydataboy)
	{
		// Without clearing, a second response would append a second week of entries to the same
		// lists.
		xDatas.clear();
		yDatas1.clear();
		yDatas2.clear();

		for (int i = 0; i < 7; i++)
		{
			if(i==0){
				xDatas.add("周一");
			}
			if(i==1){
				xDatas.add("周二");
			}
			if(i==2){
				xDatas.add("周三");
			}
			if(i==3){
				xDatas.add("周四");
			}
			if(i==4){
				xDatas.add("周五");
			}
			if(i==5){
				xDatas.add("周六");
			}
			if(i==6){
				xDatas.add("周日");
			}
		}

			for (int i = 0; i < ydatagirl.length; i++)
			{
				yDatas1.add(new BarEntry(ydatagirl[i], i));
				
			}
			for (int i = 0; i < ydataboy.length; i++)
			{
				yDatas2.add(new BarEntry(ydataboy[i], i));
				
			}
			BarDataSet barDataSet1 = new BarDataSet(yDatas1, ""); 
			// Zero spacing puts each pair of bars flush together.
			barDataSet1.setBarSpacePercent(0f);
			barDataSet1.setColor(Color.parseColor("#FEB4C1"));
			
			BarDataSet barDataSet2 = new BarDataSet(yDatas2, ""); 
			barDataSet2.setBarSpacePercent(0f);
			barDataSet2.setColor(Color.parseColor("#B4CEFF"));
			
			ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();  //将上面的代码添加进bar集合中
			barDataSets.add(barDataSet1);
			barDataSets.add(barDataSet2);
			
			BarData barData = new BarData(xDatas, barDataSets);
			return barData;
	}
	//女性中间结果按钮
	public void setFemaleListner2(FemaleClickListener2 femaleClickListener) {
		mFemaleClickListener2 = femaleClickListener;
	}

	public interface FemaleClickListener2 {
		public void getResult();
	}

	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// The cast requires the host to be DetailActivity; any other host throws
		// ClassCastException here.
		beans = ((DetailActivity)getContext()).getTextMale();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//（网络返回相应）
	@Override
	public void onNetworkResponse(int code,Object result) {
		if(result != null){
		try {
			String errorMsg = new JSONObject(result.toString()).get("errorMsg").toString();
			Log.e("","errorMsg=="+errorMsg.toString());
			if(errorMsg.equals("")){
				Intent intent = new Intent(activity, OldDetectionActivity.class);
				startActivityForResult(intent, 11);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		}


	}
	//获取当前时间
public  Date GetCurrentDate()  
{  
    Calendar calendar = Calendar.getInstance();  
    Date mDate = calendar.getTime();  
    return mDate;  
}  
	/**
	 * 根据返回的数据，改变显示的数据
     */
	public void changeView(RecordBean bean, float[] getData, int painuanCore){
		//获取检测出来的心率/血氧量/呼吸速率/PI
		int monitorRate = bean.getMonitorRate();
		Log.e("","changeView+"+monitorRate);
		int monitorOx = bean.getMonitorOx();
		Log.e("","changeView+"+monitorOx);
		int monitorBreath = bean.getMonitorBreath();
		Log.e("","changeView+"+monitorBreath);
		double monitorPI = bean.getMonitorPI();
		Log.e("","changeView+"+monitorPI);
		//获取数值设置到界面
		rate_tv.setText(monitorRate+"");
		ox_tv.setText(monitorOx+"");
		brath_tv.setText(monitorBreath+"");
		//PI保留小数点一位
		DecimalFormat df = new DecimalFormat("#.#");
		String st = df.format(monitorPI);
		pi_tv.setText(st);
		csview1.setVisibility(View.GONE);

	}

	/**
	 * Reads from the beans field rather than its parameter; initView passes that same object. The
	 * five values are pressure, physical, HRV, balance and score, and the score is cast to int for
	 * the last argument.
	 */
	private void setTextMale(RecordBean bean) {
		//获取压力/体能/HRV/平衡能力/总分的数据

		float[] getdatas1 = { (float) beans.getMonitorPressure(), (float) beans.getMonitorPhysical(),
				(float) beans.getMonitorHrv(),(float) beans.getMonitorBalance(), (float) beans.getMonitorScore() };
		changeView(beans,getdatas1,(int)beans.getMonitorScore());
	}


}
