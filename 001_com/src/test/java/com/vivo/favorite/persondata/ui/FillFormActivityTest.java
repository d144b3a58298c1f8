package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.vivo.favorite.persondata.utils.FormFillHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import aifill.AiFillDataManager;

/**
 * The form-fill page reads its request from the intent's uri (where the fill comes from), and
 * closes when the user leaves it while no card dialog keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class FillFormActivityTest {

    @Test
    public void readsItsRequestAndClosesWhenLeft() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://com.vivo.favorite/FillFormActivity?from=from_test&enterType=button&file_id=f1"));
        intent.setClassName("com.vivo.favorite", FillFormActivity.class.getName());
        AiFillDataManager.getInstance().setJumping(false);
        AiFillDataManager.getInstance().setDialogShown(false);

        ActivityController<FillFormActivity> controller = Robolectric.buildActivity(FillFormActivity.class, intent)
                .create().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("from_test", ReflectionHelpers.getStaticField(FormFillHelper.class, "sFrom"));

        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
