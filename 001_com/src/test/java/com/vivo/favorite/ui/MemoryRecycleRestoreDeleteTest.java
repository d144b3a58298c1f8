package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import com.torviria.widget.dialog.d_2;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** In the recycle bin, restoring one memory and then deleting another for good deletes only the other. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class MemoryRecycleRestoreDeleteTest {

    @Test
    public void restoreThenDeleteDeletesOnlyTheChosenOne() {
        UiProcess.start();
        RecycleBin bin = RecycleBin.open("Lake walk", "Dentist");

        bin.fragment.enterEditMode();
        bin.tapCard("Lake walk");
        bin.menuItems().get(0).performClick();
        bin.waitForCount(1);

        bin.fragment.enterEditMode();
        bin.tapCard("Dentist");
        bin.menuItems().get(1).performClick();
        d_2 confirm = (d_2) ShadowDialog.getLatestDialog();
        assertEquals(bin.fragment.getString(R.string.memory_delete_selected), String.valueOf(confirm.getTitleView().getText()));
        confirm.c(DialogInterface.BUTTON_POSITIVE).performClick();
        bin.waitForCount(0);

        assertNotNull(MemoryDataManager.get().getMemory("Lake walk"));
        assertNull(MemoryDataManager.get().getMemory("Dentist"));
    }
}
