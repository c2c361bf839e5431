package com.ly.example;

import android.app.Application;
import android.content.Context;

import com.ly.core.SdkManager;

/**
 * A host app that integrates the SDK: it hands itself to SdkManager and passes its start on to the
 * example's manager.
 */
public class ExampleApplication extends Application {
    /**
     * Created along with the application, so it exists before attachBaseContext runs.
     */
    private final ExampleManager mManager = new ExampleManager();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come before init, which scans for plug-ins through SdkManager's class loader.
        SdkManager.getInstance().setApplication(this);
        mManager.init(base);
        mManager.applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mManager.applicationOnCreate(this);
    }

    public ExampleManager getManager() {
        return mManager;
    }
}
