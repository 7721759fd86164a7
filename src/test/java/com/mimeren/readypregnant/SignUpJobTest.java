/*
 * Drives the sign-up screens as a user would, while the StandIn server answers the app's requests,
 * and checks which screen each step starts and what the server ends up holding. Each screen is
 * built by next from the intent its predecessor started, so the answers on one screen reach the
 * next in the UserInfoBean extra. Wheel answers are given by tap, which touches a row some number
 * of rows from the selection, and answer chains that tap with the screen's button. Each test takes
 * its phone from StandIn.newPhone, so it works on an account of its own.
 */
package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeren.readypregnant.activity.InfoLastMensesActivity;
import com.mimeren.readypregnant.activity.InfoMensesActivity;
import com.mimeren.readypregnant.activity.InformationEight;
import com.mimeren.readypregnant.activity.InformationFive;
import com.mimeren.readypregnant.activity.InformationFour;
import com.mimeren.readypregnant.activity.InformationSeven;
import com.mimeren.readypregnant.activity.InformationSix;
import com.mimeren.readypregnant.activity.InformationThree;
import com.mimeren.readypregnant.activity.LawMessageActivity;
import com.mimeren.readypregnant.activity.LoginActivity;
import com.mimeren.readypregnant.activity.MainActivity;
import com.mimeren.readypregnant.activity.RegisterActivity;
import com.mimeren.readypregnant.entity.UserInfoBean;
import com.mimeren.readypregnant.utils.AutoCodeTimerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

