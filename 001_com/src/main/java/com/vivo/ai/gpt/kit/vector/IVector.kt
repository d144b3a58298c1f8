/*
 * Declares the vector kit on top of IKitInit: an init step, an intention query that takes a raw
 * JSON string, a vector query and a release, each answering through a callback.
 */
package com.vivo.ai.gpt.kit.vector

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.vector.bean.VectorQuery
import com.vivo.ai.gpt.kit.vector.callback.IVectorCallback
import com.vivo.ai.gpt.kit.vector.callback.IntentRequestCallback
import org.json.JSONException

interface IVector : IKitInit {
    // 向量初始化
    fun initVector(callback: IVectorCallback)

    @Throws(JSONException::class)
    fun queryIntention(requestJson: String, callback: IntentRequestCallback)

    fun queryVector(request: VectorQuery, callback: IVectorCallback)

    //release
    fun releaseVector()
}
