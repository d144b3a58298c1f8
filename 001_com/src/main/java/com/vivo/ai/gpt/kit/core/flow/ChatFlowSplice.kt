/*
 * Turns incoming JSON stream messages into paced output through the outPutFlow callback. A message
 * with a positive stream_interval is queued. If its subs_type is in the list, it is first split
 * into one message per character of data.text. One coroutine drains the queue oldest-first and
 * waits that interval between callbacks. Messages without a positive interval are emitted at once,
 * and each callback gets the message string and its is_last flag.
 */
package com.vivo.ai.gpt.kit.core.flow

import kotlin.collections.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * json格式消息拼接实现类
 */
class ChatFlowSplice(private val outPutFlow: (String, Boolean) -> Unit) : IChatFlowSplice {
    companion object {
        const val TAG = "ChatFlowSplice"
        val SUBS_TYPE_RECOMMEND = "recommend"
        val DATA_KEY_SUBS_TYPE = "subs_type"
        val DATA_KEY_REQUEST_ID = "request_id"
        val MULTI_TASK_END = "multi_task_end"
        val MULTI_MAIN_TYPE = "main_type"
        val DATA_KEY_S_ID = "sid"
        val DATA_KEY_TRACE_ID = "trace_id"
        val DATA_KEY_DESC = "desc"
    }

    /**
     * subs_type values whose text is split per character; starts with four built-ins and only
     * grows, duplicates included.
     */
    private val subTypes: ArrayList<String> = ArrayList();
    /**
     * FIFO of JSON strings awaiting emission, guarded by synchronizing on itself; producers append
     * at the tail, the drain loop takes from the head.
     */
    private val bufferPool = ArrayDeque<String>()

    /**
     * Milliseconds between emitted messages, overwritten by every positive stream_interval seen.
     */
    private var interTime: Long = 30
    private var coroutineScope = CoroutineScope(Job() + Dispatchers.Default)
    /**
     * processInput launches a new drain loop only while this is false.
     */
    private var isRunning = false
    /**
     * gpt_generate value stamped on split and final messages; becomes 1 once a non-last message
     * reports 1 and is not reset here.
     */
    private var generated = 0

    init {
        subTypes.add("writing")
        subTypes.add("talk")
        subTypes.add("web_search")
        subTypes.add("doc_summary")
    }

    /**
     * Emits the string unchanged; is_last counts as false when absent.
     */
    private fun convertStringToGptParams(result: String) {
        val jsonObject = JSONObject(result)
        val isLast = jsonObject.optBoolean("is_last")
        outPutFlow(result, isLast)
    }

    /**
     * jsonObject and textData keep the original values while dataObject and data are rewritten and
     * reserialized per piece, so text "ab" queues two copies with text "a" then "b".
     */
    private fun processFlowData(result: String) {
        val jsonObject = JSONObject(result)
        val isLast = jsonObject.optBoolean("is_last")
        val textData = jsonObject.optJSONObject("data")
        val newText = textData.optString("text")
        val gpt_generate = textData.optInt("gpt_generate")
        val dataObject = JSONObject(result)
        val data = dataObject.optJSONObject("data")
        if (isLast) {
            synchronized(bufferPool) {
                // The final message keeps its own text but gets the gpt_generate carried from
                // earlier chunks.
                data.put("gpt_generate", generated)
                dataObject.put("data", data)
                bufferPool.add(dataObject.toString())
            }
        } else {
            // Split the text into one buffered message per character
            for (i in newText.indices) {
                data.put("text", newText[i])
                // Uses the value from earlier messages; this message's own gpt_generate only
                // reaches later ones.
                data.put("gpt_generate", generated)
                synchronized(bufferPool) {
                    bufferPool.add(dataObject.toString())
                }
            }
            if (gpt_generate == 1) {
                generated = gpt_generate
            }
        }
    }

    /**
     * The loop ends when it finds the queue empty and clears isRunning, so the next queued message
     * starts a fresh loop.
     */
    private fun runInputProcessing() {
        isRunning = true
        coroutineScope.launch {
            var active = true
            while (active && isRunning) {
                var jsonString: String? = null
                synchronized(bufferPool) {
                    if (bufferPool.isNotEmpty()) {
                        jsonString = bufferPool.removeAt(0)
                    } else {
                        isRunning = false
                        active = false
                    }
                }
                jsonString?.let {
                    convertStringToGptParams(it)
                    // With interval 30 and three queued entries, callbacks come at about 0, 30 and
                    // 60 ms.
                    delay(interTime)
                }
            }
        }
    }

    override fun addFlowSubTypes(subTypes: ArrayList<String>) {
        if (subTypes.isNotEmpty()) {
            this.subTypes.addAll(subTypes);
        }
    }

    /**
     * Without a positive stream_interval the message is emitted synchronously on the caller's
     * thread, bypassing the queue.
     */
    override fun processInput(result: String) {
        val jsonObject = JSONObject(result)
        val subsType = jsonObject.optString("subs_type")
        val streamInterval = jsonObject.optLong("stream_interval");
        if (streamInterval > 0) {
            interTime = streamInterval
            // Messages of unlisted subs_type are queued whole.
            if (subTypes.contains(subsType)) {
                processFlowData(result)
            } else {
                synchronized(bufferPool) {
                    bufferPool.add(result)
                }
            }
            if (!isRunning) {
                runInputProcessing()
            }
        } else {
            convertStringToGptParams(result)
        }
    }

    /**
     * Clearing isRunning ends the loop at its next check; queued entries are discarded.
     */
    override fun stopInputProcessing() {
        isRunning = false
        coroutineScope.cancel()
        bufferPool.clear()
    }
}
