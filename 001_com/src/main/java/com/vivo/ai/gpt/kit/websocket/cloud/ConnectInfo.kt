/*
 * Holds an app's id and name as nullable strings, both empty by default.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

class ConnectInfo {
    /**
     * 应用Id
     */
    var appId: String? = ""

    /**
     * 应用名称
     */
    var appName: String? = ""


}
