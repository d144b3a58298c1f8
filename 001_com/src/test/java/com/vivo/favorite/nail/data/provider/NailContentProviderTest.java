package com.vivo.favorite.nail.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.favorite.event.NailProcessEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import data.favorite.DatabaseHolder;

/**
 * Other processes reach the nail process through content://vivo.nail.data: the provider opens the
 * shared nail database when it starts, and a "POST" call carrying a Parcelable under "ARGS" is
 * reposted on that process's RxBus. Other method names are not handled.
 */
@RunWith(RobolectricTestRunner.class)
public class NailContentProviderTest {

    public static class Receiver {
        final List<Integer> actions = new ArrayList<>();

        @RxBus.Subscribe
        public void onNailProcessEvent(NailProcessEvent event) {
            actions.add(event.action);
        }
    }

    @Test
    public void postCallReachesTheBusAndDatabaseIsOpen() {
        Robolectric.setupContentProvider(NailContentProvider.class, "vivo.nail.data");
        assertNotNull(DatabaseHolder.getDatabase());
        assertTrue(DatabaseHolder.getDatabase().isOpen());

        Receiver receiver = new Receiver();
        RxBus.getInstance().register(receiver);
        try {
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            Uri uri = Uri.parse("content://vivo.nail.data");
            Bundle extras = new Bundle();
            extras.putParcelable(RxBus.MULTI_PROCESS_BUNDLE_ARGS, new NailProcessEvent(NailProcessEvent.ACTION_BEGIN_KILL_TIMER));

            assertNull(resolver.call(uri, RxBus.MULTI_PROCESS_METHOD_POST, null, extras));
            assertEquals(1, receiver.actions.size());
            assertEquals(NailProcessEvent.ACTION_BEGIN_KILL_TIMER, (int) receiver.actions.get(0));

            // Any other method is left to the default handling and posts nothing.
            assertNull(resolver.call(uri, "GET", null, extras));
            assertEquals(1, receiver.actions.size());
        } finally {
            RxBus.getInstance().unregister(receiver);
        }
    }
}
