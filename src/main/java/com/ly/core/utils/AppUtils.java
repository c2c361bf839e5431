package com.ly.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.ly.core.SdkManager;

public class AppUtils {

    /**
     * The main process is the one named after the application's package; others, such as
     * "<package>:remote", are not.
     */
    public static boolean isMainProcess() {
        Application app = SdkManager.getInstance().getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        // The process name comes only from this list, so the current entry is found by pid.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return app.getPackageName().equals(info.processName);
            }
        }
        // A pid that isn't in the list counts as a non-main process.
        return false;
    }
}
