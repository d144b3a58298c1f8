package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ui.fragment.AddPassportFragment;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.AppContext;

/**
 * A passport the assistant recognized (not for a form) opens the fill-add page on the passport form
 * with what was recognized; when the assistant switched the card type, the page says so. The form's
 * own view reads the person store, an SQLCipher database the JVM cannot open, so this stops at the
 * page's creation.
 */
@RunWith(RobolectricTestRunner.class)
public class FillAddCertificateActivityTest {

    @Test
    public void opensThePassportFormAndTellsOfTheSwitchedType() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ArrayList<String> images = new ArrayList<>();
        images.add("/sdcard/DCIM/passport.jpg");
        CardFragmentFactory.startAddCertificate(app, "gallery", 202, images, "{\"passportNumber\":\"E12345678\"}",
                "[]", "person-2", "Li Lei", 2, 4, false, 0, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FillAddCertificateActivity.class.getName(), intent.getComponent().getClassName());

        FillAddCertificateActivity activity = Robolectric.buildActivity(FillAddCertificateActivity.class, intent).create().get();
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_ll);
        assertTrue(page instanceof AddPassportFragment);
        assertEquals("gallery", page.getArguments().getString("CARD_INFO_SOURCE"));
        assertEquals(images, page.getArguments().getStringArrayList("CARD_INFO_IMAGES"));
        assertEquals(activity.getString(R.string.skill_switch_to_correct_info_type_message),
                String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
