/*
 * Final female profile step: the user picks a weight on a wheel, it is stored on the UserInfoBean
 * passed in from earlier screens, and the whole profile is submitted as a registration request.
 * register builds the JSON body with a random nickname and hands it to UserManager together with
 * mDoRegsterListener. That listener reads the reply's "status" field and either toasts an error
 * or, on success, stores the returned user id and after a short delay opens LoginActivity and
 * finishes every activity registered with the application. initView must run first, since it loads
 * the bean and sets up the wheel that the click handler reads.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.manager.UserManager;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.mimeren.readypregnant.view.TipDialog;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 女用户资料完善
 */
public class InfoWeightActivity extends Activity {
	private Button btn_next;
	private UserInfoBean userInfo;
	/**
	 * 存放用户昵称随机数
	 */
	private StringBuffer sb = new StringBuffer();
	private Intent intent;
	private int weight_female;
	private WheelView wheelView_weight;
	private ImageView img_back;
	/**
	 * Created on the main thread when the activity is constructed, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_weight);
		// 将Activity实例添加到集合统一管理
		ReadyPregnantApplication.AddActivity(this);

		// 初始化透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// 自定义状态栏颜色
		tintManager.setStatusBarTintResource(R.color.white);
		// 改变状态栏图标颜色
		Class clazz = getWindow().getClass();
		// Looks up a device-specific dark-status-bar flag by reflection and applies it through the
		// window's setExtraFlags; on devices without that class or method the exception is ignored
		// and nothing changes.
		try {
			int tranceFlag = 0;
			Class layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			tranceFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			extraFlagField.invoke(getWindow(), tranceFlag, tranceFlag);
		} catch (Exception e) {
		}
		initView();
	}

	/**
	 * Toggles FLAG_TRANSLUCENT_STATUS and writes the attributes back, which is what applies the
	 * change.
	 */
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
		intent = getIntent();
		userInfo = (UserInfoBean) intent.getSerializableExtra("UserInfoBean");
		btn_next = (Button) findViewById(R.id.btn_next_five);
		btn_next.setOnClickListener(mListener);
		img_back = (ImageView) this.findViewById(R.id.img_back_five);
		img_back.setOnClickListener(mListener);
		wheelView_weight = (WheelView) findViewById(R.id.wheelview_weight);
		wheelView_weight.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView_weight.setSkin(WheelView.Skin.Holo);

		// The wheel has 126 entries, where index i shows (i + 25) Kg, so selection 20 opens on 45
		// Kg.
		wheelView_weight.setWheelData(createWeight());

		wheelView_weight.setSelection(20);
		// 设置显示样式
		wheelView_weight.setStyle(setStyle());

