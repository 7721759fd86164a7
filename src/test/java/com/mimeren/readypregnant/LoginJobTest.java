/*
 * Drives LoginActivity under Robolectric by typing a phone and password into its fields and
 * clicking login. It then checks the outcome through the last toast, the next started activity,
 * the values saved in Preferences and the request list kept by StandIn.server(). The static login
 * helper builds the screen, and waitForToast waits for the toast because the server's answer
 * arrives asynchronously. Each test takes a fresh phone from StandIn.newPhone, so the accounts
 * made by different tests do not collide.
 */
package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.mimeren.readypregnant.activity.LoginActivity;
import com.mimeren.readypregnant.activity.MainActivity;
import com.mimeren.readypregnant.config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The job "log in" on the launcher, LoginActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /** Opens the login screen (with the intent that started it, or none) and logs in. */
    static LoginActivity login(Intent intent, String phone, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById. A null intent starts it with no extras.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_login_psd)).setText(password);
        // The click only starts the login. Callers inspect its effects on the returned activity
        // through shadowOf and StandIn.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    static void waitForToast(final String text) throws Exception {
        // Calling equals on the expected text means a null last toast just leaves the condition
        // false instead of throwing.
        StandIn.waitUntil(() -> text.equals(StandIn.lastToast()));
    }

    @Test
    public void logsInWithAnAccountOfTheServerAndStartsTheHomeScreen() throws Exception {
        String phone = StandIn.newPhone();
        String userId = StandIn.addUser(phone, "abc123");

        LoginActivity activity = login(null, phone, "abc123");
        waitForToast("登录成功");

        // getNextStartedActivity removes the recorded intent. The home screen is only checked by
        // class name and is never built.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(phone, Preferences.getInstance().getUserAccount());
        assertEquals(userId, Preferences.getInstance().getUserId());
        // This checks that the user info received at login, including the account's last menses
        // day, was saved to Preferences.
        assertEquals("2026-12-01", Preferences.getInstance().getUserinfoBean().getLastMensesDay());

        // the next login screen offers the account in its history, and a pick fills the field
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // img_expand opens the phone history as a ListPopupWindow, which
        // ShadowListPopupWindow.getLatestListPopupWindow then returns.
        next.findViewById(R.id.img_expand).performClick();
        ListPopupWindow history = ShadowListPopupWindow.getLatestListPopupWindow();
        // The loop keeps the last position that matches, and at stays -1 if the phone is not
        // listed.
        int at = -1;
        for (int i = 0; i < history.getListView().getCount(); i++) {
            if (phone.equals(history.getListView().getItemAtPosition(i))) {
                at = i;
            }
        }
        history.performItemClick(at);
        assertEquals(phone, ((EditText) next.findViewById(R.id.edit_login_phone)).getText().toString());
    }

    @Test
    public void anUnknownAccountOrAWrongPasswordIsRefused() throws Exception {
        StandIn.server();
        LoginActivity unknown = login(null, StandIn.newPhone(), "abc123");
        waitForToast("该帐号未注册");
        // A refused login starts no activity, so the shadow has no intent queued.
        assertEquals(null, shadowOf(unknown).getNextStartedActivity());

        String phone = StandIn.newPhone();
        StandIn.addUser(phone, "abc123");
        // This password differs from the registered one only in its last character.
        LoginActivity wrong = login(null, phone, "abc124");
        waitForToast("账号或密码错误");
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());
    }

    @Test
    public void aPasswordWithIllegalCharactersIsNotSent() throws Exception {
        // The request count is taken before the login, so an equal count afterwards shows that the
        // login sent nothing.
        int asked = StandIn.server().asked().size();
        login(null, StandIn.newPhone(), "abc 123");
        // The toast is read without waiting, so the click must show it synchronously, before any
        // request.
        assertEquals("密码含有非法字符(不可输入汉字,空格,中文标点)", StandIn.lastToast());
        assertEquals(asked, StandIn.server().asked().size());
    }
}
