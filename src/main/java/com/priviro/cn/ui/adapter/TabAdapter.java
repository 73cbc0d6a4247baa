/*
 * Horizontal tab strip over title strings with one highlighted index. A row click asks the
 * optional OnTabListener first; unless it returns false, setSelectedPosition stores the index and
 * rebinds all rows, and each bind compares its own position with that index.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

/**
 *    desc   : 横向选项卡（选中项标题变黑并显示下划线）；其它选项卡适配器沿用它
 */
public class TabAdapter extends AppAdapter<String> {

    /**
     * Defaults to 0, so the first tab shows as selected before any click or setSelectedPosition
     * call.
     */
    private int mSelectedPosition;
    private OnTabListener mListener;

    public TabAdapter(Context context) {
        super(context);
        // 监听返回 true 才切换选中项
        setOnItemClickListener((recyclerView, itemView, position) -> {
            // Returning false from onTabSelected vetoes the move and leaves the old tab
            // highlighted.
            if (mListener == null || mListener.onTabSelected(recyclerView, position)) {
                setSelectedPosition(position);
            }
        });
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // A full rebind is needed because both the old and the new tab change appearance.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @NonNull
    @Override
    public TabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder {

        /**
         * Field initializers run after the super constructor has inflated tab_item, so these
         * lookups find views inside that row.
         */
        private final TextView mTitleView = findViewById(R.id.tv_tab_item_title);
        private final View mLineView = findViewById(R.id.v_tab_item_line);

        private ViewHolder() {
            super(R.layout.tab_item);
        }

        @Override
        public void onBindView(int position) {
            boolean selected = position == mSelectedPosition;
            mTitleView.setText(getItem(position));
            mTitleView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.black : R.color.gray));
            // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
            // tabs keep the same height.
            mLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface OnTabListener {
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
