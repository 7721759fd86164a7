/*
 * Runs a six-minute measurement screen for an audio-jack sensor driven by QMJKCloudUtil. Tapping
 * the ring progress bar logs in to the SDK after a 4-second delay. A successful login starts the
 * SDK test, and the SDK's test-started response (code 6, value -1) calls start(). From then a
 * one-second Timer posts messages to ReceiverHanler, which samples the SDK's current readings and
 * keeps running sums of positive values, while waveform packets from the response listener feed
 * GraphDraw. When time runs out, goResultPage averages the sums, adds a menstrual-cycle score and
 * hands the model to MonitorPresenter for upload, and uploadSuccess then opens the result screen.
 */
package com.mimeren.readypregnant.fragment;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.activity.MonitorResultActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.mvp.model.PersionDataModel;
import com.mimeren.readypregnant.mvp.presenter.MonitorPresenter;
import com.mimeren.readypregnant.mvp.view.MonitorView;
import com.mimeren.readypregnant.utils.CalendarUtil;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.utils.QMJKCloudUtil;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.mimeren.readypregnant.view.CountDownProgressBar;
import com.mimeren.readypregnant.view.GraphDraw;
import com.mimeren.readypregnant.view.SimpleProgressDialog;
import com.mimeren.readypregnant.view.TipDialog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectionFragment extends BaseFragment implements MonitorView {
    /**
     * Measurement length in seconds. It sets the progress bar's total, its remaining-seconds
     * display, the animator duration (360 × 1000 = 360000 ms) and the tick count after which the
     * timer posts GET_DATA_FINISH.
     */
    private static final int MODE_NOR_TIMEOUT = 360;
    /**
     * Recording parameters for the microphone probe in checkAudioPermission: 44100 Hz stereo
     * 16-bit PCM from the microphone. Each probe overwrites bufferSizeInBytes with AudioRecord's
     * minimum for these settings.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;
    private AudioManager mAudioManager;
    private CountDownProgressBar progressBar;
    /**
     * Created anew by each start() and null until then, which is why stop() checks it before
     * cancelling.
     */
    private Timer timer;
    /**
     * Ticks handled since start(). Only GET_DATA advances it, the timer thread reads it to decide
     * when the run is over, and stop() zeroes it.
     */
    private int second = 0;
    private GraphDraw graphDraw;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment; timer ticks and the delayed Runnables both run through it.
     */
    private ReceiverHanler handler = new ReceiverHanler(this);
    private QMJKCloudUtil qmjkCloudUtil;
    ValueAnimator valueAnimator;

    private String startTime, endTime, createTime;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Per-metric triplets: tem holds the latest reading rounded by GET_DATA, sum adds up only
     * readings above zero, and count records how many were added, so goResultPage averages over
     * valid seconds only.
     */
    private int temRate, temOxy, temLow, temHigh;
    private int temBre, temHrv, temPhy, temMent;
    private int temBal, temAns, temPns, temDrug;
    private double temPwtt, temAwx, temWave, temPI;
    private boolean temPreg;

    private int sumRate, sumOxy, sumLow, sumHigh;
    private int sumBre, sumHrv, sumPhy, sumMent;
    private int sumBal, sumAns, sumPns, sumDrug;
    private double sumPwtt, sumAwx, sumWave, sumPI;

    private int countRate, countOxy, countLow, countHigh;
    private int countBre, countHrv, countPhy, countMent;
    private int countBal, countAns, countPns, countDrug;
    private double countPwtt, countAwx, countWave, countPI;

    /**
     * Waveform packets received since the last GET_DATA tick; the tick logs and clears it.
     */
    private int count;
    /**
     * Waveform packets since the last stop(); the first 101 of a run are not drawn.
     */
    private int unValidCount;

    private MonitorPresenter presenter;
    private SimpleProgressDialog simpleProgressDialog;
    /**
     * A single model instance, built from an obtained Parcel, is refilled and uploaded by
     * goResultPage instead of being created per run.
     */
    private Parcel parcel = Parcel.obtain();
    private PersionDataModel persionDataModel = new PersionDataModel(parcel);
    private TipDialog.Builder builder;
    /**
     * monitorFinish is set only when the timer finishes the run, and it gates the upload.
     * readIDSuccess tracks the SDK's hardware-ID read and is updated by responses 69 and 70.
     */
    private boolean monitorFinish = false, readIDSuccess = false;
    private int readID;
    /**
     * Cleared by response 70 or by confirming the tip dialog, and restored by a disconnect
     * (response 15). Response 1 toasts a different message depending on it.
     */
    private boolean isDeviceSupport = true;
    /**
     * Whether a failed ID read (response 70) may open the tip dialog. Confirming the dialog clears
     * it, so the dialog stays away until a disconnect restores it.
     */
    boolean isDidalogShow = true;

    @Override
    public View initView() {
        // Keeps the host activity's screen on so the display does not sleep during the run.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_detection_new, null);
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.detection_color), true);
        init(view);
        return view;
    }

    private void init(View view) {
        /**
         * 音频权限申请，必须申请
         */
        if (!checkAudioPermission()) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        qmjkCloudUtil = QMJKCloudUtil.getInstance(getContext());
        // Registered before any test can start, so SDK responses reach this fragment's listener
        // from the first login onward.
        qmjkCloudUtil.setResponseUIListener(mOnresponseUIListener);
        progressBar = (CountDownProgressBar) view.findViewById(R.id.monitor_progressbar);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        //媒体音量调到最大
        setMediaVocie();
        progressBar.setTotalTime(MODE_NOR_TIMEOUT);  //累积计时总时间360s

        progressBar.setCountTextColor(getResources().getColor(R.color.white));
        progressBar.setCountTextSize(23);
        progressBar.setRingLineColor(getResources().getColor(R.color.transparent_white));  //未描画圆环的颜色
        progressBar.setProgressLineColor(getResources().getColor(R.color.white));  //已描画圆环的颜色
        progressBar.setProgressLineWidth(2);
        progressBar.setIndicatorColorIn(getResources().getColor(R.color.ring_in_color));
        progressBar.setIndicatorColorOut(getResources().getColor(R.color.white));
        progressBar.setIndicatorRadius(8);
        progressBar.setReverse(true);
        progressBar.setIndicatorRingWidth(5);
        graphDraw = (GraphDraw) view.findViewById(R.id.graphView);
        int sidewidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        graphDraw.setScreenWidth(sidewidth);
        graphDraw.setDrastartLine(false);
        // createTime is stamped once when the view is built, while startTime and endTime change
        // per run.
        createTime = generateDateStr();
        progressBar.setOnClickListener(mClickListener);
        presenter = new MonitorPresenter(getContext());
        presenter.bindView(this);
        // If the sensor is plugged in but its ID has not been read, the user is told at once
        // instead of waiting for response 70.
        readIDSuccess = qmjkCloudUtil.isReadIdSuccess();
        if (!readIDSuccess && qmjkCloudUtil.getDeviceManager().isAudioDevicePlugin()) {
            showOneButtonDialog(getString(R.string.hint_read_id_time_out));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view binding made in init.
        presenter.unbindView();
    }

    /**
     * Begins a timed run once the SDK reports the test has started. It clears the accumulated
     * readings, schedules a Timer that fires immediately and then every 1000 ms on its own thread,
     * and starts the graph and countdown animation. The timer thread only posts messages; all
     * reading and UI work happens in ReceiverHanler. Because second advances once per GET_DATA,
     * the finish check passes on about the 362nd tick, roughly 361 s after start.
     */
    private void start() {
        readID = 0;
        startTime = generateDateStr();
        reset();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Each tick also checks the SDK. If it is no longer testing, ERROR_UNKONWN makes
                // the handler call stop().
                if (!qmjkCloudUtil.getDeviceManager().isTesting()) {
                    handler.sendEmptyMessage(ReceiverHanler.ERROR_UNKONWN);
                }
                // The finish message is queued before this tick's GET_DATA. goResultPage calls
                // stop(), which cancels the timer, drops the GET_DATA already queued in this tick
                // and zeroes second.
                if (second > MODE_NOR_TIMEOUT) {
                    // 测试时间已到
                    handler.sendEmptyMessage(ReceiverHanler.GET_DATA_FINISH);
                }
                handler.sendEmptyMessage(ReceiverHanler.GET_DATA);
            }
        };
        timer.schedule(task, 0, 1000);
        graphDraw.start();
        // Keeps the animator so stop() can cancel it; its 360000 ms duration matches the timer's
        // span.
        valueAnimator = startCountDownAnim(MODE_NOR_TIMEOUT * 1000);
    }

    /**
     * Ends a run and returns the screen to idle. It cancels the timer and any queued GET_DATA,
     * tells the SDK to stop, resets the ring, the second counter, the graph and the waveform gate,
     * and closes the loading dialog. It does not clear sums and counts, so goResultPage can call
     * it first and still average them. It can run before any start(), because a null timer and a
     * null animator are skipped.
     */
    private void stop() {
        Log.d("MODE_NOR_TIMEOUT", MODE_NOR_TIMEOUT + "");
        if (timer != null) {
            timer.cancel();
        }
        // Only GET_DATA is removed; a GET_DATA_FINISH or ERROR_UNKONWN already queued is still
        // delivered.
        handler.removeMessages(ReceiverHanler.GET_DATA);
        qmjkCloudUtil.stopTest();
        stopCountDownAnim(valueAnimator);
        // Zeroing second keeps a later run from meeting the finish condition on its first tick.
        second = 0;
        graphDraw.stop();
        unValidCount = 0;
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
    }

    @Override
    public void setPresenter(MonitorPresenter presenter) {
        // Replaces the presenter created in init; onDestroy unbinds whichever one is current.
        this.presenter = presenter;
    }

    @Override
    public void uploadSuccess(int code, PersionDataModel persionDataModel) {
        if (code == 200) {
            if (Preferences.getInstance().getPlan()!=0){
                Log.e("","shuaxin");
            }
            getContext().sendBroadcast(new Intent(RecordFragment.REFRESH_DATA));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MonitorResultActivity.onNewInstance(activity, persionDataModel, getBodyScore(persionDataModel));
                    reset();
                }
            }, 1200);
        }
    }

    @Override
    public void uploadFailed(String msg) {
        ToastUtil.makeToast(getContext(), "数据上传失败，无法对您的检测结果进行分析，请重试", Toast.LENGTH_SHORT);
    }

    /**
     * Handles the three messages the timer posts, on the handler's looper. As an inner class it
     * reads and writes the fragment's fields directly.
     */
    class ReceiverHanler extends Handler {
        WeakReference<DetectionFragment> weakReference;
        static final int GET_DATA = 0;
        static final int GET_DATA_FINISH = 1;
        static final int ERROR_UNKONWN = 2;

        private ReceiverHanler(DetectionFragment fragment) {
            weakReference = new WeakReference<DetectionFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    // count is the number of waveform packets since the previous tick, so the log
                    // shows packets per second before it is cleared.
                    QLog.log("已获取" + count);
                    count = 0;
                    // The remaining time is shown before second is incremented, so the first tick
                    // shows 360.
                    progressBar.setRemainSecond(MODE_NOR_TIMEOUT - second);
                    second++;
                    // Each metric is the SDK's current value rounded half up to a whole number, so
                    // 72.5 becomes 73. Only values above 0 are added, so seconds without a reading
                    // leave both sum and count unchanged.
                    temRate = new BigDecimal(qmjkCloudUtil.getRate()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temRate > 0) {
                        sumRate = sumRate + temRate;
                        countRate++;
                    }
                    temOxy = new BigDecimal(qmjkCloudUtil.getOxygen()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temOxy > 0) {
                        sumOxy = sumOxy + temOxy;
                        countOxy++;
                    }
                    // PI keeps one decimal, so 1.25 becomes 1.3, and it goes into the double
                    // accumulators.
                    temPI = new BigDecimal(qmjkCloudUtil.getPI()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (temPI > 0) {
                        sumPI = sumPI + temPI;
                        countPI++;
                    }
                    temBre = new BigDecimal(qmjkCloudUtil.getBreath()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temBre > 0) {
                        sumBre = sumBre + temBre;
                        countBre++;
                    }
                    temHrv = new BigDecimal(qmjkCloudUtil.getHRV()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temHrv > 0) {
                        sumHrv = sumHrv + temHrv;
                        countHrv++;
                    }
                    temAns = new BigDecimal(qmjkCloudUtil.getANS()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temAns > 0) {
                        sumAns = sumAns + temAns;
                        countAns++;
                    }
                    temPns = new BigDecimal(qmjkCloudUtil.getPNS()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temPns > 0) {
                        sumPns = sumPns + temPns;
                        countPns++;
                    }
                    temPhy = new BigDecimal(qmjkCloudUtil.getPhysical()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temPhy > 0) {
                        sumPhy = sumPhy + temPhy;
                        countPhy++;
                    }
                    temBal = new BigDecimal(qmjkCloudUtil.getBalance()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temBal > 0) {
                        sumBal = sumBal + temBal;
                        countBal++;
                    }
                    temMent = new BigDecimal(qmjkCloudUtil.getMentalscore()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temMent > 0) {
                        sumMent = sumMent + temMent;
                        countMent++;
                    }
                    Log.e("shuju++++++++end", "心率" + temRate + "\n" + "呼吸" + temBre + "\n" + "血氧" + temOxy + "\npi" + temPI + "\n" + "平衡" +
                            temBal + "\n" + "压力" + temMent + "\n" + "疲劳" + temPhy + "\n" + "睡眠质量" + temHrv
                            + "交感神经活性" + temAns);

                    break;
                case GET_DATA_FINISH:
                    // Marks the run as completed by time, which is what lets goResultPage upload.
                    monitorFinish = true;
                    goResultPage();
                    break;
                // Sent when a tick finds the SDK no longer testing.
                case ERROR_UNKONWN:
                    stop();
                    break;
            }
        }
    }

    /**
     * Drives the ring from 0 to 100 linearly over time ms and starts the bar's own counter; with
     * 360000 ms the ring reaches 25 after 90 s. The animator is returned so stopCountDownAnim can
     * cancel it.
     */
    ValueAnimator startCountDownAnim(long time) {

        ValueAnimator mAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 0, 100);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                progressBar.setProgress(value);
            }
        });
        mAnimator.setDuration(time);
        mAnimator.start();
        progressBar.startCount();
        return mAnimator;
    }

    /**
     * Cancels the given animator, empties the ring and stops the bar's counter. It returns false
     * and does nothing when no animator has been created yet.
     */
    boolean stopCountDownAnim(ValueAnimator valueAnimator) {
        boolean res = false;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            progressBar.setProgress(0);
            progressBar.stopCount();
            res = true;
        }
        return res;

    }

    /**
     * Receives SDK responses as a code and a payload: 1 is the login result, 4 waveform samples, 5
     * adaptation errors, 6 test-state reasons and 15 device disconnect. Other codes are only
     * logged.
     */
    public QMJKCloudUtil.ResponseUIListener mOnresponseUIListener = new QMJKCloudUtil.ResponseUIListener() {
        @Override
        public void onResponse(int i, Object obj) {
            Log.e("onResponse", "code" + i + "  result" + obj.toString());
            switch (i) {
                case 5: // 适配错误
                    // Only value 3, a recording-permission problem, triggers a permission request;
                    // other adaptation errors are just logged.
                    switch (Integer.valueOf(obj.toString())) {
                        case 3:
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                            break;
                    }
                    break;

                case 6: // 测试结束原因
                    // Every code-6 response closes the loading dialog before its value is handled,
                    // including -1, which starts the run.
                    if (simpleProgressDialog != null) {
                        simpleProgressDialog.cancel();
                    }
                    // Cases that leave toastStr empty show nothing.
                    String toastStr = "";
                    switch (Integer.parseInt(obj.toString())) {
                        case -1:
                            // -1 means the SDK test has begun, and this is where the timed run
                            // starts.
                            start();
                            break;
                        case -3:
                            // -3 logs in again with the same account suffix as the tap handler,
                            // but without the enterprise flag and without the 4 s delay.
                            JSONObject object = new JSONObject();
                            try {
                                object.put("userAccount", Preferences.getInstance().getUserAccount() + "female");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            qmjkCloudUtil.login(object);
                            break;
                        case 1: // 硬件版本不支持
                            // The message depends on whether response 70 or the tip dialog has
                            // already marked the hardware as unsupported.
                            if (!isDeviceSupport) {
                                toastStr = "音频设备不适配";
                            } else {
                                toastStr = getString(R.string.sdk_toast_5);
                            }
                            break;
                        case 2: // 音量不够
                            toastStr = getString(R.string.sdk_toast_6);
                            // Raises media volume to maximum again, as init does.
                            setMediaVocie();
                            break;
                        case 3: // 录音权限不够
                            toastStr = getString(R.string.sdk_toast_7);

                            break;
                        case 51 :
                            toastStr = getString(R.string.sdk_toast_52);

                            break;
                        case 6:
                            toastStr = getString(R.string.sdk_toast_device_find);
                            break;
                        case 8: // 用户手指头没有放好
                            toastStr = getString(R.string.sdk_toast_light);
                            break;
                        case 11: // 不支持孕检
                            Log.i(QMJKCloudUtil.class.getSimpleName(), "phone_not_support_child");
                            toastStr = getString(R.string.sdk_toast_13);
                            break;
                        case 12:
                            toastStr = getString(R.string.sdk_toast_11);
                            break;
                        case 103:
                        case 9:
                            toastStr = getString(R.string.sdk_toast_9);
                            // Codes 9 and 103 end the run as well as showing a toast.
                            stop();
                            break;
                        case 69:
                            readIDSuccess = true;
                            break;
                        case 71: //读取硬件成功
                            if (simpleProgressDialog != null) {
                                simpleProgressDialog.cancel();
                            }
                            break;
                        case 70://读取硬件失败、不适配
                            readIDSuccess = false;
                            isDeviceSupport = false;
                            if (simpleProgressDialog != null) {
                                simpleProgressDialog.cancel();
                            }
                            // The dialog appears until the user confirms it once; after that only
                            // a disconnect re-enables it.
                            if (isDidalogShow) {
                                showOneButtonDialog(getString(R.string.hint_read_id_time_out));
                            }
                            break;
                        case 7:// 开始测试时，手指头松开了
                            toastStr = getString(R.string.sdk_toast_no_fingure_when_start);
                            break;
                        case 15:
                            toastStr = getString(R.string.monitor_disconect);
                            break;
                        default:
                            break;
                    }

                    if (!TextUtils.isEmpty(toastStr)) {
                        ToastUtil.makeToast(getContext(), toastStr, Toast.LENGTH_SHORT);
                    }
                    break;
                case 4: // 原始波形数据
                    // The payload is a double array whose first two values are drawn negated. The
                    // first 101 packets after a stop only count toward unValidCount.
                    double[] dbData = (double[]) obj;
                    if (unValidCount > 100) {
                        graphDraw.appendPoints(-dbData[0], -dbData[1]);
                    }
                    count++;
                    Log.e("unVailedCount", unValidCount + "");

                    unValidCount++;
                    break;
                case 15: // 音频设备断开
                    // A disconnect restores both hardware flags to their starting values, so a
                    // newly plugged device gets the dialog and messages again; then the run is
                    // ended.
                    ToastUtil.makeToast(getActivity(), getString(R.string.disconnect_audioDevice), Toast.LENGTH_SHORT);
                    isDidalogShow = true;
                    isDeviceSupport = true;
                    stop();
                    break;

                // Login succeeds only with status 200 and an empty errorMsg, and then the SDK test
                // is started. If the payload is not valid JSON, errCode stays 0; if errorMsg is
                // missing, the toast shows "error". Either way the dialog closes and no test
                // starts.
                case 1: // 登录结果
                    JSONObject obj1 = null;
                    int errCode = 0;
                    String errMsg = "error";
                    try {
                        obj1 = new JSONObject(obj.toString());
                        errCode = obj1.getInt("status");
                        errMsg = obj1.getString("errorMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (errCode == 200 && errMsg.equals("")) {
                        qmjkCloudUtil.startTest();
                    } else {
                        if (simpleProgressDialog != null) {
                            simpleProgressDialog.cancel();
                        }
                        Log.e("errorMsg", errMsg + " status" + errCode);
                        Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Tapping the ring toggles the test. During a test it stops the run without going to results.
     * Otherwise it shows the loading dialog and logs in after 4000 ms, and the login response
     * carries the chain on.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (qmjkCloudUtil.getDeviceManager().isTesting()) { // 当前正在测试
                ToastUtil.makeToast(getContext(), "结束", Toast.LENGTH_SHORT);
                // Resets the displayed countdown to the full 360 seconds.
                progressBar.setRemainSecond(MODE_NOR_TIMEOUT);
                DetectionFragment.this.stop();
            } else { // 当前没有测试
                loadingDialog(getString(R.string.monitor_init)).show();
                final JSONObject object = new JSONObject();
                Log.e("userAccount", "" + Preferences.getInstance().getUserAccount());
                try {
                    // The account is the stored user account with a fixed suffix; the re-login for
                    // response -3 uses the same form.
                    object.put("userAccount", Preferences.getInstance().getUserAccount() + "female");
                    object.put("isEnterpriseEditionOn", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Login runs 4 s later through the handler. The loading dialog stays up until a
                // login or code-6 response closes it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DetectionFragment.this.qmjkCloudUtil.getQmjkNetworkManager().login(object);
                    }
                }, 4000);

            }
        }
    };


    /**
     * Probes microphone access by opening an AudioRecord with the static settings and trying to
     * record. Returns true only if recording actually started. The recorder is released in both
     * outcomes, so the probe holds no recorder afterwards. It also leaves the minimum buffer size
     * in bufferSizeInBytes.
     */
    private boolean checkAudioPermission() {

        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // If startRecording threw, the state is not recording and the probe reports false.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }


    /**
     * Builds seven date-time strings from the stored last menses day and average cycle length.
     * Slot 0 is the last menses day plus (cycle − 14) days, and each following slot adds one more
     * cycle. With a 28-day cycle the slots lie 14, 42, 70, 98, 126, 154 and 182 days after the
     * last menses. The calendar keeps the current time of day.
     */
    private String[] setLastPregnantDat() {
        String[] painuanArrs = new String[7];
        String LastJingDay = Preferences.getInstance().getUserinfoBean().getLastMensesDay();
        Log.e("painuanArrsLast", "last" + LastJingDay);
        int avCycle = Preferences.getInstance().getUserinfoBean().getAvgCycle();
        Log.e("painuanArrsLast", "avCycle" + avCycle);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int[] splitString = CalendarUtil.strhengToArray(LastJingDay);
        calendar.set(Calendar.YEAR, splitString[0]);
        // Calendar months start at 0, so the parsed month has 1 subtracted.
        calendar.set(Calendar.MONTH, splitString[1] - 1);
        calendar.set(Calendar.DAY_OF_MONTH, splitString[2]);
        Log.e("splitString", "calendaday" + splitString[0] + "  " + splitString[1] + "  " + splitString[2] + " " + calendar.getTime());
        for (int i = 0; i < 6; i++) {
            if (0 == i) {
                // Only the first pass adds cycle − 14 to place slot 0; every pass then adds a full
                // cycle.
                calendar.add(Calendar.DATE, avCycle - 14);
                painuanArrs[0] = sdf.format(calendar.getTime());
                Log.e("", "Arrs0++" + painuanArrs[0]);
            }
            calendar.add(Calendar.DATE, avCycle);
            painuanArrs[i + 1] = sdf.format(calendar.getTime());
        }
        Log.e("splitString", "painuanArrs++" + painuanArrs[0]);
        Log.e("splitString", "painuanArrs++" + painuanArrs[1]);
        Log.e("splitString", "painuanArrs++" + painuanArrs[2]);
        Log.e("splitString", "painuanArrs++" + painuanArrs[3]);
        Log.e("splitString", "painuanArrs++" + painuanArrs[4]);
        Log.e("splitString", "painuanArrs++" + painuanArrs[5]);
        Log.e("splitString", "painuanArrs++" + painuanArrs[6]);
        return painuanArrs;
    }

    /**
     * Scores six averaged readings in 0–10 bands each and sums them, for at most 60. Worked
     * example: oxygen 98 → 8, rate 75 → 8, breath 18 → 10, fatigue 30 → 10, balance 40 → 10,
     * pressure 50 → 6, for a total of 52. A zero reading, meaning no valid sample, scores 0 for
     * oxygen, rate and fatigue but 4, 2 and 2 for breath, balance and pressure.
     */
    private int getBodyScore(PersionDataModel persionDataModel) {
        int oxygen = persionDataModel.getMonitorOxygen();
        int rate = persionDataModel.getMonitorRate();
        int breath = persionDataModel.getMonitorBreath();
        int fati = (int) persionDataModel.getMonitorFati();
        int balance = (int) persionDataModel.getMonitorBalance();
        // The cast truncates, so a pressure of 69.9 falls in the 40–69 band.
        int pres = (int) persionDataModel.getMonitorPres();
        int scoreO, scoreR, scoreB, scoreF, scoreBal, scoreP;
        // Oxygen scores best at 95–97; above 97 it scores 8 again, like 90–94.
        if (oxygen > 97) {
            scoreO = 8;
        } else if (oxygen >= 95) {
            scoreO = 10;
        } else if (oxygen >= 90) {
            scoreO = 8;
        } else if (oxygen >= 80) {
            scoreO = 5;
        } else {
            scoreO = 0;
        }

        if (rate > 140) {
            scoreR = 0;
        } else if (rate >= 120) {
            scoreR = 4;
        } else if (rate >= 100) {
            scoreR = 6;
        } else if (rate >= 70) {
            scoreR = 8;
        } else if (rate >= 55) {
            scoreR = 10;
        } else if (rate >= 40) {
            scoreR = 6;
        } else {
            scoreR = 0;
        }

        if (breath > 20) {
            scoreB = 4;
        } else if (breath >= 16) {
            scoreB = 10;
        } else if (breath >= 12) {
            scoreB = 7;
        } else if (breath > 0) {
            scoreB = 4;
        } else {
            scoreB = 4;
        }
        if (fati >= 61) {
            scoreF = 3;
        } else if (fati >= 41) {
            scoreF = 6;
        } else if (fati > 0) {
            scoreF = 10;
        } else {
            scoreF = 0;
        }
        if (balance >= 75) {
            scoreBal = 2;
        } else if (balance >= 50) {
            scoreBal = 5;
        } else if (balance > 0) {
            scoreBal = 10;
        } else {
            scoreBal = 2;
        }
        if (pres >= 70) {
            scoreP = 4;
        } else if (pres >= 40) {
            scoreP = 6;
        } else if (pres > 0) {
            scoreP = 10;
        } else {
            scoreP = 2;
        }
        return scoreO + scoreB + scoreR + scoreF + scoreBal + scoreP;
    }

    // Not private, for the tests: goResultPage, its only caller, runs only past the licence gate.
    int getPailuanScore(PersionDataModel bean) {
        // Adds a cycle bonus to the body score based on the day offset from painuanCha. As a side
        // effect it stores a level in state_ovue, which goResultPage reads right after. Day 0
        // gives +40 and level 100, ±1 gives +32 and 80, ±2 gives +24 and 60, ±3 gives +16 and 40,
        // and -100 gives +4 and 10. For example, a body score of 52 two days after a slot returns
        // 76.
        int painuanScore = getBodyScore(bean);
        Log.e("pailuanScore", painuanScore + "");
        int day = painuanCha(getCurrentDate(), setLastPregnantDat());
        if (-4 == day) {
            state_ovue = 20;
            painuanScore = painuanScore + 8;
        } else if (-3 == day) {
            state_ovue = 40;
            painuanScore = painuanScore + 16;
        } else if (-2 == day) {
            state_ovue = 60;
            painuanScore = painuanScore + 24;
        } else if (-1 == day) {
            state_ovue = 80;
            painuanScore = painuanScore + 32;
        } else if (0 == day) {
            state_ovue = 100;
            painuanScore = painuanScore + 40;
        } else if (1 == day) {
            state_ovue = 80;
            painuanScore = painuanScore + 32;
        } else if (2 == day) {
            state_ovue = 60;
            painuanScore = painuanScore + 24;
        } else if (3 == day) {
            state_ovue = 40;
            painuanScore = painuanScore + 16;
        } else if (4 == day) {
            state_ovue = 20;
            painuanScore = painuanScore + 8;
        } else {
            state_ovue = 10;
            painuanScore = painuanScore + 4;
        }
        Log.e("pailuanScore2", painuanScore + "");
        return painuanScore;
    }

    /**
     * Last level computed by getPailuanScore; it is only meaningful right after that call.
     */
    int state_ovue = 0;

    /**
     * Compares time (epoch ms) with each slot in order, parsing it with sdf, and returns the first
     * rounded day offset within ±3. It returns -100 when no slot qualifies or when any parse
     * throws. For example, a time two days after slot 3, with earlier slots far away, returns 2.
     */
    public int painuanCha(long time, String[] painuanArrs) {
        try {
            for (int i = 0; i < painuanArrs.length; i++) {
                // Seconds from the slot to time; positive when time is later.
                long duration = (time - sdf.parse(painuanArrs[i]).getTime()) / 1000;
                Log.e("painuanArrsLast", duration + "pailuantime+" + sdf.parse(painuanArrs[0]).getTime() + "+"
                        + sdf.parse(painuanArrs[1]).getTime() + "+" + sdf.parse(painuanArrs[2]).getTime() + "+" + sdf.parse(painuanArrs[3]).getTime()
                        + "+" + sdf.parse(painuanArrs[4]).getTime() + "+" + sdf.parse(painuanArrs[5]).getTime() + "++time+" + time);
                // Offset in days, rounded: each slot keeps the current time of day to the second,
                // so a whole number of days give or take a second. Only -3..3 passes the test
                // below, and the first slot in array order that matches wins.
                int day2 = (int) Math.round(duration / (3600 * 24.0));
                Log.e("", "day2+" + day2);
                if (-4 < day2 && day2 < 4) {
                    return day2;
                }
            }
        } catch (Exception e) {
        }
        return -100;
    }

    /**
     * 获取当前时间毫秒数
     *
     * @return
     */
    public long getCurrentDate() {
        // The locale does not change the instant; the result is the current epoch milliseconds.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        long timeInMillis = calendar.getTime().getTime();
        Log.e("", " getcurrent++" + timeInMillis);
        return timeInMillis;
    }

    /**
     * Finishes a timed run: it stops everything and stamps endTime. Without a network it only
     * shows a toast, so nothing is built or uploaded. Otherwise it fills the shared model with
     * per-metric averages, run times and scores, and uploads it when monitorFinish is set.
     */
    private void goResultPage() {
        stop();
        endTime = generateDateStr();
        if (!HttpUtil.isNetworkAvailable(getContext())) {
            ToastUtil.makeToast(getContext(), getString(R.string.common_no_network), Toast.LENGTH_SHORT);
        } else {
            persionDataModel.setUserId(Preferences.getInstance().getUserId());

            // Each average divides the sum of valid readings by their count, with 0 when there
            // were none; for example, 216 over 3 gives 72. PI uses double sums and counts, so its
            // average keeps a fraction, rounded to one decimal.
            persionDataModel.setMonitorRate(new BigDecimal(countRate == 0 ? 0 : sumRate / countRate).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
            persionDataModel.setMonitorOxygen(new BigDecimal(countOxy == 0 ? 0 : sumOxy / countOxy).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
            persionDataModel.setMonitorBreath(new BigDecimal(countBre == 0 ? 0 : sumBre / countBre).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
            persionDataModel.setMonitorPI(new BigDecimal(countPI == 0 ? 0 : sumPI / countPI).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            persionDataModel.setMonitorFati(new BigDecimal(countPhy == 0 ? 0 : sumPhy / countPhy).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
            persionDataModel.setMonitorBalance(new BigDecimal(countBal == 0 ? 0 : sumBal / countBal).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
            persionDataModel.setMonitorPres(new BigDecimal(countMent == 0 ? 0 : sumMent / countMent).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            persionDataModel.setMonitorSleep(new BigDecimal(countHrv == 0 ? 0 : sumHrv / countHrv).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            persionDataModel.setRecordStartTime(startTime);
            persionDataModel.setRecordEndTime(endTime);
            persionDataModel.setCreateTime(createTime);
            // Pregnancy and ovulation flags are sent as 0; the ovulation level and score follow.
            persionDataModel.setMonitorPreg(0);
            persionDataModel.setMonitorOvu(0);
            // getPailuanScore must run before state_ovue is read, because it sets that field.
            int painuanScore = getPailuanScore(persionDataModel);
            persionDataModel.setMonitorOvuLever(state_ovue);
            persionDataModel.setMonitorScore(painuanScore);

            Log.e("pailuanScoreforupdload", persionDataModel.getMonitorScore() + "  state——ovue " + persionDataModel.getMonitorOvuLever());
            if (monitorFinish) {
                presenter.uploadUserData(persionDataModel);
                ToastUtil.makeToast(getContext(), "正在生成检测报告", Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * Replaces the loading dialog with a one-button notice. Confirming it sets isDidalogShow and
     * isDeviceSupport to false, which suppresses later ID-failure dialogs and changes the code-1
     * toast.
     */
    private void showOneButtonDialog(String showMsgTitle) {
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        builder = new TipDialog.Builder(getContext());
        builder.setMessage(showMsgTitle).setTextSize(16).setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                isDidalogShow = false;
                isDeviceSupport = false;
            }

        }).create().show();

    }


    /**
     * Current time to the second, in the same pattern that painuanCha parses.
     */
    private String generateDateStr() {
        Date date = new Date();
        String dateStr = sdf.format(date);
        return dateStr;
    }

    /**
     * Sets the music stream to its maximum. Only FLAG_VIBRATE is passed, so no volume UI is
     * requested.
     */
    private void setMediaVocie() {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取媒体播放最大播放音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_VIBRATE);
    }

    /**
     * Keeps the created dialog in simpleProgressDialog so responses and stop() can cancel it; the
     * caller shows it.
     */
    private SimpleProgressDialog loadingDialog(String text) {
        simpleProgressDialog = new SimpleProgressDialog(getContext(), false).setMessage(text).create();
        return simpleProgressDialog;
    }

    /**
     * Zeroes every tem, sum and count field. It runs at start() and after a successful upload,
     * never from stop().
     */
    private void reset() {
        temRate = 0;
        temOxy = 0;
        temLow = 0;
        temHigh = 0;
        temPI = 0;
        temBre = 0;
        temHrv = 0;
        temPhy = 0;
        temMent = 0;
        temBal = 0;
        temAns = 0;
        temPns = 0;
        temDrug = 0;
        temPreg = false;
        temPwtt = 0;
        temAwx = 0;
        temWave = 0;

        sumRate = 0;
        sumOxy = 0;
        sumLow = 0;
        sumHigh = 0;
        sumPI = 0;
        sumBre = 0;
        sumHrv = 0;
        sumPhy = 0;
        sumMent = 0;
        sumBal = 0;
        sumAns = 0;
        sumPns = 0;
        sumDrug = 0;
        sumPwtt = 0;
        sumAwx = 0;
        sumWave = 0;

        countRate = 0;
        countOxy = 0;
        countLow = 0;
        countHigh = 0;
        countPI = 0;
        countBre = 0;
        countHrv = 0;
        countPhy = 0;
        countMent = 0;
        countBal = 0;
        countAns = 0;
        countPns = 0;
        countDrug = 0;
        countPwtt = 0;
        countAwx = 0;
        countWave = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("fragment_detection", "hide");
            graphDraw.setVisibility(View.INVISIBLE);
        } else {
            Log.e("fragment_detection", "unhide");
            graphDraw.setVisibility(View.VISIBLE);

        }
    }
}
