/*
 * Hosts the supported-favorite-types screen. After the same system-caller check as
 * SettingActivity, it sets up the window and toolbar and places a SupportSettingsFragment, which
 * also receives later intents. Each resume shows the authorization dialog and then runs the
 * main-switch check. The static provider points search at the two-finger preference XML and adds a
 * one-entry integer map to the result payload.
 */
package com.vivo.favorite.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.sdk.authorize.BaseAuthorizeActivity;
import com.vivo.favorite.sdk.authorize.MainSwitchManager;
import com.vivo.favorite.ui.search.Indexable;
import com.vivo.favorite.ui.search.ResultPayload;
import com.vivo.favorite.ui.search.SearchIndexProviderBase;
import com.vivo.favorite.ui.search.SearchResourceEntry;
import com.vivo.favorite.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import favorite.settings.SupportSettingsFragment;

import app.util.CommonUtils;
import util.LogUtils;
import app.util.LongPressGuideUtils;
import app.util.SignatureUtils;

/**
 *收藏类型界面
 */
public class SupportFavoriteTypeActivity extends BaseAuthorizeActivity {

    private static final String TAG = "SupportFavoriteTypeActivity";
    private VToolbar mToolbar;
    /**
     * Null when the caller check ends onCreate early, hence the guard in onNewIntent.
     */
    private SupportSettingsFragment mSupportSettingsFragment;

    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new SearchIndexProviderBase() {
                @Override
                public List<SearchResourceEntry> getXmlResourcesToIndex(Context context, boolean enabled) {
                    List<SearchResourceEntry> result = new ArrayList<>();
                    SearchResourceEntry data = new SearchResourceEntry(context);
                    data.xmlResId = R.xml.setting_preference_double_finger;
                    data.className = SupportFavoriteTypeActivity.class.getCanonicalName();
                    data.intentAction = SupportFavoriteTypeActivity.class.getCanonicalName();
                    data.intentTargetPackage = "com.vivo.favorite";
                    HashMap<String, Integer> map = new HashMap<>();

                    map.put(SupportFavoriteTypeActivity.class.getCanonicalName() + "double_finger_setting", 1);
                    data.payload = new ResultPayload(null, null, null, map);
                    result.add(data);
                    return result;
                }
            };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When SignatureUtils does not accept the caller as a system app, the activity finishes
        // before any layout, window or fragment setup happens.
        if(!SignatureUtils.isCallerSystemApp(this)){
            LogUtils.error(TAG,"error,illegal caller ");
            finish();
            return;
        }

        setContentView(R.layout.activity_double_finger_manager);
        setupWindow();
        initToolBar();
        // initToolBar must already have run, because the fragment's constructor receives mToolbar.
        mSupportSettingsFragment = new SupportSettingsFragment(mToolbar);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.support_settings, mSupportSettingsFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks run on every resume, the authorization dialog first.
        showAuthorizeDialog(TAG);
        MainSwitchManager.showMainSwitchDialogAndExit(this);
    }

    private void initToolBar() {
        mToolbar = findViewById(R.id.common_tool_bar);
        ResUtils.setToolBarMarginTop(mToolbar);

        // The title is picked once, at creation: support_favorite_type when a related app supports
        // two fingers, two_fingers_long_press otherwise. It is not refreshed on resume.
        if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()){
            mToolbar.setTitle(ResUtils.getString(R.string.support_favorite_type));
        }else {
            mToolbar.setTitle(ResUtils.getString(R.string.two_fingers_long_press));
        }
        mToolbar.setTitleDividerVisibility(false);
        mToolbar.setNavigationIcon(3859);
        mToolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
        if (!CommonUtils.isVRomVersion14OrLater()){
            mToolbar.showInCenter(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportFavoriteTypeActivity.this.finish();
            }
        });
    }
    private void setupWindow() {

        // The navigation bar is recolored only when applyImmersiveStatusBar returns a window.
        Window window = ResUtils.applyImmersiveStatusBar(this);
        // 设置导航栏颜色白色统一
        if (window != null) window.setNavigationBarColor(Color.WHITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called here, so getIntent still returns the launching intent; only the
        // fragment sees the new one.
        if (mSupportSettingsFragment != null) mSupportSettingsFragment.handleArguments(intent);
    }

}
