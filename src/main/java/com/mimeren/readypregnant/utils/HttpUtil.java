package com.mimeren.readypregnant.utils;

import android.content.Context;
import android.os.Handler;

import com.mimeren.readypregnant.listener.OnResponseUIListener;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.NetworkManager.NetworkResponseListener;

import org.json.JSONObject;

/**
 * Posts to the app server (NetworkManager.BASE_URL) and reports 1 with the reply body when the
 * server answered HTTP 200, 2 with the reason otherwise. The answer comes on the request thread.
 */
public class HttpUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkManager.isNetworkAvailable(context);
	}

	public static void postRequest(Context context, JSONObject params, String action,
			final OnResponseUIListener listener) {
		NetworkManager.getInstance(context).doCommonRequest(action, params, new NetworkResponseListener() {
			@Override
			public void onResponse(int responseCode, Object result) {
				listener.onResponse(responseCode == 200 ? 1 : 2, result);
			}
		});
	}

	/**
	 * The same request; the answer goes to the handler as a Message with what = 1 or 2 and obj =
	 * the reply body.
	 */
	public static void postRequest(Context context, JSONObject params, String action,
			final Handler handler) {
		postRequest(context, params, action, new OnResponseUIListener() {
			@Override
			public void onResponse(int responseFlag, Object result) {
				handler.obtainMessage(responseFlag, result).sendToTarget();
			}
		});
	}
}
