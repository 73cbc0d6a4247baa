/*
 * Lets the caller pick one image. start stores the callback in a static field and opens this
 * screen, which launches the system content picker. The chosen image is copied into the cache
 * directory, and its path is passed to the callback before the screen finishes. A second start
 * before the first ends replaces the stored callback.
 */
package com.priviro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.priviro.cn.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 *    desc   : 选择图片：打开系统图片选择器，把选中的图片复制到缓存目录后回调其路径
 */
@SuppressWarnings("deprecation")
public final class ImageSelectActivity extends AppActivity {

    /** 只有一个进行中的选择 */
    private static OnPhotoSelectListener sListener;

    public static void start(Activity activity, OnPhotoSelectListener listener) {
        sListener = listener;
        activity.startActivity(new Intent(activity, ImageSelectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时选择器已经打开，不再重复打开
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnPhotoSelectListener listener = sListener;
        // Cleared before copying, so the stored callback is used at most once and is not kept
        // after this screen ends.
        sListener = null;
        // A cancelled pick, missing data or a failed copy yields null, and the callback is then
        // not called at all.
        String path = resultCode == RESULT_OK && data != null && data.getData() != null
                ? copyToCache(data.getData()) : null;
        if (listener != null && path != null) {
            listener.onSelected(Collections.singletonList(path));
        }
        finish();
    }

    /** 复制到 getCacheDir()，失败返回 null */
    private String copyToCache(Uri uri) {
        // The time-stamped name keeps picks from overwriting each other; the .jpg suffix is fixed
        // whatever the source type.
        File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream: " + uri);
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            // A partly written file is removed so no broken image remains in the cache.
            file.delete();
            return null;
        }
    }

    public interface OnPhotoSelectListener {

        /** 选中的图片路径 */
        void onSelected(List<String> data);
    }
}
