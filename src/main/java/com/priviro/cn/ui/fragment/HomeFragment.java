/*
 * Shows the home screen: an image banner loaded once and a paged product list that reloads its
 * first page each time the fragment resumes. The banner is fetched with a plain OkHttp call on a
 * new thread and handed to the UI thread, where Gson parses it. The list goes through EasyHttp.
 * Pull-to-refresh and resume both call getList, which replaces the adapter contents, and load-more
 * calls getMoreList, which appends. Both share the page field and the load-more flags on the
 * adapter and refresh layout. An "Unauthenticated." reply from either list request clears the
 * stored login and sends the user to the login screen.
 */
package com.priviro.cn.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.lzj.gallery.library.views.BannerViewPager;
import com.priviro.cn.R;
import com.priviro.cn.app.TitleBarFragment;
import com.priviro.cn.http.api.ProductsApi;
import com.priviro.cn.http.model.BannerModel;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.ui.activity.DetailActivity;
import com.priviro.cn.ui.activity.HomeActivity;
import com.priviro.cn.ui.activity.LoginActivity;
import com.priviro.cn.ui.adapter.DigitalAdapter;
import com.priviro.cn.ui.adapter.TabAdapter;
import com.priviro.cn.widget.DisplayUtil;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;
import com.priviro.cn.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *    desc   : 首页
 */
public final class HomeFragment extends TitleBarFragment<HomeActivity> implements TabAdapter.OnTabListener, ViewPager.OnPageChangeListener,OnRefreshLoadMoreListener,BaseAdapter.OnItemClickListener{

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private BannerViewPager banner;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private DigitalAdapter mAdapter;
    private List<ProductsApi.Bean.DataBean.ListBean> ls;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initView() {
        banner = findViewById(R.id.banner2);
        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mRecyclerView = findViewById(R.id.rv_status_list);

        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(getActivity(), 10)));
        mAdapter = new DigitalAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

    }

    /**
     * Last page requested from the server. Resume and pull-to-refresh reset it to 1, and load-more
     * advances it before asking for the next page, and steps it back when that page fails.
     */
    private int page = 1;
    @Override
    protected void initData() {
        // Only the banner is fetched here; the list is loaded in onResume instead, so it is
        // fetched again each time the fragment resumes.
        getBanner();

    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getList(page);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Reports the opposite of the base class setting for the status bar.
        return !super.isStatusBarEnabled();
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Returns true for any tab and takes no other action.
        return true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Intent intent=new Intent(getAttachActivity(), DetailActivity.class);
        intent.putExtra("type","home");
        // Passes the tapped product's id together with the fixed type "home" for the detail screen
        // to read.
        intent.putExtra("id",mAdapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getList(page);
        // The request above is asynchronous, so these flags are reset and the refresh indicator is
        // closed straight away, before the first page has arrived. getList resets the same flags
        // again on success.
        mAdapter.setLastPage(false);
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request, and getMoreList steps it back on
        // failure. finishLoadMore also runs at once rather than on the response.
        page++;
        getMoreList(page);
        mRefreshLayout.finishLoadMore();
    }

    private void getBanner(){
        new Thread(){@Override public void run(){
            OkHttpClient okHttpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("https://api.shop.example/appapi/Sys/slider")
                    .get()
                    .build();

            // Network errors raise IOException, which is only printed below, and the banner is
            // then not configured.
            try {
                Response response = okHttpClient.newCall(request).execute();
                String string = response.body().string();

                // The body is read on the worker thread. Parsing and banner setup are posted to
                // the UI thread because views may only be touched there. Once the fragment has
                // left its activity there is nothing to show the banner in.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        BannerModel model = gson.fromJson(string, BannerModel.class);
                        // Configures the banner with the parsed items: no page margin, indicator
                        // dots spaced by 5 and placed 7 from the bottom, auto-scroll started with
                        // 7, and corners rounded by 12. The click listener does nothing.
                        banner.initBanner(model.getData(), false).addPageMargin(0, 0).addPointMargin(5).addPointBottom(7).addStartTimer(7)
                                .addRoundCorners(12)  //设置圆角大小
                                .finishConfig()
                                .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                    @Override
                                    public void onBannerClick(int position) {

                                    }
                                });
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        };}.start();   //这边得开个子线程，因为在主线程里面访问网络被要求强制关闭
    }

    private void getList(int page){
        // The Signature header is the MD5 of the query parameters in the form limit=10&page=N,
        // followed by an underscore and a signing string, so it must match the limit and page sent
        // below. For page 2 the signed text begins limit=10&page=2_.
        String md5 = MD5Util.encrypt("limit=10&page="+page+"_"+"YOUR_SIGN_SECRET");
        // Headers are set on the shared EasyConfig instance rather than on this request alone. The
        // bearer token is read from stored preferences and is empty when none is stored.
        EasyConfig.getInstance()
                .addHeader("Signature",md5)
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(getAttachActivity(),"token",""));
        EasyHttp.get(this)
                .api(new ProductsApi()
                        .setLimit(10)
                        .setPage(page)
                ).request(new HttpCallback<ProductsApi.Bean>(this) {
            @Override
            public void onSucceed(ProductsApi.Bean data) {
                if (data.getCode().equals("ok")){
                    // A successful first page replaces whatever the adapter held and re-enables
                    // load-more, which getMoreList turns off after an empty page.
                    ls = data.getData().getList();
                    mAdapter.setData(ls);
                    mAdapter.setLastPage(false);
                    mRefreshLayout.setNoMoreData(false);
                    mRefreshLayout.setEnableLoadMore(true);
                }else {
                    // Any other message is shown as a toast. This one clears the stored token and
                    // phone, opens the login screen and closes every other activity.
                    if (data.getMsg().equals("Unauthenticated.")) {
                        SharedPreferencesHelper.put(getAttachActivity(),"token","");
                        SharedPreferencesHelper.put(getAttachActivity(),"phone","");
                        startActivity(LoginActivity.class);
                        ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                    } else {
                        toast(data.getMsg());
                    }
                }

            }
        });
    }

    private void getMoreList(int page){
        String md5 = MD5Util.encrypt("limit=10&page="+page+"_"+"YOUR_SIGN_SECRET");
        EasyConfig.getInstance()
                .addHeader("Signature",md5)
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(getAttachActivity(),"token",""));
        EasyHttp.get(this)
                .api(new ProductsApi()
                    .setLimit(10)
                    .setPage(page)
                ).request(new HttpCallback<ProductsApi.Bean>(this) {
            @Override
            public void onSucceed(ProductsApi.Bean data) {
                if (data.getCode().equals("ok")){
                    // An empty page marks the end, and load-more stays disabled until getList
                    // re-enables it on the next refresh or resume. The page number is not stepped
                    // back here, but refresh and resume reset it to 1 anyway.
                    if (data.getData().getList().size()>0){
                        ls = data.getData().getList();
                        mAdapter.addData(ls);
                        mAdapter.setLastPage(false);
                        mRefreshLayout.setNoMoreData(false);
                    }else {
                        mAdapter.setLastPage(true);
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }else {
                    // The page was not loaded, so the next load-more asks for it again.
                    HomeFragment.this.page--;
                    if (data.getMsg().equals("Unauthenticated.")) {
                        SharedPreferencesHelper.put(getAttachActivity(),"token","");
                        SharedPreferencesHelper.put(getAttachActivity(),"phone","");
                        startActivity(LoginActivity.class);
                        ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                    } else {
                        toast(data.getMsg());
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Transport failures step the counter back too, so page stays in step with what
                // the adapter actually holds.
                HomeFragment.this.page--;
            }
        });
    }
}
