/*
 * Watches for attached USB devices, obtains permission for them, lists their serial ports, and
 * runs one open port at 115200 baud whose incoming bytes go through USBDecodeUtil to a single
 * USBListener. getInstance must come first, since it fixes the Context, and init must follow
 * before anything else. init starts a 500 ms poll; on plug-in the poll starts a 1 s port scan and
 * asks for permission, and the answer comes back through the broadcast receiver. The poll flags
 * isPlugin and isRequestPermission are shared by the poll timer and that receiver. The caller
 * picks a port from getDevices and calls connect, after which sendData frames and writes commands;
 * close undoes init.
 */
package com.mimeren.qmjkcloud.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.mimeren.qmjkcloud.config.QLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbDeviceManager {
    private final String TAG = UsbDeviceManager.class.getSimpleName();
    /**
     * One worker thread, so an io manager submitted by a later connect only starts once the
     * previous one's run has returned.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private static UsbDeviceManager instance;
    /**
     * Set only by the first getInstance call; a context passed in later calls is ignored.
     */
    private static Context ctx;


    /**
     * True from the end of a successful connect until disconnect closes the port.
     */
    private boolean isConnected = false;

    public boolean isConnected() {
        return isConnected;
    }
    public static UsbDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new UsbDeviceManager();
            ctx = context;
        }
        return instance;
    }
    private Timer mTestTimer;
    private UsbManager mUsbManager;
    /**
     * getDevices returns this same list object, which the scan timer clears and refills on each
     * tick.
     */
    private List<UsbSerialPort> mUSBDevices = new ArrayList<>();

    public List<UsbSerialPort> getDevices() {
        return mUSBDevices;
    }

    private UsbSerialPort sPort;
    private SerialInputOutputManager mSerialIoManager;
    private USBDecodeUtil mUsbDecodeUtil;

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    /**
     * The decoder is set up first because onNewData, sendData and getDeviceId all use it. The
     * receiver is registered before polling starts so that permission answers triggered by the
     * first poll can be received.
     */
    public void init() {
        mUsbDecodeUtil = USBDecodeUtil.getInstance();
        mUsbDecodeUtil.init();
        mUsbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        ctx.registerReceiver(mUsbPermissionActionReceiver, filter);
        startPermissionCheck();
    }

    /**
     * Cancels any running scan first, so repeated plug-ins keep only one timer. Because each run
     * sleeps 1000 ms and Timer.schedule is fixed-delay with a 1000 ms period, the first probe
     * lands about 1 s after the call, and later probes about once a second.
     */
    public void startScan() {
        stopScan();
        mTestTimer = new Timer();
        mTestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "Refreshing device list ...");
                SystemClock.sleep(1000);
                // Only devices that match a driver in the library's default probe table yield
                // ports; others are left out.
                final List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);
                final List<UsbSerialPort> result = new ArrayList<>();

                // Clearing before refilling drops ports of devices that have gone away since the
                // last tick.
                mUSBDevices.clear();
                for (final UsbSerialDriver driver : drivers) {
                    final List<UsbSerialPort> ports = driver.getPorts();
                    Log.d(TAG, String.format("+ %s: %s port%s", driver, ports.size(), ports.size() == 1 ? "" : "s"));
                    result.addAll(ports);
                }
                mUSBDevices.addAll(result);
                // Runs on the timer thread; the listener is expected to read the ports through
                // getDevices.
                if (mUSBListener != null) {
                    mUSBListener.getScanResult();
                }
            }
        }, 0, 1000);
    }

    /**
     * Does nothing when no scan timer exists.
     */
    public void stopScan() {
        if (mTestTimer != null) {
            mTestTimer.cancel();
            mTestTimer = null;
        }
    }

    private  Timer mPermissonTimer;
    /**
     * 是否已插入
     */
    private boolean isPlugin = false;

    /**
     * 是否已经请求了授权
     */
    private boolean isRequestPermission = false;

    /**
     * 检测是否插入了USB设备
     */
    private void startPermissionCheck() {
        // Polls every 500 ms. Example: a device appears while isPlugin is false, so the poll logs
        // it, starts the scan and sets isPlugin; in the same tick it calls requestPermission once
        // and sets isRequestPermission. When the list empties, the poll disconnects and clears
        // both flags, so the next plug-in asks again.
        stopPermissionCheck();
        mPermissonTimer = new Timer();
        mPermissonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mUsbManager.getDeviceList().values().size() == 0) {
                    if (isPlugin) {
                        QLog.log("usb已拔出");
                        disconnect();
                    }
                    isPlugin = false;
                    isRequestPermission = false;
                } else {
                    if (!isPlugin) {

                        QLog.log("usb已插入");
                        startScan();
                    }
                    isPlugin = true;
                }
                // After a grant the receiver clears isRequestPermission, so the next tick runs
                // requestPermission again; that run now finds permission held and reports
                // openSuccess.
                if (isPlugin && !isRequestPermission) {
                    requestPermission();
                    isRequestPermission = true;
                }
            }
        }, 0, 500);
        QLog.log("启动usb权限检测");
    }

    /**
     * 申请权限
     */
    private void requestPermission() {

        // From Android 12 on a PendingIntent must say whether it is mutable; the system adds the
        // device and the answer to this one.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ACTION_USB_PERMISSION),
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        // Each attached device is handled separately. A device already permitted reports
        // openSuccess at once, so several permitted devices give several calls. A device without
        // permission gets the system prompt, whose answer arrives at mUsbPermissionActionReceiver.
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (mUsbManager.hasPermission(device)) {
                if (mUSBListener != null) {
                    mUSBListener.openSuccess();
                }
            } else {
                mUsbManager.requestPermission(device, mPermissionIntent);
            }
        }
    }

    private void stopPermissionCheck() {
        if (mPermissonTimer != null) {
            mPermissonTimer.cancel();
            mPermissonTimer = null;
            QLog.log("停止usb权限检测");
        }
    }


    /**
     * Polling stops before disconnect so that a poll tick cannot restart the scan afterwards.
     * unregisterReceiver throws IllegalArgumentException if init never registered the receiver.
     */
    public void close() {
        stopPermissionCheck();
        disconnect();
        ctx.unregisterReceiver(mUsbPermissionActionReceiver);
    }

    /**
     * Also stops scanning. The io manager is stopped before the port is closed. isConnected is
     * reset only when a port was actually open.
     */
    public void disconnect() {

        stopScan();
        stop();
        if (sPort != null) {
            try {
                sPort.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sPort = null;
            isConnected = false;
        }
    }

    public void connect(UsbSerialPort port) {
        try {
            // Any previous port and io manager are released before the new port is taken.
            disconnect();
            sPort = port;
            UsbDeviceConnection connection = mUsbManager.openDevice(sPort.getDriver().getDevice());
            //打开串口
            sPort.open(connection);
            //设置串口频率
            sPort.setParameters(115200, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);

            byte[] buffer = new byte[16];
            //1000ms超时
            int numBytestRead = sPort.read(buffer, 1000);
            Log.e("", "read=" + numBytestRead + "bytes==" + buffer[0]);

            // Set before start, so the flag is already true when the first onNewData arrives.
            isConnected = true;
            start();

            if (mUSBListener != null) {
                mUSBListener.connectSuccess();
            }
        } catch (IOException e) {
            // Deal with error.
            if (mUSBListener != null) {
                // The listener hears of the failure before the port is closed and cleared;
                // isConnected keeps the value disconnect left.
                mUSBListener.connectFail();
            }
            Log.e(TAG, "Error setting up device: " + e.getMessage(), e);
            try {
                sPort.close();
            } catch (IOException e2) {
                // Ignore.
                e2.printStackTrace();

            }
            sPort = null;
        }
    }

    /**
     * Stops the input and output manager.
     */
    private void stop() {
        if (mSerialIoManager != null) {
            Log.i(TAG, "Stopping io manager ..");
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
    }

    /**
     * Starts the input and output manager.
     */
    private void start() {
        if (sPort != null) {
            Log.i(TAG, "Starting io manager ..");
            // The io manager reads sPort in a loop and passes the data to mListener, running on
            // mExecutor.
            mSerialIoManager = new SerialInputOutputManager(sPort, mListener);
            mExecutor.submit(mSerialIoManager);
        }
    }

    /**
     * Both callbacks run on the executor thread. onRunError only logs; it neither closes the port
     * nor clears isConnected.
     */
    private final SerialInputOutputManager.Listener mListener = new SerialInputOutputManager.Listener() {

        @Override
        public void onRunError(Exception e) {
            Log.d(TAG, "Runner stopped.");
        }

        @Override
        public void onNewData(final byte[] data) {
            // Hex dump for the log; for bytes 0x11 and 0xA5 it builds "0x11 0xA5 ", because
            // Formatter treats a negative byte as unsigned.
            StringBuffer sb = new StringBuffer();
            for (int n = 0, l = data.length; n < l; n++) {
                sb.append(String.format("0x%02X ", data[n]));
            }
            Log.e(TAG, sb.toString());

            // Only a non-empty result, null excluded by TextUtils.isEmpty, is reported as error
            // text.
            String errorInfo = mUsbDecodeUtil.decode(data);
            if (!TextUtils.isEmpty(errorInfo)) {
                if (mUSBListener != null) {
                    mUSBListener.getErrorInfo(errorInfo);
                }

            }
        }
    };

    /**
     * Writes with a 1000 ms timeout. Without a port the data is dropped, and a write failure is
     * only logged.
     */
    private void writeData(byte[] data) {
        if (sPort == null) {
            Log.i(TAG, "UsbSerialDriver is null");
        } else {
            try {
                sPort.write(data, 1000);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A null payload becomes a zero-length one. Each listed type is passed to USBDecodeUtil.get as
     * the same value written as a byte, for example 17 as 0x11 and 33 as 0x21. The packet it
     * returns is then written. Types not listed send nothing.
     */
    public void sendData(int type, byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        switch (type) {
            case 17: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x11, data);
                writeData(packet);
            }
            break;
            case 33: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x21, data);
                writeData(packet);
            }
            break;
            case 65: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x41, data);
                writeData(packet);
            }
            break;
            case 49: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x31, data);
                writeData(packet);
            }
            break;

            case 1: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x01, data);
                writeData(packet);
            }
            break;


            case 3: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x03, data);
                writeData(packet);
            }
            break;
            case 23: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x17, data);
                writeData(packet);
            }
            break;

            case 51: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x33, data);
                writeData(packet);
            }
            break;
            case 35: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x23, data);
                writeData(packet);
            }
            break;
            case 19: {
                // This type ignores the data argument and always sends this fixed 16-byte payload.
                byte[] packet = mUsbDecodeUtil.get((byte) 0x13,
                        new byte[]{0x7d,1, 2, 3, 4, 5, 6, 7, 8, 9, 0xa, 0xb, 0xc, 0xd, 0x7e, 0x7f});
                writeData(packet);
            }

            break;

            case 21: {
                byte[] packet = mUsbDecodeUtil.get((byte) 0x15, data);
                writeData(packet);
            }
            break;


            default:
                break;
        }


    }

    public String getDeviceId() {
        return mUsbDecodeUtil.getDeviceId();
    }

    /**
     * Single listener that may be null. Callbacks come from the timer threads, the executor thread
     * and the receiver.
     */
    private USBListener mUSBListener;

    /**
     * 控制设备将具体显示操作结果
     */
    public interface USBListener {

        void getScanResult();

        void connectSuccess();

        void connectFail();

        void getBattery(int battery);

        void openSuccess();
        void openFail();

        void getFirmwareVersion(String version);
        void getSN(String sn);
        void startTemperateTest(int temperate);
        void getFinger(int finger);
        void getErrorInfo(String errorInfo);
    }

    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setUSBListener(USBListener listener) {
        this.mUSBListener = listener;
    }

    private final BroadcastReceiver mUsbPermissionActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // On a grant the flag is cleared even when no device extra is present, which
                    // lets the next poll tick run requestPermission again.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            if (mUSBListener != null) {
                                mUSBListener.openSuccess();
                            }
                        }
                        isRequestPermission = false;
                    } else {
                        // A refusal is not asked again until the device is unplugged.
                        if (mUSBListener != null) {
                            mUSBListener.openFail();
                        }
                    }
                }
            }
        }
    };
}
