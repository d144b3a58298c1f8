/*
 * Names five dialog kinds: two authorization sources, two guides and one introduction.
 */
package com.vivo.favorite.sdk.authorize

public enum class DialogType {

    AUTHORIZE_FROM_SETTING,
    AUTHORIZE_FROM_SHARE,
    FUNCTION_GUIDE,
    GESTURE_GUIDE,
    INTRODUCE_VTOUCH
}
