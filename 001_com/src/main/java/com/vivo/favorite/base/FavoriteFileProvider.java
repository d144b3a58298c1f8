/*
 * Extends the support FileProvider so that, on the three listed product names, a missing
 * FILE_PROVIDER_PATHS meta-data failure during attach is logged instead of crashing.
 */
package com.vivo.favorite.base;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.FtBuild;

import androidx.core.content.FileProvider;

import com.vivo.favorite.base.utils.LogUtils;

public class FavoriteFileProvider extends FileProvider {

    // 判断是否是目标问题机型
    private boolean isTargetProduct(){
        String deviceProduct = FtBuild.getProductName();
        return "PD1635".equals(deviceProduct) || "PD1616B".equals(deviceProduct)
                || "PD1709".equals(deviceProduct);
    }


    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        }catch (IllegalArgumentException e){
            // Both the exact message and the product must match to swallow the exception; any
            // other IllegalArgumentException, or the same one elsewhere, is rethrown.
            if(!"Missing android.support.FILE_PROVIDER_PATHS meta-data".equals(e.getMessage()) || !isTargetProduct()){
                throw e;
            }
            LogUtils.logFatalWithThrowable("FavoriteFileProvider", "<attachInfo> ", e);
        }
    }
}
