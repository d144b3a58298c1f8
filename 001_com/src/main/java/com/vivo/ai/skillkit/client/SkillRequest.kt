/*
 * Pairs a request proxy with its id; only the id is readable.
 */
package com.vivo.ai.skillkit.client

import com.vivo.ai.gptlinksdk.IGptLinkRequest

class SkillRequest(private val proxy: IGptLinkRequest?, private val requestId: String) {

    public fun getRequestId(): String {
        return requestId;
    }
}
