package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.search.VSearchView;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/** Typing in the search (opened from the home list's search button) lists the favourites whose title holds the words. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchActivityTest {

    /** The system's part: the app's processes are running while its screen is open. */
    private static void runningProcesses() {
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> running = new java.util.ArrayList<>();
        for (String name : new String[]{UiProcess.MAIN, UiProcess.UI}) {
            android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pkgList = new String[]{UiProcess.MAIN};
            running.add(info);
        }
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void saved(String title, String url, long created) throws Exception {
        FavoriteEntity entity = new FavoriteEntity(title, url, created);
        entity.setCreateTime(created);
        UiProcess.save(entity);
    }

    @Test
    public void listsTheFavouritesWithTheWords() throws Exception {
        UiProcess.start();
        runningProcesses();
        // The system's part: the device runs OS 15, where the toolkit draws its own search box.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        saved("Harbour ferry timetable", "https://example.org/ferry", 1765700000601L);
        saved("Birthday cake recipe", "https://example.org/cake", 1765700000602L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordSearchActivity.class)
                .putExtra("need_jump_to_main", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity activity = Robolectric.buildActivity(KeywordSearchActivity.class, intent).setup().get();
        UiProcess.settle();

        VSearchView searchView = activity.findViewById(R.id.sv_search);
        searchView.setSearchText("ferry");
        UiProcess.settle();

        RecyclerView results = activity.findViewById(R.id.rv_search_keyword);
        assertEquals(View.VISIBLE, results.getVisibility());
        List<?> shown = ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals("Harbour ferry timetable", ((FavoriteEntity) shown.get(0)).getTitle());
    }

    @Test
    public void aTitleWithADottedCapitalIIsShownWhole() throws Exception {
        UiProcess.start();
        runningProcesses();
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        // The lowercase of the dotted capital I takes two characters.
        saved("\u0130stanbul tram", "https://example.org/istanbul", 1765700000603L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordSearchActivity.class)
                .putExtra("need_jump_to_main", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity activity = Robolectric.buildActivity(KeywordSearchActivity.class, intent).setup().get();
        UiProcess.settle();
        ((VSearchView) activity.findViewById(R.id.sv_search)).setSearchText("tram");
        UiProcess.settle();

        View row = ((RecyclerView) activity.findViewById(R.id.rv_search_keyword)).getChildAt(0);
        row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
        TextView title = row.findViewById(R.id.tv_item_favorite_title);
        assertEquals("\u0130stanbul tram", title.getText().toString());
    }

    @Test
    public void cancelClosesTheSearch() throws Exception {
        UiProcess.start();
        runningProcesses();
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordSearchActivity.class);
        Activity activity = Robolectric.buildActivity(KeywordSearchActivity.class, intent).setup().get();
        UiProcess.settle();

        find(activity.findViewById(R.id.sv_search), activity.getString(R.string.cancel)).performClick();
        UiProcess.settle();
        assertTrue(activity.isFinishing());
    }
}
