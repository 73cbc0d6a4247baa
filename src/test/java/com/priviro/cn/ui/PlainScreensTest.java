/*
 * Robolectric checks for screens whose layout starts with a title bar, and for a share dialog and
 * adapters shown outside any screen. The first test launches each activity in map order and reads
 * the TitleBar found as the first child of the inflated layout. The second binds two string rows
 * into each adapter through a detached RecyclerView made by list, then checks the guide pages and
 * an image preview loaded by Glide from a URL.
 */
package com.priviro.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.bar.TitleBar;
import com.priviro.cn.AppTestCase;
import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;
import com.priviro.cn.ui.activity.AboutActivity;
import com.priviro.cn.ui.activity.AddressActivity;
import com.priviro.cn.ui.activity.BankManagerActivity;
import com.priviro.cn.ui.activity.CollegeDetailActivity;
import com.priviro.cn.ui.activity.DeriveActivity;
import com.priviro.cn.ui.activity.MsgActivity;
import com.priviro.cn.ui.activity.MsgDetailActivity;
import com.priviro.cn.ui.activity.PayResetActivity;
import com.priviro.cn.ui.activity.PhoneResetActivity;
import com.priviro.cn.ui.activity.RecordActivity;
import com.priviro.cn.ui.activity.TricksActivity;
import com.priviro.cn.ui.activity.WayActivity;
import com.priviro.cn.ui.adapter.Address_Adapter;
import com.priviro.cn.ui.adapter.BalanceAdapter;
import com.priviro.cn.ui.adapter.Bank_Manager_Adapter;
import com.priviro.cn.ui.adapter.BillAdapter;
import com.priviro.cn.ui.adapter.DepositAdapter;
import com.priviro.cn.ui.adapter.GuideAdapter;
import com.priviro.cn.ui.adapter.ImagePreviewAdapter;
import com.priviro.cn.ui.adapter.IntroduceAdapter;
import com.priviro.cn.ui.adapter.MsgAdapter;
import com.priviro.cn.ui.adapter.PlanAdapter;
import com.priviro.cn.ui.adapter.RecordAdapter;
import com.priviro.cn.ui.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Screens with only a title bar, and the dialog and adapters no screen uses yet. */
public class PlainScreensTest extends AppTestCase {

    @Test
    public void plainScreensOpenWithTheirLayout() {
        // A LinkedHashMap keeps the launch order fixed. The activity's simple name becomes the
        // assertion message, so a failure names its screen.
        Map<Class<? extends Activity>, String> titles = new LinkedHashMap<>();
        titles.put(DeriveActivity.class, "导出");
        titles.put(TricksActivity.class, "新手攻略");
        titles.put(MsgDetailActivity.class, "消息详情");
        titles.put(MsgActivity.class, "消息");
        titles.put(CollegeDetailActivity.class, "文章详情");
        titles.put(AboutActivity.class, "关于我们");
        titles.put(AddressActivity.class, "收货地址");
        titles.put(BankManagerActivity.class, "银行卡管理");
        titles.put(PayResetActivity.class, "支付密码");
        titles.put(PhoneResetActivity.class, "更换手机");
        titles.put(RecordActivity.class, "提现记录");
        titles.put(WayActivity.class, "收款方式");
        for (Map.Entry<Class<? extends Activity>, String> e : titles.entrySet()) {
            Activity a = launch(e.getKey());
            // The content frame's first child is the inflated layout, and its first child must be
            // the TitleBar.
            ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(e.getKey().getSimpleName(), e.getValue(), ((TitleBar) root.getChildAt(0)).getTitle().toString());
        }
    }

    @Test
    public void shareDialogAndUnusedAdaptersBindRows() {
        Activity host = launch(AboutActivity.class);
        new ShareDialog.Builder(host).show();
        // Idling lets the dialog finish showing before it is read.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The header is the only text in the share dialog.
        assertEquals(Arrays.asList("分享到"), texts(dialog.getWindow().getDecorView()));

        List<String> rows = Arrays.asList("甲", "乙");
        List<AppAdapter<String>> adapters = Arrays.asList(new Address_Adapter(host), new BalanceAdapter(host),
                new Bank_Manager_Adapter(host), new BillAdapter(host), new DepositAdapter(host),
                new IntroduceAdapter(host), new MsgAdapter(host), new RecordAdapter(host), new PlanAdapter(host));
        // Each adapter must bind every string into name_tv, in order. PlanAdapter also shows
        // top_iv on the first row only.
        for (AppAdapter<String> adapter : adapters) {
            RecyclerView list = list(host, adapter);
            adapter.setData(rows);
            assertEquals(adapter.getClass().getSimpleName(), "甲", text(row(list, 0), R.id.name_tv));
            assertEquals("乙", text(row(list, 1), R.id.name_tv));
            if (adapter instanceof PlanAdapter) {
                assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.top_iv).getVisibility());
                assertEquals(View.GONE, row(list, 1).findViewById(R.id.top_iv).getVisibility());
            }
        }

        GuideAdapter guide = new GuideAdapter(host);
        // The guide adapter has three pages without any data being set, and its first row is an
        // ImageView that already holds a drawable.
        assertEquals(3, guide.getItemCount());
        assertNotNull(((ImageView) row(list(host, guide), 0)).getDrawable());

        ImagePreviewAdapter preview = new ImagePreviewAdapter(host);
        preview.setData(Arrays.asList("https://cdn.example/images/preview.png"));
        RecyclerView previews = list(host, preview);
        host.setContentView(previews); // attached, so Glide gets the view's size on the next draw
        PhotoView photo = (PhotoView) row(previews, 0);
        waitFor("preview image", () -> photo.getDrawable() != null);
    }

    /**
     * The list gets only an adapter: no layout manager and no window.
     */
    private static RecyclerView list(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setAdapter(adapter);
        return list;
    }
}
