/*
 * Settings page for the article, text and screenshot double-finger switches. onViewCreated runs
 * setupViews, which binds the list, installs toolbar handlers when a toolbar was passed in and
 * then calls initSwitches; next it posts a scroll to the preference named by the launching intent
 * and applies menu configuration. Each checkbox is seeded from its FavoriteSwitchPrefsUtil flag
 * and writes that flag back on toggle, so onDestroy compares stored flags, not checkboxes. The two
 * divider setter overrides keep the list undivided.
 */
package favorite.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;

import java.util.HashMap;
import java.util.Map;

import app.favorite.report.CollectDataUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.LongPressGuideUtils;
import app.util.PlatformUtils;
import app.util.FeatureUtils;

/**
 * Three double-finger switches; each writes its setting on toggle, and onDestroy reports those whose
 * state differs from when the view was set up.
 */
public class SupportSettingsFragment extends PreferenceFragmentCompat {
    private VToolbar toolbar;
    private VRecyclerView recyclerView;
    /**
     * Null when its key is missing from the XML; initSwitches guards the wiring but not the
     * summary update.
     */
    private CheckBoxPreference articlePreference;
    private CheckBoxPreference textPreference;
    private CheckBoxPreference shotPreference;
    private float lastTouchY = 0f;
    private int touchSlop;
    /**
     * Last isFolded() result; set in onViewCreated and refreshed on configuration changes of
     * foldable products.
     */
    private boolean isLandscapeLayout;
    private boolean articleSwitchState;
    private boolean textSwitchState;
    private boolean shotSwitchState;

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        recyclerView = (VRecyclerView) getListView();
        TalkBackUtils.clearAccessibilityDelegate(recyclerView);

