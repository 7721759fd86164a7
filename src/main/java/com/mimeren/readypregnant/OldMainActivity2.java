/*
 * A tabbed home screen with four radio tabs plus a detection view opened from an image. Each
 * switch uses one transaction that hides every known fragment and then adds or shows the chosen
 * one under a tag. The status bar color is set once in onCreate and is not changed when the screen
 * changes. The record tab is always checked at start. Two back presses within a second finish all
 * activities registered with the application and stop the device manager.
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
public class OldMainActivity2 extends FragmentActivity {
    private RadioGroup rg_tab;
    private ImageView test_iv;
    private FragmentManager fragmentManager;
    private RecordFragment recordFragment;
    private NewsFragment NewsFragment;
    private FriendsFragment FriendsFragment;
    private MyFragment MyFragment;
    private DetectionFragment detectionFragment;
    private Button sure_bt;
    private QMJKCloudUtil qmjkCloudUtil;
    private QmjkDeviceManager deviceManager;
    private TestAllFragment TestAllFragment;
    private OldRecordFragment OldRecordFragment;
    /**
     * Holds four fresh instances, separate from the tagged fragments; switchPager indexes it, so
     * only 0 to 3 are valid there.
     */
    private List<Fragment> homefragments = new ArrayList<Fragment>();
    private int position;
    /**
     * startTime's initial 0 guarantees the first back press only shows the toast.
     */
    private boolean isSDKEnough = false;
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Because showFragment never sets the color, every tab, including detection, keeps this
        // one.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.detection_bg_color_end), true);
        // Adds this activity to the list that finishAllActivities closes on exit.
        ReadyPregnantApplication.addAllActivity(this);
        init();
        initSDK();
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();
        // Tabs that the fragment manager restored after a recreation are found by their tags.
        recordFragment = (RecordFragment) fragmentManager.findFragmentByTag("record");
        NewsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
        FriendsFragment = (FriendsFragment) fragmentManager.findFragmentByTag("friends");
        MyFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
        detectionFragment = (DetectionFragment) fragmentManager.findFragmentByTag("detection");
        // 初始化四个fragment
        homefragments.add(new RecordFragment());//记录
        homefragments.add(new NewsFragment());//资讯
        homefragments.add(new FriendsFragment());//朋友
        homefragments.add(new MyFragment());//我
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // A -1 from clearCheck, or any other id, falls through without changing the
                // screen.
                switch (id) {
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
                }
            }
        });

        // Checked after the listener is attached, so the record fragment is created and shown on
        // startup. No intent extra is consulted here.
        rg_tab.check(R.id.record_bt);
        test_iv = (ImageView) findViewById(R.id.test_iv);
        test_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the tabs leaves none highlighted while detection is shown. Tapping a
                // tab afterwards checks it again and switches back.
                rg_tab.clearCheck();
                showFragment(4);//检测界面
            }
        });
    }

    private void initSDK() {
        qmjkCloudUtil = QMJKCloudUtil.getInstance(this);
    }

    // 切换Fragment
    public void showFragment(int postion) {

        // Creating a fragment only on first use and then showing or hiding it keeps each screen's
        // views and state alive across switches.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 显示某个Fragment前先隐藏所有的Fragment
        hideFragment(fragmentTransaction);
        // Set even for an index outside 0 to 4, in which case the transaction only hides
        // fragments.
        position = postion;
        switch (postion) {
            case 0:

                if (recordFragment == null) {
                    recordFragment = new RecordFragment();
                    // The tag lets init recover this instance with findFragmentByTag if the
                    // activity is recreated.
                    fragmentTransaction.add(R.id.fl_content_container, recordFragment, "record");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(recordFragment);
                }
                break;
            case 1:
                if (NewsFragment == null) {

                    NewsFragment = new NewsFragment();
                    fragmentTransaction.add(R.id.fl_content_container, NewsFragment, "news");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(NewsFragment);
                }

                break;
            case 2:
                if (FriendsFragment == null) {
                    FriendsFragment = new FriendsFragment();
                    fragmentTransaction.add(R.id.fl_content_container, FriendsFragment, "friends");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(FriendsFragment);
                }
                break;
            case 3:

                if (MyFragment == null) {
                    MyFragment = new MyFragment();
                    fragmentTransaction.add(R.id.fl_content_container, MyFragment, "my");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(MyFragment);
                }
                break;
            case 4:
                if (detectionFragment == null) {
                    detectionFragment = new DetectionFragment();
                    fragmentTransaction.add(R.id.fl_content_container, detectionFragment, "detection");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(detectionFragment);
                }

                break;
        }
        // Allows the commit after the instance state has been saved instead of throwing, at the
        // cost of possibly losing this change on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    // 将Fragment隐藏起来
    public void hideFragment(FragmentTransaction fragmentTransaction) {

        if (recordFragment != null) {
            fragmentTransaction.hide(recordFragment);
        }
        if (NewsFragment != null) {
            fragmentTransaction.hide(NewsFragment);
        }
        if (FriendsFragment != null) {
            fragmentTransaction.hide(FriendsFragment);
        }
        if (MyFragment != null) {
            fragmentTransaction.hide(MyFragment);
        }
        if (detectionFragment != null) {
            fragmentTransaction.hide(detectionFragment);
        }
    }

    /**
     * replace clears whatever is in the container and adds the chosen list fragment with a plain
     * commit.
     */
    public void switchPager(int position) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content_container, homefragments.get(position), "TAG_HOME")
                .commit();
    }


    @Override
    public void onBackPressed() {
        long endTime = System.currentTimeMillis();
        Log.e("", "currentTime+" + endTime);
        // Example: presses at 3000 and 3400 ms exit the app because 400 < 1000. Presses at 3000
        // and 4100 only show the toast twice.
        if ((endTime - startTime) >= 1000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            startTime = endTime;
            return;
        } else {
            // Finishes every activity in the application's list and then releases the device
            // manager through the util created in initSDK.
            ReadyPregnantApplication.finishAllActivities();
            qmjkCloudUtil.getDeviceManager().stopScan();
            qmjkCloudUtil.getDeviceManager().quit();
        }
    }


}
