package com.priviro.cn.ui;

import static org.junit.Assert.assertEquals;

import com.priviro.cn.AppTestCase;
import com.priviro.cn.R;
import com.priviro.cn.ui.activity.HomeActivity;
import com.priviro.cn.ui.activity.LoginActivity;
import com.priviro.cn.widget.SharedPreferencesHelper;

import org.junit.Test;

import stubserver.Backend;

public class LoginTest extends AppTestCase {

    @Test
    public void loginStoresTokenAndOpensHome() {
        Backend.createUser(PHONE, PASSWORD);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.btn_login_commit);
        waitFor("login", login::isFinishing);
        String token = (String) SharedPreferencesHelper.get(login, "token", "");
        assertEquals(true, Backend.tokenValid(token));
        assertEquals(PHONE, SharedPreferencesHelper.get(login, "phone", ""));
        HomeActivity home = next(HomeActivity.class);
        waitFor("home list", () -> ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.rv_status_list)).getAdapter().getItemCount() == 10);
    }
}
