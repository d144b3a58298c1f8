package com.vivo.favorite.persondata.ui.fragment.personinfo;

import static com.vivo.favorite.ui.FavoriteMainActivityTest.open;
import static com.vivo.favorite.ui.FavoriteMainActivityTest.page;
import static com.vivo.favorite.ui.FavoriteMainActivityTest.screenshot;
import static com.vivo.favorite.ui.FavoriteMainActivityTest.start;
import static com.vivo.favorite.ui.FavoriteMainActivityTest.textView;
import static com.vivo.favorite.ui.FavoriteMainActivityTest.textsShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Phone;
import com.vivo.favorite.persondata.db.bean.credential.ResidentAddress;
import com.vivo.favorite.persondata.ui.AddCertificateActivity;
import com.vivo.favorite.persondata.ui.AddressEditActivity;
import com.vivo.favorite.persondata.ui.AddressEditActivityTest;
import com.vivo.favorite.persondata.ui.belongslist.BelongsListActivity;
import com.vivo.favorite.persondata.ui.fragment.CredentialListFragment;
import com.vivo.favorite.persondata.utils.CardTypeUtils;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.view.IdCardItemEditView;
import com.vivo.favorite.start.AppStart;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.MemoryPageTest;
import com.vivo.favorite.widget.sideslip.SlipRecyclerView;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import addressdialog.AddressDialog;

