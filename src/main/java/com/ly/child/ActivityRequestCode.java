package com.ly.child;

/**
 * Request codes the SDK uses with startActivityForResult and requestPermissions.
 */
public class ActivityRequestCode {
    public static final int REQUEST_PERMISSIONS_CODE = 10001;
}
