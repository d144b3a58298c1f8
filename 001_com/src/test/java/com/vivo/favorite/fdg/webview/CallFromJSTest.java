package com.vivo.favorite.fdg.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.favorite.fdg.data.event.BgChangeEvent;
import com.vivo.favorite.fdg.data.event.GraphLoadFinishEvent;
import com.vivo.favorite.fdg.ui.view.GraphContainerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the graph page tells the app: its messages become app events only when they carry a valid value. */
@RunWith(RobolectricTestRunner.class)
public class CallFromJSTest {

    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(BgChangeEvent event) {
            received.add(event);
        }

        @Subscribe
        public void on(GraphLoadFinishEvent event) {
            received.add(event);
        }
    }

    private final Events events = new Events();
    private CallFromJS bridge;

    @Before
    public void setUp() {
        bridge = new CallFromJS(new GraphContainerView(RuntimeEnvironment.getApplication()));
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void backgroundColourIndexMustBeANumber() {
        bridge.changeBgColor("3");
        bridge.changeBgColor("blue");

        assertEquals(1, events.received.size());
        assertEquals(3, ((BgChangeEvent) events.received.get(0)).index);
    }

    @Test
    public void onlyTheEndOfTheSimulationFinishesTheLoad() {
        bridge.simulationEndStateChanged("\"running\"");
        assertTrue(events.received.isEmpty());

        bridge.simulationEndStateChanged("\"end\"");
        assertEquals(1, events.received.size());
        assertTrue(events.received.get(0) instanceof GraphLoadFinishEvent);
    }
}
