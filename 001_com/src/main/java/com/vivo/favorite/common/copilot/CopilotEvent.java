/*
 * Holds one authorization update for RxBus subscribers: a settings key, a dialog status string and
 * a privacy status int. CopilotAuthReceiver posts it with the key
 * copilot_settings_privacy_status_version_two, and with status -1 when the intent had no
 * privacy_status extra.
 */
package com.vivo.favorite.common.copilot;

import com.vivo.favorite.base.rx.RxEvent;

public class CopilotEvent extends RxEvent {

    private String mSettingsKey;
    private String mDialogStatus;
    /**
     * -1 means the broadcast reported no privacy status.
     */
    private int mPrivacyStatus;

    public CopilotEvent(String tag, String settingsKey, String dialogStatus, int privacyStatus) {
        super(tag);
        mSettingsKey = settingsKey;
        mDialogStatus = dialogStatus;
        mPrivacyStatus = privacyStatus;
    }

    public String getDialogStatus() {
        return mDialogStatus;
    }

    public int getPrivacyStatus() {
        return mPrivacyStatus;
    }

    public String getSettingsKey() {
        return mSettingsKey;
    }

    @Override
    public String toString() {
        return "CopilotEvent{" +
                "mSettingsKey='" + mSettingsKey + '\'' +
                ", mDialogStatus='" + mDialogStatus + '\'' +
                ", mPrivacyStatus=" + mPrivacyStatus +
                '}';
    }
}
