/*
 * Declares an empty singleton object that has no members of its own.
 */
package com.vivo.favorite.collect.utils

object LabelUtils
