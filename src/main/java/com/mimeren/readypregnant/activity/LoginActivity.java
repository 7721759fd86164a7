/*
 * Drives the login screen. A click on the login button runs local field checks, then asks the
 * server through UserManager.checkRegister whether the account exists; only a status of 299 in
 * that reply leads to doLogins and UserManager.doLogin. A successful login reply (status 200) is
 * unpacked into a UserInfoBean and the Preferences singleton, the phone field's text is added to a
 * locally stored set of past accounts, and MainActivity is started. The two
 * NetworkResponseListener fields receive the replies and post their toasts through runOnUiThread.
 * Past accounts are read once, when the views are built, and offered in a drop-down under the
 * phone field.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeren.qmjkcloud.manager.QmjkDeviceManager;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.manager.UserManager;
import com.mimeren.readypregnant.utils.CalendarUtil;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.utils.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements AdapterView.OnItemClickListener {

	private static String TAG = "LoginActivity";

	private Button btn_login;
	private CheckBox cBox_psd, cBox_phoneNum;
	private EditText edit_phoneNum, edit_psd;
	private TextView tv_forgetpsd, tv_register;
	/**
	 * Accounts read from local storage when the views are built. This list backs the drop-down
	 * adapter and is also indexed by onItemClick, so both see the same order.
	 */
	private List<String> list;
	private ImageView img_expand;
	private ListPopupWindow mPopupWindow;
	private Intent dataIntent;
	private QmjkDeviceManager deviceManager;

	private boolean isLogin = false;
	private java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Parses and formats date-only strings; the login listener uses it for the last menses day.
	 */
	private SimpleDateFormat sdftwo = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Handles the clickable views by id. The password checkbox switches between plain and masked
	 * display, and the expand icon opens the saved-account drop-down anchored under the phone
	 * field.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_login:
				// The existence check runs only after every local rule in checkEditInfo passes, so
				// a rejected entry never reaches the server.
				if (checkEditInfo()) {
					checkAccountExists();
				}

				break;
			case R.id.cehckbox_psd:
				if (cBox_psd.isChecked()) {
					edit_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					edit_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			case R.id.img_expand:
				mPopupWindow.setAnchorView(edit_phoneNum);
				mPopupWindow.show();
				break;
			case R.id.tv_forgetPsd:
				dataIntent = new Intent(LoginActivity.this, ForgetPsdActivity.class);
				startActivity(dataIntent);
				break;
			case R.id.tv_register:
				dataIntent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(dataIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the reply to the account-existence check. Only an HTTP code of 200 is parsed; any
	 * other code shows the timeout message. In the body, status 200 means the account is not
	 * registered, and 299 is the only status that goes on to the login request.
	 */
	private NetworkManager.NetworkResponseListener checkAccountListener = new NetworkManager.NetworkResponseListener() {

		@Override
		public void onResponse(int responseCode, Object result) {
			switch (responseCode) {
			case 200:
				try {
					JSONObject json = new JSONObject(result.toString());
					int status = json.getInt("status");
					switch (status) {
					case 200:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(LoginActivity.this, "该帐号未注册", Toast.LENGTH_SHORT);
							}
						});
						break;
					case 205:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(LoginActivity.this, getString(R.string.session_error), Toast.LENGTH_SHORT);
							}
						});
						break;
					case 206:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(LoginActivity.this, getString(R.string.error_username_or_password), Toast.LENGTH_SHORT);

							}
						});
						break;
					case 210:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(LoginActivity.this, getString(R.string.error_username), Toast.LENGTH_SHORT);

							}
						});
						break;

					case 299:
						// Account and password are read from the fields again when the reply
						// arrives, so the text present at that moment is what gets sent.
						String account = edit_phoneNum.getText().toString();
						String psd = edit_psd.getText().toString();
						doLogins(account, psd);
						break;

					default:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(LoginActivity.this, getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT);
							}
						});
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.makeToast(LoginActivity.this, getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT);
					}
				});
				break;
			}

		}
	};

	/**
	 * Handles the login reply. Status 200 copies the info object into a UserInfoBean and into
	 * Preferences, saves the account and opens MainActivity. Other statuses only show a message,
	 * and statuses with no case show nothing. A missing key in info throws JSONException, which
	 * ends the case early: writes already made stay, but no toast is shown and MainActivity is not
	 * opened.
	 */
	private NetworkManager.NetworkResponseListener mLoginListener = new NetworkManager.NetworkResponseListener() {

		// Kept on the listener rather than per reply, so if a later reply's date fails to parse,
		// the value from an earlier reply (or null) is stored instead.
		private String lastMensesDayformat;

		@Override
		public void onResponse(int responseCode, Object result) {
			switch (responseCode) {
			case 200:
				try {
					JSONObject json = new JSONObject(result.toString());
					int status = json.getInt("status");
					switch (status) {
					case 2:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(LoginActivity.this, "服务器异常，请稍候再试", Toast.LENGTH_SHORT);
							}
						});
						break;
					case 200:
						JSONObject info = json.getJSONObject("info");
						UserInfoBean bean = new UserInfoBean();
						bean.setUserAccount(info.getString("userAccount"));
						bean.setPassword(info.getString("password"));
						bean.setBirthFemale(info.getString("birthFemale"));
						bean.setAgeFemale(getage(info.getString("birthFemale")));
						bean.setHeightFemale(info.getInt("heightFemale"));
						bean.setWeightFemale(info.getInt("weightFemale"));
						String name = info.getString("userName");

						if (name.equals(" ")) {
							bean.setUserName(" ");
						} else {
							bean.setUserName(name);
						}

						bean.setAvgCycle(info.getInt("avgCycle"));
						bean.setAvgMenses(info.getInt("avgMenses"));
						Preferences.getInstance().setAvgCycle(info.getInt("avgCycle"));
						String dateStr = info.getString("lastMensesDay");
						try {
							// Parsing and then formatting normalises the date; for example, a
							// value with unpadded month and day comes back zero-padded.
							Date lastday = sdftwo.parse(dateStr);
							lastMensesDayformat = sdftwo.format(lastday);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						bean.setLastMensesDay(lastMensesDayformat);

						Preferences.getInstance().setLastMensesDay(lastMensesDayformat);
						Preferences.getInstance().setUserId(info.getString("userId"));
						Preferences.getInstance().setUserAccount(info.getString("userAccount"));
						Preferences.getInstance().setPassWord(info.getString("password"));
						Preferences.getInstance().setPlan(info.getInt("plan"));
						Preferences.getInstance().setPlanCreateTime(info.getString("planCreatetime"));
						Preferences.getInstance().setAgeFemale(bean.getAgeFemale());
						Preferences.getInstance().setAgeMale(getage(info.getString("birthMale")));
						Preferences.getInstance().setUserinfoBean(bean);

						// The account saved is the text in the phone field, not the userAccount
						// returned by the server.
						saveAccount(edit_phoneNum.getText().toString());

						runOnUiThread(new Runnable() {

							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								ToastUtil.makeToast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
								Intent data = new Intent(LoginActivity.this, MainActivity.class);
								// Passes whatever this activity received under MainUserInfoBean on
								// to MainActivity under a different key; if nothing was received,
								// the extra is null.
								data.putExtra("MainUserInfoBean2", getIntent().getSerializableExtra("MainUserInfoBean"));
								startActivity(data);
								// Closes the activities registered with the application, which
								// includes this one because onCreate registers it.
								ReadyPregnantApplication.finishAllActivities();
							}
						});
						break;
					case 206:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(LoginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT);
							}
						});
						break;

					default:
						// Statuses other than 2, 200 and 206 are mapped here to resource messages.
						switch (status) {
						case 205:
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.makeToast(LoginActivity.this, getString(R.string.session_error), Toast.LENGTH_SHORT);
								}
							});
							break;
						case 206:
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.makeToast(LoginActivity.this, getString(R.string.error_username_or_password), Toast.LENGTH_SHORT);
								}
							});
							break;
						case 210:
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.makeToast(LoginActivity.this, getString(R.string.error_username), Toast.LENGTH_SHORT);
								}
							});
							break;
						case 500:
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.makeToast(LoginActivity.this, getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT);
								}
							});
							break;
						default:
							break;
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// A response code of 2 is reported as a server error; every other non-200 code asks
			// the user to log in again.
			case 2:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.makeToast(LoginActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT);
					}
				});
				break;

			default:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.makeToast(LoginActivity.this, "获取数据失败，请退出重登", Toast.LENGTH_SHORT);
					}
				});

				break;
			}

		}

		private String GetpainuanDate(String lastMensesDay, int avgCycle) {
			int painuanday = avgCycle - 14;
			String painuandates = null;
			try {
				Date d = sdf.parse(lastMensesDay);
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime(d);
				gc.add(Calendar.DATE, painuanday);
				d = gc.getTime();
				painuandates = sdf.format(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return painuandates;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is removed before setContentView, which is required for requestWindowFeature
		// to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Registers this activity so that finishAllActivities can close it after login or on exit.
		ReadyPregnantApplication.addAllActivity(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.login_color);

		Class clazz = getWindow().getClass();

		// MIUI 深色状态栏文字图标
		try {
			// Asks for dark status-bar text through a window class found only on some builds.
			// Where the class, field or method is absent, the exception is swallowed and the
			// default status bar is kept.
			Class miuiLayoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = miuiLayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(miuiLayoutParams);
			Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
			setExtraFlagsMethod.invoke(getWindow(), darkModeFlag, darkModeFlag);
		} catch (Exception e) {

		}
		initView();
	}

	/**
	 * Sets or clears the translucent-status flag on a copy of the window attributes; passing them
	 * back to setAttributes applies the change.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@SuppressWarnings("unused")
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

	void fakeFillAccount() {
		edit_phoneNum.setText("13000000000");
		edit_psd.setText("123456");
	}

	@SuppressLint("ResourceType")
	private void initView() {
		cBox_psd = (CheckBox) findViewById(R.id.cehckbox_psd);
		cBox_psd.setOnClickListener(mOnClickListener);
		edit_phoneNum = (EditText) findViewById(R.id.edit_login_phone);

		edit_psd = (EditText) findViewById(R.id.edit_login_psd);
		tv_forgetpsd = (TextView) findViewById(R.id.tv_forgetPsd);
		tv_forgetpsd.setOnClickListener(mOnClickListener);
		img_expand = (ImageView) findViewById(R.id.img_expand);
		img_expand.setOnClickListener(mOnClickListener);
		list = new ArrayList<String>();
		list = readAccount();
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(mOnClickListener);
		tv_forgetpsd = (TextView) findViewById(R.id.tv_forgetPsd);
		tv_forgetpsd.setOnClickListener(mOnClickListener);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(mOnClickListener);
		// The drop-down is modal and uses the transparent dialog style, and its adapter wraps the
		// same list that onItemClick indexes.
		mPopupWindow = new ListPopupWindow(this, null, R.style.Transparent_Dialog);
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_expandpopwindow, list);
		mPopupWindow.setAdapter(arrayAdapter);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_expand));
		mPopupWindow.setModal(true);
		mPopupWindow.setOnItemClickListener(this);

	}

	/**
	 * Sends only the account to the server. Without a network connection it shows a message
	 * instead, and checkAccountListener is never called.
	 */
	private void checkAccountExists() {
		if (!HttpUtil.isNetworkAvailable(LoginActivity.this)) {
			ToastUtil.makeToast(LoginActivity.this, getString(R.string.common_no_network), Toast.LENGTH_SHORT);
		} else {

			JSONObject obj = new JSONObject();
			try {
				obj.put("userAccount", edit_phoneNum.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			UserManager.getInstance().checkRegister(obj, checkAccountListener);

		}
	}

	/**
	 * Sends account and password to UserManager.doLogin, with mLoginListener handling the reply.
	 * If either field is empty at this point, it shows the wrong-credentials message instead of
	 * sending.
	 */
	private void doLogins(String account, String psd) {
		if (TextUtils.isEmpty(edit_phoneNum.getText().toString()) || TextUtils.isEmpty(edit_psd.getText().toString())) {
			ToastUtil.makeToast(LoginActivity.this, getString(R.string.error_username_or_password), Toast.LENGTH_SHORT);
		} else {

			JSONObject obj = new JSONObject();
			try {
				obj.put("userAccount", account);
				obj.put("password", psd);
			} catch (JSONException e) {
				ToastUtil.makeToast(LoginActivity.this, getString(R.string.unknow_fail), Toast.LENGTH_SHORT);
			}

			UserManager.getInstance().doLogin(obj, mLoginListener);
		}
	}

	/**
	 * Applies the rules in a fixed order and stops at the first failure, showing one message:
	 * network, empty phone, empty password, phone format, password characters, then password
	 * length of 6 to 20. Returns true only when all of them pass.
	 */
	private boolean checkEditInfo() {
		boolean isTrue = false;

		if (!HttpUtil.isNetworkAvailable(LoginActivity.this)) {
			ToastUtil.makeToast(LoginActivity.this, getString(R.string.common_no_network), Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(edit_phoneNum.getText().toString())) {
			ToastUtil.makeToast(LoginActivity.this, "请先输入手机号", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(edit_psd.getText().toString())) {
			ToastUtil.makeToast(LoginActivity.this, "请先输入密码", Toast.LENGTH_SHORT);
		} else if (!matcherPhonerNum(edit_phoneNum.getText().toString()) && edit_phoneNum.getText().toString().length() != 11) {
			ToastUtil.makeToast(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT);
		} else if (!isPasswordLegal(edit_psd.getText().toString())) {

			ToastUtil.makeToast(LoginActivity.this, "密码含有非法字符(不可输入汉字,空格,中文标点)", Toast.LENGTH_SHORT);

		} else if (!TextUtils.isEmpty(edit_psd.getText().toString()) && (edit_psd.getText().toString().length() < 6
				|| edit_psd.getText().toString().length() > 20)) {
			ToastUtil.makeToast(LoginActivity.this, getString(R.string.register_wrong_password), Toast.LENGTH_SHORT);
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	/**
	 * 密码验证
	 */
	public boolean isPasswordLegal(String s) {
		// The whole string must be one or more characters from the bracket class: letters, digits,
		// parentheses, the pipe and the listed punctuation. So abc123 passes, ab c fails on the
		// space, and an empty string fails.
		if (s == null) {
			return false;
		} else {
			Pattern p = Pattern.compile("[(a-zA-Z)|(0-9)|(,./<>?;‘:“)]+");
			Matcher m = p.matcher(s);
			boolean isMatcher = m.matches();
			return isMatcher;
		}
	}

	private boolean matcherPhonerNum(String mobiles) {
		// Accepts exactly 11 digits starting with 1, where the second and third digits must fall
		// in the ranges listed in the pattern.
		Pattern p = Pattern.compile("^1(3[0-9]|4[579]|5[0-35-9]|7[0-9]|8[0-9])\\d{8}$");
		Matcher m = p.matcher(mobiles);
		boolean isMatcher = m.matches();
		return isMatcher;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fills the phone field with the chosen saved account; position indexes list, which is the
		// adapter's own data.
		mPopupWindow.dismiss();
		edit_phoneNum.setText(list.get(position));

	}

	private int getage(String birthfemale) {
		// The first element from CalendarUtil.strhengToArray is subtracted from the current year
		// and one is added, so a value 30 below the current year gives 31. Month and day are not
		// considered.
		int[] birth = CalendarUtil.strhengToArray(birthfemale);
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		int nowyear = cal.get(Calendar.YEAR);
		int age = nowyear - birth[0] + 1;
		return age;
	}

	private void saveAccount(String update_value) {
		// Adds the account to the string set stored under username in a private preferences file.
		// Because it is a set, logging in twice with one account keeps a single entry.
		SharedPreferences sp1 = getSharedPreferences("read.txt", Context.MODE_PRIVATE);
		Set<String> get = new HashSet<String>();
		get = sp1.getStringSet("username", null);
		SharedPreferences.Editor editor = sp1.edit();
		if (get != null) {
			get.add(update_value);
			// The key is removed and committed before the enlarged set is put back. Otherwise the
			// write could be skipped as unchanged, since the set just modified is the same object
			// the preferences handed out.
			editor.remove("username");
			editor.commit();
			editor.putStringSet("username", get);
			editor.commit();
		} else {
			Set<String> set1 = new HashSet<String>();
			set1.add(update_value);
			editor.putStringSet("username", set1);
			editor.commit();
		}

	}

	/**
	 * Returns the saved accounts as a list, or an empty list if none were ever saved. The order
	 * follows set iteration, not the order in which accounts were saved.
	 */
	private List<String> readAccount() {
		List<String> user_list = new ArrayList<String>();
		SharedPreferences sp2 = getApplicationContext().getSharedPreferences("read.txt", Context.MODE_PRIVATE);
		Set<String> get2 = new HashSet<String>();
		get2 = sp2.getStringSet("username", null);
		if (get2 != null) {
			user_list = new ArrayList<String>(get2);
		}

		return user_list;
	}

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	private long startTime = 0;

	@Override
	public void onBackPressed() {

		long currentTime = System.currentTimeMillis();
		// A second press within 1000 ms exits. For example, a press at time t shows the hint, and
		// a press at t plus 600 ms closes every registered activity and this one.
		if ((currentTime - startTime) >= 1000) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			startTime = currentTime;
		} else {
			ReadyPregnantApplication.finishAllActivities();
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
