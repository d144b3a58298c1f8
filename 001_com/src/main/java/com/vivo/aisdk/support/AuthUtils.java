/*
 * Loads the native library "aisdk" once, when the class initializes, and exposes a verify call
 * that maps the native result to status codes. A result of 1 passes through and sets the verified
 * flag, while failures return 10101 (library not loaded), 10102 (exception from the native call)
 * or 10103 (any other native result).
 */
package com.vivo.aisdk.support;

import android.content.Context;

import common.EditControlHost;

import java.util.concurrent.atomic.AtomicBoolean;

public class AuthUtils {

    /**
     * Written only by the static initializer, before any verify call can run.
     */
    private static boolean loaded = false;

    private final static AtomicBoolean verified = new AtomicBoolean(false);

    private static native int nativeVerify(Object context);

    public static int verify(Context context) {
        if (!loaded) {
            return 10101;
        }
        int retCode;
        try {
            retCode = nativeVerify(context);
        } catch (Exception e) {
            EditControlHost.d("AuthUtils", "nativeVerify Exception :" + e.toString());
            return 10102;
        }
        // Only a native result of exactly 1 counts as success. For example, 0 or -1 are logged and
        // turned into 10103.
        if (retCode == 1) {
            synchronized (verified) {
                verified.set(true);
            }
            return 1;
        } else {
            EditControlHost.d("AuthUtils", "nativeVerify retCode = " + retCode);
            return 10103;
        }
    }

    static {
        try {
            // A load failure is recorded, not rethrown, so class loading succeeds and verify
            // reports 10101.
            System.loadLibrary("aisdk");
            loaded = true;
        } catch (UnsatisfiedLinkError linkError) {
            EditControlHost.d("load auth so linkError ", linkError.getMessage());
            loaded = false;
        } catch (Exception e) {
            EditControlHost.d("load auth so Exception  ", e.getMessage());
            loaded = false;
        }
    }
}
