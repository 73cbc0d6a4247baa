/*
 * Stand-in for com.hjq.permissions (XXPermissions library, not served by any registry):
 * the result callback of XXPermissions.request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** some or all (all == true) of the requested permissions are granted */
    void onGranted(List<String> permissions, boolean all);

    /** some permissions are denied; never == true if the system will not ask again */
    default void onDenied(List<String> permissions, boolean never) {}
}
