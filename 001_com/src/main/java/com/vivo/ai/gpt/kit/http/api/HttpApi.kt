package com.vivo.ai.gpt.kit.http.api

/**
 * http接口定义
 */
object HttpApi {

    /**
     * Backend environments, from public production and pre-release to development and test.
     */
    enum class Environment {
        //线上公共
        PUB,

        //线上预发布
        PRE,

        //测试开发
        DEV,

        //测试环境
        TEST
    }
}
