/*
 * Wraps the device manager and network manager into one lazily created object that both configures
 * them and receives their callbacks. The constructor sets up the device manager and registers this
 * object as the listener for device and network events. Each callback is turned into one integer
 * event code, with data, and passed to a single ResponseUIListener. Network replies and device
 * responses go through a Handler first, so they reach the listener on the thread that built this
 * object. Device data, scan results, plug, battery and firmware-update events are passed on
 * directly. quit() unregisters everything and clears the shared instance.
 */
package com.mimeren.readypregnant.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.pgyersdk.crash.PgyCrashManager;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.entity.BLEDeviceBean;
import com.mimeren.qmjkcloud.listener.DownLoadStateListener;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.manager.QmjkDeviceManager;
import com.mimeren.qmjkcloud.manager.QmjkNetworkManager;
import com.mimeren.readypregnant.exception.CloudHttpException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QMJKCloudUtil implements OnResponseNetworkListener,
		OnResponseDeviceListener, IQMJKCloud {

	final String TAG = getClass().getSimpleName();
	private ResponseUIListener responseListener;
	/**
	 * Receives firmware-update progress from onProgressChanged; set through getUpdatePercent.
	 */
	public getUpdatePercent updatePercentListener;
	/**
	 * Set through getDownPercent and fed by the download listener registered in the constructor.
	 */
	private getDownPercent downPercentListener;
	private Context context;

	/**
	 * Shared instance; quit() sets it back to null so the next getInstance builds and registers a
	 * fresh one.
	 */
	public static QMJKCloudUtil instance;

	public QmjkDeviceManager deviceManager;
	public QmjkNetworkManager networkManager;

	/**
	 * False until a device response with code 69 sets it; code 70 clears it again.
	 */
	boolean isReadIdSuccess;
	/**
	 * True from construction and set false by device response code 11; nothing in this class sets
	 * it back to true.
	 */
	boolean isDeviceSupport;

	public boolean isReadIdSuccess() {
		return isReadIdSuccess;
	}

	public boolean isDeviceSupport() {
		return isDeviceSupport;
	}

	public void getDownPercent(getDownPercent getDownPercent) {
		this.downPercentListener = getDownPercent;
	}

	public interface getDownPercent {
		void getDownPercent(int percent);
	}

	/**
	 * Only the context from the call that creates the instance is kept; contexts passed on later
	 * calls are ignored until quit() clears the instance.
	 */
	public static QMJKCloudUtil getInstance(Context context) {
		if (instance == null) {
			instance = new QMJKCloudUtil(context);
		}
		return instance;
	}

	public void setResponseUIListener(ResponseUIListener listener) {
		this.responseListener = listener;
	}

	public void getUpdatePercent(getUpdatePercent getUpdatePercent) {
		this.updatePercentListener = getUpdatePercent;
	}

	public QmjkDeviceManager getDeviceManager() {
		return deviceManager;
	}

	public QmjkNetworkManager getQmjkNetworkManager() {
		return networkManager;
	}

	public QMJKCloudUtil(Context context) {
		this.context = context;

		// "cooya" becomes the default BLE search name; startScan can replace it, and the
		// replacement persists for later scans.
		deviceManager = QmjkDeviceManager.getInstance(context);
		deviceManager.registerAPP();
		deviceManager.setBleSearchname("cooya");
		deviceManager.setFlashlight(1);
		deviceManager.registerDeviceListeners(this);
		// Download progress is forwarded to the listener set through getDownPercent.
		deviceManager.setDownLoadPercentListner(new DownLoadStateListener() {

			@Override
			public void getPercent(int percent) {
				downPercentListener.getDownPercent(percent);
			}
		});
		networkManager = QmjkNetworkManager.getInstance(context);
		networkManager.registerUIListener(this);

		isDeviceSupport = true;
	}

	enum ReadIdStatus {
		INVALID, SUCCESS, FAILED,
	}

	/**
	 * Only the percent value reaches the listener; speed and part counts are logged nowhere.
	 */
	@Override
	public void onProgressChanged(String deviceAddress, int percent,
			float speed, float avgSpeed, int currentPart, int partsTotal) {
		QLog.log("percent=" + percent);
		updatePercentListener.getUpdatePercent(percent);

	}

	/**
	 * A failed firmware update is reported as event 69 with data 69.
	 */
	@Override
	public void onError(String deviceAddress, int error, int errorType,
			String message) {
		QLog.log("升级失败");
		if (responseListener != null) {
			responseListener.onResponse(69, 69);
		}
	}

	@Override
	public void onDfuProcessStarting(String deviceAddress) {
		QLog.log("开始升级");
	}

	/**
	 * A completed firmware update is reported as event 68 with data 68.
	 */
	@Override
	public void onDfuCompleted(String deviceAddress) {
		if (responseListener != null) {
			responseListener.onResponse(68, 68);
		}
		QLog.log("升级成功");
	}

	/**
	 * Stops any running test before shutting the device manager down, then detaches this object
	 * from both managers so no further callbacks reach the old listener.
	 */
	public void quit() {
		deviceManager.stopTest();
		deviceManager.quit();
		deviceManager.unregisterOnResponseDeviceListeners(this);
		networkManager.unregisterUIListener(this);
		instance = null;
	}

	public void startTest() {
		deviceManager.startTest();
	}

	public void login(JSONObject param) {
		networkManager.login(param);
	}

	public void addUserinfo(JSONObject param) {
		networkManager.addUserinfo(param);
	}

	public void updateUserinfo(JSONObject param) {
		networkManager.updateUserinfo(param);
	}

	public void logout() {
		networkManager.logout();
	}

	public void stopTest() {
		deviceManager.stopTest();
	}

	public void disconnectBleDevice() {
		deviceManager.disconnectBleDevice();
	}

	public int getFingerSence() {
		return deviceManager.getFingerSence();
	}

	// 检测的数据
	public double getDrug() {
		return deviceManager.getMonitorDrug();
	}

	public boolean getPreg() {
		return deviceManager.getMonitorPreg();
	}

	public double getRate() {
		return deviceManager.getMonitorRate();
	}

	public double getOxygen() {
		return deviceManager.getMonitorOxygen();
	}

	public double getPI() {
		return deviceManager.getMonitorPI();
	}

	public double getLow() {
		return deviceManager.getMonitorLow();
	}

	public double getHigh() {
		return deviceManager.getMonitorHigh();
	}

	public double getBreath() {
		return deviceManager.getMonitorBreath();
	}

	public double getPWTT() {
		return deviceManager.getMonitorPWTT();
	}

	public double getAWX() {
		return deviceManager.getMonitorAWX();
	}

	public double getWAVEWIDTH() {
		return deviceManager.getMonitorWavewidth();
	}

	public double getHRV() {
		return deviceManager.getMonitorHRV();
	}

	public double getBalance() {
		return deviceManager.getMonitorBalance();
	}

	public double getMentalscore() {
		return deviceManager.getMonitorMentalscore();
	}

	public double getPhysical() {
		return deviceManager.getMonitorPhysical();
	}

	public double getANS() {
		return deviceManager.getMonitorANS();
	}

	public double getPNS() {
		return deviceManager.getMonitorPNS();
	}

	// 蓝牙操作
	public void startScan(int timeout, boolean filter, String filterName) {
		if (filter && !TextUtils.isEmpty(filterName)) {
			deviceManager.setBleSearchname(filterName);
		}
		deviceManager.startScan(timeout, filter);
	}

	public void stopScan() {
		deviceManager.stopScan();
	}
    
	public void removeBond(){
		deviceManager.removeBond();
	}
	
	public void readBattery(){
		deviceManager.readBattery();
	}
	
	/**
	 * Message 5 is a no-op in the handler; the battery value reaches the listener as event 9.
	 */
	@Override
	public void onBleBattery(int battery) {
		handler.sendEmptyMessage(5);
		if(responseListener!=null){
			responseListener.onResponse(9, battery);
		}
	}

	/************************************************************************/
	/***************************** 云平台回调 *********************************/
	/************************************************************************/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 2:
			case 5:
				break;
			case 3: // 设备回调
				if (responseListener != null) {
					responseListener.onResponse(5, msg.arg1);
				}
				break;
			case 4: // 网络回调
				try {
					// The reply text must parse as JSON with an "action" key; otherwise a
					// JSONException is caught and printed, and nothing is reported.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.getString("action").equals("login")) { // 登录成功
						if (responseListener != null) {
							// The listener gets the original message object, not the parsed
							// JSONObject.
							responseListener.onResponse(1, msg.obj);
						}
						QLog.log("云平台登录成功");
					} else {
						if (jsonObject.getString("action").equals("addUserInfo")) { // 注册成功
							if (responseListener != null) {
								responseListener.onResponse(2, msg.obj);
							}
							QLog.log("云平台注册成功");
						} else {
							// Actions other than login, addUserInfo and updateUserInfo are not
							// reported to the listener.
							if (jsonObject.getString("action").equals("updateUserInfo")) { // 更新成功
								if (responseListener != null) {
									responseListener.onResponse(3, msg.obj);
								}
								QLog.log("云平台更新成功");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				// The finger state is read from the device manager when the message is handled,
				// not carried in the message.
				switch(deviceManager.getFingerSence()){
				case 0:
					QLog.log("设备未启动");
					break;
				case 1:
					QLog.log("手指已插入");
					break;
				case 2:
					QLog.log("手指未插入");
					break;
				default:
					break;
				}
				break;
			default:
				QLog.log(""+msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public void onNetworkResponse(int code, Object object) {
		// Null replies are dropped. The code argument is ignored, and routing depends only on the
		// "action" field.
		if (object != null) {
			QLog.log(object.toString());
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.obj = object;
			handler.sendMessage(msg);
		}
	}

	/******************************************************************************/
	/********************* 设备回调 ****************************************************/
	@Override
	public void onBleConnectStateChanged(int code, int status) {
		// The status argument is unused. Every code is forwarded as event 5 before logging: -1
		// timeout, 0 disconnected, 2 connected. Codes 1 and 3 are forwarded but not logged.
		if (responseListener != null) {
			responseListener.onResponse(5, code);
		}
		switch (code) {
		case -1:
			QLog.log("连接超时");
			break;
		case 0:
			QLog.log("断开连接");
			break;
		case 1:
			break;
		case 2:
			QLog.log("连接成功");
			break;
		case 3:
			break;

		default:
			break;
		}

	}

	@Override
	public void onDataChanged(double[] data) {
		if (responseListener != null) {
			// The raw readings array is passed with event 4.
			responseListener.onResponse(4, data);
		}
	}

	@Override
	public void onDevicePlugIn() {
		// 设备插入
		handler.sendEmptyMessage(1);
		// Message 1 does nothing in the handler; the listener sees plug-in as event 12.
		if (responseListener != null) {
			responseListener.onResponse(12, 12);
		}

	}

	@Override
	public void onDevicePlugOut() {
		// 设备拔出
		handler.sendEmptyMessage(2);
		// Plug-out reaches the listener as event 15.
		if (responseListener != null) {
			responseListener.onResponse(15, 15);
		}
	}

	@Override
	public void onDeviceResponse(int code, Object object) {
		// The flags are updated before anything is reported, so isDeviceSupport and
		// isReadIdSuccess already reflect this code when the listener runs.
		switch (code) {
		case 11:
			isDeviceSupport = false;
			break;
		case 69:
			isReadIdSuccess = true;
			break;
		case 70:
			isReadIdSuccess = false;
			break;
		}

		// Through handler message 3 the listener later also receives this same code as event 5,
		// after the direct event 6 below.
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.arg1 = code;
		msg.obj = object;
		handler.sendMessage(msg);
		if (responseListener != null) {
			responseListener.onResponse(6, code);

			// Code 71 is reported to the crash manager, with the object's text as the exception
			// message, only when a listener is set. A null object becomes the text "null".
			if (code == 71) {
				PgyCrashManager.reportCaughtException(context,new CloudHttpException("" + object));
			}
		}

	}

	/**
	 * USB device results are not forwarded.
	 */
	@Override
	public void onResultUSBDevices(List<UsbSerialPort> usbDevices) {
	}

	@Override
	public void onResultBleDevices(List<BluetoothDevice> bleDevices) {
		// BLE scan results reach the listener as event 7.
		if (responseListener != null) {
			responseListener.onResponse(7, bleDevices);
		}

	}

	@Override
	public void onResultBleDevicesDetail(List<BLEDeviceBean> bleDevices) {
		// Detailed BLE scan results reach the listener as event 8.
		if (responseListener != null) {
			responseListener.onResponse(8, bleDevices);
		}
	}

	/**
	 * Same handling as the two-argument overload: event 5 first, then a log line for -1, 0 and 2.
	 */
	public void onBleConnectStateChanged(int code) { // 连接状态改变时回调
		if (responseListener != null) {
			responseListener.onResponse(5, code);
		}
		switch (code) {
		case -1:
			QLog.log("连接超时");
			break;
		case 0:
			QLog.log("断开连接");
			break;
		case 1:
			break;
		case 2:
			QLog.log("连接成功");
			break;
		case 3:
			break;

		default:
			break;
		}

	}

	@Override
	public void onBleSwitchChanged(int code) {
		// Bluetooth on/off changes are only logged (1 turning on, 2 on, 3 turning off, 4 off), and
		// nothing reaches the listener.
		switch (code) { // 蓝牙开关状态改变时回调
		case 1:
			QLog.log("蓝牙开启中");
			break;
		case 2:
			QLog.log("蓝牙已开启");
			break;
		case 3:
			QLog.log("蓝牙关闭中");
			break;
		case 4:
			QLog.log("蓝牙已关闭");
			break;
		default:
			break;
		}

	}

	@Override
	public void onBleBondStateChanged(int code) {
		// Bond changes 4 (bonding), 5 (bonded) and 6 (unbonded) are only logged.
		switch (code) { //绑定状态改变时回调
		case 4:
			QLog.log("正在绑定");
			break;
		case 5:
			QLog.log("已绑定");
			break;
		case 6:
			QLog.log("已解绑");
			break;
		default:
			break;
		}
	}

	/**
	 * The single channel to the UI. The code names the event, and the type of data depends on it:
	 * the network reply object for 1 to 3, double[] for 4, an Integer code for 5 and 6, a List for
	 * 7 and 8.
	 */
	public interface ResponseUIListener {
		void onResponse(int code, Object data);
	}

	public interface getUpdatePercent {
		void getUpdatePercent(int percent);
	}

}
