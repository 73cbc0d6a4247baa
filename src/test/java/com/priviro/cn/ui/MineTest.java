/*
 * Robolectric tests for the my page inside HomeActivity and for the screens it opens. Each test
 * first sets up the stub server through Backend, then starts a screen and waits on view text, list
 * counts, dialogs or started intents before it asserts. Consign and buy flows also certify the
 * phone, because an uncertified user gets a prompt instead. The private helpers at the end open
 * the mine fragment, find a fragment's view, pull the refresh layout, click tabs and rows, and
 * read or type dialog text; click, waitFor, next, launch, row and texts are inherited from
 * AppTestCase.
 */
package com.priviro.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priviro.cn.AppTestCase;
import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;
import com.priviro.cn.ui.activity.BrowserActivity;
import com.priviro.cn.ui.activity.CertificationActivity;
import com.priviro.cn.ui.activity.DeriveActivity;
import com.priviro.cn.ui.activity.DetailActivity;
import com.priviro.cn.ui.activity.FollowActivity;
import com.priviro.cn.ui.activity.HomeActivity;
import com.priviro.cn.ui.activity.MsgActivity;
import com.priviro.cn.ui.activity.MyDetailActivity;
import com.priviro.cn.ui.activity.OrderActivity;
import com.priviro.cn.ui.activity.PersonalDataActivity;
import com.priviro.cn.ui.activity.SettingActivity;
import com.priviro.cn.ui.dialog.RelseDialog;
import com.priviro.cn.ui.fragment.MineFragment;
import com.priviro.cn.ui.fragment.ShopFragment;
import com.priviro.cn.widget.SharedPreferencesHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Backend;

/** The mine jobs: my page, invite picture, my collection, consigning, orders, paid orders. */
public class MineTest extends AppTestCase {

    @Test
    public void myPageShowsProfileAndBothListsWithLoadMore() {
        loggedIn();
        // Product 1 is granted twice and products 2 to 11 once each, which makes 11 holding rows.
        // That is one more than the first page of 10, so exactly one load-more is needed to reach
        // the end.
        for (int p = 1; p <= 11; p++) {
            Backend.grant(PHONE, p, p == 1 ? 2 : 1);
        }
        // The eleven tokens of product 3 are each consigned at 100, so the consignment tab also
        // spans two pages of 10 and 1.
        for (int id : Backend.grant(PHONE, 3, 11)) {
            Backend.consign(PHONE, id, "100");
        }
        View mine = mine(openMine());
        waitFor("profile", () -> text(mine, R.id.name_tv).equals("示例用户"));
        waitFor("holdings", () -> count(mine, R.id.rv_status_list) == 10);
        // Row 0 is product 1, the product granted twice, so its count reads 2份.
        assertEquals("[敦煌飞天·壹, ¥19.00, 2份]", rowText(mine, R.id.rv_status_list, 0));
        pull(mine, false);
        waitFor("more holdings", () -> count(mine, R.id.rv_status_list) == 11);
        // A second load-more, after all 11 rows are shown, finds nothing new and leaves the
        // adapter on its last page.
        pull(mine, false);
        waitFor("last page", () -> ((AppAdapter<?>) ((RecyclerView) mine.findViewById(R.id.rv_status_list)).getAdapter()).isLastPage());
        // A refresh must reload page 1 only, dropping back to 10 rows, and clear the last-page
        // state so that the next load-more pages again.
        pull(mine, true);
        waitFor("page 1 again", () -> count(mine, R.id.rv_status_list) == 10);
        pull(mine, false);
        waitFor("paging again", () -> count(mine, R.id.rv_status_list) == 11);
        tab(mine, 1);
        waitFor("consignments", () -> count(mine, R.id.rv_zs_list) == 10);
        assertEquals("[山海经·白泽, ¥, 100.00]", rowText(mine, R.id.rv_zs_list, 0));
        pull(mine, false);
        waitFor("more consignments", () -> count(mine, R.id.rv_zs_list) == 11);
    }

