/*
 * Shows the user's orders in a tabbed, paged list with pull-to-refresh and load-more. Tab taps,
 * refresh, load-more and a return from payment all set the shared page and cur_state fields and
 * then call one fetch method. Each fetch builds an MD5 signature over its query values, puts it
 * and the stored token into the global EasyConfig headers, and issues a GET. Five tabs query
 * OrdersApi by status, and the "already" tab queries ResaleOrdersApi. A reply whose status no
 * longer equals cur_state is dropped, so a slow reply cannot fill the tab the user has switched
 * to.
 */
package com.priviro.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.OrdersApi;
import com.priviro.cn.http.api.PaymentApi;
import com.priviro.cn.http.api.ResaleOrdersApi;
import com.priviro.cn.http.model.OrdersModel;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.ui.adapter.OrdersAdapter;
import com.priviro.cn.ui.adapter.OrdertabAdapter;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public final class OrderActivity extends AppActivity
        implements OnRefreshLoadMoreListener, OrdertabAdapter.OnTabListener {
    private RecyclerView mTabView;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;

    private OrdertabAdapter mTabAdapter;
    private OrdersAdapter mAdapter;
    /**
     * Rows from the latest successful reply only; it is reassigned on every reply, while mAdapter
     * keeps the list actually shown.
     */
    private List<OrdersModel.DataBean.ListBean> ls;
    /**
     * One-based page sent in both the signature and the query. It is reset to 1 on tab change,
     * refresh and payment return, raised before load-more, and lowered again when that load fails
     * so the next pull retries the same page.
     */
    private int page=1;
    /**
     * Besides the filter, this picks the endpoint: "already" goes to the resale methods, and any
     * other value is passed to OrdersApi as status, where empty means no filter.
     */
    private String cur_state="";//""-全部  not_pay -待付款  paid -已付款  cancel -已取消  auto_cancel -超时取消  already -已售出

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity;
    }

    @Override
    protected void initView() {
        mTabView = findViewById(R.id.rv_order_tab);
        mTabAdapter = new OrdertabAdapter(this);
        mTabView.setAdapter(mTabAdapter);
        // The order of these labels must match the positions handled in onTabSelected, which maps
        // 0 to 5 onto the status values; reordering here without changing the switch would load
        // the wrong list.
        mTabAdapter.addItem("全部");
        mTabAdapter.addItem("待付款");
        mTabAdapter.addItem("已付款");
        mTabAdapter.addItem("已取消");
        mTabAdapter.addItem("超时取消");
        mTabAdapter.addItem("已售出");
        mRefreshLayout=findViewById(R.id.rl_status_refresh);
        mRecyclerView=findViewById(R.id.rv_status_list);
        mAdapter = new OrdersAdapter(this);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Only unpaid orders react to a tap; the order id is turned into a string for the
                // payment request.
                if(mAdapter.getItem(position).getStatus().equals("not_pay")){
                    //去付款
                    getPay(mAdapter.getItem(position).getId()+"");
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // cur_state starts empty, so the first load is page one of the "all" tab; listeners are
        // attached only after it is sent.
        page=1;
        getOrder(cur_state);
        mTabAdapter.setOnTabListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Requests a payment link for one order, paying by union_pay with a fixed redirect. The
     * signature string uses the same values and order as the PaymentApi fields, followed by an
     * underscore and the secret. For example, order 42 signs
     * "id=42&pay_way=union_pay&redirect_url=" plus the redirect, then "_" and the secret.
     */
    private void getPay(String orderId){
        String encryptStr ="id="+orderId+"&pay_way="+"union_pay"+"&redirect_url="+ "https://api.shop.example/appapi/"+"Order/successAndroid2_"+"YOUR_API_SECRET";
        String Md5Sign=MD5Util.encrypt(encryptStr);
        // These headers go on the shared EasyConfig instance, so they stay on later requests until
        // replaced; that is why every fetch sets all three again just before sending.
        EasyConfig.getInstance().addHeader("Signature",Md5Sign);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this)
                .api(new PaymentApi()
                        .setId(orderId)
                        .setPay_way("union_pay")
                        .setRedirect_url("https://api.shop.example/appapi/"+"Order/successAndroid2"))
                .request(new HttpCallback<PaymentApi.Bean>(this) {
                    @Override
                    public void onSucceed(PaymentApi.Bean data) {
                        // On "ok" the pay link opens in BrowserActivity with request code 1, the
                        // code onActivityResult checks for.
                        if(data.getCode().equals("ok")){
                            Intent intent = new Intent(OrderActivity.this, BrowserActivity.class);
                            intent.putExtra("url",data.getData().getPay_link());
                            startActivityForResult(intent,1);
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(OrderActivity.this, "token", "");
                            SharedPreferencesHelper.put(OrderActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else{
                            toast(data.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads the current page of resold orders and replaces the list. The signature covers only
     * limit and page because this endpoint takes no status; with page 1 it signs
     * "limit=10&page=1_" plus the secret.
     */
    private void getResaleOrder(){
        String encryptStr ="limit="+"10"+"&page="+page+"_"+"YOUR_API_SECRET";
        String Md5Sign=MD5Util.encrypt(encryptStr);
        EasyConfig.getInstance().addHeader("Signature",Md5Sign);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this)
                .api(new ResaleOrdersApi()
                        .setLimit("10")
                        .setPage(page+""))
                .request(new HttpCallback<OrdersModel>(this) {
                    @Override
                    public void onSucceed(OrdersModel data) {
                        // The refresh indicator is stopped before the tab check, so it stops even
                        // when the reply is then discarded.
                        mRefreshLayout.finishRefresh();
                        if(!cur_state.equals("already")){
                            // 已切换到别的标签，这一页不再显示
                            return;
                        }
                        if(data.getCode().equals("ok")){
                            ls=data.getData().getList();
                            mAdapter.setData(ls);
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(OrderActivity.this, "token", "");
                            SharedPreferencesHelper.put(OrderActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else{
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
     * Loads one page of orders for a status and replaces the list. An empty status leaves the
     * status pair out of the signature, though the request still sets it. With page 1, "paid"
     * signs "limit=10&page=1&status=paid_" plus the secret, and "" signs "limit=10&page=1_" plus
     * the secret.
     */
    private void getOrder(String status){
        String Md5Sign;
        if(status.equals("")){
            String encryptStr ="limit="+"10"+"&page="+page+"_"+"YOUR_API_SECRET";
            Md5Sign=MD5Util.encrypt(encryptStr);
        }else{
            String encryptStr ="limit="+"10"+"&page="+page+"&status="+status+"_"+"YOUR_API_SECRET";
            Md5Sign=MD5Util.encrypt(encryptStr);
        }

        EasyConfig.getInstance().addHeader("Signature",Md5Sign);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this)
                .api(new OrdersApi()
                        .setLimit("10")
                        .setPage(page+"")
                        .setStatus(status))
                .request(new HttpCallback<OrdersModel>(this) {
                    @Override
                    public void onSucceed(OrdersModel data) {
                        mRefreshLayout.finishRefresh();
                        // status is the value captured when the request was made; if the user
                        // picked another tab since, cur_state differs and this reply is ignored.
                        if(!cur_state.equals(status)){
                            // 已切换到别的标签，这一页不再显示
                            return;
                        }
                        if(data.getCode().equals("ok")){
                            ls=data.getData().getList();
                            mAdapter.setData(ls);
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(OrderActivity.this, "token", "");
                            SharedPreferencesHelper.put(OrderActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else{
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
     * Appends the next page for a status; it is called by onLoadMore after page has been raised,
     * and it signs the same way as getOrder.
     */
    private void getMoreOrder(String status){
        String Md5Sign;
        if(status.equals("")){
            String encryptStr ="limit="+"10"+"&page="+page+"_"+"YOUR_API_SECRET";
            Md5Sign=MD5Util.encrypt(encryptStr);
        }else{
            String encryptStr ="limit="+"10"+"&page="+page+"&status="+status+"_"+"YOUR_API_SECRET";
            Md5Sign=MD5Util.encrypt(encryptStr);
        }

        EasyConfig.getInstance().addHeader("Signature",Md5Sign);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this)
                .api(new OrdersApi()
                        .setLimit("10")
                        .setPage(page+"")
                        .setStatus(status))
                .request(new HttpCallback<OrdersModel>(this) {
                    @Override
                    public void onSucceed(OrdersModel data) {
                        mRefreshLayout.finishLoadMore();
                        if(!cur_state.equals(status)){
                            // 已切换到别的标签，这一页不再显示
                            return;
                        }
                        if(data.getCode().equals("ok")){
                            ls=data.getData().getList();
                            // A non-empty page is appended and load-more stays enabled. An empty
                            // page marks the end only when the shown count equals the total the
                            // server reports; for example, 30 shown with a total of 30 stops
                            // load-more, while 30 shown with a total of 35 leaves it on.
                            if(ls.size()>0){
                                mAdapter.addData(ls);
                                mAdapter.setLastPage(false);
                                mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
                            } else{
                                // 完善没有更多数据的逻辑，比如没有更多数据的时候不允许上拉刷新
                                mAdapter.setLastPage(mAdapter.getCount() == data.getData().getCount());
                                mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
                            }
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(OrderActivity.this, "token", "");
                            SharedPreferencesHelper.put(OrderActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else{
                            // Undoes the increment from onLoadMore so the failed page is requested
                            // again next time.
                            page--;
                            toast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Same rollback when the request itself fails.
                        page--;
                        mRefreshLayout.finishLoadMore();
                    }
                });

    }

    /**
     * Load-more for the resale tab: it appends the next page from ResaleOrdersApi and keeps the
     * same end-of-list and rollback rules as getMoreOrder.
     */
    private void getMoreResaleOrder(){
        String encryptStr ="limit="+"10"+"&page="+page+"_"+"YOUR_API_SECRET";
        String Md5Sign=MD5Util.encrypt(encryptStr);
        EasyConfig.getInstance().addHeader("Signature",Md5Sign);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this)
                .api(new ResaleOrdersApi()
                        .setLimit("10")
                        .setPage(page+""))
                .request(new HttpCallback<OrdersModel>(this) {
                    @Override
                    public void onSucceed(OrdersModel data) {
                        mRefreshLayout.finishLoadMore();
                        if(!cur_state.equals("already")){
                            // 已切换到别的标签，这一页不再显示
                            return;
                        }
                        if(data.getCode().equals("ok")){
                            ls=data.getData().getList();
                            if(ls.size()>0){
                                mAdapter.addData(ls);
                                mAdapter.setLastPage(false);
                                mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
                            } else{
                                // 完善没有更多数据的逻辑，比如没有更多数据的时候不允许上拉刷新
                                mAdapter.setLastPage(mAdapter.getCount() == data.getData().getCount());
                                mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
                            }
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(OrderActivity.this, "token", "");
                            SharedPreferencesHelper.put(OrderActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else{
                            // Rolls the page back after an error reply, as getMoreOrder does.
                            page--;
                            toast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        page--;
                        mRefreshLayout.finishLoadMore();
                    }
                });

    }

    /**
     * Each case resets page and sets cur_state before fetching, because the reply callbacks
     * compare against cur_state; setting it afterwards could drop the reply just requested.
     * Position 5 sets "already" and uses the resale endpoint, and unknown positions do nothing.
     */
    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        switch (position) {
            case 0:
                //全部
                page=1;
                cur_state="";
                getOrder("");
                break;
            case 1:
                //待支付
                page=1;
                cur_state="not_pay";
                getOrder("not_pay");
                break;
            case 2:
                //已付款
                page=1;
                cur_state="paid";
                getOrder("paid");
                break;
            case 3:
                //已取消
                page=1;
                cur_state="cancel";
                getOrder("cancel");
                break;
            case 4:
                //自动取消
                page=1;
                cur_state="auto_cancel";
                getOrder("auto_cancel");
                break;
            case 5:
                //已售出
                page=1;
                cur_state="already";
                getResaleOrder();
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the call so the signature and the query both carry the new
        // value, for example 2 after the first page.
        page++;
        if(!cur_state.equals("already"))
            getMoreOrder(cur_state);
        else{
            getMoreResaleOrder();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh restarts at page one of the current tab, choosing the endpoint from
        // cur_state the same way as onLoadMore.
        page=1;
        if(!cur_state.equals("already"))
            getOrder(cur_state);
       else{
            getResaleOrder();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from getPay and result code 2 from the browser screen; only that
        // pair reloads page one through getOrder.
        if(requestCode==1&&resultCode==2){
            page=1;
            getOrder(cur_state);
        }

    }


}
