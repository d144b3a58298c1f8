package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.DeviceUtils;

/**
 * Whether this device runs the memory data others read through the memory data provider:
 * phones, foldables and tablets on a supported system do; watches and TVs do not.
 */
public final class EditControlHost {

    private EditControlHost() {
    }

    public static boolean isSupported() {
        return DeviceUtils.isSupportedDevice() && DeviceUtils.isSupportedSystem();
    }
}
