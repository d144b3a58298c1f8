/*
 * Stores and reads history records through a greenDAO DAO and announces each change on RxBus.
 * Every public method first calls checkThread, then does its DAO work inside a try block that logs
 * failures and returns an empty list, null or -1 instead of throwing. Reads see only rows with
 * Deleted 0, newest createTime first. After a write, a NotifyNialHistoryEvent is built with a code
 * (1 insert, 2 update, 3 delete, 4 delete all) plus the affected entries, and postEvent sends it
 * out.
 */
package com.vivo.favorite.nail.data.presenter;

import android.os.Looper;

import com.vivo.favorite.event.NotifyNialHistoryEvent;
import com.vivo.favorite.nail.FavoriteNailApplication;
import com.vivo.favorite.nail.data.db.NailHistoryDao;
import com.vivo.favorite.nail.data.model.EvteTra;
import com.vivo.favorite.sdk.rx.RxBus;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.nail.NailConverter;

import java.util.ArrayList;
import java.util.List;

import app.util.FavoriteLog;
import dao.DaoSession;

public class EvteTraDataImpl implements EvteTraData<List<EvteTra>, Void, Long> {

    private FavoriteNailApplication application;
    private NailHistoryDao evteTraDao;

    /**
     * The DAO is fetched once here and shared by every method.
     */
    public EvteTraDataImpl(FavoriteNailApplication application, DaoSession daoSession) {
        this.application = application;
        evteTraDao = daoSession.getEvteTraDao();
    }

