/*
 * Reads and writes favorite records through a greenDAO DAO, refusing to run on the main thread and
 * posting a NotifyNailDataEvent after each write. Each method logs its own failures and returns an
 * empty list, null or -1 rather than throwing; only the main-thread check reaches the caller.
 * Events carry only a change code (1 insert, 2 update, 3 delete, 4 delete all) and are posted once
 * to RxBus, untagged. RxNailDataImplMaker finds these methods by reflection and runs them on a
 * worker looper.
 */
package com.vivo.favorite.nail.data.presenter;

import android.os.Looper;

import com.vivo.favorite.event.NotifyNailDataEvent;
import com.vivo.favorite.nail.FavoriteNailApplication;
import com.vivo.favorite.nail.data.db.NailDao;
import com.vivo.favorite.nail.data.model.Nail;
import com.vivo.favorite.sdk.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import app.util.FavoriteLog;
import dao.DaoSession;

public class NailDataImpl implements INail<List<Nail>, Void, Long> {

    private static final String TAG = "NailDataImpl";
    private NailDao mNailDao;

    /**
     * The application argument is not kept; only the session's DAO is.
     */
    public NailDataImpl(FavoriteNailApplication application, DaoSession daoSession) {
        mNailDao = daoSession.getNailDao();
    }

    @Override
    public List<Nail> getAllNails() {
        checkThread();
        try {
            return mNailDao.queryBuilder().where(NailDao.Properties.Deleted.eq(0))
                    .orderDesc(NailDao.Properties.CreateTime)
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllNails", e);
        }
        return new ArrayList<>();
    }

    @Override
    public List<Nail> getNailsByCreateId(long createId) {
        checkThread();
        try {
            // The two conditions are ANDed, so only live rows with this create id come back,
            // newest first. A failure gives an empty list.
            return mNailDao.queryBuilder()
                    .where(
                            NailDao.Properties.Deleted.eq(0),
                            NailDao.Properties.CreateId.eq(createId))
                    .orderDesc(NailDao.Properties.CreateTime)
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllNails", e);
        }
        return new ArrayList<>();
    }

    @Override
    public Void deleteNail(Nail nail) {
        checkThread();
        try {
            // deleted is set on the passed object only; the row itself is then removed through the
            // DAO.
            nail.setDeleted(1);
            mNailDao.delete(nail);
            NotifyNailDataEvent notifyNailDataEvent = new NotifyNailDataEvent(3);
            RxBus.getInstance().post(notifyNailDataEvent);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteNail", e);
        }
        return null;
    }

    @Override
    public Void deleteAllNails() {
        checkThread();
        try {
            mNailDao.deleteAll();
            NotifyNailDataEvent notifyNailDataEvent = new NotifyNailDataEvent(4);
            RxBus.getInstance().post(notifyNailDataEvent);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteAllNails", e);
        }
        return null;
    }

    @Override
    public Long saveNail(Nail nail) {
        checkThread();
        try {
            // Forces "S2" regardless of the caller's value. The result is the row id from insert,
            // or -1 after a logged failure, including a failure while posting.
            nail.setDataLevel("S2");
            long result = mNailDao.insert(nail);
            NotifyNailDataEvent notifyNailDataEvent = new NotifyNailDataEvent(1);
            RxBus.getInstance().post(notifyNailDataEvent);
            return result;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "saveNail", e);
        }
        return -1L;
    }

    @Override
    public Void updateNail(Nail nail) {
        checkThread();
        try {
            mNailDao.update(nail);
            NotifyNailDataEvent notifyNailDataEvent = new NotifyNailDataEvent(2);
            RxBus.getInstance().post(notifyNailDataEvent);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "updateNail", e);
        }
        return null;
    }


    /**
     * Called before every try block, so a main-thread call fails at the caller instead of being
     * logged.
     */
    private void checkThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new RuntimeException("Method may be called only in work thread,but you called in main thread!");
        }
    }
}
