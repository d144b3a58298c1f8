/*
 * Hosts the auto-generate settings screen. onCreate inflates the layout, places a single
 * AutoGenerateSettingFragment into R.id.main_settings, and keeps a reference to it so the
 * authorization callbacks inherited from BaseActivity can reach it. Agreeing syncs the fragment's
 * memento switch. Refusing turns that switch off and may close the screen. Permission results are
 * passed straight through to the fragment. The static SEARCH_INDEX_DATA_PROVIDER describes this
 * screen's preference XML to the search index, with an intent that reopens this activity.
 */
package com.vivo.favorite.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.ui.search.SearchIndexProviderBase;
import com.vivo.favorite.ui.search.Indexable;
import com.vivo.favorite.common.R;
import com.vivo.favorite.ui.search.ResultPayload;
import com.vivo.favorite.ui.search.SearchResourceEntry;
import com.vivo.favorite.common.ui.fragment.AutoGenerateSettingFragment;
import com.vivo.favorite.common.utils.SettingsUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面入口
 */
public class AutoGenerateSettingActivity extends BaseActivity {
    private static final String TAG = "AutoGenerateSettingActivity";
    /**
     * Assigned in onCreate. Each callback null-checks it, so a callback that arrives before the
     * assignment does nothing to the fragment.
     */
    private AutoGenerateSettingFragment autoGenerateSettingFragment;

    @Override
    public void agreeRequest() {
        super.agreeRequest();
        //同意授权后
        if (autoGenerateSettingFragment != null) {
            autoGenerateSettingFragment.syncMementoSwitch();
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreenDisplay();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_setting);
        autoGenerateSettingFragment = new AutoGenerateSettingFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_settings, autoGenerateSettingFragment)
                .commit();

        // On creation the save prompt depends only on SettingsUtils2.shouldShowSavePrompt();
        // installSuccess shows the same prompt under different conditions.
        if (SettingsUtils2.shouldShowSavePrompt()) {
            showSavePropt(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (autoGenerateSettingFragment != null) {
            // The fragment gets the result after the base class has handled it.
            autoGenerateSettingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatusBarIconColor();
    }

    /**
     * 不同意授权后
     */
    @Override
    public void refuseRequest() {
        super.refuseRequest();
        //关闭备忘录开关，finish
        if (autoGenerateSettingFragment != null) {
            autoGenerateSettingFragment.turnOffMemento();
        }

        // The screen closes only when it is not already finishing and SettingsUtils2.hasUserAgreed
        // is false, so a refusal after an earlier agreement keeps the screen open.
        if (!isFinishing() && !SettingsUtils2.hasUserAgreed(this)) {
            this.finish();
        }
    }

    @Override
    public void installSuccess() {
        // Either a pending save or an earlier agreement is enough to show the prompt;
        // shouldShowSavePrompt is not consulted here.
        if (SettingsUtils2.hasPendingSave(this) || SettingsUtils2.hasUserAgreed(this)) {
            showSavePropt(false);
        }
    }

    @Override
    public void authDialogDismiss(boolean fromAgree) {
        super.authDialogDismiss(fromAgree);
    }

    /**
     * Excludes no keys and returns exactly one entry, which points the index at
     * auto_generate_content_preference and names this activity as both class and intent action.
     */
    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER = new SearchIndexProviderBase() {

        @Override
        public List<String> getNonIndexableKeys(Context context) {
            return new ArrayList<>();
        }

        @Override
        public List<SearchResourceEntry> getXmlResourcesToIndex(Context context, boolean enabled) {
            List<SearchResourceEntry> indexables = new ArrayList<>();
            SearchResourceEntry indexable = new SearchResourceEntry(context);
            indexable.xmlResId = R.xml.auto_generate_content_preference;
            indexable.className = "com.vivo.favorite.common.ui.AutoGenerateSettingActivity";
            indexable.intentAction = "com.vivo.favorite.common.ui.AutoGenerateSettingActivity";
            indexable.intentTargetPackage = "com.vivo.favorite";
            Intent intent = new Intent(context, AutoGenerateSettingActivity.class);
            // Launches that come from the index result carry the extra source=system.
            intent.putExtra("source", "system");
            indexable.payload = new ResultPayload(intent, null,null,null);
            indexables.add(indexable);
            return indexables;
        }
    };
}
