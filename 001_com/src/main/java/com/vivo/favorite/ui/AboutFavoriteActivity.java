/*
 * Shows the about page in an AboutFragment hosted in R.id.about_container. onCreate finishes at
 * once unless SignatureUtils accepts the caller; otherwise it sets the layout, window style and
 * source data, then reuses or adds the fragment. Back navigation returns to the settings page or
 * the main page according to intent extras. The container's bottom margin follows the navigation
 * mode in onStart, and on foldables the status bar and fragment layout are refreshed when the fold
 * state changes.
 */
package com.vivo.favorite.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.sdk.authorize.BaseAuthorizeActivity;
import com.vivo.favorite.sdk.authorize.MainSwitchManager;
import com.vivo.favorite.utils.ResUtils;

import app.favorite.report.CollectDataUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.PlatformUtils;
import app.util.FeatureUtils;
import app.util.SignatureUtils;
import app.util.FavoriteLog;

/**
 * 关于收藏夹页面
 */
public class AboutFavoriteActivity extends BaseAuthorizeActivity {
    /**
     * Taken from the fragment manager when it already exists after recreation; otherwise a new
     * fragment is created in onCreate.
     */
    private com.vivo.favorite.ui.fragment.AboutFragment aboutFragment;
    private boolean fromSettings = false;

    /**
     * Holds the last FeatureUtils.isFolded result, so onConfigurationChanged refreshes only when
     * that value changes.
     */
    private boolean lastNightMode;
    private FrameLayout aboutContainer;
    /**
     * The application context is used to start SettingActivity in controlBackEvent.
     */
    private Context appContext;

    private void setContainerBottomMargin(int bottomMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aboutContainer.getLayoutParams();
        params.bottomMargin = bottomMargin;
        aboutContainer.setLayoutParams(params);
    }

    /**
     * A null intent finishes the activity but does not return. The notification report runs only
     * when "action_notification" is true, with the "packageName" extra as the source.
     */
    private void initSource() {
        Intent intent = getIntent();

        if (intent != null) {
            com.vivo.favorite.utils.CollectFavoriteData.setSource(intent);
        } else {
            FavoriteLog.error("AboutFavoriteActivity", "setSource: intent is null");
            finish();
        }

        try {
            if (getIntent() != null) {
                boolean isFromNotification = getIntent().getBooleanExtra("action_notification", false);
                if (isFromNotification) {
                    Map<String, String> map = new HashMap<String, String>();
                    String thirdPkgName = getIntent().getStringExtra("packageName");
                    map.put("src", thirdPkgName);
                    map.put("jup_type", getString(R.string.jovi_favourite));
                    CollectDataUtils.reportTraceDelayEventOverseas("020|001|01|059", map);
                }
            }

        } catch (Exception e) {
            FavoriteLog.error("AboutFavoriteActivity", "Exception", e);
        }
    }

    /**
     * 描述：设置系统栏的样式
     */
    private void setupWindow() {
        // The navigation bar is set to white only when applyImmersiveStatusBar returns a window.
        Window window = ResUtils.applyImmersiveStatusBar(this);

        if (window != null) {
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * An "about" extra of "setting" reopens SettingActivity with clear-top and need_jump_to_main
     * set. Otherwise a true need_jump_to_main opens FavoriteMainActivity. In every case, including
     * an exception, the activity finishes.
     */
    public void controlBackEvent() {
        // 从设置页进入时返回设置页，否则按需返回主页
        try {
            if (getIntent() != null) {
                if ("setting".equals(getIntent().getStringExtra("about"))) {
                    Intent newIntent = new Intent(appContext, SettingActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.putExtra("need_jump_to_main", true);
                    appContext.startActivity(newIntent);
                } else if (getIntent().getBooleanExtra("need_jump_to_main", false)) {
                    Intent newIntent = new Intent(this, FavoriteMainActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                }
            }
        } catch (Exception e) {
            FavoriteLog.error("AboutFavoriteActivity", "Exception", e);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and controlBackEvent then decides which page to
        // open.
        super.onBackPressed();
        controlBackEvent();
        FavoriteLog.debug("AboutFavoriteActivity", "-onBackPressed-");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only foldable products track the fold state; on other devices this does nothing beyond
        // the base handling.
        if (PlatformUtils.isFoldableProduct()) {
            boolean nightMode = FeatureUtils.isFolded();
            if (nightMode != lastNightMode) {
                lastNightMode = nightMode;

                ResUtils.setStatusBarStyle(this);

                if (aboutFragment != null) {
                    aboutFragment.refreshToolbarMargin();
                    aboutFragment.setupVideoLayouts();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller check runs before setContentView, so a rejected caller gets no layout or
        // fragment.
        if (!SignatureUtils.isCallerSystemApp(this)) {
            FavoriteLog.error("AboutFavoriteActivity", "error,illegal caller ");
            finish();
            return;
        }

        setContentView(R.layout.activity_about_favorite);

        appContext = this.getApplicationContext();

        setupWindow();

        initSource();

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("AboutFavoriteActivity");
        try {
            // A "setting" extra equal to "setting" sets fromSettings, which is passed to the new
            // fragment.
            this.fromSettings = TextUtils.equals(getIntent().getStringExtra("setting"), "setting");
        } catch (Exception e) {
            FavoriteLog.error("AboutFavoriteActivity", "onCreate: Exception", e);
        }

        // Reusing an already added fragment avoids stacking a second copy after recreation.
        if (fragment != null && fragment.isAdded()) {
            FavoriteLog.debug("AboutFavoriteActivity", "about fragment is added");
            aboutFragment = (com.vivo.favorite.ui.fragment.AboutFragment) fragment;
        } else {
            aboutFragment = com.vivo.favorite.ui.fragment.AboutFragment.newInstance(true, fromSettings);

            manager.beginTransaction().add(R.id.about_container, aboutFragment, "AboutFavoriteActivity").commitAllowingStateLoss();
        }

        // Records the starting fold state that onConfigurationChanged compares against.
        lastNightMode = FeatureUtils.isFolded();

        aboutContainer = findViewById(R.id.about_container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both dialogs are requested on every resume, not only at creation.
        showAuthorizeDialog("AboutFavoriteActivity");
        MainSwitchManager.showMainSwitchDialogAndExit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With gesture navigation and an unfolded device, the container leaves room for the
        // virtual key bar; otherwise the margin is 0.
        if (FeatureUtils.isNavGestureEnabled() && !FeatureUtils.isFolded()) {
            setContainerBottomMargin(FeatureUtils.getVirtualKeyNavHeight());
        } else {
            setContainerBottomMargin(0);
        }
    }
}
