package com.vivo.contentcatcher.configuration.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.vivo.contentcatcher.catcher.CatcherService;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchGameAppBlackList;
import com.vivo.contentcatcher.start.CatcherStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * What the plug-in ships in its assets, as its start loads and serves it: the default configuration
 * lists and the scripts the traffic-bus provider hands to the web pages the framework injects.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippedConfigTest {

    private static final Uri BUS = Uri.parse("content://vivo.content.catcher.traffic.bus");

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void startPlugin() throws Exception {
        CatcherStart.start(new ArrayList<>());
    }

    @After
    public void stopPlugin() {
        CatcherStart.stop();
    }

    /** A list as the framework reads it from the traffic bus, by the list's name. */
    private String stored(String list) {
        return resolver.call(BUS, list, null, null).getString(list);
    }

    /** An asset as the config engine reads it: its lines joined. */
    private String asset(String path) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open(path), StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.joining());
        }
    }

    @Test
    public void listsLoadFromTheShippedAssetsAndAPushedNewerVersionReplacesOne() throws Exception {
        for (Class<?> list : CatcherService.CONFIG_CLASSES) {
            Object instance = list.getField("instance").get(null);
            assertEquals(list.getSimpleName(), 1, list.getMethod("getVersion").invoke(instance));
            String path = (String) list.getField("DEFAULT_CONFIG_ASSETS_PATH").get(null);
            assertEquals(list.getSimpleName(), asset(path), stored(list.getSimpleName()));
        }

        String pushed = "{\"version\":2,\"appName\":[{\"CN\":\"象棋\",\"EN\":\"Chess\"}]}";
        app.sendBroadcast(new Intent("com.viov.config.engine.inner.change")
                .putExtra("identify", "VTouchGameAppBlackList").putExtra("new_content", pushed));
        ShadowLooper.idleMainLooper();
        CatcherStart.awaitWorker();
        assertEquals(2, VTouchGameAppBlackList.instance.getVersion());
        assertEquals("Chess", VTouchGameAppBlackList.instance.getAppName().get(0).getEN());
        assertEquals(pushed, stored("VTouchGameAppBlackList"));
    }

    /**
     * Reads what the provider's pipe carries. Robolectric's pipe is a file, so what the provider's
     * writer thread has not written yet reads as its end: this reads on until length bytes came.
     */
    private static byte[] readPipe(ParcelFileDescriptor pipe, int length) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pipe)) {
            byte[] buffer = new byte[4096];
            long deadline = System.currentTimeMillis() + 5000;
            while (out.size() < length && System.currentTimeMillis() < deadline) {
                int read = in.read(buffer);
                if (read > 0) {
                    out.write(buffer, 0, read);
                } else {
                    Thread.sleep(10);
                }
            }
        }
        return out.toByteArray();
    }

    @Test
    public void theTrafficBusServesEachShippedScript() throws Exception {
        String[][] scripts = {{"pointJs", "js/get-point.js"}, {"titleJs", "js/get-obb.js"},
                {"wholeJs", "js/get-whole.js"}, {"ttsJs", "js/tts-process.js"}};
        for (String[] script : scripts) {
            byte[] shipped;
            try (InputStream in = app.getAssets().open(script[1])) {
                shipped = in.readAllBytes();
            }
            ParcelFileDescriptor pipe = resolver.openFileDescriptor(BUS.buildUpon().appendPath(script[0]).build(), "r");
            assertTrue(script[0], shipped.length > 0);
            assertArrayEquals(script[0], shipped, readPipe(pipe, shipped.length));
        }
    }
}
