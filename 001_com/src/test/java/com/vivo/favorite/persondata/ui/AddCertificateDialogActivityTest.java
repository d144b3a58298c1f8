package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ui.fragment.AddDriveLicenseFragment;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.AppContext;

/**
 * The add sheet: opened by the assistant's deep link with action type 2 it first shows the personal
 * data guide and holds the form back, and leaving the page closes it; opened from a temporary fill
 * page's credential row it hosts the card's form in dialog mode. The form's own view reads the person
 * store, an SQLCipher database the JVM cannot open, so the form is checked at the page's creation.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCertificateDialogActivityTest {

    @Test
    public void theDeepLinkShowsTheGuideFirstAndLeavingCloses() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // No other page of the app is open (the manager is a singleton: pages earlier tests left open count too).
        ReflectionHelpers.setField(ConfigManager.getInstance(), "mStartedCount", 0);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://AddCertificateActivity?from=jovi&actionType=2&type=206&personId=person-1"))
                .setClass(RuntimeEnvironment.getApplication(), AddCertificateTypeActivity.class);
        ActivityController<AddCertificateTypeActivity> typeListPage =
                Robolectric.buildActivity(AddCertificateTypeActivity.class, link).setup();
        Activity typeList = typeListPage.get();
        assertTrue(typeList.isFinishing());
        typeListPage.pause().stop().destroy();
        Intent intent = shadowOf(typeList).getNextStartedActivity();
        assertEquals(AddCertificateDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("CARD_ACTION_TYPE", 0));

        ActivityController<AddCertificateDialogActivity> controller =
                Robolectric.buildActivity(AddCertificateDialogActivity.class, intent).setup();
        AddCertificateDialogActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_person_data_view).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.dialog_content_ll));

        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostsTheCardFormInDialogMode() {
        Activity fillPage = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(fillPage.getApplication());
        CardFragmentFactory.launch(fillPage, "CredentialHolder", "person-1", 0, 206, true);
        Intent intent = shadowOf(fillPage).getNextStartedActivity();
        assertEquals(AddCertificateDialogActivity.class.getName(), intent.getComponent().getClassName());

        AddCertificateDialogActivity activity = Robolectric.buildActivity(AddCertificateDialogActivity.class, intent).create().get();
        activity.getSupportFragmentManager().executePendingTransactions();

        assertEquals(View.GONE, activity.findViewById(R.id.guide_person_data_view).getVisibility());
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.dialog_content_ll);
        assertTrue(page instanceof AddDriveLicenseFragment);
        assertTrue(page.getArguments().getBoolean("CARD_ADD_IS_DIALOG"));
        assertEquals("person-1", page.getArguments().getString("PERSON_ID"));
    }
}
