// Stand-in for the XXPermissions library's result callback (com.hjq.permissions), which no registry serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted part of the request; all is true when nothing was denied. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied part of the request; never is true when the system will not ask again. */
    void onDenied(List<String> permissions, boolean never);
}
