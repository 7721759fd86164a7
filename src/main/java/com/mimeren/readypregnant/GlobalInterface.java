/*
 * Groups callback interfaces as static nested types of one holder class, which has no state or
 * behaviour of its own. Each interface declares one or two methods through which an implementer is
 * handed a value or told that an event happened, for example a selected date string, a device
 * position or a list of file names.
 */
package com.mimeren.readypregnant;

import android.view.View;

import java.util.List;

public class GlobalInterface {

    public interface TodayIndex {
        void getTodayIndex(int todayIndex);
    }

    /**
     * Implementers must handle both a time string and an integer position, which arrive through
     * separate calls.
     */
    public interface MusicListener {
        void getPlayTime(String time);

        void getPos(int pos);
    }

    public interface CatchEndtimeListener {
        void getEndtime();
    }

    public interface MonitorDeviceOfflineListener {
        void getOffLineDevice();
    }

    public interface LoginWatcher {
        void refreshLoginAction();
    }

    public interface PlugLisener {
        void getPlug(boolean isPlug);
    }

    public interface LoginStatusListener {
        void getLoginStatus();
    }

    public interface CalendarListener {
        void getSelectedDate(String date);
    }

    public interface SportMonitorFullListener {
        void getMonitorCount(int monitorCount);
    }

    /**
     * Has the same method signature as SportMonitorFullListener but is a distinct type, so an
     * implementation of one cannot be passed where the other is expected unless the class
     * implements both.
     */
    public interface HealthyMonitorFullListener {
        void getMonitorCount(int monitorCount);
    }

    public interface MusicViewListener {
        void getMusicView();
    }

    public interface SportDeviceViewListener {
        void getDeviceView(int position);
    }

    public interface MoniDeviceViewListener {
        void getDeviceView(int position);
    }

    public interface ActionListener {
        void getActionDone();
    }

    public interface SportPlugListener {
        void getSportPlug(boolean isPlug);
    }

    public interface MyHealthyData {
        void getHealthyData(float zao, float zhong, float wan, float ye);
    }

    public interface MessageListener {
        void getMessage();
    }

    /**
     * Two callbacks in one type, so every implementer must provide both refreshing() and
     * loading().
     */
    public interface DataRefreshListener {
        void refreshing();

        void loading();
    }

    public interface PublishListener {
        void publishOver();
    }

    public interface ScrollListener {
        void scrollOritention(int l, int t, int oldl, int oldt);
    }

    public interface LayoutListener {
        void getLayoutInited();
    }

    public interface MineMessageListener {
        void getMessage();
    }

    public interface SoftwareVersionListener {
        void getVersion(boolean isNeedUpdate, View view);
    }
    public interface PayOrderListener {
        void getOrderId(String orderId);
    }

    public interface UploadFileNameListener {
        void getFileName(List<String> fileNames);
    }

    public interface ImageBrowserListener {
        void getDeleteImage(int delete_position);
    }

    public interface BLEScanListener {
        void getScanResult();
    }
    public interface BLEConnectStatusListener {
        void getConnectStatus(int status);
    }
    public interface ClickSatusListener {
        void getClickStatus(String userId);
    }
}
