package com.vivo.favorite.persondata.utils;

import com.vivo.favorite.base.utils.DeviceStateUtils;

/**
 * Checks of the personal-data skill around the page it fills.
 */
public final class PersonDataUtils {

    private PersonDataUtils() {
    }

    /**
     * The page the assistant asks to fill cannot be captured: the keyguard is in front of it, so a
     * screenshot would show the lock screen and not the form.
     */
    public static boolean shouldSkipScreenshot() {
        return DeviceStateUtils.isKeyguardLocked();
    }
}
