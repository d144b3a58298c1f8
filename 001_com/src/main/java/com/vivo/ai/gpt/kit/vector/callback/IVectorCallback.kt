package com.vivo.ai.gpt.kit.vector.callback

/**
 * 向量查询回调接口
 *
 */
interface IVectorCallback {

    /**
     * 查询结果
     * @param code 查询返回的结果码
     * @param resultJson String 格式的 json，描述查询结果
     */
    fun onResult(code: Int, resultJson: String)

}
