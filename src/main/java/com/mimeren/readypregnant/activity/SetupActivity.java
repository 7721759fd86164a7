/*
 * Settings screen with three click targets, all sharing one listener: back, change password, and
 * log out. Logging out ends the SDK session, clears local preferences and returns to the login
 * screen.
 */
package com.mimeren.readypregnant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.utils.QMJKCloudUtil;

/**
 * 设置: change the password, or log out (SDK and local data) back to the login screen.
 */
public class SetupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setup);
		findViewById(R.id.img_setup_back).setOnClickListener(mListener);
		findViewById(R.id.rl_setup_changepsd).setOnClickListener(mListener);
		findViewById(R.id.rl_setup_logout).setOnClickListener(mListener);
	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_setup_back:
				finish();
				break;
			case R.id.rl_setup_changepsd:
				startActivity(new Intent(SetupActivity.this, ChangePsdActivity.class));
				break;
			case R.id.rl_setup_logout:
				// The order matters: the SDK session is closed first, then local data is cleared,
				// and only then does login open, so the login screen starts with no stored user.
				QMJKCloudUtil.getInstance(SetupActivity.this).logout();
				Preferences.getInstance().clearData();
				Intent intent = new Intent(SetupActivity.this, LoginActivity.class);
				// CLEAR_TOP closes any activities above an existing LoginActivity in the task, so
				// back cannot return to screens of the old session.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}
		}
	};
}