		// Five rows are visible at a time.
		wheelView_weight.setWheelSize(5);

	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btn_next_five: {
				// Maps the wheel index back to kilograms with the same +25 offset createWeight
				// uses; index 0 gives 25, which the check below rejects, so accepted weights are
				// 26..150.
				weight_female = wheelView_weight.getCurrentPosition() + 25;
				if (weight_female < 26) {
					ToastUtil.makeToast(InfoWeightActivity.this,
							"请输入正确的体重参数", Toast.LENGTH_SHORT);
				} else {
					userInfo.setWeightFemale(weight_female);
					register();
				}
				break;
			}
			case R.id.img_back_five:
				finish();
				break;
			}
		}
	};

	/**
	 * Callback for the registration request. A what of 200 means the body is read for a server
	 * status code, and any other what value is parsed for known error statuses. All UI work is
	 * wrapped in runOnUiThread so it reaches the main thread whichever thread delivers the
	 * response.
	 */
	private NetworkManager.NetworkResponseListener mDoRegsterListener = new NetworkManager.NetworkResponseListener() {
		@Override
		public void onResponse(int what, Object object) {
			switch (what) {
			case 200:
				try {
					JSONObject jsonObject = new JSONObject(object.toString());
					int status = jsonObject.getInt("status");
					switch (status) {
					case 200:

						String userID = jsonObject.getString("userId");
						userInfo.setUserId(userID);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Making the button unclickable after success stops a second tap
								// from submitting again during the 1500 ms before the screen
								// changes.
								btn_next.setClickable(false);
								ToastUtil
										.makeToast(
												InfoWeightActivity.this,
												"注册成功\n正在上传数据，请稍等...",
												Toast.LENGTH_SHORT);
							}
						});
						// After 1.5 s, LoginActivity is started with the bean under
						// "MainUserInfoBean", and every activity collected through
						// ReadyPregnantApplication.AddActivity is then finished, which closes the
						// setup screens.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								intent = new Intent(InfoWeightActivity.this,
										LoginActivity.class);
								intent.putExtra("MainUserInfoBean",
										userInfo);
								// 将之前的activity注销掉
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								ReadyPregnantApplication.finishAllActivities();
							}
						}, 1500);

						break;
					case 212:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(InfoWeightActivity.this,
										"密码格式不正确，请修改", Toast.LENGTH_SHORT);
							}
						});
						break;
					case 299:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(InfoWeightActivity.this,
										"该用户已注册", Toast.LENGTH_SHORT);
							}
						});
						break;
					// Any status other than 200, 212 or 299 inside a 200 reply shows a generic
					// error toast.
					default:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(InfoWeightActivity.this,
										"unkonwnerror", Toast.LENGTH_SHORT);
							}
						});
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				try {
					JSONObject jsonObject = new JSONObject(object.toString());
					int status = jsonObject.getInt("status");
					// Statuses other than 205, 206, 210 and 500 in this branch produce no message.
					switch (status) {
					case 205:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil
										.makeToast(
												InfoWeightActivity.this,
												InfoWeightActivity.this
														.getString(R.string.session_error),
												Toast.LENGTH_SHORT);
							}
						});
						break;
					case 206:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil
										.makeToast(
												InfoWeightActivity.this,
												InfoWeightActivity.this
														.getString(R.string.error_username_or_password),
												Toast.LENGTH_SHORT);
							}
						});
						break;
					case 210:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil
										.makeToast(
												InfoWeightActivity.this,
												InfoWeightActivity.this
														.getString(R.string.error_username),
												Toast.LENGTH_SHORT);
							}
						});
						break;
					case 500:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil
										.makeToast(
												InfoWeightActivity.this,
												InfoWeightActivity.this
														.getString(R.string.network_server_socket_time),
												Toast.LENGTH_SHORT);
							}
						});
						break;
					}
				} catch (JSONException e) {
					// A body that is not JSON or has no "status" field is reported with the
					// network timeout message.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil
									.makeToast(
											InfoWeightActivity.this,
											InfoWeightActivity.this
													.getString(R.string.network_server_socket_time),
											Toast.LENGTH_SHORT);
						}
					});
				}
			}
		}
	};

	/**
	 * Builds a nickname of two random lowercase letters followed by a five-digit number, e.g.
	 * "kq48213". Math.random()*26 added to 'a' gives 'a'..'z', and Math.random()*90000 + 10000
	 * gives 10000..99999.
	 */
	private void register() {
		// 随机生成昵称
		char c1 = (char) (Math.random() * 26 + 'a');
		char c2 = (char) (Math.random() * 26 + 'a');
		int number = (int) (Math.random() * 90000) + 10000;
		sb.setLength(0);
		sb.append(c1).append(c2).append(number);

		// 将数据转成json格式
		JSONObject object = new JSONObject();
		// Copies every profile field collected across the setup screens. A JSONException is only
		// printed here, and the request below still runs with the fields added so far.
		try {
			object.put("userAccount", userInfo.getUserAccount());
			object.put("password", userInfo.getPassword());
			object.put("avgMenses", userInfo.getAvgMenses());
			object.put("avgCycle", userInfo.getAvgCycle());
			object.put("lastMensesDay", userInfo.getLastMensesDay());
			object.put("ageFemale", userInfo.getAgeFemale());
			object.put("birthFemale", userInfo.getBirthFemale());
			object.put("userName", sb.toString());
			Log.e("", "username++" + sb.toString());
			object.put("heightFemale", userInfo.getHeightFemale());
			object.put("weightFemale", userInfo.getWeightFemale());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply arrives later through mDoRegsterListener, and nothing here waits for it.
		UserManager.getInstance().doRegister(object, mDoRegsterListener);
	}

	// 弹出提示框
	private void showTipDialog() {
		// The confirm button stores weight_female on the bean and opens InformationSix with it
		// under "UserInfoBean", and the cancel button only closes the dialog.
		new TipDialog.Builder(this).setTitle("完善资料")
				.setMessage("请继续设置男用户资料")
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						intent = new Intent(InfoWeightActivity.this,
								InformationSix.class);
						// 将个体重数据传递过去
						userInfo.setWeightFemale(weight_female);
						intent.putExtra("UserInfoBean", userInfo);
						Log.e("information",
								"information" + userInfo.getUserAccount() + "+"
										+ userInfo.getAvgMenses() + "+"
										+ userInfo.getAvgCycle() + "+"
										+ userInfo.getLastMensesDay() + "+"
										+ userInfo.getBirthFemale() + "+"
										+ userInfo.getHeightFemale() + "+"
										+ userInfo.getWeightFemale());
						startActivity(intent);
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								dialogInterface.cancel();
							}
						}).create().show();
	}

	/**
	 * Labels run from "25 Kg" to "150 Kg" inclusive, one per kilogram; the click handler's
	 * position-to-weight arithmetic depends on the list starting at 25.
	 */
	private ArrayList<String> createWeight() {
		ArrayList<String> weightList = new ArrayList<String>();
		for (int i = 25; i <= 150; i++) {

			weightList.add(i + " Kg");
		}
		return weightList;
	}

	// 设置样式WheelView.WheelViewStyle
	private WheelView.WheelViewStyle setStyle() {
		// The selected row is drawn larger (20 against 15) and in black, the other rows in grey,
		// with a light grey holo border.
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextSize = 20;
		style.textSize = 15;
		style.textColor = Color.GRAY;
		style.selectedTextColor = Color.parseColor("#000000");
		style.holoBorderColor = Color.parseColor("#BEBEBE");
		return style;
	}
}
