package favorite.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.UIApplication;
import com.vivo.favorite.event.CloseShortcutCardEvent;
import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.sdk.permisson.PermissionDialog;
import com.vivo.favorite.sdk.permisson.PermissionHelper;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.ui.AboutFavoriteActivity;
import com.vivo.favorite.ui.LabelManagerActivity;
import com.vivo.favorite.ui.LongPressSettingActivity;
import com.vivo.favorite.common.ui.PrivacyPolicyActivity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.SpeakerSettingsActivity;
import com.vivo.favorite.ui.SupportFavoriteTypeActivity;
import com.vivo.favorite.ui.SyncAppSettingActivity;
import com.vivo.favorite.ui.evtetra.EvteTraActivity;
import com.vivo.favorite.ui.widget.preference.ButtonClickPreference;
import com.vivo.favorite.ui.widget.preference.FooterPreference;
import com.vivo.favorite.ui.widget.preference.UpdatePreference;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.FoldScreenLayoutUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.ShortcutUtils;
import com.vivo.favorite.utils.SpeakUtilKt;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import app.favorite.provider.AppConstants;
import app.favorite.report.CollectDataUtils;
import app.favorite.report.CommonCollectData;
import app.galteria.PrefsBridge;
import app.thread.TaskExecutor;
import util.FavoriteCardUtils;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.LongPressGuideUtils;
import app.util.PackageUtils;
import app.util.PlatformUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MainSettingsFragment extends PreferenceFragmentCompat {
    private static final String TAG = "MainSettingsFragment";
    /**
     * Always 0: the list position the scroll listener compares against when deciding whether the
     * toolbar's title divider shows.
     */
    private final int initialOffset = 0;
    private PreferenceScreen rootScreen;
    private VRecyclerView recyclerView;
    /**
     * Latest intent that opened this screen, set in onViewCreated and again in handleNewIntent;
     * itemClickListener reads its need_jump_to_main extra to decide whether to tag the next page's
     * intent.
     */
    private Intent lastIntent;
    private String[] storagePermissions;
    /**
     * Where the screen was opened from, set by readSourceFromIntent (a non-empty come_from extra
     * wins over the source extra); read by applySearchHighlight and reportSourceEvent.
     */
    private String source;
    /**
     * Folded state from FeatureUtils.isFolded(), taken at view creation and refreshed in
     * onConfigurationChanged on foldable products.
     */
    private boolean isInternalSource;
    /**
     * Master switch value captured in refreshSwitchStates on each resume; onDestroy reports a
     * change only when the stored switch differs from it.
     */
    private boolean favoriteOpened;
    /**
     * Notification status at setup, compared in onDestroy.
     */
    private boolean wasSwitchOn;
    /**
     * Nail status at setup; it sets the nail checkbox and is compared in onDestroy.
     */
    private boolean nailEnabled;
    private boolean clipboardEnabled;
    private CheckBoxPreference favoriteSwitchPreference;
    private PreferenceCategory switchDivider;
    private PreferenceScreen longPressPreference;
    private PreferenceCategory shortcutDivider;
    private ButtonClickPreference addShortcutPreference;
    private ButtonClickPreference addLauncherCardPreference;
    private PreferenceCategory supportTypeDivider;
    private PreferenceScreen supportTypePreference;
    private PreferenceScreen labelManagerPreference;
    private PreferenceScreen aboutPreference;
    private PreferenceScreen syncAppPreference;
    private PreferenceScreen speakSettingPreference;
    private PreferenceCategory speakDivider;
    private PreferenceScreen evteTraPreference;
    private PreferenceScreen privacyPolicyPreference;
    private UpdatePreference versionPreference;
    private FooterPreference copyrightPreference;
    private VToolbar toolbar;
    private CheckBoxPreference nailPreference;
    private CheckBoxPreference notificationPreference;
    private CheckBoxPreference clipboardPreference;
    private PreferenceCategory nailDivider;
    private int contentHeight;
    /**
     * Shared by every navigation row registered in registerItemClickListeners: the row's key picks
     * the target activity and the page name to report, then the page is started. Any exception
     * from building or starting the intent is logged, and the click still counts as handled
     * because true is returned.
     */
    public Preference.OnPreferenceClickListener itemClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(@NonNull Preference preference) {
            try {
                Intent intent = new Intent();
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are cleared, so repeated taps do not stack copies of the same page.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // A switch on a String throws NullPointerException for a null key; the surrounding
                // catch logs it.
                switch (preference.getKey()) {
                    case "label_favorite_manager":
                        intent.setClass(getActivity(), LabelManagerActivity.class);
                        CommonCollectData.reportPageEventOverseas(
                                ResUtils.getString(R.string.label_manager), "js");
                        break;
                    case "support_favorite_type":
                        intent.setClass(getActivity(), SupportFavoriteTypeActivity.class);
                        // The page name reported must follow the same LongPressGuideUtils.isRelatedAppSupportDoubleFinger()
                        // check that picks this preference's title in initPreferences.
                        if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()) {
                            CommonCollectData.reportPageEventOverseas(
                                    ResUtils.getString(R.string.support_favorite_type), "js");
                        } else {
                            CommonCollectData.reportPageEventOverseas(
                                    ResUtils.getString(R.string.two_fingers_long_press), "js");
                        }
                        break;
                    case "about_favorite_manager":
                        intent.setClass(getActivity(), AboutFavoriteActivity.class);
                        CommonCollectData.reportPageEventOverseas(
                                ResUtils.getString(R.string.about_favorite), "js");
                        break;
                    case "speak_favorite_setting":
                        intent.setClass(getActivity(), SpeakerSettingsActivity.class);
                        CommonCollectData.reportPageEventOverseas(
                                ResUtils.getString(R.string.speak_favorite), "js");
                        break;
                    case "sync_app_manager":
                        //同步
                        intent.setClass(getActivity(), SyncAppSettingActivity.class);
                        CommonCollectData.reportPageEventOverseas(
                                ResUtils.getString(R.string.sync_app_list), "js");
                        break;
                    case "favorite_nail_history":
                        intent.setClass(getActivity(), EvteTraActivity.class);
                        CommonCollectData.reportPageEventOverseas(
                                ResUtils.getString(R.string.favorite_nail_history), "js");
                        break;
                    case "long_press_setting":
                        intent.setClass(getActivity(), LongPressSettingActivity.class);
                        CommonCollectData.reportPageEventOverseas(
                                ResUtils.getString(R.string.long_press_setting), "js");
                        break;
                    case "favorite_privacy_policy":
                        //隐私说明
                        intent.setClass(getActivity(), PrivacyPolicyActivity.class);
                        CommonCollectData.reportPageEventOverseas(
                                ResUtils.getString(R.string.privacy_policy_title), "js");
                        break;
                    default:
                        break;
                }
                // Example: when the screen was opened with need_jump_to_main set to true, no
                // "setting" extra is added; when that extra is missing or false, the target page
                // receives setting="setting". With no stored intent, the extra is never added.
                if (lastIntent != null && !lastIntent.getBooleanExtra("need_jump_to_main", false)) {
                    intent.putExtra("setting", "setting");
                }
                startActivity(intent);
            } catch (Exception e) {
                FavoriteLog.error(TAG, "onClick listener : ", e);
            }
            return true;
        }
    };

    /**
     * With this constructor toolbar stays null, so the title click, scroll divider and toolbar
     * height steps are all skipped; the framework also uses this constructor when it recreates the
     * fragment.
     */
    public MainSettingsFragment() {
    }

    /**
     * Keeps the host's toolbar so title clicks, the title divider and the footer height math can
     * use it.
     */
    public MainSettingsFragment(VToolbar toolbar) {
        super();
        this.toolbar = toolbar;
    }

    /**
     * Re-adds the rows that depend on the master switch; it runs when favorite is turned on, from
     * operateFavoriteSwitch, and from refreshSwitchStates on each resume while favorite is open.
     * The launcher card row is added only when cards are supported. The long-press row and nail
     * divider are added only when double-finger long press is supported or the named package is
     * installed, which is the same test adjustViewByDoubleFinger uses.
     */
    private void addPreferences() {
        FavoriteLog.debug(TAG, "addPreference");

        if (CommonUtils.isFavoriteCardSupported(getActivity().getApplicationContext())) {
            rootScreen.addPreference(addLauncherCardPreference);
        }

        rootScreen.addPreference(switchDivider);
        boolean isSupport = LongPressGuideUtils.isRelatedAppSupportDoubleFinger();
        boolean isInstalled = PackageUtils.isPackageInstalled(getActivity(), "com.vivo.base.vtouch");
        FavoriteLog.debug(TAG, "addPreference isSupport: " + isSupport + ", vtouch base isInstalled: "
                + isInstalled);
        if (isSupport || isInstalled) {
            rootScreen.addPreference(longPressPreference);
            rootScreen.addPreference(nailDivider);
        }
        rootScreen.addPreference(shortcutDivider);
        rootScreen.addPreference(addShortcutPreference);
        rootScreen.addPreference(supportTypeDivider);
        rootScreen.addPreference(supportTypePreference);
        rootScreen.addPreference(notificationPreference);
        rootScreen.addPreference(clipboardPreference);
        rootScreen.addPreference(speakDivider);
        rootScreen.addPreference(labelManagerPreference);
        rootScreen.addPreference(aboutPreference);
        rootScreen.addPreference(nailPreference);
        rootScreen.addPreference(evteTraPreference);
        rootScreen.addPreference(syncAppPreference);
        // The speaker row is null-checked because the inflated XML may lack that key.
        if (null != speakSettingPreference) {
            rootScreen.addPreference(speakSettingPreference);
        }
        rootScreen.addPreference(privacyPolicyPreference);
        rootScreen.addPreference(versionPreference);
        // With the list filled again the footer needs no extra space, so its margin is reset to 0
        // after a 100 ms delay.
        setCopyrightMargin(true);
    }

    /**
     * Runs once from findPreferences. It drops the long-press row and its divider from the screen
     * when neither condition holds, so a screen opened with favorite on matches what
     * addPreferences would build.
     */
    private void adjustViewByDoubleFinger() {
        boolean isSupport = LongPressGuideUtils.isRelatedAppSupportDoubleFinger();
        boolean isInstalled = PackageUtils.isPackageInstalled(getActivity(), "com.vivo.base.vtouch");
        FavoriteLog.debug(TAG, "adjustViewByDoubleFinger isSupport: " + isSupport + ", vtouch base isInstalled: "
                + isInstalled);
        if (isSupport || isInstalled) {
            // Do nothing
        } else {
            rootScreen.removePreference(longPressPreference);
            rootScreen.removePreference(nailDivider);
        }
    }

    /**
     * Silent background update query with no configuration: the result only turns the version
     * row's badge on or off from needUpdate, and a null result or a missing row leaves the badge
     * as it is.
     */
    private void checkVersion() {
        FavoriteLog.debug(TAG, "[checkVersion] in");
        UpgrageModleHelper.getInstance().doQueryProgress(null,
                new OnUpgradeQueryListener() {
                    @Override
                    public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
                        FavoriteLog.debug(TAG,
                                "[checkVersion] onUpgradeQueryResult appUpdateInfo = " + appUpdateInfo);

                        if (appUpdateInfo != null && versionPreference != null) {
                            versionPreference.setBadge(appUpdateInfo.needUpdate);
                        }
                    }
                }, null);
    }

    /**
     * Automatic check: never on overseas builds, and only after the user has authorized the
     * feature.
     */
    private void checkVersionIfAuthorized() {
        if (PlatformUtils.isOverseas()) {
            return;
        }

        if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            checkVersion();
        } else {
            FavoriteLog.debug(TAG, "checkVersion favorite not authorize");
        }
    }

    /**
     * User-triggered check from the version row, reached directly on Android 10 and later or after
     * storage permission is granted on older releases. The row is set to its non-normal state
     * before the query and set back to normal in the callback. The result is passed to
     * doDownloadProgress, reported, and then passed again with a listener that reports the result
     * code of the upgrade button and returns true.
     */
    private void checkVersionManual() {
        CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.check_version), "js");

        FavoriteLog.debug(TAG, "[checkVersionManual] in");
        versionPreference.setNormal(false);
        UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(67108864), new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
                FavoriteLog.debug(TAG, "[checkVersionManual] onUpgradeQueryResult appUpdateInfo = " + appUpdateInfo);
                UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo);
                CollectFavoriteData.reportUpdateStatus(appUpdateInfo);
                // Summary is "V" followed by the version name, so a version name of 5.2.0 gives
                // V5.2.0.
                versionPreference.setSummary("V".concat(FavoriteUtils.getAppVersionName(getActivity())));
                versionPreference.setNormal(true);
                UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo, null, new OnUpgradeButtonOnClickListener() {
                    @Override
                    public boolean onUpgradeButtonOnClick(int resultCodeId, int resultCode, View v, View.OnClickListener clickListener, Map<Integer, View.OnClickListener> onTabViewClickListenerMap) {
                        CollectFavoriteData.reportUpdateButtonClick(resultCode);

                        return true;
                    }
                });
            }
        }, null);
    }

    /**
     * When folded, list margins are applied only for the internal and globalsearch sources, and
     * other sources leave the margins unchanged; when unfolded, margins are always reset. Example:
     * folded with source system does nothing; unfolded with source internal resets.
     */
    private void applySearchHighlight() {
        if (FeatureUtils.isFolded()) {
            FavoriteLog.debug(TAG, "onCreate: mSource = " + source);
            if (TextUtils.equals(source, "internal") || TextUtils.equals(source, "globalsearch")) {
                FoldScreenLayoutUtils.applySettingListMargins(recyclerView);
            }
        } else {
            FoldScreenLayoutUtils.resetMargins(recyclerView);
        }
    }

    /**
     * Only the rows that open another page get itemClickListener; switch rows and button rows use
     * their own listeners. Rows missing from the XML are null and skipped.
     */
    private void registerItemClickListeners() {
        List<Preference> preferences = new ArrayList<>();
        preferences.add(labelManagerPreference);
        preferences.add(supportTypePreference);
        preferences.add(aboutPreference);
        preferences.add(longPressPreference);
        preferences.add(syncAppPreference);
        preferences.add(speakSettingPreference);
        preferences.add(evteTraPreference);
        preferences.add(privacyPolicyPreference);

        for (Preference preference : preferences) {
            if (preference != null) {
                preference.setOnPreferenceClickListener(itemClickListener);
            }
        }
    }

    /**
     * When launcher cards are unsupported, the row is removed and left without a listener;
     * addPreferences applies the same support test, so the row does not come back later.
     */
    private void setupLauncherCardButton() {
        if (addLauncherCardPreference == null) {
            return;
        }

        if (!CommonUtils.isFavoriteCardSupported(getActivity().getApplicationContext())) {
            if (addLauncherCardPreference != null) {
                rootScreen.removePreference(addLauncherCardPreference);
            }
            return;
        }

        addLauncherCardPreference.setClickListener(new ButtonClickPreference.ClickListener() {
            @Override
            public void onClick() {
                FavoriteCardUtils.addFavoriteCard(getActivity());
                CommonCollectData.reportPageEventOverseas(getString(R.string.add_favorite_card), "js");
            }
        });
    }

    /**
     * Resolves each row by the key used in the preference XML; a key whose row has a different
     * type there would fail the cast. The long-press summary fills the subtitle's format
     * placeholder with the second string. Rows are then trimmed for double-finger support and,
     * when favorite is closed, all dependent rows are removed.
     */
    private void findPreferences() {
        rootScreen = (PreferenceScreen) findPreference("favourite_setting_main");
        favoriteSwitchPreference = (CheckBoxPreference) findPreference("chk_favorite_switch");
        switchDivider = (PreferenceCategory) findPreference("divider_chk_favorite_switch");
        longPressPreference = (PreferenceScreen) findPreference("long_press_setting");
        String summary = String.format(ResourceHelper.getString(R.string.vision_longpress_subtitle), ResourceHelper.getString(R.string.vision_smart_screen));
        longPressPreference.setSummary(summary);

        nailDivider = (PreferenceCategory) findPreference("divider_favorite_nail_switch");
        nailPreference = (CheckBoxPreference) findPreference("chk_favorite_nail");
        evteTraPreference = (PreferenceScreen) findPreference("favorite_nail_history");

        shortcutDivider = (PreferenceCategory) findPreference("divider_favorite_add_shortcut");
        addShortcutPreference = (ButtonClickPreference) findPreference("favorite_add_shortcut");
        addLauncherCardPreference = (ButtonClickPreference) findPreference("add_launcher_card");
        supportTypeDivider = (PreferenceCategory) findPreference("divider_support_favorite_type");
        supportTypePreference = (PreferenceScreen) findPreference("support_favorite_type");
        syncAppPreference = (PreferenceScreen) findPreference("sync_app_manager");

        notificationPreference = (CheckBoxPreference) findPreference("chk_favorite_notification");
        clipboardPreference = (CheckBoxPreference) findPreference("chk_favorite_clipboard");
        labelManagerPreference = (PreferenceScreen) findPreference("label_favorite_manager");
        speakSettingPreference = (PreferenceScreen) findPreference("speak_favorite_setting");
        speakDivider = (PreferenceCategory) findPreference("divider_speak_favorite");
        aboutPreference = (PreferenceScreen) findPreference("about_favorite_manager");
        privacyPolicyPreference = (PreferenceScreen) findPreference("favorite_privacy_policy");
        versionPreference = (UpdatePreference) findPreference("about_check_version");
        copyrightPreference = (FooterPreference) findPreference("setting_copyright");

        adjustViewByDoubleFinger();

        // Removing rows here also measures the footer space and posts the closed-state margin.
        if (!FavoriteSwitchPrefsUtil.getFavoriteSwitch()) {
            removePreferences();
        }
    }

    private void initPreferences() {
        // The list view must be a VRecyclerView for this cast and for the one in
        // scrollToSettingKey.
        recyclerView = (VRecyclerView) getListView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, rows added or removed by the master switch appear and disappear
        // without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAccessibilityDelegateCompat(new RecyclerViewAccessibilityDelegate(recyclerView) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                // Reports the list to accessibility services as a 1x1, non-hierarchical collection
                // instead of one entry per row.
                info.setCollectionInfo(AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(1, 1, false));
            }
        });

        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 处理点击事件
                    recyclerView.U1(true);
                }
            });
        }

        // Measured before any rows are added or removed; it returns at once when favorite is open.
        measureContentHeight();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (toolbar != null) {
                    // 获取第一个可见的item位置
                    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // 获取第一个可见item的视图
                        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                        if (firstVisibleItemView != null) {
                            // 获取第一个可见item的顶部位置
                            int top = firstVisibleItemView.getTop();

                            // Show the title divider once the list is scrolled away from its top
                            boolean displaySplitLine;
                            // Example: first visible position 0 with top -5 shows the divider,
                            // position 0 with top 0 hides it, and position 2 always shows it.
                            displaySplitLine = firstVisibleItemPosition > initialOffset
                                    || firstVisibleItemPosition == initialOffset && top < 0;
                            toolbar.setTitleDividerVisibility(displaySplitLine);
                        }
                    }
                }
            }
        });

        registerItemClickListeners();

        // Snapshots read at setup; onDestroy compares the stored values against them to decide what to
        // report.
        wasSwitchOn = FavoriteSwitchPrefsUtil.getFavoriteNotificationStatus();
        if (notificationPreference != null) {
            notificationPreference.setChecked(FavoriteSwitchPrefsUtil.getFavoriteNotificationStatus());

            notificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    // Stores the new value; returning true lets the checkbox take the new checked
                    // state.
                    FavoriteSwitchPrefsUtil.setFavoriteNotification((Boolean) newValue);
                    return true;
                }
            });
        }

        nailEnabled = FavoriteSwitchPrefsUtil.getFavoriteNailStatus();
        if (nailPreference != null) {
            nailPreference.setChecked(nailEnabled);
            nailPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    FavoriteSwitchPrefsUtil.setFavoriteNail((boolean) newValue);

                    // Posts the new nail state on the same bus tag the master switch uses, so nail
                    // subscribers react at once.
                    RxBus.getInstance().post(new NailShowEvent((boolean) newValue, true), "com.vivo.favorite:nail");
                    return true;
                }
            });
        }

        // Sets the shortcut button from the launcher's pinned-shortcut state before the click
        // listener is attached.
        refreshShortcutStatus();
        if (addShortcutPreference != null) {
            addShortcutPreference.setClickListener(new ButtonClickPreference.ClickListener() {
                @Override
                public void onClick() {
                    // The button is disabled and relabeled as added before the shortcut request
                    // returns; refreshShortcutStatus later resets it from the real pinned state.
                    addShortcutPreference.setBtnEnable(false);
                    addShortcutPreference.setBtnText(ResUtils.getString(R.string.favorite_setting_has_add));
                    CommonCollectData.reportPageEventOverseas(getString(R.string.add_favorite_launcher), "js");

                    ShortcutUtils.createShortcut(getActivity().getApplicationContext(), "favorite_shortcut",
                            getString(R.string.favorite_app_name), R.mipmap.favorite_app_icon);

                    // One-time step: only the first add sets the flag and posts
                    // CloseShortcutCardEvent, and later adds find the flag set and skip it.
                    if (!PrefsBridge.getInstance().getBoolean("has_show_shortcut_card", false)) {
                        PrefsBridge.getInstance().putBoolean("has_show_shortcut_card", true);
                        RxBus.getInstance().post(new CloseShortcutCardEvent());
                    }
                }
            });
        }

        setupLauncherCardButton();

        // Initial checked state comes from isFavoriteActive; each onResume sets it again from
        // getFavoriteSwitch.
        favoriteSwitchPreference.setChecked(FavoriteSwitchPrefsUtil.isFavoriteActive());

        // The master switch row and its divider stay only when the assistant package's metadata
        // has newSwitch.support.favorite set to true. If the metadata bundle is missing or the
        // flag is false, both are removed; if the package is not installed, NameNotFoundException
        // is logged and both rows stay.
        try {
            ApplicationInfo ai = getActivity().getPackageManager()
                    .getApplicationInfo(AppConstants.AppPackages.assistantPackage, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            boolean isNewSwitchSupport = bundle != null && bundle.getBoolean("newSwitch.support.favorite");
            PreferenceGroup group = getPreferenceScreen();
            if (!isNewSwitchSupport) {
                if (favoriteSwitchPreference != null) {
                    group.removePreference(favoriteSwitchPreference);
                    PreferenceCategory divider = (PreferenceCategory) findPreference("divider_chk_favorite_switch");
                    if (null != divider) {
                        group.removePreference(divider);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            FavoriteLog.error(TAG, "NameNotFoundException", e);
        }

        if (favoriteSwitchPreference != null) {
            favoriteSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    // Turning on stores the switch, re-adds the dependent rows and reports an open
                    // click; turning off stores it, removes them and reports a close click. Either
                    // way the nail event carries the new value.
                    boolean openFavorite = (boolean) newValue;

                    if (openFavorite) {
                        FavoriteSwitchPrefsUtil.enableFavorite();
                        addPreferences();
                        CommonCollectData.reportBtnClick(null,
                                ResUtils.getString(R.string.favorite_switch_open), "js");
                    } else {
                        FavoriteSwitchPrefsUtil.disableFavorite();
                        removePreferences();
                        CommonCollectData.reportBtnClick(null,
                                ResUtils.getString(R.string.favorite_switch_close), "js");
                    }

                    RxBus.getInstance().post(new NailShowEvent((boolean) newValue, true), "com.vivo.favorite:nail");
                    return true;
                }
            });
        }

        clipboardEnabled = FavoriteSwitchPrefsUtil.getFavoriteClipboard();
        if (clipboardPreference != null) {
            clipboardPreference.setChecked(clipboardEnabled);
            clipboardPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    // Stores the clipboard setting; returning true commits the checkbox change.
                    FavoriteSwitchPrefsUtil.setFavoriteClipboard((boolean) newValue);
                    return true;
                }
            });
        }

        if (versionPreference != null) {
            versionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(@NonNull Preference preference) {
                    // Below Android 10, storage permission is requested first and the version
                    // check runs from its callback. Returning false reports the click as not
                    // handled, so the preference's default click handling still runs.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        requestStoragePermission();
                    } else {
                        checkVersionManual();
                    }
                    return false;
                }
            });
        }

        // With double-finger support the row is titled as the supported-types page with an empty
        // summary; without it, the row uses the two-finger long-press title and tips.
        // itemClickListener reports the page name by the same test.
        if (null != supportTypePreference) {
            if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()) {
                supportTypePreference.setTitle(R.string.support_favorite_type);
                supportTypePreference.setSummary("");
            } else {
                supportTypePreference.setTitle(R.string.two_fingers_long_press);
                supportTypePreference.setSummary(ResUtils.getString(R.string.two_fingers_long_press_tips));
            }
        }
    }

    // Height left below the list while favorite is closed, used as the copyright footer's top margin
    private void measureContentHeight() {
        // While favorite is open the footer margin is 0, so contentHeight is not recomputed.
        if (FavoriteSwitchPrefsUtil.getFavoriteSwitch()) {
            FavoriteLog.info(TAG, "measureHeight: favorite is opened");
            return;
        }
        int bbkTitleHeight = 0;
        if (toolbar != null) {
            // Measuring with UNSPECIFIED specs yields the toolbar's natural height before it is
            // laid out.
            toolbar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            bbkTitleHeight = toolbar.getMeasuredHeight();
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The footer layout is inflated unattached only to learn its natural height.
        View view = inflater.inflate(R.layout.layout_copy_right, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Bottom padding is 50 dp on the newer ROM and 76 dp otherwise.
        int bottomPaddingValue = CommonUtils.isRomVersion13OrLater() ? DisplayUtils.dpToPx(50f) : DisplayUtils.dpToPx(76f);
        int screenHeight = FeatureUtils.getScreenHeight(getActivity());
        int statusBarHeight = FeatureUtils.getStatusBarHeight();
        int navOrGestureBarHeight = FeatureUtils.getVirtualKeyNavHeight();
        int viewHeight = view.getMeasuredHeight() + DisplayUtils.dpToPx(60f);
        FavoriteLog.debug(TAG, "measureHeight: screenHeight = " + screenHeight +
                ", statusBarHeight = " + statusBarHeight +
                ", navOrGestureBarHeight = " + navOrGestureBarHeight +
                ", bbkTitleHeight = " + bbkTitleHeight +
                ", viewHeight = " + viewHeight);

        int foldableDpValue = PlatformUtils.isFoldableProduct() ? DisplayUtils.dpToPx(20f) : 0;
        // Example at density 3: screen 2400, status bar 80, nav bar 0, toolbar 160, footer 100 +
        // 180 = 280, bottom padding 150, non-foldable 0, gives 2400 - 670 = 1730 px. Nothing
        // clamps the result, so a small screen can give a value below zero.
        contentHeight = screenHeight - statusBarHeight - navOrGestureBarHeight - bbkTitleHeight
                - viewHeight - bottomPaddingValue - foldableDpValue;
    }

    /**
     * The pinned-shortcut query answers through a callback, so the button update is posted to the
     * main thread before the view is touched. Example: an existing shortcut gives the added label
     * with the button disabled, and a missing one gives the add label with the button enabled.
     */
    private void refreshShortcutStatus() {
        if (addShortcutPreference != null) {
            ShortcutUtils.queryPinnedShortcut(getActivity().getApplicationContext(), new ShortcutUtils.ResultCallback() {
                @Override
                public void onResult(boolean exist) {
                    FavoriteLog.debug(TAG, "shortcut exist = " + exist);
                    TaskExecutor.INSTANCE.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (exist) {
                                addShortcutPreference.setBtnText(ResUtils.getString(R.string.favorite_setting_has_add));
                                addShortcutPreference.setBtnEnable(false);
                            } else {
                                addShortcutPreference.setBtnText(ResUtils.getString(R.string.clipboard_add_favorite));
                                addShortcutPreference.setBtnEnable(true);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Null arrays and null entries are skipped; both click and change listeners are cleared on
     * each remaining row.
     */
    private void clearPreferenceListeners(Preference... preferences) {
        if (preferences == null) return;

        for (Preference pref : preferences) {
            if (pref != null) {
                pref.setOnPreferenceClickListener(null); // Clear click listener
                pref.setOnPreferenceChangeListener(null); // Clear change listener
            }
        }
    }

    private void removePreferences() {
        FavoriteLog.debug(TAG, "removePreference");

        measureContentHeight();
        setCopyrightMargin(false);

        rootScreen.removePreference(switchDivider);
        rootScreen.removePreference(longPressPreference);
        rootScreen.removePreference(shortcutDivider);
        rootScreen.removePreference(addShortcutPreference);
        rootScreen.removePreference(addLauncherCardPreference);
        rootScreen.removePreference(supportTypeDivider);
        rootScreen.removePreference(supportTypePreference);
        rootScreen.removePreference(notificationPreference);
        rootScreen.removePreference(clipboardPreference);
        rootScreen.removePreference(speakDivider);
        rootScreen.removePreference(labelManagerPreference);
        rootScreen.removePreference(aboutPreference);
        rootScreen.removePreference(nailDivider);
        rootScreen.removePreference(nailPreference);
        rootScreen.removePreference(evteTraPreference);
        rootScreen.removePreference(syncAppPreference);
        if (null != speakSettingPreference) {
            rootScreen.removePreference(speakSettingPreference);
        }
        rootScreen.removePreference(privacyPolicyPreference);
        rootScreen.removePreference(versionPreference);
    }

    private void requestStoragePermission() {
        // Request code 18 reaches PermissionHelper only because onRequestPermissionsResult forwards every permission
        // result to it.
        PermissionHelper.getDefault().request(getActivity(), storagePermissions,
                18, new PermissionHelper.PermissionCallback() {
                    // Both granted paths go straight to the manual version check.
                    @Override
                    public void onAlreadyGranted() {
                        checkVersionManual();
                    }

                    @Override
                    public void onAllGranted() {
                        checkVersionManual();
                    }

                    // On denial no check runs; the settings dialog lists the denied permissions.
                    @Override
                    public void onDenied(@NotNull List<String> deniedPermissions) {
                        PermissionDialog.showPermissionSettingDialog(getActivity(), deniedPermissions, null);
                    }
                });
    }

    /**
     * true means favorite is open: after 100 ms the margin is set to 0. false means closed: the
     * margin is set to contentHeight on the next main-thread pass. Example: handleNewIntent passes
     * the stored switch, so an open switch resets the margin to 0.
     */
    private void setCopyrightMargin(boolean isDelay) {
        FavoriteLog.debug(TAG, "setMarginTop: isDelay = " + isDelay);
        int delay = isDelay ? 100 : 0;
        TaskExecutor.INSTANCE.postOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (copyrightPreference != null) {
                    if (isDelay) {
                        copyrightPreference.setMarginTop(0);
                    } else {
                        copyrightPreference.setMarginTop(contentHeight);
                    }
                }
            }
        }, delay);
    }

    /**
     * The scroll is posted to the list so it runs after pending layout, once the adapter holds the
     * current rows.
     */
    private void scrollToSearchResult(Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // When the extra is absent the key is null, and TextUtils.equals treats two
                    // nulls as equal, so the scroll goes to the first row with no key, if any.
                    String key = intent.getStringExtra(":settings:fragment_args_key");
                    FavoriteLog.debug(TAG, "setting key = " + key);

                    scrollToSettingKey(key);
                }
            });
        } catch (Exception e) {
            FavoriteLog.error(TAG, "setSearchHighlightColor: Exception", e);
        }
    }

    /**
     * Example: source=internal with come_from=x makes source x and adds globalsearch=x to the
     * intent; with come_from empty, source internal is written back unchanged. A null intent
     * closes the activity. The page trace event below is sent in every case.
     */
    private void readSourceFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            try {
                source = intent.getStringExtra("source");
                String sourceFromGlobal = intent.getStringExtra("come_from");
                FavoriteLog.debug(TAG, "setSource: sourceFromGlobal = " + sourceFromGlobal);
                if (!TextUtils.isEmpty(sourceFromGlobal)) {
                    intent.putExtra("globalsearch", sourceFromGlobal);
                    source = sourceFromGlobal;
                } else if (TextUtils.equals("internal", source)) {
                    intent.putExtra("source", source);
                }
            } catch (Exception e) {
                FavoriteLog.error(TAG, "setSource", e);
            }
            // The intent is handed over after the extras above have been added, so it carries
            // them.
            CollectFavoriteData.setSource(intent);
        } else {
            FavoriteLog.warn(TAG, "setSource: intent is null");
            getActivity().finish();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "js");
        CollectDataUtils.reportTraceDelayEvent(
                "009|000|02|059", map);
    }

    /**
     * Overseas builds keep the XML summary; otherwise the summary becomes V plus the version name
     * and the row is set to normal.
     */
    private void updateVersionSummary() {
        if (PlatformUtils.isOverseas()) {
            return;
        }

        if (versionPreference != null) {
            versionPreference.setSummary("V".concat(FavoriteUtils.getAppVersionName(getActivity())));
            versionPreference.setNormal(true);
        }
    }

    /**
     * Only the two known speaker keys change the summary; any other value, including null, leaves
     * the current summary.
     */
    private void updateSpeakRole() {
        if (null == speakSettingPreference) {
            return;
        }
        String role = SpeakUtilKt.getSpeaker();
        if (AppConstants.SpeakerKeys.speakerKeyVoiceB.equals(role)) {
            speakSettingPreference.setSummary(ResUtils.getString(R.string.speak_role_xl));
        } else if (AppConstants.SpeakerKeys.speakerKeyVoiceA.equals(role)) {
            speakSettingPreference.setSummary(ResUtils.getString(R.string.speak_role_yw));
        }
    }

    /**
     * Stops any running update query, then reports each switch whose stored value differs from the
     * one saved earlier. swt_sta is "0" when the switch is now on and "1" when off. Example:
     * favorite was off at the last resume and was turned on here, so swt_sta is "0", and
     * reportSourceEvent then sends state "0" because favoriteOpened still holds the earlier value.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UpgrageModleHelper.getInstance().doStopQuery();

        boolean currentSwitch = FavoriteSwitchPrefsUtil.getFavoriteNotificationStatus();
        if (wasSwitchOn != currentSwitch) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("swt_name", "success");
            map.put("swt_sta", currentSwitch ? "0" : "1");
            CollectDataUtils.reportTraceDelayEvent("024|001|01|059", map);

            CollectFavoriteData.reportSwitchStatus();
        }

        boolean newSwitchStatus = FavoriteSwitchPrefsUtil.getFavoriteSwitch();
        if (favoriteOpened != newSwitchStatus) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("swt_name", getString(R.string.jovi_favourite));
            map.put("swt_sta", newSwitchStatus ? "0" : "1");
            CollectDataUtils.reportTraceDelayEvent("024|001|01|059", map);

            CollectFavoriteData.reportSwitchStatus();
            reportSourceEvent();
        }

        boolean nailSwitchStatus = FavoriteSwitchPrefsUtil.getFavoriteNailStatus();
        if (nailEnabled != nailSwitchStatus) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("swt_name", getString(R.string.favorite_type_nail));
            map.put("swt_sta", nailSwitchStatus ? "0" : "1");
            CollectDataUtils.reportTraceDelayEvent("024|001|01|059", map);

            CollectFavoriteData.reportSwitchStatus();
        }

        // Drops the listeners set in initPreferences on these rows, so the rows no longer
        // reference this fragment through them.
        clearPreferenceListeners(addShortcutPreference, addLauncherCardPreference, notificationPreference,
                nailPreference, versionPreference, favoriteSwitchPreference);
    }

    /**
     * Scans adapter positions in order and smooth-scrolls to the first row whose key matches; a
     * removed row is not in the adapter, so it is never found. The lint suppression covers the use
     * of PreferenceGroupAdapter.
     */
    @SuppressLint("RestrictedApi")
    public void scrollToSettingKey(String key) {
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) getListView().getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Preference item = adapter.getItem(i);
                if (item != null && TextUtils.equals(item.getKey(), key)) {
                    ((VRecyclerView) getListView()).smoothScrollToPosition(i);
                    return;
                }
            }
        }
    }

    /**
     * Stores the new intent first so later row clicks read its extras, then refreshes the shortcut
     * button, scrolls to any search key and recomputes the footer margin for the current switch
     * state.
     */
    public void handleNewIntent(Intent intent) {
        FavoriteLog.debug(TAG, "onNewIntent");
        lastIntent = intent;
        refreshShortcutStatus();
        scrollToSearchResult(intent);
        measureContentHeight();
        setCopyrightMargin(FavoriteSwitchPrefsUtil.getFavoriteSwitch());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                   @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result so PermissionHelper can match request code 18 from
        // requestStoragePermission.
        PermissionHelper.getDefault().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The checkbox always follows the stored switch, whatever open is. Only open does more: update
     * check, measurement (which returns early once the switch is stored as open), re-adding rows,
     * and a delayed margin reset. open=false removes nothing here.
     */
    public void operateFavoriteSwitch(boolean open) {
        FavoriteLog.debug(TAG, "operate favorite switch");
        favoriteSwitchPreference.setChecked(FavoriteSwitchPrefsUtil.getFavoriteSwitch());
        if (open) {
            checkVersion();
            measureContentHeight();
            addPreferences();
            setCopyrightMargin(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FavoriteLog.debug(TAG, "onResume");
        refreshSwitchStates();
        updateSpeakRole();
        // When the app was entered from the bgr source, the shortcut state is queried again after
        // 200 ms.
        if ("bgr".equals(UIApplication.getApplicationEnterSource())) {
            TaskExecutor.INSTANCE.postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshShortcutStatus();
                }
            }, 200L);
        }
    }

    /**
     * The order matters: rows are found before they are wired, the source is read before
     * applySearchHighlight uses it, and storagePermissions is set before the version row can be
     * clicked.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        findPreferences();
        initPreferences();
        readSourceFromIntent();
        updateVersionSummary();
        checkVersionIfAuthorized();

        lastIntent = getActivity().getIntent();

        isInternalSource = FeatureUtils.isFolded();

        scrollToSearchResult(getActivity().getIntent());

        applySearchHighlight();
    }

    /**
     * Replaces the long-press summary set from the format string in findPreferences.
     */
    public void setNailSummary(String status) {
        if (longPressPreference != null) {
            longPressPreference.setSummary(status);
        }
    }

    /**
     * Every key that findPreferences looks up comes from this XML.
     */
    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        addPreferencesFromResource(R.xml.setting_preference_favorite);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only foldable products respond: after a fold or unfold, the footer space and list
        // margins are recomputed for the new screen.
        if (PlatformUtils.isFoldableProduct()) {
            boolean newFolded = FeatureUtils.isFolded();
            if (newFolded != isInternalSource) {
                isInternalSource = newFolded;
            }

            measureContentHeight();
            setCopyrightMargin(FavoriteSwitchPrefsUtil.getFavoriteSwitch());
            applySearchHighlight();
        }
    }

    @Override
    public void setDivider(@Nullable Drawable divider) {
        // Whatever divider is passed, the superclass always receives a fully transparent
        // ColorDrawable, and setDividerHeight below always passes 0.
        super.setDivider(new ColorDrawable(0));
    }

    @Override
    public void setDividerHeight(int height) {
        super.setDividerHeight(0);
    }

    /**
     * Runs on each resume: re-reads the master switch, sets favoriteOpened for onDestroy, and adds
     * or removes the dependent rows to match. The card button state is posted to the main thread
     * and set from whether a favorite card already exists.
     */
    private void refreshSwitchStates() {
        // This sets the favoriteOpened value that onDestroy compares with when reporting a favorite
        // switch change.
        favoriteOpened = FavoriteSwitchPrefsUtil.getFavoriteSwitch();
        if (favoriteSwitchPreference != null) {
            favoriteSwitchPreference.setChecked(FavoriteSwitchPrefsUtil.getFavoriteSwitch());
        }
        if (favoriteOpened) {
            addPreferences();
        } else {
            removePreferences();
        }
        if (addLauncherCardPreference != null) {
            TaskExecutor.INSTANCE.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isFavoriteCardExist(getActivity().getApplicationContext())) {
                        addLauncherCardPreference.setBtnEnable(false);
                        addLauncherCardPreference.setBtnText(ResUtils.getString(R.string.favorite_setting_has_add));
                    } else {
                        addLauncherCardPreference.setBtnEnable(true);
                        addLauncherCardPreference.setBtnText(ResUtils.getString(R.string.clipboard_add_favorite));
                    }
                }
            });
        }
    }

    /**
     * Maps known sources to report values: m_p becomes scene, system and internal stay as they
     * are, and any other value, null included, passes through. state comes from favoriteOpened,
     * the value from the last resume.
     */
    private void reportSourceEvent() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("state", favoriteOpened ? "1" : "0");
        if (TextUtils.equals("m_p", source)) {
            map.put("src", "scene");
        } else if (TextUtils.equals("system", source)) {
            map.put("src", "system");
        } else if (TextUtils.equals("internal", source)) {
            map.put("src", "internal");
        } else {
            map.put("src", source);
        }
        CollectDataUtils.reportTraceDelayEvent("009|001|00|059", map);
    }
}
