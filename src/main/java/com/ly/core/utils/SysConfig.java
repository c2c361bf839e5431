/*
 * Gives static, by-name access to app and device properties that come from a native lookup, with
 * typed parsing helpers. Most getters pass a key constant to JniSysConfig.nativeGetProperty and
 * return its text unchanged. getTargetSdkVersion instead reads the application info of the
 * Application that SdkManager holds. getUserId builds an identifier from the device id.
 */
package com.ly.core.utils;

import com.ly.core.SdkManager;
import com.ly.core.nativ.JniSysConfig;

public class SysConfig {


    /**
     * Key names passed to the native lookup; each has a matching getter below.
     */
    public static final String SYSCONFIG_APPNAME = "appName";
    public static final String SYSCONFIG_PACKAGENAME = "packageName";
    public static final String SYSCONFIG_WIFIMAC = "wifiMac";
    public static final String SYSCONFIG_IMEI = "imei";
    public static final String SYSCONFIG_DEVICEID = "deviceId";
    public static final String SYSCONFIG_IMSI = "imsi";
    public static final String SYSCONFIG_OSVersion = "osVersion";
    public static final String SYSCONFIG_MODEL = "model";
    public static final String SYSCONFIG_VERSIONNAME = "versionName";
    public static final String SYSCONFIG_VERSIONCODE = "versionCode";
    public static final String SYSCONFIG_KEY_APPID = "appId";
    public static final String SYSCONFIG_KEY_PROJECTId = "projectId";
    public static final String SYSCONFIG_KEY_CHANNELID = "channelId";

    /**
     * Raw text lookup that the typed helpers below parse.
     */
    public static String getProperty(String name) {
        return JniSysConfig.nativeGetProperty(name);
    }

    /**
     * Returns the default when the value is missing or not a base-10 integer, for example "abc"
     * gives defaultValue.
     */
    public static int getPropertyInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(getProperty(name));
        } catch (Throwable e) {
        }

        return defaultValue;
    }

    /**
     * Boolean.parseBoolean returns false on null or any text but "true" in any case, so a missing
     * key gives false, not defaultValue. defaultValue is returned only if the lookup throws.
     */
    public static boolean getPropertyBoolean(String name,
                                             boolean defaultValue) {
        try {
            return Boolean.parseBoolean(getProperty(name));
        } catch (Throwable e) {
        }

        return defaultValue;
    }

    public static boolean isDebug() {
        // Only the exact value 1 enables it; a missing or non-numeric value falls back to 0 and
        // gives false.
        return getPropertyInt("debug", 0) == 1;
    }

    public static boolean isDevelopmentDevice() {
        // Same rule as isDebug: only the integer 1 counts as true.
        return getPropertyInt("developmentDevice", 0) == 1;
    }

    public static int getNetState() {
        return 0;
    }

    public static String getExtPath() {
        return "";
    }

    public static String getWritablePath() {
        return "";
    }


    public static String getDeviceId() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_DEVICEID);
    }

    public static String getWifiMac() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_WIFIMAC);
    }

    public static String getImei() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_IMEI);
    }

    public static String getImsi() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_IMSI);
    }

    public static String getModel() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_MODEL);
    }

    public static String getOSVersion() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_OSVersion);
    }

    public static String getPackageName() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_PACKAGENAME);
    }

    public static String getAppName() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_APPNAME);
    }

    public static int getTargetSdkVersion() {
        // Reads the target SDK from the manifest-backed application info, so SdkManager must
        // already hold the Application.
        return SdkManager.getInstance().getApplication().getApplicationInfo().targetSdkVersion;
    }

    public static String getVersionName() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_VERSIONNAME);

    }

    public static String getVersionCode() {

        return JniSysConfig.nativeGetProperty(SYSCONFIG_VERSIONCODE);
    }

    public static String getAppid() {

        return JniSysConfig.nativeGetProperty(SYSCONFIG_KEY_APPID);
    }

    public static String getProjectId() {

        return JniSysConfig.nativeGetProperty(SYSCONFIG_KEY_PROJECTId);
    }

    public static String getChannelId() {

        return JniSysConfig.nativeGetProperty(SYSCONFIG_KEY_CHANNELID);
    }

    public static String getUserId() {
        // For example, a device id of "abc" gives "android_abc". String concatenation turns a null
        // device id into "android_null".
        return "android_" + getDeviceId();
    }

    public static String getMmid() {
        return "";
    }
}
