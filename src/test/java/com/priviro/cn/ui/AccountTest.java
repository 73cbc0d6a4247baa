/*
 * Drives the account screens through AppTestCase helpers against Backend, whose state the base
 * class resets before each test. Each test checks three sides of a step: what the screen shows
 * (toasts, enabled buttons, finishing), what Backend recorded (users, codes, introducer, token
 * validity) and what is left in the preferences under "token" and "phone". Tests start from a bare
 * screen, from a created user, or from loggedIn(), which also stores the token.
 */
package com.priviro.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priviro.cn.AppTestCase;
import com.priviro.cn.R;
import com.priviro.cn.ui.activity.HomeActivity;
import com.priviro.cn.ui.activity.LoginActivity;
import com.priviro.cn.ui.activity.PasswordForgetActivity;
import com.priviro.cn.ui.activity.PasswordResetActivity;
import com.priviro.cn.ui.activity.RegisterActivity;
import com.priviro.cn.ui.activity.SettingActivity;
import com.priviro.cn.ui.fragment.HomeFragment;
import com.priviro.cn.widget.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;

import stubserver.Backend;

/** The account jobs: register, log in, forgot/reset password, log out, expired token. */
public class AccountTest extends AppTestCase {

    /**
     * A second number, so registration never collides with PHONE, which serves as the inviter.
     */
    private static final String NEW_PHONE = "13900000002";

    private static String pref(String key) {
        // With an empty-string default a missing key reads as empty, which the logout and expiry
        // tests expect; a non-string value under the key would fail the cast.
        return (String) SharedPreferencesHelper.get(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Clicks the screen's countdown view and reads the code the stand-in sent to the phone. */
    private static String sendCode(Activity screen, int countdown, String phone) {
        // Clicking the countdown asks for a code; the send toast, a disabled countdown showing "60
        // 秒" and a stored code for the phone together show the request went through.
        click(screen, countdown);
        waitForToast(screen.getString(R.string.common_code_send_hint));
        assertFalse(screen.findViewById(countdown).isEnabled());
        assertEquals("60 秒", text(screen, countdown));
        // Reads the code Backend holds for the phone; null would mean none was sent.
        String code = Backend.codeFor(phone);
        assertNotNull(code);
        return code;
    }

    private static void login(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        // click idles the main looper, but the network answer may still be pending, so callers
        // wait for its effect.
        click(login, R.id.btn_login_commit);
    }

    @Test
    public void registerNeedsAgreementThenCreatesUserAndReportsInviter() {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.et_register_phone, NEW_PHONE);
        String code = sendCode(register, R.id.cv_register_countdown, NEW_PHONE);
        type(register, R.id.et_register_code, code);
        type(register, R.id.et_register_password1, PASSWORD);
        type(register, R.id.et_register_password2, PASSWORD);
        // The inviter field receives PHONE, which the final assertion expects Backend to record as
        // introducer.
        type(register, R.id.iv_invent, PHONE);

        click(register, R.id.btn_register_commit);
        // With the agreement box unchecked the commit is refused with a toast: no user is created
        // and the sent code is still held.
        assertEquals("请同意注册协议和隐私条款！", lastToast());
        assertFalse(Backend.hasUser(NEW_PHONE));
        assertEquals(code, Backend.codeFor(NEW_PHONE));

        click(register, R.id.xy_check);
        assertTrue(((CheckBox) register.findViewById(R.id.xy_check)).isChecked());
        click(register, R.id.btn_register_commit);
        waitForToast("注册成功！");
        // The screen closing marks the end of the successful request.
        waitFor("register closes", register::isFinishing);
        assertEquals(PASSWORD, Backend.user(NEW_PHONE).get("password"));
        assertEquals(PHONE, Backend.introducerOf(NEW_PHONE));
    }

    @Test
    public void loginEnablesAtValidInputRejectsWrongPasswordAndOpensHome() {
        Backend.createUser(PHONE, PASSWORD);
        LoginActivity login = launch(LoginActivity.class);
        View commit = login.findViewById(R.id.btn_login_commit);
        type(login, R.id.et_login_password, "abc12");
        type(login, R.id.et_login_phone, PHONE);
        // Five password characters with an 11-digit phone keep the button disabled; six enable it,
        // and a 10-digit phone disables it again.
        assertFalse(commit.isEnabled());
        type(login, R.id.et_login_password, PASSWORD);
        assertTrue(commit.isEnabled());
        type(login, R.id.et_login_phone, "1380000000");
        assertFalse(commit.isEnabled());

        // A wrong password must leave everything unchanged: toast only, screen still open, no
        // token stored, no screen started.
        login(login, PHONE, "abc124");
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", pref("token"));
        assertNull(nextIntent());

        login(login, PHONE, PASSWORD);
        waitFor("login", login::isFinishing);
        // Success leaves a token that Backend still accepts and the phone saved for later screens.
        assertTrue(Backend.tokenValid(pref("token")));
        assertEquals(PHONE, pref("phone"));
        HomeActivity home = next(HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        // Home opens on its HomeFragment page, and that page's list fills with 10 rows from
        // Backend.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof HomeFragment);
        RecyclerView list = home.findViewById(R.id.rv_status_list);
        waitFor("home list", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void softKeyboardShrinksLogoAndLiftsBody() {
        LoginActivity login = launch(LoginActivity.class);
        View decor = login.getWindow().getDecorView();
        View logo = login.findViewById(R.id.iv_login_logo);
        View body = login.findViewById(R.id.ll_login_body);
        // The expected lift is the commit button's height, negated; the next assertion makes sure
        // layout has given it a real height.
        float lift = -login.findViewById(R.id.btn_login_commit).getHeight();
        assertTrue(lift < 0);
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = decor.getHeight();

        // Halving the display height makes the window look as if the soft keyboard is open; the
        // logo should then shrink to 0.8 and logo and body rise by the lift.
        display.setHeight(height / 2);
        decor.requestLayout();
        // Advancing the looper clock 400 ms lets the resulting changes finish before they are
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0.8f, logo.getScaleX(), 0.001f);
        assertEquals(lift, logo.getTranslationY(), 0.001f);
        assertEquals(lift, body.getTranslationY(), 0.001f);

        // Restoring the full height must undo both the scale and the translation.
        display.setHeight(height);
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, logo.getScaleY(), 0.001f);
        assertEquals(0f, logo.getTranslationY(), 0.001f);
        assertEquals(0f, body.getTranslationY(), 0.001f);
    }

    @Test
    public void forgotPasswordChecksRepeatThenNewPasswordLogsIn() {
        Backend.createUser(PHONE, PASSWORD);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_login_forget);
        PasswordForgetActivity forget = next(PasswordForgetActivity.class);
        type(forget, R.id.et_password_forget_phone, PHONE);
        String code = sendCode(forget, R.id.cv_password_forget_countdown, PHONE);
        type(forget, R.id.et_password_forget_code, code);
        type(forget, R.id.et_password, "new456");
        type(forget, R.id.et_password_submit, "new457");

        // Mismatched repeat passwords are rejected with a toast: the code stays held and Backend
        // still has the old password.
        click(forget, R.id.btn_password_forget_commit);
        assertEquals(forget.getString(R.string.common_password_input_unlike), lastToast());
        assertEquals(code, Backend.codeFor(PHONE));
        assertEquals(PASSWORD, Backend.user(PHONE).get("password"));

        type(forget, R.id.et_password_submit, "new456");
        click(forget, R.id.btn_password_forget_commit);
        waitForToast("密码修改成功！");
        waitFor("forget closes", forget::isFinishing);

        // The login screen launched at the start is still open, so the new password is tried
        // there.
        login(login, PHONE, "new456");
        waitFor("login", login::isFinishing);
        assertTrue(Backend.tokenValid(pref("token")));
        next(HomeActivity.class);
    }

    @Test
    public void resetPasswordFromSettings() {
        loggedIn();
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.sb_setting_password);
        PasswordResetActivity reset = next(PasswordResetActivity.class);
        // The phone shown comes from the stored login, and the code is sent to that same number.
        assertEquals(PHONE, text(reset, R.id.phone_tv));
        String code = sendCode(reset, R.id.cv_old_phone_countdown, PHONE);
        type(reset, R.id.et_old_phone_code, code);
        type(reset, R.id.et_password_reset_password1, "new456");
        type(reset, R.id.et_password_reset_password2, "new456");
        click(reset, R.id.submit_tv);
        waitForToast("密码重置成功！");
        waitFor("reset closes", reset::isFinishing);
        assertEquals("new456", Backend.user(PHONE).get("password"));
    }

