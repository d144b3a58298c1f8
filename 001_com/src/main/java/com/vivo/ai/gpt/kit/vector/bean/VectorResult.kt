package com.vivo.ai.gpt.kit.vector.bean

/**
 * 向量查询结构体
 *
 * @describe 向量查询返回值结构
 */
class VectorResult {

    /**
     * Defaults to 0, which equals VectorResCode.SUCCESS until set otherwise.
     */
    var code: Int = 0  //查询返回的code
    var score: FloatArray = floatArrayOf()  //分数组
    var message: String = ""  //返回信息
}
