/*
 * Routes measuring and device control for three kinds of device (one on the headset jack driven
 * through CCommunicationManager, a Bluetooth device through BleManager and a USB serial device
 * through UsbDeviceManager) and turns their callbacks into OnResponseDeviceListener events. Every
 * event goes through post, which runs on the main looper and walks the copy-on-write listener
 * list. exeTest checks the device, volume, recording permission and cloud login before loading the
 * native core once; onProcessed then buffers {ir, red} samples for uploadData, while the
 * getMonitor methods read the core, checked against their last value by DataCalculator, or the
 * values stored from the cloud's calculate replies. Cloud registration and the firmware flow
 * (downloadFirmware, firmwareUpdateByUrlV2, then the DFU service) go through QmjkHttpUtil and
 * QmjkPreferences. The instance lives until quit clears it.
 */
package com.mimeren.qmjkcloud.manager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.lib.audiocommunicate.AudioStatusListener;
import com.lib.audiocommunicate.CCommunicationManager;
import com.lib.audiocommunicate.VoltageInfo;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.config.URLParamsConstants;
import com.mimeren.qmjkcloud.entity.BLEDeviceBean;
import com.mimeren.qmjkcloud.entity.SDKCoreBean;
import com.mimeren.qmjkcloud.listener.DownLoadStateListener;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.receiver.BluetoothReceiver;
import com.mimeren.qmjkcloud.service.DfuService;
import com.mimeren.qmjkcloud.util.DataCalculator;
import com.mimeren.qmjkcloud.util.FileUtil;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;
import com.mimeren.qmjkcloud.util.UserLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's engine behind QmjkDeviceManager. It measures through the audio link
 * (CCommunicationManager), a Bluetooth device (BleManager, made only when a Bluetooth call comes)
 * or a USB device (UsbDeviceManager), registers the app with the cloud, and hands every device
 * event to the registered OnResponseDeviceListeners on the main thread.
 */
