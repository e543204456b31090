/*
 * Stand-in for TedPermission 2.x's PermissionListener (no registry serves that library): the
 * callback TedPermission.check() answers with.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
