/*
 * Keeps one live value for each listed config class and keeps it current. startEngine loads the
 * class list by reflection. A worker thread then chooses, per class, the higher-versioned of its
 * stored file and its bundled asset, and queries a content provider for a server copy. Each class
 * holds its live value in a static field named instance, which this manager sets by reflection
 * after Gson parses the JSON. The class's simple name keys the stored file, the provider query and
 * incoming identifiers. Change intents run on the worker, and a newer value replaces the live one,
 * is saved, and is posted as an [old, new] array.
 */
package com.vivo.favorite.manager;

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
import com.vivo.favorite.event.ConfigurationChangeEvent;
import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.favorite.sdk.rx.RxBus;

import request.HeavyWorker;
import request.ConfigurationHelper;

import app.galteria.PrefsBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.CipherFileUtils;
import app.util.FavoriteLog;
import app.util.IOUtils;
import app.util.ReflectUtils;
import crypto.CryptoUtils;

/**
 * 统一配置管理类
 */

public class ConfigurationManager {
    private static final String TAG = "ConfigurationManager";
    /**
     * Holds only the application context, because getInstance passes getApplicationContext() to
     * the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ConfigurationManager instance;
    private Context context;
    /**
     * notifyConfigChange posts to RxBus only while this is true; startEngine sets it right after
     * queueing the load task.
     */
    private boolean engineStarted; // 配置引擎是否已经启动
    /**
     * Null until startEngine runs; findConfigClass and reloadAllConfigs check for null,
     * loadAllConfigs does not.
     */
    private List<Class> configClasses; // 待配置的类
    /**
     * Set by startEngine and used for both asset and local-file decryption, so it must be set
     * before the worker task reads any file.
     */
    private static byte[] cryptKey;
    /**
     * Resolved once here and passed to every provider query made by fetchConfigContent.
     */
    private String contentUri;

    private ConfigurationManager(Context context) {
        this.context = context;
        // Registering with RxBus is what routes ConfigurationChangeEvent to
        // receiveConfigurationChangeEvent.
        PrefsBridge.getInstance().setContext(context);
        contentUri = ConfigurationHelper.getConfigUri(context);
        RxBus.getInstance().register(this);
    }

    /**
     * 存储配置，并通过反射写入配置类的instance
     */
    private void storeConfig(Class cls, String configContent, Object instance) {
        // The two steps are independent: null content skips only the file write, and a null
        // instance skips only the reflective set.
        if (configContent != null) {
            ConfigStorage.writeLocalConfig(context, getConfigName(cls), configContent);
        }
        if (instance != null) {
            try {
                // Writes the class's static field named instance; if that fails it is only logged,
                // and a file already written above stays on disk.
                ReflectUtils.setStaticFieldValue(cls, "instance", instance);
            } catch (Exception e) {
                FavoriteLog.v(TAG, "setConfigValue ex:" + e.getMessage());
            }
        }
    }

