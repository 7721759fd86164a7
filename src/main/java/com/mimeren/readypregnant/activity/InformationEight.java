/*
 * Collects the male partner's weight as the last registration step, sends the whole registration,
 * and moves to the login screen on success. onCreate styles the window and then calls initView.
 * initView reads the UserInfoBean passed in the starting Intent, builds a random user name into sb
 * and fills the weight wheel. The next button stores the chosen weight in the bean, packs the
 * bean's fields and the generated name into a JSONObject, and hands it to UserManager.doRegister.
 * mDoRegsterListener then turns the server's status code into a toast or, on success, into a
 * delayed jump to LoginActivity.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.manager.UserManager;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册时用于收集男性体重的Activity类
 */

public class InformationEight extends Activity {
	// 获取Tag
	private final String TAG = "InformationEight";
	private Button btn_next;
	private ImageView img_back;
	private RadioButton radio_female;
	/**
	 * Carries the values gathered by the earlier registration screens. It arrives through the
	 * "UserInfoBean" extra and is updated here before it is sent.
	 */
	private UserInfoBean userInfoBean;
	/**
	 * Starts as the Intent that opened this screen and is replaced by the LoginActivity Intent
	 * once registration succeeds.
	 */
	private Intent intent;
	private WheelView wheelView_weight;
	private int weihght_male;// 体重
	private int index = 1;
	/**
	 * Holds the generated user name. It is filled once in initView and read on each tap of next,
	 * so repeated taps send the same name.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * Created while the activity is being constructed on the main thread, so the delayed jump to
	 * LoginActivity posted through it runs on the main thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_eight);

		// 添加该Activity到ReadyPregnantApplication类中进行管理
		ReadyPregnantApplication.AddActivity(InformationEight.this);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19. The guard matches the @TargetApi on
		// setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// Colours the status bar white through SystemBarTintManager after the window has been made
		// translucent above.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);

		// Asks for a dark-mode status bar where the window supports it. The flag value is read by
		// reflection from a vendor LayoutParams class and passed as both value and mask to the
		// window's setExtraFlags. If the class, field or method is absent, the exception is
		// swallowed and the default status bar stays.
		Class<? extends Window> clazz = this.getWindow().getClass();
		try {
			int tranceFlag = 0;
			Class<?> layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			tranceFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			extraFlagField.invoke(this.getWindow(), tranceFlag, tranceFlag);
		} catch (Exception e) {

		}
		// initView must run after setContentView, because it looks up the views by id.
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
		btn_next = (Button) findViewById(R.id.btn_next_eight);
		btn_next.setOnClickListener(mListener);
		img_back = (ImageView) findViewById(R.id.img_back_eight);
		img_back.setOnClickListener(mListener);
		radio_female = (RadioButton) findViewById(R.id.radio_female8);
		// The female radio button is shown but does not react to taps.
		radio_female.setClickable(false);
		intent = getIntent();
		// Every later step reads and writes this bean, so this screen relies on the previous step
		// having put it under the "UserInfoBean" key.
		userInfoBean = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		
		//获取a-z之间的随机数
		char firstLetter=(char) (Math.random()*26+97);
		//获取a-z之间的随机数
		char secondLetter=(char) (Math.random()*26+97);
		//产生5位随机数
		int randNum=(int)(Math.random()*90000+10000);
		// Builds the random user name from two lowercase letters and a five-digit number. Each
		// letter comes from a value scaled into 97 to 122, which the cast turns into 'a' to 'z'.
		// The number lies between 10000 and 99999, giving a name such as "kq48213".
		sb.append(firstLetter).append(secondLetter).append(randNum);
		
		wheelView_weight = (WheelView) findViewById(R.id.wheelview_weight);
		wheelView_weight.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		wheelView_weight.setSkin(WheelView.Skin.Holo); // Holo皮肤
		wheelView_weight.setWheelData(createWeight()); // 数据集合
		// Index 45 of the 25 to 150 list shows "70Kg", the default weight.
		wheelView_weight.setSelection(45);
		wheelView_weight.setStyle(setStyle());// 修改风格
		wheelView_weight.setWheelSize(5);
	}

	/**
	 * 监听
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 下一步
			case R.id.btn_next_eight:
				// The wheel lists 25Kg to 150Kg in order, so the index plus 25 gives the
				// kilograms; index 45 gives 70.
				int weight_male = wheelView_weight.getCurrentPosition() + 25;
				// Only index 0, which shows 25Kg, gives a value below 26, so picking the first
				// entry shows the warning instead of registering.
				if (weight_male < 26) {
					ToastUtil.makeToast(InformationEight.this, "请输入正确的体重参数", Toast.LENGTH_SHORT);
				} else {
					userInfoBean.setWeightMale(weight_male);
					Log.e("information", "userbeanlogaccount"
							+ userInfoBean.getUserAccount() + "+avm"
							+ userInfoBean.getAvgMenses() + "+avc"
							+ userInfoBean.getAvgCycle() + "+last"
							+ userInfoBean.getLastMensesDay() + "+hf"
							+ userInfoBean.getHeightFemale() + "+wf"
							+ userInfoBean.getWeightFemale() + "+agef"
							+ userInfoBean.getAgeFemale() + "+wf"
							+ userInfoBean.getWeightMale() + "+hm"
							+ userInfoBean.getHeightMale() + "+agem"
							+ userInfoBean.getAgeMale());
					// The request carries the birth dates rather than the ages. userName comes
					// from sb, not from the bean.
					JSONObject object = new JSONObject();
					try {
						object.put("userAccount", userInfoBean.getUserAccount());
						object.put("password", userInfoBean.getPassword());
						object.put("avgMenses", userInfoBean.getAvgMenses());
						object.put("avgCycle", userInfoBean.getAvgCycle());
						object.put("lastMensesDay",
								userInfoBean.getLastMensesDay());
						object.put("birthMale", userInfoBean.getBirthMale());
						object.put("birthFemale", userInfoBean.getBirthFemale());
						object.put("userName", sb.toString());
						Log.e("", "username++"+sb.toString());
						object.put("heightMale", userInfoBean.getHeightMale());
						object.put("heightFemale",
								userInfoBean.getHeightFemale());
						object.put("weightMale", userInfoBean.getWeightMale());
						object.put("weightFemale",
								userInfoBean.getWeightFemale());
					} catch (JSONException e) {
						// A JSONException here only prints the trace, and the request is still
						// sent with the fields put before the failure.
						e.printStackTrace();
					}
					// The reply arrives in mDoRegsterListener. The button stays enabled until a
					// success reply, so each tap before then sends another request.
					UserManager.getInstance().doRegister(object,
							mDoRegsterListener);
				}
				break;
			// 返回
			case R.id.img_back_eight:
				// Finishes only this screen, returning to the previous step.
				finish();
				break;
			}
		}
	};

	/**
	 * 生成男性体重选择框的数据
	 * 
	 * @return
	 */
	private ArrayList<String> createWeight() {
		// Builds 126 labels, "25Kg" through "150Kg", so a label's index plus 25 is its weight.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 25; i <= 150; i++) {
			list.add(i + "Kg");
		}
		return list;
	}

	/**
	 * 设置字体风格
	 * 
	 * @return
	 */
	private WheelView.WheelViewStyle setStyle() {
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextSize = 20;
		style.textSize = 15;
		style.textColor = Color.GRAY;
		style.selectedTextColor = Color.parseColor("#000000");
		style.holoBorderColor = Color.parseColor("#BEBEBE");
		return style;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles the registration reply. For resultcode 200 the body's status field picks the
	 * outcome. For any other resultcode the body is still parsed, and its status names the error.
	 * The body is read through toString. Toasts go through runOnUiThread so they appear on the
	 * main thread whichever thread calls onResponse.
	 */
	private NetworkManager.NetworkResponseListener mDoRegsterListener = new NetworkManager.NetworkResponseListener() {

		@Override
		public void onResponse(int resultcode, Object resultObject) {
			Log.e(TAG, "resultcode+贝孕+" + resultcode + "result"
					+ resultObject.toString());
			switch (resultcode) {
			case 200:
				try {
					JSONObject result = new JSONObject(resultObject.toString());
					// If status is missing, getInt throws, the catch below only prints the trace,
					// and the user sees no message.
					int status = result.getInt("status");
					switch (status) {
					case 200:
						// On success the server's userId is stored in the bean that is then handed
						// to LoginActivity.
						String userID = result.getString("userId");
						userInfoBean.setUserId(userID);
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Blocks further taps, so no second registration is sent during
								// the 1.5 second wait.
								btn_next.setClickable(false);
								ToastUtil.makeToast(InformationEight.this, "注册成功\n正在上传数据，请稍等...", Toast.LENGTH_SHORT);
							}
						});
						//延迟1.5s启动登录界面
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								intent = new Intent(InformationEight.this,
										LoginActivity.class);
								intent.putExtra("MainUserInfoBean", userInfoBean);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// startActivity comes first, so the login screen is already
								// launched when finishAllActivities runs.
								startActivity(intent);
								ReadyPregnantApplication.finishAllActivities();
							}
						}, 1500);
						break;
					
					
					
					case 212:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.makeToast(InformationEight.this,
										"密码格式不正确，请修改", Toast.LENGTH_SHORT);
							}
						});
						break;
						// 用户已注册
					case 299:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(InformationEight.this,"该用户已注册",
										Toast.LENGTH_SHORT);
							}
						});
						
						break;
					// Any other status on a 200 reply gets a generic error toast.
					default:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(InformationEight.this, "unkonwnerror", Toast.LENGTH_SHORT);
							}
						});
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Status 210, 206, 205 and 500 each map to a string resource. Any other status is
			// ignored without a message.
			default:
				try {
					JSONObject jsonObject = new JSONObject(resultObject.toString());
					int status = jsonObject.getInt("status");
					switch (status) {
					case 210:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(InformationEight.this, getString(R.string.error_username), Toast.LENGTH_SHORT);
							}
						});
						
						break;
					case 206:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(InformationEight.this, getString(R.string.error_username_or_password), Toast.LENGTH_SHORT);
							}
						});
						break;
					case 205:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(InformationEight.this, getString(R.string.session_error), Toast.LENGTH_SHORT);
							}
						});
						
						break;
					case 500:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(InformationEight.this, getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT);
							}
						});
						
						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					// A body that is not JSON or lacks status falls back to the server timeout
					// message.
					Log.e(TAG, e1.toString());
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtil.makeToast(InformationEight.this,getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT);
						}
					});
					
				}

				break;
			}
			
		}
	};
}
