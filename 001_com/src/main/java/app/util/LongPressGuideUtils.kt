/*
 * Reads and writes long-press and gesture flags in Settings.Global, plus one Settings.System
 * fallback, through the application's content resolver. It also calls an external content provider
 * at VISION_GRAB_CONTENT_URI, either to read a legacy flag or to trigger a sync after a change.
 * Integer getters treat a missing key as -1 or 0 and count only 1 as on, so writers store 1 to
 * enable and -1 to disable. openLongPress, closeLongPress and openGestureMerge (with needSync)
 * write the setting before calling the provider. The long-press pair then also reports the new
 * state to ContentCatcherKeepAlive.
 */
package app.util

import android.content.ContentProviderClient
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import com.vivo.favorite.sdk.SdkApplication
import com.vivo.favorite.utils.ContentCatcherKeepAlive
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object LongPressGuideUtils {
    private const val TAG = "LongPressGuideUtils"

    const val LONG_PRESS_OPEN: String = "long_press_open"
    const val GESTURE_TYPE_UNITE: Int = 1
    const val GESTURE_TYPE_SEPARATION: Int = 2

    private const val FAVORITE_NEW_USER_AUTH_SHOW = "vivo.favorite.newuser"
    private const val VTOUCH_SETTING_MAIN_SWITCH = "jovi_vision_setting_main_switch"
    private const val VTOUCH_SETTING_FOREIGN = "vtouch_switch_foreign"
    private const val VTOUCH_SETTING_SYSTEM = "vtouch_switch"

    private const val VISION_GRAB_CONTENT_URI = "content://com.vivo.vtouch.touchscan.shouldgrab"
    private const val VISION_GESTURE_TYPE_KEY = "vivo.vision.pressgesture.type"
    private const val VISION_GRAB_VALUE_KEY = "visionLongPressSwitch"
    private const val VTOUCH_AUTH_SHOW = "vivo.vision.newuser"
    private const val VTOUCH_AUTH_DISPLAY = "vivo.vision.gestureguide.show"

    private const val VISION_GRAB_METHOD_NAME = "shouldGrabContent"
    private const val VISION_SYNCHRONIZE_METHOD_NAME = "synchronizeTouchSwitch"

    private const val VTOUCH_PRESS_GESTURE_MERGE_STATUS = "vivo.vision.pressgesture.merged.status"

    @JvmStatic
    val isLongPressOpen: Boolean
        get() {
            // The value has three meanings. 1 means on, and -1 or an absent key (default -1) means
            // off. Any other stored value, such as 0, defers to the system-table
            // VTOUCH_SETTING_SYSTEM flag, which counts as on only when it equals 1.
            val value = Settings.Global.getInt(SdkApplication.getInstance().application.contentResolver,
                    VTOUCH_SETTING_FOREIGN, -1)
            FavoriteLog.debug(TAG, "isLongPressOpen: $value")

            val isOpen = when (value) {
                1 -> true
                -1 -> false
                else ->
                    /* proxy to VTouch */
                    1 == Settings.System.getInt(SdkApplication.getInstance()
                        .application.contentResolver, VTOUCH_SETTING_SYSTEM, 0)
            }
            return isOpen
        }

    @JvmStatic
    val isLongPressDefined: Boolean
        get() {
            // Any nonzero stored value gives true, including the -1 written by closeLongPress, so
            // this tells whether the switch was ever set, not whether it is on. An absent key
            // gives null, which short-circuits before toInt(). A non-numeric string would make
            // toInt() throw NumberFormatException.
            val result = Settings.Global.getString(SdkApplication.getInstance().application.contentResolver,
                    VTOUCH_SETTING_FOREIGN)
            val value = !TextUtils.isEmpty(result) && result.toInt() != 0
            FavoriteLog.debug(TAG, "isLongPressDefined: result = $result, value = $value")
            return value
        }

    @JvmStatic
    val isVTouchNewUser: Boolean
        get() {
            // The stored flag (default 0) decides first: 1 means a new user and -1 means not. Any
            // other value falls back to the legacy provider query, and the user counts as new only
            // when that query does not report LONG_PRESS_OPEN.
            val visionNewauthShow = getVersionNewAuthShowValue()
            var result = false
            when {
                visionNewauthShow == 1 -> result = true
                getVersionNewAuthShowValue() == -1 -> return false
                else -> result = !getVersionOldAuthShowValue()
            }
            FavoriteLog.debug(TAG, "isVTouchNewUser result = $result")
            return result
        }

    /*
     * True only ContentCatcher and VTouch all support double finger long press.
     */
    @JvmStatic
    val isRelatedAppSupportDoubleFinger: Boolean
        get() {
            val result = MetaDataUtils.isContentCatcherSupportDoubleFinger() &&
                    MetaDataUtils.isVTouchSupportDoubleFinger()
            FavoriteLog.debug(TAG, "isRelatedAppSupportDoubleFinger: $result")
            return result
        }

    @JvmStatic
    fun setSingleGestureType() {
        FavoriteLog.debug(TAG, "setSingleGestureType")
        // Stores GESTURE_TYPE_UNITE (1). Unlike openLongPress, no provider sync follows.
        setGestureType(GESTURE_TYPE_UNITE)
    }

    @JvmStatic
    fun setDoubleGestureType() {
        FavoriteLog.debug(TAG, "setDoubleGestureType")
        setGestureType(GESTURE_TYPE_SEPARATION)
    }

    @JvmStatic
    fun setFavoriteNewUser() {
        FavoriteLog.debug(TAG, "setFavoriteNewUser")
        // The write is skipped when the flag already reads 1, so repeated calls leave Settings
        // untouched.
        if (isFavoriteNewUser()) return
        Settings.Global.putInt(SdkApplication.getInstance().application.contentResolver,
                FAVORITE_NEW_USER_AUTH_SHOW, 1)
    }

    @JvmStatic
    fun isFavoriteNewUser(): Boolean {
        // An absent key defaults to -1, and only the exact value 1 counts as a new user.
        val value = Settings.Global.getInt(SdkApplication.getInstance()
            .application.contentResolver, FAVORITE_NEW_USER_AUTH_SHOW, -1)
        val isNewUser = value == 1
        FavoriteLog.debug(TAG, "isFavoriteNewUser: $isNewUser")
        return isNewUser
    }

    @JvmStatic
    fun setShowGestureGuide() {
        FavoriteLog.debug(TAG, "setShowGestureGuide")
        // Writes 1 every time. isShowGestureGuide reads the same key back and treats only 1 as
        // set.
        Settings.Global.putInt(SdkApplication.getInstance().application.contentResolver,
                VTOUCH_AUTH_DISPLAY, 1)
    }

    /*
     * Called once the user authorizes while VTouch is absent: the app itself marks the user as a
     * new favorite user and the gesture guide as due, the two flags VTouch would otherwise set.
     */
    @JvmStatic
    fun updateGestureState() {
        FavoriteLog.debug(TAG, "updateGestureState")
        setFavoriteNewUser()
        setShowGestureGuide()
    }

    @JvmStatic
    val isShowGestureGuide: Boolean
        get() {
            val value = Settings.Global.getInt(SdkApplication.getInstance()
                    .application.contentResolver, VTOUCH_AUTH_DISPLAY, -1)
            val isShowGuide = value == 1
            FavoriteLog.debug(TAG, "isShowGestureGuide: $isShowGuide")
            return isShowGuide
        }

    private fun getVersionNewAuthShowValue(): Int {
        val value = Settings.Global.getInt(SdkApplication.getInstance()
                .application.contentResolver, VTOUCH_AUTH_SHOW, 0)
        FavoriteLog.debug(TAG, "getVersionNewAuthShowValue: $value")
        return value
    }

    /**
     * Calls the provider's shouldGrabContent method and returns true only when the returned bundle
     * holds LONG_PRESS_OPEN under VISION_GRAB_VALUE_KEY. It returns false when the client cannot
     * be acquired, the call returns null, the key is missing, or any exception is thrown.
     */
    private fun getVersionOldAuthShowValue(): Boolean {
        var versionAuthShown: String? = null
        var eventProvider: ContentProviderClient? = null
        try {
            // An unstable client is used, so if the provider process dies during the call, the
            // failure reaches the catch below instead of ending this process.
            eventProvider = SdkApplication.getInstance().application.contentResolver.acquireUnstableContentProviderClient(Uri.parse(VISION_GRAB_CONTENT_URI))
            eventProvider?.let {
                val grabContent = it.call(VISION_GRAB_METHOD_NAME, null, null)
                versionAuthShown = grabContent?.getString(VISION_GRAB_VALUE_KEY)
                FavoriteLog.debug(TAG, "[getVersionOldAuthShowValue] versionAuthShown is $versionAuthShown")
                // Returning from inside let still runs the finally block, so the client is closed
                // on this path too.
                return LONG_PRESS_OPEN == versionAuthShown
            }
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "[getVersionOldAuthShowValue] Exception: ", e)
        } finally {
            eventProvider?.close()
        }
        FavoriteLog.debug(TAG, "[getVersionOldAuthShowValue]: default false")
        return false
    }

    /**
     * Invokes the provider's synchronizeTouchSwitch method and ignores the returned bundle.
     * Failures are only logged, so callers cannot tell whether the call succeeded.
     */
    private fun synchronizeTouchSwitch() {
        var eventProvider: ContentProviderClient? = null
        try {
            eventProvider = SdkApplication.getInstance().application.contentResolver.acquireUnstableContentProviderClient(Uri.parse(VISION_GRAB_CONTENT_URI))
            eventProvider?.call(VISION_SYNCHRONIZE_METHOD_NAME, null, null)
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "[synchronizeTouchSwitch] Exception: ", e)
        } finally {
            eventProvider?.close()
        }
    }

    @JvmStatic fun syncGestureSetting() = synchronizeTouchSwitch()

    @JvmStatic
    val isVTouchMainSwitchOpen: Boolean
        get() {
            val mainSwitch = Settings.Global.getString(SdkApplication.getInstance().application.contentResolver,
                    VTOUCH_SETTING_MAIN_SWITCH)
            // As in isLongPressDefined, an absent, empty or "0" value counts as undefined and
            // yields false. A defined value is on only when it is exactly 1, so "-1" or "2" give
            // false.
            val isDefined = !TextUtils.isEmpty(mainSwitch) && mainSwitch.toInt() != 0
            if (isDefined) {
                FavoriteLog.debug(TAG, "isVTouchMainSwitchOpen: result = $mainSwitch")
                return 1 == mainSwitch.toInt()
            }
            FavoriteLog.debug(TAG, "isVTouchMainSwitchOpen: undefined")
            return false
        }

    @JvmStatic
    val isSingleGestureType: Boolean
        get() {
            val isSingleType = getGestureType() == GESTURE_TYPE_UNITE
            FavoriteLog.debug(TAG, "isSingleGestureType: $isSingleType")
            return isSingleType
        }

    @JvmStatic
    val isDoubleGestureType: Boolean
        get() {
            val isDoubleType = getGestureType() == GESTURE_TYPE_SEPARATION
            FavoriteLog.debug(TAG, "isDoubleGestureType: $isDoubleType")
            return isDoubleType
        }

    @JvmStatic
    val isGestureUnite: Boolean
        get() {
            val type = getGestureType()
            // True for either known type (1 or 2), so this reports whether a valid type is stored,
            // not whether the unite type alone is stored. -1, 0 and other values give false.
            val isUnite = type == GESTURE_TYPE_UNITE || type == GESTURE_TYPE_SEPARATION
            FavoriteLog.debug(TAG, "isGestureUnite: $isUnite")
            return isUnite
        }

    @JvmStatic
    val isGestureTypeDefined: Boolean
        get() {
            val result = Settings.Global.getString(SdkApplication.getInstance().application.contentResolver,
                    VISION_GESTURE_TYPE_KEY)
            // Any nonzero string counts as defined. For example, a stored "5" returns true here,
            // while isGestureUnite returns false for it.
            val value = !TextUtils.isEmpty(result) && result.toInt() != 0
            FavoriteLog.debug(TAG, "isGestureTypeDefined: result = $result, value = $value")
            return value
        }

    @JvmStatic
    val isEmptyGestureType: Boolean
        get() {
            // Matches an absent key, through the getInt default, or a stored -1. A stored 0 does
            // not match.
            val isEmptyType = getGestureType() == -1
            FavoriteLog.debug(TAG, "isEmptyGestureType: $isEmptyType")
            return isEmptyType
        }

    /*
     * Unit gesture is shown when no gesture type is set or the separation type is set.
     */
    @JvmStatic
    fun isShowUnitGesture(): Boolean {
        val gestureTypeValue = Settings.Global.getInt(
            SdkApplication.getInstance().application.contentResolver, VISION_GESTURE_TYPE_KEY, -1)
        FavoriteLog.debug(TAG, "show unit GestureType: $gestureTypeValue")
        // A stored GESTURE_TYPE_UNITE (1) or any other value, including 0, returns false.
        return (gestureTypeValue == -1) || (gestureTypeValue == GESTURE_TYPE_SEPARATION)
    }

    @JvmStatic
    @JvmOverloads
    fun openLongPress(needSync: Boolean = true) {
        // Writes 1 before the sync so the provider call comes after the new value is stored.
        // needSync=false skips only the provider call; the keep-alive notification still happens.
        // @JvmOverloads gives Java callers a no-argument overload in which needSync is true.
        FavoriteLog.debug(TAG, "openLongPress")
        Settings.Global.putInt(SdkApplication.getInstance().application.contentResolver,
                VTOUCH_SETTING_FOREIGN, 1)
        if (needSync) {
            synchronizeTouchSwitch()
        }
        ContentCatcherKeepAlive.notifyAliveStatusChanged(true)
    }

    @JvmStatic
    fun closeLongPress() {
        FavoriteLog.debug(TAG, "closeLongPress")
        // Stores -1 rather than 0, because isLongPressOpen treats -1 as off, while 0 would hand
        // the decision to the system-table flag. The sync here always runs.
        Settings.Global.putInt(SdkApplication.getInstance().application.contentResolver,
                VTOUCH_SETTING_FOREIGN, -1)
        synchronizeTouchSwitch()
        ContentCatcherKeepAlive.notifyAliveStatusChanged(false)
    }

    @JvmStatic
    fun isGestureMerge(): Boolean {
        val value = Settings.Global.getInt(
            SdkApplication.getInstance().application.contentResolver,
            VTOUCH_PRESS_GESTURE_MERGE_STATUS, -1)
        // An absent key defaults to -1, and only 1 counts as merged.
        val isMerged = value == 1
        FavoriteLog.debug(TAG, "isGestureMerge: $isMerged")
        return isMerged
    }

    @JvmStatic
    fun openGestureMerge(needSync: Boolean = true) {
        // This method has no @JvmOverloads, so Java callers must pass needSync explicitly.
        FavoriteLog.debug(TAG, "openGestureMerge")
        Settings.Global.putInt(
            SdkApplication.getInstance().application.contentResolver,
            VTOUCH_PRESS_GESTURE_MERGE_STATUS, 1
        )
        if (needSync) {
            synchronizeTouchSwitch()
        }
    }

    @JvmStatic
    fun closeGestureMerge() {
        FavoriteLog.debug(TAG, "closeGestureMerge")
        // Stores -1 and, unlike openGestureMerge, never calls the provider sync.
        Settings.Global.putInt(
            SdkApplication.getInstance().application.contentResolver,
            VTOUCH_PRESS_GESTURE_MERGE_STATUS, -1
        )
    }

    /**
     * Set gesture type - private method
     * @param type GESTURE_TYPE_UNITE or GESTURE_TYPE_SEPARATION
     */
    @JvmStatic
    private fun setGestureType(type: Int) {
        FavoriteLog.debug(TAG, "setGestureType: $type")
        // The value is stored as given, with no range check. In this object, only
        // setSingleGestureType and setDoubleGestureType call this method.
        Settings.Global.putInt(
            SdkApplication.getInstance().application.contentResolver,
            VISION_GESTURE_TYPE_KEY, type
        )
    }

    /**
     * Get current gesture type
     * @return Current gesture type (-1 = not set, 1 = unite, 2 = separation)
     */
    @JvmStatic
    private fun getGestureType(): Int {
        // An absent key yields -1, the value isEmptyGestureType looks for.
        val type = Settings.Global.getInt(
            SdkApplication.getInstance().application.contentResolver,
            VISION_GESTURE_TYPE_KEY, -1
        )
        FavoriteLog.debug(TAG, "getGestureType: $type")
        return type
    }
}
