/*
 * An Application subclass that keeps a static reference to itself, sets up network, user,
 * preference and crash-reporting singletons at startup, and enables multidex. It also keeps a
 * static list of activities that finishAllActivities closes together.
 */
package com.mimeren.readypregnant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.pgyersdk.crash.PgyCrashManager;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.manager.PhoneManager;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.UserManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 全局Application
 */
public class ReadyPregnantApplication extends Application {

    private static ReadyPregnantApplication sApplication;

    /**
     * Returns the instance stored by onCreate once the framework has created the application.
     */
    public static ReadyPregnantApplication getInstance() {

        if (sApplication == null) {
            sApplication = new ReadyPregnantApplication();
        }
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        init();

    }

    private void init() {
        NetworkManager.getInstance(getApplicationContext());
        UserManager.getInstance(getApplicationContext());
        // The token combines a fixed prefix with the phone manager's device id.
        Preferences.getInstance(this).setToken("114" + PhoneManager.getDeviceId(this));
        QmjkPreferences.getInstance(getApplicationContext());//初始化SDK

        PgyCrashManager.register(this);
    }

    /**
     * Holds strong references until finishAllActivities clears them. Both add methods append
     * without checking for duplicates, so an activity added twice is finished twice.
     */
    private static List<Activity> activityList = new LinkedList<Activity>();

    public static void AddActivity(Activity mActivity) {
        activityList.add(mActivity);
    }

    public static void addAllActivity(Activity mActivity) {
        activityList.add(mActivity);
        Log.e("activityAliveGet", activityList.toString() + "\n");
    }

    /**
     * Calls finish on each activity, logs the list, then empties it so the next screens start a
     * new list.
     */
    public static void finishAllActivities() {
        for (Activity mActivity : activityList) {
            mActivity.finish();
        }
        Log.e("activityAlive", activityList.toString() + "\n");
        if (activityList.size() != 0)
            activityList.clear();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }
}
