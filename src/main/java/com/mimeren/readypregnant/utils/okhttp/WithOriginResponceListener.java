/*
 * Variant of CheckNullResponceListener for callers that need the raw OkHttp Response. onSuccess
 * forwards it to a four-argument hook, still only while the presenter has a view.
 */
package com.mimeren.readypregnant.utils.okhttp;

import com.mimeren.readypregnant.mvp.presenter.BasePresenter;

import okhttp3.Response;

public abstract class WithOriginResponceListener extends
		CheckNullResponceListener {
	public WithOriginResponceListener(BasePresenter presenter) {
		super(presenter);
	}

	@Override
	public void onSuccess(int tag, String response, String url, Response
			originResponse) {
		if (checkViewNotNull())
			onSuccessAfter(tag, response, url, originResponse);
	}

	/**
	 * 请求成功回调方法（存在presenter.getmView()）
	 *
	 * @param tag
	 * @param response
	 * @param url
	 * @param originResponse 请求的responce体
	 */
	protected abstract void onSuccessAfter(int tag, String response, String
			url, Response originResponse);

	/**
	 * Left empty because the overriding onSuccess never reaches this three-argument hook; it
	 * exists only to satisfy the abstract parent.
	 */
	@Override
	protected void onSuccessAfter(int tag, String response, String url) {

	}
}
