package com.ly.child;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ly.core.SdkManager;

import java.util.List;

/**
 * Base of a plug-in agent under com.ly.plugins.*. Init status 0 is not started and 2 is started;
 * a manager hands activity callbacks only to started agents. Callbacks do nothing unless a plug-in
 * overrides them.
 */
public abstract class BaseAgent {
    /**
     * Stays 0 if onInit throws, so a later loadInit runs onInit again.
     */
    protected int mInitStatus = 0;

    public int getInitStatus() {
        return mInitStatus;
    }

    /**
     * Runs the plug-in's own start step once and leaves the agent started; a second call does
     * nothing.
     */
    public void loadInit(Activity act, Bundle params) {
        // Repeat calls do nothing, so onInit never runs twice after it has succeeded.
        if (mInitStatus == 2) return;
        onInit(act, params);
        // Set only after onInit returns, so status 2 means the plug-in's start step finished.
        mInitStatus = 2;
    }

    protected abstract void onInit(Activity act, Bundle params);

    public abstract String getAgentName();

    /**
     * Null when the agent needs no permission to start.
     */
    public List<String> getNecessaryPermissionList() {
        return null;
    }

    /**
     * Null when the agent asks for no permission beyond the necessary ones.
     */
    public List<String> getOptionalPermissionList() {
        return null;
    }

    public boolean checkNecessaryPermission() {
        return isGranted(getNecessaryPermissionList());
    }

    public boolean checkOptionalPermission() {
        return isGranted(getOptionalPermissionList());
    }

    private boolean isGranted(List<String> permissionList) {
        // Null means there is nothing to check. An empty list also passes, since the loop never
        // runs.
        if (permissionList == null) return true;
        // Needs SdkManager.setApplication to have run first, or app is null.
        Application app = SdkManager.getInstance().getApplication();
        for (String permission : permissionList) {
            // One permission that isn't granted fails the whole list.
            if (ActivityCompat.checkSelfPermission(app, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The rules test shows that a manager holding an agent that returns true reports multi-process
     * support.
     */
    public boolean isSupportMultipleProcess() {
        return false;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void onCreate(Activity act) {
    }

    public void onStart(Activity act) {
    }

    public void onResume(Activity act) {
    }

    public void onPause(Activity act) {
    }

    public void onStop(Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onDestroy(Activity act) {
    }

    public void onBackPressed(Activity act) {
    }

    public void onNewIntent(Activity act, Intent intent) {
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity act, Configuration newConfig) {
    }

    public void onRestoreInstanceState(Activity act, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Activity act, Bundle bundle) {
    }

    public void onBecameBackground() {
    }

    public void onBecameForeground() {
    }
}
