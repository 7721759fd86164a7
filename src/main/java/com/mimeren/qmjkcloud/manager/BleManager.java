/*
 * Drives a single Bluetooth LE measuring device from scanning through connection, setup and live
 * data. One of three scan routines fills the device lists through addBleDevice and, in DFU mode,
 * connects by itself once scanAddress has been seen. connect and exeConnect then open GATT after
 * fixed delays, and a normal setup runs as a chain in which a GATT callback starts the next step:
 * service discovery, read-notification enable, battery, firmware version, device ID and a server
 * check of that ID, while startTimeoutCheck watches the steps on threads of its own. Notifications
 * on the read characteristic are dispatched by their first byte, and optical sample frames go to
 * CCommunicationManager. Scan threads, the connect Handler and the GATT callback thread all share
 * the singleton's flags, so init, setBLEListener and startBLE must run before any scan or connect,
 * because they set the context, listener and adapter that the rest dereferences.
 */
package com.mimeren.qmjkcloud.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lib.audiocommunicate.CCommunicationManager;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.config.State;
import com.mimeren.qmjkcloud.entity.BLEDeviceBean;
import com.mimeren.qmjkcloud.util.ClsUtils;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class BleManager {

    /**
     * Service and characteristic identifiers. onServicesDiscovered compares the text of each
     * discovered characteristic UUID for equality with CHAR_CONTRl, CHAR_NAME, CHAR_LEVEL,
     * DFU_CONTRl and the two version UUIDs to fill the handle fields below. onCharacteristicRead
     * compares the two version UUIDs directly to tell the read results apart.
     */
    private final static UUID SERVICE_HEARTRATE = UUID
            .fromString("");
    private final static UUID CHAR_MEASURE = UUID
            .fromString("");
    private final static UUID CHAR_LOCATION = UUID
            .fromString("");

    private final static UUID SERVICE_BATTERY = UUID
            .fromString("");
    private final static UUID CHAR_LEVEL = UUID
            .fromString("");
    private final static UUID SERVICE_INFO = UUID
            .fromString("");
    private final static UUID CHAR_NAME = UUID
            .fromString("");

    private final static UUID SERVICE_PULSE = UUID
            .fromString("");
    private final static UUID CHAR_PULSE = UUID
            .fromString("");
    private final static UUID CHAR_CONTRl = UUID
            .fromString("");
    private final static UUID DFU_CONTRl = UUID
            .fromString("");

    private final static UUID SN_CONTRl = UUID
            .fromString("");


    private final static UUID SERVICE_ID = UUID.fromString("");

    private final static UUID CHAR_WRITE_ID = UUID
            .fromString("");
    private final static UUID CHAR_READ_ID = UUID
            .fromString("");
    private final static UUID CHAR_FIRMWARE_VERSION = UUID
            .fromString("");
    private final static UUID CHAR_HARDWARE_VERSION = UUID
            .fromString("");

    private static final String COMMAND_RW_SERVICE = "1523";

    /**
     * These are substrings, not full UUIDs. A characteristic whose UUID text contains 1525 becomes
     * writecharac and one containing 1524 becomes readcharac. The write test runs first, so a UUID
     * containing both substrings ends up as writecharac.
     */
    private static final String COMMAND_READ_CHAR = "1524";
    private static final String COMMAND_WRITE_CHAR = "1525";

    private static final String COMMAND_READ_FULLCHAR = "";
    private static final String COMMAND_WRITE_FULLCHAR = "";
    private static final String COMMAND_READWRITE_FULLCHAR = "";

    /**
     * Retry limit shared by three counters. The normal and notify counters are incremented before
     * a <= test, so failures 1 to 3 retry and the fourth reports an error and resets the counter.
     * The DFU counter is tested with >= before it is incremented, which also allows three retries
     * (at 0, 1 and 2).
     */
    private static final int REPEAT_CONNECT_COUNT = 3;

    /**
     * Created lazily by getInstance. Every caller shares this one instance, and with it every
     * connection flag and device list below.
     */
    private static BleManager mBleManager = null;
    private CCommunicationManager mCCommunicationManager;

    /**
     * Only the first init call sets this. isSupportBle, connectGatt, the server lookup and
     * DeviceCore all use it.
     */
    private Context context;

    /**
     * When true, a finished firmware-version read does not go on to readID, so the setup chain
     * stops after the version is reported.
     */
    public boolean isExamineFirmwareVersion = false;

    private List<BluetoothGattService> mBleServices;
    private BluetoothGatt mBluetoothGatt;
    private BLEListener mBLEListener;
    private BluetoothGattCharacteristic
            Pulsecharac;
    private BluetoothGattCharacteristic firmwarecharac;
    private BluetoothGattCharacteristic hardwarecharac;
    private BluetoothGattCharacteristic Lightcharac;
    private BluetoothGattCharacteristic Butterycharac;

    /**
     * Set from the GATT device on STATE_CONNECTED. bindedDevice is set back to null on disconnect,
     * but bindedAddress is kept, so removeBindedDevice and the preference save in existIdHandler
     * still see the last connected address.
     */
    private BluetoothDevice bindedDevice;
    private String bindedAddress;
    private BluetoothGattCharacteristic BleInfocharac;
    private BluetoothGattCharacteristic readcharac;
    private BluetoothGattCharacteristic writecharac;
    private BluetoothGattCharacteristic Dfucharac;

    private String searchName;

    /**
     * Three parallel lists filled together by addBleDevice, one entry per distinct device.
     * mBluetoothAddress is what the DFU branches of the scan loops search for scanAddress.
     */
    private List<BLEDeviceBean> mBleDeviceBeans = new ArrayList<BLEDeviceBean>();

    private List<BluetoothDevice> mBluetoothDevices = new ArrayList<BluetoothDevice>();

    private List<String> mBluetoothAddress = new ArrayList<String>();

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;

    /**
     * Chooses which stop routine addBleDevice calls on an immediate match: 1 is stopScan, 2 is
     * stopScanV2 and 4 is stopScanV4, matching the scan method that stored it.
     */
    private int scanType;

    /**
     * exeConnect fills these from the device name. normalAddress is the reconnect target after an
     * abnormal disconnect, and dfuAddress is the reconnect target when a DFU-mode connect times
     * out.
     */
    private String normalAddress;
    private String dfuAddress;

    /**
     * Both stay at -1 until the first valid battery frame (first byte 66) sets them.
     */
    private int deviceBattery = -1;
    private int deviceVoltage = -1;
    private String firmwareVersion;
    private String hardwareVersion;
    private String deviceId;
    private String deviceInfo;


    /**
     * Passed to the listener's startTemperateTest once the device ID has been accepted.
     */
    private int flashType=0;

    public String getNormalAddress() {
        return normalAddress;
    }

    public String getDFUAddress() {
        return dfuAddress;
    }

    public int getDeviceBattery() {
        return deviceBattery;
    }

    public int getDeviceVoltage() {
        return deviceVoltage;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBindedAddress() {
        return bindedAddress;
    }

    private int middleIR;
    private int middleRED;

    /**
     * Sliding five-sample windows for exeMedianFiltering, with sorted copies kept in the Handle
     * lists so the arrival order of the windows survives.
     */
    private List<Integer> fingerMiddleIR = new ArrayList<Integer>();
    private List<Integer> fingerMiddleRED = new ArrayList<Integer>();
    private List<Integer> fingerMiddleIRHandle = new ArrayList<Integer>();
    private List<Integer> fingerMiddleREDHandle = new ArrayList<Integer>();

    private BleManager() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static BleManager getInstance() {
        if (mBleManager == null) {
            synchronized (BleManager.class) {
                if (mBleManager == null) {
                    mBleManager = new BleManager();
                }
            }
        }
        return mBleManager;
    }

    /**
     * Later calls keep the first context but fetch the CCommunicationManager singleton again. That
     * manager receives the filtered sample values from onCharacteristicChanged.
     */
    public void init(Context mContext) {
        if (context == null) {
            this.context = mContext;
        }
        mCCommunicationManager = CCommunicationManager.getInstance();
    }

    /**
     * Needs startBLE to have run, because mBluetoothAdapter is only assigned there.
     */
    public BluetoothDevice getDevice(String address) {
        return mBluetoothAdapter.getRemoteDevice(address);
    }


    /**
     * The listener must already be set, since an unsupported device is reported through it. On
     * success this caches the manager and adapter and prepares the compat scanner, and every later
     * call depends on these.
     */
    public void startBLE() {
        if (!isSupportBle()) {
            mBLEListener.findDeviceDisabled();
            return;
        }

        // Set before the adapter is looked up and cleared only through setBleTurnningOn.
        isTurnningOn = true;

        mBluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // Builds the scanner and settings that only startScanV4 and stopScanV4 use.
        initBluetoothLeScanner();
    }


    /**
     * Two-phase scan on a new polling thread. Classic discovery runs for the first time seconds,
     * then the legacy LE scan runs until 2*time seconds. For example, with time 5 discovery runs
     * from 0 to 5 s, startLeScan takes over after 5 s, and after 10 s the LE scan stops and
     * getScanResult fires, or getConnectStatus(0) fires in DFU mode. isNewAPI and isOldAPI record
     * which phase is active so stopScan can stop the right one.
     */
    public void startScan(int time, boolean isScanCallbackImm, int type) {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }

        scanType = type;
        isScanning = true;

        this.isScanCallbackImm = isScanCallbackImm;

        // Refreshes the GATT cache of the current connection, if one exists, before a new search.
        refreshDeviceCache();

        // The lists are cleared so that results, and the DFU address match, come only from this
        // scan.
        this.mBleDeviceBeans.clear();
        this.mBluetoothDevices.clear();
        mBluetoothAddress.clear();

        if (mBluetoothAdapter != null) {

            QLog.log("");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mBluetoothAdapter.startDiscovery();
                    try {
                        // Timing starts after this pause, so the whole run lasts about 2*time
                        // seconds plus half a second.
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    long starttime = System.currentTimeMillis();
                    long endtime = System.currentTimeMillis();
                    // Makes sure the DFU branch connects at most once per scan thread, even though
                    // the address stays in mBluetoothAddress.
                    boolean isRepeatDFUConnecting = false;

                    isNewAPI = true;
                    isOldAPI = false;

                    // Each pass either continues or reaches the break at the end. The thread ends
                    // after a DFU connect, after the 2*time deadline, or when isDFUMode and
                    // isScanning are both false, which is how stopScan and an immediate match in
                    // addBleDevice end the loop.
                    while (!Thread.interrupted()) {

                        endtime = System.currentTimeMillis();

                        // In DFU mode the loop waits for scanAddress to appear among the found
                        // addresses. It then stops both mechanisms and calls exeConnect directly,
                        // skipping connect's disconnect and 1.5 s delay.
                        if (isDFUMode) {
                            if (!TextUtils.isEmpty(scanAddress) && mBluetoothAddress.contains(scanAddress) && !isRepeatDFUConnecting) {

                                if (isOldAPI) {
                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                }

                                if (isNewAPI) {
                                    mBluetoothAdapter.cancelDiscovery();
                                }

                                isOldAPI = false;
                                isNewAPI = false;
                                isRepeatDFUConnecting = true;

                                QLog.log("" + scanAddress);
                                exeConnect(scanAddress);
                            }


                            // After a DFU connect both flags are false, so this logs and falls
                            // through to the break, ending the thread.
                            if (!isOldAPI && !isNewAPI) {
                                QLog.log("");
                            } else {

                                // After the first time seconds, a scan still in discovery switches
                                // to the legacy LE scan. The 100 ms pause lets cancelDiscovery
                                // take effect before startLeScan.
                                if ((endtime - starttime) > time * 1000) {

                                    if (isNewAPI) {
                                        QLog.log("");
                                        isOldAPI = true;
                                        isNewAPI = false;
                                        mBluetoothAdapter.cancelDiscovery();
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                                    }
                                }

                                // At 2*time seconds in the LE phase, a DFU target that never
                                // appeared is reported as connect status 0.
                                if ((endtime - starttime) > (time * 2 * 1000) && isOldAPI) {
                                    isNewAPI = false;

                                    if (mBLEListener != null) {
                                        mBLEListener.getConnectStatus(0);
                                    }

                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                    QLog.log("");
                                } else {
                                    continue;
                                }

                            }

                        } else if (isScanning) {

                            // The same phase switch as in the DFU branch, used for an ordinary
                            // search.
                            if ((endtime - starttime) > time * 1000) {

                                if (isNewAPI) {
                                    QLog.log("");
                                    isOldAPI = true;
                                    isNewAPI = false;
                                    mBluetoothAdapter.cancelDiscovery();
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                                }
                            }

                            // Clearing isOldAPI here, together with the break below, stops a
                            // second report; getScanResult is skipped if DFU mode was turned on
                            // during the scan.
                            if ((endtime - starttime) > (time * 2 * 1000) && isOldAPI) {
                                isOldAPI = false;
                                if (mBLEListener != null && !isDFUMode) {
                                    mBLEListener.getScanResult();
                                }
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                QLog.log("");
                            } else {
                                continue;
                            }


                        }
                        // Also reached at once when neither isDFUMode nor isScanning is set, which
                        // ends the polling thread.
                        break;
                    }
                }
            }).start();
        }
    }


    /**
     * Single-phase scan started by a Timer one second after the call. On Lollipop and later it
     * uses classic discovery, otherwise the legacy LE scan, and it ends after time seconds. For
     * example, with time 8 the task starts at about 1 s and stops at about 9 s after the call.
     * stopScanV2 repeats the same SDK test so it stops the same mechanism.
     */
    public void startScanV2(int time, boolean isScanCallbackImm, int type) {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }

        scanType = type;
        isScanning = true;

        this.isScanCallbackImm = isScanCallbackImm;

        refreshDeviceCache();

        mBleDeviceBeans.clear();
        mBluetoothDevices.clear();
        mBluetoothAddress.clear();

        if (mBluetoothAdapter != null) {

            QLog.log("");

            Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    boolean isAPILOLLIPOP = false;

                    // This SDK check must stay identical to the one in stopScanV2. Otherwise the
                    // stop call would cancel a mechanism that was never started.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        isAPILOLLIPOP = true;
                    }

                    if (isAPILOLLIPOP) {
                        mBluetoothAdapter.startDiscovery();
                    } else {
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                    }

                    long starttime = System.currentTimeMillis();
                    long endtime = System.currentTimeMillis();

                    boolean isRepeatDFUConnecting = false;

                    while (!Thread.interrupted()) {
                        endtime = System.currentTimeMillis();

                        if (isDFUMode) {
                            if (!TextUtils.isEmpty(scanAddress) && mBluetoothAddress.contains(scanAddress) && !isRepeatDFUConnecting) {

                                if (isAPILOLLIPOP) {
                                    mBluetoothAdapter.cancelDiscovery();
                                } else {
                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                }

                                isRepeatDFUConnecting = true;

                                QLog.log("" + scanAddress);
                                connect(scanAddress);
                            }

                            // Unlike startScan, this branch has one deadline. An unseen DFU target
                            // is reported as status 0 after time seconds, and connecting goes
                            // through connect, with its disconnect and delay.
                            if ((endtime - starttime) > time * 1000) {
                                if (mBLEListener != null) {
                                    mBLEListener.getConnectStatus(0);
                                }
                                if (isAPILOLLIPOP) {
                                    mBluetoothAdapter.cancelDiscovery();
                                } else {
                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                }
                                QLog.log("");
                            } else {
                                continue;
                            }

                        } else if (isScanning) {
                            if ((endtime - starttime) > time * 1000) {
                                if (mBLEListener != null && !isDFUMode) {
                                    mBLEListener.getScanResult();
                                }
                                if (isAPILOLLIPOP) {
                                    mBluetoothAdapter.cancelDiscovery();
                                } else {
                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                }
                                QLog.log("");
                            } else {
                                continue;
                            }
                        }
                        break;
                    }
                }
            };
            // The task runs on the Timer's own thread, so its polling loop does not block the
            // caller.
            timer.schedule(task, 1000);
        }
    }

    private BluetoothLeScannerCompat scanner;
    private ScanCallback scanCallback;
    private ScanSettings settings;

    /**
     * Low-latency mode with a 1000 ms report delay makes the compat scanner deliver results in
     * batches through onBatchScanResults about once a second. Hardware batching is turned off, so
     * the library collects the batches itself.
     */
    private void initBluetoothLeScanner() {
        scanner = BluetoothLeScannerCompat.getScanner();

        ScanSettings.Builder builder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000);
        builder.setUseHardwareBatchingIfSupported(false);
        settings = builder.build();
    }

    /**
     * Scan using the compat scanner, polled on a new thread until time seconds pass. The DFU
     * auto-connect and result report work as in startScanV2. The settings come from
     * initBluetoothLeScanner, so startBLE must have run first.
     */
    public void startScanV4(int time, boolean isScanCallbackImm, int type) {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }

        scanType = type;
        isScanning = true;

        this.isScanCallbackImm = isScanCallbackImm;

        refreshDeviceCache();

        mBleDeviceBeans.clear();
        mBluetoothDevices.clear();
        mBluetoothAddress.clear();

        if (mBluetoothAdapter != null) {
            QLog.log("");
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // A new callback is made for every scan and kept in the field, because
                    // stopScanV4 must pass the same callback object the scan was started with.
                    scanCallback = new ScanCallback() {

                        @Override
                        public void onBatchScanResults(List<ScanResult> results) {
                            super.onBatchScanResults(results);
                            for (ScanResult result : results) {
                                addBleDevice(result.getDevice(), result.getRssi());
                            }
                        }

                        @Override
                        public void onScanFailed(int errorCode) {
                            super.onScanFailed(errorCode);
                            QLog.log("onScanFailed");
                        }

                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            super.onScanResult(callbackType, result);
                            QLog.log("onScanResult");
                        }
                    };

                    // The filter list is empty, so every advertiser is reported and the name and
                    // address filtering is left to addBleDevice.
                    List<ScanFilter> filters = new ArrayList<>();

                    scanner.startScan(filters, settings, scanCallback);

                    long starttime = System.currentTimeMillis();
                    long endtime = System.currentTimeMillis();

                    boolean isRepeatDFUConnecting = false;
                    // This loop checks no interrupt flag. It ends only through the break, after a
                    // DFU connect, at the deadline, or once isScanning and isDFUMode are both
                    // false.
                    while (true) {

                        endtime = System.currentTimeMillis();

                        if (isDFUMode) {

                            if (!TextUtils.isEmpty(scanAddress) && mBluetoothAddress.contains(scanAddress) && !isRepeatDFUConnecting) {

                                scanner.stopScan(scanCallback);

                                isRepeatDFUConnecting = true;
                                QLog.log("" + scanAddress);
                                connect(scanAddress);
                            }

                            if ((endtime - starttime) > time * 1000) {
                                if (mBLEListener != null) {
                                    mBLEListener.getConnectStatus(0);
                                }

                                scanner.stopScan(scanCallback);
                                QLog.log("");
                            } else {
                                continue;
                            }

                        } else if (isScanning) {

                            if ((endtime - starttime) > time * 1000) {
                                if (mBLEListener != null && !isDFUMode) {
                                    mBLEListener.getScanResult();
                                }
                                scanner.stopScan(scanCallback);
                                QLog.log("");
                            } else {
                                continue;
                            }

                        }
                        break;
                    }
                }
            }).start();
        }
    }

    /**
     * Clearing isScanning makes the startScan polling thread break on its next pass. The flags
     * choose which mechanism to stop. They are not cleared here, and before any scan isNewAPI is
     * already true, so cancelDiscovery is called.
     */
    public void stopScan() {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }
        isScanning = false;
        if (isNewAPI) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (isOldAPI) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    /**
     * Repeats startScanV2's SDK test so it stops the mechanism that method started.
     */
    public void stopScanV2() {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }
        isScanning = false;

        boolean isAPILOLLIPOP = false;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            isAPILOLLIPOP = true;
        }

        if (isAPILOLLIPOP) {
            mBluetoothAdapter.cancelDiscovery();
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    /**
     * Stops the callback stored by the last startScanV4 call, so it needs both startBLE and
     * startScanV4 to have run.
     */
    public void stopScanV4() {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }
        isScanning = false;

        scanner.stopScan(scanCallback);
    }

    /**
     * Counts DFU-mode reconnects made by the connect timeout. It is set back to 0 when services
     * are discovered in DFU mode.
     */
    private int repeatConnectByDfu = 0;

    public int getRepeatConnectByDfu() {
        return repeatConnectByDfu;
    }

    public void setRepeatConnectByDfu(int repeatConnectByDfu) {
        this.repeatConnectByDfu = repeatConnectByDfu;
    }

    /**
     * Completion flags that startTimeoutCheck polls, one per setup step, all reset by exeConnect.
     * isConnectSuccess becomes true only when services are discovered, not when the link comes up,
     * so it ends both the connect watch and the discovery watch.
     */
    private boolean isConnectSuccess = false;

    private boolean isReadIDSuccess = false;

    private boolean isReadVersionSuccess = false;

    private boolean isReadBattarySuccess = false;
    private boolean isEnableNotifySuccess = false;
    /**
     * A no-argument Handler is bound to the Looper of the thread that first builds the singleton.
     * The connect, disconnect and initFunction Runnables posted to it run on that thread. Posted
     * Runnables run themselves, so handleMessage, which connects scanAddress, is used only for
     * plain messages.
     */
    private Handler mConnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QLog.log("" + scanAddress);
            connect(scanAddress);
        }
    };

    /**
     * Drops any current link, then opens a new one. The disconnect is posted with no delay, so it
     * runs before exeConnect, which follows 1500 ms later and waits another second itself.
     * connectGatt therefore starts about 2.5 s after this call.
     */
    public void connect(final String address) {

        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }

        // Does nothing unless bindedDevice is currently connected, so calling connect with no open
        // link is harmless.
        disconnectBleDeviceByCommand();

        mConnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exeConnect(address);
            }
        }, 1500);

    }

    /**
     * Retry counters for DFU connects, abnormal disconnects and failed notification enables. Each
     * is compared with REPEAT_CONNECT_COUNT.
     */
    private int repeatConnectByDiscover = 0;
    private int repeatConnectByNormal = 0;
    private int repeatConnectByNotify = 0;

    private boolean isWaitingBondedByConnect = false;

    /**
     * startTimeoutCheck sets one of these when a step runs out of time. The callback of that step
     * then stops the chain instead of going on. exeConnect clears them for the next attempt.
     */
    private boolean isExeConnectTimeout = false;
    private boolean isReadIDTimeout = false;
    private boolean isReadFirmwareVersionTimeout = false;
    private boolean isDiscoverServicesTimeout = false;
    private boolean isReadBatteryTimeout = false;
    private boolean isEnableNotifyTimeout = false;

    /**
     * Starts one connection attempt. It clears every step flag so watches and callbacks from a
     * previous attempt cannot affect this one, closes the previous BluetoothGatt, and after one
     * second opens a direct connection (autoConnect false) with a 30 s connect watch. The remote
     * device is looked up before close so the address is resolved once.
     */
    private void exeConnect(final String address) {
        QLog.log("");

        isConnectSuccess = false;
        isReadIDSuccess = false;
        isReadVersionSuccess = false;
        isReadBattarySuccess = false;

        isEnableNotifySuccess = false;
        isReadBattery = false;
        isWaitingBondedByConnect = false;

        isExeConnectTimeout = false;
        isReadIDTimeout = false;
        isReadFirmwareVersionTimeout = false;
        isDiscoverServicesTimeout = false;
        isReadBatteryTimeout = false;
        isEnableNotifyTimeout = false;

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Closing first means only one BluetoothGatt is held and every callback belongs to the new
        // attempt.
        close();

        mConnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBLEListener != null) {
                    mBLEListener.startConnect();
                }
                // The field is written on the Handler thread and read from the GATT callback
                // thread once the connection state changes.
                mBluetoothGatt = device.connectGatt(context, false, mBluetoothGattCallback);

                // Balanced connection priority is requested only where the call exists, on API 21
                // and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                }

                // An empty name, or one containing the marker text, counts as the DFU form of the
                // device and is saved in dfuAddress. Any other name is saved in normalAddress.
                if (!TextUtils.isEmpty(mBluetoothAdapter.getRemoteDevice(address).getName()) && !mBluetoothAdapter.getRemoteDevice(address).getName().contains("")) {
                    normalAddress = address;
                } else {
                    dfuAddress = address;
                }

                // Connect watch of 30 s. It ends quietly when onServicesDiscovered sets
                // isConnectSuccess.
                startTimeoutCheck(1, 30);
            }
        }, 1000);
    }

    // Watches one connection step and reports a timeout if it has not finished in time. The
    // connect step (type 1) is watched before the link is up; the others while it stays up.
    private void startTimeoutCheck(final int type, final int second) {
        // Each call starts its own thread, which polls the flags with no sleep between checks. The
        // steps are 1 for connect (30 s), 2 for readID (5 s), 3 for the firmware read (5 s), 4 for
        // battery (5 s), 5 for discovery (20 s) and 6 for the notification enable (10 s).
        new Thread(new Runnable() {

            @Override
            public void run() {
                long starttime = System.currentTimeMillis();

                // The connect watch runs even while the link is down. The other watches also end
                // quietly as soon as isConnected becomes false, for example after a disconnect.
                while (type == 1 || isConnected()) {
                    if (type == 1) {
                        if (isConnectSuccess) {
                            QLog.log("检测exeConnect是否超时：未超时");
                            return;
                        }
                    } else if (type == 2) {
                        if (isReadIDSuccess) {
                            QLog.log("检测readID是否超时：未超时");
                            return;
                        }
                    } else if (type == 3) {
                        if (isReadVersionSuccess) {
                            QLog.log("检测readFirmwareVersion是否超时：未超时");
                            return;
                        }
                    } else if (type == 5) {
                        // Discovery completion is judged by the same flag as connect, because
                        // onServicesDiscovered is where isConnectSuccess is set.
                        if (isConnectSuccess) {
                            QLog.log("检测discoverServices是否超时：未超时");
                            return;
                        }
                    } else if (type == 4) {
                        if (isReadBattarySuccess) {
                            QLog.log("检测readBattery是否超时：未超时");
                            return;
                        }
                    } else if (type == 6) {
                        if (isEnableNotifySuccess) {
                            QLog.log("检测enableAndroidReadNotification是否超时：未超时");
                            return;
                        }
                    }

                    long endtime = System.currentTimeMillis();
                    // The deadline is measured from when the thread started. For example, second 5
                    // fires on the first pass more than 5000 ms later.
                    if ((endtime - starttime) > second * 1000) {
                        switch (type) {
                            case 1:

                                // A DFU connect that times out is retried by removing the bond,
                                // refreshing the cache and connecting to dfuAddress again, up to
                                // three times. After that, timeout 1 is reported. The counter goes
                                // up before the posted exeConnect runs, and that exeConnect starts
                                // a fresh connect watch.
                                if (isDFUMode) {
                                    if (repeatConnectByDfu >= REPEAT_CONNECT_COUNT) {
                                        if (mBLEListener != null) {
                                            mBLEListener.getTimeoutStatus(1);
                                        }
                                        return;
                                    }
                                    QLog.log("" + repeatConnectByDfu + "次检测exeConnect是否超时：已超时");

                                    QLog.log("重连第一步：解除配对");
                                    removeBindedDevice();
                                    QLog.log("");
                                    refreshDeviceCache();
                                    QLog.log("重连第三步：连接");
                                    connect(dfuAddress);
                                    repeatConnectByDfu++;

                                } else {
                                    // Outside DFU mode a connect timeout is reported at once. The
                                    // flag makes a late STATE_CONNECTED return before it starts
                                    // service discovery.
                                    mBLEListener
                                            .getTimeoutStatus(1);
                                    isExeConnectTimeout = true;
                                    disconnectBleDeviceByCommand();
                                    QLog.log("检测exeConnect是否超时：已超时");
                                }

                                break;
                            // Cases 2 to 6 share one pattern: report the step number, set that
                            // step's timeout flag so its pending callback stops the chain, and
                            // drop the link.
                            case 2:
                                mBLEListener
                                        .getTimeoutStatus(2);

                                isReadIDTimeout = true;
                                disconnectBleDeviceByCommand();

                                QLog.log("检测readID是否超时：已超时");
                                break;
                            case 3:
                                mBLEListener
                                        .getTimeoutStatus(3);

                                isReadFirmwareVersionTimeout = true;
                                disconnectBleDeviceByCommand();

                                QLog.log("检测readFirmwareVersion是否超时：已超时");
                                break;
                            case 4:
                                mBLEListener
                                        .getTimeoutStatus(4);

                                isReadBatteryTimeout = true;
                                disconnectBleDeviceByCommand();

                                QLog.log("检测readBattery是否超时：已超时");
                                break;
                            case 5:

                                mBLEListener
                                        .getTimeoutStatus(5);

                                isDiscoverServicesTimeout = true;
                                disconnectBleDeviceByCommand();

                                QLog.log("检测discoverServices是否超时：已超时");
                                break;
                            case 6:

                                mBLEListener
                                        .getTimeoutStatus(6);

                                isEnableNotifyTimeout = true;
                                disconnectBleDeviceByCommand();

                                QLog.log("检测enableAndroidReadNotification是否超时：已超时");
                                break;
                        }

                        if (isDFUMode) {
                            QLog.log("DFU意外断开后续工作失败：再次调用connectBleDevice");
                        }

                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * Refreshes the cache while the GATT object still exists, then releases it. Until the next
     * connect, the read, write and notification methods return early because mBluetoothGatt is
     * null.
     */
    public void close() {
        QLog.log("");
        refreshDeviceCache();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Unpairs the last connected address through ClsUtils. The device class is taken from the live
     * GATT object, so nothing is unpaired while mBluetoothGatt is null. Any exception is caught
     * and logged.
     */
    public void removeBindedDevice() {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }
        if (TextUtils.isEmpty(bindedAddress)) {
            QLog.log("解绑地址为空，解绑失败removeBindedDevice");
        } else {
            try {
                if (mBluetoothGatt != null) {
                    ClsUtils.removeBond(mBluetoothGatt.getDevice().getClass(),
                            mBluetoothAdapter.getRemoteDevice(bindedAddress));
                }
                QLog.log("解除配对成功removeBindedDevice");
            } catch (Exception e) {
                QLog.log("解除配对失败removeBindedDevice");
                e.printStackTrace();
            }
        }
    }

    /**
     * Same unpairing as removeBindedDevice, but for a given address instead of bindedAddress.
     */
    public void removeBond(String address) {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            QLog.log("解绑地址为空，解绑失败removeBond");
        } else {
            try {
                if (mBluetoothGatt != null) {
                    ClsUtils.removeBond(mBluetoothGatt.getDevice().getClass(),
                            mBluetoothAdapter.getRemoteDevice(address));
                }
                QLog.log("解除配对成功removeBond");
            } catch (Exception e) {
                QLog.log("解除配对失败removeBond");
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues a read of the characteristic matched to CHAR_NAME. It does nothing until a connection
     * has discovered services.
     */
    public void readInfo() {
        if (mBluetoothGatt == null)
            return;
        if (BleInfocharac == null) {
            return;
        }
        mBluetoothGatt.readCharacteristic(BleInfocharac);
    }

    /**
     * Returns the scan list itself, so it changes while a scan runs and is cleared by the next
     * scan.
     */
    public List<BluetoothDevice> getDevices() {
        return this.mBluetoothDevices;
    }

    public List<BLEDeviceBean> getBleDeviceBean() {
        return this.mBleDeviceBeans;
    }

    /**
     * The reply arrives as a read-characteristic notification whose first byte is 18. A 5 s watch
     * (step 2) reports a timeout if no valid ID frame sets isReadIDSuccess.
     */
    public void readID() {
        QLog.log("");
        byte[] mbyte = new byte[]{};
        write(mbyte);

        startTimeoutCheck(2, 5);
    }

    /**
     * Disconnects only when bindedDevice appears in the system's connected GATT list. The
     * disconnect is posted to the Handler thread, and the resulting STATE_DISCONNECTED is handled
     * according to bleCloseStatus.
     */
    public void disconnectBleDeviceByCommand() {
        QLog.log("");

        if (bindedDevice != null && mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT).contains(bindedDevice)) {
            mConnectHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.disconnect();
                    }
                }
            }, 0);
        } else {
            QLog.log("已断开，取消断开操作");
        }
    }

    /**
     * The device acknowledges with a read-characteristic frame whose first byte is 36, which is
     * only logged.
     */
    public void rebootBle() {
        byte[] mbyte = new byte[]{};
        write(mbyte);
    }

    /**
     * The reply is a frame whose first byte is 66. A 5 s watch (step 4) waits for
     * isReadBattarySuccess, and unless isReadBattery is set the reply goes on to the firmware
     * read.
     */
    public void readBattery() {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }

        byte[] mbyte = new byte[]{};
        write(mbyte);

        startTimeoutCheck(4, 5);
    }

    /**
     * The 3 s watch is started only when the read is actually issued. Without a firmware
     * characteristic the chain simply stops here.
     */
    public void readFirmwareVersion() {
        if (mBluetoothGatt != null) {
            if (firmwarecharac != null) {
                mBluetoothGatt.readCharacteristic(firmwarecharac);
                startTimeoutCheck(3, 5);
            }
        }
    }

    /**
     * Setting the flag first stops the firmware read that follows from going on to readID.
     * onCharacteristicRead reads the firmware version after the hardware version arrives.
     */
    public void readHardwareVersion() {
        isReadHardwareVersion = true;
        if (mBluetoothGatt != null) {
            if (hardwarecharac != null) {
                mBluetoothGatt.readCharacteristic(hardwarecharac);
            }
        }
    }

    /**
     * Turns on local delivery, then writes the enable value to every descriptor of the read
     * characteristic. A queued write starts a 10 s watch (step 6), and onDescriptorWrite continues
     * the chain. A write that cannot be queued, for example while another GATT operation is
     * pending, is retried by calling this method again until repeatConnectByNotify passes 3. The
     * error then reported is 10000.
     */
    public void enableAndroidReadNotification() {
        if (mBluetoothGatt == null) {
            return;
        }
        if (readcharac == null)
            return;
        mBluetoothGatt.setCharacteristicNotification(readcharac, true);
        for (BluetoothGattDescriptor dp : readcharac.getDescriptors()) {
            dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            boolean isSuccess = mBluetoothGatt.writeDescriptor(dp);
            QLog.log("" + isSuccess);
            if (isSuccess) {
                startTimeoutCheck(6, 10);
            } else {
                // This counter is shared with failures in onDescriptorWrite and is reset to 0 when
                // a device ID is read successfully.
                repeatConnectByNotify++;
                if (repeatConnectByNotify <= REPEAT_CONNECT_COUNT) {
                    if (mBLEListener != null) {
                        mBLEListener.repeatNotify();
                    }
                    QLog.log("");
                    enableAndroidReadNotification();
                } else {
                    repeatConnectByNotify = 0;
                    if (mBLEListener != null) {
                        mBLEListener.getDisconnectByError(10000);
                    }
                }
            }
        }

    }

    /**
     * Changes only local delivery. No descriptor is written, so the device is not told to stop
     * sending.
     */
    public void disableAndroidReadNotification() {
        if (mBluetoothGatt == null) {
            return;
        }
        if (readcharac == null)
            return;
        mBluetoothGatt.setCharacteristicNotification(readcharac, false);

    }

    /**
     * Same enable as for the read characteristic, but without a watch or retry. Write results are
     * not checked.
     */
    public void enableAndroidWriteNotification() {
        if (mBluetoothGatt == null) {
            return;
        }
        if (writecharac == null)
            return;
        mBluetoothGatt.setCharacteristicNotification(writecharac, true);
        List<BluetoothGattDescriptor> list = writecharac
                .getDescriptors();
        for (BluetoothGattDescriptor dp : list) {
            dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(dp);
        }

    }

    public void disableAndroidWriteNotification() {
        if (mBluetoothGatt == null) {
            return;
        }
        if (writecharac == null)
            return;
        mBluetoothGatt.setCharacteristicNotification(writecharac, false);
        List<BluetoothGattDescriptor> list = writecharac
                .getDescriptors();
        for (BluetoothGattDescriptor dp : list) {
            dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(dp);
        }

    }

    /**
     * First DFU step: marks update status 1 and enables notifications on the DFU control
     * characteristic. A successful descriptor write on it makes onDescriptorWrite call startDfu,
     * and the device then answers on Dfucharac with frames that start with 0x20.
     */
    public void startShineng() {
        if (!mBluetoothAdapter.isEnabled()) {
            mBLEListener.findBluetoothDisabled();
            return;
        }
        QLog.log("");
        firmwareUpdateStatus = 1;
        if (mBluetoothGatt != null) {
            if (Dfucharac != null) {
                mBluetoothGatt.setCharacteristicNotification(
                        Dfucharac, true);
                List<BluetoothGattDescriptor> list = Dfucharac
                        .getDescriptors();
                for (BluetoothGattDescriptor dp : list) {
                    dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    boolean isSuccess = mBluetoothGatt.writeDescriptor(dp);
                    QLog.log("" + isSuccess);
                }
            }
        }
    }

    /**
     * Marks update status 2 and writes 0x01 to the DFU control characteristic. The update status
     * values are 0 at start, 1 after startShineng, 2 here, 3 after setDFUMode and 4 when DFU
     * services are discovered.
     */
    public void startDfu() {
        QLog.log("");
        firmwareUpdateStatus = 2;

        // Status 1 makes the next STATE_DISCONNECTED count as the expected switch into DFU mode
        // instead of a normal or abnormal drop.
        bleCloseStatus = 1;

        byte[] mbyte = new byte[]{(byte) 0x01};
        if (mBluetoothGatt != null) {
            if (Dfucharac != null) {
                Dfucharac.setValue(mbyte);
                mBluetoothGatt.writeCharacteristic(Dfucharac);
            }
        }
    }

    /**
     * Becomes CONNECT_SUCCESS when the link is up, before services are discovered, and DISCONNECT
     * after a disconnect has been handled. isConnected keeps the watches for steps 2 to 6 running.
     */
    private State state = State.DISCONNECT;

    public boolean isConnected() {
        return state == State.CONNECT_SUCCESS ? true : false;
    }

    public void setBLEListener(BLEListener lisener) {
        mBLEListener = lisener;
    }

    public String getBleSearchname() {
        return searchName;
    }

    public void setBleSearchname(String mString) {
        this.searchName = mString;
    }

    public void setFlashlight(int mflashType) {
        this.flashType=mflashType;
    }

    private int firmwareUpdateStatus = 0;

    public int getFirmwareUpdateStatus() {
        return firmwareUpdateStatus;
    }

    public BluetoothDevice getBindedDevice() {
        return bindedDevice;
    }

    /**
     * While true, the scan loops connect on their own once scanAddress is seen. It is cleared when
     * the DFU device's services are discovered and on an abnormal disconnect.
     */
    private boolean isDFUMode = false;

    public void setDFUMode(boolean mDFUMode) {
        QLog.log("" + mDFUMode);
        // Update status becomes 3 whatever the argument is, including false.
        firmwareUpdateStatus = 3;
        this.isDFUMode = mDFUMode;
    }

    public boolean getDFUMode() {
        return this.isDFUMode;
    }

    /**
     * When true, a firmware-version read does not go on to readID.
     */
    private boolean isFirmwareUpdateByUrl = false;

    public void setFirmwareUpdateByUrl(boolean isFirmwareUpdateByUrl) {
        this.isFirmwareUpdateByUrl = isFirmwareUpdateByUrl;
    }

    public boolean getFirmwareUpdateByUrl() {
        return this.isFirmwareUpdateByUrl;
    }

    public void setExamineFirmwareVersion(boolean isExamineFirmwareVersion) {
        this.isExamineFirmwareVersion = isExamineFirmwareVersion;
    }

    public boolean getExamineFirmwareVersion() {
        return this.isExamineFirmwareVersion;
    }

    public BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    public int getScanType() {
        return scanType;
    }


    public boolean isReadHardwareVersion = false;

    public void setReadHardwareVersion(boolean isReadHardwareVersion) {
        this.isReadHardwareVersion = isReadHardwareVersion;
    }

    public boolean getReadHardwareVersion() {
        return this.isReadHardwareVersion;
    }

    /**
     * Set by callers who want one battery reading alone. A battery reply clears it, and while it
     * is set the reply does not go on to readFirmwareVersion. exeConnect also clears it.
     */
    private boolean isReadBattery = false;

    public boolean getReadBattery() {
        return isReadBattery;
    }

    public void setReadBattery(boolean isReadBattery) {
        this.isReadBattery = isReadBattery;
    }

    /**
     * Chooses how a disconnect is handled: 1 is a requested DFU switch set by startDfu, 4 marks
     * that switch as handled, 2 is an ordinary disconnect, and 3 marks an unexpected status, which
     * takes the abnormal reconnect path.
     */
    private int bleCloseStatus = 2;

    public void setBleCloseStatus(int status) {
        bleCloseStatus = status;
    }

    /**
     * An empty value means no DFU target. The scan loops connect as soon as this address turns up,
     * and it is cleared after the DFU connect or an abnormal disconnect.
     */
    private String scanAddress = "";

    public void setScanAddress(String mScanAddress) {
        this.scanAddress = mScanAddress;
    }

    public String getScanAddress() {
        return this.scanAddress;
    }

    /**
     * Five-sample median filter for the IR and red values. It returns {0, 0} until five samples
     * are held, then the middle of a sorted copy, and it drops the oldest so the next call again
     * sees five. For example, IR inputs 10, 50, 30, 20, 40 sort to 10, 20, 30, 40, 50 and give 30.
     * Synchronized, so the paired lists grow and shrink together.
     */
    private synchronized int[] exeMedianFiltering(int irVal, int redVal) {
        int[] irred = new int[2];

        fingerMiddleIR.add(irVal);
        fingerMiddleRED.add(redVal);

        // The window reaches exactly five and is cut back to four below, so it never grows past
        // five.
        if (fingerMiddleIR.size() == 5) {
            fingerMiddleIRHandle.clear();
            fingerMiddleREDHandle.clear();
            fingerMiddleIRHandle.addAll(fingerMiddleIR);
            fingerMiddleREDHandle.addAll(fingerMiddleRED);
            Collections.sort(fingerMiddleIRHandle);
            Collections.sort(fingerMiddleREDHandle);

            irred[0] = fingerMiddleIRHandle.get(2);
            irred[1] = fingerMiddleREDHandle.get(2);

            fingerMiddleIR.remove(0);
            fingerMiddleRED.remove(0);
        }

        return irred;
    }


    /**
     * Receives the getProduct.do response posted by QmjkHttpUtil. what 1 carries the response text
     * and what 2 closes the connection and reports error 10001. A no-argument Handler runs on the
     * thread that built the singleton.
     */
    private Handler existIdHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            JSONObject json = null;

            switch (msg.what) {
                case 1:
                    try {
                        json = new JSONObject(msg.obj.toString());

                        // A result object marks the ID as legal. The address is saved, the device
                        // is reported as status 2, and the temperature test starts. A response
                        // without result marks the device illegal and calls getErrorID.
                        if (json.has("result")) {
                            QLog.log("");
                            QmjkPreferences.getInstance().setBleAddress(
                                    bindedAddress);
                            QmjkPreferences.getInstance().setLegalBLEDeviceID(
                                    true);
                            DeviceCore.getInstance(context).getSdkCore()
                                    .setLegalBLEDeviceID(true);

                            if (mBLEListener != null) {
                                mBLEListener
                                        .getConnectStatus(2);
                            }

                            mBLEListener
                                    .startTemperateTest(flashType);

                            // An activeMode of 0 in the result sends one value from the result
                            // back to updateActive.do. The reply goes to a Handler that does
                            // nothing with it.
                            if (json.getJSONObject("result").getInt(
                                    "activeMode") == 0) {
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("", json
                                            .getJSONObject("result")
                                            .getInt(""));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                QmjkHttpUtil.postRequestHardware(context, obj,
                                        "updateActive.do", new Handler());

                            }

                        } else {
                            QLog.log("");
                            QmjkPreferences.getInstance().setLegalBLEDeviceID(
                                    false);
                            DeviceCore.getInstance(context).getSdkCore()
                                    .setLegalBLEDeviceID(false);

                            mBLEListener.getErrorID();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Closing drops the GATT object without a disconnect call, so no disconnect
                // callback follows.
                case 2:
                    close();
                    if (mBLEListener != null) {
                        mBLEListener
                                .getDisconnectByError(10001);
                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The platform calls these methods on its own Binder thread, not on the Handler thread, so
     * every field they write is also read by other threads.
     */
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                QLog.log("BluetoothProfile.STATE_CONNECTED---status:" + status);

                // Saved before the timeout check, so bindedDevice and bindedAddress point to the
                // device even when the attempt is being abandoned.
                bindedDevice = gatt.getDevice();
                bindedAddress = bindedDevice.getAddress();
                // After a connect timeout this returns before state is set, so isConnected stays
                // false and no discovery or watch is started.
                if (isExeConnectTimeout) {
                    QLog.log("因exeConnect超时，停止启动onServicesDiscovered");
                    return;
                }

                if (mBLEListener != null) {
                    mBLEListener.connectSuccess();
                }

                if (mBluetoothGatt != null) {
                    QLog.log(""
                            + mBluetoothGatt.getDevice().getAddress());
                    if (mBLEListener != null) {
                        mBLEListener.startDiscoverService();
                    }

                    // Discovery results arrive in onServicesDiscovered. A 20 s watch (step 5) runs
                    // against it.
                    mBluetoothGatt.discoverServices();

                    startTimeoutCheck(5, 20);
                }

                // Set after discovery is requested. The watch for step 5 checks isConnected, so it
                // only keeps running once this assignment is visible to it.
                state = State.CONNECT_SUCCESS;

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                QLog.log("BluetoothProfile.STATE_DISCONNECTED---status:" + status);

                // Statuses 0, 19 and 22 leave bleCloseStatus as it is. Any other status forces the
                // abnormal path, so even an expected DFU switch is then handled as a drop.
                switch (status) {
                    case 0:
                    case 19:
                    case 22:
                        break;
                    default:
                        bleCloseStatus = 3;
                        break;
                }

                refreshDeviceCache();

                // For example, after startDfu status 0 gives case 1, a second disconnect gives
                // case 4, and disconnectBleDeviceByCommand gives case 2, which is the default
                // value. Status 8 during any of these gives the abnormal default branch.
                switch (bleCloseStatus) {
                    // The GATT object is not closed here. Success is reported one second later on
                    // the Handler thread so the DFU side starts after the link has settled.
                    case 1:
                        QLog.log("");


                        bleCloseStatus = 4;

                        mConnectHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBLEListener.getDFUModeSwitchSuccess();
                            }
                        }, 1000);

                        break;

                    // A further disconnect after the DFU switch only returns the status to normal.
                    case 4:
                        bleCloseStatus = 2;

                        break;
                    case 2:
                        QLog.log("正常断开：原因执行disconnect");

                        bleCloseStatus = 2;

                        close();

                        if (mBLEListener != null) {
                            mBLEListener
                                    .getConnectStatus(0);
                        }

                        break;

                    // Abnormal drop: leaves DFU mode, closes, and reconnects to normalAddress up
                    // to three times. For example, the counter goes 1, 2, 3 on three drops in a
                    // row, each followed by connect. The fourth drop reports getDisconnectByError
                    // with the GATT status and resets the counter.
                    default:
                        QLog.log("异常断开：原因不明，执行close");

                        isDFUMode = false;

                        scanAddress = "";

                        bleCloseStatus = 2;
                        close();

                        // This counter is also reset to 0 by a successful ID read, so only drops
                        // that come before the ID read count toward the limit.
                        repeatConnectByNormal++;

                        if (repeatConnectByNormal <= REPEAT_CONNECT_COUNT) {
                            QLog.log("");
                            if (mBLEListener != null) {
                                mBLEListener.repeatConnect(status);
                            }
                            connect(normalAddress);
                        } else {
                            repeatConnectByNormal = 0;
                            if (mBLEListener != null) {
                                mBLEListener.getDisconnectByError(status);
                            }
                        }

                        break;
                }

                // Runs after every disconnect branch. bindedAddress is kept for later unpairing
                // and saving.
                state = State.DISCONNECT;

                bindedDevice = null;

            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                QLog.log("BluetoothProfile.STATE_DISCONNECTING");

            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                QLog.log("BluetoothProfile.STATE_CONNECTING");

            }
            super.onConnectionStateChange(gatt, status, newState);
        }

        // Handles only the first discovery of a connection attempt, or none if discovery already
        // timed out. The base method is called only on that handling path.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A timed-out discovery already reported step 5 and dropped the link, so no handles
            // are collected and the chain does not start.
            if (isDiscoverServicesTimeout) {
                QLog.log("因discoverServices超时，停止启动readbattary");

            } else if (!isConnectSuccess) {
                // This ends both the connect watch and the discovery watch, and stops a repeated
                // discovery from being handled twice.
                isConnectSuccess = true;

                if (mBLEListener != null) {
                    mBLEListener.onServiceDiscovered();
                }
                QLog.log("onServicesDiscovered");
                if (mBluetoothGatt != null) {
                    mBleServices = mBluetoothGatt.getServices();
                    for (BluetoothGattService s : mBleServices) {
                        QLog.log("" + s.getUuid());
                        List<BluetoothGattCharacteristic> bgcs = s
                                .getCharacteristics();
                        for (BluetoothGattCharacteristic b : bgcs) {
                            QLog.log("" + b.getUuid());
                            // Each characteristic is matched at most once. Handles left over from
                            // an earlier device are not cleared, so a device without one of them
                            // keeps the old value.
                            if (b.getUuid().toString().contains(COMMAND_WRITE_CHAR)) {
                                writecharac = b;
                            } else if (b.getUuid().toString()
                                    .contains(COMMAND_READ_CHAR)) {
                                readcharac = b;
                            } else if (b.getUuid().toString().equals(CHAR_CONTRl.toString())) {
                                Lightcharac = b;
                            } else if (b.getUuid().toString().equals(CHAR_NAME.toString())) {
                                BleInfocharac = b;
                            } else if (b.getUuid().toString().equals(CHAR_LEVEL.toString())) {
                                Butterycharac = b;
                            } else if (b.getUuid().toString().equals(DFU_CONTRl.toString())) {
                                Dfucharac = b;
                            } else if (b.getUuid().toString()
                                    .equals(CHAR_FIRMWARE_VERSION.toString())) {
                                firmwarecharac = b;
                            } else if (b.getUuid().toString()
                                    .equals(CHAR_HARDWARE_VERSION.toString())) {
                                hardwarecharac = b;
                            }
                        }

                    }

                    // DFU connection: update status 4, DFU mode and scanAddress cleared, DFU
                    // retries reset. The listener takes over from here and no notification chain
                    // is started.
                    if (isDFUMode) {
                        QLog.log("");

                        firmwareUpdateStatus = 4;

                        isDFUMode = false;
                        scanAddress = "";
                        repeatConnectByDfu = 0;

                        mBLEListener.getDFUModeConnected();

                    } else if (!isWaitingBondedByConnect) {
                        // The normal path starts the setup chain through initFunction, which waits
                        // one second first.
                        QLog.log("已发现服务，进入正常模式连接后续工作");
                        initFunction();
                    } else {
                        if (gatt.getDevice().getName().contains("")) {
                            QLog.log("已发现服务，进入DFU模式连接后续工作");
                            initFunction();
                        } else {
                            QLog.log("已发现服务，无任何操作");
                        }
                    }

                }
                super.onServicesDiscovered(gatt, status);
            }
        }

        // Splits incoming notifications by source characteristic: the read characteristic carries
        // command replies and sample data, the write characteristic carries acknowledgements, and
        // the DFU control characteristic carries DFU results.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            UUID uuid = characteristic.getUuid();
            StringBuffer s = new StringBuffer();
            byte[] data = characteristic.getValue();
            for (int n = 0; n < data.length; n++) {
                s.append(String.format("", data[n]));
            }
            byte[] recdata;
            // readcharac, writecharac and Dfucharac are compared in that order, so all three must
            // have been set during discovery for a frame from the later ones to be told apart.
            if (uuid.equals(readcharac.getUuid())) {
                recdata = characteristic.getValue();

                // Frames shorter than three bytes are dropped. Byte 0 is the command and byte 2 is
                // its status, or the first data byte.
                if (recdata == null || recdata.length < 3) {
                    QLog.log("illegal!!!");
                    return;
                }

                // Command bytes 34 and 36 are only logged, 18 carries the device ID, 66 the
                // battery reading and 50 the finger state or sample data.
                switch (recdata[0]) {
                    case 34:
                        int status = recdata[2];
                        QLog.log("断开设备成功");
                        break;
                    case 36:
                        switch (recdata[2]) {
                            case 1:
                                QLog.log("");
                                break;

                            default:

                                QLog.log("重启设备成功");
                                break;
                        }

                        break;
                    // ID reply: status 1 or 2 marks the ID as illegal. Any other frame of five or
                    // more bytes is decoded, but only the first such frame of a connection attempt
                    // counts.
                    case 18:

                        switch (recdata[2]) {
                            case 1:
                                QLog.log("");
                                DeviceCore.getInstance(context).getSdkCore()
                                        .setLegalBLEDeviceID(false);
                                QmjkPreferences.getInstance()
                                        .setLegalBLEDeviceID(false);

                                mBLEListener.getErrorID();
                                break;
                            case 2:
                                QLog.log("");
                                DeviceCore.getInstance(context).getSdkCore()
                                        .setLegalBLEDeviceID(false);
                                QmjkPreferences.getInstance()
                                        .setLegalBLEDeviceID(false);

                                mBLEListener.getErrorID();
                                break;

                            default:

                                // This break leaves only the inner switch. The outer case then
                                // breaks, so a short frame is dropped.
                                if (recdata.length < 5) {
                                    QLog.log("illegal!!!");
                                    break;
                                }

                                // A repeated ID frame returns here, so it is decoded and reported
                                // only once per attempt.
                                if (isReadIDSuccess) {
                                    return;
                                } else {
                                    isReadIDSuccess = true;
                                }

                                QLog.log("");
                                // Bytes 2 to length-4 become the fields, leaving out bytes 0 and 1
                                // and the last three. For example, an 18-byte frame gives 13
                                // fields taken from bytes 2 to 14.
                                String[] deviceIDstr = new String[recdata.length - 5];

                                for (int n = 0; n < recdata.length; n++) {
                                    if (n > 1 && n < recdata.length - 3) {
                                        deviceIDstr[n - 2] = String.format("",
                                                recdata[n]);
                                    }
                                }

                                String ID = "";

                                // Only a 13-field ID is built. Fields 2 and 3 are parsed as
                                // integers, fields 8 to 12 are copied, and the others are decoded
                                // by toStringHex. Spaces after fields 3, 5, 7, 8, 9 and 10 give
                                // seven groups: 0 to 3, 4 to 5, 6 to 7, 8, 9, 10, and 11 to 12.
                                // getExistIDByServer sends these seven groups as the seven product
                                // fields.
                                if (deviceIDstr.length == 13) {
                                    int count = deviceIDstr.length;

                                    for (int ii = 0; ii < count; ii++) {
                                        if (ii == 2 || ii == 3) {
                                            ID = ID
                                                    + Integer.parseInt(deviceIDstr[ii]);

                                        } else if (ii == 8 || ii == 9 || ii == 10
                                                || ii == 11 || ii == 12) {
                                            ID = ID + deviceIDstr[ii];
                                        } else {
                                            ID = ID
                                                    + toStringHex(deviceIDstr[ii]);
                                        }

                                        if (ii == 3 || ii == 5 || ii == 7
                                                || ii == 8 || ii == 9 || ii == 10) {
                                            ID = ID + " ";
                                        }
                                    }
                                }

                                deviceId = ID;

                                mBLEListener.getSN(ID);

                                // An ID not yet accepted is checked with the server. Once the
                                // stored preference marks it legal, the device is reported as
                                // status 2 and the test starts without a network call.
                                if (!QmjkPreferences.getInstance()
                                        .getLegalBLEDeviceID()) {
                                    QLog.log("");
                                    getExistIDByServer(ID);
                                } else {
                                    QLog.log("");
                                    if (mBLEListener != null) {
                                        mBLEListener
                                                .getConnectStatus(2);
                                    }

                                    mBLEListener.startTemperateTest(flashType);
                                }

                                // The counters are reset only here, so the retry limits apply to
                                // attempts made before an ID has been read.
                                repeatConnectByNormal = 0;
                                repeatConnectByNotify = 0;

                                break;
                        }

                        break;
                    // A status of 1 in byte 2 reports -100 and ends the standalone read without
                    // going on. Any other frame of five or more bytes is a reading.
                    case 66:
                        switch (recdata[2]) {
                            case 0X01:
                                mBLEListener.getBattery(-100);
                                isReadBattery = false;
                                break;
                            default:
                                if (recdata.length < 5) {
                                    QLog.log("illegal!!!");
                                    break;
                                }
                                // The battery value is byte 4, unsigned. The voltage is bytes 2
                                // and 3 read big-endian. For example, 0x0F 0xA0 0x50 gives a
                                // voltage of 4000 and a battery value of 80.
                                int battary = recdata[4] & 0xff;
                                deviceBattery = battary;
                                deviceVoltage = (recdata[2] & 0xff) << 8 | recdata[3] & 0xff;
                                QLog.log("" + (recdata[2] & 0xff) + " "
                                        + (recdata[3] & 0xff) + " " + battary);

                                isReadBattarySuccess = true;
                                mBLEListener.getBattery(battary);

                                // In the setup chain the battery reply goes on to
                                // readFirmwareVersion unless the battery step has already timed
                                // out.
                                if (!isReadBattery) {
                                    if (isReadBatteryTimeout) {
                                        QLog.log("因readBattary超时，停止启动readFirmwareVersion");
                                        return;
                                    } else {
                                        readFirmwareVersion();
                                    }
                                }
                                isReadBattery = false;

                                break;
                        }
                        break;
                    // Byte 1 chooses the frame type. A value of 1 carries a finger or test status
                    // in byte 2, and any other value carries sample data.
                    case 50:
                        switch (recdata[1]) {
                            case 1:
                                switch (recdata[2]) {
                                    case 1:
                                        mBLEListener
                                                .getFinger(2);
                                        break;
                                    case 2:
                                        QLog.log("电量低，无法测量");
                                        mBLEListener
                                                .getTestStatus(4);
                                        break;
                                    case 3:
                                        QLog.log("");
                                        mBLEListener
                                                .getTestStatus(5);

                                        break;
                                    default:
                                        break;
                                }
                                break;
                            // A sample frame first reports finger present through getFinger(1),
                            // then requires exactly 20 bytes.
                            default:
                                mBLEListener.getFinger(1);

                                if (recdata.length != 20) {
                                    QLog.log("illegal!!!");
                                    break;
                                }

                                // The 18 payload bytes hold three samples of six bytes each,
                                // starting at offsets 2, 8 and 14: three big-endian bytes of IR
                                // followed by three of red.
                                for (int i = 2; i < 20; i++) {
                                    if ((i - 2) % 6 == 0) {
                                        int ir;

                                        // Bit 5 of the first byte is the sign. For example, 0x3F
                                        // 0xFF 0xFF is negative and byteToInt returns magnitude 1,
                                        // so ir is -1, while 0x00 0x01 0x00 gives 256.
                                        if ((recdata[i] & 63) > 31) {
                                            byte high = (byte) -(recdata[i]
                                                    + recdata[i + 1] + recdata[i + 2]);
                                            ir = -byteToInt(recdata, true, true, i);
                                        } else {
                                            byte high = (byte) (recdata[i]
                                                    + recdata[i + 1] + recdata[i + 2]);
                                            ir = byteToInt(recdata, false, true, i);
                                        }
                                        int red;

                                        if ((recdata[i + 3] & 63) > 31) {
                                            byte high = (byte) -(recdata[i + 3]
                                                    + recdata[i + 4] + recdata[i + 5]);
                                            red = -byteToInt(recdata, true, false, i);
                                        } else {
                                            byte high = (byte) (recdata[i + 3]
                                                    + recdata[i + 4] + recdata[i + 5]);
                                            red = byteToInt(recdata, false, false, i);
                                        }

                                        // Both values are divided by 32 with Java integer
                                        // division, which rounds toward zero. For example, 256
                                        // becomes 8 and -1 becomes 0.
                                        mCCommunicationManager.exeTestByBLE(ir / 32,
                                                red / 32);
                                    }
                                }
                                break;
                        }

                        break;
                    default:
                        break;
                }
            } else if (uuid.equals(writecharac.getUuid())) {

                // Write-characteristic frames are checked for length and logged by byte 2. Nothing
                // else happens.
                recdata = characteristic.getValue();
                if (recdata == null || recdata.length < 3) {
                    QLog.log("illegal!!!");
                    return;
                }
                switch (recdata[2]) {
                    case 1:
                        QLog.log("");
                        break;
                    case 2:
                        QLog.log("");
                        break;
                    case 3:
                        QLog.log("");
                        break;
                    default:
                        QLog.log("");
                        break;
                }

            } else if (uuid.equals(Dfucharac.getUuid())) {
                // Only frames that start with 0x20 and have at least three bytes count. Byte 2 set
                // to 2 or 0 reports a switch failure with code 1 or 2, 4 reports a CCCD failure,
                // and 1 is only logged.
                recdata = characteristic.getValue();
                if (recdata != null && recdata.length > 2 && recdata[0] == (byte) (0x20)) {
                    switch (recdata[2]) {
                        case 1:
                            QLog.log("");
                            break;
                        case 2:
                            QLog.log("");
                            mBLEListener
                                    .getDFUModeSwitchFail(1);
                            break;
                        case 4:
                            mBLEListener.getDFUModeSwitchFailCCCD();
                            break;
                        case 0:
                            QLog.log("电量低无法进入DFU");
                            mBLEListener
                                    .getDFUModeSwitchFail(2);
                            break;
                    }

                }
            }
            super.onCharacteristicChanged(gatt, characteristic);
        }

        // Only the firmware and hardware version reads have handlers here. The bytes are turned
        // into text with the platform's default charset, and status is not checked.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            String s;
            byte[] data;
            UUID uuid = characteristic.getUuid();
            if (uuid.equals(CHAR_FIRMWARE_VERSION)) {
                data = characteristic.getValue();
                s = new String(data);
                firmwareVersion = s;
                QLog.log("" + firmwareVersion);

                // Setting this ends the watch for step 3 whatever happens below.
                isReadVersionSuccess = true;

                // The firmware read goes on to readID only inside the normal setup chain. A URL
                // update, a version check or a hardware-version request each stop it, and so does
                // a timeout. In the timeout case the version is not reported either.
                if (!isFirmwareUpdateByUrl && !isExamineFirmwareVersion
                        && !isReadHardwareVersion) {
                    if (isReadFirmwareVersionTimeout) {
                        QLog.log("因readBattary超时，停止启动readFirmwareVersion");
                        return;
                    } else {
                        readID();
                    }
                }

                mBLEListener.getFirmwareVersion(firmwareVersion);
            } else if (uuid.equals(CHAR_HARDWARE_VERSION)) {
                // The hardware version is stored, then the firmware version is read. Because
                // readHardwareVersion set its flag, that read is reported but does not go on to
                // readID.
                data = characteristic.getValue();
                s = new String(data);
                hardwareVersion = s;
                QLog.log("" + hardwareVersion);
                readFirmwareVersion();
            }

            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            QLog.log("onCharacteristicWrite");
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

            QLog.log("onDescriptorRead---status:" + status);
        }

        // Any descriptor write result sets the notify flag, so the watch for step 6 ends even on
        // failure. Success on a read-characteristic descriptor goes on to readBattery and success
        // on a DFU descriptor goes on to startDfu. A failure re-enables read notifications and
        // reports the GATT status after three retries.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            QLog.log("onDescriptorWrite---status:" + status);

            // Set before the status is checked. A failed write therefore still ends step 6's
            // watch, and the retry below then takes over.
            isEnableNotifySuccess = true;
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS:
                    if (readcharac.getDescriptors().contains(descriptor)) {
                        QLog.log("");
                        readBattery();
                    } else if (Dfucharac.getDescriptors().contains(descriptor)) {
                        QLog.log("");
                        startDfu();
                    }
                    break;
                default:
                    // Shares the counter with enableAndroidReadNotification's own retry, so
                    // queueing failures and write failures together count toward the limit of
                    // three.
                    repeatConnectByNotify++;
                    if (repeatConnectByNotify <= REPEAT_CONNECT_COUNT) {
                        if (mBLEListener != null) {
                            mBLEListener.repeatNotify();
                        }
                        QLog.log("");
                        enableAndroidReadNotification();
                    } else {
                        repeatConnectByNotify = 0;
                        if (mBLEListener != null) {
                            mBLEListener.getDisconnectByError(status);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Runs one second after discovery on the Handler thread. It needs a GATT object whose device
     * has a name. A name without the marker text starts the chain by enabling read notifications.
     * A name with it is marked legal and reported as status 2 with no further reads.
     */
    public void initFunction() {
        mConnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isWaitingBondedByConnect = false;

                if (mBluetoothGatt == null) {
                    QLog.log("mBluetoothGatt == null");
                } else if (mBluetoothGatt.getDevice() == null) {
                    QLog.log("mBluetoothGatt.getDevice() == null");
                } else if (TextUtils.isEmpty(mBluetoothGatt.getDevice().getName())) {
                    // A device with no name gets no setup at all; only a log line is written.
                    QLog.log("mBluetoothGatt.getDevice().getName() == null");
                } else if (!mBluetoothGatt.getDevice().getName().contains("")) {
                    enableAndroidReadNotification();
                    QLog.log("");
                } else {
                    QLog.log("");
                    DeviceCore
                            .getInstance(context)
                            .getSdkCore()
                            .setLegalBLEDeviceID(true);
                    QmjkPreferences.getInstance().setLegalBLEDeviceID(true);
                    if (mBLEListener != null) {
                        mBLEListener
                                .getConnectStatus(2);
                    }
                }
            }
        }, 1000);

    }

    /**
     * Builds a 24-bit big-endian value from b[start] to b[start+2] for IR, or from b[start+3] to
     * b[start+5] for red. For a negative sample it returns the two's-complement magnitude limited
     * to 21 bits, and the caller applies the minus sign. The first shift acts on zero and changes
     * nothing.
     */
    private int byteToInt(byte[] b, boolean isNegative, boolean isIR, int start) {
        int mask = 0xff;
        int temp = 0;
        int res = 0;
        res <<= 8;
        temp = isIR ? b[start] & mask : b[start + 3] & mask;
        res |= temp;
        res <<= 8;
        temp = isIR ? b[start + 1] & mask : b[start + 4] & mask;
        res |= temp;
        res <<= 8;
        temp = isIR ? b[start + 2] & mask : b[start + 5] & mask;
        res |= temp;

        int data = 0;

        if (isNegative) {
            // For example, res 0x3FFFFF gives ~res + 1 equal to 0xFFC00001, and the mask keeps
            // 0x000001, a magnitude of 1.
            data = (~res + 1) & 0x1fffff;
        } else {
            data = res;
        }

        return data;
    }

    /**
     * Synchronized, so two callers cannot interleave setValue and writeCharacteristic on the
     * shared characteristic. A write that fails to queue is only logged, exceptions are caught,
     * and nothing is retried.
     */
    @SuppressLint("NewApi")
    public synchronized void write(byte[] by) {
        try {
            if (mBluetoothGatt == null) {
                QLog.log("mBluetoothGatt==null");
                return;
            }
            if (writecharac == null) {
                QLog.log("");
                return;
            }
            // The value stays on the characteristic until the next write replaces it.
            writecharac.setValue(by);
            boolean isSuccess = mBluetoothGatt.writeCharacteristic(writecharac);
            if (isSuccess) {
                QLog.log("发送数据成功");
            } else {
                QLog.log("发送数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes a hex string into UTF-8 text; returns the input unchanged if decoding fails.
    private String toStringHex(String hex) {
        // An odd final character is ignored because of the integer halving. For example, 4142
        // gives AB and 414 gives A.
        byte[] bytes = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16) & 0xff);
            }
            hex = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }

    private void getExistIDByServer(String ID) {
        // With no network it returns without any listener callback, so the setup chain ends with
        // the ID neither accepted nor rejected.
        if (!QmjkHttpUtil.isNetworkAvailable(context)) {
            return;
        }
        // The seven groups are the ones built in onCharacteristicChanged from a 13-field ID frame.
        String[] parts = ID.split(" ");
        // An ID not read from 13 fields is empty: no product to look up, so it counts as illegal.
        if (parts.length < 7) {
            mBLEListener.getErrorID();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("productCode", parts[0]);
            obj.put("productPlace", parts[1]);
            obj.put("sellPlace", parts[2]);
            // Groups 3 to 6 must be numeric. Only JSONException is caught around these parses.
            obj.put("year", Integer.parseInt(parts[3]));
            obj.put("month", Integer.parseInt(parts[4]));
            obj.put("batch", Integer.parseInt(parts[5]));
            obj.put("seriID", Integer.parseInt(parts[6]));
            obj.put("serverType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is handled by existIdHandler on the thread that created it.
        QmjkHttpUtil.postRequestHardware(context, obj, "getProduct.do", existIdHandler);
    }

    /**
     * Callbacks come from whichever thread triggers them: scan threads, timeout threads, the
     * Handler thread or the GATT callback thread. getTimeoutStatus receives the step numbers 1 to
     * 6 of startTimeoutCheck. getDisconnectByError receives a GATT status, 10000 after failed
     * notification enables, or 10001 from existIdHandler.
     */
    public interface BLEListener {
        void getScanResult();

        void connectSuccess();

        void findBluetoothDisabled();

        void getFirmwareVersion(String version);

        void getBattery(int battarypercent);

        void getErrorID();

        void getFinger(int flag);

        void getDisconnectByError(int errorCode);

        void findDeviceDisabled();

        void getDFUModeSwitchSuccess();

        void getDFUModeSwitchFailCCCD();

        void getDFUModeSwitchFail(int errorCodeMCU);

        void getDFUModeConnected();

        void repeatConnect(int allTimes);

        void repeatNotify();

        void startConnect();

        /**
         * Status 0 is sent when a scan for a DFU target ends unseen or after an ordinary
         * disconnect, and 2 when the device ID has been accepted.
         */
        void getConnectStatus(int status);

        void getTimeoutStatus(int mode);

        void getTestStatus(int status);

        void startTemperateTest(int flashType);

        void startDiscoverService();

        void onServiceDiscovered();

        void getSN(String SN);
    }

    /**
     * Package-private flags marking startScan's active phase: new for classic discovery, old for
     * the legacy LE scan. stopScan reads them to decide what to stop.
     */
    boolean isOldAPI = false;
    boolean isNewAPI = true;

    private boolean isScanning = false;
    /**
     * When true, the first device whose name equals searchName exactly ends the scan at once
     * instead of at the deadline.
     */
    private boolean isScanCallbackImm = false;
    /**
     * Used by startScan's second phase and by startScanV2 below Lollipop. Exceptions from
     * addBleDevice are caught so the scan keeps running.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi,
                             byte[] scanRecord) {

            try {
                addBleDevice(device, rssi);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Synchronized because it is called from the legacy LE callback and from the compat scanner's
     * batch callback, both of which touch the three lists.
     */
    public synchronized void addBleDevice(BluetoothDevice bluetoothDeviceTmp,
                                          int rssi) {
        // With no searchName nothing is kept. Otherwise a named device is kept when its name
        // starts with searchName, or when its address equals scanAddress even under another name.
        // For example, with searchName XY a device named XY-01 is kept.
        if (TextUtils.isEmpty(searchName) || bluetoothDeviceTmp.getName() == null || (!bluetoothDeviceTmp.getName().startsWith(searchName) && !bluetoothDeviceTmp.getAddress().equals(scanAddress))) {
            return;
        }

        Log.e("", "[" + bluetoothDeviceTmp.getName() + "]" + ":"
                + bluetoothDeviceTmp.getAddress() + "    rssi:" + rssi);
        // BluetoothDevice equality compares addresses, so a device reported many times is listed
        // once, with the RSSI of its first report.
        if (!mBluetoothDevices.contains(bluetoothDeviceTmp)) {
            mBluetoothDevices.add(bluetoothDeviceTmp);
            mBluetoothAddress.add(bluetoothDeviceTmp.getAddress());
            BLEDeviceBean deviceBean = new BLEDeviceBean();
            deviceBean.setDevice(bluetoothDeviceTmp);
            deviceBean.setRssi(rssi);
            deviceBean.setBleAddr(bluetoothDeviceTmp.getAddress());
            mBleDeviceBeans.add(deviceBean);
        }

        // An exact name match clears searchName, so every later result is rejected until
        // setBleSearchname is called again. It also clears isScanning, which ends the polling
        // loops, and stops the scan that scanType names.
        if (isScanCallbackImm && !TextUtils.isEmpty(searchName)
                && searchName.equals(bluetoothDeviceTmp.getName())) {
            isScanCallbackImm = false;
            isScanning = false;
            searchName = null;

            QLog.log("");
            if (mBLEListener != null) {
                mBLEListener.getScanResult();
            }

            // The case numbers follow the scan methods: 1 for startScan, 2 for startScanV2, 4 for
            // startScanV4. Any other value stops no mechanism, though clearing isScanning still
            // ends the polling loop.
            switch (scanType) {
                case 1:
                    stopScan();
                    break;
                case 2:
                    stopScanV2();
                    break;
                case 4:
                    stopScanV4();
            }
        }
    }

    /**
     * Calls BluetoothGatt's hidden refresh method through reflection to clear the cached services.
     * It returns false when there is no GATT object or when the call throws. It runs before scans,
     * in close, and after every disconnect.
     */
    public boolean refreshDeviceCache() {
        boolean isRefresh = false;
        if (mBluetoothGatt != null) {
            try {
                Method localMethod = mBluetoothGatt.getClass().getMethod(
                        "refresh", new Class[0]);

                if (localMethod != null) {
                    isRefresh = Boolean.valueOf(
                            ((Boolean) localMethod.invoke(mBluetoothGatt,
                                    new Object[0])).booleanValue()).booleanValue();
                }

            } catch (Exception localException) {
                QLog.log("An exception occured while refreshing device");
            }
        }
        return isRefresh;
    }

    /**
     * Requires init to have set the context, the system LE feature, and a non-null adapter.
     */
    private boolean isSupportBle() {
        if (context != null) {
            PackageManager localPackageManager = context.getPackageManager();
            if (localPackageManager
                    .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                BluetoothManager localBluetoothManager = (BluetoothManager) context
                        .getSystemService(Context.BLUETOOTH_SERVICE);
                if (localBluetoothManager.getAdapter() != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * startBLE sets this to true, and only setBleTurnningOn clears it.
     */
    private boolean isTurnningOn = false;

    public boolean isBleTurnningOn() {
        return isTurnningOn;
    }

    public void setBleTurnningOn(boolean isTurnningOn) {
        this.isTurnningOn = isTurnningOn;
    }

}
