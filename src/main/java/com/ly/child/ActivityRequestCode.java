package com.ly.child;

/**
 * Request codes the SDK passes with its activity requests, such as requestPermissions.
 */
public class ActivityRequestCode {
    /**
     * Permission answers let waiting agents start only when they carry this code.
     */
    public static final int REQUEST_PERMISSIONS_CODE = 10001;
}
