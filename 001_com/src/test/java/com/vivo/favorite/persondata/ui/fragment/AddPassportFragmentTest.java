package com.vivo.favorite.persondata.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The passport form, typed by hand for the user's own entry, is stored for the owner. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class AddPassportFragmentTest {

    @Test
    public void aPassportIsSaved() {
        Activity form = AddCredentialFragmentTest.openForm(202);
        AddCredentialFragmentTest.type(form, R.id.passport_number_item, "E1234567A");
        AddCredentialFragmentTest.type(form, R.id.first_name_cn_item, "雷");
        AddCredentialFragmentTest.type(form, R.id.last_name_cn_item, "李");
        AddCredentialFragmentTest.type(form, R.id.first_name_en_item, "LEI");
        AddCredentialFragmentTest.type(form, R.id.last_name_en_item, "LI");
        TextView finish = ((VToolbar) form.findViewById(R.id.content_container)).getRightButton();
        assertTrue(finish.isEnabled());
        finish.performClick();
        UiProcess.settle();

        assertTrue(form.isFinishing());
        List<PersonCard> saved = AddCredentialFragmentTest.savedCards(202);
        assertEquals(1, saved.size());
        assertEquals("E1234567A", JsonUtils2.fromJson(saved.get(0).getCardInfoJson(), Passport.class).getPassportNumber());
    }

    @Test
    public void theEnglishFullNameIsMadeOfTheEnglishNames() {
        Activity form = AddCredentialFragmentTest.openForm(202);
        AddCredentialFragmentTest.savedCards(202).forEach(card -> PersonDataManager.get().deletePersonCardById(card.getPersonId(), card.getId()));
        AddCredentialFragmentTest.type(form, R.id.passport_number_item, "E7654321B");
        AddCredentialFragmentTest.type(form, R.id.first_name_cn_item, "雷");
        AddCredentialFragmentTest.type(form, R.id.last_name_cn_item, "李");
        AddCredentialFragmentTest.type(form, R.id.first_name_en_item, "LEI");
        AddCredentialFragmentTest.type(form, R.id.last_name_en_item, "LI");
        ((VToolbar) form.findViewById(R.id.content_container)).getRightButton().performClick();
        UiProcess.settle();

        PersonCard saved = AddCredentialFragmentTest.savedCards(202).get(0);
        PersonDataManager.get().deletePersonCardById(saved.getPersonId(), saved.getId());
        assertEquals("LEI LI", JsonUtils2.fromJson(saved.getCardInfoJson(), Passport.class).getFullNameEn());
    }
}
