package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.AppStart;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.FavoriteMainActivityTest;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.AppContext;
import app.util.FavoriteSwitchPrefsUtil;

/** The sync-memory settings (opened from the main settings) show whether sync is on; without privacy consent it is forced off. */
@RunWith(RobolectricTestRunner.class)
public class SyncMemorySettingActivityTest {

    private static PreferenceFragmentCompat open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncMemorySettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("from", "setting");
        FragmentActivity activity = Robolectric.buildActivity(SyncMemorySettingActivity.class, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.sync_memory_title), String.valueOf(toolbar.getTitle()));
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings);
    }

    @Test
    public void showsSyncOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        Settings.System.putInt(context.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        SettingsUtils2.setSyncMemoryOpen(context, 1);

        CheckBoxPreference syncSwitch = open().findPreference("sync_memory_switch");
        assertTrue(syncSwitch.isChecked());
    }

    @Test
    public void withoutConsentSyncIsTurnedOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        SettingsUtils2.setSyncMemoryOpen(context, 1);

        CheckBoxPreference syncSwitch = open().findPreference("sync_memory_switch");
        assertFalse(syncSwitch.isChecked());
        assertFalse(SettingsUtils2.isSyncMemoryOpen(context));
    }

    /** The system's part: the phone's accessibility policy lets the app collect for the assistant from one installed app. */
    private static final ContentProvider ACCESSIBILITY_POLICY = new ContentProvider() {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putBoolean("isSupportedAICollect", true);
            result.putStringArrayList("supportedAICollectList", new ArrayList<>(List.of("com.android.settings")));
            return result;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    };

    /** Main screen > more > Setting > Sync memory, by finger: the list starts under the top bar, each row in its own place. */
    @Test
    @Category(UiProcess.class)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensFromTheSettingsWithItsListUnderTheBar() throws Exception {
        FavoriteMainActivityTest.start();
        AppStart.installSystemApp("com.android.settings");
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        FavoriteSwitchPrefsUtil.enableFavorite();
        ShadowContentResolver.registerProviderInternal("vivo.accessibilityenhance.permission.policy", ACCESSIBILITY_POLICY);
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        UiProcess.settle();

        FragmentActivity settings = SettingActivityTest.openSettings(main);
        RecyclerView rows = ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.main_settings)).getListView();
        int at = ((PreferenceGroup.PreferencePositionCallback) rows.getAdapter()).getPreferenceAdapterPosition("sync_memory_enter");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Finger.tap(rows.findViewHolderForAdapterPosition(at).itemView);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SyncMemorySettingActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(SyncMemorySettingActivity.class, next).setup().get();
        UiProcess.settle();
        FavoriteMainActivityTest.screenshot(activity, "sync-memory-settings.png");

        View first = ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings)).getListView().getChildAt(0);
        View bar = activity.findViewById(R.id.blur_status_layout);
        int[] barAt = new int[2];
        int[] firstAt = new int[2];
        bar.getLocationInWindow(barAt);
        first.getLocationInWindow(firstAt);
        assertTrue(firstAt[1] >= barAt[1] + bar.getHeight());
        assertEquals(List.of(), ScreenLook.faults(activity.getWindow().getDecorView()));
    }
}
