package com.vivo.favorite.sdk.authorize;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.FavoriteSwitchPrefsUtil;

/** Asked for consent, a user who refuses leaves saving switched off and unauthorized, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class BaseAuthorizeActivityTest {

    @Test
    public void refusingKeepsSavingOff() {
        FavoriteSwitchPrefsUtil.revokeFavoriteAuth();
        FavoriteSwitchPrefsUtil.enableFavorite();
        BaseAuthorizeActivity activity = Robolectric.buildActivity(BaseAuthorizeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseAuthorizeActivity.class)).setup().get();

        activity.showAuthorizeDialog("BaseAuthorizeActivityTest");
        assertFalse("switched off while asking", FavoriteSwitchPrefsUtil.isFavoriteEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertFalse(dialog.isShowing());
        assertFalse(FavoriteSwitchPrefsUtil.isFavoriteAuth());
        assertFalse(FavoriteSwitchPrefsUtil.isFavoriteEnabled());
        assertTrue(activity.isFinishing());
    }
}
