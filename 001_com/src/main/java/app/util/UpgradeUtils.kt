/*
 * Starts the upgrade library once the feature is authorized. It hands the application and an
 * Identifier to UpgrageModleHelper, and an initialization failure is only logged. A StrictMode VM
 * policy is then set.
 */
package app.util

import android.os.Build
import android.os.StrictMode

import com.vivo.favorite.sdk.SdkApplication
import com.vivo.identifier.IdentifierManager
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.bean.Identifier

object UpgradeUtils {
    private const val TAG = "UpgradeUtils"

    @JvmStatic
    fun initUpgradeSdk() {
        // Without authorization it returns before any SDK or StrictMode call.
        if (!FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            FavoriteLog.debug(TAG, "favorite not authorize")
            return
        }
        try {
            FavoriteLog.debug(TAG, "initUpgradeSDK")
            val favoriteApplication = SdkApplication.getInstance()
            val application = favoriteApplication.getApplication()
            UpgrageModleHelper.getInstance().initialize(application, object : Identifier {
                override fun getImei(): String? {
                    // The IMEI is supplied only below API 29, and from Android 10 on it is null.
                    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        PlatformUtils.getImei()
                    } else null
                }

                override fun getVaid(): String {
                    val vaid: String? = IdentifierManager.getVAID(application)
                    // A null VAID is reported as an empty string, never as null.
                    return vaid ?: ""
                }
            })
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "Exception", e)
        }
        // This runs whether or not initialization threw.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }
}
