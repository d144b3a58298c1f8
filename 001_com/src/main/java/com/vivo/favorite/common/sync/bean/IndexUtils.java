package com.vivo.favorite.common.sync.bean;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The letters of the app list's index bar ("#" first, then A to Z) and the upper-case pinyin of
 * an app label, by which the list is sorted and each row finds its letter.
 */
public class IndexUtils {
    private static final String TAG = "IndexUtils";

    public static final List<String> sAlphabet;

    static {
        List<String> alphabet = new ArrayList<>();
        alphabet.add("#");
        for (char c = 'A'; c <= 'Z'; c++) {
            alphabet.add(String.valueOf(c));
        }
        sAlphabet = Collections.unmodifiableList(alphabet);
    }

    private static Transliterator transliterator;

    private IndexUtils() {
    }

    private static synchronized Transliterator getTransliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    /**
     * Chinese characters become their pinyin and every letter is upper-cased, so "微信" gives
     * "WEI XIN" and "Chrome" gives "CHROME". An empty label gives "", and a label that cannot be
     * converted is returned upper-cased as it is.
     */
    public static String getPinYinByLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        String latin;
        try {
            latin = getTransliterator().transliterate(label.trim());
        } catch (Exception e) {
            LogUtils.warn(TAG, "getPinYinByLabel error: " + e.getMessage());
            latin = label.trim();
        }
        return latin.toUpperCase(Locale.ROOT);
    }
}
