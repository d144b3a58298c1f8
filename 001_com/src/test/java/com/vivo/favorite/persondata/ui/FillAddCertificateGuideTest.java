package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.torviria.widget.sheet.VBottomSheet;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A card the assistant read while filling a form opens its sheet behind the guide: next, then close, and the sheet shows. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class FillAddCertificateGuideTest {

    @Test
    public void theGuideClosesOnItsSecondPage() {
        UiProcess.start();
        Application app = RuntimeEnvironment.getApplication();
        CardFragmentFactory.startAddCertificate(app, "jovi", 202, new ArrayList<>(), "", "[]",
                "", "", 2, 7, true, 0, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FillAddCertificateDialogActivity activity = Robolectric.buildActivity(FillAddCertificateDialogActivity.class, intent).setup().get();
        UiProcess.settle();

        View guide = activity.findViewById(R.id.guide_person_data_view);
        View next = guide.findViewById(R.id.next_button);
        VBottomSheet sheet = activity.findViewById(R.id.add_credential_bottom_sheet);
        assertEquals(View.VISIBLE, guide.getVisibility());
        next.performClick();
        UiProcess.settle();
        assertEquals(View.VISIBLE, guide.getVisibility());
        next.performClick();
        UiProcess.settle();

        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(sheet.isShowing());
    }
}