/**
 * The job "sign up": from the login screen's 注册 through the SMS code, the terms and the
 * questionnaire to the account on the stand-in server, then a login with it; and the checks that
 * stop it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    /**
     * AutoCodeTimerUtil is one shared instance, so a countdown begun by an earlier test could
     * still be running; stopping it lets the code button here start from its first label.
     */
    @Before
    public void noCountdownRunning() {
        AutoCodeTimerUtil.getInstance().stopCountdown();
    }

    @Test
    public void newPhoneSignsUpThroughTheQuestionnaireAndLogsIn() throws Exception {
        String phone = StandIn.newPhone();
        RegisterActivity register = registerScreen();

        // The terms are opened and closed first, leaving the register screen to be filled; the
        // terms screen must show the law_message text in exactly one view.
        register.findViewById(R.id.tv_lawmesage).performClick();
        Activity terms = next(register, LawMessageActivity.class);
        ArrayList<View> text = new ArrayList<>();
        terms.getWindow().getDecorView().findViewsWithText(text, terms.getString(R.string.law_message),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
        terms.findViewById(R.id.img_back_law).performClick();
        assertTrue(terms.isFinishing());

        // askCode returns only once the code is stored and the countdown has begun, so the first
        // label can be read straight away.
        String code = askCode(register, phone);
        Button codeButton = register.findViewById(R.id.btn_authcode);
        assertEquals("60S后再次获取", codeButton.getText().toString());
        // One second of looper time moves the countdown by one, from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S后再次获取", codeButton.getText().toString());
        // Right code, the same password twice and the terms agreed: the three checks that the
        // second test shows each stopping the sign-up.
        fill(register, phone, code, "abc123", "abc123", true);
        register.findViewById(R.id.btn_register).performClick();

        Activity menses = next(register, InfoMensesActivity.class);
        // One add and one reduce; the server later holds these as avgCycle 29 and avgMenses 4.
        menses.findViewById(R.id.btn_add).performClick();
        menses.findViewById(R.id.btn_reduce_avgMenses).performClick();
        menses.findViewById(R.id.btn_next_one).performClick();

        Activity last = next(menses, InfoLastMensesActivity.class);
        // One row up on the year wheel gives a last menses day one year back; a row down is
        // refused, as the fourth test shows.
        Activity three = answer(last, R.id.wheelview_year_lastjin, -1, R.id.btn_next_two_last, InformationThree.class);
        // Each wheel answer is checked on the server below, for example age one row down as
        // birthFemale 26 years back.
        Activity four = answer(three, R.id.wheelview_age, 1, R.id.btn_next_three, InformationFour.class);
        Activity five = answer(four, R.id.wheelview_height, -1, R.id.btn_next_four, InformationFive.class);
        tap(five.findViewById(R.id.wheelview_weight), 1);
        five.findViewById(R.id.btn_next_five).performClick();
        // The fifth screen asks for confirmation in a dialog, and its yes button is what starts
        // the sixth screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_yes).performClick();
        Activity six = next(five, InformationSix.class);
        Activity seven = answer(six, R.id.wheelview_age, 1, R.id.btn_next_six, InformationSeven.class);
        // The male age picked on the sixth screen is already in the bean that the seventh screen
        // received: 29, which matches birthMale 29 years back.
        assertEquals(29, ((UserInfoBean) seven.getIntent().getSerializableExtra("UserInfoBean")).getAgeMale());
        Activity eight = answer(seven, R.id.wheelview_height, 1, R.id.btn_next_seven, InformationEight.class);
        tap(eight.findViewById(R.id.wheelview_weight), -1);
        eight.findViewById(R.id.btn_next_eight).performClick();

        // The request is answered on another thread, so the test polls until the account exists
        // before reading it.
        StandIn.waitUntil(() -> StandIn.server().user(phone) != null);
        JsonObject user = StandIn.server().user(phone);
        LocalDate today = LocalDate.now();
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals(29, user.get("avgCycle").getAsInt());
        assertEquals(4, user.get("avgMenses").getAsInt());
        assertEquals(today.minusYears(1).toString(), user.get("lastMensesDay").getAsString());
        assertEquals(today.minusYears(26).toString(), user.get("birthFemale").getAsString());
        assertEquals(159, user.get("heightFemale").getAsInt());
        assertEquals(46, user.get("weightFemale").getAsInt());
        assertEquals(today.minusYears(29).toString(), user.get("birthMale").getAsString());
        assertEquals(171, user.get("heightMale").getAsInt());
        assertEquals(69, user.get("weightMale").getAsInt());
        StandIn.waitUntil(() -> "注册成功\n正在上传数据，请稍等...".equals(StandIn.lastToast()));

        // The move back to login comes after a delay, and 1.5 s of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent back = shadowOf(eight).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(user.get("userId").getAsString(),
                ((UserInfoBean) back.getSerializableExtra("MainUserInfoBean")).getUserId());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.edit_login_psd)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the intent queued for getNextStartedActivity below.
        StandIn.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", StandIn.lastToast());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.hasExtra("MainUserInfoBean2"));
    }

    @Test
    public void registerStopsOnAWrongCodeMismatchedPasswordsOrTermsNotAgreed() throws Exception {
        String phone = StandIn.newPhone();
        RegisterActivity register = registerScreen();
        String code = askCode(register, phone);

        // Whatever code was sent, this one differs from it: 1000, or 1001 when the real code is
        // 1000.
        fill(register, phone, code.equals("1000") ? "1001" : "1000", "abc123", "abc123", true);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入正确的验证码", StandIn.lastToast());
        fill(register, phone, code, "abc123", "abc321", true);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("两次密码不一致", StandIn.lastToast());
        fill(register, phone, code, "abc123", "abc123", false);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请确认是否同意服务条款", StandIn.lastToast());
        // None of the three tries started a screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        Button codeButton = register.findViewById(R.id.btn_authcode);
        // Sixty seconds of looper time run the whole countdown, after which the button shows its
        // first label again and takes clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
    }

    @Test
    public void aRegisteredAccountGetsNoCode() throws Exception {
        String phone = StandIn.newPhone();
        // Because the account already exists, the code request ends with the already-registered
        // toast, and no SMS code is stored.
        StandIn.addUser(phone, "abc123");
        RegisterActivity register = registerScreen();
        ((TextView) register.findViewById(R.id.ed_phone)).setText(phone);
        register.findViewById(R.id.btn_authcode).performClick();
        StandIn.waitUntil(() -> "该帐号已注册".equals(StandIn.lastToast()));
        assertNull(StandIn.server().smsCode(phone));
    }

    @Test
    public void aFutureLastMensesDayIsRefused() {
        UserInfoBean bean = new UserInfoBean();
        bean.setUserAccount(StandIn.newPhone());
        // Starts the last-menses screen directly, with a bean that holds only an account.
        Activity last = Robolectric.buildActivity(InfoLastMensesActivity.class,
                new Intent().putExtra("UserInfoBean", bean)).setup().get();
        // One row down on the year wheel is a year later than the current choice; the screen
        // refuses it with a toast and starts nothing.
        tap(last.findViewById(R.id.wheelview_year_lastjin), 1);
        last.findViewById(R.id.btn_next_two_last).performClick();
        assertEquals("请选择正确年份", StandIn.lastToast());
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    // --- helpers: the screens as a user reaches and works them ---

    private static RegisterActivity registerScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        return (RegisterActivity) next(login, RegisterActivity.class);
    }

    /** Asks for a code for the phone and returns the code the stand-in was asked to send. */
    private static String askCode(RegisterActivity register, String phone) throws Exception {
        ((TextView) register.findViewById(R.id.ed_phone)).setText(phone);
        register.findViewById(R.id.btn_authcode).performClick();
        // Two things must both hold: the server has a code for this phone, and the button's label
        // carries the countdown suffix.
        StandIn.waitUntil(() -> StandIn.server().smsCode(phone) != null
                && ((Button) register.findViewById(R.id.btn_authcode)).getText().toString().endsWith("S后再次获取"));
        return StandIn.server().smsCode(phone);
    }

    private static void fill(Activity register, String phone, String code, String psd, String psd2, boolean agree) {
        ((TextView) register.findViewById(R.id.ed_phone)).setText(phone);
        ((TextView) register.findViewById(R.id.ed_authcode)).setText(code);
        ((TextView) register.findViewById(R.id.ed_psd)).setText(psd);
        ((TextView) register.findViewById(R.id.ed_2ed_psd)).setText(psd2);
        // performClick toggles the box, so it is clicked only when its state differs from the one
        // wanted.
        if (((CheckBox) register.findViewById(R.id.cBox_read)).isChecked() != agree) {
            register.findViewById(R.id.cBox_read).performClick();
        }
    }

    /** Builds the activity that the screen started, checking it is the one expected. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // built once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Picks the row that lies rows from the wheel's choice, then goes on with the screen's button. */
    private static Activity answer(Activity screen, int wheel, int rows, int button, Class<? extends Activity> then) {
        tap(screen.findViewById(wheel), rows);
        screen.findViewById(button).performClick();
        return next(screen, then);
    }

    /** A tap on the wheel's row that lies rows below (above, if negative) the selected one. */
    private static void tap(View wheel, int rows) {
        // A row is taken as a fifth of the wheel's height: on a 500-pixel wheel, rows = -1 gives y
        // = 250 - 100 = 150.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }
}
