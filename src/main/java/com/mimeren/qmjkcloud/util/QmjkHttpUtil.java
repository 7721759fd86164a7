package com.mimeren.qmjkcloud.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mimeren.qmjkcloud.config.QmjkConstants;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.readypregnant.manager.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's requests to the cloud (QmjkConstants.CLOUD_URL + action), sent through
 * NetworkManager's HTTP client. A reply comes back as code 1 with the reply's JSON text, to which
 * "action" (the action without ".do") is added; anything else comes back as code 2 with the error.
 */
public class QmjkHttpUtil {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Answers on the main thread.
	 */
	public static void postRequest(Context context, JSONObject params, String action,
			final OnResponseNetworkListener listener) {
		post(params, action, new NetworkManager.NetworkResponseListener() {
			@Override
			public void onResponse(final int code, final Object result) {
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						listener.onNetworkResponse(code, result);
					}
				});
			}
		});
	}

	/**
	 * Answers with a message to the handler: what is the code, obj the reply or the error.
	 */
	public static void postRequestHardware(Context context, JSONObject params, String action,
			final Handler handler) {
		post(params, action, new NetworkManager.NetworkResponseListener() {
			@Override
			public void onResponse(int code, Object result) {
				handler.obtainMessage(code, result).sendToTarget();
			}
		});
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkManager.isNetworkAvailable(context);
	}

	/**
	 * Posts the files and their type as a multipart form; returns the HTTP status.
	 */
	@SuppressWarnings("deprecation")
	public static String upLoadMutiFile(List<File> files, String action, String type, Context context)
			throws IOException {
		HttpPost post = new HttpPost(QmjkConstants.CLOUD_URL + action);
		MultipartEntity entity = new MultipartEntity();
		for (File file : files) {
			entity.addPart("file", new FileBody(file));
		}
		entity.addPart("type", new StringBody(type));
		post.setEntity(entity);
		return String.valueOf(new DefaultHttpClient().execute(post).getStatusLine().getStatusCode());
	}

	private static void post(final JSONObject params, final String action,
			final NetworkManager.NetworkResponseListener done) {
		new Thread() {
			@Override
			public void run() {
				NetworkManager.commonRequestServer(QmjkConstants.CLOUD_URL + action, params,
						new NetworkManager.NetworkResponseListener() {
							@Override
							public void onResponse(int status, Object body) {
								if (status != 200) {
									done.onResponse(2, body);
									return;
								}
								try {
									JSONObject reply = new JSONObject(body.toString());
									reply.put("action", action.replace(".do", ""));
									done.onResponse(1, reply.toString());
								} catch (JSONException e) {
									done.onResponse(2, e.toString());
								}
							}
						});
			}
		}.start();
	}
}
