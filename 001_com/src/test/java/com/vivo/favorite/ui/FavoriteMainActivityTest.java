package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.MemorySearchActivity;
import com.vivo.favorite.memory.RecommendedMemoryFragment;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.db.bean.credential.Phone;
import com.vivo.favorite.persondata.ui.PersonDataHelpGuideActivity;
import com.vivo.favorite.persondata.ui.fragment.CredentialListFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.view.CustomItemEditView;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import repository.MemoryRepository;

/** The main screen's personal-data page lists a saved person, opened by its favorite://home link and by its tab. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class FavoriteMainActivityTest {

    public static FavoriteMainActivity open(Intent intent) {
        ActivityController<FavoriteMainActivity> controller = Robolectric.buildActivity(FavoriteMainActivity.class, intent);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", AppStart.HOME);
        controller.setup();
        return controller.get();
    }

    /** The screen's texts once the page's person pager has laid out its pages. */
    public static List<String> textsShowing(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && !texts.contains(text); i++) {
            UiProcess.settle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 2340);
            texts.clear();
            AppStart.collectTexts(decor, texts);
        }
        return texts;
    }

    /** Clicks the clickable view that holds the text. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = (View) v.getParent()) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /** The shown text view with the text under the view, or null. */
    public static TextView textView(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = textView(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Saves the window as target/name. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void start() {
        AppStart.installSystemApp("android");
        AppStart.installSystemApp(AppStart.HOME);
        UiProcess.start();
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
    }

    /** Stores the person Li Lei (id person-li) with one card of the type. */
    private static void storePerson(int cardType, Object credential) {
        Person person = new Person();
        person.setId("person-li");
        person.setPersonName("Li Lei");
        PersonCard card = new PersonCard();
        card.setId("card-" + cardType);
        card.setPersonId("person-li");
        card.setCardInfoType(cardType);
        card.setCardInfoJson(JsonUtils2.toJson(credential));
        assertTrue(PersonDataManager.get().addOrUpdatePerson(person, card));
    }

    @Test
    public void personPageListsASavedPerson() throws Exception {
        start();
        Phone phone = new Phone();
        phone.setPhoneNumber("13800001111");
        storePerson(101, phone);

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://home?from=com.example.home&pageIndexName=tabPersonalData&personId=person-li"));
        assertEquals(FavoriteMainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        FavoriteMainActivity linked = open(link);
        assertTrue(linked.isPersonalDataTab());
        List<String> texts = textsShowing(linked, "Li Lei");
        assertTrue(texts.toString(), texts.contains("Li Lei"));

        FavoriteMainActivity main = open(new Intent(Intent.ACTION_MAIN));
        assertTrue("the memory page when none is named", main.isMemoryDataTab());
        main.findViewById(R.id.main_tab_personal_data).performClick();
        assertTrue(main.isPersonalDataTab());
        texts = textsShowing(main, "Li Lei");
        assertTrue(texts.toString(), texts.contains("Li Lei"));
    }

    /** With a person with an ID card stored, the page shows its header, tabs and rows each in its own place; a tap chooses the person's tab. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void personPageLaysOutHeaderTabsAndRows() throws Exception {
        start();
        IDCard idCard = new IDCard();
        idCard.setFullName("Li Lei");
        idCard.setIdNumber("110101199003071234");
        storePerson(CardInfoType.ID_CARD, idCard);
        FavoriteMainActivity main = open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_personal_data));
        textsShowing(main, "Li Lei");
        screenshot(main, "person-page.png");
        View decor = main.getWindow().getDecorView();
        List<String> faults = ScreenLook.faults(decor);
        assertTrue(faults.toString(), faults.isEmpty());
        View page = main.findViewById(R.id.content_root_layout);
        View tabs = page.findViewById(R.id.tabLayout_subtitle_icon);
        ViewPager2 pager = page.findViewById(R.id.personal_data_viewPager);
        int[] at = new int[2];
        tabs.getLocationOnScreen(at);
        int[] pages = new int[2];
        pager.getLocationOnScreen(pages);
        assertTrue(at[1] + tabs.getHeight() <= pages[1]);

        Finger.tap(textView(tabs, "Li Lei"));
        assertEquals(1, pager.getCurrentItem());
        textsShowing(main, "1990.03.07");
        assertTrue("the ID card's birth date on screen", textView(pager, "1990.03.07").getGlobalVisibleRect(new Rect()));
    }

    /**
     * A person added on the page's "Create new person" tab shows as a tab at once; the tab shows the last-name and first-name
     * fields one under the other and the confirm button with its text below them (saved as target/add-person-tab.png).
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPersonAddedOnTheCreateTabShowsAsATab() throws Exception {
        start();
        FavoriteMainActivity main = open(new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://home?pageIndexName=tabPersonalData")));
        textsShowing(main, main.getString(R.string.create_new_person));
        assertTrue(clickText(main.getWindow().getDecorView(), main.getString(R.string.create_new_person)));
        textsShowing(main, main.getString(R.string.basicInfo_last_name));
        View last = main.findViewById(R.id.last_name_edit_view), first = main.findViewById(R.id.first_name_edit_view);
        VButton confirm = main.findViewById(R.id.confirm_add_btn);
        assertTrue(onScreen(first).top >= onScreen(last).bottom && onScreen(confirm).top >= onScreen(first).bottom);
        assertEquals(main.getString(R.string.persondata_menu_add_person), confirm.getText().toString());
        assertEquals(new ArrayList<String>(), ScreenLook.faults(main.findViewById(R.id.container_content)));
        screenshot(main, "add-person-tab.png");
        ((CustomItemEditView) last).getEditTextView().setText("韩");
        ((CustomItemEditView) first).getEditTextView().setText("梅梅");
        Finger.tap(confirm);
        String name = CredentialUtils.buildPersonName("梅梅", "韩", true);
        List<String> texts = textsShowing(main, name);
        assertTrue(texts.toString(), texts.contains(name));
    }

    /**
     * On a phone in landscape the "Create new person" tab keeps the last-name field in view above the confirm button: a finger
     * on it focuses it, and the typed names with a finger on confirm add the person as a tab.
     */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xxhdpi")
    public void aPersonIsAddedOnTheCreateTabInLandscape() {
        start();
        FavoriteMainActivity main = open(new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://home?pageIndexName=tabPersonalData")));
        View decor = main.getWindow().getDecorView();
        for (int i = 0; i < 30 && textView(decor, main.getString(R.string.create_new_person)) == null; i++) {
            UiProcess.settle();
        }
        assertTrue(clickText(decor, main.getString(R.string.create_new_person)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView last = ((CustomItemEditView) main.findViewById(R.id.last_name_edit_view)).getEditTextView();
        Finger.tap(last);
        assertTrue(last.hasFocus());
        last.setText("韩");
        ((CustomItemEditView) main.findViewById(R.id.first_name_edit_view)).getEditTextView().setText("梅梅");
        Finger.tap(main.findViewById(R.id.confirm_add_btn));
        assertNotNull(textView(main.findViewById(R.id.tabLayout_subtitle_icon), CredentialUtils.buildPersonName("梅梅", "韩", true)));
    }

    /** The main screen's page of the class. */
    public static <T extends Fragment> T page(FavoriteMainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The item of the toolbar that the page keeps in the field toolbar, by the id kept in the field item. */
    public static View toolbarItem(Fragment page, String toolbar, String item) {
        return ((VToolbar) ReflectionHelpers.getField(page, toolbar)).M(ReflectionHelpers.getField(page, item));
    }

    /**
     * A finger on a blank part of the memory page's header (between its notices) and of the person page's header (under the
     * tab names) leaves the app running: then the page's toolbar item and its first row below the header still open.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerOnABlankHeaderLeavesTheToolbarAndTheFirstRowOpening() throws Exception {
        start();
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("memory-lake");
        memory.setTitle("Lake walk");
        MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);
        ((MutableLiveData<List<MemoryInfoBean>>) MemoryRepository.getInstance().getLiveData())
                .setValue(MemoryDataManager.get().getMemoryList(false));
        IDCard idCard = new IDCard();
        idCard.setFullName("Li Lei");
        storePerson(CardInfoType.ID_CARD, idCard);
        FavoriteMainActivity main = open(new Intent(Intent.ACTION_MAIN));
        View decor = main.getWindow().getDecorView();
        textsShowing(main, "Lake walk");
        Finger.tap(decor, 540, 498);
        Finger.tap(toolbarItem(page(main, RecommendedMemoryFragment.class), "toolbar", "searchMenuId"));
        assertEquals(MemorySearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(600);
        Finger.tap(textView(decor, "Lake walk"));
        assertEquals("memory-lake", shadowOf(main).getNextStartedActivity().getStringExtra("memory_guid"));

        Finger.tap(main.findViewById(R.id.main_tab_personal_data));
        textsShowing(main, "Li Lei");
        Finger.tap(decor, 540, 534);
        Finger.tap(toolbarItem(page(main, CredentialListFragment.class), "mToolbar", "mHelpMenuId"));
        assertEquals(PersonDataHelpGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(600);
        Finger.tap(textView(decor, main.getString(R.string.base_info_name)));
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(name.isShowing());
        assertEquals(main.getString(R.string.name_edit_dialog_title), shadowOf(name).getTitle().toString());
    }
}
