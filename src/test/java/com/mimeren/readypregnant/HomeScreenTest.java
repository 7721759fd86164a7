/*
 * Drives the home screen after a real login. Before each test a user with password abc123 is added
 * on StandIn's server; home() logs in through LoginActivity, keeps the started intent in
 * mainIntent and builds MainActivity from it. Server data is put in place first by posting as the
 * app would (upload, setUser, addCondition). Calendar cells are found by the tag key() builds and
 * read as text, and count(WEEK) tallies month loads, compared before and after a step since the
 * list is never cleared here. The SDK is quit after each test.
 */
package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimeren.readypregnant.activity.DetailActivity;
import com.mimeren.readypregnant.activity.DetailActivityOne;
import com.mimeren.readypregnant.activity.LoginActivity;
import com.mimeren.readypregnant.activity.MainActivity;
import com.mimeren.readypregnant.activity.MonitorResultActivity;
import com.mimeren.readypregnant.activity.PregentJihuaActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.fragment.OldRecordFragment;
import com.mimeren.readypregnant.fragment.RecordFragment;
import com.mimeren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * The home screen after logging in: the record tab's month and day, the plan, the day's result,
 * and the couple's cloud registration after a sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The request path whose count tells how many times a month's data was loaded.
     */
    private static final String WEEK = "/qmjk-pregnant/getWeekData.do";

    private final StandInServer server = StandIn.server();
    /**
     * JUnit builds a new instance for each test, so today and phone are set afresh each time.
     */
    private final LocalDate today = LocalDate.now();
    private final String phone = StandIn.newPhone();
    private String userId;
    /**
     * Set by home() inside its wait and reused to build MainActivity again.
     */
    private Intent mainIntent;

    @Before
    public void addTheCouple() throws Exception {
        // The returned id goes into every post made for this user.
        userId = StandIn.addUser(phone, "abc123");
    }

    @After
    public void quitTheSdk() {
        StandIn.quitSdk();
    }

    @Test
    public void theRecordTabShowsTheMonthsStoredMarks() throws Exception {
        // Sets the last menses day to the 1st of this month, so marks derived from it fall in the
        // month shown.
        setUser("lastMensesDay", today.withDayOfMonth(1).toString());
        JsonObject diary = new JsonObject();
        diary.addProperty("userId", userId);
        diary.addProperty("createTime", today.withDayOfMonth(3).toString());
        diary.addProperty("statusA", 1);
        StandIn.post("/qmjk-pregnant/addCondition.do", diary);
        // A measurement on the 5th, which should mark that cell.
        upload(today.withDayOfMonth(5));

        MainActivity main = home(null);
        // The 5th's mark appears only once the month's data is in, so the other cells are read
        // after it.
        StandIn.waitUntil(() -> cell(main, today.withDayOfMonth(5)).endsWith("测"));
        // A cell's text is the day number, a newline, then any marks; the 3rd carries the mark for
        // the condition posted above.
        assertEquals("3\n同", cell(main, today.withDayOfMonth(3)));
        // The 15th is 14 days after the menses day set on the 1st.
        assertEquals("15\n排", cell(main, today.withDayOfMonth(15)));
        // A day with nothing stored shows its number alone.
        assertEquals("4", cell(main, today.withDayOfMonth(4)));
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(main, R.id.title_calendar));
    }

    @Test
    public void aDaysRecordIsStoredAndShownAgain() throws Exception {
        upload(today);
        MainActivity main = home(null);
        // The uploaded score 84 appears as today's percent.
        assertEquals("84", text(main, R.id.tv_percent));

        // Switches a and c on, picks the fourth mood and ticks two boxes; today's cell then gains
        // a mark before anything is sent.
        main.findViewById(R.id.switcha_button).performClick();
        main.findViewById(R.id.switchc_button).performClick();
        main.findViewById(R.id.four_rb).performClick();
        main.findViewById(R.id.cb_sleep).performClick();
        main.findViewById(R.id.cb_bleed).performClick();
        StandIn.waitUntil(() -> cell(main, today).endsWith("同测"));
        // A neighbouring day inside this month: the next day when today is the 1st, otherwise the
        // day before.
        LocalDate other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1);
        // Selecting another day is what sends today's changes; the wait is for the server to hold
        // them.
        cellView(main, other).performClick();
        StandIn.waitUntil(() -> server.condition(userId, today.toString()) != null);
        // Compared as text, so key order matters too: a and c give 1, b and d give 0, the fourth
        // mood gives 4, and the two ticked boxes give the two codes in statusF.
        assertEquals("{\"statusA\":1,\"statusB\":0,\"statusC\":1,\"statusD\":0,\"statusE\":4,\"statusF\":\"1001,1013\"}",
                server.condition(userId, today.toString()).toString());

        // A second MainActivity from the same intent must load the stored day back from the
        // server.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // Waits for both the percent and switch a before reading the other controls.
        StandIn.waitUntil(() -> text(again, R.id.tv_percent).equals("84") && checked(again, R.id.switcha_button));
        assertFalse(checked(again, R.id.switchb_button));
        assertTrue(checked(again, R.id.switchc_button));
        assertEquals(R.id.four_rb, ((RadioGroup) again.findViewById(R.id.xinqing_rg)).getCheckedRadioButtonId());
        assertTrue(checked(again, R.id.cb_sleep) && checked(again, R.id.cb_bleed) && !checked(again, R.id.cb_hot));

        // leaving the tab sends the day's change too
        again.findViewById(R.id.switchc_button).performClick();
        // Switching to the other tab also sends the day; the wait ends when the server's statusC
        // is 0.
        again.findViewById(R.id.my_bt).performClick();
        StandIn.waitUntil(() -> server.condition(userId, today.toString()).get("statusC").getAsInt() == 0);
    }

    @Test
    public void aDayWithoutAMoodIsSentWithoutOne() throws Exception {
        // The main screen's record tab; the next test runs the same check on the older tab.
        storeAMoodToday();
        MainActivity main = home(null);
        sendADayWithoutAMood(main.getWindow().getDecorView());
    }

    @Test
    public void theOldRecordTabSendsADayWithoutAMoodWithoutOne() throws Exception {
        storeAMoodToday();
        // Stores plan 3 on the server before logging in, then checks the older record tab on a
        // screen of its own.
        setUser("plan", "3");
        home(null);
        sendADayWithoutAMood(oldRecordTab().get().getWindow().getDecorView());
    }

    @Test
    public void aRecreatedHomeScreenShowsItsTabOnce() throws Exception {
        home(null);
        // A second MainActivity from the same intent, switched to the other tab and then
        // recreated.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        main.get().findViewById(R.id.my_bt).performClick();
        main.recreate();
        // Expects exactly this text from StandIn.tabs, each fragment named once after the
        // recreate.
        assertEquals("RecordFragment- MyFragment+", StandIn.tabs(main.get()));
    }

    @Test
    public void aPlanIsSet() throws Exception {
        MainActivity main = home(null);
        // Starts the plan screen for a result; the request is kept so its result can be fed back.
        main.findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        PregentJihuaActivity plan = Robolectric.buildActivity(PregentJihuaActivity.class, asked.intent).setup().get();
        // Confirming without changing anything stores plan 3 on the server before the dialog
        // shows.
        plan.findViewById(R.id.sure_bt).performClick();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, server.user(phone).get("plan").getAsInt());
        // Month loads before the dialog is confirmed; two more are expected afterwards.
        int monthLoads = count(WEEK);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_yes).performClick();
        // The dialog's yes finishes the plan screen.
        assertTrue(plan.isFinishing());

        // Hands the plan screen's result back to MainActivity as the system would.
        shadowOf(main).receiveResult(asked.intent, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        // Days from today to the same day three months on, less one; if that span is 92 days, 91
        // is expected and the delta of 1 accepts 90 to 92.
        long days = ChronoUnit.DAYS.between(today, today.plusMonths(3)) - 1;
        assertEquals(days, Preferences.getInstance().getPlanDays(), 1);
        // the month is asked for again after the result and after the plan's broadcast
        StandIn.waitUntil(() -> count(WEEK) == monthLoads + 2 && text(main, R.id.tv_noTest).length() > 0);
    }

    @Test
    public void aStoredResultOpensInTheResultScreen() throws Exception {
        upload(today);
        MainActivity main = home(null);
        main.findViewById(R.id.getdetail_tv).performClick();
        MonitorResultActivity result = Robolectric.buildActivity(MonitorResultActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // 84 is the upload's score and 80 its ovuLevel.
        assertEquals("84", text(result, R.id.tv_pailuanScore));
        assertEquals("80", text(result, R.id.tv_state_ovue_data));
        RecyclerView list = (RecyclerView) result.findViewById(R.id.recycleView_result);
        // Scrolls to the fifth row so the lower rows get bound; test_again is found only once they
        // are.
        list.scrollToPosition(4);
        StandIn.waitUntil(() -> result.findViewById(R.id.test_again) != null);
        // Oxygen, rate, breath and fati from the upload, shown as whole numbers.
        assertEquals("97 72 17 35", text(result, R.id.tv_state_oxygen_data) + " " + text(result, R.id.tv_state_rate_data)
                + " " + text(result, R.id.tv_state_brea_data) + " " + text(result, R.id.tv_state_physical_data));
        assertEquals("20 30", text(result, R.id.tv_state_balance_data) + " " + text(result, R.id.tv_state_mental_data));

        result.findViewById(R.id.test_again).performClick();
        Intent back = shadowOf(result).getNextStartedActivity();
        // The extra asks MainActivity for tab 2.
        assertEquals(2, back.getIntExtra("detectionFragment", 0));
        // the measurement tab itself is another job's: only the choice of tab is looked at here
        MainActivity measuring = Robolectric.buildActivity(MainActivity.class, back).create().get();
        // Built with create alone; the group is expected to report -1, no button checked.
        assertEquals(-1, ((RadioGroup) measuring.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
        // test_again also finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void theOldRecordTabsDetailLinkShowsTheDayAgainAfterAVisit() throws Exception {
        upload(today);
        home(null);
        ActivityController<FragmentActivity> host = oldRecordTab();
        FragmentActivity tab = host.get();
        // The older tab loads the day itself; 84 shows once it has.
        StandIn.waitUntil(() -> text(tab, R.id.tv_percent).equals("84"));
        tab.findViewById(R.id.getdetail_tv).performClick();
        assertEquals(84, detailBean(shadowOf(tab).getNextStartedActivity()).getMonitorScore(), 0);

        // Takes the host through leaving and returning; the link must still carry the day's
        // record.
        host.pause().stop().restart().start().resume();
        tab.findViewById(R.id.getdetail_tv).performClick();
        assertEquals(84, detailBean(shadowOf(tab).getNextStartedActivity()).getMonitorScore(), 0);
    }

    @Test
    public void theOldDetailScreenOpensWithTheWomansRecordAlone() throws Exception {
        Intent detail = oldDetail();
        // Without the male record extra the screen shows an error toast but stays open.
        detail.removeExtra("detailbeanmale");
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("UnkonwnError", StandIn.lastToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theOtherOldDetailScreenShowsTheDaysResult() throws Exception {
        // The same extras, sent to DetailActivityOne instead.
        Intent detail = oldDetail().setClass(RuntimeEnvironment.getApplication(), DetailActivityOne.class);
        DetailActivityOne screen = Robolectric.buildActivity(DetailActivityOne.class, detail).setup().get();
        // Rate and oxygen from the upload.
        assertEquals("72 97", text(screen, R.id.rate_tv1) + " " + text(screen, R.id.ox_tv1));
    }

    @Test
    public void aFreshSignUpsFirstLoginRegistersBothPartners() throws Exception {
        // A sign-up's data for both partners, passed to LoginActivity under the extra
        // MainUserInfoBean.
        UserInfoBean bean = new UserInfoBean();
        bean.setUserAccount(phone);
        bean.setUserId(userId);
        bean.setBirthFemale("1996-01-01");
        bean.setHeightFemale(160);
        bean.setWeightFemale(50);
        bean.setBirthMale("1994-01-01");
        bean.setHeightMale(175);
        bean.setWeightMale(70);
        home(new Intent().putExtra("MainUserInfoBean", bean));
        // Each poll moves the main looper on by 100 ms so delayed posts run; the male account is
        // awaited, then both are read.
        StandIn.waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return server.cloudUser(phone + "male") != null;
        });
        JsonObject woman = server.cloudUser(phone + "female");
        JsonObject man = server.cloudUser(phone + "male");
        // The woman's cloud account is the user id plus "female" with sex 2; the man's below uses
        // "male" and sex 1.
        assertEquals(userId + "female 2 1996-01-01 160 50", woman.get("userId").getAsString() + " "
                + woman.get("sex").getAsString() + " " + woman.get("birth").getAsString() + " "
                + woman.get("height").getAsInt() + " " + woman.get("weight").getAsInt());
        assertEquals(userId + "male 1 1994-01-01 175 70", man.get("userId").getAsString() + " "
                + man.get("sex").getAsString() + " " + man.get("birth").getAsString() + " "
                + man.get("height").getAsInt() + " " + man.get("weight").getAsInt());
    }

    @Test
    public void aDayWithNoRecordSaysSo() throws Exception {
        MainActivity main = home(null);
        // With nothing stored, the day shows the no-test text and hides the result block.
        assertEquals("您今日未检测", text(main, R.id.tv_noTest));
        assertEquals(View.GONE, main.findViewById(R.id.test_ll).getVisibility());

        ViewPager pager = (ViewPager) main.findViewById(R.id.calendar);
        int monthLoads = count(WEEK);
        // Moves to the previous month without animation, then picks the same day there.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        cellView(main, today.minusMonths(1)).performClick();
        // A past day without a record gets its own message, and the page move loads one more
        // month.
        StandIn.waitUntil(() -> text(main, R.id.tv_noTest).equals("没有检测记录，请记得每天测好孕率哦")
                && count(WEEK) == monthLoads + 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.weijiance_rl).getVisibility());
    }

    @Test
    public void ovulationDaysCrossTheMonthsEdge() throws Exception {
        // A menses day on the 15th of a leap-year February, so the mark 14 days later lands on the
        // 29th.
        setUser("lastMensesDay", "2028-02-15");
        MainActivity main = home(null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.calendar);
        // Months from this month to that February; moving the pager that many pages forward shows
        // it.
        int months = (int) ChronoUnit.MONTHS.between(today.withDayOfMonth(1), LocalDate.of(2028, 2, 1));
        int monthLoads = count(WEEK);
        pager.setCurrentItem(pager.getCurrentItem() + months, false);
        // The 29th is marked and the 28th not; 28 days on, the next mark lands on the 28th of
        // March.
        assertEquals("29\n排", cell(main, LocalDate.of(2028, 2, 29)));
        assertEquals("28", cell(main, LocalDate.of(2028, 2, 28)));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("28\n排", cell(main, LocalDate.of(2028, 3, 28)));
        assertEquals("1", cell(main, LocalDate.of(2028, 3, 1)));
        // One month load for each of the two page moves.
        StandIn.waitUntil(() -> count(WEEK) == monthLoads + 2);
    }

    @Test
    public void backTwiceWithinASecondLeaves() throws Exception {
        MainActivity main = home(null);
        main.onBackPressed();
        // The pause of 1.1 s lets the first press expire, so the second press only starts a new
        // pair and the third, right after, finishes the screen.
        Thread.sleep(1100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Logs in on LoginActivity (started with the extras given) and opens the screen it starts. */
    private MainActivity home(Intent start) throws Exception {
        // start is null in most tests, or carries extras for the login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_login_psd)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        // The lambda stores the started intent in mainIntent while polling, keeping it for later
        // rebuilds.
        StandIn.waitUntil(() -> (mainIntent = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The record tab must be the fragment shown first.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content_container) instanceof RecordFragment);
        // Waits until either the no-test text or the percent is filled, whichever the day's data
        // leads to.
        StandIn.waitUntil(() -> text(main, R.id.tv_noTest).length() + text(main, R.id.tv_percent).length() > 0);
        return main;
    }

    /** Stores a measurement today and on another day of the month, with mood 3 on today's. */
    private void storeAMoodToday() throws Exception {
        upload(today);
        // The second measurement has no condition posted, so that day has no mood.
        upload(other());
        JsonObject diary = new JsonObject();
        diary.addProperty("userId", userId);
        diary.addProperty("createTime", today.toString());
        diary.addProperty("statusE", 3);
        StandIn.post("/qmjk-pregnant/addCondition.do", diary);
    }

    /** On the record tab under root: today's mood shows, the other day has none and is sent with none. */
    private void sendADayWithoutAMood(View root) throws Exception {
        RadioGroup moods = (RadioGroup) root.findViewById(R.id.xinqing_rg);
        // Mood 3 shows as the third button.
        StandIn.waitUntil(() -> moods.getCheckedRadioButtonId() == R.id.three_rb);

        // Selecting the other day clears the mood; ticking sleep there and going back to today
        // sends that day.
        root.findViewWithTag(key(other())).performClick();
        StandIn.waitUntil(() -> moods.getCheckedRadioButtonId() == -1);
        root.findViewById(R.id.cb_sleep).performClick();
        root.findViewWithTag(key(today)).performClick();
        StandIn.waitUntil(() -> server.condition(userId, other().toString()) != null);
        // A day with no mood is sent with statusE 0.
        assertEquals(0, server.condition(userId, other().toString()).get("statusE").getAsInt());
    }

    private LocalDate other() {
        return today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1);
    }

    /** The older record tab, on a screen of its own, for the user that home() logged in. */
    private static ActivityController<FragmentActivity> oldRecordTab() {
        // A plain FragmentActivity hosts OldRecordFragment in its content view; commitNow adds it
        // before the screen starts, and the controller is returned so tests can drive its
        // lifecycle.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OldRecordFragment()).commitNow();
        return host.start().resume().visible();
    }

    /** Logs in with today's result stored; returns what the older record tab's detail link starts. */
    private Intent oldDetail() throws Exception {
        upload(today);
        home(null);
        FragmentActivity tab = oldRecordTab().get();
        StandIn.waitUntil(() -> text(tab, R.id.tv_percent).equals("84"));
        tab.findViewById(R.id.getdetail_tv).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }

    private static RecordBean detailBean(Intent detail) {
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The record travels as the serializable extra "detailbean".
        return (RecordBean) detail.getSerializableExtra("detailbean");
    }

    /** Stores a measurement of the day as MonitorPresenter uploads it. */
    private void upload(LocalDate day) throws Exception {
        // The fixed values the checks read back: rate 72, oxygen 97, breath 17, fati 35, score 84,
        // ovuLevel 80.
        JsonObject m = JsonParser.parseString("{\"sex\":2,\"rate\":72,\"oxygen\":97,\"pi\":3.4,\"breath\":17,"
                + "\"preg\":0,\"ovu\":0,\"fati\":35.0,\"pres\":30.0,\"sleep\":42.0,\"balance\":40.0,\"healthidx\":0,"
                + "\"score\":84,\"phoneModel\":\"1\",\"phoneVersion\":\"1\",\"deviceId\":\"1\",\"ovuLevel\":80}")
                .getAsJsonObject();
        m.addProperty("userId", userId);
        // All three times fall on the given day; the record spans 10:00:05 to 10:06:06.
        m.addProperty("createTime", day + " 10:00:00");
        m.addProperty("recordStartTime", day + " 10:00:05");
        m.addProperty("recordEndTime", day + " 10:06:06");
        // Fails the test at once if the server does not accept the upload.
        assertEquals(200, StandIn.post("/qmjk-pregnant/uploadUserData.do", m).get("status").getAsInt());
    }

    private void setUser(String key, String value) throws Exception {
        JsonObject change = new JsonObject();
        change.addProperty("userId", userId);
        change.addProperty(key, value);
        StandIn.post("/qmjk-pregnant/updateUserInfo.do", change);
    }

    /**
     * Counts every request to path over the server's whole list; callers compare counts before and
     * after a step.
     */
    private int count(String path) {
        int n = 0;
        for (String p : server.asked()) {
            n += p.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * The tag of a calendar cell, year.month.day without zero padding: the 5th of month 3 gives a
     * tag ending in ".3.5".
     */
    private static String key(LocalDate day) {
        return day.getYear() + "." + day.getMonthValue() + "." + day.getDayOfMonth();
    }

    private static View cellView(Activity a, LocalDate day) {
        // Searches the whole window; with no view carrying the tag this returns null, and cell()
        // then throws NullPointerException.
        return a.getWindow().getDecorView().findViewWithTag(key(day));
    }

    private static String cell(Activity a, LocalDate day) {
        return ((TextView) cellView(a, day)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }
}
