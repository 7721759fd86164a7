/*
 * Shows one male detection result: the record from the host activity fills the vital-sign texts
 * and the score view, and the saved plan-day count is shown as separate digit views. The fragment
 * also asks for this week's scores from Monday to Sunday and draws them as paired female and male
 * bars once the reply arrives. The start button passes control to the registered ManClickListener.
 * onNetworkResponse opens OldDetectionActivity when a reply carries an empty errorMsg.
 */
package com.mimeren.readypregnant.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.mimeren.readypregnant.activity.DetailActivityOne;
import com.mimeren.readypregnant.activity.OldDetectionActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.UserManager;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.utils.ToastUtil;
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

/**
 * 检测结果页   男 二。
 */
@Deprecated
public class TextResultManFragment extends BaseFragment implements OnResponseNetworkListener{
	private TextView rate_tv,ox_tv,brath_tv,pi_tv;
	private CreditScoreViewMale csview2;
	private BarChart barChart;
	private RecordBean beans;
	private Button starttest_bt;
	private ManClickListener mManClickListener;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private TextView plandays_bai;
	private TextView plandays_shi;
	private TextView plandays_ge;
	private LinearLayout linear_plandays;
	

	@Override
	public View initView() {
		// The layout is inflated with the host activity, so initView depends on activity being set
		// and on onAttach having already run.
		View view = View.inflate(activity, R.layout.activity_recordtwo, null);
		rate_tv = (TextView) view.findViewById(R.id.rate_tv2);
		ox_tv= (TextView) view.findViewById(R.id.ox_tv2);
		brath_tv= (TextView) view.findViewById(R.id.brath_tv2);
		pi_tv= (TextView) view.findViewById(R.id.pi_tv2);
		linear_plandays = (LinearLayout) view.findViewById(R.id.linearLayout_pregnantdays_man);
		plandays_bai = (TextView) view.findViewById(R.id.plandays_bai);
		plandays_shi = (TextView) view.findViewById(R.id.plandays_shi);
		plandays_ge = (TextView) view.findViewById(R.id.plandays_ge);
		setPlanDays();
		csview2=(CreditScoreViewMale) view.findViewById(R.id.csview3);
		barChart=(BarChart)view.findViewById(R.id.multibarchart2);
		barChart.setNoDataText(" ");
		starttest_bt= (Button) view.findViewById(R.id.starttest_bt2);
		starttest_bt.setOnClickListener(mOnclickClickListener);
		Log.e("", "today is++"+getMonday()+"+sunday is+"+getSunday());
		// Only sends the request here; the chart stays empty until getWeekdataListener receives a
		// 200 reply.
		setBarChartData();
		if(beans!=null){
			setTextMale(beans);
		}else {
			ToastUtil.makeToast(activity, "UnkonwnError", Toast.LENGTH_SHORT);
		}
		return view;
	}
	
