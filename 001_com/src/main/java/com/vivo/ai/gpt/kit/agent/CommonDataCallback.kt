package com.vivo.ai.gpt.kit.agent

import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback

/**
 * <p>ClassName:   CommonDataCallback.kt </p>
 * <p>Description: 普通请求返回回调 </p>
 */
abstract class CommonDataCallback  : ITaskClientCallback {
}
