/*
 * A screen that draws a grouped bar chart of seven day labels filled with random values and
 * connects to the cloud network manager as a listener. A button handler sends a login request with
 * a fixed account. The response callback parses the result as JSON and logs its errorMsg field.
 */
package com.mimeren.readypregnant;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import com.mimeren.qmjkcloud.manager.QmjkNetworkManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends Activity implements OnResponseNetworkListener {
    private BarChart barChart;
    private BarData barData;
    private ArrayList<String> xDatas = new ArrayList<String>();
    private ArrayList<BarEntry> yDatas1 = new ArrayList<BarEntry>();
    private ArrayList<BarEntry> yDatas2 = new ArrayList<BarEntry>();
    private ArrayList<BarEntry> yDatas3 = new ArrayList<BarEntry>();
    private QmjkNetworkManager mNetworkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        init();
    }


    private void init() {

        // Builds labels "周1" to "周7". Each BarEntry takes a value in [0, 100) and the x index i,
        // which keeps the values within the axis maximum of 100 set in showBarChart.
        for (int i = 0; i < 7; i++) {
            xDatas.add("周" + (i + 1));
            yDatas1.add(new BarEntry((float) (Math.random() * 100), i));
            yDatas2.add(new BarEntry((float) (Math.random() * 100), i));
            yDatas3.add(new BarEntry((float) (Math.random() * 100), i));
        }

        barChart = (BarChart) findViewById(R.id.multibarchart1);
        // The chart data must exist before showBarChart, which configures the chart and then
        // attaches it.
        barData = getBarData();
        showBarChart(barChart, barData);

        // Registering this activity routes network results to onNetworkResponse.
        mNetworkManager = QmjkNetworkManager.getInstance(this);
        mNetworkManager.registerUIListener(this);
    }


    private void showBarChart(BarChart barChart, BarData barData) {
        barChart.setDrawBorders(false);
        barChart.setPinchZoom(true);
        barChart.setDrawGridBackground(false);
        barChart.setDragEnabled(false);
        barChart.setTouchEnabled(false);
        barChart.setPinchZoom(false);
        barChart.fitScreen();
        // A text size of 0 keeps numbers from being drawn on top of the bars.
        barData.setValueTextSize(0f);
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return null;
            }
        };
        /***图例 标签 样式 **/
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);//不显示图例
        /***XY轴的设置 ***/
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        // Skipping 0 labels means all seven day labels are drawn.
        xAxis.setLabelsToSkip(0);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);//不显示右边的Y轴
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setAxisMaxValue(100f);//设置Y轴最大值
        // Forces exactly five evenly spaced labels on the left axis.
        axisLeft.setLabelCount(5, true);
        // Both axes animate over 1000 ms.
        barChart.animateXY(1000, 1000);//设置动画
        // The data is attached only after every axis and legend setting has been applied.
        barChart.setData(barData);
    }

    /**
     * 多个矩形
     *
     * @return
     */
    public BarData getBarData() {
        BarDataSet barDataSet1 = new BarDataSet(yDatas1, "");//第一组数据名称
        // A space of 0 means no gap is left between bars.
        barDataSet1.setBarSpacePercent(0);
        barDataSet1.setColor(Color.GREEN);
        BarDataSet barDataSet2 = new BarDataSet(yDatas2, "");//第二组数据名称
        barDataSet2.setBarSpacePercent(0);
        barDataSet2.setColor(Color.YELLOW);
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet1);
        barDataSets.add(barDataSet2);
        // Each of the two data sets gives one bar per x label, so every day shows a pair of bars
        // side by side.
        BarData barData = new BarData(xDatas, barDataSets);
        return barData;
    }

    /**
     * The View parameter gives this method the signature of a click handler. The view itself is
     * ignored.
     */
    public void nextTest(View v) {//下一次检查

        doLogin();
    }


    public void doLogin() {
        JSONObject params = new JSONObject();
        try {
            // A JSONException from put or login is caught and ignored, so no request error is
            // reported.
            params.put("userAccount", "19900000000male");
            mNetworkManager.login(params);
        } catch (JSONException e) {

        }
    }

    @Override
    public void onNetworkResponse(int code, Object result) {//网络访问结果监听
        // The response code is ignored, and only the result's string form is used.
        Log.e("", "result==" + result.toString());
        try {
            // If the result is not JSON or has no "errorMsg" key, JSONObject throws JSONException,
            // and its stack trace is printed instead of the message being logged.
            String errorMsg = new JSONObject(result.toString()).get("errorMsg").toString();
            Log.e("", "errorMsg==" + errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
