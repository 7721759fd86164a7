/*
 * Hosts the main screen, where a tab bar and a detection image swap three fragments inside one
 * container. onCreate registers with the cloud SDK first and then builds the views. When the
 * launching intent carries a user bean, the female partner's cloud registration is posted 1.5 s
 * later, and on success it chains into the male registration. Every tab switch goes through
 * setClick, which hides each fragment already held and then adds or shows one in a single
 * transaction. Two back presses within one second finish the activity.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.ReadyPregnantApplication;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.fragment.DetectionFragment;
import com.mimeren.readypregnant.fragment.MyFragment;
import com.mimeren.readypregnant.fragment.RecordFragment;
import com.mimeren.readypregnant.utils.QMJKCloudUtil;
import com.mimeren.readypregnant.utils.ToastUtil;
import com.mimeren.readypregnant.view.TipDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	private RadioGroup mRadioGroup;
	private RadioButton rb_record;
	private int position = 0;
	private QMJKCloudUtil qmjkCloudUtil;
	private List<Fragment> list = new ArrayList<Fragment>();
	/**
	 * Public static recording settings read by checkAudioPermission. Being static, they are shared
	 * across instances and visible to other classes, and checkAudioPermission overwrites
	 * bufferSizeInBytes below with the platform minimum for these settings.
	 */
	public static int audioSource = MediaRecorder.AudioSource.MIC;
	//音频获取源
	public static int sampleRateInHz = 44100;
	//设置音频的录制的采样率,44100是目前的标准，但是某些设备仍然支持22050，16000，11025
	public static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
	//设置声道
	public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	//音频格式
	public static int bufferSizeInBytes = 0;

	private AudioManager mAudioManager;
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here, such
	 * as the delayed registration, run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ImageView test_img;
	private TipDialog.Builder builder ;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show the toast.
	 */
	private long startTime =0;
	/**
	 * Each tab fragment stays null until it is first shown or recovered by tag. hideFragment and
	 * setClick treat null as "not yet added".
	 */
	private DetectionFragment detectionFragment;
	private RecordFragment recordFragment;
	private MyFragment myFragment;
	private FragmentManager mFragmentManager;
	/**
	 * Replaced on every setClick call because a committed transaction cannot be reused.
	 */
	private FragmentTransaction mFragmentTransaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ReadyPregnantApplication.addAllActivity(this);
		initSDK();
		initView();
	}

	private void initSDK() {
		qmjkCloudUtil = QMJKCloudUtil.getInstance(this);
		qmjkCloudUtil.getDeviceManager().registerAPP();
	}

	private void initView() {

		// With no bean under this key, no cloud registration starts.
		final UserInfoBean userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("MainUserInfoBean2");
		if(userInfoBean!=null){
			// Delayed 1500 ms after initSDK has already called registerAPP.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					RegisterWomanQMJK(userInfoBean);//调用云平台女性注册
				}
			}, 1500);
		}
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);

		test_img = (ImageView)findViewById(R.id.test_iv);
		rb_record = (RadioButton) findViewById(R.id.record_bt);

		mFragmentManager = getSupportFragmentManager();
		// Tabs that the fragment manager restored after a recreation are found by their tags.
		recordFragment = (RecordFragment) mFragmentManager.findFragmentByTag("record");
		myFragment = (MyFragment) mFragmentManager.findFragmentByTag("my");
		detectionFragment = (DetectionFragment) mFragmentManager.findFragmentByTag("detection");

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two tab ids switch fragments. clearCheck reports -1, which lands in
				// default, so clearing the group switches nothing.
				switch (checkedId) {
				case R.id.record_bt://历史记录
					StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.white));//修改状态栏颜色
					// The indexes 0, 3 and 4 match the cases in setClick. Any other index commits
					// a transaction that only hides fragments.
					setClick(0);
					break;
				case R.id.my_bt: //我的
					StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.white));//修改状态栏颜色
					setClick(3);
					break;
				default:
					break;
				}
			}
		});

		/**
		 * 判断从哪个页面返回
		 */
		if(getIntent().getIntExtra("detectionFragment", 0) ==2){
			// Reached when the detectionFragment extra equals 2: the detection tab opens with no
			// radio button checked and the status bar colour is left as it is.
			setClick(4);
		}else{
			// setChecked fires the listener, which already runs setClick(0) and adds the record
			// fragment. The explicit call below then finds recordFragment set, so it only hides it
			// and shows it again.
			rb_record.setChecked(true);
			StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));//修改状态栏颜色
			setClick(0);
		}
		test_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unchecks both tabs so none stays highlighted while detection is shown. The -1
				// callback this triggers causes no switch.
				mRadioGroup.clearCheck();
				StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.detection_bg_color_end));//修改状态栏颜色
				setClick(4);
			}
		});
	}

	@SuppressLint("Recycle")
	private void setClick(int type) {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Hiding rather than removing keeps each fragment's state and leaves at most the chosen
		// one visible.
		hideFragment(mFragmentTransaction);
		switch (type) {
		case 0:
			if(recordFragment == null){
				recordFragment = new RecordFragment();
				// The tag lets initView find this instance again after the activity is recreated.
				mFragmentTransaction.add(R.id.fl_content_container, recordFragment, "record");
			}else{
				mFragmentTransaction.show(recordFragment);
			}

			break;
		case 3:
			if(myFragment==null){
				myFragment = new MyFragment();
				mFragmentTransaction.add(R.id.fl_content_container,myFragment, "my");
			}else{
				mFragmentTransaction.show(myFragment);
			}
			break;
		case 4:
			if(detectionFragment == null){
				detectionFragment = new DetectionFragment();
				mFragmentTransaction.add(R.id.fl_content_container, detectionFragment, "detection");
			}else{
				mFragmentTransaction.show(detectionFragment);
			}
			break;
		default:
			break;
		}
		// commit only schedules the transaction. The field assignments above take effect
		// immediately, so a second setClick right after sees the new instance.
		mFragmentTransaction.commit();
	}

	private void hideFragment(FragmentTransaction fragmentTransaction){
		if(recordFragment != null){
			fragmentTransaction.hide(recordFragment);
		}
		
		if(myFragment != null){
			fragmentTransaction.hide(myFragment);
		}
		
		if(detectionFragment != null){
			fragmentTransaction.hide(detectionFragment);
		}
	}

	/**
	 * Posts the male profile to addUserInfo.do. Account and user id get a "male" suffix so they
	 * differ from the female entry, for example account "abc" becomes "abcmale". It runs only from
	 * the female callback after an empty errorMsg.
	 */
	private void RegisterManQMJK(UserInfoBean userInfoBean) {

		JSONObject params =new JSONObject();
		// If a put throws, the empty catch leaves the remaining keys out and the request is still
		// sent.
		try {
			params.put("userAccount",userInfoBean.getUserAccount().toString()+"male");
			params.put("userId",userInfoBean.getUserId()+"male");
			params.put("birth",userInfoBean.getBirthMale());
			params.put("infoHigh",-1);
			params.put("infoLow",-1);
			params.put("sex","1");
			params.put("height",userInfoBean.getHeightMale());
			params.put("weight",userInfoBean.getWeightMale());
			params.put("infoBPSituation","2");
			params.put("isEnterpriseEditionOn",true);
		}catch(JSONException JSONE){
		}
try {
	// getString throws for a missing key, which is caught so logging never stops the request.
	Log.e("information","userbeanParams"+"account"+params.getString("userAccount")+"+usetId"+params.getString("userId")+"+birthm"+params.getString("birth")+"+sex"+params.getString("sex")+"+heightm"+params.getString("height")+"+weightm"+params.getString("weight"));
} catch (JSONException e) {
	e.printStackTrace();
}
		QmjkHttpUtil.postRequest(this, params, "addUserInfo.do", new OnResponseNetworkListener() {

			@Override
			public void onNetworkResponse(int code, Object result) {
				Log.e("yuncode","resultcode"+"+云平男+" + code + "result"+result.toString());
				// Code 1 carries a response body to parse; code 2 reports a failed request.
				switch (code) {
					case 1:
						Log.e("yuncode","resultcode"+"+云平男success");
						String errorMsg = "";
						try {
							JSONObject json = new JSONObject(result.toString());
							// If parsing fails or errorMsg is absent, errorMsg stays "" and the
							// response counts as success.
							errorMsg = json.getString("errorMsg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (errorMsg.equals("")) {
							Log.e("yuncode","云平台注册完成");
						} else
							Toast.makeText(MainActivity.this,"云端注册失败 1 "+ errorMsg, Toast.LENGTH_SHORT).show();
						break;

					case 2:
						// The toast is posted to the UI thread so it shows even when the callback
						// runs off the main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(MainActivity.this, "获取数据失败",
										Toast.LENGTH_SHORT);
							}
						});
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * Same request shape as the male version, with female fields, sex "2" and a "female" suffix.
	 * Because the male call is made only from this callback's success branch, a failed female
	 * registration means the male one is never attempted.
	 */
	private void RegisterWomanQMJK(final UserInfoBean userInfoBean) {

		JSONObject params =new JSONObject();
		try {
			params.put("userAccount",userInfoBean.getUserAccount().toString()+"female");
			params.put("userId",userInfoBean.getUserId()+"female");
			params.put("birth",userInfoBean.getBirthFemale());
			params.put("infoHigh",-1);
			params.put("infoLow",-1);
			params.put("sex","2");
			params.put("height",userInfoBean.getHeightFemale());
			params.put("weight",userInfoBean.getWeightFemale());
			params.put("infoBPSituation","2");
			params.put("isEnterpriseEditionOn",true);
		}catch(JSONException JSONE){
		}
try {
	Log.e("information","userbeanParams"+"account"+params.getString("userAccount")+"+usetId"+params.getString("userId")+"+birth"+params.getString("birth")+"+sex"+params.getString("sex")+"+heightf"+params.getString("height")+"+weightf"+params.getString("weight"));
} catch (JSONException e) {
	e.printStackTrace();
}
		QmjkHttpUtil.postRequest(this, params, "addUserInfo.do", new OnResponseNetworkListener() {

			@Override
			public void onNetworkResponse(int code, Object result) {
				Log.e("yuncode","resultcode"+"+云平女+" + code + "result"+result.toString());
				switch (code) {
					case 1:
						Log.e("yuncode","resultcode"+"+云平女success");
						String errorMsg = "";
						try {
							JSONObject json = new JSONObject(result.toString());
							errorMsg = json.getString("errorMsg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (errorMsg.equals("")) {
							// Passes the same bean on, which is why the parameter is final.
							RegisterManQMJK(userInfoBean);
						} else
							Toast.makeText(MainActivity.this,"云端注册失败 2 "+ errorMsg, Toast.LENGTH_SHORT).show();
						break;

					case 2:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.makeToast(MainActivity.this, "获取数据失败",
										Toast.LENGTH_SHORT);
							}
						});
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * The builder is kept in a field. The single button only dismisses the dialog.
	 */
	private void showOneButtonDialog(String titleMsg) {
		builder = new TipDialog.Builder(this);
		builder.setMessage(titleMsg)
				.setTextSize(16)
				.setPositiveButton(getString(R.string.check),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Sets the music stream to the device's maximum volume, passing FLAG_VIBRATE.
	 */
	private void setMediaVocie() {
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,
				AudioManager.FLAG_VIBRATE);
	}

	/**
	 * Probes recording permission by actually starting a recording. If the recorder is not in the
	 * RECORDING state afterwards, permission is treated as missing.
	 */
	private boolean checkAudioPermission() {
		boolean hasRecord = true;

		bufferSizeInBytes = 0;

		// Minimum buffer for 44100 Hz, stereo, 16-bit PCM.
		bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);
		AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
				channelConfig, audioFormat, bufferSizeInBytes);

		// 开始录制音频
		try {
			// An IllegalStateException is caught so the state check below still decides the
			// result.
			audioRecord.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		/**
		 * 根据开始录音判断是否有录音权限
		 */
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			hasRecord = false;
		}

		if (hasRecord) {
			audioRecord.stop();
			audioRecord.release();
		}

		return hasRecord;
	}
	@Override
	public void onBackPressed() {
		// Example: with startTime 0, a press at 5000 ms shows the toast and stores 5000. A press
		// at 5600 is 600 ms later and finishes; a press at 6200 would show the toast again
		// instead.
		long curTime = System.currentTimeMillis();

		Log.e("", "currentTime+"+curTime);

		if (curTime - startTime >= 1000) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			startTime = curTime;

		} else {
			finish();
		}
	}
}
