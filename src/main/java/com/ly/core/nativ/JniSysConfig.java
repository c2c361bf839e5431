package com.ly.core.nativ;

/**
 * JNI bridge to the SDK's native config store.
 */
public class JniSysConfig {
    static {
        // Runs on first use of the class. A missing library fails with UnsatisfiedLinkError.
        System.loadLibrary("sysconfig");
    }

    /**
     * The value stored under the key, or null when there is none.
     */
    public static native String nativeGetProperty(String key);
}
