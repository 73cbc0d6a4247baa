/*
 * Hosts the four main tabs in a ViewPager, pairing each page with a tab label by position. Tab
 * clicks move the pager, and page changes recolour the labels through selectTab. The start extra
 * names a fragment class, and switchFragment opens the matching page both on first launch and when
 * a new intent reaches an existing instance. initData relies on the pager and tab views found in
 * initView.
 */
package com.priviro.cn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.ui.fragment.CollegeFragment;
import com.priviro.cn.ui.fragment.HomeFragment;
import com.priviro.cn.ui.fragment.MineFragment;
import com.priviro.cn.ui.fragment.ShopFragment;

import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 首页界面（首页、交易大厅、学院、我的）
 */
@SuppressWarnings("deprecation")
public final class HomeActivity extends AppActivity {

    /**
     * Extra key carrying the fully qualified class name of the fragment to show.
     */
    private static final String INTENT_KEY_FRAGMENT = "fragment_class";

    private ViewPager mViewPager;
    private TextView[] mTabViews;
    private List<Fragment> mFragments;

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_FRAGMENT, fragmentClass.getName());
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mTabViews = new TextView[]{findViewById(R.id.tv_home_home), findViewById(R.id.tv_home_shop),
                findViewById(R.id.tv_home_college), findViewById(R.id.tv_home_mine)};
        setOnClickListener(mTabViews);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void initData() {
        // The order here must match mTabViews, since both are indexed by the same position.
        mFragments = Arrays.asList(HomeFragment.newInstance(), ShopFragment.newInstance(),
                CollegeFragment.newInstance(), MineFragment.newInstance());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the
        // others stay started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // 保留全部页面，切换时不重建
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        switchFragment(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see this intent rather than the first
        // one.
        setIntent(intent);
        switchFragment(intent);
    }

    /** 切到 intent 指定的页面，未指定时为第一页 */
    private void switchFragment(Intent intent) {
        String name = intent.getStringExtra(INTENT_KEY_FRAGMENT);
        // Defaults to page 0 when the extra is missing or names no listed fragment; for example,
        // the name of MineFragment's class gives 3.
        int index = 0;
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getClass().getName().equals(name)) {
                index = i;
            }
        }
        mViewPager.setCurrentItem(index);
        // Called directly because setCurrentItem does not fire onPageSelected when that page is
        // already current, so the labels would otherwise keep their old colours.
        selectTab(index);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setTextColor(ContextCompat.getColor(this,
                    i == position ? R.color.tab_selected : R.color.gray));
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < mTabViews.length; i++) {
            // This only moves the pager; the colours follow through the page change listener.
            if (view == mTabViews[i]) {
                mViewPager.setCurrentItem(i);
            }
        }
    }
}
