/*
 * Names the keys of the SDK initialisation map and the accepted values of some of them.
 */
package com.vivo.ai.gpt.kit.core

object KitConst {
    /**
     * 初始化SDK需要传入的参数
     */
    object KitParamsKey {
        /**
         * AccountApi.urlParams matches the literal strings "appId", "openId" and "businessName",
         * so changing these values breaks its renaming.
         */
        const val APP_ID = "appId"
        const val APP_KEY = "appKey"
        const val VIVO_TOKEN = "vivoToken"
        const val VIVO_OPENID = "openId"
        const val BUSINESS_NAME = "businessName"
        const val IS_OPEN_VCODE = "isOpenKitVCode"
        /**
         * Read by KitBusinessManage and KitConfig; a non-empty value overrides the per-business
         * version.
         */
        const val PROTOCOL_VERSION = "protocolVersion"
        const val LOCAL_LM_TYPE = "localLMType"
        const val VAID = "vaid"
        const val PACKAGE_NAME = "packageName"
        const val IS_OPEN_PUNISH = "isOpenPunish"
        const val AGENT_RESULT_TIMEOUT_VALUE = "agentResultTimeOutValue"
        const val AGENT_CALLBACK_TIMEOUT_VALUE = "agentCallbackTimeOutValue"
    }

    /**
     * agent相关服务版本
     */
    object AgentFunction {
        // 短指令
        const val SHORT_CUT = 4

        //小模型
        const val LOCAL_LM_V1 = 5
    }

    object KitParamsVal {
        const val LOCAL_LM_TYPE_AIS = "ais"
        const val LOCAL_LM_TYPE_AGENT = "agent"
        /**
         * Both local model types combined in one value.
         */
        const val LOCAL_LM_TYPE_AIS_AND_AGENT = "ais|agent"
    }


}
