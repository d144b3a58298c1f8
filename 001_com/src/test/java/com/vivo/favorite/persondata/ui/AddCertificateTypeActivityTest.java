package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a credential for a person: the screen lists the credential types to choose from, on the whole screen. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class AddCertificateTypeActivityTest {

    @Test
    public void listsTheCredentialTypes() {
        UiProcess.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCertificateTypeActivity.class)
                .putExtra("PERSON_ID", "person-1").putExtra("TAG_SOURCE", 0);
        FragmentActivity activity = Robolectric.buildActivity(AddCertificateTypeActivity.class, intent).setup().get();
        UiProcess.settle();

        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.content_ll);
        assertNotNull(page.findPreference("base_info"));
        assertTrue(page.getListView().getHeight() > 0);
        assertTrue(page.getListView().getChildCount() > 0);
        assertTrue(!activity.isFinishing());
    }
}
