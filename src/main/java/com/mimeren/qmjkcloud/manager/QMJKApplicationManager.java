/*
 * Keeps one static list of activities so they can all be closed together: callers add each
 * activity, remove one at a time, or finish every one and empty the list. The instance is created
 * lazily on the first getInstance call, while the list itself is static.
 */
package com.mimeren.qmjkcloud.manager;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有activity的管理
 */
public class QMJKApplicationManager {
    private static final String TAG = QMJKApplicationManager.class.getSimpleName();

    private static QMJKApplicationManager instance;
    private static List<Activity> activityList = new ArrayList<>();

    public static QMJKApplicationManager getInstance() {
        if (null == instance) {
            instance = new QMJKApplicationManager();
        }
        return instance;
    }


    /**
     * Returns the live list itself, so anything a caller changes in it changes the managed set.
     */
    public List<Activity> getActivitys() {
        return activityList;
    }

    public void addActivity(Activity activity) {
        Log.i(TAG, activity.getComponentName().getClassName() + "  add");
        activityList.add(activity);
    }

    /**
     * Finishes activities in insertion order and then clears the list; an activity added twice
     * gets finish called twice.
     */
    public void finishActivitys() {
        for (int i = 0; i < activityList.size(); i++) {
            Log.i(TAG, "activities size = " + activityList.size());
            Log.i(TAG, activityList.get(i).getComponentName().getClassName() + "finish");
            activityList.get(i).finish();
        }
        activityList.clear();
    }

    public void removeActivity(Activity activity) {
        // An activity not in the list is skipped without logging.
        if (activityList != null && activityList.contains(activity)) {
            Log.i(TAG, "remove activities size = " + activityList.size());
            Log.i(TAG, activity.getComponentName().getClassName() + "removed");
            activityList.remove(activity);
        }
    }
}
