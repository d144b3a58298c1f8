package com.vivo.ai.gpt.kit.vector.bean

/**
 * 查询结果code
 */
object VectorResCode {

    //成功
    const val SUCCESS = 0

    //失败
    const val FAIL = -1


}
