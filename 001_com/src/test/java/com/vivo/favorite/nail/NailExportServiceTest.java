package com.vivo.favorite.nail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.nail.model.NailModel;
import com.vivo.favorite.sdk.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Other apps drive the nail through the export binder: start shows it, kill hides it, the model tells its state. */
@RunWith(RobolectricTestRunner.class)
public class NailExportServiceTest {

    private static final String DESCRIPTOR = "com.vivo.favorite.nail.INailExport";

    public static class Events {
        final List<Boolean> shown = new ArrayList<>();

        @RxBus.Subscribe
        public void onNail(NailShowEvent event) {
            shown.add(event.isShow);
        }
    }

    private static Parcel transact(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        data.recycle();
        return reply;
    }

    @Test
    public void startAndKillShowAndHideTheNail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NailExportService.class);
        IBinder binder = Robolectric.buildService(NailExportService.class, intent).create().get().onBind(intent);
        Events events = new Events();
        RxBus.getInstance().register(events);
        try {
            transact(binder, 1).recycle();
            transact(binder, 2).recycle();
            assertEquals(List.of(true, false), events.shown);

            Parcel model = transact(binder, 3);
            assertEquals(1, model.readInt());
            assertFalse("no nail installed", NailModel.CREATOR.createFromParcel(model).isNailShow());
            assertEquals(0, transact(binder, 4).readInt());
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }
}
