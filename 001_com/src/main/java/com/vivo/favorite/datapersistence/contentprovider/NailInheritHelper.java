/*
 * Answers NAIL events from RxBus on an io thread. A state-0 event makes it read the NAIL list and
 * post it back as a state-1 event tagged com.vivo.favorite:nail. A state-2 event calls
 * SqliteUtils.deleteTable on NAIL and unregisters the helper. init creates one helper for the
 * first database passed, and the constructor registers it.
 */
package com.vivo.favorite.datapersistence.contentprovider;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.event.NailInheritEvent;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.sdk.rx.RxBus;

import java.util.List;

import util.LogUtils;
import app.util.SqliteUtils;

public class NailInheritHelper {
    private SQLiteDatabase database;
    private static volatile NailInheritHelper instance;

    private NailInheritHelper(SQLiteDatabase db) {
        database = db;
        RxBus.getInstance().register(this);
    }

    public static void init(SQLiteDatabase db) {
        if (instance == null) {
            synchronized (NailInheritHelper.class) {
                if (instance == null) {
                    // Later init calls, even after the helper has unregistered, keep this instance
                    // and never register another.
                    instance = new NailInheritHelper(db);
                }
            }
        }
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    public void receiveNailInheritEvent(NailInheritEvent event) {
        LogUtils.verbose("NailInheritHelper", "receiveNailInheritEvent, event is " + event);
        switch (event.getState()) {
            case 0: {
                List<NailEntity> datas = SqliteUtils.queryNailList(database, "NAIL");
                NailInheritEvent newEvent = new NailInheritEvent(1, datas);
                RxBus.getInstance().post(newEvent, "com.vivo.favorite:nail");
                break;
            }
            case 2: {
                SqliteUtils.deleteTable(database, "NAIL");
                RxBus.getInstance().unregister(NailInheritHelper.this);
                break;
            }
        }
    }
}