    // 所有待加载的类，需要什么类添加一行单独配置。
    private List<Class> loadConfigClasses() {
        // All adds share one try, so a single class that fails to load makes the whole result an
        // empty list, not a partial one.
        try {
            List<Class> classes = new ArrayList<>();
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.WebViewKernelList"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.BlackAppList"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.BlackAppList"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.ShotBlackAppList"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.FullScreenWhiteAppList"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.TitleObjectIndex"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.PreloadResourceBean"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.LocalHtmlSupport"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.MapUrlList"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.TitleIndexList"));
            classes.add(ReflectUtils.loadClass("com.vivo.favorite.configlist.ActivityMonitorWhiteList"));
            return classes;
        } catch (Exception e) {
            FavoriteLog.e(TAG, "getAllConfigClass", e);
        }
        return Collections.emptyList();
    }

    /**
     * 返回需要配置统一配置管理的类集合
     */
    private List<Class> getConfigClasses() {
        return configClasses;
    }

    /**
     * 通过反射获取配置类的CONFIG_COMMON_ENGINE_VERSION
     */
    private String getCommonEngineVersion(Class cls) {
        try {
            // A missing field or a non-String value, which fails the cast, both fall through to
            // the empty string.
            Object object = ReflectUtils.getStaticFieldValue(cls, "CONFIG_COMMON_ENGINE_VERSION");
            return (String) object;
        } catch (Exception e) {
            FavoriteLog.v(TAG, "getCommonEngineVersion ex:" + e.getMessage());
        }
        return "";
    }

    /**
     * 根据identify返回具体的class
     */
    private Class findConfigClass(String identify) {
        // Linear scan comparing simple names; returns null before startEngine or for an unknown
        // identifier, and the first match wins.
        List<Class> clses = getConfigClasses();
        if (clses == null) {
            return null;
        }

        for (Class cls : clses) {
            if (getConfigName(cls).equals(identify)) {
                return cls;
            }
        }
        return null;
    }

    /**
     * 获取类中instance的值，即当前生效的值。
     */
    private Object getConfigValueByClass(Class cls) {
        try {
            // Null means either the field is unset or it could not be read; callers treat both as
            // "no current value".
            Object object = ReflectUtils.getStaticFieldValue(cls, "instance");
            return object;
        } catch (Exception e) {
            FavoriteLog.v(TAG, "getConfigValueByClass ex:" + e.getMessage());
        }
        return null;
    }

    /**
     * 通过反射调用getVersion获取配置中的版本号，失败时返回-1
     */
    private int getConfigVersion(Object instance) {
        try {
            // Catching Throwable makes a missing method or a non-int result give -1. For example,
            // a new value with version 3 against a current one without getVersion compares 3 > -1,
            // so the new one wins.
            return (int) ReflectUtils.invokeNoArg(instance, "getVersion");
        } catch (Throwable e) {
            FavoriteLog.w(
                    TAG,
                    "config class(" + instance.getClass() + ")do not have version!");
        }
        return -1;
    }

    /**
     * 读取assets中的默认配置，加密文件先解密
     */
    private String readDefaultConfig(Class cls) {
        String json = "";
        InputStream headStream = null;
        InputStream bodyStream = null;
        try {
            // Each config class names its bundled JSON through a static DEFAULT_CONFIG_ASSETS_PATH
            // field.
            String assetsPath = (String) ReflectUtils.getStaticFieldValue(cls, "DEFAULT_CONFIG_ASSETS_PATH");
            headStream = context.getAssets().open(assetsPath);
            // headStream serves only this check; the bytes are then read from a second, freshly
            // opened stream that starts at the beginning of the asset.
            if (CipherFileUtils.isEncrypted(headStream)) {
                bodyStream = context.getAssets().open(assetsPath);
                byte[] fileBytes = CipherFileUtils.readBytes(bodyStream);
                FavoriteLog.d(TAG, "fileBytes = " + fileBytes);
                byte[] contentBytes = CryptoUtils.decrypt(cryptKey,
                        fileBytes, null);
                json = new String(contentBytes);
            } else {
                // Unencrypted assets go through readAssetFile, which joins lines without their
                // line breaks.
                json = readAssetFile(assetsPath);
            }
        } catch (Exception e) {
            // Any failure, including a class without the path field, leaves json empty, and
            // loadConfig then treats the default as absent.
            FavoriteLog.e(TAG, "config(" + cls.getSimpleName() + ")  do not have default json", e);
        } finally {
            IOUtils.closeQuietly(headStream);
            IOUtils.closeQuietly(bodyStream);
        }

        return json;
    }

    /**
     * 通过反射获取类型
     */
    private String getFileType(Class cls) {
        try {
            // Reads the static FILE_TYPE field; as with the engine version, failure gives an empty
            // string.
            Object object = ReflectUtils.getStaticFieldValue(cls, "FILE_TYPE");
            return (String) object;
        } catch (Exception e) {
            FavoriteLog.v(TAG, "getFileType ex:" + e.getMessage());
        }
        return "";
    }

    /**
     * use class name as identify
     */
    private String getConfigName(Class cls) {
        // This simple name is the key for the local file, the provider query and the identifiers
        // carried by intents.
        return cls.getSimpleName();
    }

    public static ConfigurationManager getInstance(Context context) {
        // The whole body holds the class lock, so only the first caller creates the instance, and
        // later callers' contexts are ignored.
        synchronized (ConfigurationManager.class) {
            if (instance == null) {
                synchronized (ConfigurationManager.class) {
                    instance = new ConfigurationManager(context.getApplicationContext());
                }
            }
            return instance;
        }
    }

    /**
     * 读Assets文件
     */
    private String readAssetFile(String fileName) {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager assetManager = context.getAssets();        //获取assets资源管理器
            // readLine drops line terminators, so the returned text is the lines joined together;
            // on IOException the lines read so far are returned.
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            FavoriteLog.e(TAG, "getJsonFromAssets", e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return content.toString();
    }

    /**
     * 处理多个identify通知
     */
    private void handleIdentifiers(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Expects a String[] extra named identifiers; a value of another type throws on
                // the cast and is only logged.
                String[] identifiers = (String[]) bundle.get("identifiers");
                if (identifiers != null && identifiers.length > 0) {
                    for (String identifier : identifiers) {
                        // Empty content makes handleConfigChange fetch each identifier's text from
                        // the provider.
                        handleConfigChange(context, identifier,  "");
                    }
                }
            }
        } catch (Exception e) {
            FavoriteLog.e(TAG, "Exception", e);
        }
    }

    /**
     * 处理配置变化
     */
    private void handleConfigChange(Context context, String identifier, String configContent) {
        // Unknown or empty identifiers are ignored, so intents naming classes outside the list
        // change nothing.
        if (TextUtils.isEmpty(identifier)) {
            return;
        }

        Class cls = findConfigClass(identifier);
        if (cls == null) {
            return;
        }

        if (TextUtils.isEmpty(configContent)) {
            configContent = fetchConfigContent(context, cls);
        }

        // realValue is set only when there is no current value or the new version is strictly
        // higher. For example, current 5 and new 5 keep the current value, and nothing is saved or
        // posted.
        Object realValue = null;
        Object newInstance = parseContent(configContent, cls);
        Object currentInstance = getConfigValueByClass(cls);
        if (currentInstance == null && newInstance != null) {
            realValue = newInstance;
        }
        if (currentInstance != null && newInstance != null) {
            //对比版本号，取版本号大的那个
            if (getConfigVersion(newInstance) > getConfigVersion(currentInstance)) {
                realValue = newInstance;
            }
        }

        FavoriteLog.i(TAG,
                "version debug: handleConfigChange" + " class(" + cls.getSimpleName() + ")" + ",current version(" + ((currentInstance != null) ? getConfigVersion(currentInstance) : null) + ")"
                        + ",new version(" + ((newInstance != null) ? getConfigVersion(newInstance) : null) + ")");
        if (realValue != null) {
            // The text saved is the one actually parsed, whether it came from the intent or from
            // the provider.
            storeConfig(cls, configContent, realValue);
            // newInstance equals realValue here, so subscribers receive the value just stored.
            notifyConfigChange(identifier, currentInstance, newInstance);
            FavoriteLog.i(TAG, "real value: " + realValue.toString());
        }
    }

    /**
     * 处理有效载荷
     */
    private void handleContentIntent(Context context, Intent intent) {
        try {
            // Both extras must be non-empty; the content is used as given, so the provider is not
            // queried.
            String newContent = intent.getStringExtra("new_content");
            String identifier = intent.getStringExtra("identify");
            if (!TextUtils.isEmpty(newContent) && !TextUtils.isEmpty(identifier)) {
                handleConfigChange(context, identifier, newContent);
            }
        } catch (Exception e) {
            FavoriteLog.e(TAG, "Exception", e);
        }
    }

    /**
     * 读取具体的配置，并存储
     */
    private void reloadAllConfigs() {
        List<Class> allConfigClass = getConfigClasses();
        if (allConfigClass != null) {
            for (Class config : allConfigClass) {
                // 从配置中心拉取
                handleConfigChange(context, getConfigName(config), null);
            }
        }
    }

    /**
     * 加载本地配置
     */
    private void loadAllConfigs() {
        List<Class> allConfigClass = getConfigClasses();
        // No null check is needed on this path because startEngine assigns configClasses before
        // queueing the task, and loadConfigClasses never returns null.
        for (Class clz : allConfigClass) {
            loadConfig(clz);
        }
    }

    /**
     * 加载配置
     */
    private void loadConfig(Class clz) {
        // A missing file gives an empty string, which skips parsing just as an empty asset does.
        String localConfigContent = ConfigStorage.readLocalConfig(context, getConfigName(clz));
        String defaultConfigContent = readDefaultConfig(clz);
        Object defaultInstance = null;
        if (!TextUtils.isEmpty(defaultConfigContent)) {
            defaultInstance = parseContent(defaultConfigContent, clz);
        }
        Object localInstance = null;
        if (!TextUtils.isEmpty(localConfigContent)) {
            localInstance = parseContent(localConfigContent, clz);
        }

        // 版本号log
        FavoriteLog.i(TAG,
                "version debug:" + " class(" + clz.getSimpleName() + ")" + ",pref version(" + ((localInstance != null) ? getConfigVersion(localInstance) : null) + ")"
                        + ",assets version(" + ((defaultInstance != null) ? getConfigVersion(defaultInstance) : null) + ")");

        // Choice: both present keeps local when its version is >= the default (a tie keeps local);
        // only local keeps local; only default keeps default; neither stores nothing. For example,
        // local 2 and default 3 choose the default.
        Object keepValue = null;
        if (localInstance != null && defaultInstance != null) {
            if (getConfigVersion(localInstance) >= getConfigVersion(defaultInstance)) {
                keepValue = localInstance;
            } else {
                keepValue = defaultInstance;
            }
        } else if (localInstance != null || defaultInstance == null) {
            if (localInstance != null) {
                keepValue = localInstance;
            }
        } else {
            keepValue = defaultInstance;
        }

        if (keepValue != null) {
            // The identity check picks the matching text, so choosing the default overwrites the
            // local file with the asset's text.
            storeConfig(clz, keepValue == localInstance ? localConfigContent : defaultConfigContent, keepValue);
        }
    }

    /**
     * 配置变更通知
     * @description 配置变化监听回调，引擎启动后通过RxBus发送新旧值
     * @param identifier 需要监听的配置类
     * @param oldValue 配置类的旧值
     * @param newValue 配置类的新值
     */
    private void notifyConfigChange(String identifier, Object oldValue, Object newValue) {
        FavoriteLog.i(TAG, "onConfigChange \nnewValue: " + newValue + "\noldValue: " + oldValue);
        Class<?> cls = findConfigClass(identifier);
        if (null != cls) {
            // The array's element type is the config class, so subscribers can pick events by
            // array type; slot 0 is the old value, which may be null, and slot 1 the new.
            Object array = Array.newInstance(cls, 2);
            Array.set(array, 0, oldValue);
            Array.set(array, 1, newValue);
            if (engineStarted) {
                RxBus.getInstance().post(array);
            }
        }
    }

    /**
     * 将json串解析为对应class的实例
     */
    private Object parseContent(String configContent, Class cls) {
        if (TextUtils.isEmpty(configContent)) {
            return null;
        }
        try {
            // A new Gson is built per call; only JsonSyntaxException is caught, and it gives null.
            Gson gson = new Gson();
            return gson.fromJson(configContent, cls);
        } catch (JsonSyntaxException e) {
            FavoriteLog.v(TAG, "parseContent ex:" + e.getMessage());
        }
        return null;
    }

    /**
     * 拉取服务端配置
     */
    private String fetchConfigContent(Context context, Class clz) {
        String type = getFileType(clz);
        String commonEngineVersion = getCommonEngineVersion(clz);
        String fileName = getConfigName(clz);
        // The project argument is always "Favorite"; type and engine version come from the class's
        // static fields.
        String configContent = ConfigStorage.queryConfigCenter(context, contentUri, "Favorite", type, commonEngineVersion, fileName);
        return configContent;
    }

    /**
     * 本地数据的读写
     */
    private static class ConfigStorage {
        /**
         * 读取本地保存的配置
         */
        static String readLocalConfig(Context context, String key) {
            // Files live in the app's files directory, named by config key; a missing file returns
            // an empty string.
            File f = new File(context.getFilesDir(), key);
            if (!f.exists()) {
                return "";
            }
            String path = f.getAbsolutePath();
            String content = "";
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(f);
                // Unlike the asset path, the bytes are read from the same stream the check used.
                if (CipherFileUtils.isEncrypted(fileInputStream)) {
                    byte[] encryptedBytes = CipherFileUtils.readBytes(fileInputStream);
                    // Empty or null encrypted data returns an empty string before decryption is
                    // tried.
                    if (encryptedBytes == null || encryptedBytes.length == 0) {
                        return content;
                    }
                    byte[] resultBytes = CryptoUtils.decrypt(cryptKey, encryptedBytes, null);
                    content = new String(resultBytes);
                } else {
                    // Plain files are read again by path; any exception on either branch leaves
                    // the content empty.
                    content = IOUtils.readFile(path);
                }
            } catch (Exception e) {
                FavoriteLog.e(TAG, "Exception", e);
            } finally {
                IOUtils.closeQuietly(fileInputStream);
            }
            return content;
        }

        /**
         * 根据identify获取具体的配置
         * @param uri 常量
         * @param project 常量 Favorite
         */
        private static String queryConfigCenter(Context context, String uri, String project, String type, String commonEngineVersion, String identifier) {
            return queryConfigCenterImpl(context, uri, project, type, commonEngineVersion, identifier);
        }

        private static String queryConfigCenterImpl(Context context, String uri, String project, String type, String commonEngineVersion, String identifier) {
            StringBuilder stringBuilder = new StringBuilder();
            ContentResolver contentResolver = context.getContentResolver();
            
            Cursor cursor = null;
            // This array is passed in the selectionArgs position, with null projection and
            // selection, so the provider receives project, type, engine version and identifier as
            // arguments.
            String[] projection = {
                    project,
                    type,
                    commonEngineVersion,
                    identifier
            };

            try {
                cursor = contentResolver.query(Uri.parse(uri), null, null, projection, null);
                if (cursor != null) {
                    // Only rows whose identifier column equals the requested one are kept, and
                    // their blobs are decoded with the default charset and joined in cursor order.
                    while (cursor.moveToNext()) {
                        String mIdentifier = cursor.getString(cursor.getColumnIndex("identifier"));
                        byte[] blob = cursor.getBlob(cursor.getColumnIndex("filecontent"));
                        if (identifier.equals(mIdentifier)) {
                            stringBuilder.append(new String(blob));
                        }
                    }
                } else {
                    FavoriteLog.i(TAG, "[getContentFromConfigCenterImpl] cursor is null, lock failed, continue checking for update!");
                }
            } catch (Exception e) {
                FavoriteLog.e(TAG, "[getContentFromConfigCenterImpl] open database error!", e);
            } finally {
                IOUtils.closeQuietly(cursor);
            }
            // A null cursor or an error gives an empty string, which parses to null, so the
            // current value stays.
            return stringBuilder.toString();
        }

        /**
         * 保存配置
         */
        static void writeLocalConfig(Context context, String key, String content) {
            File f = new File(context.getFilesDir(), key);
            String path = f.getAbsolutePath();
            // The text is passed as given; readLocalConfig accepts both encrypted and plain files.
            IOUtils.writeFile(path, content);
        }
    }

    /**
     * 启动配置
     */
    public void startEngine() {
        FavoriteLog.i(TAG, "startEngine");
        String keyStr = "REPLACE_WITH_HEX_KEY";
        // The key is set here, before the worker task that decrypts files is queued.
        cryptKey = CipherFileUtils.hexToBytes(keyStr);
        FavoriteLog.d(TAG, "startEngine: mKeys = " + cryptKey);
        configClasses = loadConfigClasses();
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                // Runs in order on the worker: local and asset values first, then the provider
                // fetch that may replace them.
                loadAllConfigs();
                reloadAllConfigs();
            }
        });
        engineStarted = true;
    }

    /**
     * 接收配置变化事件并交给onConfigBroadcastReceive处理
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    public void receiveConfigurationChangeEvent(ConfigurationChangeEvent configurationChangeEvent) {
        // Runs on the main thread per the subscription; it passes the application context and lets
        // onConfigBroadcastReceive move the work to the worker.
        FavoriteLog.d(TAG, "receiveConfigurationChangeEvent, configurationChangeEvent is " + configurationChangeEvent);
        if (configurationChangeEvent != null){
            onConfigBroadcastReceive(SdkApplication.getInstance().getApplication(), configurationChangeEvent.getIntent());
        }
    }

    /**
     * 处理广播
     */
    public void onConfigBroadcastReceive(Context context, Intent intent) {
        // All handling runs on the worker thread; a null intent or action is ignored, and any
        // Throwable is logged so it does not escape the task.
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                FavoriteLog.d(TAG, "[onConfigBroadcastReceive] received config change broadcast!");
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                try {
                    String action = intent.getAction();
                    switch (action) {
                        // Both update-finish actions carry only identifiers, so content is fetched
                        // from the provider.
                        case "com.vivo.daemonService.unifiedconfig.update_finish_broadcast_Favorite":
                        case "com.vivo.daemonService.unifiedconfig.update_finish_broadcast_Favorite_simulate":
                            handleIdentifiers(context, intent);
                            break;
                        // This action carries the content itself in the intent extras.
                        case "com.viov.config.engine.inner.change":
                            handleContentIntent(context, intent);
                            break;
                        default:
                            break;
                    }
                } catch (Throwable t) {
                    FavoriteLog.e(TAG, "[onConfigBroadcastReceive]", t);
                }
            }
        });
    }
}
