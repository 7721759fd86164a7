/*
 * Runs a phone-number sign-up screen. Tapping the code button checks with the server that the
 * account is not yet registered; then the activity makes a four-digit code, stores it through
 * Preferences and asks the server to send it. A successful send saves the send time per phone
 * number as a ddHHmm string and starts a 60-second cooldown that mCheckNumHandler ticks once a
 * second. On register, checkRegInfo compares the entered code and its age with the stored values
 * and then checks the passwords. Once every check passes, account and password go in a
 * UserInfoBean to InfoMensesActivity, and the stored code and global countdown are reset.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.manager.UserManager;
import com.mimeren.readypregnant.utils.AutoCodeTimerUtil;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.mimeren.readypregnant.view.TipDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity{
	protected static final String TAG = "RegisterActivity";
	
	private ImageView img_back;//返回键
	private ImageView img_clear;//清除手机号码
	private Button btn_autocode;//获取验证码
	private EditText ed_phone;//手机号
	private EditText ed_psd;//密码
	private EditText ed_2ed_psd;//确认密码
	private EditText ed_authcode;//验证码
	private Button btn_registerButton;//注册按钮
	private CheckBox cBox_read;//同意checkbox
	private TextView tv_law_message;
	private TextView tv_law;

	/**
	 * Last generated code. The value checked on register is read back from Preferences, not from
	 * this field.
	 */
	private int random;//验证码
	/**
	 * Seconds left in the cooldown. The handler counts it down and sets it back to 60 on reaching
	 * zero; watchGlobleCounting seeds it from the global timer.
	 */
	private int  checkCodeCount = 60;//自动获取验证码时间 60秒
	/**
	 * Gates the handler: while false, a pending tick removes the queued messages instead of
	 * counting.
	 */
	private boolean isCountingCheckCode = false;//设置最初为false
	
	/**
	 * judgeTimeFive replaces this with the map stored for the phone number, whose only value is
	 * that number's ddHHmm send time.
	 */
	private HashMap<String, String> map=new HashMap<String, String>();//存取获取验证码的中的时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		
		ReadyPregnantApplication.AddActivity(this);
		
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat. The tint manager then colours the area
		// behind the status bar with login_color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){ 
		setTranslucentStatus(true);
		} 
		SystemBarTintManager tintManager = new SystemBarTintManager(this); 
		tintManager.setStatusBarTintEnabled(true); 
		tintManager.setStatusBarTintResource(R.color.login_color); 
		
		//set bar_text black
		Class clazz = getWindow().getClass();
		// Looks up a vendor-specific window flag for dark status-bar text by reflection. On
		// devices without that class or method, the lookup throws and the empty catch keeps the
		// default look.
		try {
			Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			// Passing the flag as both value and mask turns on just that bit.
			extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
		}catch (Exception e) {
		}
		
		// Runs after setContentView, because findViewById needs the inflated layout.
		initView();
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
	// Sets or clears only the translucent-status bit in the window attributes, leaving other flags
	// alone. setAttributes is needed to apply the changed params.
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
		img_back=(ImageView) findViewById(R.id.img__register_back);
		img_clear=(ImageView) findViewById(R.id.img_celar);
		img_clear.setOnClickListener(mClickListener);
		img_back.setOnClickListener(mClickListener);
		
		ed_phone=(EditText) findViewById(R.id.ed_phone);
		ed_psd=(EditText) findViewById(R.id.ed_psd);
		ed_2ed_psd=(EditText) findViewById(R.id.ed_2ed_psd);
		ed_authcode=(EditText) findViewById(R.id.ed_authcode);
		
		cBox_read=(CheckBox) findViewById(R.id.cBox_read);
		cBox_read.setOnClickListener(mClickListener);
		
		btn_registerButton=(Button) findViewById(R.id.btn_register);
		btn_autocode=(Button) findViewById(R.id.btn_authcode);
		btn_autocode.setOnClickListener(mClickListener);
		btn_registerButton.setOnClickListener(mClickListener);
		btn_registerButton.setOnClickListener(mClickListener);
		
		tv_law_message=(TextView) findViewById(R.id.tv_lawmesage);
		tv_law=(TextView) findViewById(R.id.tv_law);
		tv_law_message.setOnClickListener(mClickListener);
		
		//判断状态给出剩余时间刷新UI
		if(AutoCodeTimerUtil.getInstance().isGlobalCounting()){
			watchGlobleCounting();//刷新
		}
	}
	
	
	/**
	 * 按全局倒计时继续计时并刷新获取验证码按钮
	 */
	private void watchGlobleCounting() {
		// Takes the seconds left from the global timer. With 0, the first tick drops it to -1,
		// which the handler's <=0 branch turns back into 60 and re-enables the button.
		checkCodeCount = AutoCodeTimerUtil.getInstance().getGlobalCountdown() == 0?0:AutoCodeTimerUtil.getInstance().getGlobalCountdown();
		Log.e("", "Global2+"+AutoCodeTimerUtil.getInstance().getGlobalCountdown());
		Log.e("", "Global3+"+checkCodeCount);
		// Schedules the first one-second tick; each tick schedules the next until the count runs
		// out.
		mCheckNumHandler.sendEmptyMessageDelayed(0, 1000);
		isCountingCheckCode = true;
		// Draws the starting state: with a zero count the button is enabled with the default
		// label, otherwise it is disabled and shows e.g. "45S后再次获取".
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (checkCodeCount == 0) {
					btn_autocode.setClickable(true);
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setTextSize(15);
					btn_autocode.setText("获取验证码");
				}else {
					btn_autocode.setClickable(false);
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setText(checkCodeCount+"S后再次获取");
					btn_autocode.setTextSize(12);
				}
			}
		});
	}

	/**
	 * 校验注册信息（手机号、验证码、密码）
	 */
	private boolean checkRegInfo() {
		// Stays false unless every check passes. Each failed check shows one toast and ends the
		// chain. For example, "1381234567" (10 digits) stops at the length check.
		boolean condition = false;// 是否符合操作条件
		if (!HttpUtil.isNetworkAvailable(this)) {
			ToastUtil.makeToast(this, getString(R.string.common_no_network),
					Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(ed_phone.getText().toString())) {
			ToastUtil.makeToast(this, getString(R.string.register_empty_account),
					Toast.LENGTH_SHORT);
		}else if (!TextUtils.isEmpty(ed_phone.getText().toString())
					&& ed_phone.getText().toString().length() != 11) {
				ToastUtil.makeToast(this, getString(R.string.register_wrong_account),
						Toast.LENGTH_SHORT);
			} else if (!matcherPhonerNum(ed_phone.getText().toString())) {
			ToastUtil
					.makeToast(this, getString(R.string.phone_num_error), Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(ed_authcode.getEditableText().toString())) {
			ToastUtil.makeToast(this, getString(R.string.register_empty_checknum),
					Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(ed_authcode.getText().toString())) {
			ToastUtil.makeToast(this, "验证码不能为空",
					Toast.LENGTH_SHORT);
		}  else if (ed_authcode.getText().toString().trim().length() != 4) {
			ToastUtil.makeToast(this, "请输入4位有效验证码",
					Toast.LENGTH_SHORT);
			
		} else if(Preferences.getInstance().getHashMapData(ed_phone.getText().toString(),String.class)==null){
			ToastUtil.makeToast(this, "请重新获取验证码",Toast.LENGTH_SHORT);
		}else if (judgeTimeFive()) {
			if (TextUtils.isEmpty(ed_psd.getText().toString())) {
				ToastUtil.makeToast(this, "密码不能为空",Toast.LENGTH_SHORT);
			}else if(!isPasswordLegal(ed_psd.getText().toString())){
				ToastUtil.makeToast(this, "密码为6-20位字母和汉字组合",Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(ed_2ed_psd.getText().toString())) {
				ToastUtil.makeToast(this, "再次输入密码密码不能为空",Toast.LENGTH_SHORT);
			}else if(!isPasswordLegal(ed_2ed_psd.getText().toString())){
				ToastUtil.makeToast(this, "再次输入密码为6-20位字母和汉字组合",Toast.LENGTH_SHORT);
			}
			  else if (!ed_psd.getText().toString().equals(ed_2ed_psd.getText().toString())) {
					ToastUtil.makeToast(this, "两次密码不一致",Toast.LENGTH_SHORT);
			} else {
				condition = true;
			}

		}
		return condition;
	}
	/**
	 * 密码不合法时弹出提示
	 */
	private void showTipDialog(final EditText editText,String message) {
		TipDialog.Builder builder = new TipDialog.Builder(this);
		builder.setTitle("设置密码不合法");
		builder.setMessage(message);
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				editText.setFocusable(true);
				dialogInterface.dismiss();
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 判断账号是否已经存在，未注册时获取验证码
	 */
	private void checkAccountExists(){
		// Needs network and a phone number that passes matcherPhonerNum before it asks the server
		// whether the account exists, sending {"userAccount": trimmed phone}.
		if (!HttpUtil.isNetworkAvailable(this)) {
			ToastUtil.makeToast(this,"网络异常，请检查网络后重试",Toast.LENGTH_SHORT);
		}else{
		if(!matcherPhonerNum(ed_phone.getText().toString().trim())){ // 验证手机号码
			ToastUtil.makeToast(this, getString(R.string.register_wrong_account),
					Toast.LENGTH_SHORT);
		}else {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userAccount", ed_phone.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Every UI change in this callback goes through runOnUiThread, so the listener does not
		// have to be called on the main thread.
		UserManager.getInstance().checkRegister(obj, new NetworkManager.NetworkResponseListener() {
			@Override
			public void onResponse(int code, Object result) {
				
				Log.e(TAG, "autocodecode+++isaccountexist"+code+"result"+result.toString());
				
				// Transport code 2 shows a server-error toast. The body is still parsed below.
				if(code== 2){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
								ToastUtil.makeToast(RegisterActivity.this,"服务器异常",Toast.LENGTH_SHORT);
							}

					});
				}
				try {
					JSONObject jobj=new JSONObject(result.toString());
					int status=jobj.getInt("status");
					// 200 means the number is free, so a code is generated and sent. 299 means
					// already registered, and 207 means an unusable number. Any other status shows
					// the server's error_info if present and resets the code button.
					switch (status) {
					case 200:			
						       //获取随机四位数验证码
							 getAutoCode();
						break;
				case 299:
					//已经注册
					runOnUiThread(new Runnable() {
	                 @Override
	                    public void run() {
							ToastUtil.makeToast(RegisterActivity.this,"该帐号已注册",Toast.LENGTH_SHORT);
						}
				});
					
					break;
				case 207:
					runOnUiThread(new Runnable() {
					   @Override
					     public void run() {
							ToastUtil.makeToast(RegisterActivity.this,"使用合法手机号",Toast.LENGTH_SHORT);
						}
				});
					break;
				default:
					runOnUiThread(new Runnable() {
						@Override
				        public void run() {
							String errorinfo=null;
							try {
							  JSONObject object = new JSONObject(result.toString());
							  if (object.has("error_info")) {
							    errorinfo = object.getString("error_info");						
						       }
						     } catch (JSONException e) {
						    	 Log.e(TAG, e.toString());
						     }
							if(errorinfo!=null){
								 ToastUtil.makeToast(RegisterActivity.this,errorinfo,Toast.LENGTH_SHORT);
							}else {
								ToastUtil.makeToast(RegisterActivity.this,"服务器异常，请稍后再试",Toast.LENGTH_SHORT);
							}
							// Removing message 0 stops the cooldown ticks; the button is enabled
							// again with its default label and size.
							btn_autocode.setTextColor(Color.parseColor("#FF627F"));
							mCheckNumHandler.removeMessages(0);
							isCountingCheckCode = true;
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
		});
}
}
	}
	
	/**
	 * 判断时间是否还在五分钟内，并校验验证码
	 */
	private boolean judgeTimeFive(){
		// Compares the stored send time with now in whole minutes, then the entered code with
		// Preferences.getRandom(). Integer.valueOf("051030") gives 51030, which toMinutes reads
		// the same. Sent 151030 and now 151036 gives 6 minutes and fails; 151034 gives 4, so the
		// code is compared next.
		map=Preferences.getInstance().getHashMapData(ed_phone.getText().toString(),String.class);
		int gettime = Integer.valueOf(map.get(ed_phone.getText().toString()));
		Log.e(TAG,"current+getTime+"+gettime);
		int currentdate2= Integer.valueOf(getCurrentTime());
		Log.e(TAG,"current2+getTime+"+currentdate2);
		// ddHHmm 先换算成分钟再相减
		int cha=minutesBetween(gettime,currentdate2);
		Log.e(TAG,"current2+getTime+cha+"+cha);
		Log.e(TAG,"current2+getTime+key+"+map.keySet());
		if(map.containsKey(ed_phone.getText().toString())){
			if(cha>5){
				ToastUtil.makeToast(this, "验证码时效性为五分钟", Toast.LENGTH_SHORT);
				return false;
			}else if(!ed_authcode.getText().toString().trim().equals(String.valueOf(Preferences.getInstance().getRandom()))){
				ToastUtil.makeToast(this, "请输入正确的验证码", Toast.LENGTH_SHORT);
				return false;
			}
		}
			return true;
	}

	/**
	 * 把 ddHHmm 形式的时间换算成分钟数
	 */
	static int toMinutes(int ddHHmm){
		// Splits day, hour and minute with integer division. For example, 151030 gives 15*1440 +
		// 10*60 + 30 = 22230. With no month in the value, it only orders times within one month.
		return ddHHmm / 10000 * 24 * 60 + ddHHmm / 100 % 100 * 60 + ddHHmm % 100;
	}

	/**
	 * 两个 ddHHmm 时间相差的分钟数；to 小于 from 时，from 属于上个月
	 */
	static int minutesBetween(int from, int to){
		// A negative result means `to` is in the next month, so the previous month's length in
		// minutes is added. From 311455 to 010002: 1442 - 45535 = -44093, and adding 31*1440 =
		// 44640 gives 547, that is 9h07m.
		int cha = toMinutes(to) - toMinutes(from);
		if (cha < 0) {
			Calendar lastMonth = Calendar.getInstance();
			lastMonth.add(Calendar.MONTH, -1);
			cha += lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH) * 24 * 60;
		}
		return cha;
	}

	/** 获取自动验证码
	 *
	 */
	private NetworkManager.NetworkResponseListener mGetRegisterCodeListener = new NetworkManager.NetworkResponseListener() {
		// Handles the reply to getRegisterCode, keyed by transport code. Only 200 starts the
		// cooldown and records the send time that judgeTimeFive later checks.
		@Override
		public void onResponse(int code, Object result) {
			Log.e(TAG, "autocode+++" + code + "result+" + result.toString());
			
			switch (code) {
			case 2:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.makeToast(RegisterActivity.this,"服务器异常，请稍后再试",Toast.LENGTH_SHORT);
					}
				});
				break;
			case 200:// 获取验证码服务器返回200
				Map<String, String> map=new HashMap<String, String>();
				String phoneString=ed_phone.getText().toString();
				// The time saved is when the success reply is handled, and it starts the
				// five-minute window. The map is stored under the phone number and also keyed by
				// it.
				map.put(phoneString, getCurrentTime());//获取点击获取验证码按钮的时间 5分钟
				Log.e(TAG, "currentTime+"+getCurrentTime());
				Preferences.getInstance().putHashMapData(ed_phone.getText().toString(), map);
				
				// The global countdown lets initView pick up the cooldown again if this activity
				// is created anew.
				AutoCodeTimerUtil.getInstance().startCountdown();
				
			    mCheckNumHandler.sendEmptyMessageDelayed(0, 1000);		
				isCountingCheckCode = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_autocode.setClickable(false);
						btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
						btn_autocode.setTextSize(12);
						// On a fresh cooldown checkCodeCount is 60 here, so the label reads
						// "60S后再次获取".
						btn_autocode.setText(checkCodeCount+"S后再次获取");
					}
				});
				break;
			case 211://(获取验证码失败)
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.makeToast(getApplicationContext(),"获取验证码失败",Toast.LENGTH_SHORT);
						   
					}
				});
				break;
		    case 212:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.makeToast(RegisterActivity.this,"密码格式不正确",Toast.LENGTH_SHORT);
					}
				});
				break;
				
			default:
			//服务器异常
				//获取验证码异常
				runOnUiThread(new Runnable() {
					@Override
			        public void run() {
						String errorinfo=null;
						  try {
						  JSONObject object = new JSONObject(result.toString());
						  if (object.has("error_info")) {
						    errorinfo = object.getString("error_info");

					       }
					}catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
						if(errorinfo!=null){
							 ToastUtil.makeToast(RegisterActivity.this,errorinfo,Toast.LENGTH_SHORT);
						}else {
							ToastUtil.makeToast(RegisterActivity.this,"服务器异常，请稍后再试",Toast.LENGTH_SHORT);
						}
						btn_autocode.setTextColor(Color.parseColor("#FF627F"));
						mCheckNumHandler.removeMessages(0);
						isCountingCheckCode = true;
						btn_autocode.setClickable(true);
						btn_autocode.setText("获取验证码");
				        btn_autocode.setTextSize(15);
			    	}
			    });
				break;
			}
		}
	};
	
	/**
	 * 生成随机四位验证码并请求发送
	 */
	private void getAutoCode() {
		// nextInt(9000)+1000 gives 1000 to 9999, always four digits, which matches the length-4
		// check in checkRegInfo. The code is saved before the request so judgeTimeFive can compare
		// against it, and it is sent with the phone number and type 1.
		random = new SecureRandom().nextInt(9000) + 1000;
		Preferences.getInstance().setRandom(random);
		JSONObject jObject=new JSONObject();
		try {
			jObject.put("phone",ed_phone.getText().toString().trim());
			jObject.put("type", 1);
			jObject.put("code", String.valueOf(random));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		UserManager.getInstance().getRegisterCode(jObject, mGetRegisterCodeListener);
		}

	/**
	 * 获取当前时间（ddHHmm）
	 */
private String getCurrentTime(){
		
		// Day of month plus 24-hour time, with no month or year; minutesBetween handles the change
		// of month.
		SimpleDateFormat sFormat = new SimpleDateFormat("ddHHmm");
        Date date = new Date(System.currentTimeMillis());
        String currentdate = sFormat.format(date);
		return currentdate;
	}
	
	private boolean matcherPhonerNum(String mobileNum) {
		// Eleven digits starting with 1, with the second and third digits limited to the listed
		// ranges. "13812345678" matches; "14612345678" fails because 4 may only be followed by 5,
		// 7 or 9.
		Pattern p = Pattern
				.compile("^1(3[0-9]|4[579]|5[0-35-9]|7[0-9]|8[0-9])\\d{8}$");
		Matcher m = p.matcher(mobileNum);
		boolean isMatcher = m.matches();
		return isMatcher;
	}
	/**
	 * 定时器
	 */
	private Handler mCheckNumHandler = new Handler() {
		// Each what=0 message is one second. From 60, the sixtieth tick reaches 0, which sets the
		// count back to 60, re-enables the button and stops rescheduling.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (isCountingCheckCode) {
					checkCodeCount--;
					btn_autocode.setTextColor(Color.parseColor("#CFCFCF"));
					btn_autocode.setTextSize(12);
					btn_autocode.setText(checkCodeCount + "S后再次获取");
					if (checkCodeCount <= 0) {
						checkCodeCount = 60;
						btn_autocode.setTextColor(Color.parseColor("#FF627F"));
						btn_autocode.setText("获取验证码");
						btn_autocode.setTextSize(15);
						isCountingCheckCode = false;
						btn_autocode.setClickable(true);
					} else {
						mCheckNumHandler.sendEmptyMessageDelayed(0, 1000);
					}

				} else {
					// Clears any queued ticks once counting has been switched off.
					mCheckNumHandler.removeMessages(0);
				}
				break;
			}
		};

	};
	
	/**
	 * 点击事件
	 */
	private View.OnClickListener mClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img__register_back:
				finish();
				break;
			
			case R.id.img_celar:
				ed_phone.getText().clear();
				// Clearing also makes the phone field editable again.
				ed_phone.setEnabled(true);
				break;
				
			case R.id.btn_authcode:
				//获取注册验证码
				checkAccountExists();
				break;
				
			case R.id.cBox_read:
				// Only recolours the terms text. The register branch reads isChecked itself.
				if (!cBox_read.isChecked()) {
					tv_law.setTextColor(getResources().getColor(R.color.Law_false));
				} else {
					tv_law.setTextColor(getResources().getColor(R.color.Law));
				}
				break;
                
			case R.id.tv_lawmesage: {
				Intent intent=new Intent(RegisterActivity.this, LawMessageActivity.class);
				startActivity(intent);
				break;
			}

			case R.id.btn_register:
				// 点击注册按钮
				if (!checkRegInfo()) {
					return;
				}else {
					if (!cBox_read.isChecked()) {
						ToastUtil.makeToast(RegisterActivity.this,
								"请确认是否同意服务条款", Toast.LENGTH_SHORT);
					} else {
						UserInfoBean bean=new UserInfoBean();
						bean.setUserAccount(ed_phone.getText().toString().trim());
						bean.setPassword(ed_psd.getText().toString().trim());
						Intent intent = new Intent(RegisterActivity.this, InfoMensesActivity.class);
						intent.putExtra("UserInfoBean", bean);
						startActivity(intent);
						
						// After the hand-off, a fresh code replaces the stored one so the entered
						// code no longer matches. The global timer is cancelled and set back to 60
						// and not counting.
						random = new SecureRandom().nextInt(9000) + 1000;
						Preferences.getInstance().setRandom(random);
						
						if(AutoCodeTimerUtil.getInstance().getGlobalTimer()!=null){
							AutoCodeTimerUtil.getInstance().getGlobalTimer().cancel();
						}
						AutoCodeTimerUtil.getInstance().setGlobalCountdown(60);
						AutoCodeTimerUtil.getInstance().setGlobalCounting(false);						
				        checkCodeCount=0;
				        ed_phone.setEnabled(true);
				        
					}

				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 判断密码的合法性
	 */
	public boolean isPasswordLegal(String password){
		// Accepts 6 to 20 ASCII letters or digits. null gives false, "abc123" passes, and "abc12"
		// or "abc 123" fails.
		boolean res=false;
		if(password==null){
			res=false;
		}else{
			Pattern p=Pattern.compile("^[0-9A-Za-z]{6,20}$");//字母、数字
			Matcher m = p.matcher(password);
			res = m.matches();
		}
		return res;

	}


}
