/*
 * Two-column grid of resale products for one contract address, with pull-to-refresh and paged
 * loading of 10 items per page. onResume and onRefresh reset the page to 1 and call getList, which
 * replaces the adapter data or shows the empty view. onLoadMore advances the page and calls
 * getMoreList, which appends. Both paths share the page field, and a failed load-more steps it
 * back, so the next attempt asks for the same page. Each request recomputes the MD5 Signature from
 * its own parameters and sets it, with the token, on the shared EasyConfig.
 */
package com.priviro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.Resale_productApi;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.ui.adapter.ShopAdapter2;
import com.priviro.cn.widget.DisplayUtil;
import com.priviro.cn.widget.GridSpacingItemDecoration;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public final class ShopActivity2 extends AppActivity implements BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private ShopAdapter2 mAdapter;
    /**
     * Empty-state view, shown instead of the grid when the first page has no items.
     */
    private TextView tv;
    /**
     * Page number to request, starting at 1; onLoadMore raises it before the request reads it.
     */
    private int page=1;
    /**
     * Items from the latest successful response; each success overwrites it.
     */
    private List<Resale_productApi.Bean.DataBean.ListBean> ls;
    /**
     * Read from the intent extra; if the extra is missing it is null, and string concatenation
     * puts "null" into the signature text.
     */
    private String contract_address;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_activity;
    }

    @Override
    protected void initView() {
        tv=findViewById(R.id.view1);
        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mRecyclerView = findViewById(R.id.rv_status_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // Spacing of 16dp is converted to pixels; the true flag also applies it at the outer
        // edges.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dip2px(getActivity(),16), true));
        mAdapter = new ShopAdapter2(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // onResume and every request use this value, so it has to be set before the first load.
        contract_address=getIntent().getStringExtra("contract_address");

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // Opens the detail screen in "shop" mode for the tapped item's resale product id.
        Intent intent=new Intent(this, DetailActivity.class);
        intent.putExtra("type","shop");
        intent.putExtra("id",mAdapter.getItem(position).getResale_product_id());
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume reloads from page 1, so returning from the detail screen shows fresh data.
        page=1;
        getList(contract_address);
        // Clears any earlier last-page state so that load-more works again after the reload.
        mAdapter.setLastPage(false);
        mRefreshLayout.setNoMoreData(mAdapter.isLastPage());

    }

    private void getList(String contract_address){
        // Parameters are signed in alphabetical order; for page 2 the text is
        // "contract_address=<address>&limit=10&page=2_" followed by the suffix.
        String md5 = MD5Util.encrypt("contract_address=" + contract_address + "&limit=" + "10" + "&page=" + page + "_" + "SIGN_SECRET_PLACEHOLDER");
        EasyConfig.getInstance()
                .addHeader("Signature", md5)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + SharedPreferencesHelper.get(this, "token", ""));

        // Sends the same address, limit and page values that were signed above.
        EasyHttp.get(this)
                .api(new Resale_productApi()
                        .setContract_address(contract_address)
                        .setLimit("10")
                        .setPage(page+""))
                .request(new HttpCallback<Resale_productApi.Bean>(this) {

            @Override
            public void onSucceed(Resale_productApi.Bean data) {
                // Stops the refresh spinner before the result code is checked, so it stops on
                // every reply.
                mRefreshLayout.finishRefresh();

                if(data.getCode().equals("ok")){
                    // Turns load-more back on, since getMoreList switches it off after an empty
                    // page.
                    mRefreshLayout.setEnableLoadMore(true);
                    ls=data.getData().getList();
                    // An empty first page hides the grid and shows the empty view.
                    if(ls.size()>0){
                        mAdapter.setProduct(data.getData().getProduct());
                        mAdapter.setData(ls);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    }else {
                        tv.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                }else if(data.getMsg().equals("Unauthenticated.")){
                    SharedPreferencesHelper.put(ShopActivity2.this, "token", "");
                    SharedPreferencesHelper.put(ShopActivity2.this, "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    toast(data.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mRefreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Loads the page set by onLoadMore and appends it to the adapter.
     */
    private void getMoreList(String contract_address){
        String md5 = MD5Util.encrypt("contract_address=" + contract_address + "&limit=" + "10" + "&page=" + page + "_" + "SIGN_SECRET_PLACEHOLDER");
        EasyConfig.getInstance()
                .addHeader("Signature", md5)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + SharedPreferencesHelper.get(this, "token", ""));

        EasyHttp.get(this)
                .api(new Resale_productApi()
                        .setContract_address(contract_address)
                        .setLimit("10")
                        .setPage(page+""))
                .request(new HttpCallback<Resale_productApi.Bean>(this) {

            @Override
            public void onSucceed(Resale_productApi.Bean data) {
                // Stops the load-more spinner for every reply, before the result code is checked.
                mRefreshLayout.finishLoadMore();

                if(data.getCode().equals("ok")){
                    ls=data.getData().getList();
                    mAdapter.setProduct(data.getData().getProduct());
                    // A non-empty page is appended. An empty page marks the last page and disables
                    // load-more until a refresh turns it back on.
                    if(ls.size()>0){
                        mAdapter.addData(ls);
                        mAdapter.setLastPage(false);
                        mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
                    }else {
                        mAdapter.setLastPage(true);
                        mRefreshLayout.setEnableLoadMore(!mAdapter.isLastPage());
                    }

                }else if(data.getMsg().equals("Unauthenticated.")){
                    SharedPreferencesHelper.put(ShopActivity2.this, "token", "");
                    SharedPreferencesHelper.put(ShopActivity2.this, "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    // Steps the page back so that the next load-more asks for the same page again.
                    page--;
                    toast(data.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Same rollback as above when the request itself fails.
                page--;
                mRefreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Increments the page before the request, which reads the field.
        page++;
        getMoreList(contract_address);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh starts again from page 1 and replaces the list.
        page=1;
        getList(contract_address);
    }
}
