package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ui.fragment.AddressAddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Adding an address for a person: without a card to edit, the screen opens the add form. */
@RunWith(RobolectricTestRunner.class)
public class AddressEditActivityTest {

    @Test
    public void withoutACardOpensTheAddForm() {
        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(RuntimeEnvironment.getApplication(), AddressEditActivity.class);
        intent.putExtra("personId", "person-1");
        intent.putExtra("personCardId", "");
        intent.putExtra("cardInfoType", 0);
        FragmentActivity activity = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(page);
        assertTrue(page instanceof AddressAddFragment);
        assertNotNull(page.getView());
        assertFalse(activity.isFinishing());
    }
}
