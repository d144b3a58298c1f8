/*
 * Reads, writes and watches the secure setting offline_large_model_service, where 1 (also the
 * default when unset) means the local model is on. Support requires both a platform feature flag
 * and a positive integer meta-data value from the agent package. One ContentObserver on the main
 * looper is registered through the cached application context. On change it rereads the setting
 * and notifies the single current listener only when the value differs from the last one seen. All
 * state lives in this singleton, so a later registration replaces the earlier listener.
 */
package com.vivo.ai.gpt.kit.core.locallm

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.FtFeature
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils

object LocalLMSwitchManager {
    private const val TAG = "LocalLMSwitch";
    /**
     * Last value seen by the observer; -1 is a sentinel reset on register and unregister, so the
     * next change callback normally notifies.
     */
    private var mStatusValue = -1
    /**
     * Only one listener is held at a time.
     */
    private var mLocalLMSwitchObserver: ILocalLMSwitchObserver? = null
    private var cachedAppContext: Context? = null;

    /**
     * Returns false only when there is no application context; a missing setting counts as on.
     */
    fun getLocalLMSwitchState(appContext: Context): Boolean {
        if (appContext.applicationContext != null) {
            val result = Settings.Secure.getInt(appContext.applicationContext.contentResolver,
                "offline_large_model_service", 1) == 1
            KitLogUtils.i(TAG, "LocalLMSwitchState =$result");
            return result;
        }
        return false;
    }

    /**
     * Both conditions are logged and both must hold; the meta-data lookup passes 0 as its default,
     * which counts as unsupported.
     */
    fun isSupportLocalLMSwitch(appContext: Context): Boolean {
        val featureCondition = FtFeature.isFeatureSupport("vivo.software.llmswitch");
        val metaDataCondition = Utils.getIntMetaData(appContext,
            "com.vivo.ai.gptagent", "com.vivo.ai.gptagent.offline_llm_switch", 0) > 0;
        KitLogUtils.i(TAG, "isSupportLocalLMSwitch featureCondition=" + featureCondition + "," +
                "metaDataCondition=" + metaDataCondition);
        return featureCondition && metaDataCondition;
    }

    /**
     * Writes 1 (on); nothing here turns the switch off.
     */
    fun openLocalLMSwitch(appContext: Context) {
        if (appContext.applicationContext != null) {
            KitLogUtils.i(TAG, "openLocalLMSwitch");
            Settings.Secure.putInt(appContext.applicationContext.contentResolver,
                "offline_large_model_service", 1);
        }
    }

    fun registerLocalLMSwitchListener(
        appContext: Context,
        observer: ILocalLMSwitchObserver,
    ) {
        // Cached before registration so the observer callback can read the setting later.
        cachedAppContext = appContext.applicationContext;
        mStatusValue = -1;
        // Registers with the system only when no listener is held, so calling again just swaps the
        // listener without a second registration.
        if (mLocalLMSwitchObserver == null && appContext.applicationContext != null) {
            KitLogUtils.i(TAG, "registerLocalLMSwitchListener");
            appContext.applicationContext.contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("offline_large_model_service"), true,
                llmSwitchContentResolverObserver)
        }
        mLocalLMSwitchObserver = observer;
    }

    /**
     * The cached context is kept; only the listener and sentinel are reset.
     */
    fun unRegisterLocalLMSwitchListener(appContext: Context) {
        if (appContext.applicationContext != null) {
            KitLogUtils.i(TAG, "unRegisterLocalLMSwitchListener");
            appContext.applicationContext.contentResolver.unregisterContentObserver(
                llmSwitchContentResolverObserver);
        }
        mLocalLMSwitchObserver = null;
        mStatusValue = -1;
    }

    private val llmSwitchContentResolverObserver: ContentObserver =
        object : ContentObserver(Handler(Looper.getMainLooper())) {
            // Runs on the main thread through the main-looper handler.
            override fun onChange(selfChange: Boolean) {
                val appContext = cachedAppContext;
                if (appContext == null) {
                    KitLogUtils.e(TAG,
                        "localLMSwitchObserver changed, however cachedAppContext is null");
                    return;
                }
                val statusValue =
                    Settings.Secure.getInt(appContext.applicationContext.contentResolver,
                        "offline_large_model_service", 1);
                val isOpen = statusValue.equals(1);
                KitLogUtils.i(TAG,
                    "localLMSwitchObserver change begin mStatusValue=" + mStatusValue + ", statusValue=" + statusValue);
                // Example: last seen 1 and the setting is rewritten as 1, no callback; then 0
                // arrives and onChange(false) is sent.
                if (mStatusValue != statusValue) {
                    KitLogUtils.i(TAG, "localLMSwitchObserver changed, " + isOpen);
                    mLocalLMSwitchObserver?.onChange(isOpen);
                }
                // Updated even when no listener is set, so later comparisons use the latest value.
                mStatusValue = statusValue;
            }
        }
}
