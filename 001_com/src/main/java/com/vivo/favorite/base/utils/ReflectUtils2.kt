package com.vivo.favorite.base.utils

import android.content.Context
import android.provider.Settings
import app.util.FavoriteSwitchPrefsUtil

/**
 * Small reflection helpers (exceptions propagate to the caller), and the switch-state broadcast
 * the settings screen sends after the user flips the main switch.
 */
object ReflectUtils2 {
    @JvmStatic
    fun forName(className: String): Class<*> = Class.forName(className)

    @JvmStatic
    fun invokeStatic(clazz: Class<*>, methodName: String, vararg args: Any?): Any? {
        val m = clazz.methods.first { it.name == methodName && it.parameterTypes.size == args.size }
        return m.invoke(null, *args)
    }

    @JvmStatic
    fun invokeInstance(target: Any?, methodName: String, vararg args: Any?): Any? {
        requireNotNull(target) { "target of $methodName is null" }
        val m = target.javaClass.methods.first { it.name == methodName && it.parameterTypes.size == args.size }
        return m.invoke(target, *args)
    }

    @JvmStatic
    fun newInstance(className: String): Any = Class.forName(className).getDeclaredConstructor().newInstance()

    /** Tells the observers of the main favorite switch (in every process) to re-read it. */
    @JvmStatic
    fun syncSwitchState(context: Context) {
        val uri = Settings.Global.getUriFor(FavoriteSwitchPrefsUtil.FAVORITE_SWITCH_KEY)
        context.contentResolver.notifyChange(uri, null)
    }
}
