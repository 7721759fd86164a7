/*
 * Forwards app calls for connecting, scanning, firmware, testing and result reading to the
 * DeviceCore returned by DeviceCore.getInstance(context). Most command methods first hand the core
 * a method name through setCurrentMethodName and then delegate. Getters, setters and the calculate
 * calls pass straight through without recording a name. Disconnect and quit paths upload collected
 * data before tearing down when CCommunicationManager reports a test in progress, while stopTest
 * checks the core's monitor flag instead. One manager is kept in a static field that getInstance
 * fills on first use and quit clears.
 */
package com.mimeren.qmjkcloud.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.lib.audiocommunicate.CCommunicationManager;
import com.mimeren.qmjkcloud.listener.DownLoadStateListener;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;

import java.io.File;
import java.util.List;
import java.util.Map;

public class QmjkDeviceManager {
    /**
     * Public and static, so callers can read or overwrite it directly; getInstance fills it on
     * first use, and quit sets it back to null.
     */
    public static QmjkDeviceManager instance;
    private DeviceCore mCore;

    /**
     * The context is used only when no instance exists yet; while one is held, later calls return
     * it and ignore their argument.
     */
    public static QmjkDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new QmjkDeviceManager(context);
        }
        return instance;
    }

    /**
     * SDK注册
     */
    public void registerAPP() {
        mCore.registerAPP();
    }

    /**
     * 注册设备回调监听
     */
    public void registerDeviceListeners(OnResponseDeviceListener onResponseDeviceListeners) {
        mCore.registerOnResponseDeviceListeners(onResponseDeviceListeners);
    }

    /**
     * 取消注册设备回调监听
     */
    public void unregisterOnResponseDeviceListeners(OnResponseDeviceListener onResponseDeviceListeners) {
        mCore.unregisterOnResponseDeviceListeners(onResponseDeviceListeners);
    }

    /**
     * 设置下载状态监听
     */
    public void setDownLoadPercentListner(DownLoadStateListener percentListener) {
        mCore.setDownLoadPercentListener(percentListener);
    }

    /**
     * 构造方法
     * @param context 上下文对象
     */
    public QmjkDeviceManager(Context context) {
        // Public, so a manager can also be built outside getInstance; each one takes its core from
        // DeviceCore.getInstance with the given context.
        mCore = DeviceCore.getInstance(context);
    }

    /**
     * 连接蓝牙设备
     */
    public void connectBleDevice(String address) {
        // The name is set before connectBle is called, so the core already holds it when the
        // connection call runs.
        mCore.setCurrentMethodName("connectBleDevice");
        mCore.connectBle(address);
    }

    /**
     * 断开蓝牙设备
     */
    public void disconnectBleDevice() {
        mCore.setCurrentMethodName("disconnectBleDevice");
        // Upload comes first so that data from a running test is handed to the core before
        // disconnectBle closes the link.
        if (CCommunicationManager.getInstance().isExecutingTest()){
            mCore.uploadData();
        }
        mCore.disconnectBle();
    }

    public void connectUSB(UsbSerialPort sPort){
        mCore.setCurrentMethodName("connectUSB");
        mCore.connectUSB(sPort);
    }

    public void disconnectUSB(){
        mCore.setCurrentMethodName("disconnectUSB");
        // Same order as the Bluetooth disconnect: upload any running test's data, then close the
        // USB port.
        if (CCommunicationManager.getInstance().isExecutingTest()){
            mCore.uploadData();
        }
        mCore.disconnectUSB();
    }

    /**
     * 通过命令断开蓝牙设备
     */
    public void disconnectBleDeviceByCommand() {
        mCore.setCurrentMethodName("disconnectBleDeviceByCommand");
        // Follows the same upload-then-disconnect order as disconnectBleDevice, but leaves the
        // disconnect to a device command.
        if (CCommunicationManager.getInstance().isExecutingTest()){
            mCore.uploadData();
        }
        mCore.disconnectBleDeviceByCommand();
    }

    /**
     * 解除配对
     */
    public void removeBond() {
        // Both removeBond overloads record the same name "removeBond", so the recorded name does
        // not show which one ran.
        mCore.setCurrentMethodName("removeBond");
        mCore.removeBond();
    }

    public void removeBond(String address) {
        mCore.setCurrentMethodName("removeBond");
        mCore.removeBond(address);
    }

    /**
     * 扫描设备
     *
     * @param duration 扫描时长
     */
    public void startScan(int duration, boolean isRssiSort) {
        // Duration and the RSSI-sort flag pass through unchanged; their unit and effect are
        // decided by the core.
        mCore.setCurrentMethodName("startScan");
        mCore.startScan(duration, isRssiSort);
    }

    /**
     * 停止扫描设备
     */
    public void stopScan() {
        mCore.setCurrentMethodName("stopScan");
        mCore.stopScan();
    }

    /**
     * 启动BLEScanner扫描
     */
    public void startScanByBleScanner(int duration,boolean isRssiSort){
        // The scanner-based scan records its own name, so it stays separate from startScan in the
        // core.
        mCore.setCurrentMethodName("startScanByBleScanner");
        mCore.startScanByBleScanner(duration,isRssiSort);
    }

    /**
     * 停止BLEScanner扫描
     */
    public void stopScanByBleScanner(){
        mCore.setCurrentMethodName("stopScanByBleScanner");
        mCore.stopScanByBleScanner();
    }

    /**
     * 检查固件版本
     */
    public void examineFirmwareVersion() {
        mCore.setCurrentMethodName("examineFirmwareVersion");
        mCore.examineFirmwareVersion();
    }

    /**
     * 升级服务器最新固件
     */
    public void firmwareUpdateByUrl() {
        mCore.setCurrentMethodName("firmwareUpdateByUrl");
        // Recorded as "firmwareUpdateByUrl" but runs the core's firmwareUpdateByUrlV2.
        mCore.firmwareUpdateByUrlV2();
    }

    /**
     * 下载固件
     */
    public void downloadFirmware() {
        mCore.setCurrentMethodName("downloadFirmware");
        mCore.downloadFirmware();
    }


    /**
     * 开始测试
     */
    public void startTest() {
        mCore.setCurrentMethodName("startTest");
        // Recorded as "startTest" while the core method that runs is exeTest.
        mCore.exeTest();
    }

    /**
     * 停止测试
     */
    public void stopTest() {
        mCore.setCurrentMethodName("stopTest");
        // Here the core's own getExecuteMonitor flag decides the upload, not
        // CCommunicationManager.isExecutingTest as in the disconnect paths. Data is uploaded
        // before the monitor stops.
        if (mCore.getExecuteMonitor()) {
            mCore.uploadData();
        }
        mCore.stopMonitor();
    }

    public int getFingerSence() {
        // Getters like this one record no method name; they only return what the core currently
        // holds.
        return mCore.getFingerSence();
    }

    /**
     * 退出并释放实例
     */
    public void quit() {
        mCore.setCurrentMethodName("quit");
        if (CCommunicationManager.getInstance().isExecutingTest()){
            mCore.uploadData();
        }
        // The static instance is dropped before the core quits, so the next getInstance builds a
        // fresh manager and asks DeviceCore.getInstance for its core again.
        instance = null;
        mCore.quit();
    }

    /**
     * The getMonitor* getters below each return the matching core value unchanged; none triggers a
     * measurement.
     */
    public double getMonitorDrug() {
        return mCore.getMonitorDrug();
    }

    public boolean getMonitorPreg() {
        return mCore.getMonitorPreg();
    }

    public double getMonitorRate() {
        return mCore.getMonitorRate();
    }

    public double getMonitorOxygen() {
        return mCore.getMonitorOxygen();
    }

    public double getMonitorLow() {
        return mCore.getMonitorLow();
    }

    public double getMonitorHigh() {
        return mCore.getMonitorHigh();
    }

    public double getMonitorPI() {
        return mCore.getMonitorPI();
    }

    public double getMonitorBreath() {
        return mCore.getMonitorBreath();
    }

    public double getMonitorSD1() {
        return mCore.getMonitorSD1();
    }

    public double getMonitorK() {
        return mCore.getMonitorK();
    }

    public double getMonitorHRV() {
        return mCore.getMonitorHRV();
    }

    public double getMonitorBalance() {
        return mCore.getMonitorBalance();
    }

    public double getMonitorMentalscore() {
        return mCore.getMonitorMentalscore();
    }

    public double getMonitorPhysical() {
        return mCore.getMonitorPhysical();
    }

    public double getMonitorANS() {
        return mCore.getMonitorANS();
    }

    public double getMonitorPNS() {
        return mCore.getMonitorPNS();
    }

    public double getMonitorSDNN() {
        return mCore.getMonitorSDNN();
    }

    public double getMonitorSDSD() {
        return mCore.getMonitorSDSD();
    }

    public double getMonitorMSSD() {
        return mCore.getMonitorMSSD();
    }

    public double getMonitorPWTT() {
        return mCore.getMonitorPWTT();
    }

    public double getMonitorAWX() {
        return mCore.getMonitorAWX();
    }

    public double getMonitorWavewidth() {
        return mCore.getMonitorWavewidth();
    }

    /**
     * 读取设备电量
     */
    public void readBattery(){
        mCore.setCurrentMethodName("readBattery");
        // readBattery is the command that goes to the device; getBattery and getVoltage below only
        // return the core's stored values.
        mCore.readBattery();
    }

    /**
     * 获取设备电量
     */
    public int getBattery(){
        return mCore.getBattery();
    }

    /**
     * 获取设备电量电压值
     */
    public int getVoltage(){
        return mCore.getVoltage();
    }

    /**
     * 判断音量是否为最大
     */
    public boolean isVoulumeMax(){
        return mCore.isVoulumeMax();
    }

    /**
     * 判断设备是否已接入（音频设备、蓝牙或USB）
     */
    public boolean isDevicePlugin() {
        // True if any one path is present, checked in order: audio device, then BLE, then USB. For
        // example, no audio device but a BLE link returns true without asking about USB.
        return mCore.isDevicePlugin() || mCore.isBleconnected() || mCore.isUSBconnected();
    }

    /**
     * 设置测试者信息
     */
    public void setTouristInfo(int sex, int age, int height, int weight, int infoHigh, int infoLow, int infoBPSituation) {
        // Arguments go to setUserinfo in the same order they arrive.
        mCore.setUserinfo(sex, age, height, weight, infoHigh, infoLow, infoBPSituation);
    }

    /**
     * 去除上个用户信息用于下个用户的检测
     */
    public void resetTourist() {
        mCore.resetTouristInfo();
    }

    public int getSDKVersionCode() {
        // Both version values are fixed in this class and are not read from the core;
        // getSDKVersion below instead asks the core to write its version to the log.
        return 18;
    }

    public String getSDKVersionName() {
        return "v2.1.0.020180625";
    }

    /**
     * 获取SDK版本号并输出Log
     */
    public void getSDKVersion() {
        mCore.getSDKVersion();
    }

    /**
     * 重启蓝牙模块
     */
    public void rebootBle() {
        mCore.setCurrentMethodName("rebootBle");
        mCore.rebootBle();
    }

    /**
     * 设置蓝牙搜索名
     */
    public void setBleSearchname(String name){
        mCore.setBleSearchname(name);
    }


    public boolean isLogin(){
        return mCore.isLogin();
    }

    public boolean isBleconnected(){
        return mCore.isBleconnected();
    }

    /**
     * 设置闪光灯状态
     * @param flashType 闪光灯类型
     */
    public void setFlashlight(int flashType){
        mCore.setFlashlight(flashType);
    }

    /**
     * 获取蓝牙设备当前版本号
     */
    public String getBLEDeviceVersion() {
        mCore.setCurrentMethodName("getBLEDeviceVersion");
        // Unlike the other getters, this one records a method name before reading the version.
        return mCore.getBLEDeviceVersion();
    }

    /**
     * 设置企业版状态
     */
    public void setEnterpriseEditionStatus(boolean editionStatus){
        mCore.setEnterpriseEditionStatus(editionStatus);
    }

    public String getDFUAddress(String address){
        // Returns whatever the core's transformDFUAddress derives from the given address.
        return mCore.transformDFUAddress(address);
    }

    /**
     * 获取已连接的蓝牙
     */
    public BluetoothDevice getConnectedDevice(){
        return mCore.getConnectedDevice();
    }

    public boolean isAudioDevicePlugin(){
        // Checks only the audio path, unlike isDevicePlugin, which also counts BLE and USB links.
        return mCore.isDevicePlugin();
    }

    public int getAudioStatus(){
        return mCore.getAudioStatus();
    }

    public int getDynamicMode(){
        return mCore.getDynamicMode();
    }

    public void setThirdpartyDevice(boolean isThirdparty){
        mCore.setThirdpartyDevice(isThirdparty);
    }

    /**
     * 向内核传入数据点
     */
    public void appendPoints(double[] firstData, double[] backData, int dataCounts, int version){
        // dataCounts and version go through unchanged; this class does not check dataCounts
        // against the array lengths.
        mCore.appendPoints(firstData,backData,dataCounts,version);
    }

    public void appendPoints(double[] firstData, double[] backData, int dataCounts){
        mCore.appendPoints(firstData,backData,dataCounts);
    }

    /**
     * 从文件传入数据点
     */
    public void appendPoints(File red,File ir,int time){
        // Passes the two files and the time value to the core, which reads the data points from
        // them.
        mCore.appendPoints(red,ir,time);
    }

    public boolean isTesting(){
        // Reads the same monitor flag that stopTest checks before uploading.
        return mCore.getExecuteMonitor();
    }

    /**
     * 设置血压模型
     */
    public void setBPModel(int type){
        mCore.setBPModel(type);
    }

    public void setManualMode(int type){
        mCore.setManualMode(type);
    }

    /**
     * 调用SDK中的的相应类计算心率以及呼吸
     */
    public void calculateHRBreath(List<Map<String,Double>> dataVoice){
        // The calculate methods hand their lists to the core as they are and record no method
        // name.
        mCore.calculateHRBreath(dataVoice);
    }

    /**
     * 调用SDK中的相应类计算血压
     */
    public void calculateBP(boolean isFirstTest,int infoLow,int infoHigh,List<Double> arr_hr,List<Map<String,Double>> dataVoice){
        mCore.calculateBP(isFirstTest, infoLow, infoHigh, arr_hr, dataVoice);
    }

    /**
     * 调用SDK中的相应类计算HRV
     */
    public void calculateHRV(List<Map<String,Double>> dataVoice){
        mCore.calculateHRV(dataVoice);
    }

    /**
     * 调用SDK中的相应类计算孕检
     */
    public void calculatePreg(List<Map<String,Double>> dataVoice){
        mCore.calculatePreg(dataVoice);
    }

    /**
     * 调用SDK中的相应类计算药检
     */
    public void calculateDrug(List<Map<String,Double>> dataVoice){
        mCore.calculateDrug(dataVoice);
    }

    public void setAutoTesting(boolean isAuto){
        mCore.setAutoTesting(isAuto);
    }

    public void setTestSO(boolean testSo){
        // Passes the flag straight to the core's setTestSO.
        mCore.setTestSO(testSo);
    }
}
