/*
 * Declares the intent operations a kit implementation offers: extraction and recall report through
 * IIntentCallback, and skill optimization through ISkillCallback. Each takes a JSON string plus an
 * optional Bundle and is declared to throw InterruptedException.
 */
package com.vivo.ai.gpt.kit.intent

import android.os.Bundle
import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.intent.callback.IIntentCallback
import com.vivo.ai.gpt.kit.intent.callback.ISkillCallback
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

/**
 * 提供kit意图识别能力
 */
interface IIntention : IKitInit {
    /**
     * 提取意图
     *
     * @param requestJson String
     * @param callback IIntentCallback
     */
    @Throws(InterruptedException::class)
    fun extractIntention(requestJson: String, extra: Bundle?, callback: IIntentCallback)

    /**
     * 召回
     *
     * @param recallJson String
     */
    @Throws(InterruptedException::class)
    fun recallIntention(recallJson: String, extra: Bundle?, callback: IIntentCallback)

    /**
     * 意图技能优选
     *
     * @param requestJson String
     */
    @Throws(InterruptedException::class)
    fun intentionSkillOpt(requestJson: String, extra: Bundle?, callback: ISkillCallback)

    /**
     * Takes an ITaskClient, separately from whatever IKitInit declares.
     */
    fun init(taskClient: ITaskClient)
}
