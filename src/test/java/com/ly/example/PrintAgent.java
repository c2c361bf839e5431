/*
 * Records every callback an agent gets, in arrival order, and prints it with the agent's name, so
 * tests can compare an agent's history with an expected list. The overrides do nothing else, so
 * these agents never act on the activity or application they are given. onInit is recorded as
 * loadInit because BaseAgent.loadInit calls it only on the first start, so loadInit in the list
 * marks when the agent started.
 */
package com.ly.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.child.BaseAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the example's agents: prints each callback it gets and keeps them in order.
 */
public abstract class PrintAgent extends BaseAgent {
    /**
     * Public and never cleared: tests read it directly, and it grows for the agent's whole life,
     * so the one SingletonAgent instance carries its history across every manager that holds it.
     */
    public final List<String> mCallbacks = new ArrayList<>();

    protected void print(String callback) {
        mCallbacks.add(callback);
        // getAgentName is abstract here, so the printed prefix comes from each concrete agent,
        // such as Stats or Phone.
        System.out.println(getAgentName() + ": " + callback);
    }

    @Override
    protected void onInit(Activity act, Bundle params) {
        print("loadInit");
    }

    @Override
    public void applicationAttachBaseContext(Application app, Context base) {
        print("applicationAttachBaseContext");
    }

    @Override
    public void applicationOnCreate(Application app) {
        print("applicationOnCreate");
    }

    @Override
    public void onCreate(Activity act) {
        print("onCreate");
    }

    @Override
    public void onStart(Activity act) {
        print("onStart");
    }

    @Override
    public void onResume(Activity act) {
        print("onResume");
    }

    @Override
    public void onPause(Activity act) {
        print("onPause");
    }

    @Override
    public void onStop(Activity act) {
        print("onStop");
    }

    @Override
    public void onRestart(Activity act) {
        print("onRestart");
    }

    @Override
    public void onDestroy(Activity act) {
        print("onDestroy");
    }

    @Override
    public void onBackPressed(Activity act) {
        print("onBackPressed");
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {
        print("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        print("onActivityResult");
    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        print("onConfigurationChanged");
    }

    @Override
    public void onRestoreInstanceState(Activity act, Bundle savedInstanceState) {
        print("onRestoreInstanceState");
    }

    @Override
    public void onSaveInstanceState(Activity act, Bundle bundle) {
        print("onSaveInstanceState");
    }

    @Override
    public void onBecameBackground() {
        // Comes from ExampleActivity's onStop, not from Android itself; onBecameForeground
        // likewise comes from its onStart.
        print("onBecameBackground");
    }

    @Override
    public void onBecameForeground() {
        print("onBecameForeground");
    }
}
