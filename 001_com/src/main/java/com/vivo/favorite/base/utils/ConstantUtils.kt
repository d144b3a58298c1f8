/*
 * Declares ConstantUtils as a singleton object with no members.
 */
package com.vivo.favorite.base.utils

object ConstantUtils
