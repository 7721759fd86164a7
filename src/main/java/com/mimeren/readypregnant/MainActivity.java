/*
 * Hosts a bottom RadioGroup of four tabs and an image button that together pick one of five
 * fragments in one container. showFragment hides every fragment already held, then adds the chosen
 * one with its tag on first use or shows it again, so each tab keeps its state while hidden. A
 * second back press within one second finishes all registered activities and shuts down scanning
 * in the device manager obtained from QMJKCloudUtil.
 */
package com.mimeren.readypregnant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.mimeren.qmjkcloud.manager.QmjkDeviceManager;
import com.mimeren.readypregnant.fragment.DetectionFragment;
import com.mimeren.readypregnant.fragment.FriendsFragment;
import com.mimeren.readypregnant.fragment.MyFragment;
import com.mimeren.readypregnant.fragment.NewsFragment;
import com.mimeren.readypregnant.fragment.OldRecordFragment;
import com.mimeren.readypregnant.fragment.RecordFragment;
import com.mimeren.readypregnant.fragment.TestAllFragment;
import com.mimeren.readypregnant.utils.QMJKCloudUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MainActivity extends FragmentActivity{
	private QMJKCloudUtil qmjkCloudUtil;
	private QmjkDeviceManager deviceManager;

	private FragmentManager fragmentManager;
	private int position;
	
	private RecordFragment recordFragment;
	private NewsFragment NewsFragment;
	private FriendsFragment FriendsFragment;
	private MyFragment MyFragment;
	private TestAllFragment TestAllFragment;
	private OldRecordFragment OldRecordFragment;
	
	private List<Fragment> homefragments = new ArrayList<Fragment>();
	private boolean isSDKEnough = false;
	private RadioGroup rg_tab;
	private ImageView test_iv;
	private DetectionFragment detectionFragment;

	private long startTime = 0;
	private Button sure_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(
				R.color.detection_bg_color_end),true);
		// Registering here is what lets finishAllActivities in onBackPressed close this activity.
		ReadyPregnantApplication.addAllActivity(this);
		// init needs the content view set above for its findViewById calls.
		init();
		initSDK();
	}
	private void init(){
		fragmentManager = getSupportFragmentManager();
		// Tabs that the fragment manager restored after a recreation are found by their tags.
		recordFragment = (RecordFragment) fragmentManager.findFragmentByTag("record");
		NewsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
		FriendsFragment = (FriendsFragment) fragmentManager.findFragmentByTag("friends");
		MyFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
		detectionFragment = (DetectionFragment) fragmentManager.findFragmentByTag("detection");
		// homefragments is read only by switchPager; showFragment keeps its own instances in the
		// fields.
		homefragments.add(new RecordFragment());		
		homefragments.add(new NewsFragment());
		homefragments.add(new FriendsFragment());
		homefragments.add(new MyFragment());
		rg_tab = (RadioGroup)findViewById(R.id.rg_tab);
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.record_bt:
					showFragment(0);
					break;
				case R.id.news_bt:
					showFragment(1);
					break;
				case R.id.friend_bt:
					showFragment(2);
					break;
				case R.id.my_bt:
					showFragment(3);
					break;
				default:
					break;
				}
			}
		});
		// Fires the listener above, which shows tab 0. It must follow the tag lookups so that a
		// restored RecordFragment is shown again instead of a second one being added.
		rg_tab.check(R.id.record_bt);
		test_iv = (ImageView)findViewById(R.id.test_iv);
		test_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unchecks every tab while the fifth fragment is shown; the listener receives -1
				// and ignores it.
				rg_tab.clearCheck();
				showFragment(4);
			}
		});
	}

	private void initSDK() {
		qmjkCloudUtil = QMJKCloudUtil.getInstance(this);
	}

	/**
	 * An index outside 0 to 4 leaves every held fragment hidden. The tag given on first add is
	 * what init uses to find the fragment after a recreation.
	 */
	public void showFragment(int position) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragment(ft);

		this.position = position;
		switch (position) {
		case 0:
			if (recordFragment == null) {
				recordFragment = new RecordFragment();
				ft.add(R.id.fl_content_container, recordFragment, "record");
			} else {
				ft.show(recordFragment);
			}
			break;
		case 1:
			if (NewsFragment == null) {
				NewsFragment = new NewsFragment();
				ft.add(R.id.fl_content_container, NewsFragment, "news");
			} else {
				ft.show(NewsFragment);
			}
			break;
		case 2:
			if (FriendsFragment == null) {
				FriendsFragment = new FriendsFragment();
				ft.add(R.id.fl_content_container, FriendsFragment, "friends");
			} else {
				ft.show(FriendsFragment);
			}
			break;
		case 3:
			if (MyFragment == null) {
				MyFragment = new MyFragment();
				ft.add(R.id.fl_content_container, MyFragment, "my");
			} else {
				ft.show(MyFragment);
			}
			break;
		case 4:
			if (detectionFragment == null) {
				detectionFragment = new DetectionFragment();
				ft.add(R.id.fl_content_container, detectionFragment, "detection");
			} else {
				ft.show(detectionFragment);
			}
			break;

		default:
			break;
		}
		// Allows the commit even after the activity state has been saved, at the cost of the
		// change being lost if that state is later restored.
		ft.commitAllowingStateLoss();
	}
	
	public void hideFragment(FragmentTransaction ft) {
		if (recordFragment != null) {
			ft.hide(recordFragment);
		}
		if (NewsFragment != null) {
			ft.hide(NewsFragment);
		}
		if (FriendsFragment != null) {
			ft.hide(FriendsFragment);
		}
		if (MyFragment != null) {
			ft.hide(MyFragment);
		}
		if (detectionFragment != null) {
			ft.hide(detectionFragment);
		}
	}
	/**
	 * Replaces the container's content with a homefragments instance tagged TAG_HOME. replace
	 * removes the fragments added by showFragment, while the fields above still refer to them.
	 */
	public void switchPager(int index) {

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_content_container, homefragments.get(index), "TAG_HOME").commit();

	}
	@Override
	public void onBackPressed() {
		// startTime starts at 0, so the first press always shows the toast. A press at time t
		// followed by one at t + 600 ms exits; a second press at t + 1500 ms shows the toast again
		// and restarts the window.
		long currentTime = System.currentTimeMillis();
		Log.e("", "currentTime+" + currentTime);
		if (currentTime - startTime >= 1000) {
			Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT)
					.show();
			startTime = currentTime;
		} else {
			// All activities are finished before the device manager stops scanning and quits.
			ReadyPregnantApplication.finishAllActivities();
			qmjkCloudUtil.getDeviceManager().stopScan();
			qmjkCloudUtil.getDeviceManager().quit();
		}
	}
}
