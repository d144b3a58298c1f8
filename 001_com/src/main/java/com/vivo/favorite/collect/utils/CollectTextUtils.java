package com.vivo.favorite.collect.utils;

import android.text.TextUtils;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;

/**
 * Texts made from saved items.
 */
public final class CollectTextUtils {

    private CollectTextUtils() {
    }

    /** The text dragged out of a saved page: its title and address, one a line. */
    public static String getDragText(CollectInfoBean bean) {
        if (bean == null) {
            return "";
        }
        String title = CallerVerifier.getTitle(bean);
        String url = bean.getRealUrl();
        if (TextUtils.isEmpty(url)) {
            return title;
        }
        return TextUtils.isEmpty(title) ? url : title + "\n" + url;
    }
}
