/*
 * Accepts the connection broadcast and passes its "data" bundle to GPTKit.onMsgReceive, tagged
 * with source 2. The intent must name this app's own package explicitly and carry the expected
 * action. A null intent or a missing bundle is only logged.
 */
package com.vivo.ai.gpt.kit.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

class GptAgentBroadReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION = "com.vivo.ai.gptagent.intent.action.CONNECTION"
        const val PERMISSION = "com.vivo.ai.gptagent.intent.action.permission"
        const val BUNDLE_DATA = "data"
        const val TAG = "GptAgentBroadReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.i(TAG, "onReceive")
        intent?.let {
            val receiverPackageName = it.`package`
            LogUtils.i(TAG, "intent.package = $receiverPackageName")
            // An intent without an explicit package, or one aimed at another package, is dropped
            // after its package is logged.
            if (receiverPackageName != null &&
                ACTION == it.action &&
                receiverPackageName == context?.packageName
            ) {
                val dataBundle = it.getBundleExtra(BUNDLE_DATA)
                dataBundle?.let { bundle ->
                    // 2：来自助理广播的消息
                    GPTKit.onMsgReceive(2, bundle)
                } ?: LogUtils.w(TAG, "bundle data = null")
            }
        } ?: LogUtils.w(TAG, "intent = null")
    }
}
