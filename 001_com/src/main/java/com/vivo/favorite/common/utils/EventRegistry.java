package com.vivo.favorite.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * Brings a settings page to the entry it was opened for. A page opened from a search result or a
 * deep link carries the entry's key under ":settings:fragment_args_key" (alone or inside the
 * ":settings:show_fragment_args" bundle); once the page is built or resumed it is scrolled to that
 * entry.
 */
public class EventRegistry {
    private static final String TAG = "EventRegistry";
    public static final String EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key";
    public static final String EXTRA_SHOW_FRAGMENT_ARGS = ":settings:show_fragment_args";

    private EventRegistry() {
    }

    /** The key of the entry the page's activity was opened for, or null. */
    public static String getTargetKey(Activity activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        try {
            String key = intent.getStringExtra(EXTRA_FRAGMENT_ARG_KEY);
            if (TextUtils.isEmpty(key)) {
                Bundle args = intent.getBundleExtra(EXTRA_SHOW_FRAGMENT_ARGS);
                if (args != null) {
                    key = args.getString(EXTRA_FRAGMENT_ARG_KEY);
                }
            }
            return key;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getTargetKey", e);
            return null;
        }
    }

    /** Scrolls the page to the entry its activity was opened for, when the page has it. */
    public static void register(PreferenceFragmentCompat fragment) {
        if (fragment == null || fragment.getPreferenceScreen() == null) {
            return;
        }
        String key = getTargetKey(fragment.getActivity());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Preference target = fragment.findPreference(key);
        if (target != null && target.isVisible()) {
            LogUtils.logInfo(TAG, "scroll to " + key);
            fragment.scrollToPreference(target);
        }
    }

    public static void onPageResume(PreferenceFragmentCompat fragment) {
        register(fragment);
    }
}