/** The rows of a person's page on the main screen, from the app's start on a phone, by finger. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database",
        qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonPageRowsTest {

    /** Li Lei's name, as his ID card's form joins it. */
    private static final String NAME = CredentialUtils.buildFullName("雷", "李", true);

    private static FavoriteMainActivity openLiLeisPage(String... others) throws Exception {
        return openLiLeisPage(new PersonCard[0], others);
    }

    /** Stores Li Lei with a phone and the cards (and the others named), opens the app and, by finger, the personal data page and his tab. */
    private static FavoriteMainActivity openLiLeisPage(PersonCard[] cards, String... others) throws Exception {
        start();
        for (String other : others) {
            Person one = new Person();
            one.setId(other);
            one.setPersonName(other);
            assertTrue(PersonDataManager.get().addOrUpdatePerson(one));
        }
        Person person = new Person();
        person.setId("person-li");
        person.setPersonName(NAME);
        Phone phone = new Phone();
        phone.setPhoneNumber("13800001111");
        PersonCard card = new PersonCard();
        card.setId("card-phone");
        card.setPersonId("person-li");
        card.setCardInfoType(101);
        card.setCardInfoJson(JsonUtils2.toJson(phone));
        assertTrue(PersonDataManager.get().addOrUpdatePerson(person, card));
        for (PersonCard more : cards) {
            assertTrue(PersonDataManager.get().addOrUpdatePerson(person, more));
        }
        FavoriteMainActivity main = open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_personal_data));
        textsShowing(main, NAME);
        View page = main.findViewById(R.id.content_root_layout);
        // Drawn once, as a phone shows it, before a finger picks his tab.
        screenshot(main, "person-rows.png");
        Finger.tap(textView(page.findViewById(R.id.tabLayout_subtitle_icon), NAME));
        textsShowing(main, "13800001111");
        return main;
    }

    /** The list of Li Lei's page. */
    private static RecyclerView liLeisRows(FavoriteMainActivity main) {
        return rows(main, "person-li");
    }

    /** The list of the person's page. */
    private static RecyclerView rows(FavoriteMainActivity main, String personId) {
        for (Fragment child : page(main, CredentialListFragment.class).getChildFragmentManager().getFragments()) {
            if (child instanceof PersonInfoFragment && child.getView() != null && child.getArguments() != null
                    && personId.equals(child.getArguments().getString("person_id"))) {
                return child.getView().findViewById(R.id.person_info_root_rv);
            }
        }
        return null;
    }

    /** An ID card saved through the form from its empty slot shows with its name and number; the passport slot still offers adding. */
    @Test
    public void anIdCardSavedThroughTheFormShowsItsNameAndNumber() throws Exception {
        FavoriteMainActivity main = openLiLeisPage();
        RecyclerView rows = liLeisRows(main);
        String idSlot = main.getString(R.string.person_info_add_title, main.getString(R.string.add_credential_type_id_card));
        Finger.drag(main.getWindow().getDecorView(), 540, 1800, 1000);
        textsShowing(main, idSlot);
        Finger.tap(textView(rows, idSlot));
        Intent toForm = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCertificateActivity.class.getName(), toForm.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(AddCertificateActivity.class, toForm).setup().get();
        UiProcess.settle();
        ((IdCardItemEditView) form.findViewById(R.id.first_name_view)).getValueEditText().setText("雷");
        ((IdCardItemEditView) form.findViewById(R.id.last_name_view)).getValueEditText().setText("李");
        ((IdCardItemEditView) form.findViewById(R.id.id_number_view)).getValueEditText().setText("110105199003070021");
        UiProcess.settle();
        Finger.tap(((VToolbar) form.findViewById(R.id.toolbar)).getRightButton());
        assertTrue(form.isFinishing());

        List<String> texts = new ArrayList<>();
        textsShowing(main, "110105199003070021");
        AppStart.collectTexts(rows, texts);
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.card_type_idPerson)));
        assertTrue(texts.toString(), texts.contains("110105199003070021"));
        assertFalse(texts.toString(), texts.contains(idSlot));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.person_info_add_title, main.getString(R.string.add_credential_type_passport))));
    }

    /** The toolbar of a form. */
    private static VToolbar toolbarOf(View view) {
        if (view instanceof VToolbar) {
            return (VToolbar) view;
        }
        VToolbar found = null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = toolbarOf(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Each empty card slot's add form opens by finger (the bank card's ended the app); the bank card's, filled, saves his card. */
    @Test
    public void everyCardTypesAddFormOpensFromItsSlot() throws Exception {
        FavoriteMainActivity main = openLiLeisPage();
        View decor = main.getWindow().getDecorView();
        for (int type = 201; type <= 211; type++) {
            // Taxation has its own rows; a card another test of the class saved for him has no empty slot.
            if (type == 205 || !PersonDataManager.get().queryPersonCardById("person-li", type).isEmpty()) {
                continue;
            }
            String slot = main.getString(R.string.person_info_add_title, CardTypeUtils.toTypeName(type));
            for (int i = 0; i < 8 && textView(liLeisRows(main), slot) == null; i++) {
                Finger.drag(decor, 540, 1800, 1200);
                textsShowing(main, slot);
            }
            Finger.tap(textView(liLeisRows(main), slot));
            Intent toForm = shadowOf(main).getNextStartedActivity();
            assertEquals(slot, AddCertificateActivity.class.getName(), toForm.getComponent().getClassName());
            assertEquals(slot, type, toForm.getIntExtra("CARD_INFO_TYPE", 0));
            Activity form = Robolectric.buildActivity(AddCertificateActivity.class, toForm).setup().get();
            UiProcess.settle();
            VToolbar toolbar = toolbarOf(form.getWindow().getDecorView());
            assertEquals(slot, main.getString(R.string.finish_text), String.valueOf(toolbar.getRightButton().getText()));
            if (type == 203) {
                ((IdCardItemEditView) form.findViewById(R.id.card_number_input)).getValueEditText().setText("6222020200112233445");
                UiProcess.settle();
                textsShowing(form, "6222020200112233445");
                screenshot(form, "bank-card-form.png");
                Finger.tap(toolbar.getRightButton());
                assertTrue(form.isFinishing());
                textsShowing(main, "6222020200112233445");
            }
            form.finish();
            UiProcess.settle();
        }
        assertEquals(1, PersonDataManager.get().queryPersonCardById("person-li", 203).size());
    }

    /** A finger held on the phone row opens its menu where the finger is. */
    @Test
    public void aLongPressOnARowOpensItsMenuAtTheFinger() throws Exception {
        FavoriteMainActivity main = openLiLeisPage();
        TextView number = textView(liLeisRows(main), "13800001111");
        int[] at = new int[2];
        number.getLocationInWindow(at);
        int x = at[0] + 30;
        int y = at[1] + number.getHeight() / 2;
        Finger.longPress(main.getWindow().getDecorView(), x, y);

        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        assertTrue("menu at " + window.x + "," + window.y + ", finger at " + x + "," + y,
                Math.abs(window.x - x) <= 2 && Math.abs(window.y - y) <= 2);
    }

    /** Manage people's Select mode keeps its menu at the page's bottom: a finger on Select all checks every person's row, Cancel leaves. */
    @Test
    public void manageSelectAllByFingerChecksEveryPerson() throws Exception {
        FavoriteMainActivity main = openLiLeisPage();
        Finger.tap(((VTabLayoutWithIcon) main.findViewById(R.id.tabLayout_subtitle_icon)).getFirstIconView());
        Activity manage = Robolectric.buildActivity(BelongsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        textsShowing(manage, NAME);
        VToolbar toolbar = manage.findViewById(R.id.common_tool_bar);
        Finger.tap(toolbar.M(toolbar.getMenu().getItem(0).getItemId()));
        textsShowing(manage, manage.getString(R.string.title_select_all));
        screenshot(manage, "manage-people-select.png");
        int[] at = new int[2];
        manage.findViewById(R.id.bottom_delete_menu).getLocationInWindow(at);
        assertTrue("menu at y " + at[1], at[1] > manage.getWindow().getDecorView().getHeight() / 2);
        Finger.tap(toolbar.getLeftButton());
        String oneSelected = manage.getResources().getQuantityString(R.plurals.selected_multi_items, 1, 1);
        assertTrue(textsShowing(manage, oneSelected).contains(oneSelected));
        assertEquals(manage.getString(R.string.title_unselect_all), toolbar.getLeftButtonText().toString());
        assertTrue(textView(manage.findViewById(R.id.bottom_delete_menu), manage.getString(R.string.delete)).isEnabled());
        SlipRecyclerView list = manage.findViewById(R.id.belongs_list_rv);
        // Rows 2 to the one before "New person" are the people besides oneself; each shows its check.
        for (int row = 2; row < list.getAdapter().getItemCount() - 1; row++) {
            assertTrue("row " + row, ((Checkable) list.findViewHolderForAdapterPosition(row).itemView).isChecked());
        }
        // The check box's tick animates on the render thread, which the test has not: shown at its end.
        list.jumpDrawablesToCurrentState();
        screenshot(manage, "manage-people-select-all.png");
        Finger.tap(toolbar.getRightButton());
        assertFalse(toolbar.isEditMode());
    }

    /** The toolbar's back arrow. */
    private static View backArrow(VToolbar toolbar) {
        ArrayList<View> back = new ArrayList<>();
        toolbar.findViewsWithText(back, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return back.get(0);
    }

    /** With four people (oneself, Li Lei, Ann, Bob), two deleted in Manage people are gone from the person page's tabs after Back. */
    @Test
    public void peopleDeletedInManagePeopleLeaveThePersonPage() throws Exception {
        FavoriteMainActivity main = openLiLeisPage("Ann", "Bob");
        View tabs = main.findViewById(R.id.content_root_layout).findViewById(R.id.tabLayout_subtitle_icon);
        assertTrue(textView(tabs, "Ann") != null && textView(tabs, "Bob") != null);
        Finger.tap(((VTabLayoutWithIcon) tabs).getFirstIconView());
        Activity manage = Robolectric.buildActivity(BelongsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        textsShowing(manage, "Bob");
        VToolbar toolbar = manage.findViewById(R.id.common_tool_bar);
        Finger.tap(toolbar.M(toolbar.getMenu().getItem(0).getItemId()));
        Finger.tap(textView(manage.findViewById(R.id.belongs_list_rv), "Ann"));
        Finger.tap(textView(manage.findViewById(R.id.belongs_list_rv), "Bob"));
        Finger.tap(textView(manage.findViewById(R.id.bottom_delete_menu), manage.getString(R.string.delete)));
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Finger.tap(backArrow(toolbar));
        assertTrue(manage.isFinishing());
        textsShowing(main, NAME);
        // The tab highlight is a 200 ms transition timed from its first draw; a phone draws every frame, the test only here.
        screenshot(main, "person-page-after-manage-delete.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        screenshot(main, "person-page-after-manage-delete.png");
        assertTrue(textView(tabs, NAME) != null && textView(tabs, "Ann") == null && textView(tabs, "Bob") == null);
    }

    /** The name dialog a finger on the person's Name row opens. */
    private static AlertDialog nameDialog(FavoriteMainActivity main, String personId) {
        UiProcess.settle();
        Finger.tap(textView(rows(main, personId), main.getString(R.string.base_info_name)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A finger on the person's Name row, the new name in its first field, and OK; her Name row then reads it. */
    private static void renameOnNameRow(FavoriteMainActivity main, String personId, String newName) {
        AlertDialog name = nameDialog(main, personId);
        ((EditText) ((ViewGroup) MemoryPageTest.nameField(name).getParent()).getChildAt(0)).setText(newName);
        Button ok = name.getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ok.isEnabled());
        Finger.tap(ok);
        assertTrue(textView(rows(main, personId), newName) != null);
    }

    /**
     * A saved address's page stands its rows one below another; a new street and district show on his page at
     * once after Back; a new person, and a renamed one on her page's Name row, needs a name before OK. Her new name
     * shows on her tab and in Manage people; Myself's tab keeps its title.
     */
    @Test
    public void aSavedAddressIsEditedOnItsPageAndANewPersonNeedsAName() throws Exception {
        ResidentAddress home = new ResidentAddress();
        home.setDistrict(new String[] {"广东省", "深圳市", "南山区"});
        home.setDetailAddress("3 Park Lane");
        PersonCard card = new PersonCard();
        card.setId("card-home");
        card.setPersonId("person-li");
        card.setCardInfoType(103);
        card.setCardInfoJson(JsonUtils2.toJson(home));
        FavoriteMainActivity main = openLiLeisPage(new PersonCard[] {card});
        for (int i = 0; i < 8 && textView(liLeisRows(main), "广东省深圳市南山区3 Park Lane") == null; i++) {
            Finger.drag(main.getWindow().getDecorView(), 540, 1800, 1200);
            textsShowing(main, "广东省深圳市南山区3 Park Lane");
        }
        Finger.tap(textView(liLeisRows(main), "广东省深圳市南山区3 Park Lane"));
        Activity edit = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        textsShowing(edit, "3 Park Lane");
        screenshot(edit, "address-edit.png");
        assertEquals(new ArrayList<String>(), ScreenLook.faults(edit.getWindow().getDecorView()));

        Finger.tap(edit.findViewById(R.id.detail_address));
        AlertDialog street = ShadowAlertDialog.getLatestAlertDialog();
        MemoryPageTest.nameField(street).setText("12 Harbour Road");
        Finger.tap(street.getButton(DialogInterface.BUTTON_POSITIVE));
        Finger.tap(edit.findViewById(R.id.location));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(picker), picker instanceof AddressDialog);
        AddressEditActivityTest.tap(picker.getWindow().getDecorView(), "福田区");
        textsShowing(edit, "广东省深圳市福田区");
        Finger.tap(backArrow(edit.findViewById(R.id.common_tool_bar)));
        assertTrue(edit.isFinishing());
        List<String> texts = textsShowing(main, "广东省深圳市福田区12 Harbour Road");
        assertTrue("his page shows " + texts, texts.contains("广东省深圳市福田区12 Harbour Road"));

        Finger.tap(((VTabLayoutWithIcon) main.findViewById(R.id.tabLayout_subtitle_icon)).getFirstIconView());
        Activity manage = Robolectric.buildActivity(BelongsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        textsShowing(manage, main.getString(R.string.create_new_person));
        Finger.tap(textView(manage.findViewById(R.id.belongs_list_rv), main.getString(R.string.create_new_person)));
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) MemoryPageTest.nameField(name).getParent();
        Button ok = name.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        ((EditText) fields.getChildAt(1)).setText("   ");
        assertFalse(ok.isEnabled());
        ((EditText) fields.getChildAt(0)).setText("Wang Fang");
        assertTrue(ok.isEnabled());
        Finger.tap(ok);
        textsShowing(manage, "Wang Fang");
        Finger.tap(backArrow(manage.findViewById(R.id.common_tool_bar)));
        textsShowing(main, "Wang Fang");
        VTabLayoutWithIcon strip = main.findViewById(R.id.content_root_layout).findViewById(R.id.tabLayout_subtitle_icon);
        Finger.tap(textView(strip, "Wang Fang"));
        String wang = PersonDataManager.get().getCurrentPersonByNameList("Wang Fang").get(0).getId();
        // Her page's Name row: three cleared fields leave OK off and Cancel keeps her name; "Wang Li" + OK renames her.
        name = nameDialog(main, wang);
        fields = (ViewGroup) MemoryPageTest.nameField(name).getParent();
        for (int i = 0; i < 3; i++) {
            ((EditText) fields.getChildAt(i)).setText("");
        }
        assertFalse(name.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        Finger.tap(name.getButton(DialogInterface.BUTTON_NEGATIVE));
        textsShowing(main, "Wang Fang");
        assertEquals("Wang Fang", PersonDataManager.get().getPersonById(wang).getPersonName());
        // Each rename shows at once on her tab, still selected over her page, and in Manage people.
        String was = "Wang Fang";
        for (String newName : new String[] {"Wang Li", "Wang Min"}) {
            renameOnNameRow(main, wang, newName);
            assertEquals(newName, PersonDataManager.get().getPersonById(wang).getPersonName());
            VTabLayout tabs = strip.getVTabLayout();
            assertTrue(textView(tabs.getTabAt(tabs.getSelectedTabPosition()).i, newName) != null);
            assertTrue(textView(strip, was) == null && rows(main, wang).isShown());
            Finger.tap(strip.getFirstIconView());
            manage = Robolectric.buildActivity(BelongsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            textsShowing(manage, newName);
            assertTrue(textView(manage.findViewById(R.id.belongs_list_rv), was) == null);
            Finger.tap(backArrow(manage.findViewById(R.id.common_tool_bar)));
            was = newName;
        }
        // The strip's scroll to her tab runs in its draws, which a phone makes every frame, and a finger on a strip still
        // scrolling stops it instead of tapping a tab: drawn here once.
        screenshot(main, "person-page-renamed.png");
        // Myself's tab keeps its fixed title after a rename on its Name row.
        Finger.tap(textView(strip, main.getString(R.string.belong_ship_self)));
        renameOnNameRow(main, PersonDataManager.get().getSelfPerson().getId(), "Zhang Wei");
        assertTrue(textView(strip, main.getString(R.string.belong_ship_self)) != null && textView(strip, "Zhang Wei") == null);
        // The class's tests share one store: the removal of Wang Min and the address leave the others the people and rows
        // they expect (none reads Myself's name).
        PersonDataManager.get().deletePerson(PersonDataManager.get().getPersonById(wang));
        PersonDataManager.get().deletePersonCardById("person-li", "card-home");
    }
}
