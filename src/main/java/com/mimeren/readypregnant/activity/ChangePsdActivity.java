/*
 * Lets a user set a new password for a phone-number account after confirming an SMS check code.
 * Tapping the code button runs checkAccountExists; when the server reports status 299 for the
 * account, getCheckCode makes a four-digit code, saves it in Preferences and sends it with the
 * phone number. A successful reply from that request saves the request time under the phone number
 * and starts a 60-second countdown. The countdown is driven by message 0 on mHandler and mirrored
 * in the shared AutoCodeTimerUtil. Tapping next runs Update, which checks the inputs, the code's
 * age and its value before calling updatePWD. mUpdatePasswordListener then saves the password,
 * resets the shared timer and opens SetupActivity. Network callbacks wrap their UI work in
 * runOnUiThread.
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
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePsdActivity extends Activity{

	private static String TAG="ForgetPsdActivity";
	private Button btn_autocode;
	private Button btn_next;
	private EditText ed_autocod;
	private EditText ed_phone;
	private EditText ed_psd;
	private EditText ed_psd2;
	private ImageView img_back;
	private ImageView img_celar;
	/**
	 * Last generated code, always 1000 to 9999. It is also written to Preferences, and
	 * judgeTimeFive compares typed input against the stored copy, not against this field.
	 */
	private int random;
	/**
	 * Gates the tick handler. A tick that arrives while this is false does nothing and schedules
	 * no further tick.
	 */
	private boolean isCountingCheckCode=false;
	/**
	 * Seconds left before another code may be requested; it goes back to 60 when a countdown ends
	 * or a request is reset.
	 */
	private int checkCodeCount=60;
	private boolean isused=false;
	/**
	 * Replaced in judgeTimeFive by the Preferences map for the typed phone. Its single entry maps
	 * that phone to its "ddHHmm" request time.
	 */
	private HashMap<String, String> map=new HashMap<String, String>();
	/**
	 * Each message 0 lowers the count by one, shows it on the button and posts the next tick one
	 * second later. For example, a count of 60 shows 59 on the first tick and reaches 0 on the
	 * sixtieth, which restores the button and resets the count.
	 */
	private Handler mHandler=new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if( isCountingCheckCode){
					checkCodeCount--;
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setText(checkCodeCount+"秒后再次获取");
					btn_autocode.setTextSize(12);
					// At zero no further tick is posted, so the chain of delayed messages stops
					// here.
					if( checkCodeCount<=0){
						btn_autocode.setTextColor(Color.parseColor("#FF627F"));
							btn_autocode.setText("获取验证码");
							btn_autocode.setTextSize(15);
						checkCodeCount=60;
						isCountingCheckCode=false;
						btn_autocode.setClickable(true);
			
					}else{
						mHandler.sendEmptyMessageDelayed(0, 1000);
					}
				}
				
				break;

			default:
				break;
			}
		};
	};
	
	private View.OnClickListener mClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_change_autocode:
				//获取验证码 
				checkAccountExists();
				break;
			case R.id.btn_change_next:
					Update();
				break;
			case R.id.img_my_back:
						finish();
				break;
			// Clearing the number also re-enables the phone field so another account can be typed.
			case R.id.img_change_clear:
					ed_phone.getText().clear();
					ed_phone.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, which is why this
		// runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		// Looks up a vendor-specific window flag class by reflection and sets a dark status-bar
		// flag with it. Where that class or method does not exist, the exception is swallowed and
		// the screen opens normally.
		@SuppressWarnings("rawtypes")
		Class clazz = getWindow().getClass();
		try { 
			@SuppressWarnings("rawtypes")
			Class layoutParems = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParems.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParems);
			@SuppressWarnings("unchecked")
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
		} catch (Exception e) {
			 
		}
		setContentView(R.layout.activity_change_psd);
		initView();
		
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Changes only the translucent-status bit in the window flags. setAttributes must be
		// called for the change to take effect.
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
	
	private void initView(){
		img_back=(ImageView) findViewById(R.id.img_my_back);
		img_celar=(ImageView) findViewById(R.id.img_change_clear);
		btn_autocode=(Button) findViewById(R.id.btn_change_autocode);
		btn_next=(Button) findViewById(R.id.btn_change_next);
		ed_autocod=(EditText) findViewById(R.id.ed_change_autocode);
		ed_phone=(EditText) findViewById(R.id.ed_change_phone);
		ed_psd=(EditText) findViewById(R.id.ed_change_psd);
		ed_psd2=(EditText) findViewById(R.id.ed_change_psd2);
		img_back.setOnClickListener(mClickListener);
		btn_autocode.setOnClickListener(mClickListener);
		btn_next.setOnClickListener(mClickListener);
		img_celar.setOnClickListener(mClickListener);
		// If a countdown started by an earlier instance of this screen is still running, it is
		// resumed so the button stays locked.
		if( AutoCodeTimerUtil.getInstance().isGlobalCounting()){
			watchGlobleCounting();
		}
	}
