/*
 * Shows a list of placeholder article titles in a pull-to-refresh list, with no network access.
 * Data comes from analogData in batches of twenty. The first batch loads in initData, refresh
 * replaces the list, and load-more appends until the adapter holds 100 items. Each refresh or
 * load-more waits one second through postDelayed before it touches the adapter. Tapping any row
 * opens the same detail screen.
 */
package com.priviro.cn.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.app.TitleBarFragment;
import com.priviro.cn.ui.activity.CollegeDetailActivity;
import com.priviro.cn.ui.adapter.CollegeAdapter;
import com.priviro.cn.widget.DisplayUtil;
import com.priviro.cn.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 文章列表
 */
public final class CollegeFragment extends TitleBarFragment<AppActivity>
        implements OnRefreshLoadMoreListener,BaseAdapter.OnItemClickListener {

    public static CollegeFragment newInstance() {
        return new CollegeFragment();
    }

    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;

    private CollegeAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.college_fragment;
    }

    @Override
    protected void initView() {

        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mRecyclerView = findViewById(R.id.rv_status_list);

        // Rows are spaced by 10 dp, converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(getActivity(), 10)));
        mAdapter = new CollegeAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        mAdapter.setData(analogData());
    }

    /**
     * Builds the next batch of twenty titles, numbered from the adapter's current count. That
     * count does not change during the loop, because nothing reaches the adapter until the caller
     * adds the batch. With 40 items held, the batch is numbered 40 to 59.
     */
    private List<String> analogData(){
        List<String> data = new ArrayList<>();
        for (int i = mAdapter.getCount(); i < mAdapter.getCount() + 20; i++) {
            data.add("战国错银凤头匕·数字藏品介绍" + i);
        }
        return data;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        startActivity(CollegeDetailActivity.class);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // Clearing first brings getCount to zero, so the fresh batch is numbered from 0 again.
            mAdapter.clearData();
            mAdapter.setData(analogData());
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            mAdapter.addData(analogData());
            mRefreshLayout.finishLoadMore();
            // 模拟数据总共就只有 100 条
            mAdapter.setLastPage(mAdapter.getCount() >= 100);
            mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
        }, 1000);
    }
}
