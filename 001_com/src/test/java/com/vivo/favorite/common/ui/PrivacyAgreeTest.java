package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.torviria.widget.privacycompliance.a_2;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Agree in the save authorization's privacy dialog closes it as agreed: the "use basic mode?" offer that follows a refusal does not come up. */
@RunWith(RobolectricTestRunner.class)
@Category(UiProcess.class)
public class PrivacyAgreeTest {

    @Test
    public void agreeDoesNotTakeTheRefusalPath() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_NONE);
        UiProcess.start();
        Robolectric.buildActivity(TransparentDialogActivity.class).setup();
        UiProcess.settle();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof a_2);
        assertTrue(privacy.isShowing());
        ((a_2) privacy).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiProcess.settle();

        assertFalse(privacy.isShowing());
        assertEquals("no dialog follows Agree", privacy, ShadowDialog.getLatestDialog());
    }
}
