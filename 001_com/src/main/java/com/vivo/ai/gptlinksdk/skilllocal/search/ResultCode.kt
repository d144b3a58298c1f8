package com.vivo.ai.gptlinksdk.skilllocal.search

/**
 * Outcome of a local search: found, nothing found, or failed.
 */
enum class ResultCode {
    Success,
    NoResult,
    Fail
}
