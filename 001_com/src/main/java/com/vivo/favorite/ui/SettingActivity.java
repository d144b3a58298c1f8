/*
 * Hosts the main settings screen. It first checks that the caller is a system app, then inflates
 * the layout, builds the toolbar and places a MainSettingsFragment; later intents, switch changes
 * and the long-press summary are all passed on to that fragment. On each resume it shows the
 * authorization dialog and recomputes the long-press summary from LongPressGuideUtils and
 * FavoriteSwitchPrefsUtil. The static search provider tells settings search which preference XML
 * to index, which preference key opens which activity, and which keys to hide; while the main
 * switch is off, nearly all of them are hidden. Back navigation, from the toolbar or the back key,
 * may restart the main activity before this one finishes with the platform close animation.
 */
package com.vivo.favorite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.ui.PrivacyPolicyActivity;
import com.vivo.favorite.sdk.authorize.BaseAuthorizeActivity;
import com.vivo.favorite.sdk.authorize.DialogType;
import com.vivo.favorite.sdk.authorize.GuideDialog;
import com.vivo.favorite.ui.evtetra.EvteTraActivity;
import com.vivo.favorite.ui.search.Indexable;
import com.vivo.favorite.ui.search.ResultPayload;
import com.vivo.favorite.ui.search.SearchIndexProviderBase;
import com.vivo.favorite.ui.search.SearchResourceEntry;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.SpeakUtilKt;
import com.vivo.favorite.utils.TalkBackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import favorite.settings.MainSettingsFragment;

import app.util.CommonUtils;
import app.util.FavoriteSwitchPrefsUtil;
import util.LogUtils;
import app.util.LongPressGuideUtils;
import app.util.ResourceHelper;
import app.util.SignatureUtils;

/**
 * 设置页
 */
public class SettingActivity extends BaseAuthorizeActivity {

    private static final String TAG = "SettingActivity";
    /**
     * Set in initToolBar and passed into the fragment's constructor, so initToolBar must run
     * before the fragment is built.
     */
    private VToolbar mToolBar;
    /**
     * Created once in onCreate and left null when the caller check ends onCreate early, which is
     * why every use below is null-guarded.
     */
    private MainSettingsFragment mMainSettingsFragment;
    /**
     * Static, so search can read it without creating the activity; each result is rebuilt from the
     * given Context and the current preference state at call time.
     */
    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new SearchIndexProviderBase() {
                @Override
                public List<String> getNonIndexableKeys(Context context) {
                    List<String> keys = new ArrayList<>();
                    keys.add("favourite_setting_main");
                    if (!SpeakUtilKt.isSupportMultipleSpeakers(context)) {
                        keys.add("speak_favorite_setting");
                    }
                    if (!FavoriteSwitchPrefsUtil.getFavoriteSwitch()) {
                        List<String> notIndexableKeys = SettingActivity.getAllKeys();
                        keys.addAll(notIndexableKeys);
                    }
                    return keys;
                }

                @Override
                public List<SearchResourceEntry> getXmlResourcesToIndex(Context context, boolean enabled) {
                    List<SearchResourceEntry> result = new ArrayList<>();
                    SearchResourceEntry data = new SearchResourceEntry(context);
                    data.xmlResId = R.xml.setting_preference_favorite;
                    data.className = SettingActivity.class.getCanonicalName();
                    data.intentAction = SettingActivity.class.getCanonicalName();
                    data.intentTargetPackage = "com.vivo.favorite";
                    // Each map key is the canonical class name joined directly to a preference
                    // key, with no separator, and the value names the activity that opens for it.
                    // For example, the sync_app_manager entry maps to SyncAppSettingActivity.
                    // Entries whose value is SettingActivity itself are items shown on this page,
                    // and both double_finger_manager and support_favorite_type lead to
                    // SupportFavoriteTypeActivity.
                    HashMap<String, String> map = new HashMap<>();
                    map.put(SettingActivity.class.getCanonicalName() + "double_finger_manager", SupportFavoriteTypeActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "sync_app_manager", SyncAppSettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "chk_favorite_nail", SettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "favorite_nail_history", EvteTraActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "chk_favorite_notification", SettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "speak_favorite_setting", SpeakerSettingsActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "label_favorite_manager", LabelManagerActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "about_favorite_manager", AboutFavoriteActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "about_check_version", SettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "favorite_privacy_policy", PrivacyPolicyActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "favorite_add_shortcut", SettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "add_launcher_card", SettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "chk_favorite_switch", SettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "chk_favorite_clipboard", SettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "long_press_setting", LongPressSettingActivity.class.getCanonicalName());
                    map.put(SettingActivity.class.getCanonicalName() + "support_favorite_type", SupportFavoriteTypeActivity.class.getCanonicalName());
                    // Intent used for search results, tagged with the extra source=system.
                    Intent intent = new Intent(context, SettingActivity.class);
                    intent.putExtra("source", "system");
                    // The key-to-activity map fills the payload's second slot; the last two slots
                    // stay null.
                    data.payload = new ResultPayload(intent, map, null, null);
                    result.add(data);
                    return result;
                }
            };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rejects launches whose caller SignatureUtils does not accept as a system app. The early
        // return skips layout and fragment setup, so mIntent and mMainSettingsFragment stay null,
        // and the overridden finish still plays the close animation.
        if(!SignatureUtils.isCallerSystemApp(this)){
            LogUtils.error(TAG,"error,illegal caller ");
            finish();
            return;
        }

