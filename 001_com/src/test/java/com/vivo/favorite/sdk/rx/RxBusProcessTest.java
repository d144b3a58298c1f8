package com.vivo.favorite.sdk.rx;

import static org.junit.Assert.assertEquals;

import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An event the UI process posts to the main process reaches the main process's subscribers through its data provider. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class RxBusProcessTest {

    public static class Events {
        final List<Boolean> shown = new ArrayList<>();

        @RxBus.Subscribe
        public void onNail(NailShowEvent event) {
            shown.add(event.isShow);
        }
    }

    public static class FailingOnce {
        final List<Boolean> shown = new ArrayList<>();

        @RxBus.Subscribe
        public void onNail(NailShowEvent event) {
            shown.add(event.isShow);
            if (shown.size() == 1) {
                throw new IllegalStateException("first event fails");
            }
        }
    }

    @Test
    public void handlerGetsLaterEventsAfterOneFails() {
        FailingOnce events = new FailingOnce();
        RxBus.getInstance().register(events);
        try {
            RxBus.getInstance().post(new NailShowEvent(true, false));
            RxBus.getInstance().post(new NailShowEvent(false, false));
            assertEquals(List.of(true, false), events.shown);
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }

    @Test
    public void eventPostedToTheMainProcessArrives() {
        UiProcess.start();
        Events events = new Events();
        RxBus.getInstance().register(events);
        try {
            RxBus.getInstance().post(new NailShowEvent(true, false), "com.vivo.favorite");
            RxBus.getInstance().post(new NailShowEvent(false, false), "com.example.elsewhere");
            assertEquals(List.of(true), events.shown);
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }
}
