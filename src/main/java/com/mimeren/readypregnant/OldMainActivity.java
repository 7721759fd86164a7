/*
 * A tabbed home screen that keeps five fragments in one container and switches between them by
 * hiding every fragment it knows and then adding or showing one, all in a single transaction. init
 * first recovers any fragments the manager already holds by their tags. It then wires four radio
 * tabs and a test image to showFragment, and chooses the first screen from the "test_again" intent
 * extra. showFragment also sets the status bar color for each screen. switchPager is a separate
 * path that swaps in a prebuilt fragment from homefragments. A back press closes all registered
 * activities and stops the device manager only if it follows the previous one within a second.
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
public class OldMainActivity extends FragmentActivity {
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
     * Filled in init with five fresh instances that are not the tagged fragments used by
     * showFragment; only switchPager reads it, so its index must be 0 to 4.
     */
    private List<Fragment> homefragments = new ArrayList<Fragment>();
    /**
     * Holds the last index passed to showFragment, including values that match no case.
     */
    private int position;
    private boolean isSDKEnough = false;
    /**
     * Time in milliseconds of the last back press that showed the toast. Starting at 0 makes the
     * first press always show it, because now minus 0 is far above 1000.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers this screen in the application's static list, which finishAllActivities walks
        // when the user exits.
        ReadyPregnantApplication.addAllActivity(this);
        init();
        // Creates qmjkCloudUtil, which onBackPressed reads to reach the device manager.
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
        // 初始化五个fragment
        homefragments.add(new RecordFragment());//记录
        homefragments.add(new NewsFragment());//资讯
        homefragments.add(new FriendsFragment());//朋友
        homefragments.add(new MyFragment());//我
        homefragments.add(new DetectionFragment());
        // Defaults to 0 when the extra is absent. Only the value 2 opens the detection screen, and
        // any other value starts on the record tab.
        int preViewType = getIntent().getIntExtra("test_again", 0);
        if (preViewType == 2) {//回测
            // This runs before the tab listener exists, so no tab is checked and only the
            // detection fragment is added.
            showFragment(4);        //展示检测界面
        }
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Ids other than these four do nothing. That includes -1, which the group reports
                // when clearCheck is called.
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
        // This must follow the listener registration, or checking the record tab would not trigger
        // showFragment(0). With the extra of 2 no tab is checked, so the detection screen stays.
        if (preViewType != 2) {
            rg_tab.check(R.id.record_bt);
        }
        test_iv = (ImageView) findViewById(R.id.test_iv);
        test_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking every tab shows that none of them is active while detection is shown.
                // The listener call this causes matches no case, and a later tap on the same tab
                // fires again because it is no longer checked.
                rg_tab.clearCheck();
                showFragment(4);                //检测界面
            }
        });
    }

    private void initSDK() {

        qmjkCloudUtil = QMJKCloudUtil.getInstance(this);
    }


    // 切换Fragment
    public void showFragment(int postion) {

        // All hides and the single add or show go into this one transaction. In a repeat call such
        // as showFragment(1) when news already exists, news is hidden and then shown again in
        // order, so it ends up visible.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 显示某个Fragment前先隐藏所有的Fragment
        hideFragment(fragmentTransaction);
        // An index outside 0 to 4 still updates position, but the transaction then only hides, so
        // the container shows nothing.
        position = postion;
        switch (postion) {
            case 0:
                if (recordFragment == null) {
                    recordFragment = new RecordFragment();
                    // The tag lets init find this fragment again with findFragmentByTag after the
                    // activity is recreated.
                    fragmentTransaction.add(R.id.fl_content_container, recordFragment, "record");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(recordFragment);
                }
                // The four tab screens share one status bar color. Only the detection screen in
                // case 4 uses a different one.
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gradient_bkg), true);
                break;
            case 1:
                if (NewsFragment == null) {
                    NewsFragment = new NewsFragment();
                    fragmentTransaction.add(R.id.fl_content_container, NewsFragment, "news");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(NewsFragment);
                }
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gradient_bkg), true);
                break;
            case 2:
                if (FriendsFragment == null) {
                    FriendsFragment = new FriendsFragment();
                    fragmentTransaction.add(R.id.fl_content_container, FriendsFragment, "friends");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(FriendsFragment);
                }
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gradient_bkg), true);
                break;
            case 3:

                if (MyFragment == null) {
                    MyFragment = new MyFragment();
                    fragmentTransaction.add(R.id.fl_content_container, MyFragment, "my");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(MyFragment);
                }
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gradient_bkg), true);
                break;
            case 4:
                if (detectionFragment == null) {
                    detectionFragment = new DetectionFragment();
                    fragmentTransaction.add(R.id.fl_content_container, detectionFragment, "detection");
                } else {
                    // 如果有就直接显示出来
                    fragmentTransaction.show(detectionFragment);
                }

                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.detection_bg_color_end), true);
                break;
        }
        // commitAllowingStateLoss lets a switch that comes after the state has been saved go
        // through without an IllegalStateException, though the change may be lost if the activity
        // is then restored.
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
     * replace removes every fragment currently added to the container, including the tagged ones
     * from showFragment, and puts the list entry under "TAG_HOME". Unlike showFragment it uses
     * commit, which throws if the state has already been saved.
     */
    public void switchPager(int position) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content_container, homefragments.get(position), "TAG_HOME")
                .commit();
    }


    @Override
    public void onBackPressed() {
        // Example: a first press at 5000 ms gives 5000 - 0 ≥ 1000, so the toast shows and
        // startTime becomes 5000. A second press at 5600 gives 600, so the app exits. A press at
        // 6200 instead would give 1200 and show the toast again.
        long endTime = System.currentTimeMillis();
        Log.e("", "currentTime+" + endTime);
        if ((endTime - startTime) >= 1000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            startTime = endTime;
            return;
        } else {

            // super.onBackPressed is never called. Exiting happens only here, by finishing every
            // registered activity, this one included.
            ReadyPregnantApplication.finishAllActivities();
            // Relies on initSDK having set qmjkCloudUtil in onCreate. The scan is stopped before
            // quit is called on the manager.
            qmjkCloudUtil.getDeviceManager().stopScan();
            qmjkCloudUtil.getDeviceManager().quit();
        }
    }


}
