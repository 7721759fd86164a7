/*
 * The "my" tab, filled from Preferences. Tapping the two age rows or the last-menses row opens a
 * picker for a result, and a result is saved locally first and then sent to the server one field
 * at a time. A new last menses day is also broadcast so that the records page can recompute
 * ovulation. A receiver registered while the view is built refreshes only the plan-days text when
 * another screen announces a change.
 */
package com.mimeren.readypregnant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.activity.HelpActivity;
import com.mimeren.readypregnant.activity.LastjingActivity;
import com.mimeren.readypregnant.activity.ManAgeActivity;
import com.mimeren.readypregnant.activity.SetupActivity;
import com.mimeren.readypregnant.activity.WomanAgeActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.manager.NetworkManager;
import com.mimeren.readypregnant.manager.UserManager;
import com.mimeren.readypregnant.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的: the account, the couple's ages, the last menses day and the plan days; rows that change
 * them through the pickers (saved in Preferences and sent with updateUserInfo.do), help and settings.
 */
public class MyFragment extends BaseFragment {

	/**
	 * Action listened for here; whoever changes the plan days sends it so this tab shows the new
	 * count.
	 */
	public static final String REFRESH_PLANDAYS = "com.mimeren.readypregnant.refreplandays";
	/**
	 * Action sent after the last menses day changes; this fragment only sends it.
	 */
	public static final String REFRESH_PAILUAN = "com.mimeren.readypregnant.refreshpailuan";
	/**
	 * Request codes that tell onActivityResult which picker answered; they must stay distinct.
	 */
	private static final int REQUEST_WOMANAGE = 1;
	private static final int REQUEST_MANAGE = 2;
	private static final int REQUEST_LASTJING = 3;

	private Preferences preferences = Preferences.getInstance();
	private TextView tv_account, tv_womanage, tv_manage, tv_lastjing, tv_plandays;

	/**
	 * Only tv_plandays is refreshed, from the already-saved preference; the other rows are redrawn
	 * by showInfo.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			tv_plandays.setText(preferences.getPlanDays() + "天");
		}
	};

	@Override
	public View initView() {
		View view = View.inflate(activity, R.layout.fragment_my, null);
		tv_account = (TextView) view.findViewById(R.id.tv_my_account);
		tv_womanage = (TextView) view.findViewById(R.id.tv_my_womanage);
		tv_manage = (TextView) view.findViewById(R.id.tv_my_manage);
		tv_lastjing = (TextView) view.findViewById(R.id.tv_my_lastjing);
		tv_plandays = (TextView) view.findViewById(R.id.tv_my_plandays);
		view.findViewById(R.id.rl_my_womanage).setOnClickListener(mListener);
		view.findViewById(R.id.rl_my_manage).setOnClickListener(mListener);
		view.findViewById(R.id.rl_my_lastjing).setOnClickListener(mListener);
		view.findViewById(R.id.rl_my_help).setOnClickListener(mListener);
		view.findViewById(R.id.rl_my_setup).setOnClickListener(mListener);
		showInfo();
		// Registered on the host activity each time the view is built, and unregistered in
		// onDestroy.
		getActivity().registerReceiver(mReceiver, new IntentFilter(REFRESH_PLANDAYS));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	private void showInfo() {
		tv_account.setText(preferences.getUserAccount());
		tv_womanage.setText(preferences.getAgeFemale() + "岁");
		tv_manage.setText(preferences.getAgeMale() + "岁");
		tv_lastjing.setText(preferences.getLastMensesDay());
		tv_plandays.setText(preferences.getPlanDays() + "天");
	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_my_womanage:
				startActivityForResult(new Intent(activity, WomanAgeActivity.class), REQUEST_WOMANAGE);
				break;
			case R.id.rl_my_manage:
				startActivityForResult(new Intent(activity, ManAgeActivity.class), REQUEST_MANAGE);
				break;
			case R.id.rl_my_lastjing:
				startActivityForResult(new Intent(activity, LastjingActivity.class), REQUEST_LASTJING);
				break;
			case R.id.rl_my_help:
				startActivity(new Intent(activity, HelpActivity.class));
				break;
			case R.id.rl_my_setup:
				startActivity(new Intent(activity, SetupActivity.class));
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data, so every case below relies on this check before it
		// reads the extras.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_WOMANAGE:
			// If the picker omits "womanage", the stored age is kept. The birth date sent to the
			// server comes from a separate extra, "womanbirth".
			preferences.setAgeFemale(data.getIntExtra("womanage", preferences.getAgeFemale()));
			updateUserInfo("birthFemale", data.getStringExtra("womanbirth"));
			break;
		case REQUEST_MANAGE:
			preferences.setAgeMale(data.getIntExtra("manage", preferences.getAgeMale()));
			updateUserInfo("birthMale", data.getStringExtra("manbirth"));
			break;
		case REQUEST_LASTJING:
			// The date is saved in two places, the plain preference and the stored UserInfoBean,
			// so both readers see the same value.
			String lasttime = data.getStringExtra("lasttime");
			preferences.setLastMensesDay(lasttime);
			UserInfoBean bean = preferences.getUserinfoBean();
			bean.setLastMensesDay(lasttime);
			preferences.setUserinfoBean(bean);
			updateUserInfo("lastMensesDay", lasttime);
			// 记录页按新的末次月经重新推算排卵日
			activity.sendBroadcast(new Intent(REFRESH_PAILUAN));
			break;
		}
		// Redraws every row from Preferences, so the new values show even if the server update
		// later fails.
		showInfo();
	}

	/**
	 * Sends the userId plus the one changed field to UserManager. For example, a new male age
	 * sends {"userId": ..., "birthMale": "<manbirth extra>"}.
	 */
	private void updateUserInfo(String key, String value) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", preferences.getUserId());
			obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserManager.getInstance().updateUserInfor(obj, new NetworkManager.NetworkResponseListener() {
			@Override
			public void onResponse(int responseCode, Object status) {
				// Any HTTP code other than 200 only shows a toast. The local value already saved
				// is not rolled back.
				if (responseCode != 200) {
					// The toast is posted through runOnUiThread, so it shows on the main thread
					// whichever thread calls the listener.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.makeToast(activity, "保存失败，请稍后再试", Toast.LENGTH_SHORT);
						}
					});
				}
			}
		});
	}
}
