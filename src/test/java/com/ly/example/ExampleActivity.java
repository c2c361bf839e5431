/*
 * Forwards each activity callback to ExampleManager and, at creation, starts the SDK in a set
 * order: firstInit, then the shared permission request, then the create callback. Background and
 * foreground are reported right after the stop and start callbacks, so agents see onStart before
 * onBecameForeground and onStop before onBecameBackground.
 */
package com.ly.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.core.base.BaseManager;

/**
 * The host app's one activity: it passes each callback on to the manager. With one activity, its
 * onStop and onStart stand for the app's going to background and foreground.
 */
public class ExampleActivity extends Activity {

    /**
     * Every call goes to the application's single manager, so callbacks reach the agents the
     * application started.
     */
    private ExampleManager getManager() {
        return ((ExampleApplication) getApplication()).getManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // firstInit runs before activityOnCreate, so agents that need no permission have recorded
        // loadInit before they get onCreate.
        getManager().firstInit(this);
        // A static call: one request carries the permissions of every manager set up so far, as
        // the test with two managers shows.
        BaseManager.requestPermission(this);
        getManager().activityOnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getManager().activityOnStart(this);
        getManager().onBecameForeground();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getManager().activityOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getManager().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getManager().activityOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getManager().activityOnStop(this);
        // Reported after activityOnStop, so agents record onStop before onBecameBackground.
        getManager().onBecameBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getManager().activityOnDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getManager().activityOnNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getManager().activityOnBackPressed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getManager().activityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getManager().activityOnConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getManager().activityOnRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getManager().activityOnSaveInstanceState(this, outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer goes to the manager, where agents waiting on the SDK's request code can then
        // start.
        getManager().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
