package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.Layout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.d_2;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.catcher.html.process.HtmlParseProcessor;
import com.vivo.favorite.collect.catcher.html.web.ShareFromOtherAppTest;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.db.greendao.gen.DaoMaster;
import com.vivo.favorite.collect.db.greendao.gen.DaoSession;
import com.vivo.favorite.collect.ui.AiSummaryDetailActivity;
import com.vivo.favorite.collect.ui.CollectGroupHomeActivity;
import com.vivo.favorite.collect.ui.CollectGroupMainActivity;
import com.vivo.favorite.collect.ui.CollectSearchActivity;
import com.vivo.favorite.collect.ui.fragment.CollectListFragment;
import com.vivo.favorite.collect.ui.fragment.HomeCollectFragment;
import com.vivo.favorite.collect.widget.CollectTabLayout;
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The main screen's collect page, opened by its favorite://home link and by its tab, lists a saved item; the item opens
 * its detail screen, and the list's toolbar opens the search and group screens.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectPageTest {

    /** The collect page's list, once its background load has shown the saved item (header row first). */
    private static CollectListFragment shownList(FavoriteMainActivity activity) {
        HomeCollectFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeCollectFragment) {
                page = (HomeCollectFragment) fragment;
            }
        }
        CollectListFragment list = null;
        for (int i = 0; i < 20 && (list == null || list.getView() == null || rows(list).getAdapter().getItemCount() < 2); i++) {
            UiProcess.settle();
            for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
                if (fragment instanceof CollectListFragment) {
                    list = (CollectListFragment) fragment;
                }
            }
        }
        return list;
    }

    private static RecyclerView rows(CollectListFragment list) {
        RecyclerView rows = list.getView().findViewById(com.vivo.favorite.collect.R.id.favorite_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2340);
        return rows;
    }

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void collectPageOpensAnItemAndItsSearchAndGroups() {
        FavoriteMainActivityTest.start();
        CollectInfoBean bean = new CollectInfoBean();
        bean.setDbId(6101L);
        bean.setClassification(6);
        bean.setTitle("Ferry timetable");
        CollectDataManager.get().saveCollect(bean);

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://home?from=com.example.home&pageIndexName=tabCollect"));
        FavoriteMainActivity linked = FavoriteMainActivityTest.open(link);
        assertTrue(linked.isCollectListDataTab());
        CollectListFragment list = shownList(linked);
        RecyclerView rows = rows(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AiSummaryDetailActivity.class.getName(), nextScreen(linked));

        VToolbar toolbar = ((VCommonLayoutCoordinator) list.getView()
                .findViewById(com.vivo.favorite.collect.R.id.collect_root_view)).getVToolbar();
        toolbar.getMenu().performIdentifierAction((int) ReflectionHelpers.getField(list, "searchMenuId"), 0);
        assertEquals(CollectSearchActivity.class.getName(), nextScreen(linked));
        toolbar.getMenu().performIdentifierAction((int) ReflectionHelpers.getField(list, "groupMenuId"), 0);
        assertEquals(CollectGroupMainActivity.class.getName(), nextScreen(linked));

        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.main_tab_collect).performClick();
        assertTrue(main.isCollectListDataTab());
        assertEquals(2, rows(shownList(main)).getAdapter().getItemCount());
    }

    /** With two notes shared in, the page shows its header, category strip and rows each in its own place; a tap chooses "Other". */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectPageLaysOutHeaderStripAndRows() throws Exception {
        FavoriteMainActivityTest.start();
        for (String title : new String[] {"Ferry timetable", "Bus times"}) {
            CollectInfoBean note = new CollectInfoBean();
            note.setClassification(6);
            note.setTitle(title);
            note.setPackageName("com.example.notes");
            CollectDataManager.get().saveCollect(note);
        }
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_collect));
        FavoriteMainActivityTest.textsShowing(main, "Bus times");
        FavoriteMainActivityTest.screenshot(main, "collect-page.png");
        View decor = main.getWindow().getDecorView();
        List<String> faults = ScreenLook.faults(decor);
        assertTrue(faults.toString(), faults.isEmpty());
        View page = shownList(main).getView();
        CollectTabLayout strip = page.findViewById(com.vivo.favorite.collect.R.id.category_tabLayout);
        int[] at = new int[2];
        strip.getLocationOnScreen(at);
        int[] rows = new int[2];
        page.findViewById(com.vivo.favorite.collect.R.id.favorite_recycler_view).getLocationOnScreen(rows);
        assertTrue(at[1] + strip.getHeight() <= rows[1]);

        Finger.tap(FavoriteMainActivityTest.textView(decor, "Other"));
        assertEquals(1, strip.getSelectedTabPosition());
        List<String> texts = FavoriteMainActivityTest.textsShowing(main, "Bus times");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ferry timetable", "Bus times")));
    }

    /** From the collect page's Groups, Select puts the bar in select mode: two fingers on two groups read "2 selected", Select all selects all three, Cancel leaves. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectGroupsSelectShowsItsBar() throws Exception {
        FavoriteMainActivityTest.start();
        for (String name : new String[] {"Recipes", "Trips", "Work"}) {
            ((DaoSession) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class)).getAIClassificationBeanDao()
                    .insert(new AIClassificationBean("group-" + name, name, 0, 1765700000000L, 1765700000000L));
        }
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_collect));
        Finger.tap(FavoriteMainActivityTest.toolbarItem(shownList(main), "toolbar", "groupMenuId"));
        Activity groups = Robolectric.buildActivity(CollectGroupMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View decor = groups.getWindow().getDecorView();
        FavoriteMainActivityTest.textsShowing(groups, "Work");
        Finger.tap(((VToolbar) groups.findViewById(com.vivo.favorite.collect.R.id.toolbar)).getMenuLayout().getChildAt(1));
        assertTrue(FavoriteMainActivityTest.textsShowing(groups, "Cancel").containsAll(List.of("Select items", "Select all")));
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Recipes"));
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Trips"));
        List<String> texts = FavoriteMainActivityTest.textsShowing(groups, "2 selected");
        FavoriteMainActivityTest.screenshot(groups, "collect-groups-select.png");
        assertTrue(texts.toString(), texts.containsAll(List.of("2 selected", "Select all", "Cancel")) && !texts.contains("Groups"));
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Select all"));
        assertTrue(FavoriteMainActivityTest.textsShowing(groups, "3 selected").contains("3 selected"));
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Cancel"));
        texts = FavoriteMainActivityTest.textsShowing(groups, "Groups");
        assertTrue(texts.toString(), texts.contains("Groups") && !texts.contains("Cancel"));
    }

    /**
     * On the collect page's Groups, a group renamed by finger leaves select mode, so a finger on a group opens it; the two
     * groups disbanded by finger leave it too, and Ungrouped then counts their two items once.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectGroupsLeaveSelectModeAfterRenameAndDisband() throws Exception {
        FavoriteMainActivityTest.start();
        for (String name : new String[] {"Maps", "Books"}) {
            ((DaoSession) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class)).getAIClassificationBeanDao()
                    .insert(new AIClassificationBean("group-" + name, name, 0, 1765700000000L, 1765700000000L));
            CollectInfoBean note = new CollectInfoBean();
            note.setClassification(6);
            note.setTitle(name + " note");
            note.setAiClassificationId("group-" + name);
            CollectDataManager.get().saveCollect(note);
        }
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_collect));
        Finger.tap(FavoriteMainActivityTest.toolbarItem(shownList(main), "toolbar", "groupMenuId"));
        Activity groups = Robolectric.buildActivity(CollectGroupMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View decor = groups.getWindow().getDecorView();
        View select = ((VToolbar) groups.findViewById(com.vivo.favorite.collect.R.id.toolbar)).getMenuLayout().getChildAt(1);
        FavoriteMainActivityTest.textsShowing(groups, "Books");
        Finger.tap(select);
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Books"));
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Rename"));
        d_2 rename = (d_2) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.vivo.favorite.collect.R.id.vet_name)).setText("Novels");
        Finger.tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        List<String> texts = FavoriteMainActivityTest.textsShowing(groups, "Novels");
        FavoriteMainActivityTest.screenshot(groups, "collect-groups-renamed.png");
        assertTrue(texts.toString(), texts.containsAll(List.of("Groups", "Novels")) && !texts.contains("Cancel"));
        UiProcess.settle(); // the bars' slide ends before the finger comes
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Novels"));
        assertEquals(CollectGroupHomeActivity.class.getName(), nextScreen(groups));

        Finger.tap(select);
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Maps"));
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Novels"));
        Finger.tap(FavoriteMainActivityTest.textView(decor, "Disband"));
        Finger.tap(((d_2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        texts = FavoriteMainActivityTest.textsShowing(groups, "2 items");
        FavoriteMainActivityTest.screenshot(groups, "collect-groups-disbanded.png");
        assertTrue(texts.toString(), texts.containsAll(List.of("Groups", "Ungrouped", "2 items"))
                && !texts.contains("Cancel") && !texts.contains("Maps") && !texts.contains("Novels"));
    }

    /** The search opened by finger from the collect page: "ferry" lists two notes and a link, and the search bar stays to clear, retype and cancel. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void collectSearchKeepsItsBarAfterTheResults() {
        FavoriteMainActivityTest.start();
        // The system's part: the device runs OS 15, where the toolkit draws its own search box.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        String[][] items = {{"Harbour ferry timetable", "6"}, {"Night ferry tickets", "6"}, {"Ferry booking", "1"}, {"Lemon tart", "6"}};
        for (String[] item : items) {
            CollectInfoBean bean = new CollectInfoBean();
            bean.setTitle(item[0]);
            bean.setClassification(Integer.parseInt(item[1]));
            CollectDataManager.get().saveCollect(bean);
        }
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_collect));
        FavoriteMainActivityTest.textsShowing(main, "Lemon tart");
        CollectSearchActivity activity = openSearch(main);
        VSearchView searchView = activity.findViewById(com.vivo.favorite.collect.R.id.sv_search);
        EditText box = searchView.getSearchEdit();
        box.setText("ferry");
        UiProcess.settle();
        RecyclerView list = activity.findViewById(com.vivo.favorite.collect.R.id.rv_search_keyword);
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((CollectInfoBean) item).getTitle());
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("Harbour ferry timetable", "Night ferry tickets", "Ferry booking")));
        assertTrue(activity.findViewById(com.vivo.favorite.collect.R.id.search_parent).isShown());

        Finger.tap(activity.findViewById(com.vivo.favorite.collect.R.id.vigour_search_clear_image));
        assertEquals("", box.getText().toString());
        box.setText("tart");
        UiProcess.settle();
        assertEquals("Lemon tart", ((CollectInfoBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).getTitle());
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        Finger.tap(searchView.getRightButton());
        assertTrue(activity.isFinishing());
    }

    /**
     * With the collect page open, a link is shared in from a reader app; while its page still loads (15 s at most), the
     * collect search opened by finger lists it by the reader's name, with a saved note. When the page finishes, the
     * search replaces the link's row, which then shows the page's title, and the app keeps running.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void collectSearchRowOfALoadingLinkTakesThePagesTitle() throws Exception {
        FavoriteMainActivityTest.start();
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: the device runs OS 15, where the toolkit draws its own search box; the reader app is installed.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        installReader(app, "Quay Reader");
        CollectInfoBean note = new CollectInfoBean();
        note.setTitle("Quay timetable");
        note.setClassification(6);
        CollectDataManager.get().saveCollect(note);
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_collect));

        String link = "https://example.org/crossing";
        ShareFromOtherAppTest.share(app, "Worth reading " + link);
        Map<String, WebView> pages = ShareFromOtherAppTest.pages(app);
        for (int i = 0; i < 200 && (pages.isEmpty() || CollectDataManager.get().getAllCollectList().isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        CollectSearchActivity activity = openSearch(main);
        EditText box = ((VSearchView) activity.findViewById(com.vivo.favorite.collect.R.id.sv_search)).getSearchEdit();
        box.setText("quay");
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(
                com.vivo.favorite.collect.R.id.rv_search_keyword)).getAdapter();
        for (int i = 0; i < 200 && rows.getData().size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rows.getData().size());
        assertTrue(rows.getData().stream().anyMatch(row -> link.equals(((CollectInfoBean) row).getUrl())));
        assertTrue("the page is still loading", HtmlParseProcessor.INSTANCE.isUrlParsing(link));

        WebView page = pages.values().iterator().next();
        finishWithArticle(page);
        List<String> texts = FavoriteMainActivityTest.textsShowing(activity, "A day at the lake");
        assertTrue(texts.toString(), texts.containsAll(List.of("A day at the lake", "Quay timetable")));
    }

    /**
     * On a phone the collect search lays its results in two columns: a link shared in from a reader app, a shared
     * text and a saved document, found by a word typed by finger, each show in a row that fits its column, their
     * titles broken between words (a longer one ending in "…"), the type and source on one line, the row no higher
     * than its texts, no check box outside select mode, the note without a picture.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectSearchRowsFitTheirColumns() throws Exception {
        FavoriteMainActivityTest.start();
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: the device runs OS 15, where the toolkit draws its own search box; the reader app is installed.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        installReader(app, "Ferry Reader");
        // A document saved before.
        CollectInfoBean file = new CollectInfoBean();
        file.setTitle("Lake ferry timetable for the summer season.pdf");
        file.setClassification(5);
        file.setMimeType("application/pdf");
        file.setFileSize("1.2 MB");
        CollectDataManager.get().saveCollect(file);
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_collect));
        ShareFromOtherAppTest.share(app, "Worth reading https://example.org/lake-crossing");
        ShareFromOtherAppTest.share(app, "Lake ferry");
        Map<String, WebView> pages = ShareFromOtherAppTest.pages(app);
        for (int i = 0; i < 200 && (pages.isEmpty() || CollectDataManager.get().getAllCollectList().size() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        WebView page = pages.values().iterator().next();
        finishWithArticle(page);
        FavoriteMainActivityTest.textsShowing(main, "A day at the lake");

        CollectSearchActivity activity = openSearch(main);
        EditText box = ((VSearchView) activity.findViewById(com.vivo.favorite.collect.R.id.sv_search)).getSearchEdit();
        Finger.tap(box);
        box.onCreateInputConnection(new EditorInfo()).commitText("lake", 1);
        List<String> texts = FavoriteMainActivityTest.textsShowing(activity, "Lake ferry");
        FavoriteMainActivityTest.screenshot(activity, "collect-search-columns.png");
        assertTrue(texts.toString(), texts.containsAll(List.of("A day at the lake", "Lake ferry")));
        RecyclerView rows = activity.findViewById(com.vivo.favorite.collect.R.id.rv_search_keyword);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(com.vivo.favorite.collect.R.id.tv_item_collect_title);
            int[] rowAt = new int[2];
            int[] titleAt = new int[2];
            row.getLocationOnScreen(rowAt);
            title.getLocationOnScreen(titleAt);
            // Two columns of 540 px, each row 16 dp in from its column's sides.
            assertTrue(rowAt[0] + " " + row.getWidth(), row.getWidth() <= 540 - 96);
            assertTrue(title.getText() + " ends at " + (titleAt[0] + title.getWidth()), titleAt[0] + title.getWidth() <= rowAt[0] + row.getWidth());
            assertTrue(title.getText() + " in " + title.getLayout().getLineCount() + " lines", title.getLayout().getLineCount() <= title.getMaxLines());
            // The title's lines break between words, and a longer title ends in "…".
            Layout lines = title.getLayout();
            int last = lines.getLineCount() - 1;
            for (int line = 0; line < last; line++) {
                assertTrue(title.getText() + " broken at " + lines.getLineEnd(line), Character.isWhitespace(title.getText().charAt(lines.getLineEnd(line) - 1)));
            }
            assertTrue(title.getText() + " cut without …", lines.getLineEnd(last) == title.length() || lines.getEllipsisCount(last) > 0);
            // The type, source and time read on one line each, and the row is no higher than its texts.
            TextView source = row.findViewById(com.vivo.favorite.collect.R.id.tv_origin_time);
            TextView style = row.findViewById(com.vivo.favorite.collect.R.id.tv_style);
            assertTrue(source.getText() + " in " + source.getLayout().getLineCount() + " lines, " + source.getWidth() + " px wide",
                    source.getLayout().getLineCount() == 1 && source.getWidth() > 0 && style.getLayout().getLineCount() == 1);
            assertTrue(title.getText() + "'s row " + row.getHeight() + " px high", row.getHeight() <= 6 * title.getLineHeight());
            // Not in select mode: no check box shows.
            assertEquals(0f, row.findViewWithTag("tag_left").getAlpha(), 0f);
            if ("Lake ferry".contentEquals(title.getText())) {
                // A note has no picture: its texts take the picture's room.
                assertEquals(View.GONE, row.findViewById(com.vivo.favorite.collect.R.id.iv_item_collect_picture).getVisibility());
            }
        }
    }

    /** The system's part: the reader app is installed under the given name. */
    private static void installReader(Application app, String label) {
        PackageInfo reader = new PackageInfo();
        reader.packageName = ShareFromOtherAppTest.READER;
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        reader.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(reader);
    }

    /** A finger on the collect page's search opens the collect search. */
    public static CollectSearchActivity openSearch(FavoriteMainActivity main) {
        ArrayList<View> search = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(search,
                main.getString(com.vivo.favorite.collect.R.string.collect_search_title), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Finger.tap(search.get(0));
        return Robolectric.buildActivity(CollectSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The web's part: the page finishes and its script answers the app's read of its HTML with the article. */
    private static void finishWithArticle(WebView page) throws InterruptedException {
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        for (int i = 0; i < 200 && shadowOf(page).getLastEvaluatedJavascriptCallback() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(ShareFromOtherAppTest.ARTICLE));
    }
}
