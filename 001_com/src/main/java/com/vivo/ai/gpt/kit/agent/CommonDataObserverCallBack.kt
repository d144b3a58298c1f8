package com.vivo.ai.gpt.kit.agent

import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver

/**
 * <p>ClassName:   CommonDataObserverCallBack.kt </p>
 * <p>Description: Observer请求返回回调 </p>
 */
abstract class CommonDataObserverCallBack  : ITaskClientObserver {
}
