/*
 * Single mutable process-wide IPCParams holder that any caller can reassign.
 */
package com.vivo.ai.gpt.kit.ipc

/**
 * 多模态相关信息，动态注册相关信息
 */
object IPCParamsCache {
    var ipcParams = IPCParams()
}
