/*
 * Answers two capability questions for the light effects: one from a system setting, the other
 * from a platform feature flag and its level attribute, logging the level it read.
 */
package com.vivo.systemlighteffect.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.FtFeature;

import com.vivo.fastrenderengine.utils.EditControl;

public class AmbientLightUtils {

    /**
     * 是否支持环境光
     *
     * @param context Context
     * @return 是否支持环境光
     */
    public static boolean isSupportAmbientLight(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as 0, so only an explicit 1 enables it; a null context returns
        // false before any lookup.
        int result = Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0);
        return result == 1;
    }

    /**
     * 是否支持系统级板式渲染（level 为 1 时支持）
     */
    public static boolean isSupportVibrancy(){
       if(android.util.FtFeature.isFeatureSupport("vivo.software.spacesystem")){
           // If the feature exists but has no level attribute, the default "1" makes this report
           // support.
           String level = android.util.FtFeature.getFeatureAttribute("vivo.software.spacesystem","level","1");
           EditControl.log("AmbientLightUtils", "isSupportVibrancy: level = "+ level);
           return level.equals("1");
       }
       return false;
    }
}
