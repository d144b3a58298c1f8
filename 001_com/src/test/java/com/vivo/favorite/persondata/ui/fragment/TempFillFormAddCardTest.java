package com.vivo.favorite.persondata.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListPopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Phone;
import com.vivo.favorite.persondata.ui.AddCertificateTypeActivity;
import com.vivo.favorite.persondata.ui.TempFillFormActivity;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** On the temporary fill page, "add card" from the toolbar adds the card for the person whose page is shown. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class TempFillFormAddCardTest {

    @Test
    public void aCardIsAddedForTheShownPerson() {
        UiProcess.start();
        Person person = new Person();
        person.setId("person-li");
        person.setPersonName("Li Lei");
        Phone phone = new Phone();
        phone.setPhoneNumber("13800001111");
        PersonCard card = new PersonCard();
        card.setId("card-phone");
        card.setPersonId("person-li");
        card.setCardInfoType(101);
        card.setCardInfoJson(JsonUtils2.toJson(phone));
        PersonDataManager.get().addOrUpdatePerson(person, card);

        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(RuntimeEnvironment.getApplication(), TempFillFormActivity.class);
        intent.putExtra("type_from", 0);
        intent.putParcelableArrayListExtra("highLightInfoList", new ArrayList<>());
        TempFillFormActivity activity = Robolectric.buildActivity(TempFillFormActivity.class, intent).setup().get();
        UiProcess.settle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<Person> persons = ReflectionHelpers.getField(page, "personList");
        int shown = -1;
        for (int i = 0; i < persons.size(); i++) {
            if ("person-li".equals(persons.get(i).getId())) {
                shown = i;
            }
        }
        ((ViewPager2) ReflectionHelpers.getField(page, "viewPager4")).setCurrentItem(shown, false);
        UiProcess.settle();

        Menu menu = ((VToolbar) ReflectionHelpers.getField(page, "toolbar")).getMenu();
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        Object popup = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "formHelper"), "popupMenu");
        ((ListPopupWindow) ReflectionHelpers.getField(popup, "popupWindow")).performItemClick(1);

        Intent added = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCertificateTypeActivity.class.getName(), added.getComponent().getClassName());
        assertEquals("person-li", added.getStringExtra("PERSON_ID"));
    }
}
