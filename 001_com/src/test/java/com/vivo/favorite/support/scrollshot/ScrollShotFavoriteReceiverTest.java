package com.vivo.favorite.support.scrollshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vivo.favorite.event.ScrollShotEvent;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.catcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The long screenshot's save status: a saved file is handed on as a scroll-shot favorite, a failure is told to the user. */
@RunWith(RobolectricTestRunner.class)
public class ScrollShotFavoriteReceiverTest {

    public static class Events {
        final List<ScrollShotEvent> shots = new ArrayList<>();

        @RxBus.Subscribe
        public void onShot(ScrollShotEvent event) {
            shots.add(event);
        }
    }

    private static void send(Application app, boolean saved, String path) {
        app.sendBroadcast(new Intent("vivo.action.LONGSHOT_SAVE_STATUS")
                .putExtra("longshot_save_success", saved).putExtra("longshot_final_path", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedShotIsPostedAndFailureToasted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File shot = File.createTempFile("longshot", ".png");
        ComponentName source = new ComponentName("com.example.reader", "com.example.reader.Page");
        ScrollShotFavoriteManager manager = ScrollShotFavoriteManager.getInstance();
        Events events = new Events();
        RxBus.getInstance().register(events);
        try {
            manager.setSourceComponent(source);
            manager.setCreateTime(1765700000123L);
            send(app, true, shot.getAbsolutePath());
            assertEquals(1, events.shots.size());
            assertEquals(shot.getAbsolutePath(), events.shots.get(0).filePath);
            assertEquals(1765700000123L, events.shots.get(0).createTime);
            assertEquals(source, events.shots.get(0).componentName);
            assertEquals(0, manager.getCreateTime());

            send(app, false, null);
            assertEquals(1, events.shots.size());
            assertEquals(app.getString(R.string.str_favorite_saved_by_longshot_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }

    @Test
    public void missingShotFileResetsTheShot() {
        ScrollShotFavoriteManager manager = ScrollShotFavoriteManager.getInstance();
        manager.setCreateTime(1765700000123L);
        send(RuntimeEnvironment.getApplication(), true, new File("missing-longshot.png").getAbsolutePath());
        assertEquals(0, manager.getCreateTime());
    }
}
