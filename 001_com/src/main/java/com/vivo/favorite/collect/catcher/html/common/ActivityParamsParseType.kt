/*
 * Declares an empty singleton object; it holds no members or state.
 */
package com.vivo.favorite.collect.catcher.html.common

object ActivityParamsParseType
