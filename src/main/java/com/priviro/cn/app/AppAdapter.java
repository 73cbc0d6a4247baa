/*
 * Holds a list adapter's items and a last-page flag. Each change to the list calls the matching
 * notify method, so the view redraws only the affected rows where it can. setData keeps its own
 * copy, so later edits to the caller's list do not reach the adapter.
 */
package com.priviro.cn.app;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 列表数据适配器基类（数据集、分页标记）
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据（setData 时复制一份） */
    private List<T> mData = new ArrayList<>();
    /** 是否最后一页 */
    private boolean mLastPage;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<T> data) {
        // A null argument becomes an empty list. Copying means addData and clearData never change
        // the list the caller passed in.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // With 3 items and 2 added, start is 3, and rows 3 and 4 are reported as inserted.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mData.add(item);
        // The new item is last, so its position is size - 1. With 4 items after the add, row 3 is
        // reported.
        notifyItemInserted(mData.size() - 1);
    }

    public boolean isLastPage() {
        return mLastPage;
    }

    public void setLastPage(boolean lastPage) {
        mLastPage = lastPage;
    }

    public abstract class ViewHolder extends BaseAdapter<?>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            super(id);
        }
    }
}
