/*
 * Exercises the 我的 tab of MainActivity the way a user reaches it: myTab adds the account on
 * StandIn if it is missing, logs in, builds the MainActivity that login started and clicks my_bt.
 * From there each test clicks a row, takes the started intent with started and builds the target
 * screen from it. For pickers, answer feeds the result back to the caller and idles the main
 * looper so the caller's result handling runs. Checks read the server's stored user fields,
 * TextViews, Preferences and recorded broadcasts, and every helper works on the one phone field.
 */
package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeren.readypregnant.activity.ChangePsdActivity;
import com.mimeren.readypregnant.activity.HelpActivity;
import com.mimeren.readypregnant.activity.LastjingActivity;
import com.mimeren.readypregnant.activity.LoginActivity;
import com.mimeren.readypregnant.activity.MainActivity;
import com.mimeren.readypregnant.activity.ManAgeActivity;
import com.mimeren.readypregnant.activity.SetupActivity;
import com.mimeren.readypregnant.activity.WebActivity;
import com.mimeren.readypregnant.activity.WomanAgeActivity;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.fragment.RecordFragment;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The 我的 tab, reached as the app does: log in on the stand-in, the home screen, my_bt.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own phone. myTab, the
     * server lookups and the password change all use it.
     */
    private final String phone = StandIn.newPhone();

    @After
    public void quitSdk() {
        // JUnit runs this after each test, even when the test fails.
        StandIn.quitSdk();
    }

    @Test
    public void agesChangedAndStoredOnTheServer() throws Exception {
        MainActivity main = myTab("abc123");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Ages count the birth year as one (year - 1996 + 1), so in 2025 the woman's row reads
        // 30岁. The expected values assume birth years of 1996 and 1994 for a new account.
        assertEquals((year - 1996 + 1) + "岁", text(main, R.id.tv_my_womanage));
        assertEquals((year - 1994 + 1) + "岁", text(main, R.id.tv_my_manage));

        main.findViewById(R.id.rl_my_womanage).performClick();
        Intent asked = started(main, WomanAgeActivity.class);
        Activity picker = Robolectric.buildActivity(WomanAgeActivity.class, asked).setup().get();
        // The wheel's first position is age 12, so position = age - 12. In 2025 a 1996 birth gives
        // 30 - 12 = 18.
        assertEquals(year - 1996 + 1 - 12, ((WheelView<?>) picker.findViewById(R.id.wheelview_age)).getCurrentPosition());
        ((WheelView<?>) picker.findViewById(R.id.wheelview_age)).setSelection(30 - 12);
        // Confirming sets the picker's result, which answer then delivers to the home screen.
        picker.findViewById(R.id.btn_next_three).performClick();
        String birth = answer(main, asked, picker).getStringExtra("womanbirth");
        // The server's birthFemale must equal the birth string from the picker's result, showing
        // that the home screen sent the picked date unchanged.
        StandIn.waitUntil(() -> birth.equals(StandIn.server().user(phone).get("birthFemale").getAsString()));
        assertEquals("30岁", text(main, R.id.tv_my_womanage));

        main.findViewById(R.id.rl_my_manage).performClick();
        asked = started(main, ManAgeActivity.class);
        picker = Robolectric.buildActivity(ManAgeActivity.class, asked).setup().get();
        assertEquals(year - 1994 + 1 - 12, ((WheelView<?>) picker.findViewById(R.id.wheelview_age)).getCurrentPosition());
        ((WheelView<?>) picker.findViewById(R.id.wheelview_age)).setSelection(33 - 12);
        picker.findViewById(R.id.btn_next_six).performClick();
        String manBirth = answer(main, asked, picker).getStringExtra("manbirth");
        StandIn.waitUntil(() -> manBirth.equals(StandIn.server().user(phone).get("birthMale").getAsString()));
        assertEquals("33岁", text(main, R.id.tv_my_manage));
        // The stored birth year is the current year minus the picked age. In 2025, picking 33
        // gives a string starting with 1992.
        assertEquals(year - 33, Integer.parseInt(manBirth.substring(0, 4)));
    }

    @Test
    public void newLastMensesDayStoredAndRecordTabTold() throws Exception {
        MainActivity main = myTab("abc123");

        main.findViewById(R.id.rl_my_lastjing).performClick();
        Intent asked = started(main, LastjingActivity.class);
        // Month 3 and day 5 are one-based, and pickDay turns them into wheel positions.
        Activity picker = pickDay(asked, 2024, 3, 5);
        picker.findViewById(R.id.btn_next_two_last).performClick();
        answer(main, asked, picker);

        // The server stores the day zero-padded, while the screen and Preferences hold the
        // unpadded form shown below.
        StandIn.waitUntil(() -> "2024-03-05".equals(StandIn.server().user(phone).get("lastMensesDay").getAsString()));
        assertEquals("2024-3-5", text(main, R.id.tv_my_lastjing));
        assertEquals("2024-3-5", Preferences.getInstance().getUserinfoBean().getLastMensesDay());
        boolean told = false;
        // Robolectric records every broadcast sent through the application, and any one carrying
        // RecordFragment.REFRESH_PAILUAN counts.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= RecordFragment.REFRESH_PAILUAN.equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void lastMensesPickerOpensOnAStored31st() throws Exception {
        // The 31st is set before login, so the picker must open on a month long enough to keep day
        // 31. Confirming without touching the wheels must return that day unchanged.
        JsonObject change = new JsonObject();
        change.addProperty("userId", StandIn.addUser(phone, "abc123"));
        change.addProperty("lastMensesDay", "2026-10-31");
        // The change goes straight to the server's update endpoint, using the userId from addUser.
        // myTab then finds the user and does not add it again.
        StandIn.post("/qmjk-pregnant/updateUserInfo.do", change);
        MainActivity main = myTab("abc123");

        main.findViewById(R.id.rl_my_lastjing).performClick();
        Activity picker = Robolectric.buildActivity(LastjingActivity.class, started(main, LastjingActivity.class))
                .setup().get();
        picker.findViewById(R.id.btn_next_two_last).performClick();
        assertEquals("2026-10-31", shadowOf(picker).getResultIntent().getStringExtra("lasttime"));
    }

    @Test
    public void passwordChangedInSettingsThenUsedToLogIn() throws Exception {
        MainActivity main = myTab("abc123");
        Activity change = changePsd(setup(main));

        ((EditText) change.findViewById(R.id.ed_change_phone)).setText(phone);
        change.findViewById(R.id.btn_change_autocode).performClick();
        // The countdown text on the code button shows that the code request went through, and only
        // then does the server hold an SMS code for the phone.
        StandIn.waitUntil(() -> text(change, R.id.btn_change_autocode).endsWith("秒后再次获取"));
        ((EditText) change.findViewById(R.id.ed_change_autocode)).setText(StandIn.server().smsCode(phone));
        ((EditText) change.findViewById(R.id.ed_change_psd)).setText("xyz789");
        ((EditText) change.findViewById(R.id.ed_change_psd2)).setText("xyz789");
        change.findViewById(R.id.btn_change_next).performClick();

        Intent back = started(change, SetupActivity.class);
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that this flag is set, whatever other flags
        // are present.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("xyz789", StandIn.server().user(phone).get("password").getAsString());
        assertTrue(change.isFinishing());
        // Logging in again with the new password passes myTab's own assertions only if the change
        // took effect. The user already exists, so no account is added.
        myTab("xyz789");
    }

    @Test
    public void changePasswordRefusesWrongOrStaleCodeAndTheOldPassword() throws Exception {
        Activity change = changePsd(setup(myTab("abc123")));
        ((EditText) change.findViewById(R.id.ed_change_phone)).setText(phone);
        change.findViewById(R.id.btn_change_autocode).performClick();
        StandIn.waitUntil(() -> text(change, R.id.btn_change_autocode).endsWith("秒后再次获取"));
        String code = StandIn.server().smsCode(phone);
        ((EditText) change.findViewById(R.id.ed_change_psd)).setText("abc123");
        ((EditText) change.findViewById(R.id.ed_change_psd2)).setText("abc123");

        ((EditText) change.findViewById(R.id.ed_change_autocode)).setText(code.equals("1000") ? "1001" : "1000");
        // The code field holds 1000, or 1001 when the real code is 1000, so it is always wrong.
        // The toast is expected at once, without waiting.
        change.findViewById(R.id.btn_change_next).performClick();
        assertEquals("请输入正确的验证码", StandIn.lastToast());

        ((EditText) change.findViewById(R.id.ed_change_autocode)).setText(code);
        change.findViewById(R.id.btn_change_next).performClick();
        // With the right code, a new password equal to the old one is refused after a wait for the
        // server.
        StandIn.waitUntil(() -> "请勿与旧密码相同".equals(StandIn.lastToast()));

        // The code as if sent ten minutes ago, stamped as the screen stamps it.
        Calendar sent = Calendar.getInstance();
        // The time is moved ten minutes back, past the window the screen accepts.
        sent.add(Calendar.MINUTE, -10);
        Map<String, String> stamp = new HashMap<>();
        // ddHHmm packs day of month, hour and minute, so the 14th at 09:05 becomes "140905". It is
        // stored in Preferences under the phone.
        stamp.put(phone, new SimpleDateFormat("ddHHmm").format(sent.getTime()));
        Preferences.getInstance().putHashMapData(phone, stamp);
        change.findViewById(R.id.btn_change_next).performClick();
        assertEquals("验证码时效性为五分钟", StandIn.lastToast());
        // None of the three refusals may start an activity.
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void logOutBackToTheLoginScreen() throws Exception {
        Activity setup = setup(myTab("abc123"));

        setup.findViewById(R.id.rl_setup_logout).performClick();
        Intent login = started(setup, LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(setup.isFinishing());
        // Logging out clears the stored account.
        assertEquals("", Preferences.getInstance().getUserAccount());
        // Building the login screen from the logout intent checks that it sets up without
        // throwing.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
    }

    @Test
    public void helpQuestionOpened() throws Exception {
        MainActivity main = myTab("abc123");

        main.findViewById(R.id.rl_my_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started(main, HelpActivity.class))
                .setup().get();
        // The server base comes from the qmjk.server system property and is used to build the
        // expected URLs.
        String base = System.getProperty("qmjk.server");
        String page = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        // The double slash is expected literally, as the help screen builds the URL.
        assertEquals(base + "/app//jsp/help_explain.jsp?fontSize=1", page);
        // fetch reads the page over the network, and the page must contain its JavaScript call to
        // the jump bridge with question 3.
        assertTrue(fetch(page).contains("jump.goQuestionWeb(3)"));
        // a link to another site does not load in the view that carries the bridge
        WebView view = help.findViewById(R.id.webView);
        // The view's WebViewClient is called directly with an outside URL, and the last loaded URL
        // must still be the help page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.com/");
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        Object jump = shadowOf((WebView) help.findViewById(R.id.webView)).getJavascriptInterface("jump");
        // Reflection reaches the bridge object, whose class the test does not reference.
        // setAccessible allows the call even if that class is not public.
        Method goQuestionWeb = jump.getClass().getMethod("goQuestionWeb", int.class);
        goQuestionWeb.setAccessible(true);
        // Invoking it with 3, as the page's script would, must start WebActivity.
        goQuestionWeb.invoke(jump, 3);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started(help, WebActivity.class)).setup().get();
        String question = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The question number goes into the page name, here question3.html.
        assertEquals(base + "/app/jsp/helpquestion/question3.html", question);
        assertTrue(fetch(question).contains("常见问题3"));
        assertEquals("问题解答", text(web, R.id.title_tv));
    }

    @Test
    public void lastMensesPickerRefusesAFutureDay() throws Exception {
        MainActivity main = myTab("abc123");
        main.findViewById(R.id.rl_my_lastjing).performClick();
        Intent asked = started(main, LastjingActivity.class);
        Calendar day = Calendar.getInstance();
        // month is one-based because Calendar.MONTH counts from 0.
        int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH) + 1;

        // Any day next year is refused on the year.
        Activity picker = pickDay(asked, year + 1, 1, 1);
        picker.findViewById(R.id.btn_next_two_last).performClick();
        assertEquals("请选择正确年份", StandIn.lastToast());
        // Tomorrow's toast depends on the boundary it crosses: on Dec 31 it is the year message,
        // on the last day of another month the month message, and otherwise the day message.
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker = pickDay(asked, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.btn_next_two_last).performClick();
        assertEquals(day.get(Calendar.YEAR) > year ? "请选择正确年份" : day.get(Calendar.MONTH) + 1 > month ? "请选择正确月份"
                : "请选择正确日期", StandIn.lastToast());
        // A refusal keeps the picker open.
        assertFalse(picker.isFinishing());

        // Back to today, which is accepted. The result has an unpadded month and day, for example
        // 2025-6-9.
        day.add(Calendar.DAY_OF_MONTH, -1);
        picker = pickDay(asked, year, month, day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.btn_next_two_last).performClick();
        assertEquals(year + "-" + month + "-" + day.get(Calendar.DAY_OF_MONTH),
                shadowOf(picker).getResultIntent().getStringExtra("lasttime"));
    }

    /** Logs in on the login screen (the account made first), opens the home screen it starts and its 我的 tab. */
    private MainActivity myTab(String password) throws Exception {
        // The account is added only when the server lacks it, so a later call with another
        // password logs into the existing account.
        if (StandIn.server().user(phone) == null) {
            StandIn.addUser(phone, password);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_login_psd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(login, MainActivity.class))
                .setup().get();
        main.findViewById(R.id.my_bt).performClick();
        // Idling the main looper runs the work posted by the tab switch before tv_my_account is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(phone, text(main, R.id.tv_my_account));
        return main;
    }

    private static Activity setup(MainActivity main) throws Exception {
        main.findViewById(R.id.rl_my_setup).performClick();
        return Robolectric.buildActivity(SetupActivity.class, started(main, SetupActivity.class)).setup().get();
    }

    private static Activity changePsd(Activity setup) throws Exception {
        setup.findViewById(R.id.rl_setup_changepsd).performClick();
        return Robolectric.buildActivity(ChangePsdActivity.class, started(setup, ChangePsdActivity.class))
                .setup().get();
    }

    /** The picker with the day chosen, the day wheel set to the month's length as choosing the month does. */
    private static Activity pickDay(Intent asked, int year, int month, int day) {
        // Each call builds a fresh picker from the same intent.
        LastjingActivity picker = Robolectric.buildActivity(LastjingActivity.class, asked).setup().get();
        ((WheelView<?>) picker.findViewById(R.id.wheelview_year_lastjin)).setSelection(year - 1960);
        ((WheelView<?>) picker.findViewById(R.id.wheelview_mon_lastjin)).setSelection(month - 1);
        // The year wheel starts at 1960 and the month wheel at January. initDay refills the day
        // wheel for the month's length, so days up to 31 are only selectable after it. For
        // 2024-03-05 the positions are 64, 2 and 4.
        picker.initDay(year, month);
        ((WheelView<?>) picker.findViewById(R.id.wheelview_day_lastjin)).setSelection(day - 1);
        return picker;
    }

    /** Waits for the activity to start another and checks which. */
    private static Intent started(Activity from, Class<?> expected) throws Exception {
        // peekNextStartedActivity leaves the intent in place. getNextStartedActivity then removes
        // it, so the next call sees the following start.
        StandIn.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Hands the picker's result back to the screen that asked for it. */
    private static Intent answer(Activity caller, Intent asked, Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        // receiveResult pairs the result with the original asking intent, so the caller's request
        // code matches.
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, data);
        // Idling lets the work posted by the caller's result handling finish before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return data;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // \A matches only at the start of input, so next() returns the whole stream. An empty
            // response makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