	/**
	 * Splits the count into digits, so 125 gives 1, 2 and 5, and 47 hides the hundreds view and
	 * gives 4 and 7. A count of 7 shows "0" and "7", and 0 hides the whole row. A negative count
	 * matches no branch, so the views keep their layout values.
	 */
	private void setPlanDays(){
		int plandays = Preferences.getInstance().getPlanDays();
		if(plandays>=100){//设置的日期大于百
			plandays_bai.setVisibility(View.VISIBLE);
			plandays_bai.setText(""+plandays/100);
			int shi = plandays/10%10;
			int ge = plandays%10;
			plandays_shi.setText(""+shi);
			plandays_ge.setText(""+ge);
		}else if(plandays>=10){//大于10小于99
			plandays_bai.setVisibility(View.GONE);
			int shi = plandays/10 ;
			int ge = plandays%10;
			plandays_shi.setText(""+shi);
			plandays_ge.setText(""+ge);
		}else if(plandays>0){//大于一小于10
			plandays_bai.setVisibility(View.GONE);
			plandays_shi.setText("0");
			int ge = plandays%10 ;
			plandays_ge.setText(""+ge);
		}else if(plandays==0){//没有设置
			linear_plandays.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * With Monday as the first day of the week, setting DAY_OF_WEEK stays within the current
	 * Monday-to-Sunday week, so on a Sunday this gives the Monday six days before.
	 */
	private String getMonday(){
		Calendar c = Calendar.getInstance(Locale.CHINA);  
		c.setTimeInMillis(System.currentTimeMillis());  
		// 获取周一  
		c.setFirstDayOfWeek(Calendar.MONDAY);  
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);  
		return sdf.format(c.getTime());
	}
	/**
	 * Gives the Sunday that ends the same Monday-first week, so the range sent to the server
	 * covers seven days.
	 */
	private String getSunday(){
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTimeInMillis(System.currentTimeMillis());
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return sdf.format(c.getTime());
		
	}
	/**
	 * 设置条形统计图内容与周一到周日的健康指数变化
	 */
	private int[] femaleScore = new int[7];
	/**
	 * The score array above and this one have seven slots, one per weekday, and are filled in
	 * place by each reply. Slot i takes the i-th JSON entry, and a slot with no entry keeps its
	 * earlier value, which starts at zero.
	 */
	private int[] maleScore = new int[7];
	public void setBarChartData(){
		JSONObject json = null ;
		try {
			json = new JSONObject();
			json.put("beginTime", getMonday());
			json.put("endTime", getSunday());
			// If put throws, json is still a JSONObject holding the keys set before the failure.
			json.put("userId", Preferences.getInstance().getUserId()) ;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		UserManager.getInstance().getWeekData(json,getWeekdataListener);
	}
	/**
	 * Only code 200 is handled, and any other code leaves the chart unchanged.
	 */
	private NetworkManager.NetworkResponseListener getWeekdataListener = new NetworkManager.NetworkResponseListener() {
		@Override
		public void onResponse(int code, Object result) {
			Log.e("", "codeTestMale=="+code+"result+"+result.toString());
			switch (code) {
			case 200:
				try {
					// A reply with a missing key or a bad value stops parsing at that point. The
					// chart is still built below from whatever the arrays hold.
					JSONObject result2 = new JSONObject(result.toString()).getJSONObject("result");
					JSONArray femaleArray = result2.getJSONArray("female");
					JSONArray maleArray = result2.getJSONArray("male");
					for(int i=0;i<femaleArray.length();i++){
						JSONObject femaleobj  = femaleArray.getJSONObject(i);
						femaleScore[i]=femaleobj.getInt("monitorScore");
						Log.e("", "scoreTestFemale=="+femaleScore[i]);
					}
					for(int i=0;i<maleArray.length();i++){
						JSONObject maleobj = maleArray.getJSONObject(i);
						maleScore[i]=maleobj.getInt("monitorScore");
						Log.e("", "scoreTestmale=="+maleScore[i]);
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				final BarData barData = getBarData(femaleScore, maleScore);
				// The chart is changed inside runOnUiThread, so the view calls run on the main
				// thread whichever thread delivers the response.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						barChart.requestLayout() ;
						showBarChart(barChart,barData);
					}
				});
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Touch is turned off, which also turns off the drag and pinch settings set around it. The
	 * data is set last, after the axes and the animation are set up.
	 */
	private void showBarChart(BarChart chart, BarData data){
		// 是否在图表上添加边框
		chart.setDrawBorders(false);
		chart.setPinchZoom(true);
		chart.setDrawGridBackground(false);
		chart.setDragEnabled(false);
		chart.setTouchEnabled(false);
		chart.setNoDataText(" ");
		chart.setDescription(" ");
		chart.setPinchZoom(false);
		chart.fitScreen();
		// 数值文字大小设为0，不显示柱上的数值
		data.setValueTextSize(0);
		ValueFormatter formatter = new ValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex,
					ViewPortHandler viewPortHandler) {
				return null;
			}
		} ;
		/*---------------------图例-----------------------*/    
		Legend mLegend = chart.getLegend();  
		mLegend.setEnabled(false);
		
		/*---------------------X轴的标签-----------------------*/    
		XAxis xAxis = chart.getXAxis();
		// Weekday labels go under the bars, and skip count 0 draws all seven.
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(true);
		// 不绘制X轴的网格线
		xAxis.setDrawGridLines(false);
		
		xAxis.setLabelsToSkip(0);
		YAxis axisLeft = chart.getAxisLeft();
		axisLeft.setDrawAxisLine(false);
		/*---------------------Y轴的标签-----------------------*/    
		YAxis axisRight = chart.getAxisRight();
		axisRight.setEnabled(false);
		
		YAxis yxisLeft = chart.getAxisLeft();
		// The left axis is fixed at a top value of 100, and the right axis is hidden, so the bars
		// read against one 0-to-100 scale.
		yxisLeft.setAxisMaxValue(100);  
		yxisLeft.setLabelCount(5, true);  
		// x、y轴动画 
		chart.animateXY(1000, 1000);
		// 设置数据
		chart.setData(data);
	}
	
	/**
	 * 获取条形统计图数据
	 */
	public  BarData getBarData(int[] ydatagirl, int[] ydataboy){
		// X轴：周一到周日
		ArrayList<String> xDatas = new ArrayList<String>();
		
		// ydatas数组长度按照天数确定，这里表示一周
		ArrayList<BarEntry> yDatas1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yDatas2 = new ArrayList<BarEntry>();
		
		xDatas.add("周一");
		xDatas.add("周二");
		xDatas.add("周三");
		xDatas.add("周四");
		xDatas.add("周五");
		xDatas.add("周六");
		xDatas.add("周日");
		for (int i = 0; i < ydatagirl.length; i++) {
			yDatas1.add(new BarEntry(ydatagirl[i], i));
		}
		for (int i = 0; i < ydataboy.length; i++) {
			yDatas2.add(new BarEntry(ydataboy[i], i));
		}

		
		BarDataSet barDataSet1 = new BarDataSet(yDatas1, "");
		// 设置条形显示图的时候间隔大小
		barDataSet1.setBarSpacePercent(0);
		barDataSet1.setColor(Color.parseColor("#FEB4C1"));
		
		BarDataSet barDataSet2 = new BarDataSet(yDatas2, "");
		barDataSet2.setBarSpacePercent(0);
		barDataSet2.setColor(Color.parseColor("#B4CEFF"));
		
		ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
	
		barDataSets.add(barDataSet1);
		barDataSets.add(barDataSet2);

		BarData barData = new BarData(xDatas, barDataSets);
		return barData;
	}
		
	/**
	 * OnClickListener
	 */
	private View.OnClickListener mOnclickClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.starttest_bt2:
				// Without a network the listener is not called. The toast length of 10000 is
				// passed through to ToastUtil as given.
				if(!HttpUtil.isNetworkAvailable(getContext())){
					ToastUtil.makeToast(getContext(), "网络异常，请检查网络后重试", 10000);
				}else{
				// setManListner must be called before the button is clicked, because the listener
				// is used here without a null check.
				mManClickListener.getResult();
				}
				break;
			default:
				break;
			}
		}

	};
	
		/**
		 * Stores the callback that the start button calls when a network is available.
		 */
		public void setManListner(ManClickListener listaner){
			this.mManClickListener=listaner;
		}
		public interface ManClickListener{
			public void getResult();
		}
		

			@Override
			public void onNetworkResponse(int code, Object result) {
				if(result!=null){
				try {
					String errorMsg = new JSONObject(result.toString()).get("errorMsg").toString();
					Log.e("", "errorMsg=="+errorMsg.toString());
					if(errorMsg.equals("")){
						Intent intent = new Intent( activity,OldDetectionActivity.class);
						startActivityForResult(intent, 11);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
			}
			
			/**
			 * Returns the current time as a Date in the default time zone.
			 */
			public Date GetCurrentDate(){
//				获取Calendar实例
				    Calendar calendar=Calendar.getInstance();
//				    将Calendar转换成Date
				    Date mDate=calendar.getTime();
				return mDate;
				}
			
			
			/**
			 * The PI value is shown with at most one decimal, so 3.14 shows "3.1" and 2.0 shows
			 * "2". The score array and the total score go straight to the score view.
			 */
			public void changeView(RecordBean bean,float[] getData,int painuanCore){
			int monitorRate =bean.getMonitorRate();
			int monitorOx=bean.getMonitorOx();
			int monitorBreath = bean.getMonitorBreath();
			double monitorPI = bean.getMonitorPI();
			rate_tv.setText(""+monitorRate);
			ox_tv.setText(""+monitorOx);
			brath_tv.setText(""+monitorBreath);
			DecimalFormat df=new DecimalFormat("#.#");
			String st = df.format(monitorPI);
			pi_tv.setText(st);
			csview2.setData(getData, painuanCore); 
		}
		public void setTextMale(RecordBean beans){
			// The five values are passed in the order pressure, physical, HRV, balance, ANS, and
			// the score view gets them in that order.
			float[] getData=new float[]{(float) beans.getMonitorPressure(),(float) beans.getMonitorPhysical(),(float) beans.getMonitorHrv(),(float) beans.getMonitorBalance(),(float) beans.getMonitorANS()};
			Log.e("", "dataofbean++"+beans.getMonitorPressure()+"  "+beans.getMonitorScore());
			changeView(beans,getData,(int) beans.getMonitorScore());
		}	
			@Override
			public void onAttach(Context context) {
				super.onAttach(context);
				// The host is a DetailActivity or a DetailActivityOne. beans is set here, before
				// initView reads it; it is null when the host has no male record.
				beans = context instanceof DetailActivityOne ? ((DetailActivityOne)context).getTextMale() : ((DetailActivity)context).getTextMale();
				// The log runs only for a non-null record, because the fields are read from it.
				if(beans!=null){
					Log.e("", "beansMale+"+beans.toString()+"+ans"+beans.getMonitorANS()+"balance"+beans.getMonitorBalance()+"hrv"+beans.getMonitorHrv()+"phy"+beans.getMonitorPhysical());
				}
			}
			@Override
			public void onPause(){
				super.onPause();
			}
			@Override
			public void onDestroy() {
				super.onDestroy();
			}

}
