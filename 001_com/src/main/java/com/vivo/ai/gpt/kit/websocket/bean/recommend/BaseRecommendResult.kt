/*
 * Recommendation response payload: a list of entries plus a version string.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import java.util.ArrayList

open class BaseRecommendResult : BaseMessageExtents() {
    /**
     * No annotation, so the JSON key is recommendations; stays null when that key is absent.
     */
    var recommendations: ArrayList<BaseRecommendParams>? = null
    var version: String? = null
}
