package com.mimeren.qmjkcloud.listener;

import android.bluetooth.BluetoothDevice;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BLEDeviceBean;

import java.util.List;

public interface OnResponseDeviceListener {

    /**
     * 回调：设备连接状态 *
     *
     * @param connectStatus  设备连接状态：1已连接 ；0：未连接  *
     * @param connectError   连接错误原因，提示信息
     */
    void onBleConnectStateChanged(int connectStatus, int connectError);

    /**
     * 回调：绑定状态 *
     *
     * @param bondState 10 绑定none；11 绑定ing ；12 绑定ed
     */
    void onBleBondStateChanged(int bondState);

    /**
     * 回调：开关状态  *
     *
     * @param switchState 1 开启；2 关闭 ；3 蓝牙关闭；4 蓝牙开启
     */
    void onBleSwitchChanged(int switchState);

    /**
     * 回调：电池电量 *
     *
     * @param battery 0-100
     */
    void onBleBattery(int battery);

    /**
     * 回调：接收到数据 *
     *
     * @param dataBean 6个通道数据 ，返回mg（毫支或者毫牛）
     */
    void onDataChanged(double[] dataBean);

    /**
     * 回调：错误 *
     *
     * @param address     oad 升级 mac
     * @param deviceError 三：液晶屏 错误
     * @param error       ota错误
     * @param errorType   种类
     */
    void onError(String address, int deviceError, int error, String errorType);

    /**
     * 回调：升级时发起过程中 *
     *
     * @param address mac
     */
    void onDfuProcessStarting(String address);

    /**
     * 回调：升级完成 *
     *
     * @param address mac
     */
    void onDfuCompleted(String address);

    /**
     * 回调：升级进度监听
     * address 升级mac
     * percent 百分比
     * speed   速度
     * avgSpeed   平均速度
     * currentPart  一般都是1
     * partsTotal    一般都是1
     */
    void onProgressChanged(String address, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

    /**
     * 初次接入发现设备处返回： 自定义的 蓝牙infoBean
     */
    void onResultBleDevicesDetail(List<BLEDeviceBean> list);

    /**
     * 初次接入发现设备处返回： usb设备
     */
    void onResultUSBDevices(List<UsbSerialPort> list);

    /**
     * 初次接入发现设备处返回： ble设备
     */
    void onResultBleDevices(List<BluetoothDevice> list);

    /**
     * 支持插入设备接口
     */
    void onDevicePlugIn();

    /**
     * 支持拔出设备接口
     */
    void onDevicePlugOut();

    void onDeviceResponse(int SubscriberType, Object object);
}
