/*
 * Declares a listener that receives a nullable list of changed ids.
 */
package com.vivo.ai.skillkit.client

interface SkillChangedCallback {
    fun onChanged(changedIds: List<String>?)
}
