package com.vivo.favorite.base.rx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    static class Listener {
        final List<String> texts = new ArrayList<>();
        final List<Integer> numbers = new ArrayList<>();

        @RxBus.Subscribe(scheduler = RxBus.IMMEDIATE)
        void onText(String text) {
            texts.add(text);
        }

        @RxBus.Subscribe(scheduler = RxBus.IMMEDIATE)
        void onNumber(Integer number) {
            numbers.add(number);
        }
    }

    @Test
    public void deliversByTypeUntilUnregistered() {
        Listener listener = new Listener();
        RxBus.get().register(listener);
        RxBus.get().post("hello");
        RxBus.get().post(7);
        RxBus.get().unregister(listener);
        RxBus.get().post("late");

        assertEquals(1, listener.texts.size());
        assertEquals("hello", listener.texts.get(0));
        assertEquals(1, listener.numbers.size());
        assertEquals(Integer.valueOf(7), listener.numbers.get(0));
    }
}
