/*
 * Declares an empty singleton object with no members or state.
 */
package com.vivo.ai.skillkit.client

object SdkFeature
