package com.vivo.favorite.common.manager

import com.vivo.favorite.common.utils.SettingsUtils2

/**
 * The tip that offers to encrypt the personal data: once the user has followed it (tapped it to
 * open the encryption page) it is settled like a closed tip and not offered again.
 */
class EncryptTipManager private constructor() {

    /** The user tapped the tip (the encryption page is being opened). */
    fun onTipClicked() {
        SettingsUtils2.recordEncryptTipClosed()
        SettingsUtils2.clearEncryptTip()
    }

    companion object {
        @Volatile
        private var instance: EncryptTipManager? = null

        fun getInstance(): EncryptTipManager =
            instance ?: synchronized(this) {
                instance ?: EncryptTipManager().also { instance = it }
            }
    }
}
