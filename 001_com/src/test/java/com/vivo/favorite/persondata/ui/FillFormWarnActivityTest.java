package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.persondata.fillform.during.BaseFillForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The warning shown when the user touches the screen during form filling: stop ends the filling, cancel resumes it. */
@RunWith(RobolectricTestRunner.class)
public class FillFormWarnActivityTest {

    static class Listener {
        final List<Integer> types = Collections.synchronizedList(new ArrayList<>());

        @RxBus.Subscribe(scheduler = RxBus.IMMEDIATE)
        void on(BaseFillForm.FillFormInterruptEvent event) {
            types.add(event.getType());
        }
    }

    private static List<Integer> answer(int button) throws InterruptedException {
        Listener listener = new Listener();
        RxBus.get().register(listener);
        try {
            Activity activity = Robolectric.buildActivity(FillFormWarnActivity.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(com.vivo.favorite.persondata.R.string.touch_warn_title),
                    shadowOf(dialog).getTitle().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(activity.isFinishing());
            for (int i = 0; i < 50 && listener.types.isEmpty(); i++) {
                Thread.sleep(20); // the resume is posted from the app's worker threads 200 ms after the dismiss
            }
            Thread.sleep(100);
            return new ArrayList<>(listener.types);
        } finally {
            RxBus.get().unregister(listener);
        }
    }

    @Test
    public void stopEndsAndCancelResumesTheFilling() throws Exception {
        assertEquals(List.of(3), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of(2), answer(DialogInterface.BUTTON_NEGATIVE));
    }
}
