/*
 * Fills a TaskRequest's extended header map with device and app parameters plus the caller's kit
 * and moderation settings. Values that need no Context are read once in the init block. Those that
 * need a Context are read on the first call to creatorSdkParams and kept in the object's fields,
 * so later calls reuse them and only re-read a value that is still empty.
 */
package com.vivo.ai.gptagent.taskmanager.protocol

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.util.SystemUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils

object TaskEventUtil {
    private const val VAID_SDK_INT = 29
    /**
     * An empty string marks a value as not fetched yet. The checks in creatorSdkParams depend on
     * that.
     */
    private var vaid: String = ""
    private var model: String = ""
    private var sysVer: String = ""
    private var appVer: String = ""
    private var product: String = ""
    private var anVer: String = ""
    private var pkg: String = ""
    private var version: String = ""
    private var platform: String = ""
    private var romsize: String = ""
    private var ramsize: String = ""

    /**
     * Runs once, on first access to the object, so these six values are set before any call to
     * creatorSdkParams.
     */
    init {
        vaid = SystemUtils.getVAID()
        model = Utils.getModel()
        sysVer = Utils.getSystemVersion()
        product = Utils.getProduct()
        anVer = Utils.getAndroidVersion().toString()
        platform = SystemUtils.getPlatformName()
    }

    /**
     * Changes taskRequest in place and returns nothing.
     */
    fun creatorSdkParams(
        context: Context,
        taskRequest: TaskRequest,
        kitName: String,
        kitVer: String,
        moderationType: String,
        punish: Boolean,
    ) {
        val extendHeadParams = taskRequest.extendHeadParams

        // The lookup runs only while the cached value is empty. For example, the first call
        // fetches appVer and a second call skips the lookup, but a lookup that returned an empty
        // string is tried again next time.
        if (appVer.isEmpty()) {
            appVer = Utils.getVersionName(context)
        }

        if (pkg.isEmpty()) {
            pkg = Utils.getAppProcessName(context)
        }

        if (version.isEmpty()) {
            // Uses the same getVersionName call as appVer, so the appVer and version keys get the
            // same text.
            version = Utils.getVersionName(context)
        }

        if (romsize.isEmpty()) {
            romsize = SystemUtils.getRomSize(context)
        }

        if (ramsize.isEmpty()) {
            ramsize = SystemUtils.getRamSize(context)
        }

        //通用参数
        extendHeadParams[TaskConstant.Platform.vaid] = vaid
        // Both the indexed set and put replace any entry already under the same key, so values a
        // caller set earlier for these keys are overwritten.
        extendHeadParams[TaskConstant.Platform.model] = model
        extendHeadParams[TaskConstant.Platform.sysVer] = sysVer
        extendHeadParams[TaskConstant.Platform.appVer] = appVer
        extendHeadParams[TaskConstant.Platform.product] = product
        extendHeadParams[TaskConstant.Platform.anVer] = anVer
        extendHeadParams[TaskConstant.Platform.pkg] = pkg
        extendHeadParams[TaskConstant.Platform.version] = version

        // 专属参数
        extendHeadParams.put(TaskConstant.Platform.kitName, kitName)
        extendHeadParams.put(TaskConstant.Platform.kitVer, kitVer)

        extendHeadParams.put(TaskConstant.Head.Head_ModerationType, moderationType)
        // A true flag is stored as the string "true" and a false one as "false".
        extendHeadParams.put(TaskConstant.Head.Head_Punish, punish.toString())

        extendHeadParams.put(TaskConstant.Platform.platform, platform)
        extendHeadParams.put(TaskConstant.Platform.romsize, romsize)
        extendHeadParams.put(TaskConstant.Platform.ramsize, ramsize)

        taskRequest.extendHeadParams = extendHeadParams
    }
}
