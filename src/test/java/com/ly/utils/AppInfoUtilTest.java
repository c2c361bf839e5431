/*
 * Checks AppInfoUtil's readers against the test config file: strings, integers with a fallback,
 * the debug flag and the user id, plus the target SDK and installed-package checks that read the
 * Android application. getPropertyInt gives its fallback both for a missing key and for the
 * timeout key, and SysConfig.getPropertyInt agrees.
 */
package com.ly.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ly.core.utils.SysConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Config values come through the native stand-in from src/test/resources/sysconfig.properties.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilTest {

    @Test
    public void configValuesComeFromTheNativeStore() {
        assertEquals("Example Game", AppInfoUtil.getAppName());
        assertNull(AppInfoUtil.getProperty("absent"));
        assertEquals(120, AppInfoUtil.getPropertyInt("versionCode", 0));
        assertEquals(7, AppInfoUtil.getPropertyInt("absent", 7));
        assertEquals(7, AppInfoUtil.getPropertyInt("timeout", 7));
        assertEquals(7, SysConfig.getPropertyInt("timeout", 7));
        assertTrue(AppInfoUtil.isDebug());
        assertEquals("android_5f3a9c", AppInfoUtil.getUserId());

        // The value is set on the live ApplicationInfo, so the reader must take it from the
        // application's info.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 33;
        assertEquals(33, AppInfoUtil.getTargetSdkVersion());
    }

    @Test
    public void isDebugOnlyForOne() throws Exception {
        File file = File.createTempFile("sysconfig", ".properties");
        Files.writeString(file.toPath(), "debug=2\n");
        // The sysconfig.file system property points the config reader at the temp file; the
        // previous value is put back in finally so later tests read the usual file.
        String original = System.setProperty("sysconfig.file", file.getPath());
        try {
            // debug=2 reads as false, since only the value one counts as debug.
            assertFalse(AppInfoUtil.isDebug());
        } finally {
            System.setProperty("sysconfig.file", original);
            file.delete();
        }
    }

    @Test
    public void checkAppInstalledKnowsOnlyInstalledPackages() {
        // The app's own package is installed under Robolectric, while the made-up name is not.
        assertTrue(AppInfoUtil.checkAppInstalled(RuntimeEnvironment.getApplication().getPackageName()));
        assertFalse(AppInfoUtil.checkAppInstalled("com.example.absent"));
    }
}
