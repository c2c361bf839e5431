package com.ly.core;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The SDK's singleton. The host app hands its Application in through setApplication when it starts
 * the SDK, before any manager scans for agents.
 */
public class SdkManager {
    /**
     * Built eagerly, so getInstance never returns null. mApplication stays null until
     * setApplication runs.
     */
    private static final SdkManager sInstance = new SdkManager();

    private Application mApplication;

    public static SdkManager getInstance() {
        return sInstance;
    }

    public void setApplication(Application app) {
        this.mApplication = app;
    }

    public Application getApplication() {
        return this.mApplication;
    }

    /**
     * Plug-in classes ship with the app, so they load from the application's class loader.
     */
    public ClassLoader getClassLoader() {
        // Throws NullPointerException if called before setApplication.
        return this.mApplication.getClassLoader();
    }

    public boolean checkAppInstalled(String packageName) {
        try {
            // Only presence matters, so flag 0 asks for no extra package details.
            this.mApplication.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
