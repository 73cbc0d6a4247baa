/*
 * Checks that the manifest's launcher entry opens LoginActivity and that its commit button stays
 * disabled until both phone and password are typed.
 */
package com.priviro.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.priviro.cn.app.AppApplication;
import com.priviro.cn.ui.activity.LoginActivity;

import org.junit.Test;

/** The start: the manifest's launcher intent opens the login screen (README's start command). */
public class LauncherTest extends AppTestCase {

    @Test
    public void launcherOpensLoginAndTypingEnablesLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        // The package manager resolves the launcher intent from the manifest, so the test follows
        // the real start path instead of naming the screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.priviro.cn");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity login = launch(clazz, launch);
        assertEquals(LoginActivity.class, login.getClass());
        // Prints the visible texts for inspection; it asserts nothing.
        System.out.println("Visible texts: " + texts(login.getWindow().getDecorView()));

        Button commit = login.findViewById(R.id.btn_login_commit);
        assertEquals("", text(login, R.id.et_login_phone));
        assertEquals("", text(login, R.id.et_login_password));
        assertFalse(commit.isEnabled());
        type(login, R.id.et_login_phone, "13800000001");
        // A valid phone alone is not enough; the password must also be filled.
        assertFalse(commit.isEnabled());
        type(login, R.id.et_login_password, "abc123");
        assertTrue(commit.isEnabled());
    }
}
