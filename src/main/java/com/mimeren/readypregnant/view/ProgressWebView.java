/*
 * Puts a horizontal ProgressBar inside the WebView as a child view and installs a WebChromeClient
 * that feeds page load progress into it.
 */
package com.mimeren.readypregnant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mimeren.readypregnant.utils.DimensionUtils;

/**
 * A WebView with a thin line across its top that shows how far the page has loaded.
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// These are AbsoluteLayout params (width, height, x, y), so the bar spans the full width,
		// 3 units tall, pinned at the top-left.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DimensionUtils.getSizeInPixels(3, context), 0, 0));
		addView(progressbar);
		// A WebChromeClient set later replaces this one, and the bar then stops updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setProgress(newProgress);
				// The bar hides at 100 and shows again as soon as the next load reports less.
				progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
