/*
 * Drives the forgotten-password screen: the user enters a phone number, gets a four-digit code,
 * and sets a new password. The code button first asks the server whether the account exists, then
 * requests a code for that number. The code is drawn locally, saved in Preferences and sent with
 * the request, and the time it was sent is saved per phone. A Handler ticks a one-second countdown
 * on the code button, taking over from the shared AutoCodeTimerUtil timer when one is already
 * running. The next button checks the input, the code and its age before the password update
 * request is sent.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.manager.UserManager;
import com.mimeren.readypregnant.utils.AutoCodeTimerUtil;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.utils.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPsdActivity extends Activity {
	private Button btn_autocode, btn_next;
	private ImageView img_back, img_clear;
	private EditText ed_autocod, ed_phone, ed_f_psd, ed_f_psd2;
	/**
	 * Seconds left before another code can be requested; reset to 60 whenever a countdown ends or
	 * fails.
	 */
	private int checkCodeCount = 60;
	/**
	 * Gates the Handler loop: while false, a pending tick removes queued ticks instead of
	 * decrementing.
	 */
	private boolean isCountingCheckCode = false;
	private static final int REFRESHCHECKCOUNT = 0;
	private static String TAG = "ForgetPsdActivity";
	/**
	 * Filled by judgeTimeFive with the stored phone-to-send-time entry for the current number.
	 */
	private HashMap<String, String> map = new HashMap<>();
	/**
	 * Last four-digit code drawn, always in 1000..9999 because nextInt(9000) gives 0..8999.
	 */
	private int random;
	// 验证码随机数来源
	private final SecureRandom secureRandom = new SecureRandom();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_psd);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.transparent);// 通知栏所需颜色
		// Reflection looks up a vendor-specific window flag for dark status-bar text; where that
		// class or method is absent the exception is swallowed and the screen keeps the default
		// look.
		Class clazz = getWindow().getClass();
		try {
			Class layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			extraFlagField.invoke(getWindow(), 1, darkModeFlag);
		} catch (Exception e) {
		}
		// Runs after setContentView, because initView looks up views that exist only once the
		// layout is inflated.
		initView();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_clear = (ImageView) findViewById(R.id.img_f_clear);
		btn_autocode = (Button) findViewById(R.id.btn_f_autocode);
		btn_next = (Button) findViewById(R.id.btn_f_next);
		ed_autocod = (EditText) findViewById(R.id.ed_forget_autocode);
		ed_phone = (EditText) findViewById(R.id.ed_forget_phone);
		ed_f_psd = (EditText) findViewById(R.id.ed_f_psd);
		ed_f_psd2 = (EditText) findViewById(R.id.ed_f_psd2);
		img_back.setOnClickListener(mClickListener);
		btn_autocode.setOnClickListener(mClickListener);
		btn_next.setOnClickListener(mClickListener);
		img_clear.setOnClickListener(mClickListener);
		// A countdown started on an earlier visit to this screen is still running globally, so
		// this screen resumes it rather than letting the button be pressed again.
		if (AutoCodeTimerUtil.getInstance().isGlobalCounting()) {
			watchGlobleCounting();
		}
	}

	/**
	 * Copies the remaining global seconds into checkCodeCount, starts the local one-second tick
	 * and sets the button to match. With 42 seconds left, the button reads 42 plus the wait text
	 * and is not clickable. With 0 left it stays clickable.
	 */
	private void watchGlobleCounting() {
		checkCodeCount = AutoCodeTimerUtil.getInstance().getGlobalCountdown() == 0 ? 0
				: AutoCodeTimerUtil.getInstance().getGlobalCountdown();
		Log.e("", "Global2+" + AutoCodeTimerUtil.getInstance()
                .getGlobalCountdown());
		Log.e("", "Global3+" + checkCodeCount);
		mHandler.sendEmptyMessageDelayed(REFRESHCHECKCOUNT, 1000);
		isCountingCheckCode = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (checkCodeCount == 0) {
					btn_autocode.setClickable(true);
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setTextSize(15);
					btn_autocode.setText("获取验证码");
				} else {
					btn_autocode.setClickable(false);
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setText(checkCodeCount + "秒后再次获取");
					btn_autocode.setTextSize(12);	
				}
			}
		});
	}

	/**
	 * One tick per second: decrement, redraw, and reschedule until the count reaches 0. Starting
	 * from 60, the 60th tick hits 0, restores the button and resets the count to 60.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHCHECKCOUNT:
				if (isCountingCheckCode) {
					checkCodeCount--;
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setText(checkCodeCount + "秒后再次获取");
					btn_autocode.setTextSize(12);
					// Uses <= rather than == so a resumed count that starts at 0 still ends the
					// loop instead of going negative.
					if (checkCodeCount <= 0) {
						btn_autocode.setTextColor(Color.parseColor("#FF627F"));
						btn_autocode.setText("获取验证码");
						btn_autocode.setTextSize(15);
						checkCodeCount = 60;
						isCountingCheckCode = false;
						btn_autocode.setClickable(true);
					} else {
						mHandler.sendEmptyMessageDelayed(REFRESHCHECKCOUNT,
								1000);
					}
				} else {
					mHandler.removeMessages(REFRESHCHECKCOUNT);
				}
				break;
                // Message 3 draws a fresh code and stores it, replacing the one the user would
                // otherwise match.
                case 3:
                    random = secureRandom.nextInt(9000) + 1000;
                    Preferences.getInstance().setRandom(random);
                    break;
			}
		}
	};
	private NetworkManager.NetworkResponseListener mUpdatePasswordListener = new NetworkManager.NetworkResponseListener() {

		@Override
		public void onResponse(int responseCode, Object response) {
			Log.e(TAG, "forgetnext"
					+ response.toString() + "code" + responseCode);
			switch (responseCode) {
			case 200:
				try {
					int status = new JSONObject(response.toString())
							.getInt("status");
					switch (status) {
					case 200:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ForgetPsdActivity.this,
										"修改密码成功~", Toast.LENGTH_SHORT);
                                // A new code replaces the saved one, so the code just used no
                                // longer matches in judgeTimeFive.
                                random = secureRandom.nextInt(9000) + 1000;
                                Preferences.getInstance().setRandom(random);
							}
						});
						// Saves the new password locally so the login screen can use it.
						String psd = ed_f_psd.getText().toString().trim();
						Preferences.getInstance().setPassWord(psd);
						Intent intent = new Intent(ForgetPsdActivity.this,
								LoginActivity.class);
						// 标识Activity栈中不需要在创建一个Activity的实例,显示在用户面前的还是原来的Activity
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Stops the shared countdown and resets it to 60, so the next screen that
						// asks for a code does not resume a stale count.
						if (AutoCodeTimerUtil.getInstance().getGlobalTimer() != null) {
							AutoCodeTimerUtil.getInstance().getGlobalTimer()
									.cancel();
						}
						AutoCodeTimerUtil.getInstance().setGlobalCountdown(60);
						AutoCodeTimerUtil.getInstance().setGlobalCounting(false);
						finish();
						break;
					case 212:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ForgetPsdActivity.this,
										"密码格式不正确", Toast.LENGTH_SHORT);
							}
						});
						break;
					case 213:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ForgetPsdActivity.this,
										"请勿与旧密码相同", Toast.LENGTH_SHORT);
							}
						});
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				// Non-200 HTTP responses may still carry a JSON body with a status. A body that is
				// not JSON falls to the catch and is reported as a server timeout.
				try {
					final int status = new JSONObject(response.toString())
							.getInt("status");
					switch (status) {
					case 205:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ForgetPsdActivity.this,
										getString(R.string.session_error),
										Toast.LENGTH_SHORT);
							}
						});
						break;
					case 206:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ForgetPsdActivity.this,
										getString(R.string.error_username_or_password),
										Toast.LENGTH_SHORT);
							}
						});
						break;
					case 210:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ForgetPsdActivity.this,
										getString(R.string.error_username),
										Toast.LENGTH_SHORT);
							}
						});
						break;
					case 500:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ForgetPsdActivity.this,
										getString(R.string.network_server_socket_time),
										Toast.LENGTH_SHORT);
							}
						});
						break;
					}
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.makeToast(ForgetPsdActivity.this,
									getString(R.string.network_server_socket_time),
									Toast.LENGTH_SHORT);
						}
					});
				}
				break;
			} 
		}
	};
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_f_autocode:
				checkAccountExists();
				break;
			case R.id.btn_f_next:
				Update();
				break;
			case R.id.img_f_clear:
				// Clearing the number also re-enables the field, which is locked after a code has
				// been sent.
				ed_phone.getText().clear();
				ed_phone.setEnabled(true);
				break;
			}
		}
	};
	/**
	 * Draws the code before sending, so the value the server receives in "code" is the same one
	 * later compared with the user's entry. The type value 2 is sent with every request made here.
	 */
	private void getCheckCode() {
        random = secureRandom.nextInt(9000) + 1000;
        Preferences.getInstance().setRandom(random);
		JSONObject params = new JSONObject();
		try {
			params.put("phone", ed_phone.getText().toString().trim());
			params.put("type", 2);
            params.put("code", String.valueOf(random));
			UserManager.getInstance().getRegisterCode(params,
					mGetCheckCodeListener);
		} catch (JSONException e) {
			ToastUtil.makeToast(ForgetPsdActivity.this,
					getString(R.string.jsonpreparefail), Toast.LENGTH_SHORT);
			Log.e(TAG, e.toString());
		}
	}

	private NetworkManager.NetworkResponseListener mGetCheckCodeListener = new NetworkManager.NetworkResponseListener() {

		@Override
		public void onResponse(int responseCode, Object response) {
			Log.e(TAG, "autocodecode++"
					+ responseCode + "result" + response.toString());
			switch (responseCode) {
			case 200:
				int status;
				try {
					status = new JSONObject(response.toString())
							.getInt("status");
					switch (status) {
					case 200:
						// Stores phone to send time (ddHHmm) under the phone's own key; Update and
						// judgeTimeFive read it back to test that a code was requested and is
						// still fresh.
						Map<String, String> map = new HashMap<>();
						String phoneString = ed_phone.getText().toString();
						map.put(phoneString, getCurrentTime());
						Log.e(TAG, "currentTime+" + getCurrentTime());
						Preferences.getInstance().putHashMapData(
								ed_phone.getText().toString(), map);
						// Starts the shared timer too, so leaving and reopening the screen resumes
						// the same countdown through watchGlobleCounting.
						AutoCodeTimerUtil.getInstance().startCountdown();
						mHandler.sendEmptyMessageDelayed(REFRESHCHECKCOUNT,
								1000);
						isCountingCheckCode = true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btn_autocode.setTextColor(Color
										.parseColor("#CFCFCF"));
								btn_autocode.setText(checkCodeCount
										+ "秒后再次获取");
								btn_autocode.setTextSize(12);
								btn_autocode.setClickable(false);
								// Locks the phone field so the number checked later is the one the
								// code was sent to.
								ed_phone.setEnabled(false);
							}
						});
						break;
					case 207:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ForgetPsdActivity.this,
										"获取密码次数过于频繁，请稍候再试", Toast.LENGTH_SHORT);
							}
						});
						break;

					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				break;

			default:
				// Any non-200 HTTP result stops the tick loop and restores the button, then shows
				// the server's error_info if there is one, else a generic failure text.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mHandler.removeMessages(REFRESHCHECKCOUNT);
						isCountingCheckCode = false;
						btn_autocode.setTextColor(Color.parseColor("#FF627F"));
						btn_autocode.setText("获取验证码");
						checkCodeCount = 60;
						btn_autocode.setClickable(true);
						String errorinfo = null;
						try {
							JSONObject object = new JSONObject(response
									.toString());
							if (object.has("error_info")) {
								errorinfo = object.getString("error_info");
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
						if (errorinfo != null) {
							Toast.makeText(getApplicationContext(), errorinfo,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.getchecknumfail), Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			}
		}
	};

	/**
	 * Checks run in a fixed order and stop at the first failure: network, phone length, code
	 * length, a stored send record, code age and value, then both passwords and their match. Only
	 * then is userAccount plus password sent.
	 */
	private void Update() {

		if (!HttpUtil.isNetworkAvailable(this)) {
			ToastUtil.makeToast(this, getString(R.string.common_no_network),
					Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(ed_phone.getText().toString())) {
			ToastUtil.makeToast(this, getString(R.string.account_empty),
					Toast.LENGTH_SHORT);
			return;
		} else {
			// Counts raw characters, so spaces count toward the 11, unlike the code check below,
			// which trims first.
			if (ed_phone.getText().length() != 11) {
				ToastUtil.makeToast(ForgetPsdActivity.this, "请输入11位正确手机号",
						Toast.LENGTH_SHORT);
				return;
			}
		}
		if (TextUtils.isEmpty(ed_autocod.getText().toString())) {
			ToastUtil.makeToast(this, "验证码不能为空", Toast.LENGTH_SHORT);
			return;
		} else {
			if (ed_autocod.getText().toString().trim().length() != 4) {
				ToastUtil.makeToast(this, "请输入4位有效验证码", Toast.LENGTH_SHORT);
				return;
			}
		}
		Map<String, String> mapdata = Preferences
				.getInstance().getHashMapData(ed_phone.getText().toString(),
						String.class);
		// No saved record for this phone means no code was ever requested for it; judgeTimeFive
		// depends on this entry being present.
		if (mapdata == null) {
			ToastUtil.makeToast(this, "请重新获取验证码", Toast.LENGTH_SHORT);
			return;
		}

		if (!judgeTimeFive()) {
			return;
		}
		if (TextUtils.isEmpty(ed_f_psd.getText().toString())) {
			ToastUtil.makeToast(this, "密码不能为空", Toast.LENGTH_SHORT);
			return;
		} else {
			if(!isPasswordLegal(ed_f_psd.getText().toString())){
				ToastUtil.makeToast(this, "密码为6-20位字母和汉字组合", Toast.LENGTH_SHORT);
				return;
			}
		}
		if (TextUtils.isEmpty(ed_f_psd2.getText().toString())) {
			ToastUtil.makeToast(this, "再次输入密码密码不能为空", Toast.LENGTH_SHORT);
			return;
		} else {
			if(!isPasswordLegal(ed_f_psd2.getText().toString())){
				ToastUtil.makeToast(this, "再次输入密码为6-20位字母和汉字组合", Toast.LENGTH_SHORT);
				return;
			}
		}
		if (!ed_f_psd.getText().toString()
				.equals(ed_f_psd2.getText().toString())) {
			ToastUtil.makeToast(this, "两次密码不一致", Toast.LENGTH_SHORT);
			return;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("userAccount", ed_phone.getText().toString());
			obj.put("password", ed_f_psd.getText().toString());
			Log.e(TAG,"Forget+++userId"+Preferences.getInstance().getUserId().toString());
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		UserManager.getInstance().updatePWD(obj, mUpdatePasswordListener);
	}
	private boolean matcherPhonerNum(String mobileNum) {
		// Eleven digits: a 1, then a second digit and a third from the listed sets, then 8 more.
		// For example "13812345678" matches, while "12812345678" fails because 2 is not an allowed
		// second digit.
		String regexPhone = "^1(3[0-9]|4[579]|5[0-35-9]|7[0-9]|8[0-9])\\d{8}$";
		Pattern p = Pattern.compile(regexPhone);
		Matcher m = p.matcher(mobileNum);
		boolean isMatcher = m.matches();
		return isMatcher;
	}
	/**
	 * 获取系统日期时间精确到分（ddHHmm，24小时制）
	 */
	private String getCurrentTime() {
		// 获取系统日期时间精确到分
		SimpleDateFormat sFormat = new SimpleDateFormat("ddHHmm");
		Date date = new Date(System.currentTimeMillis());
		String currentdate = sFormat.format(date);
		return currentdate;

	}

	/**
	 * Accepts only 6 to 20 ASCII letters or digits. "abc123" passes; "abc12" is too short, and any
	 * space or symbol fails.
	 */
	public boolean isPasswordLegal(String password) {
		if (password == null) {
			return false;
		}
		String ptns = "^[0-9A-Za-z]{6,20}$";
		Pattern p = Pattern.compile(ptns);
		Matcher m = p.matcher(password);
		return m.matches() ;
	}

	private boolean judgeTimeFive() {
		map = Preferences.getInstance()
				.getHashMapData(ed_phone.getText().toString(), String.class);
		// Read as an int from the stored ddHHmm string; Update has already checked that the record
		// exists before this runs.
		int gettime = Integer.valueOf((map.get(ed_phone.getText().toString())));
		Log.e(TAG, "current+getTime+" + gettime);
		int currentdate2 = Integer.valueOf(getCurrentTime());
		Log.e(TAG, "current2+getTime+" + currentdate2);
		// The gap in minutes between send time and now comes from RegisterActivity.minutesBetween;
		// anything above 5 rejects the code.
		int cha = RegisterActivity.minutesBetween(gettime, currentdate2);
		Log.e(TAG, "current2+getTime+cha+" + cha);
		Log.e(TAG, "current2+getTime+key+" + map.keySet());
		if (map.containsKey(ed_phone.getText().toString())) {
			if (cha > 5) {
				ToastUtil.makeToast(this, "验证码时效性为五分钟", Toast.LENGTH_SHORT);
				return false;
			}
            // The entered code is trimmed and compared as text with the saved random value, so "
            // 1234 " matches a stored 1234.
            if (! ed_autocod.getText().toString().trim().equals(String.valueOf(Preferences.getInstance().getRandom()))){
                ToastUtil.makeToast(this, "请输入正确验证码", Toast.LENGTH_SHORT);
                return false;
            }
		}

		return true;
	}
	/**
	 * Asks the server about the account before any code is sent. Only status 299 goes on to
	 * getCheckCode. Status 200 is reported as an unregistered account, and other statuses show the
	 * server's error_info or a generic message.
	 */
	private void checkAccountExists() {
		String phone = ed_phone.getText().toString().trim();
		if (!HttpUtil
				.isNetworkAvailable(ForgetPsdActivity.this)) {
			Toast.makeText(ForgetPsdActivity.this, "请检查网络连接",
					Toast.LENGTH_SHORT).show();
		} else if (!matcherPhonerNum(phone)) {
			Toast.makeText(ForgetPsdActivity.this,
					getString(R.string.register_wrong_account),
					Toast.LENGTH_SHORT).show();
		}  else {
			JSONObject obj = new JSONObject();
			try {
				obj.put("userAccount", ed_phone.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UserManager.getInstance().checkRegister(obj,
					new NetworkManager.NetworkResponseListener() {
						@Override
						public void onResponse(int responseCode,
											   final Object response) {
							Log.e(TAG,
									"autocodecode+++isaccountexist"
											+ responseCode + "result"
											+ response.toString());
							// A body that is not JSON is only printed to the stack trace, so the
							// user sees no message in that case.
							try {
								int status = new JSONObject(response.toString())
										.getInt("status");
								switch (status) {
									case 299:
										getCheckCode();
										break;
									case 200:
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtil.makeToast(ForgetPsdActivity.this, "该帐号未注册", Toast.LENGTH_LONG);
											}
										});
										break;
									case 212:
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(ForgetPsdActivity.this,"密码格式不正确", Toast.LENGTH_LONG).show();
											}
										});
										break;
									case 207:
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(ForgetPsdActivity.this, "获取验证码过于频繁",
														Toast.LENGTH_LONG).show();
											}
										});
										break;
									default:
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												String errorinfo = null;
												try {
													JSONObject object = new JSONObject(
															response.toString());
													if (object
															.has("error_info")) {
														errorinfo = object
																.getString("error_info");
													}
												} catch (JSONException e) {
													Log.e(TAG, e.toString());
												}
												if (errorinfo != null) {
													Toast.makeText(
															ForgetPsdActivity.this,
															errorinfo,
															Toast.LENGTH_SHORT)
															.show();
												} else {
													Toast.makeText(
															ForgetPsdActivity.this,
															"服务器异常，请稍后再试",
															Toast.LENGTH_SHORT)
															.show();
												}
												btn_autocode
														.setTextColor(Color.parseColor("#FF627F"));
												mHandler.removeMessages(REFRESHCHECKCOUNT);
												isCountingCheckCode = true;
												btn_autocode.setClickable(true);
												btn_autocode.setText("获取验证码");
												btn_autocode.setTextSize(15);
											}
										});
										break;
								}
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