    @Test
    public void logoutFromSettingsDropsTokenAndClosesScreens() {
        String token = loggedIn();
        HomeActivity home = launch(HomeActivity.class);
        // Both screens are open so the test can check that logging out closes the home screen as
        // well as Settings.
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.sb_setting_exit);
        waitFor("logout", setting::isFinishing);
        assertTrue(home.isFinishing());
        // Logout must invalidate the token on Backend and clear both preferences, then leave a
        // login screen that stays open.
        assertFalse(Backend.tokenValid(token));
        assertEquals("", pref("token"));
        assertEquals("", pref("phone"));
        assertFalse(next(LoginActivity.class).isFinishing());
    }

    @Test
    public void expiredTokenClearsLoginAndLeavesLoginScreen() {
        // A token Backend does not recognise; the stored phone makes the state look logged in.
        SharedPreferencesHelper.put(RuntimeEnvironment.getApplication(), "token", "expired");
        SharedPreferencesHelper.put(RuntimeEnvironment.getApplication(), "phone", PHONE);
        // start queues the intent; next then launches HomeActivity, whose requests carry the
        // unknown token.
        HomeActivity.start(RuntimeEnvironment.getApplication(), HomeFragment.class);
        HomeActivity home = next(HomeActivity.class);
        waitFor("home closes", home::isFinishing);
        assertEquals("", pref("token"));
        assertEquals("", pref("phone"));
        LoginActivity login = next(LoginActivity.class);
        // More than one login start is accepted, provided every further started intent also
        // targets LoginActivity.
        for (Intent other; (other = nextIntent()) != null; ) {
            assertEquals(LoginActivity.class.getName(), other.getComponent().getClassName());
        }
        // After a final idle the login screen must still be open, so nothing closes it once the
        // stale login is cleared.
        idle();
        assertFalse(login.isFinishing());
    }
}
