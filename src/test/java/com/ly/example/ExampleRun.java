/*
 * Drives the example from start to end with printed output: setup takes ExampleActivity through
 * create, start and resume, the request it made is granted in full, and the activity then goes
 * through a new intent, a result, a configuration change, a save-and-restore cycle, back and
 * destruction. Each agent prints every callback it gets, so the log shows the order the manager
 * delivers them. The run ends by looking agents up by name in odd case and printing config values
 * through AppInfoUtil.
 */
package com.ly.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.utils.AppInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;

/**
 * The example: the host app has started under Robolectric; its activity goes through its life,
 * the permission request is granted, and config values are read from the native stand-in's file.
 * Run it with: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        System.out.println("== activity starts");
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity act = controller.get();

        // The last request is the one ExampleActivity.onCreate made through
        // BaseManager.requestPermission.
        PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        System.out.println("== granting " + Arrays.toString(request.requestedPermissions));
        // Agents check permissions with checkSelfPermission on the application, so the grant must
        // be made here; the result array alone would not pass those checks.
        shadowOf(act.getApplication()).grantPermissions(request.requestedPermissions);
        // One GRANTED entry per requested permission, so both arrays have the same length.
        int[] grantResults = new int[request.requestedPermissions.length];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grantResults);

        System.out.println("== activity goes on");
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        // Called on the activity so ExampleActivity forwards it to the manager and on to the
        // started agents.
        act.onActivityResult(1, Activity.RESULT_OK, null);
        act.onConfigurationChanged(new Configuration());
        // Stopping reports the background after onStop; the next line restarts, restores and
        // resumes, so the foreground report shows up again.
        controller.pause().saveInstanceState(new Bundle()).stop();
        controller.restart().restoreInstanceState(new Bundle()).resume();
        act.onBackPressed();
        controller.pause().stop().destroy();

        ExampleManager manager = ((ExampleApplication) act.getApplication()).getManager();
        // Lookup ignores case, so stats and PHONE find the Stats and Phone agents.
        System.out.println("== agents by name: stats -> " + manager.getAgentByName("stats").getClass().getName()
                + ", PHONE -> " + manager.getAgentByName("PHONE").getClass().getName());

        System.out.println("== config");
        System.out.println("appName: " + AppInfoUtil.getAppName());
        System.out.println("appId: " + AppInfoUtil.getAppId());
        System.out.println("channelId: " + AppInfoUtil.getAppChannelId());
        System.out.println("versionName: " + AppInfoUtil.getVersionName());
        // 0 is printed when the config has no usable integer under versionCode.
        System.out.println("versionCode: " + AppInfoUtil.getPropertyInt("versionCode", 0));
        System.out.println("debug: " + AppInfoUtil.isDebug());
        System.out.println("userId: " + AppInfoUtil.getUserId());
        System.out.println("targetSdkVersion: " + AppInfoUtil.getTargetSdkVersion());
        String packageName = act.getPackageName();
        // The app's own package is expected to print true and the made-up one false, as
        // AppInfoUtilTest asserts.
        System.out.println("installed " + packageName + ": " + AppInfoUtil.checkAppInstalled(packageName));
        System.out.println("installed com.example.absent: " + AppInfoUtil.checkAppInstalled("com.example.absent"));
    }
}
