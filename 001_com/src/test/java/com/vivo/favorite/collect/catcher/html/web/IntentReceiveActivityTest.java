package com.vivo.favorite.collect.catcher.html.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vivo.favorite.common.ui.TransparentDialogActivity;
import com.vivo.favorite.common.utils.SettingsUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContext;

/**
 * Opened with no share in its intent while saving is switched off, the share target asks the user
 * (TransparentDialogActivity) and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentReceiveActivityTest {

    @Test
    public void withSavingOffItAsksTheUserAndCloses() {
        AppContext.init(RuntimeEnvironment.getApplication());
        SettingsUtils2.setFavoriteEnabled(false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentReceiveActivity.class);
        Activity activity = Robolectric.buildActivity(IntentReceiveActivity.class, intent).create().get();

        boolean asked = false;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && TransparentDialogActivity.class.getName().equals(started.getComponent().getClassName())) {
                asked = true;
            }
        }
        assertTrue(asked);
        assertTrue(activity.isFinishing());
    }
}
