package com.vivo.favorite.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.favorite.event.ConfigurationChangeEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A configuration change reaches this process's bus, and the UI process's bus while that process runs. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationReceiverTest {

    public static class Events {
        final List<String> actions = new ArrayList<>();

        @RxBus.Subscribe
        public void onChange(ConfigurationChangeEvent event) {
            actions.add(event.getIntent().getAction());
        }
    }

    private static void running(Application app, String... processes) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : processes) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    @Test
    public void changeIsRelayedToTheRunningProcesses() {
        Application app = RuntimeEnvironment.getApplication();
        Events events = new Events();
        RxBus.getInstance().register(events);
        try {
            running(app, "com.vivo.favorite");
            app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(Intent.ACTION_CONFIGURATION_CHANGED), events.actions);

            // Robolectric runs every process in one: the UI process's provider posts on the same bus.
            running(app, "com.vivo.favorite", "com.vivo.favorite:ui");
            app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, events.actions.size());
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }
}
