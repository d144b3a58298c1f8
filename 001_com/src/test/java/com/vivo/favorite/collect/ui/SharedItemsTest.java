package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.search.VSearchView;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.html.web.IntentReceiveActivity;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A web link shared to the app from a reader app (ACTION_SEND to IntentReceiveActivity) after the app's start is saved in
 * collect's store: the search page finds it by the reader's name and the groups page counts it as not grouped. The page
 * itself can't load here (no network), so the item keeps no page title. Own JVM (UiProcess group).
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class SharedItemsTest {

    @Test
    public void sharedLinkIsListed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        UiProcess.start();
        // The system's part: the reader app is installed, the user has agreed to the privacy statement, the device runs OS 15.
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        reader.applicationInfo.nonLocalizedLabel = "Ferry Reader";
        shadowOf(app.getPackageManager()).installPackage(reader);
        Settings.System.putInt(app.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");

        Intent share = new Intent(app, IntentReceiveActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Ferry timetable https://example.org/ferry");
        ActivityController<IntentReceiveActivity> receiver = Robolectric.buildActivity(IntentReceiveActivity.class, share);
        // the system gives the share target its caller as the referrer
        ReflectionHelpers.setField(Activity.class, receiver.get(), "mReferrer", reader.packageName);
        receiver.setup();
        long deadline = System.currentTimeMillis() + 10_000;
        while (CollectDataManager.get().getAllCollectList().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        Intent search = new Intent(app, CollectSearchActivity.class).putExtra("need_jump_to_main", true);
        CollectSearchActivity searchPage = Robolectric.buildActivity(CollectSearchActivity.class, search).setup().get();
        ShadowLooper.idleMainLooper();
        ((VSearchView) searchPage.findViewById(R.id.sv_search)).getSearchEdit().setText("ferry");
        RecyclerView found = searchPage.findViewById(R.id.rv_search_keyword);
        List<?> shown = SavedItems.shown((BaseQuickAdapter<?, ?>) found.getAdapter());
        assertEquals(1, shown.size());
        assertEquals("https://example.org/ferry", ((CollectInfoBean) shown.get(0)).getUrl());

        CollectGroupMainActivity groupsPage = Robolectric.buildActivity(CollectGroupMainActivity.class).setup().get();
        RecyclerView groups = groupsPage.findViewById(R.id.recycler_view);
        AIClassificationBean notGrouped = (AIClassificationBean) SavedItems.shown((BaseQuickAdapter<?, ?>) groups.getAdapter()).get(0);
        assertEquals(groupsPage.getString(R.string.collect_group_non_group), notGrouped.getName());
        assertEquals(1, notGrouped.getCount());
    }
}
