package com.vivo.v5;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.v5.common.util.CoreVersionUtils;
import com.vivo.v5.common.util.ContextHolder;

@Keep
public class BuildInfo {
    
    private static final long sVersionCode = 21101;
    private static final String sVersionNumber = "2.1.1.1";

    /**
     * get the internal core version
     * @param context app context
     */
    public static long getCoreVerCode(Context context) {
        return CoreVersionUtils.getVersionCode(context);
    }

    /**
     * get the internal core version number
     * @param context app context
     */
    public static String getCoreVerNumber(Context context) {
        return CoreVersionUtils.getVersionNumber(context);
    }

    /** get the internal jar then core version */
    public static long getCoreVerCode()
    {
        // Same as getCoreVerCode(Context), but uses the context held by ContextHolder.
        return CoreVersionUtils.getVersionCode(ContextHolder.getContext());
    }

    /** get the internal jar then core version number*/
    public static String getCoreVerNumber()
    {
        return CoreVersionUtils.getVersionNumber(ContextHolder.getContext());
    }

    public static long getSdkVerCode() {
        return sVersionCode;
    }
    public static String getSdkVerNumber() {
        return sVersionNumber;
    }
}
