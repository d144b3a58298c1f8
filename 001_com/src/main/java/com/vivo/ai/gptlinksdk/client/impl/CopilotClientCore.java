/*
 * Routes GPT-link requests to services in other apps, one ClientServiceManager per package name,
 * created on first use and kept until disconnect. Each package's service action comes from its
 * COPILOT_SERVICE_PATH metadata, which is read once and cached. A call to a package whose manager
 * is missing or not connected starts a bind instead of calling. The manager then sends that
 * request once the service connects; a connected manager forwards the call at once.
 */
package com.vivo.ai.gptlinksdk.client.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.ai.gptlinksdk.LogUtils;
import com.vivo.ai.gptlinksdk.client.api.ICopilotClientCore;
import com.vivo.ai.gptlinksdk.client.bean.ClientPackageName;
import com.vivo.ai.gptlinksdk.client.manager.ClientServiceManager;

import java.util.HashMap;

public class CopilotClientCore implements ICopilotClientCore {

    private static final String TAG = "CopilotClientServiceCore";
    /**
     * One manager per package name; an entry survives a lost connection and is removed only by
     * disconnect.
     */
    private HashMap<String, ClientServiceManager> mClientManagerMap = new HashMap<>();
    /**
     * Only non-null paths are cached, so a package without the metadata is looked up again on
     * every connect; entries are never removed, even by disconnect.
     */
    private HashMap<String, String> mServicePathMap = new HashMap<>();

    /**
     * Lazy holder: INSTANCE is created on the first getInstance call, and JVM class initialization
     * builds it exactly once.
     */
    private static class SingletonHolder {
        private static final CopilotClientCore INSTANCE = new CopilotClientCore();

        static CopilotClientCore getInstance() {
            return INSTANCE;
        }
    }

    private CopilotClientCore() {
    }

    @Override
    public IGptLinkRequest call(Context context, ClientPackageName clientPkgName, String method, Bundle bundle, IGptLinkCallback iGPTCallback) {
        String pkgName = clientPkgName.getPkgName();
        ClientServiceManager clientServiceManager = mClientManagerMap.get(pkgName);
        // The request is not dropped while disconnected: connect hands it to initialize, which
        // stores it so onServiceConnected can send it, and the result then arrives only through
        // the callback while null is returned here.
        if (clientServiceManager == null || !clientServiceManager.isServiceConnected) {
            connect(context, clientPkgName, method, bundle, iGPTCallback);
            return null;
        }
        try {
            // Any failure of the remote call, RemoteException included, is logged and becomes a
            // null result.
            return clientServiceManager.call(method, bundle, iGPTCallback);
        } catch (Exception e) {
            LogUtils.i(TAG, "SendRequest Fail Msg=" + e);
            return null;
        }
    }

    @Override
    public boolean disconnect(ClientPackageName clientPkgName) {
        String pkgName = clientPkgName.getPkgName();
        boolean isSuccess = false;
        // unInitialize always returns true, so disconnect returns true exactly when a manager
        // existed for the package.
        if (mClientManagerMap.containsKey(pkgName)) {
            ClientServiceManager clientServiceManager = mClientManagerMap.get(pkgName);
            isSuccess = clientServiceManager.unInitialize();
        }
        // Runs even when no entry exists; the cached service path is kept.
        mClientManagerMap.remove(pkgName);
        return isSuccess;
    }

    /**
     * Returns false only when no service path can be found, otherwise the bind result from
     * initialize. A new manager is stored even when its bind failed, so the next call reuses it
     * and tries to bind again.
     */
    private boolean connect(Context context, ClientPackageName clientPkgName, String method, Bundle bundle, IGptLinkCallback iGPTCallback) {
        String pkgName = clientPkgName.getPkgName();
        String servicePath;
        if (mServicePathMap.containsKey(pkgName)) {
            servicePath = mServicePathMap.get(pkgName);
        } else {
            servicePath = getAppMetaData(context, pkgName);
            if (servicePath == null) {
                return false;
            }
            mServicePathMap.put(pkgName, servicePath);
        }
        boolean isInitializeSuccess;
        ClientServiceManager clientServiceManager;
        if (mClientManagerMap.containsKey(pkgName)) {
            clientServiceManager = mClientManagerMap.get(pkgName);
            isInitializeSuccess = clientServiceManager.initialize(context, pkgName, servicePath, method, bundle, iGPTCallback);
        } else {
            clientServiceManager = new ClientServiceManager();
            isInitializeSuccess = clientServiceManager.initialize(context, pkgName, servicePath, method, bundle, iGPTCallback);
            mClientManagerMap.put(pkgName, clientServiceManager);
        }
        return isInitializeSuccess;
    }

    public static CopilotClientCore getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns the COPILOT_SERVICE_PATH metadata string, or null when the key is absent or the
     * lookup throws, for example for a package that is not installed or has no metadata bundle;
     * the exception is only logged.
     */
    public String getAppMetaData(Context context, String packageName) {
        String value = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            value = metaData.getString("COPILOT_SERVICE_PATH", null);
            LogUtils.i(TAG, "getAppMetaData package=" + packageName + ",value=" + value);
        } catch (Exception e) {
            LogUtils.e(TAG, "error:" + e.getMessage());
        }
        return value;
    }
}
