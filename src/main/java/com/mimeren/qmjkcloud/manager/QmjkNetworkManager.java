/*
 * Sends login, profile update and add-user requests through QmjkHttpUtil.postRequest and passes
 * each reply to every registered UI listener. It then stores user fields in QmjkPreferences where
 * the reply calls for it, and writes a user log entry through UserLogUtil. A request is sent only
 * when preferences report successful cloud registration; otherwise a toast is shown. addUserinfo
 * is also dropped on a fast repeated call. logout works only locally: it clears preferences but
 * writes back the app, authorization and phone settings. mCurrentMethodName is shared: each
 * request sets it, and its callback reads it when logging.
 */
package com.mimeren.qmjkcloud.manager;

import android.content.Context;
import android.widget.Toast;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.util.ButtonUtil;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;
import com.mimeren.qmjkcloud.util.UserLogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QmjkNetworkManager {
    public static QmjkNetworkManager instance;
    /**
     * Static and set only when the first instance is created, so every later request uses the
     * context from that first call.
     */
    private static Context mContext;
    /**
     * Kept in step with mUINames: each listener added here has its class name added there.
     */
    private List<OnResponseNetworkListener> mUIListeners = new ArrayList<>();
    /**
     * Listeners are told apart by class name, not by object.
     */
    private List<String> mUINames = new ArrayList<>();

    public static QmjkNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new QmjkNetworkManager();
            mContext = context;
        }
        return instance;
    }

    public void registerUIListener(OnResponseNetworkListener onResponseNetworkListeners) {
        // The empty branch means skip: if a listener of the same class is already registered, a
        // second object of that class is not added.
        if (mUINames == null || mUINames.contains(onResponseNetworkListeners.getClass().getName())) {
        } else {
            mUIListeners.add(onResponseNetworkListeners);
            mUINames.add(onResponseNetworkListeners.getClass().getName());
        }
    }

    public void unregisterUIListener(OnResponseNetworkListener onResponseNetworkListeners) {
        // A listener is removed from mUIListeners by object equality, while its class name is
        // removed from mUINames.
        if (mUINames == null || (!mUINames.contains(onResponseNetworkListeners.getClass().getName()))) {
        } else {
            mUIListeners.remove(onResponseNetworkListeners);
            mUINames.remove(onResponseNetworkListeners.getClass().getName());
        }
    }

    /**
     * Set just before a request is posted and read inside its callback when the log entry is
     * written.
     */
    private String mCurrentMethodName;

    /**
     * 登录
     */
    public void login(JSONObject obj) {
        if (QmjkPreferences.getInstance().getCloudRegSuccess()){
            mCurrentMethodName = "login";
            QmjkHttpUtil.postRequest(mContext, obj, "login.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int what, Object object) {
                    // UI listeners run before any preference updates below, so a listener that
                    // reads QmjkPreferences during the callback sees the values from before this
                    // reply.
                    for (OnResponseNetworkListener listener : mUIListeners) {
                        listener.onNetworkResponse(what, object);
                    }
                    QmjkPreferences mPs = QmjkPreferences.getInstance(mContext);
                    switch (what) {
                        // A what of 1 is the success path. sex, height and weight arrive as
                        // strings and are parsed before anything is stored; an empty or
                        // non-numeric value is handled like a reply that does not parse.
                        case 1:
                            try {
                                JSONObject backobject = new JSONObject(object.toString());
                                // A success reply with no "info" object is treated as a failed
                                // login.
                                if (backobject.has("info")) {
                                    JSONObject info = backobject.getJSONObject("info");
                                    String userId = info.getString("userId");
                                    String birth = info.getString("birth");
                                    int age = info.getInt("age");
                                    int sex = Integer.valueOf(info.getString("sex"));
                                    int height = Integer.valueOf(info.getString("height"));
                                    float weight = Float.valueOf(info.getString("weight"));
                                    mPs.setUserId(userId);
                                    mPs.setSex(sex);
                                    mPs.setAge(age);
                                    mPs.setBirth(birth);
                                    mPs.setHeight(height);
                                    mPs.setWeight(weight);
                                    mPs.setInfoHigh(info.getString("infoHigh"));
                                    mPs.setInfoLow(info.getString("infoLow"));
                                    // The login flag is set last. All numeric fields are parsed
                                    // before anything is stored, but a missing infoHigh or infoLow
                                    // throws after the earlier fields are saved, leaving them
                                    // stored with login set to false by the catch.
                                    mPs.setLogin(true);
                                } else {
                                    QLog.log("登录用户信息异常");
                                    mPs.setLogin(false);
                                }
                            } catch (JSONException | NumberFormatException e1) {
                                QLog.log("json解析异常");
                                mPs.setLogin(false);
                            }
                            break;
                        // Any other what value: only statuses 205, 206, 210 and 500 produce a log
                        // message, other statuses are silent, and the login flag is left as it
                        // was.
                        default:
                            try {
                                JSONObject backobject = new JSONObject(object.toString());
                                int status = backobject.getInt("status");
                                switch (status) {
                                    case 205:
                                        QLog.log("非法SESSION");
                                        break;
                                    case 206:
                                        QLog.log("非法PWD");
                                        break;
                                    case 210:
                                        QLog.log("非法用户");
                                        break;
                                    case 500:
                                        QLog.log("服务器异常");
                                        break;
                                }
                            } catch (JSONException e) {
                                QLog.log(e.toString());
                            }
                            break;
                    }
                    // Runs for every what value, after the listeners and any preference changes.
                    UserLogUtil mlog = UserLogUtil.getInstance(mContext);
                    mlog.addUserlog(what, object, mCurrentMethodName);
                }
            });
        }else {
            Toast.makeText(mContext,"APPID或者APPKEY不正确，请检查",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserinfo(final JSONObject obj) {
        if (QmjkPreferences.getInstance().getCloudRegSuccess()){
            mCurrentMethodName = "updateUserinfo";
            QmjkHttpUtil.postRequest(mContext, obj, "updateUserInfo.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int what, Object object) {
                    for (OnResponseNetworkListener listener : mUIListeners) {
                        listener.onNetworkResponse(what, object);
                    }
                    QmjkPreferences mPs = QmjkPreferences.getInstance(mContext);
                    try {
                        // These values come from the request object sent, not from the server
                        // reply. They are stored only when the server accepted them (status 200).
                        if (what == 1 && new JSONObject(object.toString()).getInt("status") == 200) {
                            // Age is the current year minus the part of birth before the first
                            // "-". For a birth year Y it stores currentYear − Y, with no
                            // adjustment for month or day.
                            mPs.setUserId(obj.getString("userId"));
                            mPs.setSex(obj.getInt("sex"));
                            int applyYear = Calendar.getInstance().get(Calendar.YEAR);
                            mPs.setAge(applyYear - Integer.parseInt(obj.getString("birth").split("-")[0]));
                            mPs.setBirth(obj.getString("birth"));
                            mPs.setHeight(obj.getInt("height"));
                            mPs.setWeight(obj.getInt("weight"));
                            mPs.setBpSituation(obj.getInt("infoBPSituation"));
                            mPs.setInfoHigh(obj.getString("infoHigh"));
                            mPs.setInfoLow(obj.getString("infoLow"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserLogUtil mlog = UserLogUtil.getInstance(mContext);
                    mlog.addUserlog(what, object, mCurrentMethodName);
                }
            });
        }else {
            Toast.makeText(mContext,"APPID或者APPKEY不正确，请检查",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 添加用户
     */
    public void addUserinfo(JSONObject obj) {
        // A call that ButtonUtil reports as a fast repeat is dropped silently, without the
        // registration check or the toast.
        if (!ButtonUtil.getInstances().isFastDoubleClick1000()){
            if (QmjkPreferences.getInstance().getCloudRegSuccess()){
                mCurrentMethodName = "addUserinfo";
                QmjkHttpUtil.postRequest(mContext, obj, "addUserInfo.do", new OnResponseNetworkListener() {
                    @Override
                    public void onNetworkResponse(int what, Object object) {
                        for (OnResponseNetworkListener listener : mUIListeners) {
                            listener.onNetworkResponse(what, object);
                        }
                        // Adding a user changes no preferences; the reply only goes to the
                        // listeners and the user log.
                        UserLogUtil mlog = UserLogUtil.getInstance(mContext);
                        mlog.addUserlog(what, object, mCurrentMethodName);
                    }
                });
            }else {
                Toast.makeText(mContext,"APPID或者APPKEY不正确，请检查",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 注销登录，保留应用和设备相关配置
     */
    public void logout(){
        // Calling QmjkDeviceManager.getInstance here creates a device manager if none exists yet.
        QmjkDeviceManager.getInstance(mContext).resetTourist();
        // These values must be read before clearData and written back after it. Whatever clearData
        // removes and is not on this list, such as the user fields stored by login, is not
        // restored.
        String appid = QmjkPreferences.getInstance(mContext).getAppid();
        boolean registrationSuccess = QmjkPreferences.getInstance(mContext).getCloudRegSuccess();
        String cloudPlatformUserId = QmjkPreferences.getInstance(mContext).getCloudPlatformUserId();
        boolean authHRV = QmjkPreferences.getInstance(mContext).getAuthHRV();
        boolean authDRUG = QmjkPreferences.getInstance(mContext).getAuthDRUG();
        boolean authPREG = QmjkPreferences.getInstance(mContext).getAuthPREG();
        boolean legalBLEDeviceID = QmjkPreferences.getInstance(mContext).getLegalBLEDeviceID();
        String totalSize = QmjkPreferences.getInstance(mContext).getTotalMemory();
        String androidVersion = QmjkPreferences.getInstance(mContext).getAndroidVersion();
        String phoneModel = QmjkPreferences.getInstance(mContext).getPhoneModel();
        String phoneVersion = QmjkPreferences.getInstance(mContext).getPhoneVersion();
        String phoneID = QmjkPreferences.getInstance(mContext).getPhoneID();
        QmjkPreferences.getInstance().clearData();
        QmjkPreferences.getInstance(mContext).setAppid(appid);
        QmjkPreferences.getInstance(mContext).setCloudRegSuccess(registrationSuccess);
        QmjkPreferences.getInstance(mContext).setCloudPlatformUserId(cloudPlatformUserId);
        QmjkPreferences.getInstance(mContext).setAuthHRV(authHRV);
        QmjkPreferences.getInstance(mContext).setAuthDRUG(authDRUG);
        QmjkPreferences.getInstance(mContext).setAuthPREG(authPREG);
        QmjkPreferences.getInstance(mContext).setLegalBLEDeviceID(legalBLEDeviceID);
        QmjkPreferences.getInstance(mContext).setTotalMemory(totalSize);
        QmjkPreferences.getInstance(mContext).setAndroidVersion(androidVersion);
        QmjkPreferences.getInstance(mContext).setPhoneModel(phoneModel);
        QmjkPreferences.getInstance(mContext).setPhoneVersion(phoneVersion);
        QmjkPreferences.getInstance(mContext).setPhoneID(phoneID);
        // No network call is made; the log entry uses what = 1 and an empty object.
        mCurrentMethodName = "logout";
        UserLogUtil mlog = UserLogUtil.getInstance(mContext);
        mlog.addUserlog(1,"", mCurrentMethodName);
    }
}
