package com.vivo.favorite.persondata.ui.credentialdetail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.ui.fragment.credentialdetail.CredentialDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A card's detail page shows the card and keeps it across a recreation of the page. */
@RunWith(RobolectricTestRunner.class)
public class CredentialDetailActivityTest {

    @Test
    public void showsTheCardAndKeepsItWhenRecreated() {
        Person person = new Person();
        person.setId("person-1");
        PersonCard card = new PersonCard("card-1", 203, "person-1", "", "", "{}");
        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(RuntimeEnvironment.getApplication(), CredentialDetailActivity.class);
        intent.putExtra("person", person);
        intent.putExtra("personCard", card);
        intent.putExtra("cardInfoType", 203);
        ActivityController<CredentialDetailActivity> controller =
                Robolectric.buildActivity(CredentialDetailActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        Fragment page = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof CredentialDetailFragment);

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        String json = saved.getString("KEY_DETAIL_PERSON_CARD");
        assertNotNull(json);
        assertTrue(json.contains("card-1"));
    }
}
