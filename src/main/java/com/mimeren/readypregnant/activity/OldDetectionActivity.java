/*
 * Runs one timed measurement session with a finger sensor and returns averaged readings to the
 * calling activity. onCreate checks the network and, after a short delay, has the handler ask the
 * device manager to start its test. When the device reports ready (code -1), startMonitor starts
 * the pulse graph and the ticker. Each tick through timerListener copies the manager's current
 * readings into fields, shows them and appends every positive value to its sample list and count.
 * Once the elapsed seconds pass MAXPEROID, the lists are averaged into a RecordBean that setResult
 * passes back, unless a key reading is zero; device error codes and unplugging stop monitoring and
 * close the screen early.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BLEDeviceBean;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.manager.QmjkDeviceManager;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.listner.onResponseTimerListener;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.utils.Timertest;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.mimeren.readypregnant.view.GraphDraw;
import com.mimeren.readypregnant.view.IdentityImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The type Detection activity.
 *
 *             检测  activity.
 */
@Deprecated
public class OldDetectionActivity extends Activity implements View.OnClickListener, OnResponseDeviceListener {
    /**
     * Screen widgets looked up in initView; the four data views show the latest readings as whole
     * numbers, except PI, which shows one decimal.
     */
    private ImageView img_back;
    private TextView tv_brath;
    private TextView tv_oxy;
    private TextView tv_rate;
    private TextView tv_pi;
    private TextView tv_animation;
    private Button btn_startButton;
    private IdentityImageView iivView;
    /**
     * Shared device manager instance fetched in initView; the handler, the ticker callback and the
     * device callbacks all use it, so they rely on initView having run first.
     */
    private QmjkDeviceManager deviceManager;
    // 测量时长，单位秒
    private int MAXPEROID = 360;
    /**
     * Formats both record timestamps as year-month-day and 24-hour time to the second.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String endRecordTime;
    private String startRecordTime;
    /**
     * Latest readings copied from the device manager on each tick. Rate, brath, oxy, the blood
     * pressure values and the three scores are truncated to whole numbers, while PI, ANS and HRV
     * keep their fractions.
     */
    private double rate;
    private double brath;
    private double sys_h;
    private double sys_l;
    private double oxy;
    private double monitorpi;
    private double monitorHRV;
    private double monitorANS;
    private double monitorBalance;
    private double monitorPressure;
    private double monitorPhysical;
    private Intent intent;

    /**
     * Pulse waveform view; startMonitor starts it only when it reports stopped, and onDataChanged
     * feeds it points.
     */
    private GraphDraw pluseGD;

    /**
     * Receives the delayed messages posted by BegainTest: what 1 starts the device test, what 2
     * closes the screen, and other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    deviceManager.startTest();
                    break;
                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Ticker that reports elapsed seconds to timerListener; created in onResume and started by
     * startMonitor.
     */
    private Timertest mMeasureTicker;

    /**
     * Per-metric samples collected during the session; only values above zero are added, so a zero
     * or unset reading does not pull the average down.
     */
    List<Double> list_rate = new ArrayList<Double>();
    List<Double> list_brath = new ArrayList<Double>();
    List<Double> list_oxy = new ArrayList<Double>();
    List<Double> list_pi = new ArrayList<Double>();

    List<Double> list_ans = new ArrayList<Double>();
    List<Double> list_hrv = new ArrayList<Double>();
    List<Double> list_balance = new ArrayList<Double>();
    List<Double> list_physical = new ArrayList<Double>();
    List<Double> list_pressure = new ArrayList<Double>();

    /**
     * Sample counts used as divisors by getavg. Each is incremented only together with an add to
     * its list, so it matches that list's size; none is reset, so they start at zero only for a
     * new instance.
     */
    int count_ans = 0;
    int count_brath = 0;
    int count_oxy = 0;
    int count_pi = 0;
    int count_rate = 0;
    int count_pressure = 0;
    int count_physical = 0;
    int count_hrv = 0;
    int count_balance = 0;

