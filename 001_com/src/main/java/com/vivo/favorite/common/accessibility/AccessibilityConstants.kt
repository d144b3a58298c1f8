/*
 * Declares an empty singleton object that defines no members at all.
 */
package com.vivo.favorite.common.accessibility

object AccessibilityConstants
