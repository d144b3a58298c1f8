package com.vivo.intentionkit.skill

import android.content.Intent

interface ISkillServiceMonitor {
    /**
     * The callback is used to monitor whether the skill service component has been unbound.
     */
    fun onServiceUnbound(intent: Intent?)
}
