package com.vivo.contentcatcher.sdk.helper;

import android.content.Context;
import android.os.Bundle;

/**
 * Hands out the scripts that grabs inject into web views. The scripts are read once, on first use,
 * by a JsScriptProvider (from the files directory when a js folder is there, else from assets).
 */
public class JsHelperFactory {
    private static volatile JsHelperFactory instance;

    private final JsScriptProvider scriptProvider;
    private final JsHelper jsHelper;

    private JsHelperFactory(Context context) {
        scriptProvider = new JsScriptProvider(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        jsHelper = new JsHelper(scriptProvider);
    }

    public static JsHelperFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (JsHelperFactory.class) {
                if (instance == null) {
                    instance = new JsHelperFactory(context);
                }
            }
        }
        return instance;
    }

    public static JsScriptProvider getScriptProvider(Context context) {
        return getInstance(context).scriptProvider;
    }

    public JsHelper getJsHelper() {
        return jsHelper;
    }

    public JsHelper get() {
        return jsHelper;
    }

    /**
     * The scripts by the name the traffic bus serves them under, and the parameter prefixes put in
     * front of them.
     */
    public static class JsHelper {
        private final JsScriptProvider provider;

        JsHelper(JsScriptProvider provider) {
            this.provider = provider;
        }

        public String getPointJs() {
            return provider.getPointScript();
        }

        /** The page-title script (get-obb.js). */
        public String getTitleJs() {
            return provider.getObbScript();
        }

        public String getWholeJs() {
            return provider.getWholeScript();
        }

        public String getTtsJs() {
            return provider.getTtsScript();
        }

        public String getTitlePrefix(String packageName) {
            return provider.buildPackageNameScript(packageName);
        }

        public String getOffsetParam(Bundle bundle) {
            return provider.buildNeedOffsetScript(bundle);
        }
    }
}
