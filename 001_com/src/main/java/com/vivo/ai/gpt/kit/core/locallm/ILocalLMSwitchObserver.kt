/*
 * Callback that receives the new on or off state of the switch.
 */
package com.vivo.ai.gpt.kit.core.locallm

interface ILocalLMSwitchObserver {
    fun onChange(isOpen: Boolean);
}
