/*
 * Document catcher. It either asks the accessibility enhance service to dump the file open in the
 * current component, or it saves document content already present in the catch info. The file path
 * matches the component against a config rule, turns that rule into a request bundle, and receives
 * the result through onDumpResult as a CollectContentInfo. That content is then saved with
 * CollectCatcherUtils.saveDocs. A dump reported as over the size limit is changed to code 102,
 * which stops BaseCatcher.onFail from trying the next catcher.
 */
package com.vivo.favorite.collect.catcher.common

import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.catcher.bean.file.FileConfigRuleInfo
import com.vivo.favorite.collect.catcher.config.CollectConfigManager
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.data.bean.CollectContentInfo
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.CollectCatcherUtils
import com.vivo.favorite.common.accessibility.VivoAccessibilityManager
import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo

class DocCatcher(info: CollectCatchInfo) : BaseCatcher(info) {

    override fun getTag(): String {
        return "DocCatcher"
    }

    override fun getCollectType(): Int {
        return 5
    }

    override fun prepareNotification() {
        showNotifyTitle(R.string.favorite_type_doc)
    }

    override fun doCatch() {
        // The file-dump path needs both one of these action types and a componentName. Otherwise
        // the existing contentList is saved. If contentList is also null, neither branch runs and
        // no result is reported from here.
        if ((catchInfo.actionType == 1
                || catchInfo.actionType == 9
                || catchInfo.actionType == 10
                || catchInfo.actionType == 16
                || catchInfo.actionType == 17)
            && catchInfo.componentName != null) {
            val componentName: ComponentName = catchInfo.componentName!!
            requestFileCollect(componentName)
        } else if (catchInfo.contentList != null) {
            saveDoc(catchInfo.contentList!!)
        }
    }

    private fun saveDoc(infoList: List<CollectContentInfo>) {
        // saveDocs receives this catcher along with the list, and its boolean result alone decides
        // between success and failure code 1500.
        if (CollectCatcherUtils.saveDocs(this, infoList)) {
            onSuccess()
        } else {
            onFail(1500, "saveDoc(List), " +
                    "failed, infoList=$infoList")
        }
    }

    private fun requestFileCollect(componentName: ComponentName) {
        val tag = getTag()
        CatcherLogUtils.logInfo(tag,
            "requestCurrentResumeComponentName(): componentName = $componentName")
        val fileConfigRuleInfo: FileConfigRuleInfo? = CollectConfigManager.getInstance()
            .matchFileConfig(componentName)
        CatcherLogUtils.logInfo(tag, "matchFileConfig(): fileConfigRuleInfo = $fileConfigRuleInfo")
        // With no config rule for the component, there is nothing to put in the dump request, so
        // the catch fails at once.
        if (fileConfigRuleInfo == null) {
            CatcherLogUtils.logDebug(tag, "matchFileConfig(): no matched rule")
            onFail(1500, "requestFileCollect(): no matched rule, componentName=$componentName")
            return
        }
        dumpFileContent(fileConfigRuleInfo) { callback ->
            CatcherLogUtils.logInfo(getTag(), "requestCollectFile(): contentInfo = $callback")
            // 20001 is replaced by 102 both on the callback and on firstContent. Because
            // BaseCatcher.onFail never chains on 102, an oversized file ends the collect instead
            // of passing to a next catcher.
            if (callback.resultCode == 20001) {
                // doc is too large
                callback.resultCode = 102
                catchInfo.firstContent?.apply {
                    result = false
                    resultCode = callback.resultCode
                    resultMsg = "requestCollectFile(): over limit size"
                }
                onFail(callback.resultCode, "requestCollectFile(): failed, size limited, " +
                        "contentInfo = $callback")
            } else {
                // Any other code, including a failed dump, still goes to saveDoc, wrapped as a
                // one-item list. saveDocs then decides the outcome.
                saveDoc(mutableListOf(callback))
            }
        }
    }

    /**
     * Builds the dump request from the service's base bundle and the matched rule, then sends it.
     * The callback is invoked from onDumpResult once the service answers.
     */
    fun dumpFileContent(fileConfigRuleInfo: FileConfigRuleInfo, callback: (info: CollectContentInfo) -> Unit) {
        val bundle: Bundle = VivoAccessibilityManager.getInstance()
            .getEnhanceBundle("dumpFileContent")
        bundle.putInt("dumpFileOption", fileConfigRuleInfo.option)
        // The size cap is fixed at this value for every rule and is not taken from the config.
        bundle.putLong(
            "fileMaxLimitSize",
            50000000L
        )
        // Each optional rule field is added only when non-empty, so empty fields are left out of
        // the bundle and not sent as empty strings.
        if (!TextUtils.isEmpty(fileConfigRuleInfo.targetBundleKey)) {
            bundle.putString("targetBundleKey",
                fileConfigRuleInfo.targetBundleKey)
        }
        if (!TextUtils.isEmpty(fileConfigRuleInfo.pathFieldPrefix)) {
            bundle.putString("pathFieldPrefix",
                fileConfigRuleInfo.pathFieldPrefix)
        }
        if (!TextUtils.isEmpty(fileConfigRuleInfo.targetActivityField)) {
            bundle.putString("targetActivityField",
                fileConfigRuleInfo.targetActivityField)
        }
        if (!TextUtils.isEmpty(fileConfigRuleInfo.targetActivityMethod)) {
            bundle.putString("targetActivityMethod",
                fileConfigRuleInfo.targetActivityMethod)
        }
        if (!TextUtils.isEmpty(fileConfigRuleInfo.targetIntentKey)) {
            bundle.putString("targetIntentKey",
                fileConfigRuleInfo.targetIntentKey)
        }
        if (!TextUtils.isEmpty(fileConfigRuleInfo.pathRegular)) {
            bundle.putString("pathRegular",
                fileConfigRuleInfo.pathRegular)
        }
        if (!TextUtils.isEmpty(fileConfigRuleInfo.repeatPathRegular)) {
            bundle.putString("repeatPathRegular",
                fileConfigRuleInfo.repeatPathRegular)
        }
        LogUtils.logInfo(TAG, "dumpFileContent start$fileConfigRuleInfo")
        VivoAccessibilityManager.getInstance()
                .requestAccessibilityEnhance(bundle) { result: AccessibilityEnhanceInfo
                    -> onDumpResult(callback, result) }
    }

    companion object {
        private const val TAG = "DocCatcher"

        private fun onDumpResult(callback: (info: CollectContentInfo) -> Unit,
                                 result: AccessibilityEnhanceInfo
        ) {
            val resultBundle: Bundle = result.data
            val uri: Uri? = resultBundle.getParcelable("dumpFileResultUri", Uri::class.java)
            // A missing mResultCode reads as 0. Any value other than 200 is replaced by errorCode,
            // which also defaults to 0. For example, mResultCode 500 with errorCode 20001 gives
            // code 20001.
            var code: Int = resultBundle.getInt("mResultCode", 0)
            if (code != 200) { // 失败code设为errorCode
                code = resultBundle.getInt("errorCode", 0)
            }
            val info = CollectContentInfo()
            // If the service returns no URI, content stays null. collectType 5 matches
            // DocCatcher.getCollectType.
            info.content = uri?.toString()
            info.resultCode = code
            info.collectType = 5
            LogUtils.logInfo(TAG, "result info: $info")
            callback(info)
        }

    }
}
