/*
 * Shows a screen with the remaining plan days, the latest measurement values, a score gauge and a
 * weekly bar chart comparing female and male monitoring scores. initView binds the views,
 * registers a broadcast receiver that redraws the plan-day digits, and requests the current
 * Monday-to-Sunday scores. The response fills two seven-slot arrays that the chart is built from
 * on the UI thread. The start button checks the plan, the network and the microphone in turn
 * before handing off to a listener set through setFemaleListner. changeView is called from outside
 * to show a new record.
 */
package com.mimeren.readypregnant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕妈咪的样式
 */

@Deprecated
public class SeeDetailWomanFragment extends BaseFragment implements OnResponseNetworkListener {
    /**
     * Receives the start-button hand-off; it must be set through setFemaleListner before the
     * button can pass all its checks, since it is called without a null check.
     */
    private FemaleClickListener mFemaleClickListener;

    private TextView rate_tv, ox_tv, brath_tv, pi_tv;
    private CreditScoreView csview;
    private BarChart barChart;
    private Button starttest_bt;
    /**
     * Formats the week bounds sent to the server as year-month-day strings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One slot per weekday, Monday at index 0. Slots that a response does not fill keep their
     * earlier values, which start at zero.
     */
    private int femaleScore[] = new int[7];
    private int maleScore[] = new int[7];
    private TextView plandays_bai, plandays_shi, plandays_ge;
    private LinearLayout linear_plandays;

