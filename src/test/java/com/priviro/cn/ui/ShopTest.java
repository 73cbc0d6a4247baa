/*
 * Robolectric tests for the shopping screens, run against Backend: the paged home list and banner,
 * the detail screen's tabs, video and favourite icon, the follow grid, buying with and without
 * certification, the resale trading hall and the college list. page() opens HomeActivity on one
 * fragment, and lists are found by the shared rv_status_list id and counted through their
 * adapters. SmartRefreshLayout paging is driven with autoLoadMore and autoRefresh, each followed
 * by settle so posted work and server answers finish before counts are read. Backend helpers seed
 * users, grants, consignments, outages and delays, and its order records are matched against the
 * pay page BrowserActivity loads.
 */
package com.priviro.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.hjq.bar.TitleBar;
import com.lzj.gallery.library.views.BannerViewPager;
import com.priviro.cn.AppTestCase;
import com.priviro.cn.R;
import com.priviro.cn.ui.activity.BrowserActivity;
import com.priviro.cn.ui.activity.CertificationActivity;
import com.priviro.cn.ui.activity.CollegeDetailActivity;
import com.priviro.cn.ui.activity.DetailActivity;
import com.priviro.cn.ui.activity.FollowActivity;
import com.priviro.cn.ui.activity.HomeActivity;
import com.priviro.cn.ui.activity.ShopActivity2;
import com.priviro.cn.ui.fragment.CollegeFragment;
import com.priviro.cn.ui.fragment.HomeFragment;
import com.priviro.cn.ui.fragment.ShopFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Backend;

/** Shop jobs: home list and banner, detail, favourites, buying, trading hall, college. */
public class ShopTest extends AppTestCase {

    /**
     * A second account that owns and consigns the trading-hall listings, so the logged-in user
     * buys from someone else.
     */
    private static final String SELLER = "13900000002";

