/*
 * Keeps a set of configuration classes filled with parsed JSON, each class holding its current
 * value in a static "instance" field that is read and written through reflection. Starting the
 * engine posts one background task that loads each class from stored preferences or its bundled
 * asset, then asks a content provider for newer content, then retries classes whose instance still
 * lacks a positive version. Broadcasts later feed the same provider path or carry content inline.
 * A new value is stored only when none was set or its version is higher, after which an old/new
 * pair is posted on the RxBus.
 */
package com.vivo.contentcatcher.configuration.config;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.contentcatcher.sdk.util.HeavyWorkerExecutor;
import com.vivo.contentcatcher.sdk.util.IOUtils;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PreferenceStore;
import com.vivo.contentcatcher.sdk.util.Reflect;
import com.vivo.contentcatcher.sdk.helper.rx.RxBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ConfigEngine {
    /**
     * In-process action whose intent carries the content and identifier as extras, so no provider
     * query is needed.
     */
    private static final String ACTION_CONFIG_INNER_CHANGE = "com.viov.config.engine.inner.change";

    private static final String ACTION_CONFIG_CHANGE_SIMULATE = "com.vivo.daemonService.unifiedconfig.update_finish_broadcast_ContentCatcher_simulate";
    private static final String ACTION_CONFIG_CHANGE = "com.vivo.daemonService.unifiedconfig.update_finish_broadcast_ContentCatcher";

    /**
     * Passed as the first selection argument of every config center query.
     */
    private static final String CONFIG_MODULE_NAME = "ContentCatcher";
    private static final String TAG = "ConfigEngine";

    /**
     * Default attempt count for initConfigFile and the fixed count for initConfigFileRetry.
     */
    private static final int CONSTANT_RETRY_COUNT = 3;

    @SuppressLint("StaticFieldLeak")
    private static volatile ConfigEngine sConfigEngine;
    
    /**
     * Written by the caller of startEngine/stopEngine and read on the worker thread in
     * onConfigChange; when false, changes are still applied but no event is posted.
     */
    private volatile boolean mIsEngineRunning;
    private Context mContext;
    /**
     * Null until setConfigClasses and again after stopEngine; while null, identifier lookups
     * return null and broadcasts change nothing.
     */
    private ArrayList<Class> mAllConfigClass;
    private String mConfigCenterUri;
    /**
     * Rebuilt by initConfigFileCheck on each start with the classes that failed to load.
     */
    private List<Class> mRetryConfigClass;


    /**
     * Double-checked locking on the volatile field; the context passed on later calls is ignored.
     */
    public static ConfigEngine getInstance(Context context) {
        if (sConfigEngine == null) {
            synchronized (ConfigEngine.class) {
                if (sConfigEngine == null) {
                    sConfigEngine = new ConfigEngine(context.getApplicationContext());
                }
            }
        }
        return sConfigEngine;
    }

    private ConfigEngine(Context context) {
        mContext = context;
        // Resolved once here and used as the URI for every provider query.
        mConfigCenterUri = ConfigHelper.getConfigAuthorities(mContext);
        // ConfigContentStore's save and load go through PreferenceStore, so it needs the context
        // first.
        PreferenceStore.setContext(mContext);
    }

    public void startEngine() {
        mIsEngineRunning = true;
        HeavyWorkerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Local copies load first so a value exists early; the provider step that follows
                // only replaces it when its version is higher.
                initAllLocalConfigsFromSp();
                initAllLocalConfigsFromDaemonService();
                initConfigFileCheck();
                initConfigFileRetry();
            }
        });
    }

    public void stopEngine() {
        // Static instances already set stay in place; only later lookups by identifier stop
        // finding classes.
        mAllConfigClass = null;
        mIsEngineRunning = false;
    }

    public void setConfigClasses(ArrayList<Class> allConfigClasses) {
        mAllConfigClass = allConfigClasses;
    }

    void onConfigBroadcastReceive(final Context context, final Intent intent) {
        // Parsing and provider queries run on the executor rather than on the caller's thread.
        HeavyWorkerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(intent == null || intent.getAction() == null) {
                    return;
                }
                try {
                    ContentLog.logError(TAG, "[onConfigBroadcastReceive] action = " + intent.getAction());
                    switch (intent.getAction()) {
                        case ACTION_CONFIG_CHANGE:
                        case ACTION_CONFIG_CHANGE_SIMULATE:
                            // Both external actions carry only identifiers; the content itself is
                            // fetched from the provider.
                            handleConfigChange(context, intent);
                            break;
                        case ACTION_CONFIG_INNER_CHANGE:
                            handleInnerConfigChange(context, intent);
                            break;
                    }
                } catch (Throwable throwable) {
                    // Any failure, including a ClassCastException from an identifiers extra that
                    // is not a String[], is logged and dropped.
                    ContentLog.logInfoWithThrowable(TAG, "[onConfigBroadcastReceive]", throwable);
                }
            }
        });
    }

    private void handleInnerConfigChange(Context context, Intent intent) {
        String content = intent.getStringExtra("new_content");
        String identifier = intent.getStringExtra("identify");
        // Both extras must be non-empty; otherwise the intent is ignored.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(identifier)) {
            return;
        }
        runConfigChange(context, identifier, content);
    }

    private Object getConfigValueByClass(Class configClass) {
        try {
            // Returns null when the class has no readable static "instance" field.
            return Reflect.getStaticField(configClass, "instance");
        } catch (Exception exception) {
            ContentLog.logWarn(TAG, "[getConfigValueByClass] Exception " + exception);
        }
        return null;
    }

    private String getFileType(Class configClass) {
        try {
            // Used as a selection argument; an empty string is sent when the field is missing.
            return (String) Reflect.getStaticField(configClass, "FILE_TYPE");
        } catch (Exception exception) {
            ContentLog.logWarn(TAG, "[getFileType] Exception " + exception);
        }
        return "";
    }

    private String getCommonEngineVersion(Class configClass) {
        try {
            return (String) Reflect.getStaticField(configClass, "CONFIG_COMMON_ENGINE_VERSION");
        } catch (Exception exception) {
            ContentLog.logWarn(TAG, "[getCommonEngineVersion] Exception " + exception);
        }
        return "";
    }

    /**
     * Linear search by simple name, so the first class in the list with a given simple name is the
     * only one reachable.
     */
    private Class getConfigClassByIdentify(String identifier) {
        if (mAllConfigClass == null) {
            return null;
        }
        for (Class configClass : mAllConfigClass) {
            if (getIdentifier(configClass).equals(identifier)) {
                return configClass;
            }
        }
        return null;
    }

    private String getIdentifier(Class configClass) {
        return configClass.getSimpleName();
    }

    private void initAllLocalConfigsFromDaemonService() {
        if (null != mAllConfigClass) {
            for (Class configClass : mAllConfigClass) {
                // Null content makes runConfigChange query the provider for each class.
                runConfigChange(mContext, configClass.getSimpleName(), null);
            }
        }
    }

    private void initAllLocalConfigsFromSp() {
        if (null == mAllConfigClass) {
            return;
        }

        for (Class configClass : mAllConfigClass) {
            updateValue(configClass);
        }

    }

    /**
     * Picks between the stored and the asset copy by version. For example, stored 5 and asset 3
     * selects the stored copy, and a tie also favours it. If only one parses, that one is used; if
     * neither does, nothing changes. Unlike runConfigChange, this ignores the current instance and
     * posts no event.
     */
    private void updateValue(Class configClass) {
        String contentFromSharePreferenceStr = ConfigContentStore.loadContent(configClass.getSimpleName());
        String contentInAssetStr = getContentFromAssets(configClass);

        Object contentFromSharePreferenceObj = TextUtils.isEmpty(contentFromSharePreferenceStr) ? null : parseContent(contentFromSharePreferenceStr, configClass);
        Object contentInAssetsObj = TextUtils.isEmpty(contentInAssetStr) ? null : parseContent(contentInAssetStr, configClass);
        Object useObj = null;
        if (null != contentFromSharePreferenceObj && null != contentInAssetsObj) {
            useObj = (getConfigVersion(contentFromSharePreferenceObj) >= getConfigVersion(contentInAssetsObj)) ? contentFromSharePreferenceObj : contentInAssetsObj;
        } else if (null == contentFromSharePreferenceObj && null != contentInAssetsObj) {
            useObj = contentInAssetsObj;
        } else if (null != contentFromSharePreferenceObj) {
            useObj = contentFromSharePreferenceObj;
        }
        if (null == useObj) {
            return;
        }

        // The raw text of the chosen copy is saved, so an asset copy that wins is written to
        // preferences too.
        setConfigValue(configClass, useObj == contentFromSharePreferenceObj ? contentFromSharePreferenceStr : contentInAssetStr, useObj);
    }

    private int getConfigVersion(Object instance) {
        try {
            // Returns -1 when getVersion is missing or fails, so such an object never wins a
            // strict greater-than comparison against a version of zero or more.
            return (int) Reflect.invokeNoArgMethod(instance, "getVersion");
        } catch (Throwable throwable) {
            ContentLog.logError(TAG, "[getConfigVersion] throwable " + throwable);
        }
        return -1;
    }

    private String getContentFromAssets(Class configClass) {
        String contentInAssets = "";
        try {
            // The asset path comes from the class's static DEFAULT_CONFIG_ASSETS_PATH; any failure
            // yields an empty string.
            contentInAssets = getJsonFromAssets((String) Reflect.getStaticField(configClass, "DEFAULT_CONFIG_ASSETS_PATH"));
        } catch (Exception exception) {
            ContentLog.logError(TAG, "[getContentFromAssets] Exception " + exception);
        }
        return contentInAssets;
    }

    private String getJsonFromAssets(String path) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            AssetManager assetManager = mContext.getAssets();
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            String strLine;
            // Lines are joined without separators, which JSON tolerates between tokens.
            while ((strLine = bufferedReader.readLine()) != null) {
                sb.append(strLine);
            }
        } catch (IOException e) {
            ContentLog.logInfoWithThrowable(TAG, "[getJsonFromAssets] IOException", e);
        } finally {
            IOUtils.closeStream(bufferedReader);
        }
        return sb.toString();
    }

    private Object parseContent(String content, Class configClass) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught here; other exceptions from Gson reach the
            // caller.
            return new Gson().fromJson(content, configClass);
        } catch (JsonSyntaxException e) {
            ContentLog.logWarn(TAG, "[parseContent] JsonSyntaxException:" + e.getMessage());
            return null;
        }
    }

    private void handleConfigChange(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // A differently typed extra throws a ClassCastException, which onConfigBroadcastReceive
        // catches.
        String[] fileIdentifiers = (String[]) bundle.get("identifiers");
        if (null == fileIdentifiers || fileIdentifiers.length <= 0) {
            return;
        }

        for (String fileIdentifier : fileIdentifiers) {
            // Empty content makes runConfigChange read each identifier from the provider.
            runConfigChange(context, fileIdentifier, "");
        }

    }

    /**
     * Null or empty content is read from the provider first. For example, with the old version 4
     * and a new version of 5, the value is stored and posted; a new version of 4 is ignored. With
     * no old value, any non-null parse is accepted whatever its version. A failed parse changes
     * nothing.
     */
    private void runConfigChange(Context context, String identifier, String configValue) {
        if (TextUtils.isEmpty(identifier)) {
            return;
        }

        Class configClass = getConfigClassByIdentify(identifier);
        if (null == configClass) {
            return;
        }

        if (TextUtils.isEmpty(configValue)) {
            configValue = readConfigValue(context, configClass);
        }
        Object newValue = parseContent(configValue, configClass);
        Object oldValue = getConfigValueByClass(configClass);
        Object useObj = (oldValue == null && newValue != null) ? newValue : null;
        // Overrides the first choice only when both values exist and the new version is strictly
        // higher.
        useObj = (oldValue != null && newValue != null && getConfigVersion(newValue) > getConfigVersion(oldValue)) ? newValue : useObj;
        if (useObj == null) {
            return;
        }

        // The same content string that was parsed is persisted, so the next start reloads this
        // value from preferences.
        setConfigValue(configClass, configValue, useObj);

        onConfigChange(identifier, oldValue, newValue);
    }

    /**
     * A null configValue skips persistence, and a null instance skips the field update.
     */
    private void setConfigValue(Class configClass, String configValue, Object instance) {
        // Persist the raw config content.
        if (null != configValue) {
            ConfigContentStore.saveContent(configClass.getSimpleName(), configValue);
        }

        // Update instance.
        if (null != instance) {
            try {
                Reflect.setStaticField(configClass, "instance", instance);
            } catch (Exception exception) {
                ContentLog.logError(TAG, "[handleConfigChange] Exception " + exception);
            }
        }
    }

    private void onConfigChange(String identifier, Object oldValue, Object newValue) {
        ContentLog.logDebug(TAG, "[onConfigChange] newValue: " + newValue + ",oldValue: " + oldValue);
        Class configClass = getConfigClassByIdentify(identifier);
        if (configClass != null) {
            // The array's runtime type is configClass[], holding the old value at index 0 and the
            // new value at index 1.
            Object result = Array.newInstance(configClass, 2);
            Array.set(result, 0, oldValue);
            Array.set(result, 1, newValue);
            if (mIsEngineRunning) {
                RxBus.getInstance().post(result);
            }
        } else {
            ContentLog.logVerbose(TAG, "[onConfigChange] configClass is null!");
        }
    }

    private String readConfigValue(Context context, Class configClass) {
        // Selection arguments are the module name, file type, engine version and simple class
        // name, in that order.
        return ConfigContentStore.readFromConfigCenter(context, mConfigCenterUri, CONFIG_MODULE_NAME, getFileType(configClass), getCommonEngineVersion(configClass), getIdentifier(configClass));
    }

    /**
     * Runs synchronously on the calling thread and returns at once if the class already loaded.
     * The optional len gives the attempt count (default 3); a value of 0 or less means no
     * attempts. Each attempt reloads the local copies and then queries the provider, stopping as
     * soon as the load succeeds.
     */
    public void initConfigFile(Class clazz, int... len) {
        if (clazz == null || isLoadOk(clazz)) {
            return;
        }
        int count = 0;
        int length = len.length > 0 ? len[0] : CONSTANT_RETRY_COUNT;
        ContentLog.logInfo(TAG, "[initConfigFile] len = " + length + ", name = " + clazz.getSimpleName());
        while(count < length) {
            updateValue(clazz);
            runConfigChange(mContext, clazz.getSimpleName(), null);
            count++;
            ContentLog.logInfo(TAG, "[initConfigFile] init count = " + count);
            if (isLoadOk(clazz)) {
                ContentLog.logInfo(TAG, "[initConfigFile] init ok at count = " + count);
                break;
            }
        }
    }

    /**
     * Retries use only the local copies through updateValue, up to three attempts per class, with
     * no provider query.
     */
    public void initConfigFileRetry() {
        if (mRetryConfigClass == null || mRetryConfigClass.isEmpty()) {
            return;
        }

        ContentLog.logInfo(TAG, "[initConfigFileRetry] retry len = " + mRetryConfigClass.size());
        for(Class each : mRetryConfigClass) {
            ContentLog.logInfo(TAG, "[initConfigFileRetry] retry clazz = " + getIdentifier(each));
            int count = 0;
            while(count < CONSTANT_RETRY_COUNT) {
                count++;
                ContentLog.logInfo(TAG, "[initConfigFileRetry] in retry time = " + count);
                updateValue(each);
                if (isLoadOk(each)) {
                    ContentLog.logInfo(TAG, "[initConfigFileRetry] retry ok at time = " + count);
                    break;
                }
            }
        }
    }

    /**
     * Loaded means the instance exists and its "version" field, read directly rather than through
     * getVersion, is above 0.
     */
    private boolean isLoadOk(Class clazz) {
        int versionInDev;
        try {
            Object staticField = Reflect.getStaticField(clazz, "instance");
            Object version = staticField == null ? null : Reflect.getField(staticField, "version");
            versionInDev = version == null ? -1 : (int) version;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            versionInDev = -1;
            ContentLog.logError(TAG, "[isLoadOk] catch NoSuchFieldException or IllegalAccessException");
        }
        return versionInDev > 0;
    }

    private void initConfigFileCheck() {
        mRetryConfigClass = new ArrayList<>();
        // Each configured class that has not loaded is queued for initConfigFileRetry.
        for(Class each : mAllConfigClass) {
            if (!isLoadOk(each)) {
                mRetryConfigClass.add(each);
            }
        }
    }

    /**
     * Reads from the config center provider and keeps raw content in PreferenceStore, keyed by
     * simple class name.
     */
    private static class ConfigContentStore {
        static String readFromConfigCenter(Context context, String configCenterUri, String moduleName, String fileType, String commonEngineVersion, String identifier) {
            String content = queryConfigCenter(context, configCenterUri, moduleName, fileType, commonEngineVersion, identifier);
            return content;
        }

        private static String queryConfigCenter(Context context, String configCenterUri, String moduleName, String fileType, String commonEngineVersion, String identifier) {
            StringBuilder sb = new StringBuilder();
            Cursor cursor = null;
            ContentResolver contentResolver = context.getContentResolver();
            String[] selectArgs = new String[]{moduleName, fileType, commonEngineVersion, identifier};
            try {
                // The four values go in as selectionArgs with a null selection; how they are
                // matched is up to the provider.
                cursor = contentResolver.query(Uri.parse(configCenterUri), null, null, selectArgs, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String targetIdentifier = cursor.getString(cursor.getColumnIndex("identifier"));
                        String fileVersion = cursor.getString(cursor.getColumnIndex("fileversion"));
                        byte[] fileContent = cursor.getBlob(cursor.getColumnIndex("filecontent"));
                        // Only rows whose identifier matches are appended, so several matching
                        // rows are joined, and no match gives an empty string.
                        if (identifier.equals(targetIdentifier)) {
                            // Bytes are decoded with the platform default charset.
                            sb.append(new String(fileContent));
                        }
                        ContentLog.logInfo(TAG, "[getContentFromConfigCenterImpl] id:" + id);
                        ContentLog.logInfo(TAG, "[getContentFromConfigCenterImpl] targetIdentifier:" + targetIdentifier);
                        ContentLog.logInfo(TAG, "[getContentFromConfigCenterImpl] fileVersion:" + fileVersion);
                    }
                } else {
                    // A null cursor leaves the result empty, which parseContent turns into null.
                    ContentLog.logDebug(TAG, "[getContentFromConfigCenterImpl] cursor is null, lock failed, continue checking for update!");
                }
            } catch (Exception exception) {
                ContentLog.logError(TAG, "[getContentFromConfigCenterImpl] open database error! Exception " + exception);
            } finally {
                // Runs on every path, including after an exception during the query.
                IOUtils.closeStream(cursor);
            }
            return sb.toString();
        }

        static void saveContent(String key, String content) {
            // Uses the same "content" name and key as loadContent, so the two read and write the
            // same entry.
            PreferenceStore.putString("content", content, key);
        }

        static String loadContent(String key) {
            // The empty default is treated as absent by updateValue.
            return PreferenceStore.getString("content", "", key);
        }
    }
}
