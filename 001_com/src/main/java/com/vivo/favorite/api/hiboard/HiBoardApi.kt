/*
 * Declares two calls: one reports the stored authorization state, the other saves the user's
 * choice.
 */
package com.vivo.favorite.api.hiboard

import com.vivo.favorite.api.IApi
import com.vivo.favorite.hiboard.AuthCallback

interface HiBoardApi : IApi {

    fun authCallbackAndExposure(btnName: String?, fromPage: String?, callback: AuthCallback?)

    fun saveAuthStateAndClick(isAuth: Boolean, btnName: String?, fromPage: String?)
}
