package com.vivo.ai.gpt.kit.core.version

/**
 * A business that uses the kit, and the protocol version its requests speak.
 */
interface IBusinessProtocolVersion {
    fun businessName(): String

    fun protocolVersion(): String
}
