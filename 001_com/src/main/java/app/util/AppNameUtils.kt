/*
 * Returns display labels of other installed packages with any spaces removed, or builds formatted
 * strings from resources. getAppName falls back to the smart_scene string when the label lookup
 * yields null.
 */
package app.util

import com.vivo.favorite.sdk.R
import com.vivo.favorite.sdk.SdkApplication

import app.favorite.provider.VivoConstants

import kotlin.jvm.JvmStatic

object AppNameUtils {

  @JvmStatic
  fun getAppName(): String {
    return SdkApplication.getInstance()?.application.run {
      PackageUtils.getAppLabel(this, VivoConstants.AppPackages.vivoAssistantPackage)
    } ?: ResourceHelper.getString(R.string.smart_scene)
  }

  @JvmStatic
  fun getFormattedString(rawStringResId: Int): String{
    // The resource is expected to hold one format placeholder, which is filled with the
    // vision_smart_screen string.
    return String.format(ResourceHelper.getString(rawStringResId) , ResourceHelper.getString(R.string.vision_smart_screen))
  }

  /**
   * 获取vtouch app名称（去掉空格）
   */
  @JvmStatic
  fun getVtouchLabel(): String {
    // If the vtouch package is not installed, the label is read from a second, hard-coded package
    // name instead.
    return if (!PackageUtils.isPackageInstalled(SdkApplication.getInstance().application,
            VivoConstants.AppPackages.vivoVtouchPackage)) {
      PackageUtils.getAppLabel(SdkApplication.getInstance()?.application, "com.vivo.base.vtouch")
          .replace(" ", "")
    } else {
      PackageUtils.getAppLabel(SdkApplication.getInstance()?.application,
          VivoConstants.AppPackages.vivoVtouchPackage).replace(" ", "")
    }
  }

}
