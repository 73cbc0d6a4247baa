/*
 * Base permission callback that leaves denials unhandled, so subclasses implement only the grant
 * callback.
 */
package com.priviro.cn.other;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 *    desc   : 权限申请回调，子类只需处理授权结果
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // 被拒绝时不做处理
    }
}
