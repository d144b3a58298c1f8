package com.vivo.favorite.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Other processes post events to the UI process through vivo.favorite.ui.data's "POST" call. */
@RunWith(RobolectricTestRunner.class)
public class UIContentProviderTest {

    public static class Events {
        final List<Boolean> shown = new ArrayList<>();

        @RxBus.Subscribe
        public void onNail(NailShowEvent event) {
            shown.add(event.isShow);
        }
    }

    @Test
    public void postedEventReachesTheBus() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://vivo.favorite.ui.data");
        Events events = new Events();
        RxBus.getInstance().register(events);
        try {
            Bundle args = new Bundle();
            args.putParcelable("ARGS", new NailShowEvent(true, false));
            assertNull(resolver.call(uri, "POST", null, args));
            Bundle other = new Bundle();
            other.putParcelable("ARGS", new NailShowEvent(false, false));
            assertNull(resolver.call(uri, "GET", null, other));
            assertEquals(List.of(true), events.shown);
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }
}
