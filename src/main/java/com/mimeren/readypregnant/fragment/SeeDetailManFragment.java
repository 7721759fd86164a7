/*
 * Fragment for the male detection summary: a plan-days counter split into digit views, a weekly
 * bar chart comparing female and male monitor scores, and the latest readings. initView registers
 * a receiver for REFRESH_PLANDAYS, and onDestroy removes it. initView also shows the stored plan
 * days and requests this week's scores. The response listener fills femaleScore and maleScore and
 * then draws the chart on the UI thread. The start button checks the plan, the network and the
 * microphone in that order before calling the MaleClickListener given to setMaleListner. The host
 * pushes new readings through changeView, which needs initView to have run first.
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
import com.mimeren.readypregnant.view.CreditScoreViewMale;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SeeDetailManFragment extends BaseFragment implements OnResponseNetworkListener {
    private CreditScoreViewMale csviewmale;
    private Button starttest_bt;
    /**
     * Broadcast action that makes this fragment re-read plan days from Preferences. A sender must
     * save the new value before broadcasting, because the intent's extras are never read.
     */
    public static final String REFRESH_PLANDAYS = "com.mimeren.readypregnant.refreplandays";
    private BarChart barChart;
    private TextView rate_tv, ox_tv, brath_tv, pi_tv, plandays_bai, plandays_shi, plandays_ge;
    /**
     * Formats the week's start and end dates for the request in setBarChartData, and drops the
     * time of day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * There are seven slots, Monday to Sunday, and index i is drawn under x label i. The response
     * listener overwrites these arrays, and a parse error keeps the older values for the slots it
     * did not reach.
     */
    private int[] femaleScore = new int[7];
    private int[] maleScore = new int[7];
    private MaleClickListener mMaleClickListener;
    private LinearLayout linear_plandays;
    /**
     * These are the recording parameters isHasPermission uses to test the microphone: 44100 Hz,
     * stereo, 16-bit PCM from the mic.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;
    /**
     * This pairs with the registerReceiver call in initView, so the activity keeps no receiver
     * that points at a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * The steps run in order. The receiver is registered first, the views are looked up next, and
     * the plan days and chart request come last, because both write into views found here.
     */
    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.fragment_seedetailman, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_PLANDAYS);
        getActivity().registerReceiver(mReceiver, filter);
        rate_tv = (TextView) view.findViewById(R.id.rate_tv_seedetail);
        ox_tv = (TextView) view.findViewById(R.id.ox_tv_seedetail);
        brath_tv = (TextView) view.findViewById(R.id.brath_tv_seedetail);
        pi_tv = (TextView) view.findViewById(R.id.pi_tv_seedetail);
        linear_plandays = (LinearLayout) view.findViewById(R.id.linear_plandays_seeMale);
        plandays_bai = (TextView) view.findViewById(R.id.plandays_bai_seedetail);
        plandays_shi = (TextView) view.findViewById(R.id.plandays_shi_seedetail);
        plandays_ge = (TextView) view.findViewById(R.id.plandays_ge_seedetail);
        // setPlanDays has to come after the four plan-days views are assigned, since it writes to
        // all of them.
        int plandays = Preferences.getInstance().getPlanDays();
        setPlanDays(plandays);
        csviewmale = (CreditScoreViewMale) view.findViewById(R.id.csview_seedetail);
        barChart = (BarChart) view.findViewById(R.id.multibarchart_seedetail);
        // A blank no-data text keeps the chart empty, with no placeholder message, until the week
        // response arrives.
        barChart.setNoDataText(" ");
        starttest_bt = (Button) view.findViewById(R.id.starttest_bt_seedetail);
        starttest_bt.setOnClickListener(mOnclickClickListener);
        Log.e("", "today is++" + getMonday() + "+sunday is+" + getSunday());
        // This request is asynchronous, so the chart is filled later in getWeekdataListener and
        // not before initView returns.
        setBarChartData();
        return view;
    }

    public void setMaleListner(MaleClickListener manclicklistner) {
        this.mMaleClickListener = manclicklistner;
    }

    /**
     * The gates are checked in order: a plan must exist (getPlan() of 0 means none), the network
     * must be up, and the microphone must start. Only the first gate that fails shows a toast.
     */
    private View.OnClickListener mOnclickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.starttest_bt_seedetail:
                    if (Preferences.getInstance().getPlan() == 0) {
                        ToastUtil.makeToast(getContext(), "您还未制定计划,\n 请制定计划后检测", Toast.LENGTH_LONG);
                    } else if (!HttpUtil.isNetworkAvailable(getContext())) {
                        ToastUtil.makeToast(getContext(), "网络异常，请检查网络后重试！", 10000);
                    } else {
                        if (!isHasPermission(getContext())) {
                            ToastUtil.makeToast(getContext(), "请在应用权限管理内开启录音权限", Toast.LENGTH_SHORT);
                        } else {
                            // setMaleListner must have been called before the button is pressed,
                            // because this call has no null check.
                            mMaleClickListener.getResult();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Access is tested by actually starting a recording with the static parameters. If the
     * recorder is not in the RECORDING state afterwards, the method returns false. On success, the
     * recorder is stopped and released before it returns true.
     */
    public boolean isHasPermission(Context context) {
        bufferSizeInBytes = 0;
        // The minimum buffer size for 44100 Hz stereo 16-bit is recomputed on each call and stored
        // in the shared static field.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频
        try {
            // startRecording throws IllegalStateException on a recorder that failed to initialise.
            // That exception is only logged, so the state check below still decides the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //判断是否启动成功
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            //若未启动成功 则可判断为未授予权限且是6.0以上版本

            return false;
        } else {

            //若启动成功 停止录制并释放资源
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }

    //请求本周数据并设置图表
    public void setBarChartData() {
        // The body holds beginTime and endTime as this week's Monday and Sunday in yyyy-MM-dd
        // form, plus the user id. A JSONException from put is only logged, and the request still
        // goes out with the fields added before it.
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
     * Both arrays must hold at least seven values. Each value becomes a bar at the x index of its
     * array index, so ydatagirl[0] = 80 draws an 80-high bar under 周一.
     */
    public BarData getBarData(int[] ydatagirl, int[] ydataboy) {

        ArrayList<String> xDatas = new ArrayList<String>();
        ArrayList<BarEntry> yDatas1 = new ArrayList<>();// 第一条线的y轴坐标值
        ArrayList<BarEntry> yDatas2 = new ArrayList<>();// 第二条线的y轴坐标值

        // x轴显示的数据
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
        // y轴的数据：集合的意思就是说 一组Y轴的数据,(女)
        BarDataSet barDataSet1 = new BarDataSet(yDatas1, "");
        // 每一个BarDataSet代表一类柱状图
        barDataSet1.setBarSpacePercent(0f);

        barDataSet1.setColor(Color.parseColor("#FEB4C1"));

        // y轴的数据：集合的意思就是说 一组Y轴的数据，(男)
        BarDataSet barDataSet2 = new BarDataSet(yDatas2, "");
        // 每一个BarDataSet代表一类柱状图
        barDataSet2.setColor(Color.parseColor("#B4CEFF"));

        // y轴数据集合
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        // The female set is added first, so it is data set index 0 and the male set is index 1.
        barDataSets.add(barDataSet1);
        barDataSets.add(barDataSet2);

        // 最终，把加载好的x轴数据及其y轴数据，载入到BarData中，显示在图标上。
        BarData barData = new BarData(xDatas, barDataSets);

        return barData;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent data) {
            // Any other action is ignored. The count is read again from Preferences, not from the
            // intent.
            if (data.getAction().equals(REFRESH_PLANDAYS)) {
                int plandays = Preferences.getInstance().getPlanDays();
                Log.e("", "broudPlandays" + plandays);
                setPlanDays(plandays);
            }
        }
    };

    /**
     * Hundreds, tens and units each get their own view. For 47, the hundreds view is hidden and 4
     * and 7 are shown; for 5, the views show 0 and 5.
     */
    private void setPlanDays(int plandays) {
        Log.e("", "plandays" + plandays);
        // One view per digit. For example, 135 shows 1, 3, 5.
        if (plandays >= 100) {
            linear_plandays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.VISIBLE);
            // Only this branch handles large values, so 1234 puts 12 in the hundreds view and 3
            // and 4 in the others.
            plandays_bai.setText(plandays / 100 + "");
            int shi = (plandays / 10) % 10;
            int ge = plandays % 10;
            plandays_shi.setText(shi + "");
            plandays_ge.setText(ge + "");
        } else if (plandays >= 10) {
            linear_plandays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.GONE);
            int shi = plandays / 10;
            int ge = plandays % 10;
            plandays_shi.setText(shi + "");
            plandays_ge.setText(ge + "");
        } else if (plandays > 0) {
            linear_plandays.setVisibility(View.VISIBLE);
            plandays_bai.setVisibility(View.GONE);
            plandays_shi.setText("0");
            int ge = plandays % 10;
            plandays_ge.setText(ge + "");
        } else if (plandays == 0) {
            linear_plandays.setVisibility(View.GONE);
        }
    }

    private NetworkManager.NetworkResponseListener getWeekdataListener = new NetworkManager.NetworkResponseListener() {

        @Override
        public void onResponse(int code, Object result) {
            Log.e("", "codeTestFemale==" + code + "result+" + result.toString());
            switch (code) {
                case 200:
                    try {
                        JSONObject jsonobj = new JSONObject(result.toString());
                        JSONObject resultobj = jsonobj.getJSONObject("result");
                        JSONArray femalearr = resultobj.getJSONArray("female");
                        JSONArray malearr = resultobj.getJSONArray("male");

                        for (int i = 0; i < 7; i++) {
                            JSONObject femaleobj = femalearr.getJSONObject(i);
                            femaleScore[i] = femaleobj.getInt("monitorScore");
                            Log.e("", "scoreTestFemale==" + femaleScore[i]);
                        }
                        for (int i = 0; i < 7; i++) {
                            JSONObject maleobj = malearr.getJSONObject(i);
                            maleScore[i] = maleobj.getInt("monitorScore");
                            Log.e("", "scoreTestmale==" + maleScore[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The chart is redrawn on the UI thread because this callback is not assumed
                    // to run there. It is redrawn even after a parse error, using whatever the
                    // arrays now hold.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBarChart(barChart, getBarData(femaleScore, maleScore));
                        }
                    });

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Applies every display setting first and attaches the data last. Touch is turned off
     * entirely, so the chart is display only, whatever the zoom and drag flags say.
     */
    private void showBarChart(BarChart barChart, BarData barData) {
        // 隐藏边框
        barChart.setDrawBorders(false);
        // 允许双指缩放
        barChart.setPinchZoom(true);
        // 表格背景网格不显示
        barChart.setDrawGridBackground(false);
        // 不允许移动
        barChart.setDragEnabled(false);
        barChart.setTouchEnabled(false);
        //没有数据时显示的文字
        barChart.setNoDataText(" ");
        //右下角表格内容修改   必须项!!
        barChart.setDescription(" ");
        //是否设置柱的数值，及其样式
        barChart.setPinchZoom(false);
        barChart.fitScreen();
        // A value text size of zero hides the number labels above the bars.
        barData.setValueTextSize(0f);
        new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return null;
            }
        };
        // 设置图例的显示或隐藏
        Legend mLegend = barChart.getLegend();
        mLegend.setEnabled(false);
        // 显示x坐标轴 .
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);//图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
        xAxis.setDrawGridLines(false);//不允许坐标轴所在线
        // Skipping no labels keeps all seven day names visible.
        xAxis.setLabelsToSkip(0);//不跳过x轴标签
        // 显示y坐标轴 并设置y坐标轴上数值的个数x.
        //没有上下标头
        barChart.getAxisLeft().setDrawAxisLine(false);//y轴
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = barChart.getAxisLeft();
        // The top of the left axis is fixed at 100. With five forced labels, an axis starting at 0
        // shows 0, 25, 50, 75 and 100.
        leftAxis.setAxisMaxValue(100f); // 此处需要实际根据数据设定
        leftAxis.setLabelCount(5, true);
        // 设置x坐标轴的动画
        barChart.animateXY(1000, 1000);
        // 给表设置数据
        barChart.setData(barData);

    }

    /**
     * Only an errorMsg equal to the empty string opens OldDetectionActivity, with request code 11.
     * A reply without an errorMsg field throws JSONException, which is only logged, and a null
     * reply does nothing.
     */
    @Override
    public void onNetworkResponse(int status, Object data) {
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data.toString());
                String errorMsg = json.get("errorMsg").toString();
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
     * This must run after initView, because it writes to the views found there. PI is shown with
     * at most one decimal, so 2.46 becomes "2.5" and 2.0 becomes "2". getData and painuanCore are
     * passed straight to the score view.
     */
    public void changeView(RecordBean recordBean, float[] getData, int painuanCore) {
        int monitorRate = recordBean.getMonitorRate();
        int monitorOx = recordBean.getMonitorOx();
        int monitorBreath = recordBean.getMonitorBreath();
        double monitorPI = recordBean.getMonitorPI();

        rate_tv.setText(monitorRate + "");
        ox_tv.setText(monitorOx + "");
        brath_tv.setText(monitorBreath + "");
        DecimalFormat df = new DecimalFormat("#.#");
        String st = df.format(monitorPI);
        pi_tv.setText(st + "");
        csviewmale.setData(getData, painuanCore);

    }

    /**
     * Making Monday the first day of the week means setting DAY_OF_WEEK resolves within the
     * current Monday-to-Sunday week. On a Wednesday, for example, this steps back two days. The
     * time of day is kept, but sdf drops it.
     */
    private String getMonday() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return sdf.format(calendar.getTime());
    }

    /**
     * With Monday as the first day, Sunday resolves to the last day of the current week, so on a
     * Wednesday this steps forward four days.
     */
    private String getSunday() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return sdf.format(calendar.getTime());

    }

    /**
     * The host implements this interface. getResult is called only after the plan, network and
     * microphone checks all pass.
     */
    public interface MaleClickListener {
        public void getResult();
    }
}
