package com.vivo.favorite.common.copilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.common.utils.SettingsUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import authorize.AuthorizeCallback;
import authorize.AuthorizeManager;

/** The assistant's authorization answer reaches settings, the event bus and the waiting screens. */
@RunWith(RobolectricTestRunner.class)
public class CopilotAuthReceiverTest {

    static class Listener {
        final List<CopilotEvent> events = new ArrayList<>();

        @RxBus.Subscribe(scheduler = RxBus.IMMEDIATE)
        void onCopilot(CopilotEvent event) {
            events.add(event);
        }
    }

    static class Screen implements AuthorizeCallback {
        int agreed;
        int refused;

        @Override
        public void agreeRequest() {
            agreed++;
        }

        @Override
        public void refuseRequest() {
            refused++;
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    private static void send(Context context, String dialogStatus, int privacyStatus) {
        Intent intent = new Intent(context, CopilotAuthReceiver.class);
        intent.putExtra("dialog_status", dialogStatus);
        if (privacyStatus != -1) {
            intent.putExtra("privacy_status", privacyStatus);
        }
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hiddenDialogIsRecordedPostedAndAnswered() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        Screen screen = new Screen();
        RxBus.get().register(listener);
        AuthorizeManager.getInstance().register(screen);
        try {
            assertFalse(SettingsUtils2.isCopilotAuthDialogHidden());

            send(context, CopilotAuthReceiver.HIDE_STATUS, -1);
            assertTrue(SettingsUtils2.isCopilotAuthDialogHidden());
            assertEquals(1, listener.events.size());
            assertEquals(CopilotAuthReceiver.HIDE_STATUS, listener.events.get(0).getDialogStatus());
            assertEquals(-1, listener.events.get(0).getPrivacyStatus());
            assertEquals(0, screen.agreed + screen.refused);

            send(context, CopilotAuthReceiver.HIDE_STATUS, SettingsUtils2.PERMISSION_BASE);
            assertEquals(2, listener.events.size());
            assertEquals(SettingsUtils2.PERMISSION_BASE, listener.events.get(1).getPrivacyStatus());
            assertEquals(1, screen.agreed);

            send(context, CopilotAuthReceiver.HIDE_STATUS, 0);
            assertEquals(1, screen.refused);
        } finally {
            RxBus.get().unregister(listener);
            AuthorizeManager.getInstance().unregister(screen);
        }
    }
}
