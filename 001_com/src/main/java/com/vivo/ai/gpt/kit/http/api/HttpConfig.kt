package com.vivo.ai.gpt.kit.http.api

/**
 * http接口定义
 */
object HttpConfig
