/*
 * Holds the four tracking values that identify a skill request's origin.
 */
package com.vivo.ai.gptlinksdk.tracker

data class SkillTrackerParams(

    // 这个业务方包名
    var from: String,
    // 用户唯一请求id
    var requestId: String,
    // 日志追踪id
    var traceId: String,
    // 用户会话id
    var sessionId: String
)