    /** Logs in and opens HomeActivity on the given page as HomeActivity.start does; returns that page's view. */
    private static View page(Class<? extends Fragment> page) {
        loggedIn();
        HomeActivity.start(RuntimeEnvironment.getApplication(), page);
        HomeActivity home = next(HomeActivity.class);
        // Matches the exact fragment class, so a subclass would not be found; the view is the one
        // HomeActivity already created.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page) {
                return f.getView();
            }
        }
        // Reached when HomeActivity holds no fragment of the requested class.
        throw new AssertionError("no page " + page);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_status_list);
    }

    /**
     * Uses the adapter count rather than child views, because RecyclerView only lays out rows that
     * fit on screen.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Lets SmartRefreshLayout's animations, delayed posts and the stand-in's answers run. */
    private static void settle() {
        // Twenty rounds of 200 ms of looper time, about four simulated seconds in all. The short
        // real sleep each round lets answers from other threads post back before the next round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The detail screen as the home list and the favourites open it. */
    private static DetailActivity detail(int id) {
        // Builds the same extras the home list and the favourites send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("type", "home");
        intent.putExtra("id", id);
        DetailActivity d = launch(DetailActivity.class, intent);
        TitleBar bar = d.findViewById(R.id.bar);
        // Ready once the title is filled and the title bar has a non-zero right icon, meaning the
        // favourite state has been shown too.
        waitFor("detail " + id, () -> !text(d, R.id.title_tv).isEmpty() && bar.getRightIconRes() != 0);
        return d;
    }

    private static void waitForScreen(Class<?> clazz) {
        waitFor(clazz.getSimpleName(), () -> {
            // peekNextStartedActivity leaves the intent queued, so a later next() or nextIntent()
            // can still take it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(clazz.getName());
        });
    }

    private static Dialog waitForDialog(String message) {
        // Waits for any showing dialog, then checks that its title is the notice title and that
        // its message is the expected one.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(dialog.getWindow().getDecorView(), R.id.tv_message_title));
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.tv_message_message));
        return dialog;
    }

    /** The pay page BrowserActivity loads, read as the person sees it. */
    private static void payPage(BrowserActivity browser) throws Exception {
        // The WebView's last URL must be the pay path for the first order Backend records, with a
        // redirect parameter.
        String url = shadowOf((WebView) browser.findViewById(R.id.wv_browser_view)).getLastLoadedUrl();
        Map<String, Object> order = Backend.orders(PHONE).get(0);
        assertTrue(url, url.startsWith("https://api.shop.example/pay/" + order.get("id") + "?redirect="));
        // Fetches that URL with a separate OkHttpClient and checks that the page names the order
        // number and the unpaid label.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains((String) order.get("order_no")) && page.contains("未支付"));
    }

    @Test
    public void homeShowsBannerAndPagesOfProducts() {
        View page = page(HomeFragment.class);
        RecyclerView list = list(page);
        SmartRefreshLayout refresh = page.findViewById(R.id.rl_status_refresh);
        BannerViewPager banner = page.findViewById(R.id.banner2);
        // The first page holds ten rows, and the banner must have its adapter.
        waitFor("page 1 and banner", () -> count(list) == 10 && banner.getAdapter() != null);
        assertEquals(Arrays.asList("https://cdn.example/images/banner1.png", "https://cdn.example/images/banner2.png",
                "https://cdn.example/images/banner3.png"), banner.getUrls());
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(Arrays.asList("敦煌飞天·壹", "发行方", "博物馆联名", "博物馆联名", "¥", "19.00", "剩余", "110份"),
                texts(row(list, 0)));

        // autoLoadMore returns true when loading starts; page two brings 20 rows, and the third
        // page adds only five, for 25 in all.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(20, count(list));
        assertEquals("将于2030-06-01 10:00:00发售", text(row(list, 14), R.id.time));
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(25, count(list));
        // scrolling down re-uses rows: 18-20 ended in 2024 (已结束), 21-23 end in 2031 (no sale-time line)
        Set<String> seen = new TreeSet<>();
        // Scrolls in 60 px steps, up to 150 times, and reads rows 17 to 22 whenever they are
        // bound. Rows off screen have no ViewHolder.
        for (int i = 0; i < 150; i++) {
            list.scrollBy(0, 60);
            idle();
            for (int p = 17; p < 23; p++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
                if (h != null) {
                    seen.add(texts(h.itemView).subList(0, 2).toString());
                }
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("[清明上河图, 已结束]", "[龙门石窟, 已结束]", "[二十四节气·立春, 已结束]",
                "[十二生肖·龙, 发行方]", "[赛博敦煌, 发行方]", "[宋瓷天青, 发行方]")), seen);
        // A fourth request finds nothing: the count stays at 25 and load-more is switched off.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(25, count(list));
        assertFalse("an empty page turns load-more off", refresh.autoLoadMore());

        // Refresh goes back to page one and allows paging again.
        refresh.autoRefresh();
        settle();
        assertEquals(10, count(list));
        assertEquals("敦煌飞天·壹", text(row(list, 0), R.id.name_tv));
        assertTrue("refresh starts paging again", refresh.autoLoadMore());
        settle();
        assertEquals(20, count(list));
    }

    @Test
    public void bannerAnsweringAfterTheHomeScreenClosedIsDropped() {
        loggedIn();
        // The slider answer is held back for a second, so the home screen is destroyed while the
        // banner request is still pending.
        Backend.delay("/appapi/Sys/slider", 1000);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("banner request", () -> running(HomeFragment.class));
        home.pause().stop().destroy();
        assertNoCrash(HomeFragment.class);
    }

    @Test
    public void detailTabsBeforeTheDetailArrivesAndAnErrorPageForTheVideo() {
        loggedIn();
        // Both detail endpoints fail, so the tabs are clicked before any detail arrives. Tab 0
        // must still show the text view, and the video tab must not crash.
        Backend.outage("/api/product", false);
        Backend.outage("/appapi/Products/getVideo", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("type", "our");
        intent.putExtra("id", 2);
        DetailActivity d = launch(DetailActivity.class, intent);
        RecyclerView tabs = d.findViewById(R.id.rv_home_tab);
        click(row(tabs, 2));
        click(row(tabs, 0));
        assertEquals(View.VISIBLE, d.findViewById(R.id.detail_tv).getVisibility());
        click(row(tabs, 1));
        assertNoCrash(DetailActivity.class);
    }

    @Test
    public void detailFromHomeShowsTabsVideoAndFavouriteState() {
        RecyclerView list = list(page(HomeFragment.class));
        waitFor("page 1", () -> count(list) == 10);
        click(row(list, 1));
        DetailActivity d = next(DetailActivity.class);
        VideoView player = d.findViewById(R.id.player);
        TitleBar bar = d.findViewById(R.id.bar);
        // Row 1 is a product with a video, so the detail must show the player, the title and the
        // remaining count.
        waitFor("detail", () -> text(d, R.id.title_tv).equals("青花瓷韵") && text(d, R.id.nums_tv).equals("170份")
                && player.getVisibility() == View.VISIBLE && bar.getRightIconRes() != 0);
        String intro = "青花瓷韵，限量发行的数字藏品。";
        assertEquals(intro, text(d, R.id.detail_tv));
        assertEquals("https://cdn.example/videos/p2.mp4", player.getUrl());
        assertEquals(R.mipmap.fave_normal, bar.getRightIconRes());

        RecyclerView tabs = d.findViewById(R.id.rv_home_tab);
        assertEquals(Arrays.asList("藏品介绍", "藏品详情", "存证信息"), texts(tabs));
        click(row(tabs, 1));
        // Tab 1 replaces the intro with the detail text, which starts with the title and a
        // newline.
        waitFor("html detail", () -> text(d, R.id.detail_tv).startsWith("青花瓷韵\n"));
        click(row(tabs, 2));
        // Tab 2 hides the text view and shows the serial, the hash and the record time.
        waitFor("evidence", () -> !text(d, R.id.rq_tv).isEmpty());
        assertEquals(View.GONE, d.findViewById(R.id.detail_tv).getVisibility());
        assertTrue(text(d, R.id.bh_tv).matches("SN[0-9A-F]{16}"));
        assertTrue(text(d, R.id.cz_tv).matches("0x[0-9a-f]{64}"));
        assertEquals("2024-03-12 10:00:00", text(d, R.id.rq_tv));
        click(row(tabs, 0));
        assertEquals(intro, text(d, R.id.detail_tv));
        assertEquals(View.GONE, d.findViewById(R.id.pz_layout).getVisibility());

        // The home list is still usable under the detail screen. Row 0 has no video, and settle
        // gives the player time to stay hidden.
        click(row(list, 0));
        DetailActivity plain = next(DetailActivity.class);
        waitFor("detail 1", () -> text(plain, R.id.title_tv).equals("敦煌飞天·壹"));
        settle();
        assertEquals(View.GONE, plain.findViewById(R.id.player).getVisibility());
    }

    @Test
    public void favouritesAddRemoveAndFollowGrid() {
        loggedIn();
        // Adds products 3, 4 and 5 in turn; each click must flip the icon and be stored on the
        // server in that order.
        for (int id : new int[]{3, 4, 5}) {
            TitleBar bar = detail(id).findViewById(R.id.bar);
            assertEquals(R.mipmap.fave_normal, bar.getRightIconRes());
            click(bar.getRightView());
            waitFor("added", () -> bar.getRightIconRes() == R.mipmap.fave_click);
            assertEquals("关注成功", lastToast());
        }
        assertEquals(Arrays.asList("3", "4", "5"), Backend.favourites(PHONE));
        Backend.withdraw(4); // taken down on the server: the grid skips it and goes on

        // Built directly, so its lifecycle can be driven later for the restart check.
        ActivityController<FollowActivity> follow = Robolectric.buildActivity(FollowActivity.class).setup();
        RecyclerView grid = list(follow.get().getWindow().getDecorView());
        waitFor("favourites", () -> count(grid) == 2);
        assertEquals(Arrays.asList("山海经·白泽", "¥", "39.00", "剩余", "130"), texts(row(grid, 0)));
        assertEquals("故宫瑞兽", text(row(grid, 1), R.id.name_tv));
        // Equal tops and a gap between the cells show two items per row.
        assertEquals("two columns", row(grid, 0).getTop(), row(grid, 1).getTop());
        assertTrue(row(grid, 1).getLeft() > row(grid, 0).getRight());

        click(row(grid, 1));
        DetailActivity d = next(DetailActivity.class);
        TitleBar bar = d.findViewById(R.id.bar);
        waitFor("favourite state", () -> bar.getRightIconRes() == R.mipmap.fave_click);
        assertEquals("故宫瑞兽", text(d, R.id.title_tv));
        click(bar.getRightView());
        waitFor("removed", () -> bar.getRightIconRes() == R.mipmap.fave_normal);
        assertEquals("取消成功", lastToast());
        assertEquals(Arrays.asList("3", "4"), Backend.favourites(PHONE));

        // Restarting FollowActivity reloads the list. The withdrawn 4 stays skipped and 5 was
        // removed, so exactly one item must remain, not a duplicated list.
        follow.pause().stop().restart().start().resume();
        waitFor("favourites again", () -> count(grid) > 0);
        settle();
        assertEquals("each favourite once", 1, count(grid));
        assertEquals("山海经·白泽", text(row(grid, 0), R.id.name_tv));
    }

    @Test
    public void buyWithPassedRecordOpensPayPage() throws Exception {
        loggedIn();
        Backend.certify(PHONE);
        DetailActivity d = detail(1);
        assertEquals("立即抢购", text(d, R.id.buy_tv));
        click(d, R.id.buy_tv);
        waitForScreen(BrowserActivity.class);
        payPage(next(BrowserActivity.class));
        List<Map<String, Object>> orders = Backend.orders(PHONE);
        assertEquals(1, orders.size());
        assertEquals(1, orders.get(0).get("product_id"));
        assertEquals("not_pay", orders.get(0).get("status"));
    }

    @Test
    public void buyAsksForCertificationOrToCancelTheOpenOrder() throws Exception {
        loggedIn();
        DetailActivity d = detail(1);
        click(d, R.id.buy_tv);
        // Without certification a confirm dialog appears; confirming opens CertificationActivity
        // and creates no order.
        Dialog ask = waitForDialog("实名认证后方可下单\n是否去认证？");
        click(ask.findViewById(R.id.tv_ui_confirm));
        next(CertificationActivity.class);
        assertFalse(ask.isShowing());
        assertTrue(Backend.orders(PHONE).isEmpty());

        Backend.certify(PHONE);
        click(d, R.id.buy_tv);
        waitForScreen(BrowserActivity.class);
        // Takes the browser intent off the queue, so the later waitForScreen only matches a new
        // one.
        nextIntent();
        click(d, R.id.buy_tv);
        // A buy while an unpaid order exists asks to cancel it first; confirming cancels that
        // order on the server.
        Dialog open = waitForDialog("您有未支付的订单，是否取消后再下单？");
        click(open.findViewById(R.id.tv_ui_confirm));
        waitForToast("取消成功！");
        assertEquals("cancel", Backend.orders(PHONE).get(0).get("status"));

        click(d, R.id.buy_tv);
        waitForScreen(BrowserActivity.class);
        payPage(next(BrowserActivity.class));
        // The cancelled order is kept, so the new one makes two.
        assertEquals(2, Backend.orders(PHONE).size());
    }

    private static void search(View page, String text) {
        ((TextView) page.findViewById(R.id.search_ed)).setText(text);
        // idle lets the text change be handled before the callers poll the grid.
        idle();
    }

    /** 12 consignments of 山海经·白泽 (49.50 … 60.50) and one of 故宫瑞兽 (88.00), by another user. */
    private static void consignments() {
        Backend.createUser(SELLER, PASSWORD);
        // Twelve tokens of product 3 are listed at (60 - i) + ".50": i = 0 gives 60.50 and i = 11
        // gives 49.50.
        List<Integer> tokens = Backend.grant(SELLER, 3, 12);
        for (int i = 0; i < tokens.size(); i++) {
            Backend.consign(SELLER, tokens.get(i), (60 - i) + ".50");
        }
        // One token of product 5 is listed at 88.00.
        Backend.consign(SELLER, Backend.grant(SELLER, 5, 1).get(0), "88.00");
    }

    @Test
    public void tradingHallListsAndFiltersConsignedProducts() {
        consignments();
        View page = page(ShopFragment.class);
        RecyclerView grid = list(page);
        View placeholder = page.findViewById(R.id.view1);
        waitFor("hall", () -> count(grid) == 2);
        // Listings are grouped per product: the lowest price shown as a whole number (49.50 shows
        // 49) and the number of listings.
        assertEquals(Arrays.asList("山海经·白泽", "¥", "49起", "在售", "12份"), texts(row(grid, 0)));
        assertEquals(Arrays.asList("故宫瑞兽", "¥", "88起", "在售", "1份"), texts(row(grid, 1)));

        search(page, "瑞兽");
        waitFor("filtered", () -> count(grid) == 1);
        assertEquals("故宫瑞兽", text(row(grid, 0), R.id.name_tv));
        search(page, "不存在");
        // No match hides the grid and shows the placeholder; clearing the search reverses both.
        waitFor("placeholder", () -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
        search(page, "");
        waitFor("all again", () -> count(grid) == 2 && grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void consignmentsPageAndBuyOne() throws Exception {
        consignments();
        RecyclerView grid = list(page(ShopFragment.class));
        Backend.certify(PHONE);
        waitFor("hall", () -> count(grid) == 2);
        click(row(grid, 0));
        ShopActivity2 shop = next(ShopActivity2.class);
        RecyclerView list = list(shop.getWindow().getDecorView());
        SmartRefreshLayout refresh = shop.findViewById(R.id.rl_status_refresh);
        waitFor("page 1", () -> count(list) == 10);
        // Listings run from the cheapest: row 0 is 49.50 shown as 49 and row 9 is 58.50 shown as
        // 58, so row 11 is the 60.50 listing.
        assertEquals(Arrays.asList("山海经·白泽", "¥", "49"), texts(row(list, 0)));
        assertEquals("58", text(row(list, 9), R.id.money_name));
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(12, count(list));
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(12, count(list));
        assertFalse("an empty page turns load-more off", refresh.autoLoadMore());
        refresh.autoRefresh();
        settle();
        assertEquals(10, count(list));
        assertTrue("refresh starts paging again", refresh.autoLoadMore());
        settle();
        assertEquals(12, count(list));
        // With the listing endpoint failing, a refresh must show the error toast and return to
        // RefreshState.None instead of staying in refresh.
        Backend.outage("/api/resale_product", false);
        refresh.autoRefresh();
        settle();
        waitForToast("HTTP 500");
        settle();
        assertEquals("a failed refresh ends", RefreshState.None, refresh.getState());
        Backend.outage("/api/resale_product", null);

        click(row(list, 11));
        DetailActivity d = next(DetailActivity.class);
        waitFor("consignment", () -> text(d, R.id.title_tv).equals("山海经·白泽"));
        assertEquals("立即抢购", text(d, R.id.buy_tv));
        click(d, R.id.buy_tv);
        waitForScreen(BrowserActivity.class);
        payPage(next(BrowserActivity.class));
        Map<String, Object> order = Backend.orders(PHONE).get(0);
        assertEquals("resale", order.get("kind"));
        // The order must be a resale of the chosen listing at row 11's price, 60.50.
        assertEquals(100001, order.get("listing_id"));
        assertEquals("60.50", order.get("price"));
    }

    @Test
    public void collegeLoadsMoreUpTo100AndRefreshes() {
        View page = page(CollegeFragment.class);
        RecyclerView list = list(page);
        SmartRefreshLayout refresh = page.findViewById(R.id.rl_status_refresh);
        // Counted without waiting: the first 20 rows are already present when the page opens.
        assertEquals(20, count(list));
        assertEquals("战国错银凤头匕·数字藏品介绍0", text(row(list, 0), R.id.name_tv));
        // Four load-mores grow the list to 40, 60, 80 and 100; after that a fifth is refused.
        for (int n = 40; n <= 100; n += 20) {
            assertTrue(refresh.autoLoadMore());
            settle();
            assertEquals(n, count(list));
        }
        assertEquals("战国错银凤头匕·数字藏品介绍99", text(row(list, 99), R.id.name_tv));
        assertFalse("no more after 100", refresh.autoLoadMore());

        // Refresh drops back to 20 rows and allows paging again.
        refresh.autoRefresh();
        settle();
        assertEquals(20, count(list));
        assertEquals("战国错银凤头匕·数字藏品介绍19", text(row(list, 19), R.id.name_tv));
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(40, count(list));
        click(row(list, 3));
        next(CollegeDetailActivity.class);
    }
}
