/*
 * Service connection that can also bind, with an optional bind callback, and unbind.
 */
package com.vivo.ai.gptagent.taskmanager.callback

import android.content.ServiceConnection

interface DispatchQueryInterface : ServiceConnection {
    fun bindService(bindBack: ServerBindBack? = null)
    fun unBindService()
}
