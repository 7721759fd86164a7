/*
 * Shows the help page from the app server in a `ProgressWebView` and exposes a JavaScript bridge
 * named "jump". The page calls the bridge to show a toast, go back, close this screen or open a
 * numbered question page in `WebActivity`. Link taps never navigate on their own:
 * `shouldOverrideUrlLoading` decides which of them are reloaded in the same view.
 */
package com.mimeren.readypregnant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.utils.TimeStayUtil;
import com.mimeren.readypregnant.view.ProgressWebView;
import com.mimeren.readypregnant.utils.Url;

import java.io.IOException;

public class HelpActivity extends Activity {

	private ImageView img_back;
	private RelativeLayout layout_help_explain;
	private ProgressWebView mWebView;
	@SuppressWarnings("unused")
	private boolean isSDKEnough = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white),true);
		init();
	}
	private void init(){

		img_back=(ImageView) findViewById(R.id.left_btn);
		img_back.setOnClickListener(mClickListener);

		layout_help_explain=(RelativeLayout) findViewById(R.id.layout_help_explain);
		layout_help_explain.setVisibility(View.VISIBLE);
		
		mWebView = (ProgressWebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript must be on for the page to call the bridge methods of `FunctionJump`.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.addJavascriptInterface(new FunctionJump(), "jump");
		mWebView.loadUrl(Url.BASE_URL + "app//jsp/help_explain.jsp?fontSize=1");
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the app server's own pages load in this view, with the bridge attached.
				if (url.startsWith(Url.BASE_URL)) {
					view.loadUrl(url);
				}
				// Returning true for every URL stops the WebView's own navigation; server links
				// are loaded by the call above, and any other link does nothing.
				return true;
			}
		});
		TimeStayUtil.getInstance().stop();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.left_btn:
				finish();
				break;
			}
		}
	};
    

	
	class FunctionJump {
		@JavascriptInterface
		public void goWarning(String toast) {
			Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT)
					.show();
		}
		@JavascriptInterface
		public void goBack() {// 返回
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec("input keyevent 4");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		

		@JavascriptInterface
		public void goFinishActivity() {
			finish();	
		}

		@JavascriptInterface
		public void goQuestionWeb(int type) {
			Intent intent1 = new Intent(HelpActivity.this,
					WebActivity.class);

			String url = "";
			switch (type) {
			case 1:
				url = Url.BASE_URL + "app/jsp/helpquestion/question1.html";
				break;
			case 2:
				url = Url.BASE_URL + "app/jsp/helpquestion/question2.html";
				break;
			case 3:
				url = Url.BASE_URL + "app/jsp/helpquestion/question3.html";
				break;
			case 4:
				url = Url.BASE_URL + "app/jsp/helpquestion/question4.html";
				break;
			case 5:
				url = Url.BASE_URL + "app/jsp/helpquestion/question5.html";
				break;
			case 6:
				url = Url.BASE_URL + "app/jsp/helpquestion/question6.html";
				break;
			case 7:
				url = Url.BASE_URL + "app/jsp/helpquestion/question7.html";
				break;
			case 8:
				url = Url.BASE_URL + "app/jsp/helpquestion/question8.html";
				break;
			case 9:
				url = Url.BASE_URL + "app/jsp/phoneadapter.html";
				break;
			case 10:
				url = Url.BASE_URL + "app/jsp/helpquestion/question10.html";
				break;
				
			}
			// `WebActivity` receives the page URL, the title "问题解答" and the back label "帮助".
			intent1.putExtra("url", url);
			intent1.putExtra("title", "问题解答");
			intent1.putExtra("back", "帮助");
			startActivity(intent1);

		}

	}

}
