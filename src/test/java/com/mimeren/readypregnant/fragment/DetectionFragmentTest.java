/*
 * Drives the measurement tab of MainActivity in two ways: through a real login against the StandIn
 * server, and by calling the tab's own methods. The ring tap runs until the SDK refuses its
 * licence, and the test then checks that no cloud login request follows. The score tests pass
 * PersionDataModel values through uploadSuccess and getPailuanScore. They read the bodyScore
 * handed to the result page and the level left in state_ovue. Before each test DetectionFragment's
 * static channel setting is set to mono, and afterwards it is put back and the SDK is quit.
 */
package com.mimeren.readypregnant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.StandIn;
import com.mimeren.readypregnant.activity.LoginActivity;
import com.mimeren.readypregnant.activity.MainActivity;
import com.mimeren.readypregnant.activity.MonitorResultActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.mvp.model.PersionDataModel;
import com.mimeren.readypregnant.mvp.presenter.MonitorPresenter;
import com.mimeren.readypregnant.utils.QMJKCloudUtil;
import com.mimeren.readypregnant.view.CountDownProgressBar;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The measurement tab: a tap on the ring ends at the licence refusal; behind it, the result page's
 * body score and ovulation bonus, and the upload of a measurement to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionFragmentTest {

    /**
     * The static channel setting as it was before the test, put back afterwards so that later
     * tests see it unchanged.
     */
    private int channelConfig;

    /**
     * Robolectric's AudioRecord gives a minimum buffer sized for one channel of 16-bit PCM, which
     * the stereo recorder of the tab's permission probe refuses; the probe records in mono here.
     */
    @Before
    public void recordInMono() {
        channelConfig = DetectionFragment.channelConfig;
        DetectionFragment.channelConfig = AudioFormat.CHANNEL_IN_MONO;
    }

    @After
    public void restoreChannel() {
        DetectionFragment.channelConfig = channelConfig;
        // MainActivity makes the SDK, which keeps this test's Application; quitting it here stops
        // the next test from reaching it.
        StandIn.quitSdk();
    }

    @Test
    public void tappingTheRingStopsAtTheLicenceRefusal() throws Exception {
        String phone = StandIn.newPhone();
        StandIn.addUser(phone, "abc123");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_login_psd)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();

        // Opens the measurement tab; the ring then reads 360, and no permission has been asked for
        // yet.
        main.findViewById(R.id.test_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountDownProgressBar ring = main.findViewById(R.id.monitor_progressbar);
        assertEquals("360", ring.getContentDescription());
        assertNull(shadowOf(main).getLastRequestedPermission());

        // Counts the requests made so far, so that only those sent after the tap are searched for
        // the cloud login.
        int asked = StandIn.server().asked().size();
        ring.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("正在初始化…", ((TextView) progress.findViewById(R.id.tv_progress_message)).getText().toString());
        // Four seconds of looper time let the initialising step run through to the licence refusal
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("APPID或者APPKEY不正确，请检查", StandIn.lastToast());

        // Real time lets work on other threads post back, and idle then runs what they posted,
        // before the request list and the device state are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> after = StandIn.server().asked();
        assertFalse(after.subList(asked, after.size()).contains("/qmjk-cloud/login.do"));
        assertFalse(QMJKCloudUtil.getInstance(main).getDeviceManager().isTesting());
        // The ring still reads 360, so no measurement started.
        assertEquals("360", ring.getContentDescription());
    }

    /** The measurement tab as the result page's "test again" opens it. */
    private DetectionFragment openTab() {
        // With 2 under detectionFragment, MainActivity puts the measurement tab in
        // fl_content_container, where the cast finds it.
        Intent intent = new Intent().putExtra("detectionFragment", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return (DetectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content_container);
    }

    private static PersionDataModel model(int oxygen, int rate, int breath, int fati, int balance, int pres) {
        // An empty Parcel gives a blank model, and the six readings are then set on it.
        PersionDataModel model = new PersionDataModel(Parcel.obtain());
        model.setMonitorOxygen(oxygen);
        model.setMonitorRate(rate);
        model.setMonitorBreath(breath);
        model.setMonitorFati(fati);
        model.setMonitorBalance(balance);
        model.setMonitorPres(pres);
        return model;
    }

    /** The body score the result page is opened with, once an upload has succeeded. */
    private static Bundle resultPage(DetectionFragment tab, PersionDataModel model) {
        // After a 200 upload, the result page starts after a delay, and 1.2 s of looper time lets
        // it run.
        tab.uploadSuccess(200, model);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The intent is consumed, so consecutive calls on one tab each read their own result page.
        Intent result = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MonitorResultActivity.class.getName(), result.getComponent().getClassName());
        return result.getBundleExtra("bundle");
    }

    @Test
    public void bodyScoreRules() {
        DetectionFragment tab = openTab();
        // ten for each value in its best range
        assertEquals(60, resultPage(tab, model(96, 65, 18, 30, 40, 20)).getInt("bodyScore"));
        // above 97 % oxygen scores 8; missing readings score 0 (oxygen, rate, fatigue) or 4/2/2
        assertEquals(16, resultPage(tab, model(98, 0, 0, 0, 0, 0)).getInt("bodyScore"));
        // the first value of each lower band
        assertEquals(5 + 0 + 4 + 3 + 2 + 4, resultPage(tab, model(80, 141, 21, 61, 75, 70)).getInt("bodyScore"));
        // A second set of boundary values, expected to sum to 38.
        assertEquals(8 + 6 + 7 + 6 + 5 + 6, resultPage(tab, model(90, 40, 12, 41, 50, 40)).getInt("bodyScore"));
    }

    /** The score and the ovulation level when the last menses began that many days ago. */
    private static int[] ovulation(DetectionFragment tab, int daysAgo, int cycle) {
        UserInfoBean user = new UserInfoBean();
        // The last menses day and the cycle reach the score through the user stored in
        // Preferences.
        user.setLastMensesDay(LocalDate.now().minusDays(daysAgo).toString());
        user.setAvgCycle(cycle);
        Preferences.getInstance().setUserinfoBean(user);
        int score = tab.getPailuanScore(model(96, 65, 18, 30, 40, 20));
        // The model is the one that scores 60 in bodyScoreRules, so score - 60 leaves the
        // ovulation bonus.
        return new int[]{score - 60, tab.state_ovue};
    }

    @Test
    public void ovulationBonusByDaysFromThePredictedDay() {
        DetectionFragment tab = openTab();
        // the predicted ovulation day is the last menses day plus the cycle less 14 days
        assertEquals("[40, 100]", Arrays.toString(ovulation(tab, 14, 28)));
        // 13 days back with a 28-day cycle puts the predicted day at -13 + 14 = 1 day ahead,
        // giving 32 and 80; 16 days back is 2 days past and 11 days back is 3 ahead.
        assertEquals("[32, 80]", Arrays.toString(ovulation(tab, 13, 28)));
        assertEquals("[24, 60]", Arrays.toString(ovulation(tab, 16, 28)));
        assertEquals("[16, 40]", Arrays.toString(ovulation(tab, 11, 28)));
        // a later cycle's day counts too
        assertEquals("[40, 100]", Arrays.toString(ovulation(tab, 2 * 30 - 14, 30)));
        // four days or more away
        assertEquals("[4, 10]", Arrays.toString(ovulation(tab, 10, 28)));
        // 18 days back is 4 days past, and 10 days back is 4 ahead. In the 46-day case above, the
        // first predicted day falls 30 days back and the next one today.
        assertEquals("[4, 10]", Arrays.toString(ovulation(tab, 18, 28)));
    }

    @Test
    public void theUploadIsKeptAndOpensTheResultPage() throws Exception {
        String phone = StandIn.newPhone();
        String userId = StandIn.addUser(phone, "abc123");
        // The upload goes out under this userId, which is how the record is found below.
        Preferences.getInstance().setUserId(userId);
        DetectionFragment tab = openTab();
        PersionDataModel model = model(97, 72, 17, 45, 55, 35);
        model.setMonitorPI(2.5);
        model.setMonitorSleep(60);
        model.setMonitorOvuLever(80);
        model.setMonitorScore(78);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        model.setCreateTime(now);
        model.setRecordStartTime(now);
        model.setRecordEndTime(now);

        // The presenter is bound to the tab as its view, so the upload's reply reaches the tab,
        // which then opens the result page.
        MonitorPresenter presenter = new MonitorPresenter(tab.getContext());
        presenter.bindView(tab);
        presenter.uploadUserData(model);
        // Records are looked up by user and today's date, which matches the createTime of now set
        // above.
        StandIn.waitUntil(() -> !StandIn.server().records(userId, LocalDate.now().toString()).isEmpty());
        JsonObject kept = StandIn.server().records(userId, LocalDate.now().toString()).get(0);
        // sex is not set on the model, so this 2 comes from the upload.
        assertEquals(2, kept.get("sex").getAsInt());
        assertEquals(now, kept.get("createTime").getAsString());
        assertEquals(72, kept.get("monitorRate").getAsInt());
        assertEquals(97, kept.get("monitorOxygen").getAsInt());
        assertEquals(17, kept.get("monitorBreath").getAsInt());
        assertEquals(2.5, kept.get("monitorPI").getAsDouble(), 0);
        assertEquals(45, kept.get("monitorFati").getAsInt());
        assertEquals(55, kept.get("monitorBalance").getAsInt());
        assertEquals(35, kept.get("monitorPres").getAsInt());
        assertEquals(60, kept.get("monitorSleep").getAsInt());
        assertEquals(78, kept.get("monitorScore").getAsInt());
        assertEquals(80, kept.get("monitorOvuLevel").getAsInt());

        // Plain idle would not move the looper clock past the delayed start of the result page, so
        // each poll advances it by 100 ms.
        StandIn.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(tab.getActivity()).peekNextStartedActivity() != null;
        });
        assertEquals(MonitorResultActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