    /**
     * Check thread.
     */
    private void checkThread() {
        // Compares the main looper's thread with the caller's. Each public method calls this
        // before its try block, so the exception reaches the caller instead of being logged.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new RuntimeException("Method may be called only in work thread,but you called in main thread!");
        }
    }

    /**
     * post事件，同时发送到 nail 和 ui。
     */
    private void postEvent(NotifyNialHistoryEvent notifyNialHistoryEvent) {
        // The same event object is posted untagged first, then under the nail and ui tags.
        RxBus.getInstance().post(notifyNialHistoryEvent);
        RxBus.getInstance().post(notifyNialHistoryEvent, "com.vivo.favorite:nail");
        RxBus.getInstance().post(notifyNialHistoryEvent, "com.vivo.favorite:ui");
    }

    /**
     * 根据查询条件查找未删除的历史记录
     */
    private List<EvteTra> queryNailHistories(WhereCondition where) {
        checkThread();
        ArrayList<EvteTra> nailArrayList = new ArrayList<>();
        // A null condition returns an empty list without touching the database.
        if (where == null) {
            return nailArrayList;
        }
        try {
            QueryBuilder<EvteTra> queryBuilder = evteTraDao.queryBuilder();
            // The caller's condition is ANDed with Deleted = 0, so marked rows never come back,
            // and results are ordered newest first. The first element is what the isAddFavorite
            // updates change.
            return queryBuilder.where(
                    queryBuilder.and(
                            where,
                            NailHistoryDao.Properties.Deleted.eq(0)))
                    .orderDesc(NailHistoryDao.Properties.CreateTime)
                    .build().list();
        } catch (Exception e) {
            // A query failure is logged and yields the empty list built above, so callers cannot
            // tell an error from no matches.
            FavoriteLog.error("EvteTraDataImpl", "queryFavoriteContent", e);
        }

        return nailArrayList;
    }


    @Override
    public List<EvteTra> getAllNailHistories() {
        checkThread();
        try {
            return evteTraDao.queryBuilder().where(NailHistoryDao.Properties.Deleted.eq(0))
                    .orderDesc(NailHistoryDao.Properties.CreateTime)
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "getAllNailHistories", e);
        }
        return new ArrayList<>();
    }

    @Override
    public List<EvteTra> getNailHistoriesByCreateId(long createId) {
        checkThread();
        try {
            // queryNailHistories catches its own query failures and returns an empty list.
            return queryNailHistories(NailHistoryDao.Properties.CreateId.eq(createId));
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "getNailHistoriesByCreateId", e);
        }
        return new ArrayList<>();
    }

    @Override
    public Void deleteEvteTra(EvteTra evteTra) {
        checkThread();
        try {
            // The flag is set only on the passed object. The DAO then removes the row, and the
            // object carried in the code 3 event shows deleted 1.
            evteTra.setDeleted(1);
            evteTraDao.delete(evteTra);
            List<EvteTra> nailHistories = new ArrayList<>();
            nailHistories.add(evteTra);
            NotifyNialHistoryEvent notifyNialHistoryEvent = new NotifyNialHistoryEvent(3, NailConverter.toEvteTraEntityList(nailHistories));
            postEvent(notifyNialHistoryEvent);
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "deleteEvteTra", e);
        }
        return null;
    }

    /**
     * 删除多个。
     */
    @Override
    public Void deleteNailHistories(List<EvteTra> list) {
        checkThread();
        try {
            // A null list throws here; the exception is logged and no event is posted.
            for (EvteTra evteTra : list) {
                evteTra.setDeleted(1);
            }
            // deleteInTx removes the rows in one transaction, and the event then carries the whole
            // list with each entry marked deleted.
            evteTraDao.deleteInTx(list);
            NotifyNialHistoryEvent notifyNialHistoryEvent = new NotifyNialHistoryEvent(3, NailConverter.toEvteTraEntityList(list));
            postEvent(notifyNialHistoryEvent);
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "deleteNailHistories", e);
        }
        return null;
    }

    @Override
    public Void deleteAllNailHistories() {
        checkThread();
        try {
            // Removes every row, marked or not. The code 4 event carries null instead of the
            // removed entries.
            evteTraDao.deleteAll();
            NotifyNialHistoryEvent notifyNialHistoryEvent = new NotifyNialHistoryEvent(4, null);
            postEvent(notifyNialHistoryEvent);
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "deleteAllNailHistories", e);
        }
        return null;
    }

    @Override
    public Long saveEvteTra(EvteTra evteTra) {
        checkThread();
        try {
            // Forced to "S2" whatever the caller set, including a null from the full constructor.
            evteTra.setDataLevel("S2");
            // insert returns the new row id, which becomes this method's result. A -1 comes back
            // on any logged failure, including one in posting after the row was already inserted.
            long result = evteTraDao.insert(evteTra);
            List<EvteTra> nailHistories = new ArrayList<>();
            nailHistories.add(evteTra);
            NotifyNialHistoryEvent notifyNialHistoryEvent = new NotifyNialHistoryEvent(1, NailConverter.toEvteTraEntityList(nailHistories));
            postEvent(notifyNialHistoryEvent);
            return result;
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "saveEvteTra", e);
        }
        return -1L;
    }

    @Override
    public Void updateNailHistories(List<EvteTra> list) {
        checkThread();
        try {
            // All rows are updated in one transaction before a single code 2 event carrying the
            // whole list.
            evteTraDao.updateInTx(list);
            NotifyNialHistoryEvent notifyNialHistoryEvent = new NotifyNialHistoryEvent(2, NailConverter.toEvteTraEntityList(list));
            postEvent(notifyNialHistoryEvent);
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "updateNailHistories", e);
        }
        return null;
    }

    @Override
    public Void updateEvteTra(EvteTra evteTra) {
        checkThread();
        try {
            // Posts code 2 with a one-element list once the row is updated.
            evteTraDao.update(evteTra);
            List<EvteTra> nailHistories = new ArrayList<>();
            nailHistories.add(evteTra);
            NotifyNialHistoryEvent notifyNialHistoryEvent = new NotifyNialHistoryEvent(2, NailConverter.toEvteTraEntityList(nailHistories));
            postEvent(notifyNialHistoryEvent);
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "updateEvteTra", e);
        }
        return null;
    }

    @Override
    public Void updateEvteTraIsAddFavoriteByCreateId(long createId, int isAddFavorite) {
        checkThread();
        try {
            // Matches live rows with this create id, newest first, and changes only the first. If
            // rows with createTime 300 and 100 both match, the 100 row is left untouched.
            List<EvteTra> nailHistories = queryNailHistories(NailHistoryDao.Properties.CreateId.eq(createId));
            if (nailHistories != null && nailHistories.size() != 0) {
                EvteTra evteTra = nailHistories.get(0);
                evteTra.setIsAddFavorite(isAddFavorite);
                // The whole entity is written back, not just isAddFavorite, so its other fields
                // are saved as they were loaded.
                evteTraDao.update(evteTra);
                List<EvteTra> list = new ArrayList<>();
                list.add(evteTra);
                NotifyNialHistoryEvent notifyNialHistoryEvent = new NotifyNialHistoryEvent(2, NailConverter.toEvteTraEntityList(list));
                postEvent(notifyNialHistoryEvent);
            }
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "updateNailIsAddFavoriteByCreateId", e);
        }
        return null;
    }

    @Override
    public Void updateEvteTraIsAddFavoriteByUrl(String url, int isAddFavorite) {
        checkThread();
        try {
            // Same flow as the create-id variant but matching the url exactly. An empty result
            // returns early with no write and no event.
            List<EvteTra> nailHistories = queryNailHistories(NailHistoryDao.Properties.Url.eq(url));
            if (nailHistories == null || nailHistories.size() == 0) {
                return null;
            }
            EvteTra evteTra = nailHistories.get(0);
            evteTra.setIsAddFavorite(isAddFavorite);
            evteTraDao.update(evteTra);
            List<EvteTra> list = new ArrayList<>();
            list.add(evteTra);
            NotifyNialHistoryEvent notifyNialHistoryEvent = new NotifyNialHistoryEvent(2, NailConverter.toEvteTraEntityList(list));
            postEvent(notifyNialHistoryEvent);
        } catch (Exception e) {
            FavoriteLog.error("EvteTraDataImpl", "updateEvteTraIsAddFavoriteByUrl", e);
        }
        return null;
    }

}
