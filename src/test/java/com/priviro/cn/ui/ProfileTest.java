/*
 * Robolectric tests that drive the profile screens against the Backend test server: nickname and
 * avatar editing, the certification form, how the audit state changes the certification row, a
 * stale stored token, the settings entries and the withdrawal pay-password dialog. Most tests
 * start with loggedIn() from AppTestCase. They then launch a screen, click views by id and check
 * toasts, started activities and the records Backend holds. pickImage answers the image picker
 * with a generated PNG, and pick answers the wheel dialogs. pickImage increments the static picks
 * counter, so each picked image gets its own content Uri.
 */
package com.priviro.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.SettingBar;
import com.priviro.cn.AppTestCase;
import com.priviro.cn.R;
import com.priviro.cn.ui.activity.AboutActivity;
import com.priviro.cn.ui.activity.AddressActivity;
import com.priviro.cn.ui.activity.BankManagerActivity;
import com.priviro.cn.ui.activity.CertificationActivity;
import com.priviro.cn.ui.activity.DrawalActivity;
import com.priviro.cn.ui.activity.ImageSelectActivity;
import com.priviro.cn.ui.activity.LoginActivity;
import com.priviro.cn.ui.activity.PasswordResetActivity;
import com.priviro.cn.ui.activity.PayResetActivity;
import com.priviro.cn.ui.activity.PersonalDataActivity;
import com.priviro.cn.ui.activity.PhoneResetActivity;
import com.priviro.cn.ui.activity.RecordActivity;
import com.priviro.cn.ui.activity.SettingActivity;
import com.priviro.cn.ui.activity.WayActivity;
import com.priviro.cn.widget.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Backend;

/** Profile jobs: personal data, real-name certification, settings and withdrawal. */
public class ProfileTest extends AppTestCase {

    /**
     * Prefix that every uploaded file URL must carry; the avatar and both ID images are checked
     * against it.
     */
    private static final String FILES = "https://cdn.example/files/";
    /**
     * Shared by all pickImage calls and incremented before use, so no two picks in a run register
     * the same Uri.
     */
    private static int picks;

    /**
     * Covers the whole PersonalDataActivity flow in one screen instance: nickname dialog, avatar
     * upload, placeholder rows, the rows that open other screens, and logout.
     */
    @Test
    public void personalDataRenamesUploadsAvatarAndExits() {
        loggedIn();
        PersonalDataActivity p = launch(PersonalDataActivity.class);
        // The profile arrives asynchronously, so the test polls for the seeded nickname before
        // reading the other rows.
        waitFor("profile", () -> "示例用户".equals(right(p, R.id.sb_person_data_name)));
        assertEquals(PHONE, right(p, R.id.sb_person_phone));
        assertEquals("未实名", right(p, R.id.sb_person_cer));

        click(p, R.id.sb_person_data_name);
        // The nickname editor is a dialog, so its views are searched under the latest dialog's
        // decor view, not the activity.
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("请输入昵称", text(input, R.id.tv_input_title));
        assertEquals("示例用户", text(input, R.id.et_input_message));
        type(input, R.id.et_input_message, "小明");
        click(input.findViewById(R.id.tv_ui_confirm));
        waitForToast("昵称修改成功！");
        assertEquals("小明", right(p, R.id.sb_person_data_name));
        // Checks that the change reached the server, not only the row text.
        assertEquals("小明", Backend.user(PHONE).get("nickname"));

        // Grants camera and storage permissions before the avatar click; pickImage then expects
        // ImageSelectActivity to be the next screen.
        grantPermissions();
        click(p, R.id.fl_person_data_avatar);
        pickImage();
        waitForToast("头像修改成功！");
        // Only the prefix is asserted; the rest of the URL is not fixed by the test.
        assertTrue(Backend.user(PHONE).get("avatar_url").startsWith(FILES));

        // Both rows answer with the same toast, so ShadowToast.reset clears the earlier one and
        // lastToast cannot pass on a stale toast.
        for (int id : new int[]{R.id.sb_person_address, R.id.sb_person_second}) {
            ShadowToast.reset();
            click(p, id);
            assertEquals("敬请期待", lastToast());
        }
        click(p, R.id.sb_person_about);
        next(AboutActivity.class);
        click(p, R.id.sb_person_reset);
        next(PasswordResetActivity.class);
        click(p, R.id.sb_person_cer);
        next(CertificationActivity.class);

        click(p, R.id.sb_setting_exit);
        // The default "x" would come back for a missing key, so getting "" proves each key now
        // holds an empty string.
        assertEquals("", SharedPreferencesHelper.get(p, "token", "x"));
        assertEquals("", SharedPreferencesHelper.get(p, "phone", "x"));
        // Logout starts the login screen while PersonalDataActivity finishes itself.
        LoginActivity login = next(LoginActivity.class);
        assertTrue(p.isFinishing());
        assertFalse(login.isFinishing());
    }

