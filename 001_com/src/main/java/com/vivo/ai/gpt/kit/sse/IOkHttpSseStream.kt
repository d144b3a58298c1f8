/*
 * Declares the streaming chat engine contract on top of the kit init interface: initialize with
 * string parameters, register one listener, send or cancel a question, unregister, and reapply
 * config.
 */
package com.vivo.ai.gpt.kit.sse

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.sse.http.GptKitQuestion
import com.vivo.ai.gpt.kit.sse.http.ISseListener
import java.util.HashMap

interface IOkHttpSseStream :IKitInit{

    fun init(kitParams: HashMap<String, String>, initListener: InitListener?)

    fun unregister()

    fun sendChat(request: GptKitQuestion)
    fun cancel()
    fun registerListener(sseListener: ISseListener)
    override fun resetConfig(map: HashMap<String, String>)
}