    /**
     * Broadcast action that makes this fragment re-read the plan days from Preferences; the intent
     * carries no value of its own.
     */
    public final static String REFRESH_PLANDAYS = "com.mimeren.readypregnant.refreplandays";


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; the receiver is registered on the activity, so
        // it must be removed there too.
        getActivity().unregisterReceiver(mReceiver);
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_PLANDAYS)) {
                // The new count is taken from Preferences, so the sender must store it before
                // broadcasting.
                int broudPlandays = Preferences.getInstance().getPlanDays();

                Log.e("", "broudPlandays" + broudPlandays);
                setPlanDays(broudPlandays);

            }

        }
    };
    @Override
    public View initView() {

        View view = View.inflate(activity, R.layout.fragment_seedetailwoman, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_PLANDAYS);
        // Registered each time the view is built and removed only in onDestroy.
        getActivity().registerReceiver(mReceiver, filter);

        rate_tv = (TextView) view.findViewById(R.id.rate_tv1_seedatailwoman);
        ox_tv = (TextView) view.findViewById(R.id.ox_tv1_seedatailwoman);
        brath_tv = (TextView) view.findViewById(R.id.brath_tv1_seedatailwoman);
        pi_tv = (TextView) view.findViewById(R.id.pi_tv1_seedatailwoman);
        linear_plandays=(LinearLayout)view.findViewById(R.id.linear_plandays_seeFemale);
        plandays_bai = (TextView)view.findViewById(R.id.plandays_bai_seedatailwoman);
        plandays_shi = (TextView)view.findViewById(R.id.plandays_shi_seedatailwoman);
        plandays_ge = (TextView) view.findViewById(R.id.plandays_ge_seedatailwoman);

        // Shows the stored plan days at once; later changes arrive through the receiver.
        int plandays=Preferences.getInstance().getPlanDays();
        setPlanDays(plandays);
        csview = (CreditScoreView) view.findViewById(R.id.csview_seedatailwoman);
        barChart = (BarChart) view.findViewById(R.id.multibarchart1_seedatailwoman);
        // A single space keeps the empty chart blank instead of showing the library's default
        // no-data text while the request is pending.
        barChart.setNoDataText(" ");
        starttest_bt = (Button) view.findViewById(R.id.starttest_bt1_seedatailwoman);

        starttest_bt.setOnClickListener(mOnclickClickListener);

        Log.e("", "today is++" + getMonday() + "+sunday is+" + getSunday());
        // Starts the asynchronous week request; the chart is drawn only when getWeekdataListener
        // gets a 200 response.
        setBarChartData();
        return view;
    }

    private View.OnClickListener mOnclickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.starttest_bt1_seedatailwoman:
                   // Checks run in order, each with its own toast: a plan must exist (zero means
                   // none), the network must be up, and a test recording must start. Only when all
                   // three pass is the listener told to go on.
                   int plan = Preferences.getInstance().getPlan();

                    if(plan==0){
                        ToastUtil.makeToast(getContext(),"您还未制定计划,\n 请制定计划后检测", Toast.LENGTH_LONG);
                    }else {
                        if (HttpUtil.isNetworkAvailable(getContext()) == false) {
                            ToastUtil.makeToast(getContext(), "网络异常，请检查网络后重试！", 10000);
                        } else {
                            if (isHasPermission(getContext()) == false) {
                                ToastUtil.makeToast(getContext(), "请在应用权限管理内开启录音权限", Toast.LENGTH_SHORT);
                            } else {
                                mFemaleClickListener.getResult();
                            }
                        }
                    }
                    break;
            }
        }
    };

    public void setFemaleListner(FemaleClickListener femaleClickListener) {
        mFemaleClickListener = femaleClickListener;
    }
    public interface FemaleClickListener {
        public void getResult();
    }
    /**
     * Splits the count into up to three digit views. For 42 the hundreds view is hidden and the
     * others show 4 and 2. For 7 they show 0 and 7. Zero hides the whole row. A negative count
     * matches no branch and leaves the views as they were.
     */
    private void setPlanDays(int days){
        Log.e("","days"+days);
        if(days>=100){
            linear_plandays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.VISIBLE);
            plandays_bai.setText(""+days/100);
            // Hundreds, tens and ones come from the number, so 105 shows as 1, 0, 5.
            int shi=(days/10)%10;
            int ge=days%10;
            plandays_shi.setText(""+shi);
            plandays_ge.setText(""+ge);

        }else if(days>=10&&days<100){
            linear_plandays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.GONE);
            int shi=days/10;
            int ge=days%10;
            plandays_shi.setText(""+shi);
            plandays_ge.setText(""+ge);
        }else if(days>0&&days<10){
            linear_plandays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.GONE);
            plandays_shi.setText("0");
            int ge=days%10;
            plandays_ge.setText(""+ge);
        }else if(days==0){
            linear_plandays.setVisibility(View.GONE);
        }
    }

    public void setBarChartData() {
        // If a put fails, the partly filled object is still sent, without the fields that came
        // after the failure.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("beginTime", getMonday());
            data.put("endTime", getSunday());
            data.put("userId", Preferences.getInstance().getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserManager.getInstance().getWeekData(data,
                getWeekdataListener);
    }


    private NetworkManager.NetworkResponseListener getWeekdataListener = new NetworkManager.NetworkResponseListener() {
        @Override
        public void onResponse(int requestCode, Object data) {
            Log.e("", "codeTestFemale==" + requestCode + "result+" + data.toString());
            // Only code 200 is handled; any other code leaves the chart unchanged.
            switch (requestCode) {
                case 200:
                    try {
                        // Expects a "result" object holding "female" and "male" arrays of entries
                        // with a "monitorScore", in weekday order.
                        JSONObject jsonObject = new JSONObject(data.toString());
                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONArray femaleArray = result.getJSONArray("female");
                        JSONArray maleArray = result.getJSONArray("male");

                        for (int i = 0; i < femaleArray.length(); i++) {
                            JSONObject femaleobj = femaleArray.getJSONObject(i);
                            femaleScore[i] = femaleobj.getInt("monitorScore");
                            Log.e("", "scoreTestFemale==" + femaleScore[i]);

                        }
                        for (int i = 0; i < maleArray.length(); i++) {
                            JSONObject maleobj = maleArray.getJSONObject(i);
                            maleScore[i] = maleobj.getInt("monitorScore");
                            Log.e("", "scoreTestmale==" + maleScore[i]);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The response may arrive off the main thread, so building and drawing the
                    // chart is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BarData barData = getBarData(femaleScore, maleScore);
                            showBarChart(barChart, barData);
                        }
                    });
                    break;

            }
        }
    };

    /**
     * Builds two data sets indexed 0 to 6 against the seven weekday labels, so each weekday gets a
     * female bar and a male bar side by side. Both arrays must have at least seven elements.
     */
    public BarData getBarData(int[] ydatagirl, int[] ydataboy) {
        ArrayList<String> xDatas = new ArrayList<String>();  //x轴数据
        ArrayList<BarEntry> yDatas1 = new ArrayList<BarEntry>();  //y轴第一个图形数据
        ArrayList<BarEntry> yDatas2 = new ArrayList<BarEntry>();  //y轴第二个图形数据
        xDatas.add("周一");
        xDatas.add("周二");
        xDatas.add("周三");
        xDatas.add("周四");
        xDatas.add("周五");
        xDatas.add("周六");
        xDatas.add("周日");
        for (int i = 0; i < 7; i++) {

            yDatas1.add(new BarEntry(ydatagirl[i], i));
        }
        for (int i = 0; i < 7; i++) {

            yDatas2.add(new BarEntry(ydataboy[i], i));
        }


        BarDataSet barDataSet1 = new BarDataSet(yDatas1, "");

        // Only the first set has its bar spacing set to zero; the second keeps the library
        // default.
        barDataSet1.setBarSpacePercent(0);
        barDataSet1.setColor(Color.parseColor("#FEB4C1"));
        BarDataSet barDataSet2 = new BarDataSet(yDatas2, "");
        barDataSet2.setColor(Color.parseColor("#B4CEFF"));
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet1);
        barDataSets.add(barDataSet2);

        BarData barData = new BarData(xDatas, barDataSets);
        return barData;
    }

    private void showBarChart(BarChart barChart, BarData barData) {
        barChart.setDrawBorders(false);  //是否在图表上添加边框

        barChart.setPinchZoom(true);  //设置x,y轴的数据是否缩放

        barChart.setDrawGridBackground(false);  //true时，绘制图表的背景矩形

        barChart.setDragEnabled(false);  //是否可以拖动

        barChart.setTouchEnabled(false);  //设置是否可以触摸

        barChart.setNoDataText(" ");

        barChart.setDescription(" ");
        barChart.setPinchZoom(false);
        barChart.fitScreen();

        // A text size of zero hides the numeric value drawn above each bar.
        barData.setValueTextSize(0f);

        ValueFormatter v1 = new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return null;
            }
        };
        Legend legend = barChart.getLegend();

        legend.setEnabled(false);  //是否显示图例，默认是true的

        XAxis xAxis = barChart.getXAxis();  //获取x轴实例

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //将X轴设置在底部

        xAxis.setAvoidFirstLastClipping(true);  //避免第一个标尺和最后一个标尺丢弃在图表的显示

        xAxis.setDrawGridLines(false);  //确定是否沿着坐标轴绘制网格线

        xAxis.setLabelsToSkip(0);  //设置每条网格线代表的数值，即两个描述数值间隔多少格，0表示每一条都描述


        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);
        YAxis yxisLeft = barChart.getAxisLeft();
        // Scores are drawn against a fixed top of 100. Forcing five labels spaces them evenly up
        // to that maximum.
        yxisLeft.setAxisMaxValue(100);  //设置Y轴上的最大值

        yxisLeft.setLabelCount(5, true);

        // The animation is set up before the data is attached, and both axes animate over one
        // second.
        barChart.animateXY(1000, 1000);
        barChart.setData(barData);//为图表设置数据


    }

    // 检查是否授予应用录音权限时使用的录音参数
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    //设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    public static int sampleRateInHz = 44100;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    public static int bufferSizeInBytes = 0;

    /**
     * Probes the recording permission by starting a short stereo 16-bit capture at 44100 Hz. If
     * the recorder does not reach the recording state, it is released and false is returned.
     * Otherwise it is stopped, released, and true is returned. The static buffer size is
     * recomputed on every call and is shared by all instances.
     */
    public boolean isHasPermission(Context context) {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        try {
            // A failed start throws IllegalStateException; the exception is caught, so the state
            // check below decides the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //根据开始录音判断是否有录音权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        //必须这样释放资源
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;

        return true;
    }

    @Override
    public void onNetworkResponse(final int requestCode, final Object data) {
        // Opens the detection screen with request code 11 only when the response's "errorMsg"
        // field is empty. A missing field or unparsable JSON is caught and nothing opens.
        if (data != null) {

            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String errorMsg = jsonObject.get("errorMsg").toString();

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
     * Fills the four value views from the record and passes the raw data and score to the gauge.
     * The PI value keeps at most one decimal, so 3.14 shows as "3.1" and 2.0 as "2".
     */
    public void changeView(RecordBean bean, float[] getData, int painuanCore) {

        int monitorRate = bean.getMonitorRate();
        int monitorOx = bean.getMonitorOx();
        int monitorBreath = bean.getMonitorBreath();
        double monitorPI = bean.getMonitorPI();
        rate_tv.setText("" + monitorRate);
        ox_tv.setText("" + monitorOx);
        brath_tv.setText("" + monitorBreath);
        DecimalFormat df = new DecimalFormat("#.#");
        String st = df.format(monitorPI);
        pi_tv.setText("" + st);
        csview.setData(getData, painuanCore);
    }

    /**
     * 获取本周星期一的日期
     */
    private String getMonday() {
        // Monday is set as the first day of the week, so setting the day-of-week resolves within
        // the Monday-to-Sunday week holding today. That makes this date the request's beginTime.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // 当前时间戳
        cal.setTimeInMillis(System.currentTimeMillis());  //获取系统的日期
        // 设置一周起始日期，默认是周日，这里设置为周一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 将日期设置为本周星期一
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return sdf.format(cal.getTime());
    }

    /**
     * 获取本周星期日的日期
     */
    private String getSunday() {
        // Uses the same Monday-first week as getMonday, so the Sunday is the end of that same week
        // and becomes the request's endTime.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(System.currentTimeMillis());  //获取系统的日期
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); // 设置日期
        return sdf.format(cal.getTime());
    }



}
