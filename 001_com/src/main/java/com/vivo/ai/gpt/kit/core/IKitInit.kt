package com.vivo.ai.gpt.kit.core

import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

/**
 * @ClassName : IKitInit
 * @Description : 注册、初始化对外回调接口
 * <p>
 */
interface IKitInit {

    /**
     * 初始化接口
     * @param kitParams 初始化参数
     * @param initListener 初始化结果回调
     */
    fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient,initListener: InitListener?)
    fun isInit(): Boolean

    /**
     * unInit and resetConfig default to doing nothing, so implementers must provide only init and
     * isInit.
     */
    fun unInit() {}

    fun resetConfig(map: java.util.HashMap<String, String>) {}
}
