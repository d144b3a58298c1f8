package com.vivo.globalsearch.fileparsersdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import parserengine.FileParserEngine;

/** Global search binds the parser service with its action and gets a ready engine; unbinding frees it. */
@RunWith(RobolectricTestRunner.class)
public class FileParserServiceTest {

    private static final String ACTION = "com.vivo.globalsearch.fileparsersdk.ACTION_FILE_PARSER";

    @Test
    public void bindWithActionGivesInitializedEngineUntilUnbind() {
        FileParserService service = Robolectric.buildService(FileParserService.class).create().get();

        assertNull(service.onBind(new Intent("some.other.ACTION")));

        IBinder binder = service.onBind(new Intent(ACTION));
        assertNotNull(binder);
        FileParserEngine engine = (FileParserEngine) binder;
        assertTrue(engine.isInitialized());
        assertSame(engine, service.onBind(new Intent(ACTION)));

        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        service.unbindService(conn);
        assertFalse(engine.isInitialized());
        assertNotSame(engine, service.onBind(new Intent(ACTION)));
    }

    @Test
    public void destroyReleasesEngine() {
        ServiceController<FileParserService> controller = Robolectric.buildService(FileParserService.class).create();
        FileParserEngine engine = (FileParserEngine) controller.get().onBind(new Intent(ACTION));
        assertTrue(engine.isInitialized());

        controller.destroy();
        assertFalse(engine.isInitialized());
    }
}
