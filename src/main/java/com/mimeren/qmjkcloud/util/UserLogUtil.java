/*
 * Records the outcome of method calls as entries in a local database and uploads the stored
 * entries to the server as one JSON array. All work goes through one shared instance whose Context
 * is replaced on each getInstance call. Both operations do nothing unless isToggled is true.
 */
package com.mimeren.qmjkcloud.util;

import android.content.Context;

import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.db.UserLogDB;
import com.mimeren.qmjkcloud.entity.UserLogBean;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLogUtil {
	private static UserLogUtil instance;
	private static Context mContext;
	private boolean isToggled = false;

	/**
	 * Creates the instance on first use but sets mContext on every call, so later database and
	 * preference access uses the most recently passed context.
	 */
	public static UserLogUtil getInstance(Context context) {
		if (null == instance)
			instance = new UserLogUtil();
		mContext = context;
		return instance;
	}

	public void addUserlog(int code, Object result, String methodName) {
		if(!isToggled){
			return;
		}
		UserLogBean log = new UserLogBean();
		log.setMethodName(methodName);
		log.setUserId(QmjkPreferences.getInstance(mContext).getUserId());
		// Code 1 is stored as result 1 with no reason. Any other code becomes result 2 with
		// result's text, so result must be non-null in that case.
		switch (code) {
		case 1:
			log.setResultCode(1);
			break;
		default:
			log.setResultCode(2);
			log.setResultReason(result.toString());
			break;
		}
		UserLogDB.getInstance(mContext).addUserlog(log);
	}

	public void uploadUserlog() {
		if(!isToggled){
			return;
		}
		List<UserLogBean> userlog = UserLogDB.getInstance(mContext).getUserlog();
		JSONObject json;
		try {
			json = new JSONObject();
			JSONArray arr = new JSONArray();
			JSONObject obj;
			for (UserLogBean bean : userlog) {
				obj = new JSONObject();
				obj.put("userId", bean.getUserId());
				obj.put("methodName", bean.getMethodName());
				obj.put("resultCode", bean.getResultCode());
				obj.put("resultReason", bean.getResultReason());
				obj.put("createTime", bean.getCreateTime());
				arr.put(obj);
			}
			// The request body is {"log": [...]}, with userId, methodName, resultCode,
			// resultReason and createTime for each stored entry.
			json.put("log", arr);
			QmjkHttpUtil.postRequest(mContext, json, "addUserlog.do",
					new OnResponseNetworkListener() {

						@Override
						public void onNetworkResponse(int code, Object result) {
							// The uploaded entries are deleted only when the server answers with
							// code 1; entries added meanwhile stay, as all do for the next upload
							// otherwise.
							switch (code) {
							case 1:
								UserLogDB.getInstance(mContext).deleteUserlog(userlog.size());
								break;
							default:
								break;
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
