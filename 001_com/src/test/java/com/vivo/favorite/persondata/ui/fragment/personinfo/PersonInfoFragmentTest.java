package com.vivo.favorite.persondata.ui.fragment.personinfo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Phone;
import com.vivo.favorite.persondata.ui.TempFillFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * The temporary fill page opened on a stored person shows that person's page: the rows built
 * from the stored data, with the person's name and phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class PersonInfoFragmentTest {

    /** The pager also holds the default "self" person's page; this finds the page of personId. */
    private static PersonInfoFragment findPage(Fragment parent, String personId) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child instanceof PersonInfoFragment && child.getView() != null && child.getArguments() != null
                    && personId.equals(child.getArguments().getString("person_id"))) {
                return (PersonInfoFragment) child;
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void showsTheStoredPersonsRows() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        Person person = new Person();
        person.setId("person-li");
        person.setPersonName("Li Lei");
        person.setPersonalBirthDate("1990.03.07");
        Phone phone = new Phone();
        phone.setPhoneNumber("13800001111");
        PersonCard card = new PersonCard();
        card.setId("card-phone");
        card.setPersonId("person-li");
        card.setCardInfoType(101);
        card.setCardInfoJson(JsonUtils2.toJson(phone));
        assertTrue(PersonDataManager.get().addOrUpdatePerson(person, card));

        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(RuntimeEnvironment.getApplication(), TempFillFormActivity.class);
        intent.putExtra("person_id", "person-li");
        intent.putExtra("type_from", 0);
        intent.putParcelableArrayListExtra("highLightInfoList", new ArrayList<>());
        TempFillFormActivity activity = Robolectric.buildActivity(TempFillFormActivity.class, intent).setup().get();

        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View decor = activity.getWindow().getDecorView();
        PersonInfoFragment page = null;
        RecyclerView list = null;
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 2340);
            page = findPage(host, "person-li");
            list = page == null ? null : page.getView().findViewById(R.id.person_info_root_rv);
            if (list != null && list.getAdapter() != null && list.getChildCount() > 0) {
                break;
            }
        }
        StringBuilder pages = new StringBuilder();
        for (Fragment child : host.getChildFragmentManager().getFragments()) {
            pages.append(child.getClass().getSimpleName()).append(' ')
                    .append(child.getArguments() == null ? null : child.getArguments().getString("person_id"))
                    .append(" view=").append(child.getView() != null).append("; ");
        }
        for (Person p : PersonDataManager.get().getSortPersonList()) {
            pages.append("stored ").append(p.getId()).append(' ').append(p.getIsSelf()).append("; ");
        }
        assertNotNull("the person's page is shown: " + pages, page);
        assertNotNull("its list has rows", list.getAdapter());

        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        assertTrue(texts.toString(), texts.contains("Li Lei"));
        assertTrue(texts.toString(), texts.contains("1990.03.07"));
        assertTrue(texts.toString(), texts.contains("13800001111"));
    }
}
