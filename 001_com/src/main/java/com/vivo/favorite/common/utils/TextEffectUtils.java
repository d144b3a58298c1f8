package com.vivo.favorite.common.utils;

/**
 * Whether text effects play: the AI summary is typed out unless the system's effects are off.
 */
public class TextEffectUtils {

    public static boolean isTypingEffect() {
        return !WindowUtils.isEffectDisabled();
    }
}
