/*
 * Walks the password reset through the real screens: askCode opens the reset screen from the login
 * screen's link and asks for a code, waitForCode waits for the reply, and submit fills in code and
 * password and presses next. The code is read back from StandIn's server, and the server's stored
 * password shows whether a reset took. The second test sends refusals in turn on one screen:
 * unknown phone, wrong code, old password, then a code sent too long ago.
 */
package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.mimeren.readypregnant.LoginJobTest.login;
import static com.mimeren.readypregnant.LoginJobTest.waitForToast;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mimeren.readypregnant.activity.ForgetPsdActivity;
import com.mimeren.readypregnant.activity.LoginActivity;
import com.mimeren.readypregnant.activity.MainActivity;
import com.mimeren.readypregnant.config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The job "reset a forgotten password": LoginActivity's 忘记密码 → ForgetPsdActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPsdJobTest {

    /** Opens the reset screen from the login screen, as the app does, and asks for a code for the phone. */
    private static ForgetPsdActivity askCode(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgetPsd).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Built from the intent the login screen started, so the reset screen gets whatever extras
        // login put in it.
        ForgetPsdActivity forget = Robolectric.buildActivity(ForgetPsdActivity.class, intent).setup().get();
        ((EditText) forget.findViewById(R.id.ed_forget_phone)).setText(phone);
        forget.findViewById(R.id.btn_f_autocode).performClick();
        return forget;
    }

    /** Waits until the screen took the code's reply (it then locks the phone field). */
    private static void waitForCode(ForgetPsdActivity forget) throws Exception {
        // Polls until the phone field is disabled, the sign that the code's reply was handled.
        StandIn.waitUntil(() -> !forget.findViewById(R.id.ed_forget_phone).isEnabled());
    }

    /**
     * Enters the same password in both fields, so a mismatched confirmation is never the cause of
     * a refusal here.
     */
    private static void submit(ForgetPsdActivity forget, String code, String password) {
        ((EditText) forget.findViewById(R.id.ed_forget_autocode)).setText(code);
        ((EditText) forget.findViewById(R.id.ed_f_psd)).setText(password);
        ((EditText) forget.findViewById(R.id.ed_f_psd2)).setText(password);
        forget.findViewById(R.id.btn_f_next).performClick();
    }

    @Test
    public void resetsThePasswordAndTheNewOneLogsIn() throws Exception {
        String phone = StandIn.newPhone();
        StandIn.addUser(phone, "old123");
        ForgetPsdActivity forget = askCode(phone);
        waitForCode(forget);
        // The code is taken from what the server recorded for this phone.
        submit(forget, StandIn.server().smsCode(phone), "new123");
        waitForToast("修改密码成功~");
        assertEquals("new123", StandIn.server().user(phone).get("password").getAsString());
        // After a successful reset the screen starts the login screen.
        Intent back = shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        LoginActivity login = login(back, phone, "new123");
        waitForToast("登录成功");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Same intent with the old password, which must now be refused.
        login(back, phone, "old123");
        waitForToast("账号或密码错误");
    }

    @Test
    public void anUnregisteredPhoneAWrongOrExpiredCodeAndTheOldPasswordAreRefused() throws Exception {
        StandIn.server();
        String unknown = StandIn.newPhone();
        askCode(unknown);
        waitForToast("该帐号未注册");
        // An unregistered phone gets no code stored on the server.
        assertNull(StandIn.server().smsCode(unknown));

        String phone = StandIn.newPhone();
        StandIn.addUser(phone, "old123");
        ForgetPsdActivity forget = askCode(phone);
        waitForCode(forget);
        String code = StandIn.server().smsCode(phone);
        // Picks a code that cannot match: "1000", or "1001" when the real code is "1000".
        submit(forget, code.equals("1000") ? "1001" : "1000", "new123");
        // Read without waiting, so this refusal's toast is expected during the click itself.
        assertEquals("请输入正确验证码", StandIn.lastToast());

        submit(forget, code, "old123");
        waitForToast("请勿与旧密码相同");

        // the code's time, as the app stored it, six minutes back
        Map<String, String> sent = new HashMap<String, String>();
        // The pattern ddHHmm keeps only day, hour and minute; this map from phone to that text
        // replaces what Preferences held for the phone.
        sent.put(phone, new SimpleDateFormat("ddHHmm").format(new Date(System.currentTimeMillis() - 6 * 60000)));
        Preferences.getInstance().putHashMapData(phone, sent);
        submit(forget, code, "new123");
        assertEquals("验证码时效性为五分钟", StandIn.lastToast());

        // a month back, a minute later in the day than now
        sent.put(phone, new SimpleDateFormat("ddHHmm").format(new Date(System.currentTimeMillis() + 60000)));
        Preferences.getInstance().putHashMapData(phone, sent);
        // The expected text equals the previous toast's, so toasts are cleared first and an old
        // toast cannot satisfy the check.
        ShadowToast.reset();
        submit(forget, code, "new123");
        assertEquals("验证码时效性为五分钟", StandIn.lastToast());
        // None of the refused submits changed the stored password.
        assertEquals("old123", StandIn.server().user(phone).get("password").getAsString());
    }
}
