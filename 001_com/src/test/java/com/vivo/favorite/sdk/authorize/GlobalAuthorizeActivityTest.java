package com.vivo.favorite.sdk.authorize;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.galteria.PrefsBridge;
import app.util.FavoriteSwitchPrefsUtil;

/** Saving is first used without authorization: the screen asks for it, and agreeing authorizes saving and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class GlobalAuthorizeActivityTest {

    @Test
    public void agreeingAuthorizesSaving() {
        FavoriteSwitchPrefsUtil.revokeFavoriteAuth();
        GlobalAuthorizeActivity.start(RuntimeEnvironment.getApplication());
        ActivityController<GlobalAuthorizeActivity> controller = Robolectric.buildActivity(GlobalAuthorizeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue("asked once", PrefsBridge.getInstance().getBoolean2("is_shown_auth_dialog", false));
        assertFalse(FavoriteSwitchPrefsUtil.isFavoriteAuth());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(FavoriteSwitchPrefsUtil.isFavoriteAuth());
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }
}
