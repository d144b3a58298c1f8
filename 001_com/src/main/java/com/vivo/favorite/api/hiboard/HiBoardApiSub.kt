/*
 * Exposes the authorization interface as a Binder stub for other processes. Each incoming call
 * must first pass the whitelist check. It then hands its arguments to one shared HiBoardApiImpl on
 * a background thread, so the binder call returns before the work finishes. A rejected call just
 * returns and never invokes the callback.
 */
package com.vivo.favorite.api.hiboard

import android.content.Context
import android.os.IBinder
import com.vivo.favorite.api.IStub
import com.vivo.favorite.hiboard.AuthCallback
import com.vivo.favorite.hiboard.HiBoardExport
import com.vivo.favorite.services.ExportApplication
import app.util.FavoriteLog
import app.util.SignatureUtils
import app.util.runInBackground

class HiBoardApiSub(context: Context) : IStub {

    private var mIsWhiteListCaller = false

    private val mHiBoardApiImpl: HiBoardApiImpl = HiBoardApiImpl(context)

    /**
     * Runs SignatureUtils.isTrustedApp against the export application on every call, stores the
     * outcome in mIsWhiteListCaller and logs an error when it is false.
     */
    private fun checkIsWhiteListCaller(): Boolean {
        // 授权接口只对白名单包名开放
        val isWhiteListCaller = SignatureUtils.isTrustedApp(ExportApplication.instance.application)
        mIsWhiteListCaller = isWhiteListCaller

        if (!isWhiteListCaller) {
            FavoriteLog.error(TAG, "check error : is not whiteListCaller")

        }
        return isWhiteListCaller
    }

    /**
     * Each call builds a new stub object, but all of them share this instance's implementation and
     * flag.
     */
    override fun getStub(): IBinder {
        return object : HiBoardExport.HiBoardExportStub() {
            override fun authCallbackAndExposure(btnName: String?, fromPage: String?, callback: AuthCallback?) {
                if (!checkIsWhiteListCaller()) {
                    return
                }
                runInBackground {
                    mHiBoardApiImpl.authCallbackAndExposure(btnName, fromPage, callback)
                }
            }

            override fun saveAuthStateAndClick(isAuth: Boolean, btnName: String?, fromPage: String?) {
                if (!checkIsWhiteListCaller()) {
                    return
                }
                runInBackground {
                    mHiBoardApiImpl.saveAuthStateAndClick(isAuth, btnName, fromPage)
                }
            }
        }
    }

    companion object {
        private const val TAG = "HiBoardApiSub"
    }
}
