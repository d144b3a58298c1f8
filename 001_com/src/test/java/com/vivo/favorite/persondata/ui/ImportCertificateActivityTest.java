package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.event.ImportCredentialProgressEvent;
import com.vivo.favorite.persondata.ui.fragment.ImportCredentialFragment;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The import page, opened as the card list opens it with no recognised cards, shows the empty
 * view with the picture picker and an import button that stays off while nothing is selected;
 * a failed import closes it, progress does not.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportCertificateActivityTest {

    @Test
    public void withNoCardsShowsTheEmptyViewAndNoImport() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ImportCertificateActivity.launchWithResultData(from, "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImportCertificateActivity.class.getName(), intent.getComponent().getClassName());

        ImportCertificateActivity activity = Robolectric.buildActivity(ImportCertificateActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ImportCredentialFragment page = (ImportCredentialFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_ll);
        assertEquals(View.VISIBLE, page.binding.emptyLayout.emptyContainer.getVisibility());
        assertEquals(View.GONE, page.binding.recyclerView.getVisibility());
        assertFalse(page.binding.importButton.isEnabled());
        assertTrue(page.binding.emptyLayout.selectImageButton.hasOnClickListeners());
    }

    @Test
    public void aFailedImportClosesThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ImportCertificateActivity.launchWithResultData(from, "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImportCertificateActivity activity = Robolectric.buildActivity(ImportCertificateActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RxBus.get().post(ImportCredentialProgressEvent.createProgress(0.5f));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        RxBus.get().post(ImportCredentialProgressEvent.createFailed());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** On a phone the toolbar has its place; a finger on its Cancel asks to cancel, and confirming closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void cancelIsTappedAndClosesThePage() {
        ImportCertificateActivity.launchWithResultData(Robolectric.buildActivity(Activity.class).setup().get(), "");
        ImportCertificateActivity activity = Robolectric.buildActivity(ImportCertificateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(new ArrayList<String>(), ScreenLook.faults(activity.getWindow().getDecorView()));

        Finger.tap(((VToolbar) activity.findViewById(R.id.title_bar)).getLeftButton());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
