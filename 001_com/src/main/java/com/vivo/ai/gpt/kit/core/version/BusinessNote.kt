package com.vivo.ai.gpt.kit.core.version

/**
 * The notes business.
 */
class BusinessNote : IBusinessProtocolVersion {
    override fun businessName(): String = "note"

    override fun protocolVersion(): String = "2.0"
}
