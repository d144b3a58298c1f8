/*
 * Reads device and package facts: a cached device type, a boolean manifest meta-data value, and
 * whether a component is enabled. Each method catches exceptions, logs them and returns a fallback
 * instead of throwing.
 */
package com.vivo.ai.gpt.kit.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.ComponentInfo
import android.content.pm.PackageManager
import android.util.FtDeviceInfo

import com.vivo.ai.gpt.kit.core.utils.KitLogUtils

object AppInfoUtils {
    val instance: AppInfoUtils get() = this

    /**
     * This cache is shared by all callers. It stays empty when the lookup throws or returns empty,
     * so every later call tries the lookup again.
     */
    @JvmField
    var deviceType = ""

    /**
     * 获取设备类型，各个设备返回的可能不一样
     */
    fun getDeviceType2(): String {
        if (deviceType.isEmpty()) {
            try {
                deviceType = FtDeviceInfo.getDeviceType()
            } catch (e: Exception) {
                KitLogUtils.e("AppInfoUtils", "getDeviceType error")
            }
        }
        KitLogUtils.d("AppInfoUtils", "getDeviceType $deviceType")
        // A failed or empty lookup leaves deviceType as "" and the method returns "phone".
        return deviceType.ifEmpty { "phone" }
    }

    /**
     * 获取 AndroidManifest.xml 中配置的 meta-data 值
     */
    fun getMetaDataBool(context: Context, pkg: String, metaName: String, def: Boolean = false): Boolean {
        try {
            val appInfo: ApplicationInfo =
                context.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
            // When the package has no meta-data bundle, this block is skipped and def is returned.
            // A missing key also yields def through getBoolean.
            appInfo.metaData?.apply {
                return getBoolean(metaName, def)
            }
        } catch (e: Exception) {
            KitLogUtils.e("AppInfoUtils", "getMetaDataBool $pkg:$metaName error, " + e.message)
        }
        return def
    }

    /**
     * Whether the component cls of package pkg is enabled: its enabled state if one was set,
     * otherwise what its manifest says. An unknown package or component gives false.
     */
    fun isComponentEnabled(context: Context, pkg: String, cls: String): Boolean {
        try {
            val pm = context.packageManager
            // An explicit enabled setting returns true right away. Any other explicit state, such
            // as disabled, falls to the else branch and returns false.
            when (pm.getComponentEnabledSetting(ComponentName(pkg, cls))) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> return true
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> {
                    val flags = PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES or
                        PackageManager.GET_PROVIDERS or PackageManager.GET_RECEIVERS or
                        // MATCH_DISABLED_COMPONENTS keeps disabled components in the returned
                        // lists, so their manifest flag can still be checked below.
                        PackageManager.MATCH_DISABLED_COMPONENTS
                    val info = pm.getPackageInfo(pkg, flags)
                    // listOfNotNull drops the arrays that are null for component kinds the package
                    // does not declare. The remaining kinds are flattened into one list, which is
                    // searched by class name.
                    val components: List<ComponentInfo> = listOfNotNull<Array<out ComponentInfo>>(
                        info.activities, info.services, info.providers, info.receivers
                    ).flatMap { it.asList() }
                    val component = components.firstOrNull { it.name == cls } ?: return false
                    // Returns true only if the component is enabled and its application is enabled
                    // too. When applicationInfo is absent, only the component flag counts.
                    return component.enabled && (component.applicationInfo?.enabled ?: true)
                }
                else -> return false
            }
        } catch (e: Exception) {
            KitLogUtils.e("AppInfoUtils", "isComponentEnabled $pkg/$cls error, " + e.message)
        }
        return false
    }
}
