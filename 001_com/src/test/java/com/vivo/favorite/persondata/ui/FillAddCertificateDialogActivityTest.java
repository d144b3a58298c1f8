package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.persondata.skill.bean.AddImageViewEvent;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.AppContext;

/**
 * A card the assistant recognized while filling a form opens the fill sheet; while the user views
 * the form's images (the bus tells the page so), the page stays open when it goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
public class FillAddCertificateDialogActivityTest {

    @Test
    public void viewingTheImagesKeepsThePage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // No other page of the app is open (the manager is a singleton: pages earlier tests left open count too).
        ReflectionHelpers.setField(ConfigManager.getInstance(), "mStartedCount", 0);
        CardFragmentFactory.startAddCertificate(app, "jovi", 204, new ArrayList<>(), "", "[]",
                "person-1", "Li Lei", 2, 7, true, 0, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FillAddCertificateDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("CARD_INFO_FILLFORM", 0));

        ActivityController<FillAddCertificateDialogActivity> controller =
                Robolectric.buildActivity(FillAddCertificateDialogActivity.class, intent).setup();
        FillAddCertificateDialogActivity activity = controller.get();

        RxBus.get().post(new AddImageViewEvent());
        ShadowLooper.idleMainLooper();
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        controller.destroy();
    }
}
