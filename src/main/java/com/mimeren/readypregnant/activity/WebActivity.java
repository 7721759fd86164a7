/*
 * Shows a web page in a ProgressWebView under a simple title bar. It reads the "url", "title" and
 * "back" extras from the launching intent and turns on JavaScript. It exposes a FunctionAnaylise
 * object to page scripts under the name "anaylise" and keeps followed links inside the same view.
 * Finishing through this activity's finish() reports RESULT_OK to the caller.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.view.ProgressWebView;

public class WebActivity extends Activity {

	private static final String LOG_TAG = "WebViewDemo";
	private Handler mHandler = new Handler();
	private ProgressWebView mWebView;
	private RelativeLayout mBackRl;
	private TextView mBackTv;
	private boolean isSDKEnough = false;

	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// KitKat is API 19. The flag is computed before inflation and used after setContentView to
		// reveal the extra top spacer view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			isSDKEnough = true;
		}
		setContentView(R.layout.activity_web);

		if (isSDKEnough) {
			findViewById(R.id.margintopll).setVisibility(View.VISIBLE);

		}
		mBackRl = (RelativeLayout) findViewById(R.id.back_rl);
		mBackRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebActivity.this.finish();

			}
		});
		mBackTv = (TextView) findViewById(R.id.titleleft_tv);

		// The back label keeps its layout text unless the caller supplied a "back" extra.
		if (getIntent() != null && getIntent().getStringExtra("back") != null) {
			mBackTv.setText(getIntent().getStringExtra("back"));
		}
		findViewById(R.id.right_btn).setVisibility(View.GONE);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		if (getIntent().getExtras() != null) {
			titleTv.setText(getIntent().getExtras().getString("title"));
		} else {
			titleTv.setText("");
		}
		mWebView = (ProgressWebView) findViewById(R.id.webView);
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		// The interface is registered before the first loadUrl so that the initial page can
		// already reach it as "anaylise".
		mWebView.addJavascriptInterface(new FunctionAnaylise(), "anaylise");
		mWebView.loadUrl(getIntent().getStringExtra("url"));
		// Returning true after loading the URL in the same view keeps link clicks inside this
		// activity.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}

	@Override
	public void finish() {
		// The result is set before super.finish(). Closing by the back bar or by the system back
		// key both go through this method, so the caller always sees RESULT_OK.
		setResult(RESULT_OK);
		super.finish();
	}

	final class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {

		}

		/**
		 * Posts a runnable that invokes loadUrl on the UI thread.
		 */
		public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:buildQuestion([])");
				}
			});
		}
	}

	/**
	 * An instance is registered in onCreate as "anaylise". goAnaylise only posts a runnable to
	 * mHandler, the handler created with the activity.
	 */
	class FunctionAnaylise {

		public void goAnaylise() {

			mHandler.post(new Runnable() {
				public void run() {

				}
			});
		}
	}

}
