/*
 * Registers protocol-version providers by business name and resolves the version for the map given
 * to initBusiness; both setters return the object so calls can be chained.
 */
package com.vivo.ai.gpt.kit.core

import com.vivo.ai.gpt.kit.core.version.IBusinessProtocolVersion

/**
 * 功能：用于管理各业务方的协议版本
 */
object KitBusinessManage {
    private val businessNameList = HashMap<String, IBusinessProtocolVersion>()
    private var currentMap = HashMap<String, String>()

    fun addBusiness(business: IBusinessProtocolVersion): KitBusinessManage {
        businessNameList[business.businessName()] = business
        return this
    }

    fun initBusiness(currentMap: HashMap<String, String>): KitBusinessManage {
        // Keeps the caller's map itself, so later edits to that map change what getProtocolVersion
        // returns.
        this.currentMap = currentMap
        return this
    }

    fun getProtocolVersion(): String {
        if (!currentMap[KitConst.KitParamsKey.PROTOCOL_VERSION].isNullOrEmpty()) {
            return currentMap[KitConst.KitParamsKey.PROTOCOL_VERSION] ?: ""
        }
        // Without an explicit version, an unregistered or absent businessName yields "2.0".
        return businessNameList[currentMap[KitConst.KitParamsKey.BUSINESS_NAME] ?: ""]?.protocolVersion()?: "2.0"
    }

}
