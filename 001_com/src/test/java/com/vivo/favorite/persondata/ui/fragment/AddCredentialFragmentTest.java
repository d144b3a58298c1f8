package com.vivo.favorite.persondata.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.ui.AddCertificateActivity;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.view.IdCardItemEditView;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The ID card form, typed by hand for the user's own entry: a required field left empty keeps Finish off and asks
 * for itself in its hint, a field that breaks its rule shows its tip, and a valid form is stored for the owner.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class AddCredentialFragmentTest {

    static Activity openForm(int cardType) {
        UiProcess.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CardFragmentFactory.launch(from, "", "", 0, cardType, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(AddCertificateActivity.class, intent).setup().get();
        UiProcess.settle();
        return form;
    }

    static void type(Activity form, int id, String text) {
        ((IdCardItemEditView) form.findViewById(id)).getValueEditText().setText(text);
    }

    static List<PersonCard> savedCards(int cardType) {
        return PersonDataManager.get().queryPersonCardById(PersonDataManager.get().getSelfPerson().getId(), cardType);
    }

    @Test
    public void anIdCardIsSavedOnceItsRequiredFieldsAreValid() {
        Activity form = openForm(201);
        TextView finish = ((VToolbar) form.findViewById(R.id.toolbar)).getRightButton();
        IdCardItemEditView firstName = form.findViewById(R.id.first_name_view);
        assertFalse(finish.isEnabled());
        assertEquals(ResourceUtils.getFormatString(R.string.tip_must_add, ResourceUtils.getString(R.string.first_name_edit_hint)),
                String.valueOf(firstName.getValueEditText().getHint()));

        type(form, R.id.first_name_view, "雷");
        type(form, R.id.last_name_view, "李");
        type(form, R.id.id_number_view, "12345");
        assertTrue(finish.isEnabled());
        finish.performClick();
        UiProcess.settle();
        IdCardItemEditView idNumber = form.findViewById(R.id.id_number_view);
        assertTrue(idNumber.isTipShown());
        assertFalse(finish.isEnabled());
        assertTrue(savedCards(201).isEmpty());

        type(form, R.id.id_number_view, "110105199003070021");
        UiProcess.settle();
        assertTrue(finish.isEnabled());
        finish.performClick();
        UiProcess.settle();

        assertTrue(form.isFinishing());
        List<PersonCard> saved = savedCards(201);
        assertEquals(1, saved.size());
        assertEquals("110105199003070021", JsonUtils2.fromJson(saved.get(0).getCardInfoJson(), IDCard.class).getIdNumber());
    }
}
