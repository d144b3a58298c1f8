/*
 * Signs a list of strings through a native library loaded once in the static initializer.
 * getWaveSignature sorts the caller's list in place and converts it to an array.
 * buildEncodedParams joins the values with ":" before each one and passes the result to the native
 * waveStringNet. It then prefixes "2|" to the result and URL-encodes it as UTF-8. If the library
 * failed to load, computeWave returns -1, so the signature encodes "2|-1". Any exception yields an
 * empty string.
 */
package com.vivo.md5;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import wavelog.WaveLogger;

public class Wave {

    /**
     * Set by the static initializer and read by computeWave before each native call.
     */
    public static boolean loaded = false;

    static {
        try {
            System.loadLibrary("vivo_account_wave");
            loaded = true;
            WaveLogger.info("loadvivo_account_wave", "load success");
        } catch (Throwable throwable) {
            WaveLogger.error("loadvivo_account_wave", "", throwable);
            loaded = false;
        }
    }

    public static String getWaveSignature(Context context, ArrayList<String> sourceList) {
        String signature = "";
        String[] sourceStrArr;
        // An empty list returns "" without touching the native code. The sort mutates the caller's
        // list.
        if (sourceList.size() > 0) {
            Collections.sort(sourceList);
            sourceStrArr = new String[sourceList.size()];
            for(int i = 0; i < sourceList.size();i++){
                sourceStrArr[i] = sourceList.get(i);
            }
            signature = buildEncodedParams(context, sourceStrArr);
        }
        return signature;
    }

    /**
     * 请保证params排序，计算签名，并构造url param
     * 请保证params排序，计算签名，并构造url param
     * 请保证params排序，计算签名，并构造url param
     * sign: Version|waveOut
     * 请保证params排序，计算签名，并构造url param
     * 请保证params排序，计算签名，并构造url param
     * 请保证params排序，计算签名，并构造url param
     */
    public static String buildEncodedParams(Context context, Object[] params) {
        String value = "";
        if (params == null) {
            return value;
        }
        try {
            String[] strParams = toStringArray(params);
            StringBuffer signature = new StringBuffer();
            if (strParams != null) {
                // Example: ["a", "b"] becomes ":a:b", with a separator before every value
                // including the first.
                for (String param : strParams) {
                    if (param == null) {
                        param = "";
                    }
                    // 使用":"分隔参数
                    signature.append(":");
                    signature.append(param.toString());
                }
            }
            String sign = "2|" + computeWave(context, signature.toString());
            // URL encoding turns the "|" separator into %7C.
            value = URLEncoder.encode(sign, "utf-8");
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    public static String[] toStringArray(Object[] params) {
        String[] strParams = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            if (param == null) {
                param = "";
            }
            strParams[i] = param.toString();
        }
        return strParams;
    }

    public static long computeWave(Context context, String input) {
        // Returns -1 instead of calling the native method when the library did not load.
        if (!loaded) {
            return -1;
        }
        return waveStringNet(context, input);
    }

    public static native long waveStringNet(Context context, String input);
}
