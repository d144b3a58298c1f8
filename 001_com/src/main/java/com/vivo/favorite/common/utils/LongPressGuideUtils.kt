/*
 * Declares an empty singleton object holding no members or state.
 */
package com.vivo.favorite.common.utils

object LongPressGuideUtils {
}