        setContentView(R.layout.activity_setting);
        // Must run before the fragment is created, because the fragment's constructor receives
        // mToolBar.
        initToolBar();
        // Stored so controlBackEvent can read the need_jump_to_main flag; onNewIntent replaces it.
        mIntent = getIntent();
        mMainSettingsFragment = new MainSettingsFragment(mToolBar);
        // replace rather than add, so the main_settings container holds only this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_settings, mMainSettingsFragment)
                .commit();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug(TAG, "onNewIntent");
        // Replacing mIntent means a later back press follows the flag of the newest intent, not
        // the one that created the activity.
        mIntent = intent;
        if (mMainSettingsFragment != null) {
            mMainSettingsFragment.handleNewIntent(intent);
        }

    }

    /**
     * Last intent seen, read only by controlBackEvent; it is null only when onCreate returned
     * early.
     */
    private Intent mIntent;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close transition applies to this exit. It covers every
        // finish path, including controlBackEvent and the rejected-caller return in onCreate.
        setActivityCloseOverridePendingTransition(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, controlBackEvent still runs, so the back key honours
        // need_jump_to_main just as the toolbar icon does.
        controlBackEvent();
    }

    /**
     * Shared by the toolbar navigation click and the back key. When the current intent carries
     * need_jump_to_main=true, FavoriteMainActivity is started before this activity finishes. Any
     * exception is logged and swallowed, so if startActivity throws, the finish call after it is
     * skipped.
     */
    private void controlBackEvent() {
        try {
            if (mIntent != null) {
                final boolean needJumpToMain = mIntent.getBooleanExtra("need_jump_to_main", false);
                if (needJumpToMain) {
                    final Intent intentMain = new Intent(this, FavoriteMainActivity.class);
                    // CLEAR_TOP brings back an existing main activity in the task and removes what
                    // sits above it; NEW_TASK lets the start work from whatever task this screen
                    // is in.
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentMain);
                }
            }
            SettingActivity.this.finish();
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the authorization dialog and the long-press summary are
        // rechecked whenever the user returns from another screen.
        showAuthorizeDialog(TAG);
        setSummary();
    }
    /** 更新长按设置项的摘要 */
    private void setSummary(){
        boolean isDoubleFinger = LongPressGuideUtils.isShowUnitGesture();
        boolean isLongPressSwitch = LongPressGuideUtils.isLongPressOpen();

        LogUtils.debug(TAG,"summary isDoubleFinger:"+isDoubleFinger
                +",LongPressSwitch:"+isLongPressSwitch);
        // There are two policies. When the user is new to both favorite and VTouch, only the
        // long-press switch and the finger count matter. Otherwise the gesture-merge setting
        // decides first.
        if (LongPressGuideUtils.isFavoriteNewUser() && LongPressGuideUtils.isVTouchNewUser()){
                // Long press on: the two-finger gesture gives readme_title2 and one finger gives
                // single_finger_press. Long press off: the summary is cleared to an empty string.
                if (isLongPressSwitch) {
                    String summary = "";
                    if (isDoubleFinger) {
                        summary = ResourceHelper.getString(R.string.readme_title2);
                    } else {
                        summary = ResourceHelper.getString(R.string.single_finger_press);
                    }
                    if (mMainSettingsFragment != null) {
                        mMainSettingsFragment.setNailSummary(summary);
                    }
                }else{
                    if (mMainSettingsFragment != null) {
                        mMainSettingsFragment.setNailSummary("");
                    }
                }
        }else{
            // Worked cases: merge off with double long-press open gives readme_title2; merge off
            // with double long-press closed keeps the empty string; merge on follows the same
            // switch and finger rules as the new-user branch.
            boolean isGestureMerge = LongPressGuideUtils.isGestureMerge();
            String summary ="";
            if(!isGestureMerge&&FavoriteSwitchPrefsUtil.isDoubleLongPressOpen()){
                summary = ResourceHelper.getString(R.string.readme_title2);
            }else if(isGestureMerge){
                if (isLongPressSwitch){
                    if (isDoubleFinger) {
                        summary = ResourceHelper.getString(R.string.readme_title2);
                    } else {
                        summary = ResourceHelper.getString(R.string.single_finger_press);
                    }
                }else{
                    summary = "";
                }

            }

            if (mMainSettingsFragment != null){
                mMainSettingsFragment.setNailSummary(summary);
            }

        }
    }
    @Override
    protected void operateFavoriteSwitch(boolean isON) {
        if (mMainSettingsFragment != null) {
            mMainSettingsFragment.operateFavoriteSwitch(isON);
        }
    }

    /**
     * Shows the gesture guide dialog only when all of these hold: favorite is authorized, the
     * favorite switch is on, a related app supports two fingers, isShowGestureGuide returns false,
     * and the user is not new to both favorite and VTouch.
     */
    private void whetherDialogGestureGuide() {
        final boolean isFavoriteAuth = FavoriteSwitchPrefsUtil.isFavoriteAuth();
        final boolean isFavoriteSwitch = FavoriteSwitchPrefsUtil.getFavoriteSwitch();
        final boolean related = LongPressGuideUtils.isRelatedAppSupportDoubleFinger();
        final boolean guide = LongPressGuideUtils.isShowGestureGuide();
        final boolean isFavoriteNewUser=LongPressGuideUtils.isFavoriteNewUser();
        final boolean isVTouchNewUser=LongPressGuideUtils.isVTouchNewUser();
        LogUtils.debug(TAG, "whetherDialogGestureGuide: " +
                "favoriteAuth = " + isFavoriteAuth +
                ", favoriteOpen = " + isFavoriteSwitch +
                ", supportDoubleFinger = " + related +
                ", gestureGuide = " + guide +
                ", favoriteNewUser = " + isFavoriteNewUser +
                ", vTouchNewUser = " + isVTouchNewUser);
        final boolean isBothNewUser = (isFavoriteNewUser && isVTouchNewUser);
        if (isFavoriteAuth && isFavoriteSwitch && related && !guide && !isBothNewUser) {
            LogUtils.debug(TAG, "whetherDialogGestureGuide: show gesture dialog");
            GuideDialog.showGuide(this, DialogType.GESTURE_GUIDE);
        }
    }

    private void initToolBar() {
        TalkBackUtils.setActivityTitleSeparator(this);
        mToolBar = findViewById(R.id.common_tool_bar);
        mToolBar.setTitleDividerVisibility(false);
        mToolBar.setNavigationIcon(3859);
        mToolBar.setTitle(ResUtils.getString(R.string.jovi_favourite));
        // The title is centered only when isVRomVersion14OrLater is false; otherwise the toolbar
        // keeps its default title placement.
        if (!CommonUtils.isVRomVersion14OrLater()) {
            mToolBar.showInCenter(true);
        }
        // Routes the navigation icon through controlBackEvent so it handles need_jump_to_main the
        // same way as the back key.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlBackEvent();
            }
        });
        mToolBar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));

        TalkBackUtils.requestFocusImmediately(mToolBar);
    }

    /**
     * Looks up the platform close animations by name in the android package. getIdentifier yields
     * 0 when a name is missing, and overridePendingTransition treats 0 as no animation. The cast
     * requires context to be an Activity; any failure is only logged.
     */
    private void setActivityCloseOverridePendingTransition(Context context) {
        try {
            int enterAnim = getResources().getIdentifier("activity_close_enter", "anim", "android");
            int exitAnim = getResources().getIdentifier("activity_close_exit", "anim", "android");
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
    }

    /**
     * Lists the preference keys of this screen and its sub-screens, including the voice role keys.
     * All of them are hidden from search while the favorite switch is off, so a new searchable key
     * must be added here to be hidden as well.
     */
    private static List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        keys.add("long_press_setting");
        keys.add("chk_favorite_nail");
        keys.add("favorite_nail_history");
        keys.add("favorite_add_shortcut");
        keys.add("add_launcher_card");
        keys.add("support_favorite_type");
        keys.add("sync_app_manager");
        keys.add("chk_favorite_notification");
        keys.add("chk_favorite_clipboard");
        keys.add("label_favorite_manager");
        keys.add("speak_favorite_setting");
        keys.add("about_favorite_manager");
        keys.add("about_check_version");
        keys.add("long_press_setting_root");
        keys.add("chk_use_same_gesture");
        keys.add("chk_long_press_setting");
        keys.add("chk_double_finger_long_press_setting");
        keys.add("preference_gesture_double");
        keys.add("preference_gesture_single");
        keys.add("support_app_lists");
        keys.add("support_app_lists_one_finger");
        keys.add("press_time_setting");
        //语音设置
        keys.add("favourite_female_role");
        keys.add("favourite_male_role");
        keys.add("chk_double_finger_article");
        keys.add("chk_double_finger_text");
        keys.add("chk_double_finger_shot");
        return keys;
    }



}
