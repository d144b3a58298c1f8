/*
 * Remembers the three most recently cancelled traceIds; put evicts the oldest when full, e.g. a
 * fourth put drops the first.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

class WebSocketCancel  {
    private val cancelList = ArrayList<String>()

    fun isNotCancel(traceId: String): Boolean {
        return !cancelList.contains(traceId)
    }

    fun put(traceId: String) {
        if (cancelList.size == 3) {
            cancelList.removeAt(0)
        }
        cancelList.add(traceId)
    }
}
