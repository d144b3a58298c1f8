package com.vivo.contentcatcher.server.specialtreatment.vtouch.mall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.contentcatcher.catcher.CatcherContext;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchMallWhiteList;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the grab result intent to VTouch. When the page the content came from is a shop's detail
 * page (VTouchMallWhiteList), the text_content JSON is marked with "mall_detail" first, so VTouch
 * can treat it as a product.
 */
public class ShopUrlManager {
    private static final String TAG = "ShopUrlManager";
    private static volatile ShopUrlManager instance;

    public static ShopUrlManager getInstance() {
        if (instance == null) {
            synchronized (ShopUrlManager.class) {
                if (instance == null) {
                    instance = new ShopUrlManager();
                }
            }
        }
        return instance;
    }

    public void handleIntent(Intent intent) {
        Context context = CatcherContext.getInstance().getAppContext();
        if (context == null || intent == null) {
            ContentLog.logWarn(TAG, "[handleIntent] no context or intent");
            return;
        }
        String textContent = intent.getStringExtra("text_content");
        if (!TextUtils.isEmpty(textContent)) {
            try {
                JSONObject json = new JSONObject(textContent);
                String packageName = json.optString("background_package_name");
                String className = json.optString("background_class_name");
                VTouchMallWhiteList.ListBean.DetailBean detail =
                        ConfigManager.getInstance().getMallDetail(context, packageName, className);
                if (detail != null) {
                    json.put("mall_detail", true);
                    intent.putExtra("text_content", json.toString());
                }
            } catch (JSONException e) {
                ContentLog.logInfoWithThrowable(TAG, "[handleIntent] text_content", e);
            }
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            ContentLog.logError(TAG, "[handleIntent] startService " + e);
        }
    }
}
