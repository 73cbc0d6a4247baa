/*
 * Provides a dialog builder that inflates the share layout. It also has an adapter that binds
 * items made of an icon and a label to share_item rows.
 */
package com.priviro.cn.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseDialog;
import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

public final class ShareDialog {

    /**
     * Sets only the content view; everything else comes from the BaseDialog.Builder defaults.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.share_dialog);
        }
    }


    /**
     * Holds one immutable share target, an icon and the label shown beneath it.
     */
    private static class ShareBean {

        private final Drawable shareIcon;
        private final String shareName;

        private ShareBean(Drawable shareIcon, String shareName) {
            this.shareIcon = shareIcon;
            this.shareName = shareName;
        }
    }

    private static class ShareAdapter extends AppAdapter<ShareBean> {

        private ShareAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            /**
             * These field initializers run after the super constructor has inflated share_item, so
             * findViewById can find the row's views.
             */
            private final ImageView mImageView = findViewById(R.id.iv_share_image);
            private final TextView mTextView = findViewById(R.id.tv_share_text);

            private ViewHolder() {
                super(R.layout.share_item);
            }

            /**
             * Copies the item's icon and name into the row each time the row is bound to a
             * position.
             */
            @Override
            public void onBindView(int position) {
                ShareBean item = getItem(position);
                mImageView.setImageDrawable(item.shareIcon);
                mTextView.setText(item.shareName);
            }
        }
    }
}