public class DeviceCore implements CCommunicationManager.StateChangedListener,
        CCommunicationManager.OnProcessedListener, AudioStatusListener, BleManager.BLEListener {

    /**
     * Bluetooth events from BluetoothReceiver: bond 4 bonding, 5 bonded, 6 none; switch 1 turning
     * on, 2 on, 3 turning off, 4 off.
     */
    public interface BLEBondListenter {
        /**
         * DeviceCore's implementation forwards the bond code unchanged to each listener's
         * onBleBondStateChanged on the main thread.
         */
        void getBondStatus(int status);

        /**
         * Forwarded unchanged to each listener's onBleSwitchChanged on the main thread.
         */
        void onBleSwitchChanged(int status);
    }

    /**
     * The single core; getInstance creates it and quit sets it back to null under the same class
     * lock, so the next getInstance builds a fresh core.
     */
    private static DeviceCore instance;
    /**
     * The application context, on which both receivers are registered and later unregistered.
     */
    private final Context ctx;
    /**
     * Listener callbacks and download percentages are posted here, so listeners always run on the
     * main thread whatever thread the device, network or download callback came in on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so post can walk the list while listeners are added or removed; registration
     * keeps each listener once.
     */
    private final List<OnResponseDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final SDKCoreBean sdkCore = new SDKCoreBean();
    private final QmjkPreferences prefs;
    private final CCommunicationManager comm = CCommunicationManager.getInstance();
    private final AudioManager audioManager;
    /**
     * Null until the first call through ble(); the read-only methods (getBattery, getVoltage,
     * isBleconnected, getConnectedDevice, getBLEDeviceVersion) check for null instead of creating
     * it.
     */
    private BleManager ble;
    /**
     * Null until the first connectUSB; readBattery and isUSBconnected treat null as no USB device.
     */
    private UsbDeviceManager usb;
    private BluetoothReceiver bluetoothReceiver;
    private DownLoadStateListener downLoadListener;
    private String currentMethodName;
    /**
     * Search name and flash type are kept here so a BleManager that ble() creates later still gets
     * the values set before it existed.
     */
    private String bleSearchName;
    private int flashType;
    /**
     * Set by each scan start and read when the scan result arrives in getScanResult.
     */
    private boolean rssiSort;
    private boolean enterpriseEdition;
    /**
     * Volatile because it is written by exeTest and stopMonitor and read by the link's callbacks
     * (onProcessed, onAudioInitialFinished), which need not run on the caller's thread.
     */
    private volatile boolean executeMonitor;
    /** True once the native measuring core is loaded; that happens when a measurement starts. */
    private boolean coreReady;
    /**
     * Last finger flag sent by a Bluetooth or USB device; getFingerSence returns it while either
     * is connected.
     */
    private int deviceFinger;
    /**
     * Set only once download has written the whole file; getDFUModeSwitchSuccess starts the DFU
     * service only when it is non-null.
     */
    private String firmwarePath;
    /** Raw {ir, red} samples of the running test, written to the light files by uploadData. */
    private final List<double[]> lightData = new ArrayList<>();
    /**
     * Last accepted values: each getter hands the previous value to DataCalculator with the core's
     * new reading, and exeTest zeroes them all.
     */
    private double rate, oxygen, low, high, pi, breath;
    /** Values the cloud's calculate*.do replies give, by their name in the reply. */
    private final Map<String, Double> cloudValues = new HashMap<>();
    /**
     * Settings the facade hands in (blood-pressure model, manual mode, test flags); the measuring
     * here has no use for them, its calculation being the native core's and the cloud's.
     */
    private int bpModel, manualMode;
    private boolean autoTesting, testSO, thirdpartyDevice;

    /**
     * Only the first caller's context is used, reduced to the application context; later calls
     * ignore their argument until quit clears the instance.
     */
    public static synchronized DeviceCore getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceCore(context.getApplicationContext());
        }
        return instance;
    }

    private DeviceCore(Context context) {
        ctx = context;
        prefs = QmjkPreferences.getInstance(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The link reports state, processed samples and audio-init results to this core from
        // construction on, before anything can start a test.
        comm.setStateChangedListener(this);
        comm.setOnProcessedListener(this);
        comm.setmAudioInitListener(this);
        // DataCalculator is prepared once per core; exeTest calls recover at each test start.
        DataCalculator.init();
        // ACTION_HEADSET_PLUG is a sticky broadcast, so if a device is already plugged in,
        // plugReceiver fires right after registration and reads its id; the receiver stays
        // registered until quit.
        ctx.registerReceiver(plugReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
    }

    public SDKCoreBean getSdkCore() {
        return sdkCore;
    }

    /**
     * Registers the app with the cloud (loginCloudApp.do). Only a successful reply sets the
     * registration, the app id and the authorisations; without them the cloud account calls of
     * QmjkNetworkManager are refused.
     */
    public void registerAPP() {
        JSONObject params = new JSONObject();
        try {
            params.put("appid", prefs.getAppid());
            params.put("phoneId", PhoneManager.getDeviceId(ctx));
            // False until setEnterpriseEditionStatus is called.
            params.put("isEnterpriseEditionOn", enterpriseEdition);
        } catch (JSONException e) {
            QLog.log(e.toString());
        }
        QmjkHttpUtil.postRequest(ctx, params, URLParamsConstants.LOGIN_CLOUD_APP, new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int code, Object result) {
                // A network failure (any code other than 1) and a reply that okResult rejects are
                // handled alike: nothing is stored and the call log gets code 2.
                JSONObject info = code == 1 ? okResult(result) : null;
                if (info != null) {
                    // Preferences are written first and sdkCore is then filled back from them, so
                    // both hold the same values; a missing field becomes "" or false through
                    // optString and optBoolean.
                    prefs.setCloudRegSuccess(true);
                    prefs.setAppid(info.optString("appid"));
                    prefs.setCloudPlatformUserId(info.optString("cloudPlatformUserId"));
                    prefs.setAuthHRV(info.optBoolean("authHRV"));
                    prefs.setAuthDRUG(info.optBoolean("authDRUG"));
                    prefs.setAuthPREG(info.optBoolean("authPREG"));
                    sdkCore.setCloudRegSuccess(true);
                    sdkCore.setAppId(prefs.getAppid());
                    sdkCore.setCloudPlatformUserId(prefs.getCloudPlatformUserId());
                    sdkCore.setAuthHRV(prefs.getAuthHRV());
                    sdkCore.setAuthDRUG(prefs.getAuthDRUG());
                    sdkCore.setAuthPREG(prefs.getAuthPREG());
                }
                QLog.log("registerAPP " + result);
                // Logged as 1 on success and 2 otherwise, with the raw reply as the reason.
                UserLogUtil.getInstance(ctx).addUserlog(info != null ? 1 : 2, result, "registerAPP");
            }
        });
    }

    /**
     * The "result" object of a cloud reply with status 200 and an empty errorMsg, else null.
     */
    private static JSONObject okResult(Object reply) {
        try {
            // reply must be non-null; its text is parsed as a JSON object, and text that does not
            // parse gives null.
            JSONObject json = new JSONObject(reply.toString());
            // Passing null as optString's default makes a missing errorMsg fail the test:
            // {"status":200,"errorMsg":"","result":{...}} gives the result object, while status
            // 200 without errorMsg, or any other status, gives null, as does a missing result.
            if (json.optInt("status") == 200 && "".equals(json.optString("errorMsg", null))) {
                return json.optJSONObject("result");
            }
        } catch (JSONException e) {
            QLog.log(e.toString());
        }
        return null;
    }

    public void registerOnResponseDeviceListeners(OnResponseDeviceListener listener) {
        // The contains check means a listener registered twice still gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterOnResponseDeviceListeners(OnResponseDeviceListener listener) {
        listeners.remove(listener);
    }

    public void setDownLoadPercentListener(DownLoadStateListener listener) {
        downLoadListener = listener;
    }

    /**
     * Names the facade call now running; the results of the device logged in UserLogUtil carry it.
     */
    public void setCurrentMethodName(String name) {
        currentMethodName = name;
    }

    /**
     * One listener call; post applies it to each registered listener in turn.
     */
    private interface Event {
        void send(OnResponseDeviceListener l);
    }

    /**
     * The listener list is read when the runnable runs, not when it is posted, so a listener
     * registered in between also gets the event and one removed in between does not.
     */
    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnResponseDeviceListener l : listeners) {
                    event.send(l);
                }
            }
        });
    }

    /**
     * onDeviceResponse: -1 test started, -3 cloud login needed, 1 no device, 2 volume too low,
     * 3 no recording, 6 device ready, 69/70 device id read or refused.
     */
    private void respond(final int code, final Object obj) {
        // Only -1 (test started) and 69 (id read) count as success in the call log; every other
        // code, including 6 and 70, is logged as 2, under the name last given to
        // setCurrentMethodName (null if none).
        UserLogUtil.getInstance(ctx).addUserlog(code == -1 || code == 69 ? 1 : 2, "" + code, currentMethodName);
        post(new Event() {
            @Override
            public void send(OnResponseDeviceListener l) {
                l.onDeviceResponse(code, obj);
            }
        });
    }

    /**
     * State and error pairs used in this core: (1,0) connecting, (2,0) connected, (status,0) from
     * getConnectStatus, (-1,mode) timeout, (0,code) disconnected by error, and (0,0) a failed USB
     * connect.
     */
    private void connectState(final int state, final int error) {
        post(new Event() {
            @Override
            public void send(OnResponseDeviceListener l) {
                l.onBleConnectStateChanged(state, error);
            }
        });
    }

    // ---------------------------------------------------------------- measuring

    /**
     * Starts a measurement on the device that is there: checks device, volume, recording
     * permission and the cloud login, loads the measuring core, then starts the audio test (a
     * Bluetooth or USB device streams by itself) and reports -1.
     */
    public void exeTest() {
        // The order sets which problem is reported: no device first, then the jack-only checks
        // (volume, permission), and the login last.
        boolean audio = isDevicePlugin();
        if (!audio && !isBleconnected() && !isUSBconnected()) {
            respond(1, 1);
        } else if (audio && !isVoulumeMax()) {
            respond(2, 2);
        } else if (audio && ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            respond(3, 3);
        } else if (!prefs.getCloudRegSuccess() || !isLogin()) {
            respond(-3, -3);
        } else {
            // initCore runs once per core, here or in appendPoints; every test only resets it.
            if (!coreReady) {
                comm.initCore();
                coreReady = true;
            }
            // Clears what the last test left: the core, DataCalculator's history, the stored
            // values, the cloud results and the buffered samples, so getters and uploadData see
            // only this test.
            comm.resetCore();
            DataCalculator.recover();
            rate = oxygen = low = high = pi = breath = 0;
            cloudValues.clear();
            synchronized (lightData) {
                lightData.clear();
            }
            // Set before the audio link starts, so samples that arrive at once are not dropped by
            // onProcessed.
            executeMonitor = true;
            // Only the jack device needs listening started and the TEST operation run; for
            // Bluetooth and USB the raised flag is all that changes.
            if (audio) {
                comm.startListen();
                comm.execute(CCommunicationManager.OperationState.TEST, 5000);
            }
            respond(-1, -1);
        }
    }

    public boolean getExecuteMonitor() {
        return executeMonitor;
    }

    public void stopMonitor() {
        // The flag falls first so onProcessed drops any sample still arriving; listening stops
        // even when a Bluetooth or USB device was measuring.
        executeMonitor = false;
        comm.stopListen();
    }

    /**
     * Writes the samples of the test to the light files, which FileUtil uploads to the cloud.
     */
    public void uploadData() {
        List<double[]> data;
        // The buffer is copied and cleared under its lock so onProcessed can keep appending while
        // files are written; the samples are cleared even when uploading is off.
        synchronized (lightData) {
            data = new ArrayList<>(lightData);
            lightData.clear();
        }
        // Files are generated only when sdkCore's upload flag is set.
        if (sdkCore.isUploadFlag()) {
            new FileUtil().generateLightFile(data, ctx);
        }
    }

    @Override
    public void onProcessed(final double[] value) {
        // Samples outside a test are dropped, neither buffered nor passed to listeners.
        if (!executeMonitor) {
            return;
        }
        synchronized (lightData) {
            // value[3] and value[4] are kept as the {ir, red} pair, so value must hold at least
            // five entries.
            lightData.add(new double[]{value[3], value[4]});
        }
        post(new Event() {
            @Override
            public void send(OnResponseDeviceListener l) {
                l.onDataChanged(value);
            }
        });
    }

    /**
     * 0 no test running, 1 finger in, 2 finger out.
     */
    public int getFingerSence() {
        // 0 whenever no test runs or the core has never been loaded, whatever device is attached.
        if (!executeMonitor || !coreReady) {
            return 0;
        }
        // A connected external device reports its own finger flag; the audio core's state is then
        // not consulted.
        if (isBleconnected() || isUSBconnected()) {
            return deviceFinger;
        }
        // For the jack device only the finger-not-inserted state gives 2; every other core state
        // counts as a finger in.
        return comm.getState() == CCommunicationManager.MeasureState.STATE_FINGER_NOT_INSERT ? 2 : 1;
    }

    public double getMonitorRate() {
        if (coreReady) {
            // The core's new rate and the last accepted one (truncated to int) go to
            // DataCalculator, whose answer is both returned and kept as the next previous value;
            // before the core loads, the stored value (0 after exeTest) is returned.
            rate = DataCalculator.calculateRateValid(comm.getHeartBeatRate(), (int) rate);
        }
        return rate;
    }

    public double getMonitorOxygen() {
        if (coreReady) {
            oxygen = DataCalculator.calculateOxygenValid(comm.getSPO2(), (int) oxygen);
        }
        return oxygen;
    }

    public double getMonitorHigh() {
        if (coreReady) {
            // The core's systolic estimate from the stored age and sex and the current PWTT,
            // checked as floats against the previous high.
            high = DataCalculator.calculateHighValid(
                    (float) comm.calculatorBPHigh(prefs.getAge(), prefs.getSex(), comm.getPWTT()), (float) high);
        }
        return high;
    }

    public double getMonitorLow() {
        if (coreReady) {
            // Built from high as last stored, so calling getMonitorHigh first gives a low from the
            // same reading; otherwise the previous high is used.
            low = DataCalculator.calculateLowValid((float) comm.calculatorBPLow(high), (float) low);
        }
        return low;
    }

    public double getMonitorPI() {
        if (coreReady) {
            pi = DataCalculator.calculatePIValid((float) comm.getPI(), (float) pi);
        }
        return pi;
    }

    public double getMonitorBreath() {
        if (coreReady) {
            breath = DataCalculator.calculateBreathValid(comm.getBreathRate(), (int) breath);
        }
        return breath;
    }

    public double getMonitorSD1() {
        // These five are raw core readings with no history kept; each is 0 until the core loads.
        return coreReady ? comm.getSD1() : 0;
    }

    public double getMonitorK() {
        return coreReady ? comm.getK() : 0;
    }

    public double getMonitorPWTT() {
        return coreReady ? comm.getPWTT() : 0;
    }

    public double getMonitorAWX() {
        return coreReady ? comm.getAWX() : 0;
    }

    public double getMonitorWavewidth() {
        return coreReady ? comm.getWaveWidth() : 0;
    }

    private double cloudValue(String name) {
        // calculate stores keys lowercased, so lookups use lowercase names; a value the cloud
        // never sent reads as 0.
        Double v = cloudValues.get(name);
        return v == null ? 0 : v;
    }

    public double getMonitorHRV() {
        return cloudValue("hrv");
    }

    public double getMonitorBalance() {
        return cloudValue("balance");
    }

    public double getMonitorMentalscore() {
        return cloudValue("mentalscore");
    }

    public double getMonitorPhysical() {
        return cloudValue("physical");
    }

    public double getMonitorANS() {
        return cloudValue("ans");
    }

    public double getMonitorPNS() {
        return cloudValue("pns");
    }

    public double getMonitorSDNN() {
        return cloudValue("sdnn");
    }

    public double getMonitorSDSD() {
        return cloudValue("sdsd");
    }

    public double getMonitorMSSD() {
        return cloudValue("mssd");
    }

    public double getMonitorDrug() {
        return cloudValue("drug");
    }

    public boolean getMonitorPreg() {
        // True only for a positive value; a missing or zero preg gives false.
        return cloudValue("preg") > 0;
    }

    /**
     * Asks the cloud's calculate endpoint and keeps the numbers of its result.
     */
    private void calculate(String action, List<Map<String, Double>> dataVoice, JSONObject params) {
        try {
            JSONArray data = new JSONArray();
            // Each point's map becomes one JSON object, its entries as fields, in list order.
            for (Map<String, Double> point : dataVoice) {
                data.put(new JSONObject(point));
            }
            // userId and data are added to the caller's params, so calculateBP's fields travel in
            // the same request body.
            params.put("userId", prefs.getUserId());
            params.put("data", data);
        } catch (JSONException e) {
            QLog.log(e.toString());
        }
        QmjkHttpUtil.postRequest(ctx, params, action, new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int code, Object result) {
                // A failed or rejected reply leaves the earlier cloud values in place.
                JSONObject values = code == 1 ? okResult(result) : null;
                if (values == null) {
                    QLog.log("calculate " + result);
                    return;
                }
                // Each key of the result is stored lowercased, and a value that is not a number
                // becomes 0 through optDouble; a key sent again overwrites the old value, so
                // results of several calculate calls add up until exeTest clears them.
                for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                    String key = it.next();
                    cloudValues.put(key.toLowerCase(), values.optDouble(key, 0));
                }
            }
        });
    }

    public void calculateHRBreath(List<Map<String, Double>> dataVoice) {
        calculate(URLParamsConstants.CALCULATEBY_HRBREATH, dataVoice, new JSONObject());
    }

    public void calculateHRV(List<Map<String, Double>> dataVoice) {
        calculate(URLParamsConstants.CALCULATEBY_HRV, dataVoice, new JSONObject());
    }

    public void calculatePreg(List<Map<String, Double>> dataVoice) {
        calculate(URLParamsConstants.CALCULATEBY_PREG, dataVoice, new JSONObject());
    }

    public void calculateDrug(List<Map<String, Double>> dataVoice) {
        calculate(URLParamsConstants.CALCULATEBY_DRUG, dataVoice, new JSONObject());
    }

    public void calculateBP(boolean isFirstTest, int infoLow, int infoHigh, List<Double> arrHr,
            List<Map<String, Double>> dataVoice) {
        JSONObject params = new JSONObject();
        try {
            params.put("isFirstTest", isFirstTest);
            params.put("infoLow", infoLow);
            params.put("infoHigh", infoHigh);
            // The heart rates become a JSON array in list order.
            params.put("arrHr", new JSONArray(arrHr));
        } catch (JSONException e) {
            QLog.log(e.toString());
        }
        calculate(URLParamsConstants.CALCULATEBY_BP, dataVoice, params);
    }

    /**
     * Feeds recorded points to the measuring core: first the infrared, back the red values.
     */
    public void appendPoints(double[] firstData, double[] backData, int dataCounts, int version) {
        // Passes straight on to the three-argument form.
        appendPoints(firstData, backData, dataCounts);
    }

    public void appendPoints(double[] firstData, double[] backData, int dataCounts) {
        // The core is loaded on first use, so recorded points can be fed without exeTest.
        if (!coreReady) {
            comm.initCore();
            coreReady = true;
        }
        // dataCounts entries are read from each array, so both must be at least that long; each
        // pair goes in as (first, back).
        for (int i = 0; i < dataCounts; i++) {
            comm.putCoreData(firstData[i], backData[i]);
        }
    }

    /**
     * Feeds the points of two light files (one number a line); time is the recording's length.
     */
    public void appendPoints(File red, File ir, int time) {
        // The infrared file is passed as the first data, and only the shorter file's length is
        // fed: 1000 and 998 lines give 998 pairs.
        double[] irData = FileUtil.readFileByLines(ir);
        double[] redData = FileUtil.readFileByLines(red);
        appendPoints(irData, redData, Math.min(irData.length, redData.length));
    }

    public void setUserinfo(int sex, int age, int height, int weight, int infoHigh, int infoLow, int infoBPSituation) {
        prefs.setSex(sex);
        prefs.setAge(age);
        prefs.setHeight(height);
        prefs.setWeight(weight);
        // The reference pressures are stored as strings, so -1 becomes "-1".
        prefs.setInfoHigh("" + infoHigh);
        prefs.setInfoLow("" + infoLow);
        prefs.setBpSituation(infoBPSituation);
    }

    public void resetTouristInfo() {
        // Zeroes the profile and sets both reference pressures to -1.
        setUserinfo(0, 0, 0, 0, -1, -1, 0);
    }

    public boolean isLogin() {
        return prefs.getLogin();
    }

    public String getSDKVersion() {
        String version = QmjkDeviceManager.getInstance(ctx).getSDKVersionName();
        QLog.log("SDK " + version);
        return version;
    }

    public void setEnterpriseEditionStatus(boolean editionStatus) {
        enterpriseEdition = editionStatus;
    }

    public void setBPModel(int type) {
        bpModel = type;
    }

    public void setManualMode(int type) {
        manualMode = type;
    }

    public int getDynamicMode() {
        // Whatever setManualMode last stored, 0 by default.
        return manualMode;
    }

    public void setAutoTesting(boolean isAuto) {
        autoTesting = isAuto;
    }

    public void setTestSO(boolean testSo) {
        testSO = testSo;
    }

    public void setThirdpartyDevice(boolean isThirdparty) {
        thirdpartyDevice = isThirdparty;
    }

    // ---------------------------------------------------------------- audio device

    public boolean isDevicePlugin() {
        // The jack device is detected as a wired headset, so any wired headset counts as plugged
        // in.
        return audioManager.isWiredHeadsetOn();
    }

    public boolean isVoulumeMax() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                == audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getAudioStatus() {
        return comm.getAudioStatus();
    }

    /**
     * A plugged-in device is reported and its id read; an unplugged one is reported and the link
     * closed.
     */
    private final BroadcastReceiver plugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's "state" extra is 1 when plugged; a missing extra counts as
            // unplugged.
            if (intent.getIntExtra("state", 0) == 1) {
                post(new Event() {
                    @Override
                    public void send(OnResponseDeviceListener l) {
                        l.onDevicePlugIn();
                    }
                });
                // Reading the id right after plug-in makes the result arrive in onReadIDFinished
                // as code 69 or 70.
                comm.startListen();
                comm.execute(CCommunicationManager.OperationState.READ_ID, 5000);
            } else {
                // Listening stops before listeners hear of the unplug.
                comm.stopListen();
                post(new Event() {
                    @Override
                    public void send(OnResponseDeviceListener l) {
                        l.onDevicePlugOut();
                    }
                });
            }
        }
    };

    @Override
    public void onReadIDFinished(CCommunicationManager.ResultType result, String id) {
        // FAILURE is not reported at all; SUCCESS gives 69 and any other result gives 70, with the
        // id as a string ("null" if id is null).
        if (result != CCommunicationManager.ResultType.FAILURE) {
            respond(result == CCommunicationManager.ResultType.SUCCESS ? 69 : 70, "" + id);
        }
    }

    @Override
    public void onWriteIDFinished(CCommunicationManager.ResultType result, int errorType) {
        QLog.log("write id " + result + " " + errorType);
    }

    @Override
    public void onGetVoltageFinished(VoltageInfo voltage) {
        QLog.log("voltage " + voltage);
    }

    @Override
    public void onScanVoltageFinished(VoltageInfo optimum) {
        QLog.log("scan voltage " + optimum);
    }

    @Override
    public void onAudioInitialFinished(int resCode) {
        // During a test the audio-init result is reported as code 3 with resCode; outside a test
        // it is dropped.
        if (executeMonitor) {
            respond(3, resCode);
        }
    }

    // ---------------------------------------------------------------- Bluetooth device

    /**
     * The Bluetooth manager, made on the first Bluetooth call together with the Bluetooth
     * receiver and the firmware-update listener.
     */
    private BleManager ble() {
        // Created once; the search name and flash type stored earlier are applied before startBLE.
        if (ble == null) {
            ble = BleManager.getInstance();
            ble.init(ctx);
            ble.setBLEListener(this);
            ble.setBleSearchname(bleSearchName);
            ble.setFlashlight(flashType);
            ble.startBLE();
            bluetoothReceiver = new BluetoothReceiver();
            bluetoothReceiver.setBLEBondListenter(new BLEBondListenter() {
                @Override
                public void getBondStatus(final int status) {
                    post(new Event() {
                        @Override
                        public void send(OnResponseDeviceListener l) {
                            l.onBleBondStateChanged(status);
                        }
                    });
                }

                @Override
                public void onBleSwitchChanged(final int status) {
                    post(new Event() {
                        @Override
                        public void send(OnResponseDeviceListener l) {
                            l.onBleSwitchChanged(status);
                        }
                    });
                }
            });
            // Bond, pairing request, device found and adapter switch broadcasts reach the
            // receiver; it is unregistered only in quit.
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            ctx.registerReceiver(bluetoothReceiver, filter);
            // DFU progress is listened for from the moment the Bluetooth manager exists, before
            // any update starts.
            DfuServiceListenerHelper.registerProgressListener(ctx, dfuListener);
        }
        return ble;
    }

    public void connectBle(String address) {
        ble().connect(address);
    }

    public void disconnectBle() {
        // Closes only an existing manager; none is created just to close it.
        if (ble != null) {
            ble.close();
        }
    }

    public void disconnectBleDeviceByCommand() {
        ble().disconnectBleDeviceByCommand();
    }

    public void removeBond() {
        ble().removeBindedDevice();
    }

    public void removeBond(String address) {
        ble().removeBond(address);
    }

    /**
     * Scans for the devices named by setBleSearchname; the found devices come back by RSSI when
     * isRssiSort.
     */
    public void startScan(int duration, boolean isRssiSort) {
        rssiSort = isRssiSort;
        ble().startScan(duration, false, 1);
    }

    public void stopScan() {
        ble().stopScan();
    }

    public void startScanByBleScanner(int duration, boolean isRssiSort) {
        rssiSort = isRssiSort;
        ble().startScanV4(duration, false, 4);
    }

    public void stopScanByBleScanner() {
        ble().stopScanV4();
    }

    public void readBattery() {
        // A connected USB device takes precedence: it gets command 65 with no payload; otherwise
        // the Bluetooth manager is asked, being created if needed, and the answer arrives in
        // getBattery(int).
        if (isUSBconnected()) {
            usb.sendData(65, null);
        } else {
            ble().readBattery();
        }
    }

    public int getBattery() {
        // -1 until the Bluetooth manager exists, and likewise for getVoltage.
        return ble == null ? -1 : ble.getDeviceBattery();
    }

    public int getVoltage() {
        return ble == null ? -1 : ble.getDeviceVoltage();
    }

    public void rebootBle() {
        ble().rebootBle();
    }

    public void setBleSearchname(String name) {
        // Stored for a manager made later and passed on at once to one that exists.
        bleSearchName = name;
        if (ble != null) {
            ble.setBleSearchname(name);
        }
    }

    public void setFlashlight(int type) {
        flashType = type;
        if (ble != null) {
            ble.setFlashlight(type);
        }
    }

    public boolean isBleconnected() {
        return ble != null && ble.isConnected();
    }

    public BluetoothDevice getConnectedDevice() {
        return ble == null ? null : ble.getBindedDevice();
    }

    public String getBLEDeviceVersion() {
        return ble == null ? null : ble.getFirmwareVersion();
    }

    /**
     * The address a device takes in firmware-update mode: its own with the last byte one higher.
     */
    public String transformDFUAddress(String address) {
        // The last two hex digits are raised by one and wrapped within a byte, then written back
        // in upper case: a last byte FF becomes 00 and 4a becomes 4B. The address must end in two
        // hex digits or parseInt throws.
        int last = (Integer.parseInt(address.substring(address.length() - 2), 16) + 1) & 0xFF;
        return address.substring(0, address.length() - 2) + String.format("%02X", last);
    }

    /**
     * Reads the device's firmware version, which getFirmwareVersion keeps.
     */
    public void examineFirmwareVersion() {
        // The examine flag is set before the read is sent; the version comes back through
        // getFirmwareVersion(String), which stores it in prefs.
        ble().setExamineFirmwareVersion(true);
        ble().readFirmwareVersion();
    }

    /**
     * Asks the cloud for the firmware of the device's version and downloads it, telling the
     * download listener the percentage.
     */
    public void downloadFirmware() {
        JSONObject params = new JSONObject();
        try {
            // With no Bluetooth manager the version is null, and JSONObject.put with null removes
            // the key, so the request then has no version field.
            params.put("version", getBLEDeviceVersion());
        } catch (JSONException e) {
            QLog.log(e.toString());
        }
        QmjkHttpUtil.postRequest(ctx, params, URLParamsConstants.GET_VERSION_BYBLE, new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int code, Object result) {
                final JSONObject info = code == 1 ? okResult(result) : null;
                // No result or an empty url ends here with a log line only; the download listener
                // hears nothing.
                if (info == null || info.optString("url").isEmpty()) {
                    QLog.log("no firmware " + result);
                    return;
                }
                // The download runs on a new thread, off the thread the reply arrived on.
                new Thread() {
                    @Override
                    public void run() {
                        download(info.optString("url"));
                    }
                }.start();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void download(String url) {
        // The same file in app storage each time, overwritten by each download.
        File file = new File(ctx.getFilesDir(), "firmware.zip");
        try {
            HttpEntity entity = new DefaultHttpClient().execute(new HttpGet(url)).getEntity();
            // A negative length means the server sent none; every percent reported is then 0.
            long total = entity.getContentLength();
            InputStream in = entity.getContent();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long done = 0;
            // read gives -1 at the end; the loop stops on any count not above 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // 2048 of 8192 bytes gives 25; each chunk posts one update to the main thread.
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downLoadListener != null) {
                            downLoadListener.getPercent(percent);
                        }
                    }
                });
            }
            out.close();
            in.close();
            // Set only after the whole file is written; an exception leaves the previous path in
            // place.
            firmwarePath = file.getPath();
        } catch (Exception e) {
            QLog.log(e.toString());
        }
    }

    /**
     * Switches the device into firmware-update mode; once it is there, the downloaded firmware
     * is sent by the DFU service (getDFUModeSwitchSuccess).
     */
    public void firmwareUpdateByUrlV2() {
        // Both calls go to the same manager; ble() creates it only on the first.
        ble().setFirmwareUpdateByUrl(true);
        ble().startShineng();
    }

    /**
     * Each DFU callback is forwarded unchanged to listeners on the main thread; registered in
     * ble() and unregistered in quit.
     */
    private final DfuProgressListenerAdapter dfuListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDfuProcessStarting(final String address) {
            post(new Event() {
                @Override
                public void send(OnResponseDeviceListener l) {
                    l.onDfuProcessStarting(address);
                }
            });
        }

        @Override
        public void onProgressChanged(final String address, final int percent, final float speed,
                final float avgSpeed, final int currentPart, final int partsTotal) {
            post(new Event() {
                @Override
                public void send(OnResponseDeviceListener l) {
                    l.onProgressChanged(address, percent, speed, avgSpeed, currentPart, partsTotal);
                }
            });
        }

        @Override
        public void onDfuCompleted(final String address) {
            post(new Event() {
                @Override
                public void send(OnResponseDeviceListener l) {
                    l.onDfuCompleted(address);
                }
            });
        }

        @Override
        public void onError(final String address, final int error, final int errorType, final String message) {
            post(new Event() {
                @Override
                public void send(OnResponseDeviceListener l) {
                    l.onError(address, error, errorType, message);
                }
            });
        }
    };

    @Override
    public void getScanResult() {
        // BleManager makes this call, so ble exists by then; both lists are copied so later scan
        // updates do not change what listeners receive.
        final List<BluetoothDevice> devices = new ArrayList<>(ble.getDevices());
        final List<BLEDeviceBean> beans = new ArrayList<>(ble.getBleDeviceBean());
        if (rssiSort) {
            Collections.sort(beans, new Comparator<BLEDeviceBean>() {
                @Override
                public int compare(BLEDeviceBean a, BLEDeviceBean b) {
                    // Strongest signal first: RSSI -40 sorts before -70. Only the beans are
                    // sorted; the device list keeps the manager's order.
                    return b.getRssi() - a.getRssi();
                }
            });
        }
        post(new Event() {
            @Override
            public void send(OnResponseDeviceListener l) {
                l.onResultBleDevices(devices);
                l.onResultBleDevicesDetail(beans);
            }
        });
    }

    @Override
    public void startConnect() {
        connectState(1, 0);
    }

    @Override
    public void connectSuccess() {
        connectState(2, 0);
    }

    @Override
    public void getConnectStatus(int status) {
        // The manager's status is passed on as the state unchanged.
        connectState(status, 0);
    }

    @Override
    public void getTimeoutStatus(int mode) {
        connectState(-1, mode);
    }

    @Override
    public void getDisconnectByError(int errorCode) {
        connectState(0, errorCode);
    }

    @Override
    public void findBluetoothDisabled() {
        post(new Event() {
            @Override
            public void send(OnResponseDeviceListener l) {
                // 4 is the switch code for "off".
                l.onBleSwitchChanged(4);
            }
        });
    }

    @Override
    public void findDeviceDisabled() {
        // A disabled device is reported like no device, code 1.
        respond(1, 1);
    }

    @Override
    public void getErrorID() {
        respond(70, 70);
    }

    @Override
    public void getSN(String sn) {
        QLog.log("SN " + sn);
    }

    @Override
    public void getFirmwareVersion(String version) {
        prefs.setBleVersion(version);
    }

    @Override
    public void getBattery(final int battery) {
        prefs.setBlePower(battery);
        post(new Event() {
            @Override
            public void send(OnResponseDeviceListener l) {
                l.onBleBattery(battery);
            }
        });
    }

    @Override
    public void getFinger(int flag) {
        deviceFinger = flag;
    }

    @Override
    public void startTemperateTest(int flashType) {
        // Any flash type means the device is ready: code 6. The USB listener comes here too.
        respond(6, 6);
    }

    @Override
    public void getDFUModeSwitchSuccess() {
        if (firmwarePath != null) {
            // The DFU service targets the device's update-mode address, derived from its normal
            // address, and sends the downloaded zip; with no download nothing starts and listeners
            // are not told.
            new DfuServiceInitiator(transformDFUAddress(ble.getNormalAddress())).setZip(firmwarePath)
                    .start(ctx, DfuService.class);
        }
    }

    @Override
    public void getDFUModeSwitchFailCCCD() {
        // A CCCD failure is reported as MCU error -1.
        getDFUModeSwitchFail(-1);
    }

    @Override
    public void getDFUModeSwitchFail(final int errorCodeMCU) {
        post(new Event() {
            @Override
            public void send(OnResponseDeviceListener l) {
                // Reported through onError with errorType 0 and the message "DFU mode", in the
                // same shape as a DFU service error.
                l.onError(ble.getNormalAddress(), errorCodeMCU, 0, "DFU mode");
            }
        });
    }

    @Override
    public void getDFUModeConnected() {
        QLog.log("DFU mode connected");
    }

    @Override
    public void repeatConnect(int allTimes) {
        QLog.log("repeat connect " + allTimes);
    }

    @Override
    public void repeatNotify() {
        QLog.log("repeat notify");
    }

    @Override
    public void getTestStatus(int status) {
        QLog.log("test status " + status);
    }

    @Override
    public void startDiscoverService() {
        QLog.log("discover services");
    }

    @Override
    public void onServiceDiscovered() {
        QLog.log("services discovered");
    }

    // ---------------------------------------------------------------- USB device

    public void connectUSB(UsbSerialPort port) {
        // Created and initialised on the first connect only; later connects reuse the manager and
        // its listener.
        if (usb == null) {
            usb = UsbDeviceManager.getInstance(ctx);
            usb.setUSBListener(usbListener);
            usb.init();
        }
        usb.connect(port);
    }

    public void disconnectUSB() {
        if (usb != null) {
            usb.disconnect();
        }
    }

    public boolean isUSBconnected() {
        return usb != null && usb.isConnected();
    }

    /**
     * The USB device's events; those it shares with a Bluetooth device go the same way.
     */
    private final UsbDeviceManager.USBListener usbListener = new UsbDeviceManager.USBListener() {
        @Override
        public void getScanResult() {
            // The ports are copied before posting, so listeners get them as they were when the
            // scan result came.
            final List<UsbSerialPort> ports = new ArrayList<>(usb.getDevices());
            post(new Event() {
                @Override
                public void send(OnResponseDeviceListener l) {
                    l.onResultUSBDevices(ports);
                }
            });
        }

        @Override
        public void connectSuccess() {
            connectState(2, 0);
        }

        @Override
        public void connectFail() {
            connectState(0, 0);
        }

        @Override
        public void getBattery(int battery) {
            // Battery, firmware version, SN and ready events from USB run the Bluetooth handlers,
            // so prefs and listeners see the same results from either device.
            DeviceCore.this.getBattery(battery);
        }

        @Override
        public void openSuccess() {
            QLog.log("usb permission granted");
        }

        @Override
        public void openFail() {
            QLog.log("usb permission refused");
        }

        @Override
        public void getFirmwareVersion(String version) {
            DeviceCore.this.getFirmwareVersion(version);
        }

        @Override
        public void getSN(String sn) {
            DeviceCore.this.getSN(sn);
        }

        @Override
        public void startTemperateTest(int temperate) {
            DeviceCore.this.startTemperateTest(temperate);
        }

        @Override
        public void getFinger(int finger) {
            // Writes the same field as the Bluetooth getFinger, so whichever device reported last
            // decides getFingerSence.
            deviceFinger = finger;
        }

        @Override
        public void getErrorInfo(String errorInfo) {
            QLog.log("usb " + errorInfo);
        }
    };

    // ---------------------------------------------------------------- end

    /**
     * Stops the test, closes every link and forgets the listeners; the next getInstance makes a
     * new core.
     */
    public void quit() {
        stopMonitor();
        // plugReceiver was registered in the constructor, so it is always unregistered; the
        // Bluetooth receiver and DFU listener exist only if ble() ran.
        ctx.unregisterReceiver(plugReceiver);
        if (ble != null) {
            ble.close();
            ctx.unregisterReceiver(bluetoothReceiver);
            DfuServiceListenerHelper.unregisterProgressListener(ctx, dfuListener);
        }
        if (usb != null) {
            usb.close();
        }
        // Listeners must register again with the new core.
        listeners.clear();
        // Same lock as the synchronized getInstance, so a concurrent getInstance gets either the
        // old core or a new one.
        synchronized (DeviceCore.class) {
            instance = null;
        }
    }
}