//监听获取验证码倒计时的变化
	
	private void watchGlobleCounting(){
		// Both branches of the conditional give the shared countdown value, so the local count
		// simply takes over the global one.
		checkCodeCount=AutoCodeTimerUtil.getInstance().getGlobalCountdown()==0?0:AutoCodeTimerUtil.getInstance().getGlobalCountdown();
		Log.e("", "Global2+"+AutoCodeTimerUtil.getInstance().getGlobalCountdown());
		Log.e("", "Global3+"+checkCodeCount);
		// The tick arrives on this same main thread at least one second later, so the flag set on
		// the next line is already true when it is handled.
		mHandler.sendEmptyMessageDelayed(0, 1000);
		isCountingCheckCode=true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A count of zero leaves the button usable; any other value disables it and shows
				// the remaining seconds.
				if( checkCodeCount==0 ){
					btn_autocode.setClickable(true);
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setTextSize(15);
					btn_autocode.setText("获取验证码");
				}else{
					btn_autocode.setClickable(false);
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setText(checkCodeCount+"秒后再次获取");
					btn_autocode.setTextSize(12);
				}
			}
		});
	}
	
	private void Update(){
		// Checks stop at the first failure, which shows a toast. The order is network, phone, code
		// present, code length four, then a stored request for this exact phone text.
		if( !HttpUtil.isNetworkAvailable(this) ){
			ToastUtil.makeToast(this, getString(R.string.common_no_network), Toast.LENGTH_SHORT);
		}
		else if( TextUtils.isEmpty(ed_phone.getText().toString())){
			ToastUtil.makeToast(this, getString(R.string.account_empty), Toast.LENGTH_SHORT);
		}else if(TextUtils.isEmpty(ed_autocod.getText().toString())){
			ToastUtil.makeToast(this, "验证码不能为空", Toast.LENGTH_SHORT);
		}else if( ed_autocod.getText().toString().trim().length()!=4){
			ToastUtil.makeToast(this, "请输入4位有效验证码", Toast.LENGTH_SHORT);
		} else if( Preferences.getInstance().getHashMapData(ed_phone.getText().toString(),String.class)==null){
			ToastUtil.makeToast(this, "请重新获取验证码", Toast.LENGTH_SHORT);
		} else{
			
			// judgeTimeFive shows its own toast when it returns false, so no message is added
			// here.
			if( judgeTimeFive()){
				
				if( TextUtils.isEmpty(ed_psd.getText().toString())){
					ToastUtil.makeToast(this, "密码不能为空", Toast.LENGTH_SHORT);
				}else if(!isPasswordLegal(ed_psd.getText().toString())){//是否是数字和字母组合
					ToastUtil.makeToast(this, "密码为6-20位字母和汉字组合", Toast.LENGTH_SHORT);
				}else if( TextUtils.isEmpty(ed_psd2.getText().toString())){
					ToastUtil.makeToast(this, "再次输入密码密码不能为空", Toast.LENGTH_SHORT);
				}else if(!isPasswordLegal(ed_psd2.getText().toString())){//是否是数字和字母组合
					ToastUtil.makeToast(this, "再次输入密码为6-20位字母和汉字组合", Toast.LENGTH_SHORT);
				}
				else if( !ed_psd.getText().toString().equals(ed_psd2.getText().toString())){
					ToastUtil.makeToast(this, "两次密码不一致", Toast.LENGTH_SHORT);
				} else{
					
					// The request carries only the account and the new password; the check code
					// itself is never sent.
					JSONObject obj=new JSONObject();
					try {
						obj.put("userAccount", ed_phone.getText().toString());
						obj.put("password", ed_psd.getText().toString());
						Log.e(TAG, "Forget+++userId"+Preferences.getInstance().getUserId().toString());
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
					UserManager.getInstance().updatePWD(obj, mUpdatePasswordListener);

					
				}
				
			}
			
		}
	}
	
	private void getCheckCode(){
		
			// nextInt(9000) yields 0 to 8999, and adding 1000 gives 1000 to 9999. This keeps the
			// code at exactly four digits, which matches the length check in Update.
			random = new SecureRandom().nextInt(9000)+1000;
			// The code is stored before the request is sent, so it is already in place when the
			// user types it back.
			Preferences.getInstance().setRandom(random);
			JSONObject params = new JSONObject();
			try {
				params.put("phone", ed_phone.getText().toString().trim());
				params.put("type", 2);
				params.put("code", String.valueOf(random));
				UserManager.getInstance().getRegisterCode(params, mGetCheckCodeListener);
			} catch (JSONException e) {
				ToastUtil.makeToast(this, getString(R.string.jsonpreparefail), Toast.LENGTH_SHORT);
				Log.e(TAG,e.toString());
			}
	}
	
	private void checkAccountExists(){
		
			// The number must pass matcherPhonerNum before any request is made. The value is
			// trimmed here, unlike the key used for stored times.
			if( !HttpUtil.isNetworkAvailable(this)){
				ToastUtil.makeToast(this, "请检查网络连接", Toast.LENGTH_SHORT);
			}
			else if( !matcherPhonerNum(ed_phone.getText().toString().trim())){
				ToastUtil.makeToast(this, getString(R.string.register_wrong_account), Toast.LENGTH_SHORT);
			}else{
				JSONObject obj=new JSONObject();
				try {
					obj.put("userAccount", ed_phone.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				UserManager.getInstance().checkRegister(obj,new NetworkManager.NetworkResponseListener() {
					
					@Override
					public void onResponse(int code, final Object result) {
						Log.e(TAG, "autocodecode+++isaccountexist"+code+"result"+result.toString());
						
						// Code 2 is handled as a failed request. Any other code goes on to parse
						// the body's status field.
						if( code==2){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.makeToast(ChangePsdActivity.this, "服务器异常，请稍候再试", Toast.LENGTH_SHORT);
								}
							});
							
						}else{
							try {
								JSONObject json=new JSONObject(result.toString());
								
								int state=json.getInt("status");
								switch (state) {
								// On this screen, status 200 means the account is not registered,
								// so no code is requested.
								case HttpURLConnection.HTTP_OK:
									
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.makeToast(ChangePsdActivity.this, "该帐号未注册", Toast.LENGTH_SHORT);
										}
									});
									
									break;
								// Status 299 means the account exists. getCheckCode runs directly
								// on the callback's thread and reads the phone field from there.
								case 299:
										
										getCheckCode();
										
									
									break;
								default:
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
												String errorinfo=null;
												try {
														JSONObject object=new JSONObject(result.toString());
														if( object.has("error_info")){
															errorinfo=object.getString("error_info");
														}
													} catch (JSONException e) {
														Log.e(TAG, e.toString());
													}
													if( errorinfo!=null){
														ToastUtil.makeToast(ChangePsdActivity.this, errorinfo, Toast.LENGTH_SHORT);
													}else{
														ToastUtil.makeToast(ChangePsdActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT);
													}
												// Stops any pending tick and makes the button usable
												// again so the user can retry.
												btn_autocode.setTextColor(Color.parseColor("#FF627F"));
												mHandler.removeMessages(0);
												isCountingCheckCode=true;
												btn_autocode.setClickable(true);
												btn_autocode.setText("获取验证码");
												btn_autocode.setTextSize(15);
										}
									});
									break;
								}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
							
					}
					}
				});
				
			}
		}
		
	
	/**
	 * 监听获取验证码请求的响应
	 */
	private NetworkManager.NetworkResponseListener mGetCheckCodeListener = new NetworkManager.NetworkResponseListener() {

		// Only HTTP 200 with body status 200 starts a countdown. Statuses 207 and 211 and other
		// statuses show toasts; code 2 shows a server error. Any other code resets the button and
		// shows the body's error_info when present.
		@Override
		public void onResponse(int code, final Object result) {
			Log.e(TAG, "autocode+++"+code+"result"+result.toString());
			switch (code) {
			case HttpURLConnection.HTTP_OK:
				try {
					JSONObject json=new JSONObject(result.toString());
					
					int state=json.getInt("status");
					switch (state) {
					case HttpURLConnection.HTTP_OK:
						// This local map shadows the field and holds one entry. A request on the
						// 14th at 09:05 stores "140905" under the typed phone.
						Map<String, String> map=new HashMap<String, String>();
						String phoneString=ed_phone.getText().toString();
						map.put(phoneString, getCurrentTime());
						Log.e(TAG, "currentTime+"+getCurrentTime());
						Preferences.getInstance().putHashMapData(ed_phone.getText().toString(), map);
						// Starts the shared timer so that a reopened screen can resume the lock
						// through initView and watchGlobleCounting.
						AutoCodeTimerUtil.getInstance().startCountdown();
						mHandler.sendEmptyMessageDelayed(0, 1000);
						isCountingCheckCode=true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btn_autocode.setClickable(false);
								btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
								btn_autocode.setText(checkCodeCount+"秒后再次获取");
								btn_autocode.setTextSize(12);
							}
						});
						break;
					case 207:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(getApplicationContext(), "获取验证码次数频繁，请稍候再试", Toast.LENGTH_SHORT);
							}
						});
						
						break;
					case 211:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT);
							}
						});
						
						break;
					default:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
									ToastUtil.makeToast(getApplicationContext(), "服务器异常，请稍后再试", Toast.LENGTH_SHORT);

							}
						});
						break;
					}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
				
			break;
				
			case 2:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.makeToast(getApplicationContext(), "服务器异常，请稍候再试", Toast.LENGTH_SHORT);
					}
				});
				
				break;
			default:
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Resets the count and clears pending ticks before any error text is
						// shown, so a later request starts from a full 60 seconds.
						mHandler.removeMessages(0);
						isCountingCheckCode=true;
						btn_autocode.setTextColor(Color.parseColor("#FF627F"));
						btn_autocode.setText("获取验证码");
						checkCodeCount=60;
						btn_autocode.setTextSize(15);
						btn_autocode.setClickable(true);
						try {
							
							JSONObject object=new JSONObject(result.toString());
							if( object.has("error_info")){
								String errorinfo=object.getString("error_info");
								if( errorinfo!=null){
									ToastUtil.makeToast(getApplicationContext(), errorinfo, Toast.LENGTH_SHORT);
								}else{
									ToastUtil.makeToast(getApplicationContext(), getString(R.string.getchecknumfail), Toast.LENGTH_SHORT);
								}
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
							
						}
					}
				});
				
				break;
			}
		}
	};
	
	private boolean judgeTimeFive(){
		// Relies on Update having already confirmed that stored data exists for this phone,
		// because Integer.valueOf fails on a missing time string.
		map= Preferences.getInstance().getHashMapData(ed_phone.getText().toString(), String.class);
		int gettime=Integer.valueOf(map.get(ed_phone.getText().toString()));
		Log.e(TAG, "current+getTime+"+gettime);
		// Both times are "ddHHmm" strings read as integers; "030807" becomes 30807.
		// RegisterActivity.minutesBetween turns the two values into the gap compared below.
		int currentdate2=Integer.valueOf(getCurrentTime());
		Log.e(TAG, "current2+getTime+"+currentdate2);
		int cha=RegisterActivity.minutesBetween(gettime,currentdate2);
		Log.e(TAG, "current2+getTime+cha+"+cha);
		Log.e(TAG, "current2+getTime+key+"+map.keySet());
		if( map.containsKey(ed_phone.getText().toString())){
			// A gap above 5 rejects the code as expired. Otherwise the trimmed input must equal
			// the code stored in Preferences, or the check fails.
			if( cha>5){
				ToastUtil.makeToast(this, "验证码时效性为五分钟", Toast.LENGTH_SHORT);
				return false;
			}else{
				if( !ed_autocod.getText().toString().trim().equals(String.valueOf(Preferences.getInstance().getRandom()))){
					ToastUtil.makeToast(this, "请输入正确的验证码", Toast.LENGTH_SHORT);
					return false;
				}
				
			}
			
		}
		return true;
	}
	
	private String getCurrentTime(){
		// The pattern gives day of month, hour and minute as six digits in the default time zone.
		// For example, the 3rd at 08:07 gives "030807".
		SimpleDateFormat sFormat=new SimpleDateFormat("ddHHmm");
		Date date=new Date(System.currentTimeMillis());
		String currentdate=sFormat.format(date);
		return currentdate;
	}
	/**
	 * 匹配手机号码
	 */
	private boolean matcherPhonerNum(String mobileNum) {
		// Needs eleven digits starting with 1. The second and third digits must be 3 then any
		// digit, 4 then 5, 7 or 9, 5 then any digit but 4, 7 then any, or 8 then any.
		// "13812345678" matches and "14612345678" does not.
		Pattern p = Pattern
				.compile("^1(3[0-9]|4[579]|5[0-35-9]|7[0-9]|8[0-9])\\d{8}$");
		Matcher m = p.matcher(mobileNum);
		boolean isMatcher = m.matches();
		return isMatcher;
	}

	/**
	 * 修改密码的回调
	 */
	private NetworkManager.NetworkResponseListener mUpdatePasswordListener = new NetworkManager.NetworkResponseListener(){

		// Code 2 reports a timeout. For HTTP 200, body status 200 finishes the change and 212 and
		// 213 show format or same-password toasts. For any other code, statuses 210, 206, 205 and
		// 500 map to string resources, and an unparsable body shows the timeout text.
		@Override
		public void onResponse(int code, final Object result) {
			Log.e(TAG, "changenext"+result.toString()+"code"+code);
			switch (code) {
			case 2:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.makeToast(ChangePsdActivity.this, getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT);
					}
				});
				break;
			case HttpURLConnection.HTTP_OK:
				
				try {
					JSONObject json=new JSONObject(result.toString());
					
					int state=json.getInt("status");
			
					switch (state) {
					case HttpURLConnection.HTTP_OK:
						//密码更改成功
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
									isused=true;
									Log.e(TAG, "验证码以用过");
									ToastUtil.makeToast(ChangePsdActivity.this, "修改密码成功~", Toast.LENGTH_SHORT);
									// Replaces the stored code, so the code just used no longer
									// passes judgeTimeFive if the form is submitted again.
									random = new SecureRandom().nextInt(9000)+1000;
									Preferences.getInstance().setRandom(random);
									


							}
						});
						// Saves the new password locally and navigates on the callback's thread,
						// outside the UI-thread block above.
						String psd=ed_psd.getText().toString().trim();
						Preferences.getInstance().setPassWord(psd);
						Intent intent=new Intent(ChangePsdActivity.this, SetupActivity.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, if SetupActivity is already in the task,
						// the activities above it are closed rather than a new copy stacked.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Cancels the shared timer and marks it idle at 60 seconds, so the next
						// visit to this screen does not resume an old lock.
						if( AutoCodeTimerUtil.getInstance().getGlobalTimer()!=null){
							AutoCodeTimerUtil.getInstance().getGlobalTimer().cancel();
						}
						AutoCodeTimerUtil.getInstance().setGlobalCountdown(60);
						AutoCodeTimerUtil.getInstance().setGlobalCounting(false);
						finish();
						break;
					case 212:
						
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(ChangePsdActivity.this, "密码格式不正确", Toast.LENGTH_SHORT);
							}
						});


						break;
					case 213:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(ChangePsdActivity.this, "请勿与旧密码相同", Toast.LENGTH_SHORT);
							}
						});
						
						break;
					default:
						break;
					}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
				
			break;
				
			default:
				try {
					JSONObject json=new JSONObject(result.toString());
					
					int state=json.getInt("status");
			
					switch (state) {
					
					case 210:
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(ChangePsdActivity.this, getString(R.string.error_username), Toast.LENGTH_SHORT);
							}
						});
						break;
					case 206:
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(ChangePsdActivity.this, getString(R.string.error_username_or_password), Toast.LENGTH_SHORT);
							}
						});
						break;
					case 205:
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(ChangePsdActivity.this, getString(R.string.session_error), Toast.LENGTH_SHORT);
							}
						});
						break;
					case 500:
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(ChangePsdActivity.this, getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT);
							}
						});
						break;
					default:
						break;
					}
			} catch (JSONException e1) {
				// A body that is not JSON, or has no status, falls back to the generic timeout
				// message.
				Log.e(TAG, e1.toString());
                runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.makeToast(ChangePsdActivity.this, getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT);
					}
				});
			}
				break;
				
		}
	}
	
		
	};
	
	/**
	 * 是否是数字和字母组合
	 */
	public boolean isPasswordLegal(String password){
		if( password==null){
			return false;
		}
		// Accepts 6 to 20 characters drawn only from ASCII letters and digits, so an all-digit or
		// all-letter string also passes; null returns false.
		Pattern p=Pattern.compile("^[0-9A-Za-z]{6,20}$");
		Matcher m=p.matcher(password);
		return  m.matches();
	 }
}
