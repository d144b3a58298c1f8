package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre

/**
 * 预推荐/端上意图 连线请求数据
 */
open class PreRecommendRequest {
    /**
     * 场景
     */
    var scene:String = ""
    /**
     * 请求参数
     */
    var params:Any? = Any()

    /**
     * 请求参数
     */
    class RequestParam{
        /**
         * 包名
         */
        var pkg:String = ""
        /**
         * 当前页面
         */
        var page:String = ""
        /**
         * 上下文列表信息
         */
        var elements:ArrayList<BasePreRecommendElement> = ArrayList()
    }



}
