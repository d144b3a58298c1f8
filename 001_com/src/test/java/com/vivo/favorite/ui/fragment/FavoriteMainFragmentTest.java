package com.vivo.favorite.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.OperateEvteTraEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import app.favorite.data.FavoriteMainDataHelper;

/** A favorites page: its paging, its scroll listener and its list rows. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class FavoriteMainFragmentTest {

    private static FavoriteMainFragment openPage() {
        UiProcess.start();
        DataAccessManager.getInstance();
        UiProcess.settle();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteMainFragment page = new FavoriteMainFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void scrollCallbacksWhileAPageLoadsAdvanceNoPage() {
        FavoriteMainFragment page = openPage();
        page.onPositionChanged(0);
        for (int i = 0; i < 3; i++) {
            ReflectionHelpers.callInstanceMethod(RecyclerView.class, page.mRecyclerView, "dispatchOnScrolled",
                    from(int.class, 0), from(int.class, 0));
        }
        assertEquals(1, (int) ReflectionHelpers.getField(page, "currentPage"));
    }

    @Test
    public void trackingAgainKeepsOneScrollListener() {
        FavoriteMainFragment page = openPage();
        page.onPositionChanged(0);
        int listeners = ReflectionHelpers.<List<?>>getField(page.mRecyclerView, "mScrollListeners").size();
        page.onPositionChanged(0);
        assertEquals(listeners, ReflectionHelpers.<List<?>>getField(page.mRecyclerView, "mScrollListeners").size());
    }

    @Test
    public void laterPagesLeaveNoDuplicatesInTheSharedCache() {
        FavoriteMainFragment page = openPage();
        UiProcess.settle();
        page.mData.add(new FavoriteEntity());
        ReflectionHelpers.setField(page, "currentPage", 2);
        for (int i = 0; i < 2; i++) {
            ReflectionHelpers.callInstanceMethod(page, "loadFavorites", from(int.class, 0));
        }
        UiProcess.settle();
        assertEquals(page.mData.size(), FavoriteMainDataHelper.getCachedFavorites().size());
    }

    @Test
    public void aNewClipboardEntryReplacesTheOldOneWhereverItSits() {
        FavoriteMainFragment page = openPage();
        FavoriteEntity saved = new FavoriteEntity();
        FavoriteEntity clip = new FavoriteEntity();
        clip.setClipboardData(true);
        page.mData.clear();
        page.mData.addAll(Arrays.asList(saved, clip));
        page.setClipboardFavorite(null);
        assertSame(saved, page.mData.get(0));
    }

    @Test
    public void anOperateEventReloadsFromTheFirstPage() {
        FavoriteMainFragment page = openPage();
        ReflectionHelpers.setField(page, "currentPage", 3);
        page.receiveNailOperate(new OperateEvteTraEvent());
        assertEquals(1, (int) ReflectionHelpers.getField(page, "currentPage"));
    }
}
