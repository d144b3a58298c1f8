package com.vivo.ai.gpt.kit.vector.bean

/**
 * 查询类
 */
class VectorQuery {

    //查询语句
    var query = ""

    //限时
    var timeout = -1

}
