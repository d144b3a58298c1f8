/*
 * Stores and reads search history words in the greenDAO table COLLECT_SEARCH_HISTORY_BEAN through
 * the shared instance returned by get(). Every method fetches the DAO from GreenDaoOpenHelper's
 * session at call time, and writes go through DaoUtils. The two word-based save methods first
 * query for a row with the same word and skip the write when one exists; the list save does no
 * such check. Removal works by bean, by id or by word, and the full read returns rows by
 * descending id.
 */
package com.vivo.favorite.collect.data;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.collect.db.bean.CollectSearchHistoryBean;
import com.vivo.favorite.collect.db.greendao.gen.CollectSearchHistoryBeanDao;
import com.vivo.favorite.collect.db.greendao.gen.DaoMaster;
import com.vivo.favorite.collect.db.greendao.gen.DaoSession;
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.favorite.common.utils.DaoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CollectSearchHistoryDataManager {

    private static final String TAG = "CollectDataManager";

    /**
     * SingleTon builds the instance through create() when get() is first called and returns that
     * same instance afterwards.
     */
    private static final SingleTon<CollectSearchHistoryDataManager> SINGLE_TON
            = new SingleTon<CollectSearchHistoryDataManager>() {
        @Override
        protected CollectSearchHistoryDataManager create() {
            return new CollectSearchHistoryDataManager();
        }
    };

    public static CollectSearchHistoryDataManager get() {
        return SINGLE_TON.get();
    }

    /**
     * The DAO is looked up on each call rather than cached, so it always comes from the session
     * GreenDaoOpenHelper holds at that moment.
     */
    private CollectSearchHistoryBeanDao getDao() {
        return ((DaoSession) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class)).getCollectSearchHistoryBeanDao();
    }

    public QueryBuilder<CollectSearchHistoryBean> getQueryBuilder() {
        return getDao().queryBuilder();
    }

    /**
     * Inserts the whole list through DaoUtils.insertList without checking which words are already
     * stored.
     */
    public void saveCollectSearchHistory(final ArrayList<CollectSearchHistoryBean> allCollectSearchHistoryBeans) {
        DaoUtils.insertList(getDao(), allCollectSearchHistoryBeans);
    }

    public void saveCollectSearchHistory(final CollectSearchHistoryBean collectSearchHistoryBean) {
        // Writes only when no row has the same word, so for a word already stored the call does
        // nothing and leaves the existing row as it was.
        List<CollectSearchHistoryBean> list = getQueryBuilder().where(CollectSearchHistoryBeanDao.Properties.SearchHistoryWord.eq(collectSearchHistoryBean.getSearchHistoryWord())).list();
        if (list == null || list.isEmpty()) {
            DaoUtils.save(getDao(), collectSearchHistoryBean);
        }
    }

    public void saveCollectSearchHistory(String searchHistoryWord) {
        // Applies the same duplicate check, then builds a new bean from the word and inserts it.
        // For example, saving "cat" twice leaves one "cat" row.
        List<CollectSearchHistoryBean> list = getQueryBuilder().where(CollectSearchHistoryBeanDao.Properties.SearchHistoryWord.eq(searchHistoryWord)).list();
        if (list == null || list.isEmpty()) {
            CollectSearchHistoryBean bean = new CollectSearchHistoryBean(searchHistoryWord);
            DaoUtils.insert(getDao(), bean);
        }
    }

    public void removeCollectSearchHistory(final CollectSearchHistoryBean CollectSearchHistoryBean) {
        DaoUtils.delete(getDao(), CollectSearchHistoryBean);
    }

    public void removeCollectSearchHistory(long id) {
        DaoUtils.deleteByKey(getDao(), id);
    }

    public void removeCollectSearchHistory(String searchHistoryWord) {
        QueryBuilder dao = getQueryBuilder();
        // greenDAO's unique() throws if more than one row matches, a case the duplicate checks in
        // the word-based saves help avoid. With no match it returns null, and that null is passed
        // on to the delete.
        CollectSearchHistoryBean bean = (CollectSearchHistoryBean) dao.where(CollectSearchHistoryBeanDao.Properties.SearchHistoryWord.eq(searchHistoryWord)).unique();
        removeCollectSearchHistory(bean);
    }

    public void removeAllCollectSearchHistory() {
        DaoUtils.deleteAll(getDao());
    }

    public void update(final CollectSearchHistoryBean collectSearchHistoryBean) {
        DaoUtils.update(getDao(), collectSearchHistoryBean);
    }

    public CollectSearchHistoryBean getCollectSearchHistoryById(long id) {
       // Returns null when no row has this id.
       return getQueryBuilder().where(CollectSearchHistoryBeanDao.Properties.Id.eq(id)).unique();
    }

    public List<CollectSearchHistoryBean> getAllCollectSearchHistory() {
        SQLiteDatabase db = GreenDaoOpenHelper.get().getReadableDatabase();
        // Counts rows first, so the method returns an empty list, not null, when the database is
        // unavailable or the table is empty. The literal table name must match the one greenDAO
        // uses for CollectSearchHistoryBean.
        long collectRecordCount = db != null
                ? DatabaseUtils.queryNumEntries(db, "COLLECT_SEARCH_HISTORY_BEAN") : 0;
        if (collectRecordCount > 0) {
            // Builds a fresh query from the DAO, sorted by id from highest to lowest.
            List<CollectSearchHistoryBean> list = getDao().queryBuilder().orderDesc(CollectSearchHistoryBeanDao.Properties.Id).list();
            return list;
        }
        return new ArrayList<>();
    }
}
