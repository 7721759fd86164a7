/*
 * Wraps the request callbacks so that each reaches its subclass hook only while the presenter
 * still holds a view. Each of the four overridden callbacks calls checkViewNotNull first and then
 * forwards to the matching abstract ...After method. If the view is gone, the result is dropped
 * without any call. Subclasses implement the four hooks.
 */
package com.mimeren.readypregnant.utils.okhttp;

import com.mimeren.readypregnant.mvp.presenter.BasePresenter;
import com.mimeren.readypregnant.utils.OkhttpRequest;

import okhttp3.Response;

/**
 * 判断presenter.getmView()是否还存在
 */
public abstract class CheckNullResponceListener implements OkhttpRequest
		.ResponceListener {
	/**
	 * Must be non-null, since checkViewNotNull dereferences it on every callback.
	 */
	BasePresenter presenter;

	public CheckNullResponceListener(BasePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(int tag, String response, String url, Response
			originResponse) {
		// The raw Response is not passed on here; WithOriginResponceListener overrides this method
		// to keep it.
		if (checkViewNotNull())
			onSuccessAfter(tag, response, url);
	}

	/**
	 * 请求成功回调方法（存在presenter.getmView()）
	 *
	 * @param tag
	 * @param response
	 * @param url
	 */
	protected abstract void onSuccessAfter(int tag, String response, String url);

	@Override
	public void onFailed(boolean isConnected, String url) {
		if (checkViewNotNull())
			onFailedAfter(isConnected, url);
	}

	/**
	 * 本次请求失败回调(存在presenter.getmView())
	 *
	 * @param isConnected 网络是否连通
	 * @param url          当前请求的url
	 */
	protected abstract void onFailedAfter(boolean isConnected, String url);

	@Override
	public void onError(int code, String message, String url) {
		if (checkViewNotNull())
			onErrorAfter(code, message, url);
	}

	/**
	 * 本次请求错误回调（存在presenter.getmView()）
	 *
	 * @param code
	 * @param message
	 * @param url
	 */
	protected abstract void onErrorAfter(int code, String message, String url);


	@Override
	public void onFileByteLoaded(byte[] fileByte, String fileOSSKey) {
		if (checkViewNotNull())
			onFileByteLoadedAfter(fileByte, fileOSSKey);
	}

	protected abstract void onFileByteLoadedAfter(byte[] fileByte, String
			fileOSSKey);

	/**
	 * Public so that subclasses can repeat the check later, for example after their own
	 * asynchronous work. Returns true while the presenter still holds a view.
	 */
	public boolean checkViewNotNull() {
		return presenter.getmView() != null;
	}
}
