package com.vivo.favorite.common.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.event.NailShowEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** com.vivo.favorite.data relays the events the app's other processes post to it ("POST") onto the main process's bus. */
@RunWith(RobolectricTestRunner.class)
public class CollectContentProviderTest {

    static class Listener {
        final List<NailShowEvent> events = new ArrayList<>();

        @RxBus.Subscribe(scheduler = RxBus.IMMEDIATE)
        void on(NailShowEvent event) {
            events.add(event);
        }
    }

    @Test
    public void postedEventReachesTheBus() {
        Listener listener = new Listener();
        RxBus.get().register(listener);
        try {
            Bundle args = new Bundle();
            args.putParcelable("ARGS", new NailShowEvent(true, true));
            RuntimeEnvironment.getApplication().getContentResolver()
                    .call(Uri.parse("content://com.vivo.favorite.data"), "POST", null, args);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .call(Uri.parse("content://com.vivo.favorite.data"), "GET", null, args);
            assertEquals(1, listener.events.size());
            assertTrue(listener.events.get(0).isSwitch);
        } finally {
            RxBus.get().unregister(listener);
        }
    }
}
