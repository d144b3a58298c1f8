package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.ToastUtils;

/**
 * Short tips shown to the user as a toast; an empty tip shows nothing.
 */
public class TipUtils {

    public static void showTip(CharSequence tip) {
        ToastUtils.show(null, tip);
    }
}
