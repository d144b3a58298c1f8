package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ui.fragment.AddBankCardFragment;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.AppContext;

/**
 * Picking "bank card" in a person's credential type list opens the add page on the bank card form,
 * which gets the launch extras (the owner among them). The form's own view reads the person store,
 * an SQLCipher database the JVM cannot open, so this stops at the page's creation.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCertificateActivityTest {

    @Test
    public void opensTheFormOfTheCardType() {
        Activity typeList = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(typeList.getApplication());
        CardFragmentFactory.launch(typeList, "AddCredentialTypeFragment", "person-1", 0, 203, false);
        Intent intent = shadowOf(typeList).getNextStartedActivity();
        assertEquals(AddCertificateActivity.class.getName(), intent.getComponent().getClassName());

        AddCertificateActivity activity = Robolectric.buildActivity(AddCertificateActivity.class, intent).create().get();
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_ll);
        assertTrue(page instanceof AddBankCardFragment);
        assertEquals("person-1", page.getArguments().getString("PERSON_ID"));
        assertEquals(203, page.getArguments().getInt("CARD_INFO_TYPE"));
    }
}
