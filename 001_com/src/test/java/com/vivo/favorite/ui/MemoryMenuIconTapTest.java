package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on a bottom-menu item's icon runs the item, as a tap on its title does (here the recycle bin's restore). */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class MemoryMenuIconTapTest {

    private static void tap(View item, View icon) {
        float x = icon.getLeft() + icon.getWidth() / 2f;
        float y = icon.getTop() + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOnTheIconRunsTheItem() {
        UiProcess.start();
        RecycleBin bin = RecycleBin.open("Lake walk");

        bin.fragment.enterEditMode();
        bin.tapCard("Lake walk");
        View restore = bin.menuItems().get(0);
        tap(restore, restore.findViewById(R.id.icon));
        bin.waitForCount(0);

        assertEquals(0, MemoryDataManager.get().getMemory("Lake walk").getStatus());
    }
}
