/*
 * Sends skill command JSON to GPTLinkManager, either asynchronously with a SkillCallback or as a
 * blocking call, and listens for skill-change notifications as a ContentObserver. Both call paths
 * follow the same steps. They resolve a request id, parse the command to find the function id,
 * stamp the caller's package name and version code into "params", and add tracker fields to the
 * info bundle. Any exception becomes a bundle holding "log" and retCode 1. asyncCall delivers that
 * bundle through a FAILED status update, while syncCall returns it. onChange runs on the handler
 * built from the given looper and fans changed ids out to the callbacks on the main dispatcher.
 */
package com.vivo.ai.skillkit.client

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.ArraySet
import com.vivo.ai.gptlinksdk.FuncAddr
import com.vivo.ai.gptlinksdk.GPTLinkManager
import com.vivo.ai.gptlinksdk.IGptLinkRequest
import com.vivo.ai.gptlinksdk.LogUtils
import com.vivo.ai.gptlinksdk.tracker.SkillTrackerParamsUtils
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class SkillClientImpl(
    private val appContext: Context,
    private val looper: Looper = Looper.getMainLooper()
) : ISkillClient, ContentObserver(Handler(looper)) {

    private val callbacks: ArraySet<SkillChangedCallback> = ArraySet<SkillChangedCallback>()
    private val registered = AtomicBoolean(false)

    /**
     * Uses the caller's "request_id" from info. A null bundle or a missing or empty value yields
     * "skl-" plus a random UUID, so every call carries a non-empty id.
     */
    private fun ensureRequestId(info: Bundle?): String {
        val requestId = info?.getString("request_id", "")
        return if (requestId.isNullOrEmpty()) {
            "skl-${UUID.randomUUID()}"
        } else requestId
    }

    /**
     * Null or empty input returns null. When no "params" object exists, the command is only
     * re-serialized. Malformed JSON throws here, and each caller's catch block handles it.
     */
    private fun addCallingInfo(cmd: String?): String? {
        if (cmd.isNullOrEmpty())
            return null

        val json = JSONObject(cmd)
        val params = json.optJSONObject("params")
        params?.put("__callingPkgName", appContext.packageName)
        params?.put("__callingPkgVersionCode", SdkUtils.getAppVersionCode(appContext))
        return json.toString()
    }
    /**
     * Tracker fields are merged in unless this app's package is the fixed one compared below. In
     * that case, info is passed through as is.
     */
    private fun buildParamsBundle(info: Bundle?, requestId: String): Bundle? {
        var finalBundle: Bundle? = info
        if (!"com.vivo.ai.copilot".equals(appContext.packageName)) {
            val trackerParams = SkillTrackerParamsUtils.buildParams(appContext, requestId, "", "")
            finalBundle = SkillTrackerParamsUtils.buildParamsToBundle(finalBundle, trackerParams)
        }
        LogUtils.d("SkillCallClient", "buildParamsBundle finalBundle=" + finalBundle)
        return finalBundle
    }
    override fun asyncCall(
        cmdJson: String?,
        info: Bundle?,
        callback: SkillCallback,
        isThrowError: Boolean
    ): SkillRequest? {
        var proxy: IGptLinkRequest? = null
        try {
            val requestId = ensureRequestId(info)
            // The id is set before anything can throw, so a failure status update also carries it.
            callback.requestId = requestId
            val command = JSONObject(cmdJson)
            val functionId = FuncAddr.getFunctionId(command)
            proxy = GPTLinkManager.getInstance(appContext).call(functionId,
                addCallingInfo(cmdJson),
                buildParamsBundle(info, callback.requestId),
                callback,
                isThrowError)
            return SkillRequest(proxy, callback.requestId)
        } catch (e: Exception) {
            LogUtils.e("SkillCallClient", "failed to call", e)

            val bundle = Bundle()
            bundle.putString("log", e.message)
            bundle.putInt("retCode", 1)

            callback.onStatusUpdate(
                SkillRequest(proxy, callback.requestId),
                StatusCode.FAILED,
                bundle)
        }
        // Reached only after a failure. The proxy stays null if the exception came before the call
        // returned.
        return SkillRequest(proxy, callback.requestId)
    }
    override fun syncCall(
        cmdJson: String?,
        info: Bundle?,
        isThrowError: Boolean
    ): Bundle? {
        return try {
            val requestId = ensureRequestId(info)
            val command = JSONObject(cmdJson)
            val functionId = FuncAddr.getFunctionId(command)
            // Uses the same request-id, calling-info and tracker steps as asyncCall, but returns
            // the resulting bundle directly.
            GPTLinkManager.blockingCall(
                GPTLinkManager.getInstance(appContext),
                functionId,
                addCallingInfo(cmdJson),
                buildParamsBundle(info, requestId), isThrowError)
        } catch (e: Exception) {
            LogUtils.e("SkillCallClient", "failed to call", e)

            val bundle = Bundle()
            bundle.putString("log", e.message)
            bundle.putInt("retCode", 1)
            bundle
        }
    }
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        val changedIds = uri?.getQueryParameter("changedIds")
        val synForAll = uri?.getQueryParameter("synForAll")
        var changedIdList: List<String>? = null
        // A list is built only for non-empty changedIds when synForAll is not "true". For example,
        // "changedIds=a,b" gives [a, b], while "changedIds=a&synForAll=true" gives null.
        if (!changedIds.isNullOrEmpty() && (synForAll.isNullOrEmpty() || !synForAll.toBoolean())) {
            changedIdList = changedIds.split(",")
        }
        // Main.immediate runs inline when already on the main thread. Otherwise the observer
        // thread blocks until every callback has run on main.
        runBlocking {
            withContext(Dispatchers.Main.immediate) {
                callbacks.forEach { callback ->
                    callback.onChanged(changedIdList)
                }
            }
        }
        LogUtils.d("SkillCallClient", "onSkillChanged: selfChange = $selfChange, changedIds=$changedIds, synForAll=$synForAll")
    }
    companion object {
    }
}