    /**
     * Handles ticks from the ticker. Code 1 carries the elapsed seconds and other codes are
     * ignored; every tick up to MAXPEROID samples, and the first tick above it ends the session.
     */
    private onResponseTimerListener timerListener = new onResponseTimerListener() {

        @Override
        public void onResponse(int code, Object result) {

            switch (code) {
                case 1:
                    // Parses the result's text as the elapsed second count, e.g. "42" gives 42.
                    int seconds = Integer.valueOf(result.toString());
                    // With MAXPEROID at 360, a tick of 360 still samples and shows 0 left, while
                    // 361 ends the session.
                    if (seconds > MAXPEROID) {
                        // Success requires the rate, breath and oxygen from the most recent tick,
                        // not the averages, all to be above zero.
                        if (rate > 0 && brath > 0 && oxy > 0) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Stops the device test, the ticker and the graph first, so no
                                    // further tick or waveform point arrives while the result is
                                    // built.
                                    stopMonitor();
                                    Log.e("", "listrate+" + list_rate.toString());
                                    Log.e("", "listrate1+" + list_oxy.toString());
                                    Log.e("", "listrate2+" + list_brath.toString());
                                    // Each average divides the sum of its kept samples by its
                                    // count, e.g. rate samples 70, 72 and 74 give 216 / 3 = 72; a
                                    // metric with no positive samples averages to 0.
                                    double avg_rate = getavg(list_rate, count_rate);
                                    double avg_oxy = getavg(list_oxy, count_oxy);
                                    double avg_brath = getavg(list_brath, count_brath);
                                    double avg_pi = getavg(list_pi, count_pi);
                                    double avg_ans = getavg(list_ans, count_ans);
                                    double avg_physical = getavg(list_physical, count_physical);
                                    double avg_pressure = getavg(list_pressure, count_pressure);
                                    double avg_balance = getavg(list_balance, count_balance);
                                    double avg_hrv = getavg(list_hrv, count_hrv);

                                    Log.e("", "list+sun+rateavg" + avg_rate + "countrate" + count_rate + "\n" + "oxyavg" + avg_oxy + "countoxy" + count_oxy + "\n" + "branthavg" + avg_brath + "count_brath " + count_brath);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Shows the last readings again, using the same
                                            // positive-only rule as the sampling branch.
                                            if (rate > 0) {
                                                tv_rate.setText("" + (int) rate);
                                            }
                                            if (oxy > 0) {
                                                tv_oxy.setText("" + (int) oxy);
                                            }
                                            if (brath > 0) {
                                                tv_brath.setText("" + (int) brath);
                                            }
                                            if (monitorpi > 0) {
                                                // Keeps at most one decimal and drops a trailing
                                                // zero, e.g. 1.26 shows as 1.3 and 2.0 as 2.
                                                DecimalFormat df = new DecimalFormat("#.#");
                                                String st = df.format(monitorpi);
                                                tv_pi.setText(st);

                                            }
                                        }
                                    });
                                    // The end time is taken after stopMonitor, so the recorded
                                    // span covers the whole measurement.
                                    endRecordTime = generateDateStr();
                                    RecordBean bean = new RecordBean();

                                    // Rate, oxygen and breath averages are truncated to int, e.g.
                                    // 72.6 is stored as 72; the other averages keep their
                                    // fractions.
                                    bean.setMonitorRate((int) avg_rate);
                                    bean.setMonitorOx((int) avg_oxy);
                                    bean.setMonitorBreath((int) avg_brath);
                                    bean.setMonitorPI(avg_pi);
                                    bean.setMonitorHrv(avg_hrv);
                                    bean.setMonitorBalance(avg_balance);
                                    bean.setMonitorPressure(avg_pressure);
                                    bean.setMonitorPhysical(avg_physical);
                                    bean.setMonitorANS(avg_ans);
                                    bean.setStartRecordTime(startRecordTime);
                                    bean.setEndRecordTime(endRecordTime);

                                    // The caller receives the bean under "monitorbean" and a true
                                    // "success" flag with RESULT_OK; finish then hands control
                                    // back to it.
                                    Intent dataIntent = new Intent();
                                    dataIntent.putExtra("monitorbean", bean);
                                    dataIntent.putExtra("success",true);
                                    setResult(RESULT_OK,dataIntent);
                                    finish();

                                }
                            });
                            Log.e("", "log+recoredsend");

                        } else {
                            // A zero key reading fails the session: a toast asks the user to
                            // measure again and the screen closes without setting a result, so the
                            // caller gets the default canceled result.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    ToastUtil.makeToast(OldDetectionActivity.this, "检测异常，请重新检测", Toast.LENGTH_SHORT);
                                    Log.e("", "log+recordbreak");
                                    finish();
                                    Log.e("", "log+finish");
                                }
                            });
                        }
                    } else {
                        Log.e("", "seconds==11==" + seconds);
                        // Reading and display run on the UI thread, since the views may only be
                        // changed there.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // Every reading is overwritten each tick, so a zero from the
                                // manager replaces the previous value and is then simply not
                                // sampled.
                                rate = (int)deviceManager.getMonitorRate();
                                brath = (int)deviceManager.getMonitorBreath();
                                oxy = (int)deviceManager.getMonitorOxygen();
                                monitorpi = deviceManager.getMonitorPI();
                                monitorANS = deviceManager.getMonitorANS();
                                monitorHRV = deviceManager.getMonitorHRV();
                                monitorBalance = (int)deviceManager.getMonitorBalance();
                                monitorPressure = (int)deviceManager.getMonitorMentalscore();
                                monitorPhysical = (int)deviceManager.getMonitorPhysical();
                                sys_l = (int)deviceManager.getMonitorLow();
                                sys_h = (int)deviceManager.getMonitorHigh();

                                Log.e("shuju++++++++++", "心率" + rate + "\n呼吸" + brath + "\n血氧" + oxy + "\n高压" + sys_h + "\n低压" + sys_l + "\npi" + monitorpi + "\n平衡" + monitorBalance + "\n压力" + monitorPressure + "\n疲劳" + monitorPhysical + "\nhrv" + monitorHRV + "monitorAns" + monitorANS);
                                // Only positive readings are shown and sampled; a zero leaves the
                                // view at its previous text.
                                if (rate > 0) {
                                    tv_rate.setText("" + (int) rate);
                                    list_rate.add(rate);
                                    count_rate = count_rate + 1;

                                }
                                if (oxy > 0) {
                                    tv_oxy.setText("" + (int) oxy);
                                    list_oxy.add(oxy);
                                    count_oxy = count_oxy + 1;
                                }
                                if (brath > 0) {
                                    tv_brath.setText("" + (int) brath);
                                    list_brath.add(brath);
                                    count_brath = count_brath + 1;
                                }
                                if (monitorpi > 0) {
                                    DecimalFormat df = new DecimalFormat("#.#");
                                    String st = df.format(monitorpi);
                                    tv_pi.setText(st);

                                    list_pi.add(monitorpi);
                                    count_pi = count_pi + 1;
                                }
                                // ANS, HRV and the three scores are sampled for the averages but
                                // not shown on this screen.
                                if (monitorANS > 0) {
                                    list_ans.add(monitorANS);
                                    count_ans = count_ans + 1;
                                }
                                if (monitorHRV > 0) {
                                    list_hrv.add(monitorHRV);
                                    count_hrv = count_hrv + 1;
                                }
                                if (monitorPressure > 0) {
                                    list_pressure.add(monitorPressure);
                                    count_pressure = count_pressure + 1;
                                }
                                if (monitorPhysical > 0) {
                                    list_physical.add(monitorPhysical);
                                    count_physical = count_physical + 1;
                                }
                                if (monitorBalance > 0) {
                                    list_balance.add(monitorBalance);
                                    count_balance = count_balance + 1;
                                }
                                // Countdown of remaining seconds, e.g. 100 elapsed shows 260.
                                tv_animation.setText((MAXPEROID - seconds) + "");
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setTranslucentStatus uses a window flag that exists from KITKAT on; the tint manager
        // then colors the area behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);// 与状态栏同色
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);// 令状态栏变色
        tintManager.setStatusBarTintResource(R.color.detection_color);
        setContentView(R.layout.activity_detection);
        initView();
        BegainTest();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent status bit, leaving the other window flags as they
        // are.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Shows the full duration as the starting countdown and posts a delayed message: without
     * network the screen closes after 1.5 s, otherwise the device test starts after 2 s, giving
     * the user time to place a finger.
     */
    private void BegainTest() {
        Message message = Message.obtain();
        tv_animation.setText(MAXPEROID + "");
        if (!HttpUtil.isNetworkAvailable(this)) {
            ToastUtil.makeToast(this, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT);
            message.what = 2;
            handler.sendMessageDelayed(message, 1500);
        } else {
            ToastUtil.makeToast(this, "即将开始体检，请确认手指已放置好", Toast.LENGTH_LONG);
            message.what = 1;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    // 初始化界面
    private void initView() {
        // Configures the shared manager before any test starts: enterprise edition mode on and a
        // fixed Bluetooth search name.
        deviceManager = QmjkDeviceManager.getInstance(this);
        deviceManager.setEnterpriseEditionStatus(true);
        deviceManager.setBleSearchname("cooya");

        // 返回
        img_back = (ImageView) findViewById(R.id.img_detection_back);
        // 呼吸频率
        tv_brath = (TextView) findViewById(R.id.tv_brath_data_detection);
        // 血氧
        tv_oxy = (TextView) findViewById(R.id.tv_oxy_data_detection);
        // 心率
        tv_rate = (TextView) findViewById(R.id.tv_rate_data_detection);
        // pi
        tv_pi = (TextView) findViewById(R.id.tv_pi_data_detection);
        // 提示
        tv_animation = (TextView) findViewById(R.id.anim_tv);
        pluseGD = (GraphDraw) findViewById(R.id.pluseGD);
        pluseGD.setDrastartLine(false);

        // The graph is given the default display's width in pixels.
        int sidewidth = getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度
        pluseGD.setScreenWidth(sidewidth);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        // Registers this activity for device callbacks on every resume; stopMonitor and onDestroy
        // remove the registration.
        super.onResume();
        deviceManager.registerDeviceListeners(this);
        // The ticker is created on the first resume and only registered here, so a running one
        // goes on after a pause. It starts counting only when startMonitor runs.
        if (mMeasureTicker == null) {
            mMeasureTicker = new Timertest();
        }
        mMeasureTicker.registerUiListener(timerListener);

    }

    /**
     * Sums every element of the list and divides by counts, returning 0 when counts is 0 instead
     * of dividing by zero; the result is the mean only while counts equals the list size.
     */
    private double getavg(List<Double> list, int counts) {
        //求平均值
        double j;
        double sun = 0;

        for (int i = 0; i < list.size(); i++) {
            j = list.get(i).doubleValue();
            sun = sun + j;

        }
        return counts == 0 ? 0 : sun / counts;
    }

    /**
     * Called when the device reports ready. It stamps the start time and clears the shown values;
     * if a session is already running, the graph is not stopped, so neither the graph nor the
     * ticker is started again.
     */
    private void startMonitor() {
        startRecordTime = generateDateStr();
        resetdata();
        if (pluseGD.isStopped()) {
            pluseGD.start();
            if (!mMeasureTicker.isStarted()) {
                mMeasureTicker.start();
            }

        }
    }

    /**
     * Stops the device test and ticker, detaches this listener and stops the graph; it runs on
     * every exit path, including device errors, the end of the session and onDestroy.
     */
    public void stopMonitor() {
        deviceManager.stopTest();
        if (mMeasureTicker != null) {
            mMeasureTicker.stop();
        }
        deviceManager.unregisterOnResponseDeviceListeners(this);
        pluseGD.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears rate and brath and the three numeric views; oxygen, PI, the other readings and the
     * sample lists keep their values.
     */
    private void resetdata() {
        rate = 0;
        brath = 0;
        tv_rate.setText("");
        tv_oxy.setText("");
        tv_brath.setText("");

    }

    @Override
    public void onDevicePlugIn() {

    }

    @Override
    public void onDevicePlugOut() {
        // Unplugging is handled like device code 9: stop, show an error toast, then close.
        stopMonitor();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtil.makeToast(OldDetectionActivity.this, "检测异常", Toast.LENGTH_SHORT);
                goBack();
                finish();
            }
        });

    }

    @Override
    public void onResultBleDevices(List<BluetoothDevice> bleDevices) {

    }

    @Override
    public void onResultBleDevicesDetail(List<BLEDeviceBean> bleDevices) {

    }

    @Override
    public void onResultUSBDevices(List<UsbSerialPort> usbDevices) {

    }

    /**
     * Maps device codes to actions: -2, 0, 8 and unlisted codes are ignored, -1 starts monitoring,
     * and the other listed codes stop monitoring, show a message and finish. For most error codes
     * finish is called here directly, while the toast is posted to the UI thread.
     */
    @Override
    public void onDeviceResponse(int code, Object result) {
        Log.e("", "code===" + code);
        switch (code) {
            case -2:
            case 0:
            case 8:
                break;
            case -1:
                // 设备就绪，开始测量
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        startMonitor();
                    }
                });
                break;
            case 6:
                stopMonitor();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "识别设备失败", Toast.LENGTH_SHORT);
                    }
                });
                finish();
                break;
            case 10:
                stopMonitor();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "请开启录音权限，并将声音调至最大！",
                                Toast.LENGTH_SHORT);
                    }
                });
                finish();
                break;
            case 12:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT);
                    }
                });
                stopMonitor();
                finish();
                break;
            case 103:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "手指未放入", Toast.LENGTH_SHORT);
                    }
                });
                stopMonitor();
                finish();
                break;
            case 1:
                stopMonitor();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "请插入设备", Toast.LENGTH_SHORT);
                    }
                });
                finish();
                break;
            case 2:
                stopMonitor();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "请将音量调至最大", Toast.LENGTH_SHORT);
                    }
                });
                finish();
                break;
            case 3:
                stopMonitor();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "请在应用权限管理内开启录音权限",
                                Toast.LENGTH_SHORT);
                    }
                });
                finish();
                break;
            case 9:
                stopMonitor();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "检测异常", Toast.LENGTH_SHORT);
                        goBack();
                        finish();
                    }
                });
                break;
            case 101:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeToast(OldDetectionActivity.this, "该机型不适配", Toast.LENGTH_SHORT);
                    }
                });
                stopMonitor();
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Stamps the end time, copies the latest single readings rather than the averages into a
     * RecordBean, and finishes the activity.
     */
    private void goBack() {
        endRecordTime = generateDateStr();
        RecordBean bean = new RecordBean();
        bean.setMonitorRate((int) rate);
        bean.setMonitorOx((int) oxy);
        bean.setMonitorBreath((int) brath);
        bean.setMonitorPI(monitorpi);
        bean.setMonitorHrv(monitorHRV);
        bean.setMonitorBalance(monitorBalance);
        bean.setMonitorPressure(monitorPressure);
        bean.setMonitorPhysical(monitorPhysical);
        bean.setMonitorANS(monitorANS);
        bean.setStartRecordTime(startRecordTime);
        bean.setEndRecordTime(endRecordTime);
        finish();
    }

    @Override
    public void onBleConnectStateChanged(int code, int status) {

    }

    /**
     * 生成时间格式化字符串
     */
    private String generateDateStr() {
        // Uses the shared sdf, so the time is formatted in the device's default time zone.
        Date date = new Date();
        String day = sdf.format(date);
        return day;
    }

    @Override
    protected void onDestroy() {
        // Stops any running session and removes the listener registrations when the screen is
        // destroyed, so no further callback reaches this instance.
        super.onDestroy();
        stopMonitor();
        deviceManager.unregisterOnResponseDeviceListeners(this);
        mMeasureTicker.unRegisterUiListener();
        resetdata();
    }

    /**
     * 绘制血氧图
     *
     * @param data 波形数据
     */
    @Override
    public void onDataChanged(double[] data) {
        // Reads the first two values of each waveform update, so data must hold at least two; both
        // are negated before plotting.
        pluseGD.appendPoints(-data[0], -data[1]);
    }

    @Override
    public void onBleBondStateChanged(int i) {

    }

    @Override
    public void onBleSwitchChanged(int code) {

    }

    @Override
    public void onBleBattery(int battery) {

    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {

    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {

    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {

    }

    @Override
    public void onDfuCompleted(String deviceAddress) {

    }

    /**
     * No super call, so the back key does nothing, and the session ends only through the ticker or
     * a device event.
     */
    @Override
    public void onBackPressed() {

    }
}
