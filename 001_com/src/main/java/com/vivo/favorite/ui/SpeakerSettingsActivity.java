/*
 * Hosts the speaker settings screen. It sets up an immersive window with a white navigation bar,
 * builds the toolbar, and hands the toolbar to a SpeakSettingsFragment placed in the
 * speak_settings container. Later intents are stored with setIntent and passed to the fragment's
 * handleArguments, and each resume runs MainSwitchManager's main-switch check. The static provider
 * supplies two hand-built search entries, one per voice role, instead of indexing an XML resource.
 */
package com.vivo.favorite.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.sdk.authorize.MainSwitchManager;
import com.vivo.favorite.ui.search.Indexable;
import com.vivo.favorite.ui.search.SearchIndexEntry;
import com.vivo.favorite.ui.search.SearchIndexProviderBase;
import com.vivo.favorite.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import favorite.settings.SpeakSettingsFragment;

import app.util.CommonUtils;
import util.LogUtils;

public class SpeakerSettingsActivity extends FragmentActivity {

    private static final String TAG = "SpeakerSettingsActivity";
    private SpeakSettingsFragment mSpeakSettingsFragment;
    private VToolbar mToolbar;

    /**
     * The two entries share the speak_favorite breadcrumb, the class name, a fixed action string
     * and the package; only title and key differ. Their keys match ones SettingActivity.getAllKeys
     * hides from search while the main favorite switch is off.
     */
    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new SearchIndexProviderBase() {
                @Override
                public List<SearchIndexEntry> getRawDataToIndex(Context context, boolean enabled) {
                    List<SearchIndexEntry> result = new ArrayList<>();
                    Resources res = context.getResources();
                    SearchIndexEntry raw = new SearchIndexEntry(context);
                    raw.title = res.getString(R.string.female_role);
                    raw.key = "favourite_female_role";
                    raw.targetClassName = res.getString(R.string.speak_favorite);
                    raw.className = SpeakerSettingsActivity.class.getCanonicalName();
                    raw.intentAction = "com.vivo.favourite.ui.SpeakerSettingsActivity";
                    raw.intentTargetPackage = "com.vivo.favorite";
                    result.add(raw);
                    SearchIndexEntry raw2 = new SearchIndexEntry(context);
                    raw2.title = res.getString(R.string.male_role);
                    raw2.key = "favourite_male_role";
                    raw2.targetClassName = res.getString(R.string.speak_favorite);
                    raw2.className = SpeakerSettingsActivity.class.getCanonicalName();
                    raw2.intentAction = "com.vivo.favourite.ui.SpeakerSettingsActivity";
                    raw2.intentTargetPackage = "com.vivo.favorite";
                    result.add(raw2);
                    return result;
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        setContentView(R.layout.activity_speaker_settings);
        setupWindow();
        initToolbar();
        // initToolbar must run first, because the fragment's constructor receives mToolbar.
        mSpeakSettingsFragment = new SpeakSettingsFragment(mToolbar);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.speak_settings, mSpeakSettingsFragment)
                .commit();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.common_tool_bar);
        ResUtils.setToolBarMarginTop(mToolbar);
        mToolbar.setTitleDividerVisibility(false);
        mToolbar.setTitle(ResUtils.getString(R.string.speak_favorite));
        mToolbar.setNavigationIcon(3859);
        mToolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
        if (!CommonUtils.isVRomVersion14OrLater()) {
            mToolbar.showInCenter(true);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon finishes this screen directly; unlike SettingActivity, there
                // is no jump back to the main activity.
                SpeakerSettingsActivity.this.finish();
            }
        });
    }

    private void setupWindow() {
        // applyImmersiveStatusBar can return null, so the navigation bar is recolored only when a
        // window comes back.
        Window window = ResUtils.applyImmersiveStatusBar(this);
        // 设置导航栏颜色白色统一
        if (window != null)
            window.setNavigationBarColor(Color.WHITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent; the fragment then
        // re-reads its arguments from it.
        setIntent(intent);
        if (mSpeakSettingsFragment != null) mSpeakSettingsFragment.handleArguments(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the main-switch check is repeated each time the screen returns
        // to the foreground.
        MainSwitchManager.showMainSwitchDialogAndExit(this);
    }

}
