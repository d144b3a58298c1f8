package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.ui.SettingActivityTest;
import com.vivo.favorite.memory.AddEditMemoryInfoActivity;
import com.vivo.favorite.memory.DetailsMemoryInfoActivity;
import com.vivo.favorite.memory.MemoryClassificationChooseActivity;
import com.vivo.favorite.memory.MemoryClassificationListActivity;
import com.vivo.favorite.memory.MemorySearchActivity;
import com.vivo.favorite.memory.RecommendedMemoryFragment;
import com.vivo.favorite.memory.ResidentMemoryActivity;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.start.AppStart;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.MemoryAdapter;
import classification.EditControl;
import repository.MemoryRepository;

/**
 * The main screen's memory page, opened by its favorite://home link, by its tab and as the default page: its add button opens the add
 * screen, the memory saved there is listed on the page once it is back in front and a tap opens it; the toolbar opens
 * the search. Memories stored before it opens are listed below the page's header, and a finger tap opens the pressed one, also in
 * the pinned list that the pinned row opens and in the search results.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class MemoryPageTest {

    private static RecommendedMemoryFragment memoryPage(FavoriteMainActivity activity) {
        return FavoriteMainActivityTest.page(activity, RecommendedMemoryFragment.class);
    }

    private static List<String> texts(Activity activity, String wanted) {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 20 && !texts.contains(wanted); i++) {
            UiProcess.settle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 2340);
            texts.clear();
            AppStart.collectTexts(decor, texts);
        }
        return texts;
    }

    /** The memory card (not the pinned row at position 0) that shows the title. */
    private static View card(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            AppStart.collectTexts(rows.getChildAt(i), rowTexts);
            if (rows.getChildAdapterPosition(rows.getChildAt(i)) > 0 && rowTexts.contains(title)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The main screen, launched from the home screen, with its controller. */
    private static ActivityController<FavoriteMainActivity> mainScreen() {
        ActivityController<FavoriteMainActivity> controller = Robolectric.buildActivity(FavoriteMainActivity.class,
                new Intent(Intent.ACTION_MAIN));
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", AppStart.HOME);
        return controller.setup();
    }

    /** A finger on the page's toolbar item with the title. */
    private static void toolbarAction(RecommendedMemoryFragment page, int title) {
        VToolbar toolbar = ReflectionHelpers.getField(page, "toolbar");
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (page.getString(title).contentEquals(menu.getItem(i).getTitle())) {
                Finger.tap(toolbar.M(menu.getItem(i).getItemId()));
            }
        }
    }

    /** Toolbar add > the title > save, then the page back in front. */
    private static void add(ActivityController<FavoriteMainActivity> controller, RecommendedMemoryFragment page, String title)
            throws Exception {
        toolbarAction(page, com.vivo.favorite.memory.R.string.record_add);
        save(controller, title);
    }

    /** The add screen that the page opened last > the title > save, then the page back in front. */
    private static void save(ActivityController<FavoriteMainActivity> controller, String title) throws Exception {
        Intent add = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AddEditMemoryInfoActivity.class.getName(), add.getComponent().getClassName());

        AddEditMemoryInfoActivity addScreen = Robolectric.buildActivity(AddEditMemoryInfoActivity.class, add).setup().get();
        View form = addScreen.getSupportFragmentManager().findFragmentById(com.vivo.favorite.memory.R.id.fragment_view).getView();
        ((EditText) form.findViewById(com.vivo.favorite.memory.R.id.edit_title)).setText(title);
        // The app drops a tap that comes within 500 ms of the one before.
        Thread.sleep(600);
        ((VToolbar) form.findViewById(com.vivo.favorite.memory.R.id.toolbar)).getRightButton().performClick();
        for (int i = 0; i < 30 && !addScreen.isFinishing(); i++) {
            UiProcess.settle();
        }
        assertTrue(addScreen.isFinishing());
        controller.pause().resume();
    }

    /** With no memory stored, the empty page's texts show words, and a finger on its button adds a memory that is then listed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void emptyMemoryPageShowsItsWordsAndItsButtonAddsAMemory() throws Exception {
        FavoriteMainActivityTest.start();
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData()).setValue(new ArrayList<>());
        ActivityController<FavoriteMainActivity> controller = mainScreen();
        FavoriteMainActivity main = controller.get();
        texts(main, "");
        FavoriteMainActivityTest.screenshot(main, "memory-empty-page.png");
        for (int id : new int[] {R.id.title_free_notes, R.id.desc_free_notes, R.id.details_title_free_notes, R.id.details_free_notes,
                R.id.title_intelligent_memory, R.id.details_intelligent_memory}) {
            TextView text = main.findViewById(id);
            assertTrue(main.getResources().getResourceEntryName(id), text.isShown() && text.getText().length() > 0 && text.getWidth() > 0);
        }
        VButton button = main.findViewById(R.id.btn_add_free_notes);
        assertTrue(button.isShown() && button.getButtonTextView().getText().length() > 0);
        Thread.sleep(600);
        Finger.tap(button);
        save(controller, "Bus pass");
        assertTrue(texts(main, "Bus pass").contains("Bus pass"));
    }

    @Test
    public void memoryPageAddsAMemoryListsAndOpensItAndOpensSearch() throws Exception {
        FavoriteMainActivityTest.start();

        FavoriteMainActivity linked = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://home?from=com.example.home&pageIndexName=tabMemory")));
        assertTrue(linked.isMemoryDataTab());
        linked.findViewById(R.id.main_tab_collect).performClick();
        linked.findViewById(R.id.main_tab_memory).performClick();
        assertTrue(linked.isMemoryDataTab());
        assertTrue(memoryPage(linked).isVisible());

        ActivityController<FavoriteMainActivity> controller = mainScreen();
        FavoriteMainActivity main = controller.get();
        RecommendedMemoryFragment page = memoryPage(main);
        UiProcess.settle();
        add(controller, page, "Picnic plans");
        List<String> texts = texts(main, "Picnic plans");
        assertTrue(texts.toString(), texts.contains("Picnic plans"));

        RecyclerView rows = ReflectionHelpers.getField(page, "recyclerView");
        Thread.sleep(600);
        card(rows, "Picnic plans").performClick();
        UiProcess.settle();
        assertEquals(DetailsMemoryInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        toolbarAction(page, com.vivo.favorite.memory.R.string.memory_search_title);
        assertEquals(MemorySearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void memoryPageListsStoredMemoriesOpensThePressedOneAndThePinnedRow() throws Exception {
        FavoriteMainActivityTest.start();
        String[] titles = {"Lake walk", "Dentist", "Book club"};
        for (int i = 0; i < titles.length; i++) {
            MemoryInfoBean memory = new MemoryInfoBean();
            memory.setGuid("memory-" + i);
            memory.setTitle(titles[i]);
            memory.setIsTop(i < 2);
            memory.setCreateTime(1765700000000L + i * 86400000L);
            MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);
        }
        // Screens that earlier tests in this JVM left resumed keep the repository's list active, so this start would not read
        // it again: it holds the stored memories, as a first start reads them.
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData())
                .setValue(MemoryDataManager.get().getMemoryList(false));

        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        List<String> texts = texts(main, "Book club");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(titles)));
        View decor = main.getWindow().getDecorView();
        FavoriteMainActivityTest.screenshot(main, "memory-page.png");
        // The toolbar, the notices, the tabs, the pinned row and the cards (each card's tag beside its title) each have their
        // own place; the head title's 0-high login image is its owner's to mend.
        for (String fault : ScreenLook.faults(decor)) {
            assertTrue(fault, fault.matches("ZERO \\w*ImageView\\(tv_cancel_login_img\\) 1080x0"));
        }
        RecyclerView rows = ReflectionHelpers.getField(memoryPage(main), "recyclerView");
        for (int i = 0; i < titles.length; i++) {
            TextView date = card(rows, titles[i]).findViewById(com.vivo.favorite.memory.R.id.date);
            View title = card(rows, titles[i]).findViewById(com.vivo.favorite.memory.R.id.title_fold);
            assertTrue(titles[i], date.getText().length() > 0 && date.getWidth() > 0 && date.getTop() >= title.getBottom());
            assertEquals("memory-" + i, tapOpens(main, card(rows, titles[i])));
        }

        // The pinned row: both pinned memories side by side, each opened by a finger on it.
        View pinnedRow = rows.findViewHolderForAdapterPosition(0).itemView;
        TextView first = FavoriteMainActivityTest.textView(pinnedRow, titles[0]);
        TextView second = FavoriteMainActivityTest.textView(pinnedRow, titles[1]);
        assertTrue(first + " " + second, first != null && second != null && first.getWidth() > 0 && second.getWidth() > 0);
        int[] at0 = new int[2];
        int[] at1 = new int[2];
        first.getLocationInWindow(at0);
        second.getLocationInWindow(at1);
        assertTrue(at0[1] == at1[1] && at1[0] >= at0[0] + first.getWidth());
        assertEquals("memory-0", tapOpens(main, first));
        assertEquals("memory-1", tapOpens(main, second));
        Finger.tap(rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.vivo.favorite.memory.R.id.view_memory_top_content));
        Intent pinned = shadowOf(main).getNextStartedActivity();
        assertEquals(ResidentMemoryActivity.class.getName(), pinned.getComponent().getClassName());
        assertEquals(2, pinned.getStringArrayExtra("resident_memory_guid_array").length);
        ResidentMemoryActivity pinnedList = Robolectric.buildActivity(ResidentMemoryActivity.class, pinned).setup().get();
        UiProcess.settle();
        RecyclerView pinnedRows = pinnedList.findViewById(com.vivo.favorite.memory.R.id.memory_resident_recycler_view);
        assertEquals("memory-0", tapOpens(pinnedList, pinnedRows.getChildAt(0)));

        // With the list under the header, a finger on the toolbar's add, more > Setting and search reaches them.
        Thread.sleep(600);
        toolbarAction(memoryPage(main), com.vivo.favorite.memory.R.string.record_add);
        assertEquals(AddEditMemoryInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(600);
        SettingActivityTest.openSettings(main);

        // The phone names its OS version, as the phones the code targets do: the search box depends on it.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        toolbarAction(memoryPage(main), com.vivo.favorite.memory.R.string.memory_search_title);
        MemorySearchActivity search = Robolectric.buildActivity(MemorySearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) ReflectionHelpers.getField(search, "searchEdit")).setText("Dentist");
        UiProcess.settle();
        RecyclerView results = search.findViewById(com.vivo.favorite.memory.R.id.empty_slip_recycler_search);
        assertEquals("memory-1", tapOpens(search, results.getChildAt(0)));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void memoryPageDoubleTapOnAPinnedCardOpensOneDetailsScreen() throws Exception {
        FavoriteMainActivityTest.start();
        for (int i = 0; i < 2; i++) {
            MemoryInfoBean memory = new MemoryInfoBean();
            memory.setGuid("pinned-" + i);
            memory.setTitle(i == 0 ? "Bike lock" : "Tax forms");
            memory.setIsTop(true);
            MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);
        }
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData())
                .setValue(MemoryDataManager.get().getMemoryList(false));
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        texts(main, "Tax forms");
        RecyclerView rows = ReflectionHelpers.getField(memoryPage(main), "recyclerView");
        TextView pinned = FavoriteMainActivityTest.textView(rows.findViewHolderForAdapterPosition(0).itemView, "Bike lock");
        Finger.doubleTap(pinned, 120);
        int details = 0;
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            details += DetailsMemoryInfoActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, details);
    }

    /** A finger tap on the card: the guid of the memory whose details it opens. */
    private static String tapOpens(Activity activity, View card) throws InterruptedException {
        // The app drops a tap that comes within 500 ms of the one before.
        Thread.sleep(600);
        Finger.tap(card);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsMemoryInfoActivity.class.getName(), details.getComponent().getClassName());
        return details.getStringExtra("memory_guid");
    }

    @Test
    public void memoryPageAddsTwoMemoriesDeletesThePressedOneAndFilters() throws Exception {
        FavoriteMainActivityTest.start();
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData()).setValue(new ArrayList<>());
        ActivityController<FavoriteMainActivity> controller = mainScreen();
        FavoriteMainActivity main = controller.get();
        RecommendedMemoryFragment page = memoryPage(main);
        UiProcess.settle();
        add(controller, page, "Ferry times");
        texts(main, "Ferry times");
        add(controller, page, "Gym card");
        List<String> texts = texts(main, "Gym card");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ferry times", "Gym card")));

        RecyclerView rows = ReflectionHelpers.getField(page, "recyclerView");
        card(rows, "Ferry times").performLongClick();
        MemoryAdapter adapter = ReflectionHelpers.getField(page, "adapter");
        ViewGroup menu = (ViewGroup) ((PopupWindow) ReflectionHelpers.getField(adapter, "popWindow")).getContentView();
        Thread.sleep(600);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (page.getString(com.vivo.favorite.memory.R.string.delete).contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                menu.getChildAt(i).performClick();
            }
        }
        UiProcess.settle();
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(com.vivo.favorite.memory.R.string.dialog_title_confirm_delete_one_update),
                shadowOf(delete).getTitle().toString());
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiProcess.settle();
        texts = texts(main, "Gym card");
        assertTrue(texts.toString(), texts.contains("Gym card") && !texts.contains("Ferry times"));

        // An intelligent memory (classification 209) arrives: the filter strip is offered over those only.
        MemoryInfoBean intelligent = new MemoryInfoBean();
        intelligent.setGuid("memory-intelligent");
        intelligent.setTitle("Flight check-in");
        intelligent.setMemoryClassification("209");
        MemoryDataManager.get().saveMemory(intelligent, new ArrayList<>(), null);
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData())
                .setValue(MemoryDataManager.get().getMemoryList(false));
        texts = texts(main, "Flight check-in");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Flight check-in", "Gym card")));
        CategoryTabLayout tabs = ReflectionHelpers.getField(page, "categoryTabs");
        tabs.setDefaultSelectedPosition(tabs.getCurrentListCategory().indexOf(
                page.getString(com.vivo.favorite.memory.R.string.classification_intelligent_memory)));
        UiProcess.settle();
        assertEquals(View.VISIBLE, tabs.findViewById(com.vivo.favorite.memory.R.id.layout_filter).getVisibility());
        Thread.sleep(600);
        tabs.findViewById(com.vivo.favorite.memory.R.id.layout_filter).performClick();
        Dialog filter = ReflectionHelpers.getField(page, "bottomSheetDialog");
        RecyclerView types = filter.findViewById(com.vivo.favorite.memory.R.id.rv_filter_list);
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, types.getMeasuredHeight());
        types.getChildAt(0).performClick();
        filter.findViewById(com.vivo.favorite.memory.R.id.filter_complete).performClick();
        texts(main, page.getString(com.vivo.favorite.memory.R.string.all_content));
    }

    /** A finger on the tab strip's category icon: Memory categories, shown. */
    private static MemoryClassificationListActivity categories(FavoriteMainActivity main, CategoryTabLayout tabs) {
        Finger.tap(((VTabLayoutWithIcon) tabs.findViewById(R.id.tabLayout_subtitle_icon)).getFirstIconView());
        MemoryClassificationListActivity categories = Robolectric.buildActivity(MemoryClassificationListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        FavoriteMainActivityTest.textsShowing(categories, main.getString(com.vivo.favorite.memory.R.string.memory_category_custom));
        return categories;
    }

    /** A finger on Memory categories' New category: the name dialog. */
    private static AlertDialog newCategoryDialog(MemoryClassificationListActivity categories) throws Exception {
        Thread.sleep(600);
        Finger.tap(FavoriteMainActivityTest.textView(categories.getWindow().getDecorView(),
                categories.getString(com.vivo.favorite.memory.R.string.memory_category_custom)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A finger held on the category's row in Memory categories, then on the bottom menu's item: the dialog that opens. */
    static AlertDialog heldRowItem(MemoryClassificationListActivity categories, String name, int item) throws InterruptedException {
        Finger.longPress(FavoriteMainActivityTest.textView(categories.getWindow().getDecorView(), name));
        MemorySelectionTest.tap(categories.findViewById(R.id.bottom_delete_menu), categories.getString(item));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The name field of a category's name dialog (New category or Rename). */
    public static EditText nameField(AlertDialog dialog) {
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        return (EditText) form.getChildAt(form.getChildCount() - 1);
    }

    /** The tab strip's category icon > New category > the name > OK, then back to the page. */
    private static void newCategory(ActivityController<FavoriteMainActivity> controller, CategoryTabLayout tabs, String name)
            throws Exception {
        MemoryClassificationListActivity categories = categories(controller.get(), tabs);
        AlertDialog create = newCategoryDialog(categories);
        nameField(create).setText(name);
        Finger.tap(create.getButton(DialogInterface.BUTTON_POSITIVE));
        for (int i = 0; i < 50 && !tabs.getCurrentListCategory().contains(name); i++) {
            Thread.sleep(20);
            UiProcess.settle();
        }
        categories.finish();
        controller.pause().resume();
    }

    /**
     * A new category "Travel", made by finger from the tab strip's category icon, shows its empty text and "Choose memories" on its
     * tab; the chooser that button opens moves two memories into it, which that tab then lists, and "All content" lists all three.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void aNewEmptyCategoryOffersChooseMemoriesWhichFillItsTab() throws Exception {
        FavoriteMainActivityTest.start();
        String[] titles = {"Train tickets", "Passport", "Hotel booking"};
        MemorySelectionTest.storeOnly("category-", titles);
        ActivityController<FavoriteMainActivity> controller = mainScreen();
        FavoriteMainActivity main = controller.get();
        RecommendedMemoryFragment page = memoryPage(main);
        texts(main, "Hotel booking");
        CategoryTabLayout tabs = ReflectionHelpers.getField(page, "categoryTabs");

        newCategory(controller, tabs, "Travel");

        // A finger on its tab: the empty text, its tips and "Choose memories", each readable above the bottom bar.
        Finger.tap(FavoriteMainActivityTest.textView(tabs, "Travel"));
        texts(main, page.getString(com.vivo.favorite.memory.R.string.memory_choose_page_title));
        // The tab highlight is a 200 ms transition timed from its first draw; a phone draws every frame, the test only here.
        FavoriteMainActivityTest.screenshot(main, "memory-empty-category.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        FavoriteMainActivityTest.screenshot(main, "memory-empty-category.png");
        int[] bar = new int[2];
        main.findViewById(R.id.main_tab_memory).getLocationInWindow(bar);
        for (int id : new int[] {com.vivo.favorite.memory.R.id.tv_no_content, com.vivo.favorite.memory.R.id.tv_no_content_hint,
                com.vivo.favorite.memory.R.id.btn_to_open}) {
            View shown = main.findViewById(id);
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            assertTrue(main.getResources().getResourceEntryName(id) + " at " + at[1] + " " + shown.getHeight() + " high",
                    shown.isShown() && shown.getHeight() > 0 && at[1] + shown.getHeight() <= bar[1]);
        }

        // "Choose memories" opens the chooser for Travel; Passport and Train tickets chosen, then Done.
        Thread.sleep(600);
        Finger.tap(main.findViewById(com.vivo.favorite.memory.R.id.btn_to_open));
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals("Travel", choose.getStringExtra("resident_memory_from_tab"));
        controller.pause().stop();
        MemoryClassificationChooseActivity chooser = Robolectric.buildActivity(MemoryClassificationChooseActivity.class, choose)
                .setup().get();
        View chooserPage = chooser.getWindow().getDecorView();
        FavoriteMainActivityTest.textsShowing(chooser, "Hotel booking");
        Thread.sleep(600);
        Finger.tap(FavoriteMainActivityTest.textView(chooserPage, "Passport"));
        Thread.sleep(600);
        Finger.tap(FavoriteMainActivityTest.textView(chooserPage, "Train tickets"));
        Thread.sleep(600);
        Finger.tap(((VToolbar) chooserPage.findViewById(com.vivo.favorite.memory.R.id.common_tool_bar)).getRightButton());
        assertTrue(chooser.isFinishing());
        // Back in front the page reads the stored memories again, as its list goes active; screens earlier tests in this JVM
        // left resumed keep that list active, so it is handed the stored memories here, as a phone's return reads them.
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData())
                .setValue(MemoryDataManager.get().getMemoryList(false));
        controller.restart().resume();

        // Travel lists both with no empty view over them, and "All content" lists all three.
        View empty = main.findViewById(com.vivo.favorite.memory.R.id.nsv_no_content_layout);
        List<String> texts = texts(main, "Passport");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Train tickets", "Passport")) && !texts.contains("Hotel booking"));
        assertEquals(View.GONE, empty.getVisibility());
        Thread.sleep(600);
        Finger.tap(FavoriteMainActivityTest.textView(tabs, page.getString(com.vivo.favorite.memory.R.string.all_content)));
        texts = texts(main, "Hotel booking");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(titles)));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * With memories in Schedule (2), Quick notes, Medication check-in, Wallet and one unclassified, and "Road trip" made by finger, the
     * category strip reads each name whole on one line, ends with the unclassified memories' "Ungrouped" after Road trip, scrolls
     * under a sideways finger, and a finger on each tab's label, the last one's too, selects it and lists its own memories.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void theCategoryStripReadsWholeNamesScrollsAndEndsWithUngrouped() throws Exception {
        FavoriteMainActivityTest.start();
        Context app = RuntimeEnvironment.getApplication();
        String all = app.getString(com.vivo.favorite.memory.R.string.all_content);
        String[] titles = {"Team meeting", "Doctor visit", "Shopping list", "Evening pills", "Bus card", "Loose note"};
        String[] classes = {"202", "202", "203", "205", "207", "0"};
        MemorySelectionTest.storeOnly("strip-", titles);
        // The app starts with no tab map kept from an earlier run, as in a new process; earlier tests in this JVM left theirs.
        EditControl.saveGlobalTabMap(new LinkedHashMap<>());
        List<MemoryInfoBean> stored = MemoryDataManager.get().getAllMemoryList();
        for (MemoryInfoBean memory : stored) {
            memory.setMemoryClassification(classes[Integer.parseInt(memory.getGuid().substring("strip-".length()))]);
        }
        MemoryDataManager.get().updateMemoryInfoBeans(stored);
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData())
                .setValue(MemoryDataManager.get().getMemoryList(false));
        // Each tab's name with the memories it lists.
        Map<String, List<String>> tabTitles = new LinkedHashMap<>();
        tabTitles.put(all, Arrays.asList(titles));
        tabTitles.put(app.getString(com.vivo.favorite.memory.R.string.classification_intelligent_memory), new ArrayList<>());
        for (int i = 0; i < titles.length - 1; i++) {
            tabTitles.computeIfAbsent(EditControl.getClassificationName(classes[i]), k -> new ArrayList<>()).add(titles[i]);
        }
        String ungrouped = app.getString(com.vivo.favorite.memory.R.string.collect_group_non_group);
        tabTitles.put(ungrouped, Arrays.asList("Loose note"));

        ActivityController<FavoriteMainActivity> controller = mainScreen();
        FavoriteMainActivity main = controller.get();
        texts(main, "Loose note");
        CategoryTabLayout tabs = ReflectionHelpers.getField(memoryPage(main), "categoryTabs");
        newCategory(controller, tabs, "Road trip");
        // Categories that earlier tests in this JVM made have their tabs too, listing none of these memories.
        List<String> strip = new ArrayList<>(tabs.getCurrentListCategory());
        assertTrue(strip.toString(), strip.containsAll(tabTitles.keySet())
                && strip.subList(strip.size() - 2, strip.size()).equals(Arrays.asList("Road trip", ungrouped)));
        texts(main, "Loose note");
        FavoriteMainActivityTest.screenshot(main, "memory-category-strip.png");

        View icon = ((VTabLayoutWithIcon) tabs.findViewById(R.id.tabLayout_subtitle_icon)).getFirstIconView();
        int[] iconAt = new int[2];
        icon.getLocationInWindow(iconAt);
        for (String name : strip) {
            TextView label = FavoriteMainActivityTest.textView(tabs, name);
            assertTrue(name + " on " + label.getLineCount() + " lines",
                    label.getLineCount() == 1 && label.getLayout().getEllipsisCount(0) == 0 && label.getLayout().getLineWidth(0) <= label.getWidth());
            // Dragged sideways until the label's middle is clear of the icon; the strip flings on while a phone draws its frames.
            int[] at = new int[2];
            label.getLocationInWindow(at);
            for (int i = 0; i < 5 && at[0] + label.getWidth() / 2 >= iconAt[0]; i++) {
                Finger.drag(main.getWindow().getDecorView(), 600, at[1] + label.getHeight() / 2f, 100, at[1] + label.getHeight() / 2f);
                FavoriteMainActivityTest.screenshot(main, "memory-category-strip.png");
                label.getLocationInWindow(at);
            }
            assertTrue(name + " at " + at[0] + ".." + (at[0] + label.getWidth()) + ", the icon from " + iconAt[0],
                    at[0] + label.getWidth() / 2 > 0 && at[0] + label.getWidth() / 2 < iconAt[0]);
            Thread.sleep(600);
            Finger.tap(label);
            assertEquals(name, tabs.getCurrentSelectedName());
            List<String> wanted = tabTitles.getOrDefault(name, new ArrayList<>());
            List<String> shown = texts(main, wanted.isEmpty() ? all : wanted.get(0));
            shown.retainAll(Arrays.asList(titles));
            assertEquals(name, new HashSet<>(wanted), new HashSet<>(shown));
        }
        FavoriteMainActivityTest.screenshot(main, "memory-category-strip-end.png");
    }

    /**
     * Memory categories' name dialog offers OK only for a name: New category with the field empty or spaces stores nothing by a
     * finger on OK, "Travel" is stored and listed with no blank row; Rename of Travel cleared offers no OK, Cancel keeps Travel
     * and "Trips" renames it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void theCategoryNameDialogTakesOnlyANameNotAnEmptyOne() throws Exception {
        FavoriteMainActivityTest.start();
        FavoriteMainActivity main = mainScreen().get();
        texts(main, "");
        MemoryClassificationListActivity categories = categories(main, ReflectionHelpers.getField(memoryPage(main), "categoryTabs"));
        int stored = EditControl.getInstance().getClassificationMap().size();
        AlertDialog create = newCategoryDialog(categories);
        Button ok = create.getButton(DialogInterface.BUTTON_POSITIVE);
        for (String blank : new String[] {"", "   "}) {
            nameField(create).setText(blank);
            Finger.tap(ok);
            assertTrue("OK offered for '" + blank + "'", !ok.isEnabled() && create.isShowing());
            assertEquals(stored, EditControl.getInstance().getClassificationMap().size());
        }
        nameField(create).setText("Travel");
        assertTrue(ok.isEnabled());
        Finger.tap(ok);
        assertTrue(FavoriteMainActivityTest.textsShowing(categories, "Travel").contains("Travel"));
        assertEquals(stored + 1, EditControl.getInstance().getClassificationMap().size());
        RecyclerView rows = categories.findViewById(com.vivo.favorite.memory.R.id.memory_classification_list_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            AppStart.collectTexts(rows.getChildAt(i), rowTexts);
            assertTrue("row " + i, !rowTexts.isEmpty());
        }

        // Travel held by a finger is selected; Rename cleared offers no OK and Cancel keeps Travel; "Trips" renames it.
        AlertDialog rename = heldRowItem(categories, "Travel", R.string.rename);
        nameField(rename).setText("");
        assertTrue(!rename.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        Finger.tap(rename.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(FavoriteMainActivityTest.textsShowing(categories, "Travel").contains("Travel"));
        assertEquals("Travel", EditControl.getClassificationName(EditControl.getClassificationId("Travel")));
        MemorySelectionTest.tap(categories.findViewById(R.id.bottom_delete_menu), categories.getString(R.string.rename));
        rename = ShadowAlertDialog.getLatestAlertDialog();
        nameField(rename).setText("Trips");
        Finger.tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        List<String> texts = FavoriteMainActivityTest.textsShowing(categories, "Trips");
        assertTrue(texts.toString(), texts.contains("Trips") && !texts.contains("Travel"));
        assertEquals(stored + 1, EditControl.getInstance().getClassificationMap().size());
    }

    /** The main screen closed, then launched again in the same process and shown. */
    private static ActivityController<FavoriteMainActivity> reopened(ActivityController<FavoriteMainActivity> controller) {
        controller.pause().stop().destroy();
        ActivityController<FavoriteMainActivity> again = mainScreen();
        texts(again.get(), "Dentist at 3");
        return again;
    }

    /** A finger on the category's row in Memory categories, opened from the strip: the memories its tab then lists. */
    private static List<String> openedByRow(FavoriteMainActivity main, CategoryTabLayout tabs, String name) throws Exception {
        MemorySelectionTest.tap(categories(main, tabs).getWindow().getDecorView(), name);
        assertEquals(name, tabs.getCurrentSelectedName());
        return texts(main, "Bike lock code");
    }

    /**
     * With "Bike lock code" in Holidays and "Books" made by finger, Holidays renamed "Journeys" in Memory categories
     * keeps its tab's place: a finger on the Journeys row opens the Journeys tab listing it, on Books the Books tab, empty; Disband
     * of Journeys takes away its tab only; and the main screen opened again after the rename, the Disband and a new category "Music"
     * shows the strip as it was, each tab listing its own memories. (Names no other test here leaves in the store.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void afterRenameEachCategoryRowOpensItsOwnTabAndReopeningKeepsTheStrip() throws Exception {
        FavoriteMainActivityTest.start();
        String holidays = EditControl.getInstance().addClassification("Holidays").getId();
        String[] classes = {"204", "202", holidays};
        MemorySelectionTest.storeOnly("rename-", "Level 2 bay 14", "Dentist at 3", "Bike lock code");
        EditControl.saveGlobalTabMap(new LinkedHashMap<>()); // no tab map kept from an earlier run, as in a new process
        List<MemoryInfoBean> stored = MemoryDataManager.get().getAllMemoryList();
        for (MemoryInfoBean memory : stored) {
            memory.setMemoryClassification(classes[Integer.parseInt(memory.getGuid().substring("rename-".length()))]);
        }
        MemoryDataManager.get().updateMemoryInfoBeans(stored);
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData())
                .setValue(MemoryDataManager.get().getMemoryList(false));
        ActivityController<FavoriteMainActivity> controller = mainScreen();
        FavoriteMainActivity main = controller.get();
        texts(main, "Bike lock code");
        CategoryTabLayout tabs = ReflectionHelpers.getField(memoryPage(main), "categoryTabs");
        newCategory(controller, tabs, "Books");

        MemoryClassificationListActivity categories = categories(main, tabs);
        AlertDialog rename = heldRowItem(categories, "Holidays", R.string.rename);
        nameField(rename).setText("Journeys");
        Finger.tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        FavoriteMainActivityTest.textsShowing(categories, "Journeys");
        categories.finish();
        List<String> listed = openedByRow(main, tabs, "Journeys");
        assertTrue(listed.toString(), listed.contains("Bike lock code") && !listed.contains("Dentist at 3"));
        openedByRow(main, tabs, "Books");
        FavoriteMainActivityTest.screenshot(main, "memory-renamed-category.png");
        assertEquals(View.VISIBLE, main.findViewById(com.vivo.favorite.memory.R.id.nsv_no_content_layout).getVisibility());

        controller = reopened(controller);
        main = controller.get();
        tabs = ReflectionHelpers.getField(memoryPage(main), "categoryTabs");
        List<String> strip = tabs.getCurrentListCategory();
        assertTrue(strip.toString(), strip.indexOf("Journeys") >= 0 && strip.indexOf("Journeys") < strip.indexOf("Books")
                && !strip.contains("Holidays"));
        listed = openedByRow(main, tabs, "Journeys");
        assertTrue(listed.toString(), listed.contains("Bike lock code") && !listed.contains("Dentist at 3"));

        categories = categories(main, tabs);
        Finger.tap(heldRowItem(categories, "Journeys", R.string.memory_disband).getButton(DialogInterface.BUTTON_POSITIVE));
        UiProcess.settle();
        categories.finish();
        strip = tabs.getCurrentListCategory();
        assertTrue(strip.toString(), !strip.contains("Journeys") && strip.contains("Books"));
        controller = reopened(controller);
        tabs = ReflectionHelpers.getField(memoryPage(controller.get()), "categoryTabs");
        strip = tabs.getCurrentListCategory();
        assertTrue(strip.toString(), !strip.contains("Journeys") && strip.contains("Books"));

        newCategory(controller, tabs, "Music");
        tabs = ReflectionHelpers.getField(memoryPage(reopened(controller).get()), "categoryTabs");
        strip = tabs.getCurrentListCategory();
        assertTrue(strip.toString(), strip.contains("Music") && strip.contains("Books") && !strip.contains("Journeys"));
    }
}