    /**
     * Fills the form in the order the screen enforces. The wheels go province, city, district,
     * then bank. After that the code is requested and both ID images are uploaded. Submission is
     * tried with a missing card, a wrong code and a server failure before it succeeds.
     */
    @Test
    public void certificationSubmitsWaitingRecord() {
        loggedIn();
        grantPermissions();
        CertificationActivity c = launch(CertificationActivity.class);
        // Asking for a city before a province is refused with a toast.
        click(c, R.id.city_tv);
        assertEquals("请选择省份", lastToast());
        click(c, R.id.pro_tv);
        // pick returns the wheel's options; index 1 takes the second province, which decides the
        // two cities offered next.
        assertEquals(Arrays.asList("广东省", "浙江省", "江苏省"), pick("请选择省", 1));
        click(c, R.id.city_tv);
        assertEquals(Arrays.asList("杭州市", "宁波市"), pick("请选择市", 1));
        click(c, R.id.area_tv);
        assertEquals(Arrays.asList("海曙区", "江北区"), pick("请选择区", 1));
        click(c, R.id.bank_tv);
        // Index 4 picks the last of the five banks.
        assertEquals(5, pick("请选择开户行", 4).size());
        assertEquals(Arrays.asList("浙江省", "宁波市", "江北区", "招商银行"), Arrays.asList(text(c, R.id.pro_tv),
                text(c, R.id.city_tv), text(c, R.id.area_tv), text(c, R.id.bank_tv)));

        // A ten-digit number is refused on the screen, and Backend issues no code for the phone.
        type(c, R.id.phone_ed, "1380000000");
        click(c, R.id.cv_register_countdown);
        assertEquals(c.getString(R.string.common_phone_input_error), lastToast());
        assertNull(Backend.codeFor(PHONE));
        type(c, R.id.phone_ed, PHONE);
        click(c, R.id.cv_register_countdown);
        waitForToast(c.getString(R.string.common_code_send_hint));

        click(c, R.id.font_tv);
        pickImage();
        waitFor("front", () -> "已上传".equals(text(c, R.id.font_tv)));
        click(c, R.id.back_tv);
        pickImage();
        waitFor("back", () -> "已上传".equals(text(c, R.id.back_tv)));
        type(c, R.id.real_name, "李四");
        type(c, R.id.card_ed, "330203199001011234");
        type(c, R.id.address_ed, "中山路 8 号");
        click(c, R.id.sb_setting_exit);
        // Every field but the bank card is filled, so submission stops at the card check.
        assertEquals("请填写银行卡号", lastToast());
        type(c, R.id.bank_code_ed, "6214830000001234");
        String code = Backend.codeFor(PHONE);
        // Builds a wrong code that is still six digits: the real code plus one, wrapped by %
        // 1000000 and zero-padded, so 000123 becomes 000124 and 999999 becomes 000000.
        type(c, R.id.et_register_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(c, R.id.sb_setting_exit);
        waitForToast("验证码错误");
        assertFalse(c.isFinishing());
        // A refused code must leave no real-name record on the server.
        assertNull(Backend.realNameStatus(PHONE));
        type(c, R.id.et_register_code, code);
        // Makes the real-name endpoint fail: the form stays open and the toast carries the status.
        // Passing null to outage lifts the failure again.
        Backend.outage("/api/user/real_name", false);
        click(c, R.id.sb_setting_exit);
        waitForToast("实名提交失败（500）");
        assertFalse(c.isFinishing());
        Backend.outage("/api/user/real_name", null);
        click(c, R.id.sb_setting_exit);
        waitForToast("实名成功！");
        assertTrue(c.isFinishing());

        // The stored record holds region and bank codes for the picked names and starts in the
        // waiting audit state.
        Map<String, String> rn = Backend.realName(PHONE);
        assertEquals("waiting", rn.get("audit_status"));
        assertEquals(Arrays.asList("李四", "330000", "330200", "330205", "CMB", PHONE), Arrays.asList(rn.get("real_name"),
                rn.get("province"), rn.get("city"), rn.get("district"), rn.get("bank_code"), rn.get("bank_card_mobile")));
        assertTrue(rn.get("id_card_front_image").startsWith(FILES));
        assertTrue(rn.get("id_card_back_image").startsWith(FILES));
        assertNotEquals(rn.get("id_card_front_image"), rn.get("id_card_back_image"));

        PersonalDataActivity p = launch(PersonalDataActivity.class);
        // While the audit is waiting, the row shows that state and tapping it starts no activity.
        waitFor("label", () -> "等待审核".equals(right(p, R.id.sb_person_cer)));
        click(p, R.id.sb_person_cer);
        assertNull(nextIntent());
    }

    /**
     * A rejected audit lets the user reopen certification, while a passed one leaves the row
     * starting nothing. Each state is checked on a newly launched PersonalDataActivity.
     */
    @Test
    public void certificationEntryFollowsTheAudit() {
        loggedIn();
        Backend.certify(PHONE);
        Backend.setAudit(PHONE, "reject");
        PersonalDataActivity rejected = launch(PersonalDataActivity.class);
        waitFor("rejected", () -> "审核拒绝".equals(right(rejected, R.id.sb_person_cer)));
        click(rejected, R.id.sb_person_cer);
        next(CertificationActivity.class);
        Backend.setAudit(PHONE, "pass");
        PersonalDataActivity passed = launch(PersonalDataActivity.class);
        waitFor("passed", () -> "已实名".equals(right(passed, R.id.sb_person_cer)));
        click(passed, R.id.sb_person_cer);
        assertNull(nextIntent());
    }

    /**
     * First half: a token Backend never issued must wipe token and phone and lead to login. Second
     * half: a cancelled image pick must upload nothing.
     */
    @Test
    public void personalDataStaleTokenAndCancelledPick() {
        Backend.createUser(PHONE, PASSWORD);
        SharedPreferencesHelper.put(RuntimeEnvironment.getApplication(), "token", "stale");
        SharedPreferencesHelper.put(RuntimeEnvironment.getApplication(), "phone", PHONE);
        PersonalDataActivity stale = launch(PersonalDataActivity.class);
        // Polled because the logout follows the failed profile request.
        waitFor("logged out", () -> "".equals(SharedPreferencesHelper.get(stale, "token", "x")));
        assertEquals("", SharedPreferencesHelper.get(stale, "phone", "x"));
        next(LoginActivity.class);
        assertTrue(stale.isFinishing());

        loggedIn();
        grantPermissions();
        PersonalDataActivity p = launch(PersonalDataActivity.class);
        click(p, R.id.iv_person_data_avatar);
        ImageSelectActivity select = next(ImageSelectActivity.class);
        // Answers the picker intent with RESULT_CANCELED and no data; ImageSelectActivity must
        // still finish.
        shadowOf(select).receiveResult(nextIntent(), Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(select.isFinishing());
        // An empty avatar_url shows that no upload happened.
        assertEquals("", Backend.user(PHONE).get("avatar_url"));
    }

    @Test
    public void settingEntriesOpenTheirScreens() {
        loggedIn();
        SettingActivity s = launch(SettingActivity.class);
        // The phone is shown masked, keeping the first three and last four digits.
        assertEquals("138****0000", right(s, R.id.sb_setting_phone));
        // ids and screens are parallel: the row at index i must start the activity at index i, so
        // both lists change together.
        int[] ids = {R.id.sb_setting_language, R.id.sb_setting_phone, R.id.sb_setting_password, R.id.sb_setting_pay,
                R.id.sb_setting_about, R.id.sb_setting_band, R.id.sb_setting_address, R.id.sb_setting_recive_way};
        List<Class<? extends Activity>> screens = Arrays.asList(CertificationActivity.class, PhoneResetActivity.class,
                PasswordResetActivity.class, PayResetActivity.class, AboutActivity.class, BankManagerActivity.class,
                AddressActivity.class, WayActivity.class);
        for (int i = 0; i < ids.length; i++) {
            click(s, ids[i]);
            next(screens.get(i));
        }
    }

    @Test
    public void withdrawalAsksPayPassword() {
        DrawalActivity d = launch(DrawalActivity.class);
        click(d, R.id.submit_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog.getWindow().getDecorView();
        assertEquals(Arrays.asList(d.getString(R.string.pay_title), "提现金额", "￥ 100.00"), Arrays.asList(
                text(v, R.id.tv_pay_title), text(v, R.id.tv_pay_sub_title), text(v, R.id.tv_pay_money)));
        // Six digits complete the password. idle lets the completion run, and the screen echoes
        // the input in a toast while keeping the dialog open.
        type(v, R.id.et_pay_password, "123456");
        idle();
        assertEquals("123456", lastToast());
        assertTrue(dialog.isShowing());
        click(v.findViewById(R.id.iv_pay_close));
        assertEquals("取消了", lastToast());
        assertFalse(dialog.isShowing());
        // The title bar's right view opens the record list.
        click(((TitleBar) d.findViewById(R.id.bar)).getRightView());
        next(RecordActivity.class);
    }

    /**
     * String.valueOf turns a null right text into "null" instead of throwing, so a missing value
     * fails as a plain mismatch.
     */
    private static String right(Activity activity, int id) {
        return String.valueOf(((SettingBar) activity.findViewById(id)).getRightText());
    }

    /**
     * Sets the whole text in one step; TextWatchers fire, but no key events are sent.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The system picker of ImageSelectActivity answers with a content Uri holding a small PNG. */
    private static void pickImage() {
        // ImageSelectActivity must be next and must have asked for GET_CONTENT; that request is
        // answered below.
        ImageSelectActivity select = next(ImageSelectActivity.class);
        Intent get = nextIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        // Pre-increment gives 1 on the first call and 2 on the next, so repeated picks never share
        // a Uri.
        Uri uri = Uri.parse("content://media/external/images/media/" + (++picks));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            // A blank 16x16 RGB image, encoded to PNG in memory, is enough for the upload path.
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            // Writing to memory should not fail; if it does, the test fails with the cause.
            throw new AssertionError(e);
        }
        // The PNG bytes are registered under the Uri before the result is delivered, so the screen
        // can read them through its ContentResolver.
        shadowOf(select.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(select).receiveResult(get, Activity.RESULT_OK, new Intent().setData(uri));
        // idle lets the result and upload callbacks run before the selector is checked as
        // finished.
        idle();
        assertTrue(select.isFinishing());
    }

    /** Waits for the picker titled so, turns its wheel to index and confirms; returns its options. */
    private static List<String> pick(String title, int index) {
        // Polls until the latest alert dialog is showing with exactly this title, so a wheel from
        // an earlier step is never reused.
        waitFor(title, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = (NumberPicker) shadowOf(d).getView();
        picker.setValue(index);
        // The positive button commits the wheel position set just before it.
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        // The displayed values are returned so callers can check which options the dialog offered.
        return Arrays.asList(picker.getDisplayedValues());
    }
}