        // touchSlop is the system's minimum move in pixels before a touch counts as a scroll;
        // smaller moves leave the divider alone.
        final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        touchSlop = configuration.getScaledTouchSlop();
        // Both the title tap and the divider tracking depend on the toolbar, which only the
        // one-argument constructor supplies, so the touch handler below needs no null check.
        if (toolbar != null) {
            // Set click listener for toolbar title.
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView != null) {
                        // scrollToPosition jumps to the first row without animation.
                        recyclerView.scrollToPosition(0);
                    }
                }
            });

            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchY = event.getY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Past the touch slop, a downward step of at least pxToDp(20) from the
                            // previous event hides the divider, while upward or shorter steps show
                            // it.
                            if (Math.abs(event.getY() - lastTouchY) > touchSlop) {
                                toolbar.setTitleDividerVisibility(!(event.getY() - lastTouchY >= DisplayUtils.pxToDp(20.0F)));
                            }

                            lastTouchY = event.getY();
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Hide title divider when motion event ended.
                            toolbar.setTitleDividerVisibility(false);
                            break;
                    }

                    // Returning false leaves the event to the list, so scrolling still works.
                    return false;
                }
            });
        }

        // Runs after recyclerView is assigned and outside the toolbar check, so the switches are
        // wired with or without a toolbar.
        initSwitches();
    }

    public SupportSettingsFragment() {
        super();
    }

    public SupportSettingsFragment(VToolbar toolbar) {
        super();
        this.toolbar = toolbar;
    }

    private void clearListeners(CheckBoxPreference... prefs) {
        // Tolerates a null array and null entries; a null listener replaces the handlers that
        // initSwitches installed.
        if (prefs == null) {
            return;
        }
        for (Preference pref : prefs) {
            if (pref != null) {
                pref.setOnPreferenceChangeListener(null);
            }
        }
    }

    private void initSwitches() {
        // The three blocks below follow one pattern, differing only in preference key and
        // FavoriteSwitchPrefsUtil flag.
        articlePreference = (CheckBoxPreference) findPreference("chk_double_finger_article");
        // Snapshot taken before wiring; onDestroy compares it with the stored value, so switching on then
        // off in one visit reports nothing.
        articleSwitchState = FavoriteSwitchPrefsUtil.isDoubleFingerArticleOpen();
        if (articlePreference != null) {
            // setChecked does not invoke the change listener, so seeding the checkbox does not
            // write back to the stored flag.
            articlePreference.setChecked(FavoriteSwitchPrefsUtil.isDoubleFingerArticleOpen());
            articlePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    // newValue is the Boolean the box is switching to; returning true accepts it,
                    // so the checkbox and the stored flag change together.
                    boolean isOn = (boolean) newValue;
                    if (isOn) {
                        FavoriteSwitchPrefsUtil.openDoubleFingerArticle();
                    } else {
                        FavoriteSwitchPrefsUtil.closeDoubleFingerArticle();
                    }
                    return true;
                }
            });
        }

        textPreference = (CheckBoxPreference) findPreference("chk_double_finger_text");
        textSwitchState = FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen();
        if (textPreference != null) {
            textPreference.setChecked(FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen());
            textPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean isOn = (boolean) newValue;
                    if (isOn) {
                        FavoriteSwitchPrefsUtil.openDoubleFingerText();
                    } else {
                        FavoriteSwitchPrefsUtil.closeDoubleFingerText();
                    }
                    return true;
                }
            });
        }
        shotPreference = (CheckBoxPreference) findPreference("chk_double_finger_shot");
        shotSwitchState = FavoriteSwitchPrefsUtil.isDoubleFingerShotOpen();
        if (shotPreference != null) {
            shotPreference.setChecked(FavoriteSwitchPrefsUtil.isDoubleFingerShotOpen());
            shotPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean isOn = (boolean) newValue;
                    if (isOn) {
                        FavoriteSwitchPrefsUtil.openDoubleFingerShot();
                    } else {
                        FavoriteSwitchPrefsUtil.closeDoubleFingerShot();
                    }
                    return true;
                }
            });
        }

        // All three preferences are dereferenced without guards here, so the XML must define each
        // key. When the related app supports double finger, the without_double_finger tips are
        // shown; otherwise the plain tips are.
        if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()) {
            articlePreference.setSummary(ResUtils.getString(R.string.double_favorite_article_tip_without_double_finger));
            textPreference.setSummary(ResUtils.getString(R.string.double_favorite_text_tip_without_double_finger));
            shotPreference.setSummary(ResUtils.getString(R.string.double_favorite_shot_tip_without_double_finger));
        } else {
            articlePreference.setSummary(ResUtils.getString(R.string.double_favorite_article_tip));
            textPreference.setSummary(ResUtils.getString(R.string.double_favorite_text_tip));
            shotPreference.setSummary(ResUtils.getString(R.string.double_favorite_shot_tip));
        }
    }

    public void handleArguments(Intent intent) {
        if (intent == null) {
            return;
        }
        // Posted to the list so the search happens after onViewCreated returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                String settingKey = "";
                try {
                    // getStringExtra returns null for a missing extra, and TextUtils.equals treats
                    // two nulls as equal, so a null key would match the first row whose preference
                    // has no key, if any.
                    settingKey = intent.getStringExtra(":settings:fragment_args_key");
                } catch (Exception e) {
                    FavoriteLog.error("SupportSettingsFragment", "setting key = " + e.getMessage());
                }
                FavoriteLog.debug("SupportSettingsFragment", "setting key = " + settingKey);
                // An empty key only matches a preference whose key is also empty, so normally
                // nothing scrolls.
                scrollToPreference(settingKey);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the three handlers installed by initSwitches; the null-tolerant helper covers
        // keys missing from the XML.
        clearListeners(articlePreference, textPreference, shotPreference);

        // Report switch status.
        boolean isArticleOpen = FavoriteSwitchPrefsUtil.isDoubleFingerArticleOpen();
        // Each switch is checked on its own: swt_sta is "0" when now open and "1" when closed, so
        // turning text on during the visit sends the text label with "0".
        if (articleSwitchState != isArticleOpen) {
            Map<String, String> map = new HashMap<>();
            map.put("swt_name", getString(R.string.double_favorite_article));
            map.put("swt_sta", isArticleOpen ? "0" : "1");
            CollectDataUtils.reportTraceDelayEvent("024|001|01|059", map);
            // Every changed switch sends its own trace event and its own reportSwitchStatus call,
            // so changing all three yields three of each.
            CollectFavoriteData.reportSwitchStatus();
        }

        boolean isTextOpen = FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen();
        if (textSwitchState != isTextOpen) {
            Map<String, String> map = new HashMap<>();
            map.put("swt_name", getString(R.string.double_favorite_text));
            map.put("swt_sta", isTextOpen ? "0" : "1");
            CollectDataUtils.reportTraceDelayEvent("024|001|01|059", map);
            CollectFavoriteData.reportSwitchStatus();
        }

        boolean isShotOpen = FavoriteSwitchPrefsUtil.isDoubleFingerShotOpen();
        if (shotSwitchState != isShotOpen) {
            Map<String, String> map = new HashMap<>();
            map.put("swt_name", getString(R.string.double_favorite_shot));
            map.put("swt_sta", isShotOpen ? "0" : "1");
            CollectDataUtils.reportTraceDelayEvent("024|001|01|059", map);
            CollectFavoriteData.reportSwitchStatus();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        setupViews();
        handleArguments(getActivity().getIntent());

        // Menu configuration is applied before the fold state below is recorded as the baseline
        // for onConfigurationChanged.
        FavoriteUtils.configMenuBySource("SupportSettingsFragment", getActivity().getIntent(), recyclerView);
        // Initialize device layout mode
        isLandscapeLayout = FeatureUtils.isFolded();
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle bundle, @Nullable String s) {
        addPreferencesFromResource(R.xml.setting_preference_double_finger);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only foldable products react; elsewhere a configuration change leaves the menu
        // configuration as set in onViewCreated.
        if (PlatformUtils.isFoldableProduct()) {
            boolean isFolder = FeatureUtils.isFolded();
            // The comparison only guards the assignment; configMenuBySource below runs on every
            // change either way.
            if (isFolder != isLandscapeLayout) {
                isLandscapeLayout = isFolder;
            }
            FavoriteUtils.configMenuBySource("SupportSettingsFragment", getActivity().getIntent(), recyclerView);
        }
    }

    // Always passes a transparent drawable, whatever was given.
    @Override
    public void setDivider(@Nullable Drawable background) {
        super.setDivider(new ColorDrawable(0x00000000));
    }

    // Always passes 0, whatever was given.
    @Override
    public void setDividerHeight(int value) {
        super.setDividerHeight(0x00000000);
    }

    /**
     * PreferenceGroupAdapter is restricted to the preference library, hence the lint suppression;
     * its getItem maps an adapter position to a Preference.
     */
    @SuppressLint("RestrictedApi")
    public void scrollToPreference(String key) {
        // A null adapter means no scroll; otherwise the first item whose key equals key is
        // scrolled to.
        final PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) getListView().getAdapter();
        if (adapter != null) {
            // i is the adapter position of the match, the same index smoothScrollToPosition takes.
            for (int i = 0; i < adapter.getItemCount(); ++i) {
                Preference preference = adapter.getItem(i);
                if (preference != null && TextUtils.equals(preference.getKey(), key)) {
                    ((VRecyclerView)getListView()).smoothScrollToPosition(i);
                    break;
                }
            }
        }
    }
}
