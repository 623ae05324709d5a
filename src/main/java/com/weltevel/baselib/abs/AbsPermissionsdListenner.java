/*
 * onHasPermissionsdDo receives the permission names that were asked for, and onActivityResult
 * receives the raw request code, result code and data intent.
 */
package com.weltevel.baselib.abs;

import android.content.Intent;

/**
 * Set on an AbsFragmentActivity with setAbsPermissionsdListenner: told when the requested
 * permissions are held, and given the activity's results, such as the settings dialog's.
 */
public interface AbsPermissionsdListenner {
    void onHasPermissionsdDo(String... perms);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
