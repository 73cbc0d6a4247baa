/*
 * Shows the trading list as a two-column grid, with a search box that filters it by keyword. Each
 * change to the box, the keyboard's search action and pull-to-refresh all take the same branch: an
 * empty box loads the full list through ResaleApi, and otherwise the keyword goes to
 * Resale_productsApi. Both requests ask for page 1 with a limit of 9999 in one go. Both callbacks
 * drop results that no longer match the box, because several requests can be in flight while the
 * user types. An empty result hides the grid and shows a placeholder view instead, and tapping an
 * item opens a screen for that item's contract address.
 */
package com.priviro.cn.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.priviro.cn.R;
import com.priviro.cn.app.TitleBarFragment;
import com.priviro.cn.http.api.ResaleApi;
import com.priviro.cn.http.api.Resale_productsApi;
import com.priviro.cn.http.model.ResaleModel;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.ui.activity.HomeActivity;
import com.priviro.cn.ui.activity.LoginActivity;
import com.priviro.cn.ui.activity.ShopActivity2;
import com.priviro.cn.ui.adapter.ShopAdapter;
import com.priviro.cn.widget.DisplayUtil;
import com.priviro.cn.widget.GridSpacingItemDecoration;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 *    desc   : 交易大厅
 */
public class ShopFragment extends TitleBarFragment<HomeActivity> implements BaseAdapter.OnItemClickListener, TextView.OnEditorActionListener, OnRefreshListener {

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    private EditText editText;
    private WrapRecyclerView mRecyclerView;
    private ShopAdapter mAdapter;
    private SmartRefreshLayout rl_status_refresh;
    private TextView tv;
    private List<ResaleModel.DataBean.ListBean> ls;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment;
    }

    @Override
    protected void initView() {
        rl_status_refresh = findViewById(R.id.rl_status_refresh);
        editText= findViewById(R.id.search_ed);
        tv = findViewById(R.id.view1);
        mRecyclerView = findViewById(R.id.rv_status_list);
        // Sets two columns, with 16 dp converted to pixels as the spacing passed to the grid
        // decoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(),2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dip2px(getActivity(), 16), true));

        mAdapter = new ShopAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing one character at a time sends one request per
                // keystroke. The stale-result checks in both callbacks keep only the answer that
                // matches the current text.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    getList();
                } else {
                    getList(editText.getText().toString());
                }
            }
        });
        editText.setOnEditorActionListener(this);
        rl_status_refresh.setOnRefreshListener(this);
    }

    /**
     * Nothing is loaded here. onResume clears the search box, and that change fires the text
     * watcher, which requests the full list.
     */
    @Override
    protected void initData() {

    }
    @Override
    public boolean isStatusBarEnabled() {
        // Reports the opposite of the base class setting for the status bar.
        return !super.isStatusBarEnabled();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing the box on every resume drops any previous search and, through the text
        // watcher, reloads the unfiltered list.
        editText.setText("");
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        Intent intent=new Intent(getAttachActivity(), ShopActivity2.class);
        // The item's contract address is the only extra handed to the next screen.
        intent.putExtra("contract_address",mAdapter.getItem(position).getContract_address());
        startActivity(intent);
    }


    private void getList(String key) {
        // The Signature header is the MD5 of keyword=…&limit=9999&page=1 with an underscore and a
        // signing string appended, so the keyword and paging values here must match those passed
        // to the API below. For the key "abc" the signed text begins
        // keyword=abc&limit=9999&page=1_.
        String md5 = MD5Util.encrypt("keyword="+key+"&limit=9999&page=1" + "_" + "YOUR_SIGN_SECRET");
        // Headers go on the shared EasyConfig instance, with the bearer token read from stored
        // preferences and empty when none is stored.
        EasyConfig.getInstance()
                .addHeader("Signature", md5)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + SharedPreferencesHelper.get(getAttachActivity(), "token", ""));
        EasyHttp.get(this)
                .api(new Resale_productsApi().setKeyword(key)
                        .setLimit("9999")
                        .setPage("1")
                ).request(new HttpCallback<ResaleModel>(this) {

            @Override
            public void onSucceed(ResaleModel data) {
                // The refresh indicator is closed when a response arrives, whatever its code, and
                // in onFail when none does.
                rl_status_refresh.finishRefresh();
                if (!key.equals(editText.getText().toString())) {
                    // The search box has changed since; a later request shows its result.
                    return;
                }
                if (data.getCode().equals("ok")) {
                    ls = data.getData().getList();
                    // With no matches the adapter keeps its previous items, but the grid stays
                    // hidden behind the placeholder until a non-empty result arrives.
                    if (ls.size() > 0) {
                        mAdapter.setData(ls);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Any other error message is shown as a toast. This one clears the stored
                    // token and phone, opens the login screen and closes every other activity.
                    if (data.getMsg().equals("Unauthenticated.")) {
                        SharedPreferencesHelper.put(getAttachActivity(), "token", "");
                        SharedPreferencesHelper.put(getAttachActivity(), "phone", "");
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
                rl_status_refresh.finishRefresh();
            }
        });
    }
    private void getList() {
        // In this unfiltered variant the signed text has no keyword part, so it begins
        // limit=9999&page=1_.
        String md5 = MD5Util.encrypt("limit=9999&page=1" + "_" + "YOUR_SIGN_SECRET");
        EasyConfig.getInstance()
                .addHeader("Signature", md5)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + SharedPreferencesHelper.get(getAttachActivity(), "token", ""));
        EasyHttp.get(this)
                .api(new ResaleApi()
                        .setLimit("9999")
                        .setPage("1")
                ).request(new HttpCallback<ResaleModel>(this) {

            @Override
            public void onSucceed(ResaleModel data) {
                rl_status_refresh.finishRefresh();
                // A full list that arrives after the user has typed a keyword is discarded, since
                // a keyword request covers the current text.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    return;
                }
                if (data.getCode().equals("ok")) {
                    ls = data.getData().getList();
                    if (ls.size() > 0) {
                        mAdapter.setData(ls);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (data.getMsg().equals("Unauthenticated.")) {
                        SharedPreferencesHelper.put(getAttachActivity(), "token", "");
                        SharedPreferencesHelper.put(getAttachActivity(), "phone", "");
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
                rl_status_refresh.finishRefresh();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for any other action leaves it to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                getList();
            } else {
                getList(editText.getText().toString());
            }
            //隐藏输入法
            hideKeyboard(textView);
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshes whatever the box currently holds. The indicator is closed in the request
        // callbacks, not here.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            getList();
        } else {
            getList(editText.getText().toString());
        }
    }
}
