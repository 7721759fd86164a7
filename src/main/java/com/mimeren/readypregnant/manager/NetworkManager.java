/*
 * Sends JSON and file POST requests to the server and checks device connectivity through one
 * process-wide instance. getInstance(Context) must run first, because it alone stores the Context
 * that getInstance() and the request methods' connectivity checks and toasts read. doCommonRequest
 * and doFileRequest test connectivity on the caller's thread. When no network is connected they
 * show a toast and never call the listener. Otherwise they start a new thread that posts the
 * request and calls the NetworkResponseListener from that thread.
 */
package com.mimeren.readypregnant.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.mimeren.readypregnant.utils.Url;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetworkManager {
	private static final String TAG = NetworkManager.class.getSimpleName();
	private static NetworkManager mNetManager;
	/**
	 * Kept from the first getInstance(Context) call; later calls with another Context do not
	 * replace it.
	 */
	private static Context mContext;
	private List<NetworkListener> mNetworkListeners = new ArrayList<NetworkListener>();
	/**
	 * Every request path is appended to BASE_URL; picture, shopping and download paths hang off
	 * the same Url.BASE_URL root in other folders.
	 */
	public static final String BASE_URL = Url.BASE_URL + "qmjk-pregnant/";
	public static final String SHOPPING_MAIN = Url.BASE_URL + "qmjk-shopping/";
	public static final String PIC_URL = Url.BASE_URL + "tmp/";
	public static final String PIC_HEAD_URL = PIC_URL + "headImg/";
	public static final String BAIC_HEALTHTIP_PATH = PIC_URL + "healthtip/";
	private static final int HTTP_CODE_OK = 200;
	private static final String STRING_CODING_TYPE = "UTF-8";
	private static final String USER_FILE = "userfile";
	public static final String TOKEN_TYPE = "114";
	public static final String DOWNLOAD_URL = Url.BASE_URL + "apk/heartRate.apk";

	/**
	 * The listener gets either a real HTTP status with the body text or an app flag (2, 3 or 4)
	 * with body or exception text; the flags cannot clash with HTTP statuses, which are
	 * three-digit.
	 */
	public interface NetworkResponseListener {
		/**
		 * Callback method when receives server response packet. It is invoked
		 * on the request thread.
		 * 
		 * @param responseCode
		 * @param status
		 */
		void onResponse(int responseCode, Object status);
	}

	/**
	 * Observers of Wi-Fi and mobile state, held in mNetworkListeners via registerNetworkListener
	 * and unRegisterNetworkListener.
	 */
	public interface NetworkListener {
		void onWifiStateChanged(int wifiState);

		void onMobileNetStateChanged(int mobileState);
	}

	private NetworkManager() {
	}

	public static NetworkManager getInstance(Context context) {
		if (mNetManager == null) {
			Log.i(TAG, "set context");
			mContext = context;
			mNetManager = new NetworkManager();
		}
		return mNetManager;
	}

	/**
	 * Throws unless getInstance(Context) ran before, since that is the only place mContext is set.
	 */
	public static NetworkManager getInstance() {
		if (mContext == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (mNetManager == null) {
			mNetManager = new NetworkManager();
		}
		return mNetManager;
	}

	/**
	 * action is appended to BASE_URL, so "login.do" posts to BASE_URL + "login.do". A null params
	 * throws IllegalArgumentException on the caller's thread only when online; offline, only the
	 * toast appears and the listener is never called.
	 */
	public void doCommonRequest(final String action, final JSONObject params,
			final NetworkResponseListener listener) {
		if (isNetworkAvailable(mContext)) {
			if (params == null) {
				throw new IllegalArgumentException("params is null");
			}
			// One new thread per call keeps the blocking HTTP call off the caller's thread, so the
			// listener runs on this thread and view updates from it need a hop to the main thread.
			new Thread() {
				public void run() {
					commonRequestServer(BASE_URL + action, params, listener);
				}
			}.start();

		} else {
			toastNetworkNotAvailable();
		}
	}

	private void toastNetworkNotAvailable() {
		ToastUtil.makeToast(mContext, mContext
				.getString(R.string.common_no_network), Toast.LENGTH_SHORT);
	}

	/**
	 * Posts params as JSON text to uri and hands the HTTP status and body to the listener (2 and
	 * the error on a failure), on the calling thread.
	 */
	@SuppressWarnings("deprecation")
	public static void commonRequestServer(String uri, JSONObject params,
			NetworkResponseListener listener) {
		HttpPost httpPost = new HttpPost(uri);
		HttpClient httpClient = new DefaultHttpClient();
		// Connect timeout 10000 ms, read timeout 20000 ms; exceeding either raises an IOException
		// and so reaches the listener as flag 2.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
				10000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 20000);
		try {
			httpPost.setEntity(new StringEntity(params.toString(),
					STRING_CODING_TYPE));
			HttpResponse response = httpClient.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();
			String responseString = EntityUtils.toString(response.getEntity(),
					STRING_CODING_TYPE);
			// Any status is passed through unchanged, e.g. a 500 reply arrives as (500, body), so
			// listeners check for 200 themselves.
			listener.onResponse(responseCode, responseString);
		} catch (UnsupportedEncodingException e) {
			// 2: request failed
			listener.onResponse(2, e.toString());
		} catch (ClientProtocolException e) {
			listener.onResponse(2, e.toString());
		} catch (IOException e) {
			listener.onResponse(2, e.toString());
		}
	}

	/**
	 * True only when Wi-Fi is neither CONNECTED nor CONNECTING while mobile is one of them: Wi-Fi
	 * DISCONNECTED with mobile CONNECTING gives true, and Wi-Fi CONNECTING gives false whatever
	 * mobile is.
	 */
	private boolean isOnlyMobileWorking(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi.getState() != NetworkInfo.State.CONNECTED
				&& wifi.getState() != NetworkInfo.State.CONNECTING
				&& (mobile.getState() == NetworkInfo.State.CONNECTED || mobile
						.getState() == NetworkInfo.State.CONNECTING)) {
			return true;
		}
		return false;
	}

	/**
	 * True as soon as any network reports CONNECTED; one that is only CONNECTING does not count,
	 * and a null manager or null list gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Posts to BASE_URL + url with userId as a header and file as the multipart part named by
	 * USER_FILE. Unlike doCommonRequest, a non-200 reply is turned into flag 4 with its body.
	 */
	public void doFileRequest(final String userId, final File file,
			final String url, final NetworkResponseListener listener) {
		if (isNetworkAvailable(mContext)) {
			new Thread() {

				public void run() {
					HttpClient httpclient = new DefaultHttpClient();
					httpclient.getParams().setParameter(
							CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);
					HttpPost httppost = new HttpPost(BASE_URL + url);
					httppost.setHeader("userId", userId);
					MultipartEntity mpEntity = new MultipartEntity();
					ContentBody cbFile = new FileBody(file);
					mpEntity.addPart(USER_FILE, cbFile);
					httppost.setEntity(mpEntity);
					try {
						HttpResponse response = httpclient.execute(httppost);
						// 3: upload succeeded, 4: upload failed
						if (response.getStatusLine().getStatusCode() == HTTP_CODE_OK) {
							listener.onResponse(3, EntityUtils.toString(
									response.getEntity(), STRING_CODING_TYPE));
						} else {
							listener.onResponse(4, EntityUtils.toString(
									response.getEntity(), STRING_CODING_TYPE));
						}
					} catch (ClientProtocolException e) {
						listener.onResponse(4, e.toString());
					} catch (IOException e) {
						listener.onResponse(4, e.toString());
					}
				}
			}.start();

		} else {
			toastNetworkNotAvailable();
		}
	}

	public void registerNetworkListener(NetworkListener listener) {
		if (mNetworkListeners == null) {
			throw new IllegalArgumentException(" net work listerners is null");

		}
		mNetworkListeners.add(listener);
	}

	public void unRegisterNetworkListener(NetworkListener listener) {
		if (mNetworkListeners == null) {
			throw new IllegalArgumentException(" net work listerners is null");
		}
		// ArrayList keeps duplicates and remove drops only the first match, so a listener
		// registered twice needs two calls; unknown listeners are ignored.
		if (mNetworkListeners.contains(listener)) {
			mNetworkListeners.remove(listener);
		}
	}

}
