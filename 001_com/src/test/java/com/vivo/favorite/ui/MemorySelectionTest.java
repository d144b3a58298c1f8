package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import classification.EditControl;

import com.torviria.widget.dialog.d_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.ui.SettingActivityTest;
import com.vivo.favorite.memory.MemoryClassificationListActivity;
import com.vivo.favorite.memory.RecommendedMemoryFragment;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.MemoryAdapter;
import repository.MemoryRepository;

/**
 * Selecting by finger on a phone: the memory page, the category list and the recycle bin keep their bottom menu to its row at
 * the page's bottom, so a finger reaches the cards and categories; two cards selected on the memory page read "2 selected"
 * and their Delete moves them to Recently deleted.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class MemorySelectionTest {

    /** Only these memories stored, their guids the prefix and their index, and handed to the memory list. */
    static void storeOnly(String guidPrefix, String... titles) {
        for (MemoryInfoBean left : MemoryDataManager.get().getAllMemoryList()) {
            MemoryDataManager.get().realDeleteMemory(left.getGuid()); // those an earlier test left
        }
        for (int i = 0; i < titles.length; i++) {
            MemoryInfoBean memory = new MemoryInfoBean();
            memory.setGuid(guidPrefix + i);
            memory.setTitle(titles[i]);
            MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);
        }
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData())
                .setValue(MemoryDataManager.get().getMemoryList(false));
    }

    /** The main screen with three memories stored, its memory page in selection by a finger on More > Select. */
    private static FavoriteMainActivity memoryPageSelecting() throws Exception {
        FavoriteMainActivityTest.start();
        storeOnly("selection-", "Lake walk", "Dentist", "Book club");
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        FavoriteMainActivityTest.textsShowing(main, "Book club");
        ListView more = SettingActivityTest.openMore(main);
        Finger.tap(FavoriteMainActivityTest.textView(more, main.getString(R.string.select)));
        return main;
    }

    /** A finger on the text, once the app's 500 ms guard against double taps has passed. */
    static void tap(View view, String text) throws InterruptedException {
        Thread.sleep(600);
        Finger.tap(FavoriteMainActivityTest.textView(view, text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectionMenusKeepToTheirRowAtTheBottomAndAFingerSelects() throws Exception {
        FavoriteMainActivity main = memoryPageSelecting();
        View decor = main.getWindow().getDecorView();
        View menu = main.findViewById(R.id.bottom_linear_menu);
        FavoriteMainActivityTest.screenshot(main, "memory-selection.png");
        int[] at = new int[2];
        menu.getLocationInWindow(at);
        assertTrue(menu.getHeight() + " high at " + at[1], menu.getHeight() < 300 && at[1] + menu.getHeight() > 2100);
        tap(decor, "Dentist");
        MemoryAdapter cards = ReflectionHelpers.getField(FavoriteMainActivityTest.page(main, RecommendedMemoryFragment.class), "adapter");
        assertEquals(1, cards.getSelectedList().size());

        // The category list: a finger held on a category selects it, and Rename names it anew.
        EditControl.getInstance().addClassification("Allotment");
        MemoryClassificationListActivity.start(main, new ArrayList<>(EditControl.getInstance().getClassificationMap().values()));
        MemoryClassificationListActivity categories = Robolectric.buildActivity(MemoryClassificationListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        FavoriteMainActivityTest.textsShowing(categories, "Allotment");
        AlertDialog rename = MemoryPageTest.heldRowItem(categories, "Allotment", R.string.rename);
        MemoryPageTest.nameField(rename).setText("Orchard");
        Finger.tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(FavoriteMainActivityTest.textsShowing(categories, "Orchard").contains("Orchard"));

        // The recycle bin: two cards restored by finger.
        RecycleBin bin = RecycleBin.open("Ferry times", "Gym card");
        VToolbar binToolbar = bin.fragment.getView().findViewById(R.id.toolbar);
        Finger.tap(binToolbar.M(0));
        View binPage = bin.fragment.getView();
        tap(binPage, "Ferry times");
        tap(binPage, "Gym card");
        tap(binPage.findViewById(R.id.bottom_menu), bin.fragment.getString(R.string.memory_restore));
        bin.waitForCount(0);
        assertEquals(0, MemoryDataManager.get().getMemory("Ferry times").getStatus());
        assertEquals(0, MemoryDataManager.get().getMemory("Gym card").getStatus());
    }

    @Test
    public void twoCardsSelectedByFingerReadTwoSelectedAndDeleteToRecentlyDeleted() throws Exception {
        FavoriteMainActivity main = memoryPageSelecting();
        View decor = main.getWindow().getDecorView();
        tap(decor, "Dentist");
        tap(decor, "Book club");
        VToolbar toolbar = ReflectionHelpers.getField(FavoriteMainActivityTest.page(main, RecommendedMemoryFragment.class), "toolbar");
        assertEquals("2 selected", String.valueOf(toolbar.getCenterTitleViewText()));
        View menu = main.findViewById(R.id.bottom_linear_menu);
        assertEquals(1f, ((View) FavoriteMainActivityTest.textView(menu, main.getString(R.string.delete)).getParent()).getAlpha(), 0f);

        tap(menu, main.getString(R.string.delete));
        Finger.tap(((d_2) ShadowDialog.getLatestDialog()).c(DialogInterface.BUTTON_POSITIVE));
        UiProcess.settle();
        tap(SettingActivityTest.openMore(main), main.getString(R.string.setting_recently_deleted));
        Intent bin = shadowOf(main).getNextStartedActivity();
        assertEquals(MemoryRecycleActivity.class.getName(), bin.getComponent().getClassName());
        List<String> deleted = FavoriteMainActivityTest.textsShowing(Robolectric.buildActivity(MemoryRecycleActivity.class, bin)
                .setup().get(), "Book club");
        assertTrue(deleted.toString(), deleted.containsAll(Arrays.asList("Dentist", "Book club")) && !deleted.contains("Lake walk"));
    }

    /** Move > a category of one's own, left empty > OK: no move is told. */
    @Test
    public void moveToACustomCategoryLeftEmptyTellsNoMove() throws Exception {
        FavoriteMainActivity main = memoryPageSelecting();
        tap(main.getWindow().getDecorView(), "Dentist");
        tap(main.findViewById(R.id.bottom_linear_menu), main.getString(R.string.memory_move));
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        UiProcess.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectAllByFingerSelectsEveryCardAndRestoreAllBringsThemBack() throws Exception {
        FavoriteMainActivity main = memoryPageSelecting();
        View decor = main.getWindow().getDecorView();
        VToolbar toolbar = ReflectionHelpers.getField(FavoriteMainActivityTest.page(main, RecommendedMemoryFragment.class), "toolbar");
        tap(decor, "Dentist");
        tap(decor, "Select all");
        assertEquals("3 selected", String.valueOf(toolbar.getCenterTitleViewText()));
        tap(decor, "Deselect all");
        assertEquals(main.getString(R.string.select_item), String.valueOf(toolbar.getCenterTitleViewText()));
        tap(decor, "Select all");
        FavoriteMainActivityTest.screenshot(main, "memory-select-all.png");
        assertEquals("3 selected", String.valueOf(toolbar.getCenterTitleViewText()));
        assertEquals("Deselect all", String.valueOf(toolbar.getLeftButtonText()));
        tap(main.findViewById(R.id.bottom_linear_menu), main.getString(R.string.delete));
        Finger.tap(((d_2) ShadowDialog.getLatestDialog()).c(DialogInterface.BUTTON_POSITIVE));
        UiProcess.settle();
        tap(SettingActivityTest.openMore(main), main.getString(R.string.setting_recently_deleted));
        MemoryRecycleActivity bin = Robolectric.buildActivity(MemoryRecycleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        List<String> deleted = FavoriteMainActivityTest.textsShowing(bin, "Book club");
        assertTrue(deleted.toString(), deleted.containsAll(Arrays.asList("Lake walk", "Dentist", "Book club")));

        // In Recently deleted, Select all then Restore brings all three back.
        View binPage = bin.getWindow().getDecorView();
        VToolbar binToolbar = binPage.findViewById(R.id.toolbar);
        Finger.tap(binToolbar.M(0));
        tap(binPage, "Select all");
        FavoriteMainActivityTest.screenshot(bin, "recycle-select-all.png");
        assertEquals("3 selected", String.valueOf(binToolbar.getCenterTitleViewText()));
        tap(binPage.findViewById(R.id.bottom_menu), bin.getString(R.string.memory_restore));
        MemoryAdapter binCards = ReflectionHelpers.getField(bin.getSupportFragmentManager().findFragmentById(R.id.activity_fragment), "adapter");
        for (int i = 0; i < 20 && binCards.getItemCount() > 0; i++) {
            UiProcess.settle();
        }
        for (int i = 0; i < 3; i++) {
            assertEquals(0, MemoryDataManager.get().getMemory("selection-" + i).getStatus());
        }
    }
}
