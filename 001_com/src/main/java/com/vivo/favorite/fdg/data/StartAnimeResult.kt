/*
 * Serializable value pairing a finished flag with a focus node id.
 */
package com.vivo.favorite.fdg.data

import java.io.Serializable

data class StartAnimeResult(val isFinish: Boolean, val focusNodeId: String) : Serializable
