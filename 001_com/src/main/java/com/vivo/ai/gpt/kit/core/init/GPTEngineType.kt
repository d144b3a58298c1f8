package com.vivo.ai.gpt.kit.core.init

/**
 * The engine a kit session talks to: the assistant app, the on-device model, or the cloud stream.
 */
enum class GPTEngineType {
    ENGINE_AGENT,
    ENGINE_LOCAL,
    ENGINE_SSE
}
