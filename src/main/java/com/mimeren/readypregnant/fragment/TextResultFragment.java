/*
 * Shows one female test record's vital signs and score, a plan-day counter, and a bar chart
 * comparing female and male monitor scores for the current Monday-to-Sunday week. On attach, the
 * record is read from the host activity. initView then binds the views, writes the plan-day
 * digits, sends the week request and fills the text fields and score view from the record. The
 * week listener parses both score arrays into shared fields, builds the bar data and posts the
 * chart drawing to the UI thread. The restart button calls a FemaleClickListener, which must be
 * set through setFemaleListner before it is clicked.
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
import com.mimeren.readypregnant.view.CreditScoreView;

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
 * @描述 检测结果界面(女)
 */
@Deprecated
public class TextResultFragment extends BaseFragment implements OnResponseNetworkListener {

    /**
     * Blank until the week request answers and showBarChart fills it.
     */
    private BarChart barChart;
    private TextView rate_tv;
    private TextView ox_tv;
    private TextView brath_tv;
    private TextView pi_tv;
    /**
     * Hundreds, tens and ones digit views for the plan-day count, written only by setPlanDays.
     */
    private TextView plandays_bai;
    private TextView plandays_shi;
    private TextView plandays_ge;
    private LinearLayout linear_pregnantDays;
    private CreditScoreView csview1;
    private Button starttest_bt;
    /**
     * Shared by getMonday and getSunday to format the week bounds sent with the week request.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Record for the text fields, assigned in onAttach; if the host returns null, initView shows
     * an error toast instead of filling the fields.
     */
    private RecordBean beans;
    /**
     * Used without a null check in the click handler, so setFemaleListner must run before the
     * restart button is pressed.
     */
    private FemaleClickListener mFemaleClickListener;
    private View.OnClickListener mOnclickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The restart only goes ahead when the network is available; otherwise the toast
                // is passed a duration of 10000.
                case R.id.starttest_bt1:
                    //重新开始检测
                    if (HttpUtil.isNetworkAvailable(getContext())) {
                        mFemaleClickListener.getResult();
                    } else {
                        ToastUtil.makeToast(getContext(), "网络异常，请检查网络后重试", 10000);
                    }
                    break;
            }
        }
    };
    /**
     * One score per weekday, with Monday at index 0, matching the seven x labels in getBarData.
     * The listener overwrites these fields, and any slot the response does not cover keeps its
     * earlier value, which starts at 0.
     */
    private int[] femaleScore = new int[7];
    private int[] maleScore = new int[7];
    /**
     * Only code 200 is handled; other codes fall through the switch and leave the chart unchanged.
     */
    private NetworkManager.NetworkResponseListener getWeekdataListener = new NetworkManager.NetworkResponseListener() {
        @Override
        public void onResponse(int code, final Object result) {
            Log.e("", "codeTestFemale==" + code + "result+" + result.toString());
            switch (code) {
                case 200:
                    try {
                        // Expected shape is an object whose result field holds female and male
                        // arrays of objects, each carrying an int monitorScore.
                        JSONObject bean = new JSONObject(result.toString());
                        JSONObject obj = bean.getJSONObject("result");
                        JSONArray femaleArray = obj.getJSONArray("female");
                        JSONArray maleArray = obj.getJSONArray("male");

                        //所有数据保存数组
                        for (int i = 0; i < femaleArray.length(); i++) {
                            JSONObject femaleobj = femaleArray.getJSONObject(i);
                            femaleScore[i] = femaleobj.getInt("monitorScore");
                            Log.e("", "scoreTestFemale==" + femaleScore[i]);
                        }
                        for (int j = 0; j < maleArray.length(); j++) {
                            JSONObject maleobj = maleArray.getJSONObject(j);
                            maleScore[j] = maleobj.getInt("monitorScore");
                            Log.e("", "scoreTestmale==" + maleScore[j]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Built outside the try so the chart draws even after a partial parse; the
                    // drawing is posted with runOnUiThread so the view calls run on the UI thread
                    // whatever thread delivers the response.
                    final BarData barData = getBarData(femaleScore, maleScore);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBarChart(barChart, barData);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public View initView() {
        // activity is the host reference kept by BaseFragment.
        View view = View.inflate(activity, R.layout.activity_record, null);
        barChart = (BarChart) view.findViewById(R.id.multibarchart1);
        barChart.setNoDataText(" ");
        rate_tv = (TextView) view.findViewById(R.id.rate_tv1);
        ox_tv = (TextView) view.findViewById(R.id.ox_tv1);
        brath_tv = (TextView) view.findViewById(R.id.brath_tv1);
        pi_tv = (TextView) view.findViewById(R.id.pi_tv1);
        linear_pregnantDays = (LinearLayout)view.findViewById(R.id.linearLayout_pregnantdays);
        plandays_bai = (TextView) view.findViewById(R.id.plandays_bai);
        plandays_shi = (TextView) view.findViewById(R.id.plandays_shi);
        plandays_ge = (TextView) view.findViewById(R.id.plandays_ge);
        // Must come after the digit views and the pregnant-days layout are bound above, since
        // setPlanDays writes to them.
        setPlanDays();

        csview1 = (CreditScoreView) view.findViewById(R.id.csview1);
        //重新检测按钮
        starttest_bt = (Button) view.findViewById(R.id.starttest_bt1);
        starttest_bt.setOnClickListener(mOnclickClickListener);
        Log.e("", "today is++" + getMonday() + "+sunday is+" + getSunday());
        // Only sends the request; the chart is filled later by getWeekdataListener.
        setBarChartData();
        // beans was set in onAttach, which runs before initView.
        if (beans != null) {
            setTextFemale(beans);
        } else {
            ToastUtil.makeToast(getContext(), "unkonwnerror", Toast.LENGTH_SHORT);
        }
        return view;
    }

    /**
     * Splits the stored count into digit views by its size. For 45 the tens view gets 4 and the
     * ones view 5, with the hundreds view gone. For 7 the tens view shows "0". A count of 0 hides
     * the whole row, and a negative count matches no branch, so the layout stays as inflated.
     */
    private void setPlanDays() {
        int plandays = Preferences.getInstance().getPlanDays();
        Log.e("", "plandays" + plandays);
        if (plandays >= 100) {
            //天数为3位
            linear_pregnantDays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.VISIBLE);
            plandays_bai.setText(plandays / 100 + "");
            // For example, 123 shows as "1", "2", "3".
            int plandays_shi_temp = (plandays / 10) % 10;
            int plandays_ge_temp = plandays % 10;
            plandays_shi.setText(plandays_shi_temp + "");
            plandays_ge.setText(plandays_ge_temp + "");

        } else if (plandays >= 10) {
            //天数为2位
            linear_pregnantDays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.GONE);
            int plandays_shi_temp = plandays / 10;
            int plandays_ge_temp = plandays % 10;
            plandays_shi.setText(plandays_shi_temp + "");
            plandays_ge.setText(plandays_ge_temp + "");
        } else if (plandays > 0) {
            //天数为1位
            linear_pregnantDays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.GONE);
            plandays_shi.setText("0");
            int plandays_ge_temp = plandays % 10;
            plandays_ge.setText(plandays_ge_temp + "");
        } else if (plandays == 0) {
            //0天，则隐藏
            linear_pregnantDays.setVisibility(View.GONE);
        }

    }


    //获取本周的星期一
    private String getMonday() {
        // Together with getSunday, this bounds the week sent in setBarChartData. Each one reads
        // the clock on its own.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(System.currentTimeMillis());
        c.setFirstDayOfWeek(Calendar.MONDAY);//设置每周一为第一天
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return sdf.format(c.getTime());
    }

    //获取本周的星期日
    private String getSunday() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(System.currentTimeMillis());
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return sdf.format(c.getTime());
    }

    /**
     * Sends the week's date range and the stored user id. If a put fails, the exception is printed
     * and the partly filled object is still sent.
     */
    public void setBarChartData() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("beginTime", getMonday());
            json.put("endTime", getSunday());
            json.put("userId", Preferences.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserManager.getInstance().getWeekData(json, getWeekdataListener);
    }

    /**
     * Applies the display settings before setData, so they are in place when the data is bound.
     * Touch and drag are off and the legend is hidden. The left axis is capped at 100 with exactly
     * five labels, and the right axis is disabled.
     */
    private void showBarChart(BarChart barChart, BarData barData) {
        barChart.setDrawBorders(false);
        barChart.setPinchZoom(true);
        barChart.setDrawGridBackground(false);
        barChart.setDragEnabled(false); // 禁止拖动
        barChart.setTouchEnabled(false); // 禁止触摸
        barChart.setNoDataText(" ");
        barChart.setDescription(" ");
        barChart.setPinchZoom(false);//捏紧放大模式
        barChart.fitScreen();
        // A text size of 0 keeps the score numbers from showing above the bars.
        barData.setValueTextSize(0f);//柱上面不要显示数字
        new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return null;
            }
        };
        Legend legend = barChart.getLegend(); // 设置标示
        legend.setEnabled(false); // 设置是否显示标示

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴的位置
        xAxis.setAvoidFirstLastClipping(true); // 设置避免第一个和最后一个被截
        xAxis.setDrawGridLines(false); // 去除了X轴的刻度线
        xAxis.setLabelsToSkip(0);
        YAxis yAxisL = barChart.getAxisLeft();
        yAxisL.setDrawAxisLine(false); //隐藏左边坐标线
        YAxis yAxisR = barChart.getAxisRight(); // 设置是否显示右边的y轴
        yAxisR.setEnabled(false);
        YAxis yxisLeft = barChart.getAxisLeft();
        yxisLeft.setAxisMaxValue(100f);
        yxisLeft.setLabelCount(5, true);
        barChart.animateXY(1000, 1000); // 设置动画
        barChart.setData(barData);
    }

    /**
     * Each entry's x index is its array position, so the female and male scores for the same
     * weekday form one pair of bars under that day's label. The pink set is added first and the
     * blue set second, which fixes their order within each pair.
     */
    public BarData getBarData(int[] ydatagirl, int[] ydataboy) {
        // x轴上的显示内容
        ArrayList<String> xDatas = new ArrayList<String>();
        // 第一组柱的数据 存储的是点的值
        ArrayList<BarEntry> yDatas1 = new ArrayList<>();
        ArrayList<BarEntry> yDatas2 = new ArrayList<>();

        // x轴显示的日期数据
        xDatas.add("周一");
        xDatas.add("周二");
        xDatas.add("周三");
        xDatas.add("周四");
        xDatas.add("周五");
        xDatas.add("周六");
        xDatas.add("周日");


        //接口传过来的数据
        for (int i = 0; i < ydatagirl.length; i++) {
            yDatas1.add(new BarEntry(ydatagirl[i], i));
        }

        for (int i = 0; i < ydataboy.length; i++) {
            yDatas2.add(new BarEntry(ydataboy[i], i));
        }

        // y轴上第一组的数据设置
        BarDataSet barDataSet1 = new BarDataSet(yDatas1, "");
        // A bar space of 0 leaves no gap between bars of this set.
        barDataSet1.setBarSpacePercent(0);
        barDataSet1.setColor(Color.parseColor("#FEB4C1"));//粉色
        // y轴上第二组的数据设置
        BarDataSet barDataSet2 = new BarDataSet(yDatas2, "");
        barDataSet2.setBarSpacePercent(0);
        barDataSet2.setColor(Color.parseColor("#B4CEFF"));//蓝色

        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet1);
        barDataSets.add(barDataSet2);
        BarData barData = new BarData(xDatas, barDataSets);
        return barData;
    }


    /**
     * Must be called before the restart button is clicked, since the click handler calls this
     * listener directly.
     */
    public void setFemaleListner(FemaleClickListener womanclicklistner) {
        this.mFemaleClickListener = womanclicklistner;
    }


    /**
     * The code argument is ignored. An empty errorMsg opens OldDetectionActivity with request code
     * 11. A missing errorMsg key throws a JSONException, which is caught and printed, so nothing
     * opens.
     */
    @Override
    public void onNetworkResponse(int code, Object result) {
        if (result != null) {
            try {
                JSONObject bean = new JSONObject(result.toString());
                String errorMsg = bean.get("errorMsg").toString();
                Log.e("", "errorMsg==" + errorMsg.toString());
                if (errorMsg.equals("")) {
                    Intent intent = new Intent(activity, OldDetectionActivity.class);
                    startActivityForResult(intent, 11);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Implemented by the host to start a new test when the restart button passes its network
     * check.
     */
    public interface FemaleClickListener {
        public void getResult();
    }

    /**
     * Returns the moment of the call, read from the default-locale calendar.
     */
    public Date GetCurrentDate() {
        Calendar c = Calendar.getInstance();
        Date mDate = c.getTime();
        return mDate;
    }

    /**
     * Needs the views bound in initView. The four vitals are written as plain numbers, and PI goes
     * through the pattern "#.#", so 3.14 shows as "3.1" and 2.0 shows as "2". The score array and
     * the int score then go to csview1.
     */
    public void changeView(RecordBean bean, float[] getData, int painuanCore) {

        int monitorRate = bean.getMonitorRate();
        Log.e("", "changeView+" + monitorRate);
        int monitorOx = bean.getMonitorOx();
        Log.e("", "changeView+" + monitorOx);
        int monitorBreath = bean.getMonitorBreath();
        Log.e("", "changeView+" + monitorBreath);
        double monitorPI = bean.getMonitorPI();
        Log.e("", "changeView+" + monitorPI);

        rate_tv.setText("" + monitorRate);
        ox_tv.setText("" + monitorOx);
        brath_tv.setText("" + monitorBreath);
        DecimalFormat df = new DecimalFormat("#.#");
        String st = df.format(monitorPI);
        pi_tv.setText(st);

        csview1.setData(getData, painuanCore);
    }

    /**
     * Fixes the order of the values passed to the score view: pressure, physical, HRV, balance,
     * then the score.
     */
    private void setTextFemale(RecordBean bean) {
        //设置数据
        float[] getdatas1 = new float[]{
                (float) bean.getMonitorPressure(),
                (float) bean.getMonitorPhysical(),
                (float) bean.getMonitorHrv(),
                (float) bean.getMonitorBalance(),
                (float) bean.getMonitorScore()
        };
        Log.e("", "dataofbean+" + bean.getMonitorPressure() + " " + bean.getMonitorScore());
        // The (int) cast drops any fraction of the score, so 87.6 becomes 87.
        changeView(bean, getdatas1, (int) bean.getMonitorScore());
    }

    /**
     * Runs before initView, so beans is ready when the views are filled. Any host other than the
     * two detail activities makes the cast fail.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is a DetailActivity or a DetailActivityOne. This sets beans before initView
        // reads it.
        beans = getContext() instanceof DetailActivityOne ? ((DetailActivityOne) getContext()).getTextFemale()
                : ((DetailActivity) getContext()).getTextFemale();
    }

    /**
     * These lifecycle overrides only defer to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
