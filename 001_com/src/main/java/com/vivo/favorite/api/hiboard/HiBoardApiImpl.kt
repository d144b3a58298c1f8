/*
 * Answers authorization queries from stored preferences and records the user's choice.
 * authCallbackAndExposure reads FavoriteSwitchPrefsUtil.isFavoriteAuth and reports it to the
 * caller's AuthCallback as a number, while saveAuthStateAndClick writes the choice and then
 * updates the switch preferences; the button and page arguments are only logged.
 */
package com.vivo.favorite.api.hiboard

import android.content.Context
import com.vivo.favorite.hiboard.AuthCallback
import app.galteria.PrefsBridge
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil

class HiBoardApiImpl(private val mContext: Context) : HiBoardApi {
    override fun authCallbackAndExposure(btnName: String?, fromPage: String?, callback: AuthCallback?) {
        FavoriteLog.debug(TAG, "authCallbackAndExposure btnName = $btnName , fromPage = $fromPage")
        // With no callback there is nowhere to report, so the call returns after a warning and
        // reads no state.
        if (callback == null) {
            FavoriteLog.warn(TAG, "callback is null.")
            return
        }
        if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            callback.onAuthStatus(AUTHORIZED)
        } else {
            callback.onAuthStatus(UNAUTHORIZED)
        }
    }

    override fun saveAuthStateAndClick(isAuth: Boolean, btnName: String?, fromPage: String?) {
        FavoriteLog.debug(TAG, "saveAuthStateAndClick btnName = $btnName , fromPage = $fromPage")

        // 记住用户选择，授权结果
        PrefsBridge.getInstance().putBoolean2("is_authorize", isAuth)
        // 保存hiboard授权状态
        FavoriteSwitchPrefsUtil.authorizeFavorite()
        // 开关默认开启
        FavoriteSwitchPrefsUtil.enableFavorite()
    }

    companion object {
        private const val TAG = "HiBoardApiImpl"
        /**
         * Codes passed to onAuthStatus: 1 when isFavoriteAuth is false, 2 when it is true.
         */
        private const val UNAUTHORIZED = 1
        private const val AUTHORIZED = 2
    }
}