    @Test
    public void realNameLabelPromptsOnlyWhenUncertifiedOrRejected() {
        loggedIn();
        View mine = mine(openMine());
        // A fresh login has no certification, so the label shows the uncertified text and a prompt
        // opens by itself; confirming the prompt must start CertificationActivity.
        waitFor("未实名", () -> text(mine, R.id.gz_tv).equals("未实名"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(prompt, R.id.tv_message_title));
        click(prompt.findViewById(R.id.tv_ui_confirm));
        assertStarted(CertificationActivity.class);
        Backend.certify(PHONE);
        // Each pair is an audit state and the label it should produce. Only reject shows a new
        // prompt when the page opens and makes a tap on the label start a screen. The first is
        // checked by counting shown dialogs before and after, the second by whether any intent was
        // queued.
        String[][] cases = {{"waiting", "等待审核"}, {"pass", "已实名"}, {"reject", "审核拒绝"}};
        for (String[] c : cases) {
            Backend.setAudit(PHONE, c[0]);
            // The count is taken before the page opens, so dialogs left from earlier iterations
            // are not counted.
            int dialogs = ShadowDialog.getShownDialogs().size();
            View page = mine(openMine());
            waitFor(c[1], () -> text(page, R.id.gz_tv).equals(c[1]));
            boolean rejected = c[0].equals("reject");
            assertEquals(rejected ? dialogs + 1 : dialogs, ShadowDialog.getShownDialogs().size());
            click(page.findViewById(R.id.gz_tv));
            assertEquals(rejected, nextIntent() != null);
        }
    }

    @Test
    public void myPageEntriesOpenTheirScreens() {
        loggedIn();
        View mine = mine(openMine());
        // Waiting for the label ensures the profile has loaded before any entry is tapped.
        waitFor("profile", () -> text(mine, R.id.gz_tv).equals("未实名"));
        // Parallel arrays: each click must start the screen at the same index. Note that
        // balance_icon leads to OrderActivity. assertStarted consumes the intent, so each check
        // sees only its own start.
        int[] ids = {R.id.iv_setting, R.id.follow_tv, R.id.balance_icon, R.id.name_tv, R.id.iv_msg};
        Class<?>[] screens = {SettingActivity.class, FollowActivity.class, OrderActivity.class,
                PersonalDataActivity.class, MsgActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(mine.findViewById(ids[i]));
            assertStarted(screens[i]);
        }
        click(mine.findViewById(R.id.shop_tv));
        assertEquals("https://api.example/appapi/Register/inviteURL?phone=" + PHONE,
                assertStarted(BrowserActivity.class).getStringExtra("url"));
        // The manager entry opens a dialog rather than a screen, and its derive item starts
        // DeriveActivity.
        click(mine.findViewById(R.id.manager_tv));
        Dialog manager = ShadowDialog.getLatestDialog();
        click(manager.findViewById(R.id.tv_manager_derive));
        assertStarted(DeriveActivity.class);
    }

    @Test
    public void invitePictureIsSavedToTheGallery() throws Exception {
        loggedIn();
        Backend.certify(PHONE);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ContentResolver resolver = app().getContentResolver();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Gallery takes over the media store authority and answers each insert with the images URI
        // plus /1. The output stream registered for that exact URI collects the bytes the app
        // writes, so both the file and its metadata can be checked afterwards.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        shadowOf(resolver).registerOutputStream(Uri.parse(images + "/1"), saved);
        View mine = mine(openMine());
        waitFor("profile", () -> text(mine, R.id.gz_tv).equals("已实名"));
        click(mine.findViewById(R.id.iv_invent));
        // The null check guards against the latest dialog being one without a message view, such
        // as a progress dialog, before the result dialog appears.
        waitFor("saved", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message) != null
                && text(ShadowDialog.getLatestDialog(), R.id.tv_message_message).startsWith("邀请码图片已保存至系统相册"));
        ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals(images, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals("DCIM/station_image", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(PHONE + ".png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // A PNG file begins with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
        // identify the format.
        assertEquals("PNG", new String(saved.toByteArray(), 1, 3, "US-ASCII"));
        // The save ends with an update that sets IS_PENDING to 0, which publishes the pending
        // media item.
        assertEquals(Integer.valueOf(0), shadowOf(resolver).getUpdateStatements().get(0).getContentValues()
                .getAsInteger(MediaStore.MediaColumns.IS_PENDING));
    }

    @Test
    public void invitePictureRequestFailingHidesTheProgress() {
        loggedIn();
        Backend.certify(PHONE);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The QR code request is made to fail. The progress dialog that the tap shows must still
        // close, not stay up.
        Backend.outage("/appapi/User/getQrcode", true);
        View mine = mine(openMine());
        waitFor("profile", () -> text(mine, R.id.gz_tv).equals("已实名"));
        click(mine.findViewById(R.id.iv_invent));
        // Read right after the click, the latest dialog is the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor("progress hidden", () -> !progress.isShowing());
    }

    @Test
    public void myCollectionDetailTabsWithoutTheDetailAndAnErrorPageForTheVideo() {
        loggedIn();
        Backend.grant(PHONE, 3, 1);
        // The product and video requests fail. Switching to tabs 0 and 1 must not crash the detail
        // screen, and the detail text view stays visible.
        Backend.outage("/api/product", false);
        Backend.outage("/appapi/Products/getVideo", false);
        View mine = mine(openMine());
        waitFor("holdings", () -> count(mine, R.id.rv_status_list) == 1);
        MyDetailActivity detail = openHolding(mine, 0);
        tab(detail.getWindow().getDecorView(), 0);
        tab(detail.getWindow().getDecorView(), 1);
        assertNoCrash(MyDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_tv).getVisibility());
    }

    @Test
    public void myCollectionDetailShowsOneCertificatePerToken() {
        loggedIn();
        // Two tokens of product 3 and one of product 1 give two holding rows; row 0 is the product
        // 3 holding, as the title check confirms.
        Backend.grant(PHONE, 3, 2);
        Backend.grant(PHONE, 1, 1);
        View mine = mine(openMine());
        waitFor("holdings", () -> count(mine, R.id.rv_status_list) == 2);
        MyDetailActivity detail = openHolding(mine, 0);
        waitFor("detail", () -> text(detail, R.id.title_tv).equals("山海经·白泽"));
        assertEquals("山海经·白泽，限量发行的数字藏品。", text(detail, R.id.detail_tv));
        waitFor("issue count", () -> text(detail, R.id.nums_tv).equals("180份"));
        tab(detail.getWindow().getDecorView(), 2);
        waitFor("evidence", () -> text(detail, R.id.rq_tv).equals("2024-04-13 10:00:00"));
        assertTrue(text(detail, R.id.bh_tv).startsWith("SN"));
        // Tab 3 lists one certificate per token held of this product, so 2 here. The first two
        // entries of Backend.tokensOf give the serials in row order.
        tab(detail.getWindow().getDecorView(), 3);
        RecyclerView certs = detail.findViewById(R.id.card_recycle);
        waitFor("certificates", () -> certs.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals(Backend.tokensOf(PHONE).get(i).get("cert_sn"), text(row(certs, i), R.id.tv_card_name));
        }
    }

    @Test
    public void consignPutsTheFirstFreeTokenOnSale() {
        loggedIn();
        Backend.certify(PHONE);
        // Two tokens of one product make a single holding row with two free tokens.
        List<Integer> tokens = Backend.grant(PHONE, 3, 2);
        HomeActivity home = openMine();
        View mine = mine(home);
        waitFor("holdings", () -> count(mine, R.id.rv_status_list) == 1);
        MyDetailActivity detail = openHolding(mine, 0);
        Dialog dialog = consignDialog(detail);
        // The dialog shows the price limit 999, the 5% fee, the payout bank account and the user's
        // phone.
        assertEquals("[999, 5%, 中国工商银行, 6222020200112233445, " + PHONE + "]", Arrays.asList(text(dialog, R.id.zs_price_tv),
                text(dialog, R.id.ptsxf_price_tv), text(dialog, R.id.skyh_price_tv), text(dialog, R.id.skzh_price_tv),
                text(dialog, R.id.phone_tv)).toString());
        // With no price entered, the request is refused locally with a toast.
        click(dialog.findViewById(R.id.ok_tv));
        assertEquals("请填写寄售价格！", lastToast());
        // A lone dot is not a number, so the net-amount line stays empty instead of failing.
        type(dialog, R.id.js_price_ed, ".");
        assertEquals("", text(dialog, R.id.sj_tv));
        // 100 less the 5% fee is 95.00, formatted to two decimals.
        type(dialog, R.id.js_price_ed, "100");
        assertEquals("平台手续费费率：5%,实际到账95.00元", text(dialog, R.id.sj_tv));
        // The countdown button asks the stub server for an SMS code, which the test then reads
        // back through Backend.codeFor.
        click(dialog.findViewById(R.id.cv_register_countdown));
        waitFor("code", () -> Backend.codeFor(PHONE) != null);
        type(dialog, R.id.yzm_ed, Backend.codeFor(PHONE));
        click(dialog.findViewById(R.id.ok_tv));
        waitForToast("寄售成功！");
        assertTrue(detail.isFinishing());
        assertEquals(1, Backend.listingsOnSale().size());
        // Of the two tokens, the first one is the token put on sale.
        assertEquals(tokens.get(0), Backend.listingsOnSale().get(0).get("order_asset_id"));
        tab(mine, 1);
        waitFor("my consignment", () -> count(mine, R.id.rv_zs_list) == 1);
        assertEquals("[山海经·白泽, ¥, 100.00]", rowText(mine, R.id.rv_zs_list, 0));
        click(home, R.id.tv_home_shop);
        View hall = page(home, ShopFragment.class);
        waitFor("trading hall", () -> count(hall, R.id.rv_status_list) == 1);
        // The new listing also appears in the trading hall, priced from 100 with 1 on sale.
        assertEquals("[山海经·白泽, ¥, 100起, 在售, 1份]", rowText(hall, R.id.rv_status_list, 0));
    }

    @Test
    public void consignShowsNoLimitAndRefusesOverLimitOrNothingLeft() {
        loggedIn();
        Backend.certify(PHONE);
        // Product 4 and product 3 are held once each, and product 5's only token is already
        // consigned at 50. Row 2 therefore has nothing left to sell, and its buy button only shows
        // a toast.
        Backend.grant(PHONE, 4, 1);
        Backend.grant(PHONE, 3, 1);
        Backend.consign(PHONE, Backend.grant(PHONE, 5, 1).get(0), "50");
        View mine = mine(openMine());
        waitFor("holdings", () -> count(mine, R.id.rv_status_list) == 3);
        MyDetailActivity none = openHolding(mine, 2);
        click(none, R.id.buy_tv);
        waitForToast("已无可寄售藏品，请您确认后再试");
        Dialog free = consignDialog(openHolding(mine, 0));
        // An unlimited holding shows 不限; 5000 less 5% is 4750.00.
        assertEquals("不限", text(free, R.id.zs_price_tv));
        type(free, R.id.js_price_ed, "5000");
        assertEquals("平台手续费费率：5%,实际到账4750.00元", text(free, R.id.sj_tv));
        MyDetailActivity limited = openHolding(mine, 1);
        Dialog dialog = consignDialog(limited);
        // 1000 is above the 999 limit, so typing it already raises a toast. Submitting is then
        // refused, the screen stays open and only the earlier listing remains on sale.
        type(dialog, R.id.js_price_ed, "1000");
        assertEquals("已超过最高转售价格限制", lastToast());
        type(dialog, R.id.yzm_ed, "123456");
        click(dialog.findViewById(R.id.ok_tv));
        waitForToast("寄售价格不能高于999元");
        assertFalse(limited.isFinishing());
        assertEquals(1, Backend.listingsOnSale().size());
    }

    @Test
    public void cancelConsignmentTakesItOffSale() {
        loggedIn();
        Backend.consign(PHONE, Backend.grant(PHONE, 3, 1).get(0), "100");
        HomeActivity.start(app(), ShopFragment.class);
        HomeActivity home = next(HomeActivity.class);
        // Both pages are looked up at once, so the home screen must already have created the mine
        // fragment's view while the shop tab is selected.
        View hall = page(home, ShopFragment.class), mine = mine(home);
        waitFor("trading hall", () -> count(hall, R.id.rv_status_list) == 1);
        click(home, R.id.tv_home_mine);
        waitFor("my page", () -> count(mine, R.id.rv_status_list) == 1);
        tab(mine, 1);
        waitFor("my consignment", () -> count(mine, R.id.rv_zs_list) == 1);
        // Opening one's own consignment leads to DetailActivity, where the buy button becomes a
        // cancel button.
        click(row(mine.findViewById(R.id.rv_zs_list), 0));
        DetailActivity detail = next(DetailActivity.class);
        assertEquals("取消寄售", text(detail, R.id.buy_tv));
        click(detail, R.id.buy_tv);
        waitForToast("取消成功！");
        assertTrue(detail.isFinishing());
        assertTrue(Backend.listingsOnSale().isEmpty());
        // Selecting the tab again reloads it, and the list is now empty.
        tab(mine, 1);
        waitFor("no consignment", () -> count(mine, R.id.rv_zs_list) == 0);
        click(home, R.id.tv_home_shop);
        // Once the hall shows again, it reports no listings by showing view1 and hiding the list.
        waitFor("empty hall", () -> hall.findViewById(R.id.view1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hall.findViewById(R.id.rv_status_list).getVisibility());
    }

    @Test
    public void ordersListByStateAndPayingReloads() {
        loggedIn();
        Backend.certify(PHONE);
        DetailActivity product = shop(1);
        // Ten expired orders, one paid order, one order cancelled through the unpaid prompt, and
        // then one new unpaid order make 13 orders. The first page therefore shows 10 and a
        // load-more shows all 13.
        for (int i = 0; i < 10; i++) {
            Backend.expire(buy(product));
        }
        Backend.markPaid(buy(product));
        buy(product);
        click(product, R.id.buy_tv);
        waitFor("unpaid prompt", () -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm));
        waitForToast("取消成功！");
        int unpaid = buy(product);

        OrderActivity orders = launch(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_status_list);
        waitFor("all orders", () -> list.getAdapter().getItemCount() == 10);
        // Backend.orders lists the newest order first, which is the order that is still unpaid.
        Map<String, Object> newest = Backend.orders(PHONE).get(0);
        assertEquals("[订单号, " + newest.get("order_no") + ", 待付款, 敦煌飞天·壹, " + newest.get("create_time") + "下单, x1, ¥19.00]",
                texts(row(list, 0)).toString());
        pull(orders.getWindow().getDecorView(), false);
        waitFor("more orders", () -> list.getAdapter().getItemCount() == 13);

        // Each entry holds a state label, its text color and its expected row count. The loop runs
        // from tab 4 down to tab 1, so it ends on the unpaid tab, and that tab's row 0 is clicked
        // next.
        String[][] tabs = {{"待付款", "#6038FE", "1"}, {"已付款", "#6038FE", "1"}, {"已取消", "#111111", "1"},
                {"超时自动取消", "#111111", "10"}};
        for (int i = 4; i >= 1; i--) {
            String[] t = tabs[i - 1];
            click(row(orders.findViewById(R.id.rv_order_tab), i));
            waitFor(t[0], () -> list.getAdapter().getItemCount() == Integer.parseInt(t[2])
                    && text(row(list, 0), R.id.state_tv).equals(t[0]));
            TextView state = row(list, 0).findViewById(R.id.state_tv);
            assertEquals(Color.parseColor(t[1]), state.getCurrentTextColor());
        }

        // An unpaid row opens the pay page for result with request code 1, and its URL carries the
        // order id. The intent must not carry FLAG_ACTIVITY_NEW_TASK, because a result is not
        // delivered back across a new task.
        click(row(list, 0));
        waitFor("pay page", () -> shadowOf(orders).peekNextStartedActivityForResult() != null
                && shadowOf(orders).peekNextStartedActivityForResult().requestCode == 1);
        ShadowActivity.IntentForResult pay = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(BrowserActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertTrue(pay.intent.getStringExtra("url").startsWith("https://api.shop.example/pay/" + unpaid + "?redirect="));
        assertEquals(0, pay.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The order is marked paid before result code 2 comes back, so the reload of the unpaid
        // tab finds nothing.
        Backend.markPaid(unpaid);
        shadowOf(orders).receiveResult(pay.intent, 2, null);
        waitFor("reloaded", () -> list.getAdapter().getItemCount() == 0);

        // A new unpaid order only appears after an explicit refresh.
        buy(product);
        pull(orders.getWindow().getDecorView(), true);
        waitFor("refreshed", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void paidOrdersGiveTheBuyerTokensAndTheSellerASale() {
        String seller = "13800000002";
        // The seller's product 5 token is consigned at 100, and the returned listing id is what
        // the buyer opens in the shop.
        String sellerToken = Backend.createUser(seller, PASSWORD);
        int sold = Backend.grant(seller, 5, 1).get(0);
        int listing = Backend.consign(seller, sold, "100");
        loggedIn();
        Backend.certify(PHONE);
        Backend.markPaid(buy(shop(1)));
        Backend.markPaid(buy(shop(listing)));
        // After payment, the sold token has moved from the seller to the buyer and keeps its id.
        assertTrue(Backend.tokensOf(seller).isEmpty());
        Map<String, Object> bought = Backend.tokensOf(PHONE).get(0);
        assertEquals(sold, bought.get("order_asset_id"));

        View mine = mine(openMine());
        waitFor("holdings", () -> count(mine, R.id.rv_status_list) == 2);
        assertEquals("[故宫瑞兽, ¥59.00, 1份]", rowText(mine, R.id.rv_status_list, 0));
        assertEquals("[敦煌飞天·壹, ¥19.00, 1份]", rowText(mine, R.id.rv_status_list, 1));
        MyDetailActivity detail = openHolding(mine, 0);
        tab(detail.getWindow().getDecorView(), 3);
        RecyclerView certs = detail.findViewById(R.id.card_recycle);
        waitFor("certificate", () -> certs.getAdapter().getItemCount() == 1);
        assertEquals(bought.get("cert_sn"), text(row(certs, 0), R.id.tv_card_name));

        // Replacing the stored token and phone makes OrderActivity load the seller's orders. Tab 5
        // lists the sale with the net payout: 100 less 5% is 95.00.
        SharedPreferencesHelper.put(app(), "token", sellerToken);
        SharedPreferencesHelper.put(app(), "phone", seller);
        OrderActivity orders = launch(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_status_list);
        click(row(orders.findViewById(R.id.rv_order_tab), 5));
        waitFor("sold", () -> list.getAdapter().getItemCount() == 1);
        String row = texts(row(list, 0)).toString();
        assertTrue(row, row.matches("\\[订单号, NO\\d+, 已付款, 故宫瑞兽, .*下单, 转账成功, x1, ¥95.00]"));
    }

    private static DetailActivity shop(int id) {
        return launch(DetailActivity.class, new Intent(app(), DetailActivity.class)
                .putExtra("type", "shop").putExtra("id", id));
    }

    /** 立即抢购: the order is made and its pay page opened; returns the order id. */
    private static int buy(DetailActivity detail) {
        // The order count is taken before the click, and the wait needs both a new order and a
        // queued start. The id returned is the newest order, which Backend.orders lists first.
        int before = Backend.orders(PHONE).size();
        click(detail, R.id.buy_tv);
        waitFor("order", () -> Backend.orders(PHONE).size() > before
                && shadowOf(app()).peekNextStartedActivity() != null);
        assertStarted(BrowserActivity.class);
        return (Integer) Backend.orders(PHONE).get(0).get("id");
    }

    /** Media store for the invite test: Robolectric's own refuses the MIME type "image/*". */
    private static final class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.parse(uri + "/1");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private static Dialog consignDialog(MyDetailActivity detail) {
        // The earlier dialog is recorded, so a RelseDialog left over from another holding is not
        // mistaken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(detail, R.id.buy_tv);
        waitFor("consign dialog", () -> ShadowDialog.getLatestDialog() instanceof RelseDialog
                && ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Dialog views are searched from the window's decor view.
     */
    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String rowText(View root, int list, int i) {
        return texts(row(root.findViewById(list), i)).toString();
    }

    /**
     * Home and detail pages both use rv_home_tab for their tab strip, so the same helper serves
     * both.
     */
    static void tab(View root, int i) {
        click(row(root.findViewById(R.id.rv_home_tab), i));
    }

    /**
     * setText fires the field's text watchers, so fee and limit checks run as if the user had
     * typed.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static MyDetailActivity openHolding(View mine, int i) {
        click(row(mine.findViewById(R.id.rv_status_list), i));
        return next(MyDetailActivity.class);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * This consumes the next started intent and fails if it starts a different class.
     */
    private static Intent assertStarted(Class<?> clazz) {
        Intent intent = nextIntent();
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * It idles first so that a load still running can settle. autoRefresh and autoLoadMore return
     * false when the layout will not start, and assertTrue turns that into a failure. The second
     * idle lets the request and the finish animation complete.
     */
    static void pull(View root, boolean refresh) {
        SmartRefreshLayout layout = root.findViewById(R.id.rl_status_refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh ? layout.autoRefresh() : layout.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static HomeActivity openMine() {
        HomeActivity.start(app(), MineFragment.class);
        return next(HomeActivity.class);
    }

    static View mine(HomeActivity home) {
        return page(home, MineFragment.class);
    }

    /**
     * It returns the view of the first matching fragment and throws AssertionError when none is
     * attached.
     */
    private static View page(HomeActivity home, Class<? extends Fragment> clazz) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + clazz.getSimpleName());
    }

    /**
     * This counts the adapter's items, not the laid-out children, so rows not yet drawn still
     * count.
     */
    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }
}
