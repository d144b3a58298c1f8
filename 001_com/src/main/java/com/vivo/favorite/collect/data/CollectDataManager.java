/*
 * Acts as the single data-access point for saved favorites. It reads and writes CollectInfoBean
 * rows and AIClassificationBean rows through greenDAO DAOs fetched from GreenDaoOpenHelper on each
 * call, and most writes then post a NotifyDataEvent or CollectEvent on RxBus so other parts of the
 * app can react. Callers share one instance from get(); the first call runs the constructor, which
 * subscribes to TagManager so tag changes are copied into the favorites' tag JSON columns. Beyond
 * plain lookups it builds keyword, tag and related-item searches, groups favorites into source
 * tabs and count strings, picks rows awaiting AI classification or page re-parsing, and removes
 * cache files no longer owned by any favorite. A favorite's group is its AiClassificationIdUpdate
 * when that is set and its AiClassificationId otherwise, and several queries rely on that rule.
 */
package com.vivo.favorite.collect.data;

import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ExceptionReporter;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.bean.CollectTabTabBean;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.collect.data.event.CollectTagEvent;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.db.greendao.gen.AIClassificationBeanDao;
import com.vivo.favorite.collect.db.greendao.gen.CollectInfoBeanDao;
import com.vivo.favorite.collect.db.greendao.gen.DaoMaster;
import com.vivo.favorite.collect.db.greendao.gen.DaoSession;
import com.vivo.favorite.collect.provider.WebCollectMainProvider;
import com.vivo.favorite.collect.utils.CollectFileUtils;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.favorite.common.db.greendao.gen.ContentTagRelBeanDao;
import com.vivo.favorite.common.db.tag.TagBean;
import com.vivo.favorite.common.db.tag.TagSearchData;
import com.vivo.favorite.common.globalsearch.event.NotifyDataEvent;
import com.vivo.favorite.common.utils.DaoUtils;

import app.AppContext;
import cache.CacheFileManager;
import listener.ChangeListener;
import store.CallActions;
import bean.ContentTagRelBean;
import tags.TagManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class CollectDataManager {

    private static final String TAG = "CollectDataManager";

    public static final int COMMON_RESTORE_DATA_COUNT = 15;
    public static final int COMMON_RESTORE_DATA_TEMP_COUNT = 2;

    /**
     * Looks a favorite up by DbId, the same value deleteByKey and load use as the row key, so at
     * most one row matches; greenDAO's unique() returns null when none does.
     */
    public CollectInfoBean getCollectById(long id) {
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.DbId.eq(id)).unique();
    }

    /**
     * With refresh false this is the plain lookup. With refresh true a found entity is re-read
     * from the database, and a missing row still yields null.
     */
    public CollectInfoBean getCollectById(boolean refresh, long id) {
        CollectInfoBean collectInfo = getCollectById(id);
        if (!refresh) {
            return collectInfo;
        }
        if (collectInfo == null) {
            return null;
        }
        // Detaching removes the instance from the DAO identity scope, so the second query builds a
        // new entity from the stored row instead of returning the cached object, which may carry
        // unsaved or stale field values.
        getDao().detach(collectInfo);
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.DbId.eq(id)).unique();
    }

    /**
     * greenDAO's unique() throws if more than one row has the same RequestId and returns null if
     * none does.
     */
    public CollectInfoBean getCollectByRequestId(String requestId) {
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.RequestId.eq(requestId)).unique();
    }

    public CollectInfoBean getCollectByRequestId(boolean refresh, String requestId) {
        CollectInfoBean collectInfo = getCollectByRequestId(requestId);
        if (!refresh) {
            return collectInfo;
        }
        if (collectInfo == null) {
            return null;
        }
        // Same detach-then-requery step as the DbId variant, so the caller gets the stored values
        // rather than the cached instance.
        getDao().detach(collectInfo);
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.RequestId.eq(requestId)).unique();
    }

    public void notifyDataChange(NotifyDataEvent event) {
        RxBus.get().post(event);
    }

    /**
     * Finds the first favorite whose Extras column equals travelId, deletes it and posts a change
     * event. Returns false when nothing matches or the transaction throws, and true only after the
     * delete ran.
     */
    public boolean removeCollect(String travelId) {
        CollectInfoBean collectInfoBean = getDao().queryBuilder().where(CollectInfoBeanDao.Properties.Extras.eq(travelId)).limit(1).unique();
        if (null != collectInfoBean) {
            try {
                // Running the delete and the notification inside runInTx means an exception from
                // either aborts the transaction, and the catch then reports false instead of
                // letting the error reach the caller.
                getDao().getSession().runInTx(() -> {
                    DaoUtils.delete(getDao(), collectInfoBean);
                    notifyDataChange(new NotifyDataEvent(2, CallerVerifier.toFavoriteInfo(collectInfoBean)));
                    LogUtils.logInfo(TAG, "removeCollect success");
                });
            } catch (Exception e) {
                LogUtils.logInfo(TAG, "  removeCollect failed" + e.getMessage());
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Deletes the given entity and posts event type 3 carrying its data. The notification is built
     * from the bean object, which still holds its fields after the row is gone.
     */
    public void removeCollect(CollectInfoBean bean) {
        DaoUtils.delete(getDao(), bean);
        notifyDataChange(new NotifyDataEvent(3, CallerVerifier.toFavoriteInfo(bean)));
    }

    /**
     * The row is loaded before deleting so its data can still be placed in the notification. An id
     * with no row does nothing and posts nothing.
     */
    public void removeCollect(long id) {
        CollectInfoBean bean = getCollectById(id);
        if (bean != null) {
            DaoUtils.deleteByKey(getDao(), id);
            notifyDataChange(new NotifyDataEvent(3, CallerVerifier.toFavoriteInfo(bean)));
        }
    }

    /**
     * Transactional bulk delete that posts no event, for callers that send their own notification
     * or need none.
     */
    public void removeCollectsNoNotify(List<CollectInfoBean> collects) {
        DaoUtils.deleteInTx(getDao(), collects);
    }

    /**
     * Deletes all rows in one transaction and then posts a single type 3 event listing every
     * removed favorite.
     */
    public void removeListCollects(List<CollectInfoBean> collects) {
        DaoUtils.deleteInTx(getDao(), collects);
        notifyDataChange(new NotifyDataEvent(3, CallerVerifier.toFavoriteInfoList(collects)));
    }

    /**
     * Before saving, a creation or update time below a fixed cutoff timestamp in milliseconds is
     * replaced with the current time. For example a bean with createTimeDes 0 is stored with the
     * save time instead.
     */
    public void saveCollect(final CollectInfoBean collectInfoBean) {
        if (collectInfoBean.getCreateTimeDes() < 1514736000000L) {
            collectInfoBean.setCreateTimeDes(System.currentTimeMillis());
        }

        if (collectInfoBean.getUpdateTime() < 1514736000000L) {
            collectInfoBean.setUpdateTime(System.currentTimeMillis());
        }

        // The lookup must come before insertOrReplace. Checked afterwards, the row would always
        // exist, and every save would report event type 2 instead of 1 for a new favorite.
        CollectInfoBean collectById = getCollectById(collectInfoBean.getDbId());
        boolean isNew = collectById == null;
        DaoUtils.insertOrReplace(getDao(), collectInfoBean);
        notifyDataChange(new NotifyDataEvent(isNew ? 1 : 2, CallerVerifier.toFavoriteInfo(collectInfoBean)));
    }

    /**
     * Writes the bean as given: unlike saveCollect it does not fix timestamps and posts no event.
     */
    public void updateCollect(final CollectInfoBean collectInfoBean) {
        DaoUtils.insertOrReplace(getDao(), collectInfoBean);
    }

    /**
     * Bulk save in one transaction. Timestamps are stored unchanged and the event is always type
     * 1, even when some rows already existed.
     */
    public void saveCollect(ArrayList<CollectInfoBean> collectInfoBeanList) {
        DaoUtils.insertOrReplaceInTx(getDao(), collectInfoBeanList);
        notifyDataChange(new NotifyDataEvent(1, CallerVerifier.toFavoriteInfoList(collectInfoBeanList)));
    }

    /**
     * Returns the shared instance. SingleTon.create() builds it, so the constructor and its
     * TagManager subscription run only when the instance is first created.
     */
    public static CollectDataManager get() {
        return SINGLE_TON.get();
    }

    private static final SingleTon<CollectDataManager> SINGLE_TON = new SingleTon<CollectDataManager>() {

        @Override
        protected CollectDataManager create() {
            return new CollectDataManager();
        }
    };

    /**
     * Subscribes to TagManager so favorites mirror tag changes. Events carry an integer type, and
     * a type 2 event is acted on only when its data is a ContentTagRelBean; other types and
     * payloads are ignored.
     */
    private CollectDataManager() {
        // 1：标签整体变化，重建标签；2：删除标签关联，更新对应收藏
        ChangeListener<TagManager.TagChangeEvent> eventListener = event -> {
            if (event.getType() == 1) {
                rebuildTags();
            } else if (event.getType() == 2) {
                final Object obj = event.getData();
                if (obj instanceof ContentTagRelBean) {
                    deleteTag((ContentTagRelBean) obj);
                }
            }
        };
        TagManager.getInstance().addListener(eventListener);
    }

    /**
     * The DAO is taken from the helper's current DaoSession on every call rather than kept in a
     * field, so all methods use whatever session the helper holds at that moment.
     */
    private CollectInfoBeanDao getDao() {
        return ((DaoSession) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class)).getCollectInfoBeanDao();
    }

    private AIClassificationBeanDao getAIClassificationBeanDao() {
        return ((DaoSession) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class)).getAIClassificationBeanDao();
    }

    /**
     * Clearing the global-search sync flag before the update makes
     * getNoSyncGlobalSearchCollectList return this favorite again until updateSyncGlobalSearch
     * marks it. The posted event is type 7.
     */
    public void updateSyncSql(CollectInfoBean bean) {
        if (bean != null) {
            bean.setIsSyncGlobalSearch(false);
        }
        DaoUtils.update(getDao(), bean);
        notifyDataChange(new NotifyDataEvent(7, CallerVerifier.toFavoriteInfo(bean)));
    }

    /**
     * Writes the row only: the sync flag is left as it is and no event is posted.
     */
    public void updateDbOnly(CollectInfoBean bean) {
        DaoUtils.update(getDao(), bean);
    }
    
    /**
     * Same as updateSyncSql, clearing the sync flag and updating the row, but it posts event type
     * 2.
     */
    public void update(CollectInfoBean bean) {
        if (bean != null) {
            bean.setIsSyncGlobalSearch(false);
        }
        DaoUtils.update(getDao(), bean);
        notifyDataChange(new NotifyDataEvent(2, CallerVerifier.toFavoriteInfo(bean)));
    }

    /**
     * Renames the first favorite whose Extras equals travelId. The title is set on the entity
     * before the transaction, and the method returns true whenever a row matched.
     */
    public boolean update(String travelId, String title) {
        CollectInfoBean bean = getDao().queryBuilder().where(CollectInfoBeanDao.Properties.Extras.eq(travelId)).limit(1).unique();
        if (null != bean) {
            bean.setTitle(title);
            getDao().getSession().runInTx(() -> {
                DaoUtils.update(getDao(), bean);
                notifyDataChange(new NotifyDataEvent(2, CallerVerifier.toFavoriteInfo(bean)));
            });
            return true;
        }
        return false;
    }

    /**
     * Updates all rows in one transaction and posts one type 2 event for the whole list.
     */
    public void updateAll(List<CollectInfoBean> infoList) {
        DaoUtils.updateInTx(getDao(), infoList);
        notifyDataChange(new NotifyDataEvent(2, CallerVerifier.toFavoriteInfoList(infoList)));
    }

    /**
     * Synchronized with updateRecDetails, so on one instance the two read-modify-write sequences
     * on a favorite's AI fields cannot interleave. An empty id or an unknown uuid returns false.
     */
    public synchronized boolean updateAiTags(String id, String aiTags) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        boolean res = false;
        CollectInfoBean existItem = getCollectByUUId(id);
        if (null != existItem) {
            // A null tag string is stored as an empty string. setTagList(null) resets the entity's
            // tag list field before it is saved.
            existItem.setAiTags(null == aiTags ? "" : aiTags);
            existItem.setTagList(null);
            res = DaoUtils.update(getDao(), existItem);
            // Clearing the whole identity scope makes later queries rebuild entities from the
            // database instead of reusing cached ones.
            getDao().detachAll();
            // The CollectEvent with code 1803 is posted only when the update reported success, and
            // it carries the updated entity.
            if (res) {
                CollectEvent event = new CollectEvent(TAG, 1803);
                event.setCollectInfo(existItem);
                RxBus.get().post(event);
            }
        }
        return res;
    }

    /**
     * Stores AI recommendation details for the favorite with this uuid, with null saved as an
     * empty string. No event is posted, and false is returned for an empty id, an unknown uuid or
     * a failed update.
     */
    public synchronized boolean updateRecDetails(String id, String recDetails) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        boolean res = false;
        CollectInfoBean existItem = getCollectByUUId(id);
        if (null != existItem) {
            existItem.setAiRecDetails(null == recDetails ? "" : recDetails);
            res = DaoUtils.update(getDao(), existItem);
            getDao().detachAll();
        }
        return res;
    }

    public boolean saveAIClassificationBean(AIClassificationBean bean) {
        return DaoUtils.insertOrReplace(getAIClassificationBeanDao(), bean);
    }

    /**
     * An empty or null uuid returns null without querying. unique() throws if several rows share
     * the uuid.
     */
    public CollectInfoBean getCollectByUUId(String uuId) {
        if (TextUtils.isEmpty(uuId)) {
            return null;
        }
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.Uuid.eq(uuId)).unique();
    }

    /**
     * Matches the Extras column, the same column the travelId overloads of removeCollect and
     * update search.
     */
    public CollectInfoBean getCollectTravelId(String travelId) {
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.Extras.eq(travelId)).unique();
    }

    /**
     * All favorites with this exact Url, newest creation time first. The OriginUrl and Deeplink
     * lookups below apply no ordering.
     */
    public List<CollectInfoBean> getFavoritesByUrl(String url) {
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.Url.eq(url)).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
    }

    public List<CollectInfoBean> getFavoritesByOriginUrl(String url) {
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.OriginUrl.eq(url)).list();
    }

    public List<CollectInfoBean> getFavoritesByDeepLink(String url) {
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.Deeplink.eq(url)).list();
    }

    /**
     * Returns every favorite with Deleted equal to 0, newest first, and repairs stored timestamps
     * along the way. Returns null if the query itself throws, and any error is logged and reported
     * instead of thrown.
     */
    public List<CollectInfoBean> getAllCollectList() {
        List<CollectInfoBean> result = null;
        try {
            result = getDao().queryBuilder().where(CollectInfoBeanDao.Properties.Deleted.eq(0)).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
            boolean needsUpdate = false;
            if (result != null && !result.isEmpty()) {
                List<CollectInfoBean> updateDataList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    CollectInfoBean collect = result.get(i);
                    long createTimeDes = collect.getCreateTimeDes();
                    long updateDes = collect.getUpdateTime();
                    // Same cutoff as saveCollect. A row whose creation time is below it, say 0,
                    // gets the current time in memory and is added to the batch; its update time
                    // is changed only if it is also below the cutoff.
                    if (createTimeDes < 1514736000000L || updateDes < 1514736000000L) {
                        needsUpdate = true;
                        if (createTimeDes < 1514736000000L) {
                            createTimeDes = System.currentTimeMillis();
                        }
                        collect.setCreateTimeDes(createTimeDes);

                        if (updateDes < 1514736000000L) {
                            updateDes = System.currentTimeMillis();
                        }
                        collect.setUpdateTime(updateDes);
                        updateDataList.add(collect);
                    }
                }
                // All repaired rows are written in one transaction. The returned list already
                // holds the repaired values because the same entity objects were modified.
                if (needsUpdate) {
                    DaoUtils.updateInTx(getDao(), updateDataList);
                }
                // Pruning runs only when the list is non-empty, and it does not change the list
                // being returned.
                deleteRepeatCollectBean();
            }
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "getAllCollectList, " + e.getMessage());
            ExceptionReporter.report("10031_30_5", 2, 0, Arrays.asList("getAllCollectList exception, " + e.getMessage()));
        }
        return result;
    }

    /**
     * Selects favorites whose effective group is one of the given ids. A row matches when
     * AiClassificationIdUpdate is one of them, or when AiClassificationIdUpdate is null and
     * AiClassificationId is one of them; for example update null with original 301 matches 301,
     * while update X with original 301 does not.
     */
    public List<CollectInfoBean> getCollectsByAiClassificationIds(String... aiClassificationIds) {
        QueryBuilder<CollectInfoBean> builder = getDao().queryBuilder();
        WhereCondition aiClassificationIdAnd = builder.and(CollectInfoBeanDao.Properties.AiClassificationIdUpdate.isNull(),
                CollectInfoBeanDao.Properties.AiClassificationId.in(aiClassificationIds));
        WhereCondition where = builder.or(CollectInfoBeanDao.Properties.AiClassificationIdUpdate.in(aiClassificationIds), aiClassificationIdAnd);
        // The first builder is used only to create the combined conditions. A second builder runs
        // the query, ordered newest first.
        return getDao().queryBuilder().where(where)
                .orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes)
                .list();
    }

    public List<CollectInfoBean> getCollectsByAiClassificationId(String aiClassificationId) {
        LogUtils.logFine("getCollectsByAiClassificationId", "aiClassificationId:" + aiClassificationId);
        return getCollectsByAiClassificationIds(aiClassificationId);
    }

    public List<CollectInfoBean> getCollectListByClassification(@CollectConstant.Type int classification) {
        return getQueryBuilder().where(CollectInfoBeanDao.Properties.Classification.eq(classification))
                .orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
    }

    public List<AIClassificationBean> getAIClassificationBeanList() {
        List<AIClassificationBean> aiClassificationBeanList = getAIClassificationBeanDao().queryBuilder().list();
        return aiClassificationBeanList;
    }

    /**
     * Moves every favorite whose effective group is this id into "unclassified" by setting the
     * override column. AiClassificationId itself stays unchanged. Errors are logged, not thrown.
     */
    public void disbandCollectGroupByAiClassificationId(String aiClassificationId) {
        try {
            final QueryBuilder<CollectInfoBean> builder = getDao().queryBuilder();
            List<CollectInfoBean> list = builder.whereOr(builder.and(CollectInfoBeanDao.Properties.AiClassificationIdUpdate.isNull(), CollectInfoBeanDao.Properties.AiClassificationId.eq(aiClassificationId)),
                    CollectInfoBeanDao.Properties.AiClassificationIdUpdate.eq(aiClassificationId)).list();
            if (CollectionUtils.isCollectionEmpty(list)) return;
            // After this loop none of these rows has AiClassificationIdUpdate equal to the
            // disbanded id, so getCollectsByAiClassificationIds for that id no longer returns
            // them.
            list.forEach(collectInfoBean -> collectInfoBean.setAiClassificationIdUpdate("unclassified"));
            DaoUtils.updateInTx(getDao(), list);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "disbandCollectGroupByGroupId, " + e.getMessage());
        }
    }

    /**
     * When more than one classification 7 row exists, deletes the second row in the query's result
     * order. The query sets no ordering, and each call removes at most one row.
     */
    public void deleteRepeatCollectBean() {
        List<CollectInfoBean> firstCollectList = getQueryBuilder().where(CollectInfoBeanDao.Properties.Classification.eq(7)).list();
        if ((firstCollectList != null) && (!firstCollectList.isEmpty()) && (firstCollectList.size() > 1)) {
            DaoUtils.delete(getDao(), firstCollectList.get(1));
        }
    }

    public QueryBuilder<CollectInfoBean> getQueryBuilder() {
        return getDao().queryBuilder();
    }

    /**
     * Derives the guide status code from whether a classification 7 favorite exists and whether
     * the about_fragment_enter flag is set. Row present and flag false gives 0, row present and
     * flag true gives 1, no row and flag true gives 2, and no row with flag false, or any
     * exception, leaves the default 3.
     */
    public synchronized String getCollectGuideStatus() {
        String code = "3";
        try {

            List<CollectInfoBean> firstCollectList = getQueryBuilder().where(CollectInfoBeanDao.Properties.Classification.eq(7)).list();
            boolean isClickAbout = CallActions.getInstance().getBoolean("about_fragment_enter", false);
            if ((firstCollectList != null) && (!firstCollectList.isEmpty())) {
                // Like deleteRepeatCollectBean, a second classification 7 row is removed here as a
                // side effect of reading the status.
                if (firstCollectList.size() > 1) {
                    DaoUtils.delete(getDao(), firstCollectList.get(1));
                }

                CollectInfoBean helpFavoriteInfo = firstCollectList.get(0);
                if (helpFavoriteInfo != null && isClickAbout == false) {
                    code = "0";
                } else if (helpFavoriteInfo != null && isClickAbout == true) {
                    code = "1";
                }

            } else {
                if (isClickAbout) {
                    code = "2";
                }
            }
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "getCollectGuideStatus error:" + e.getMessage());
        }
        return code;
    }

    public List<CollectInfoBean> getHelpCollectList() {
        return getDao().queryBuilder().where(CollectInfoBeanDao.Properties.Classification.eq(7)).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
    }

    /**
     * Counts every row, with no Deleted filter, so the total can exceed what getAllCollectList
     * returns. On failure it returns 1, not 0 or null.
     */
    public Long getAllFavoritesCount() {
        try {
            return getDao().queryBuilder().buildCount().count();
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getAllFavoritesCount", e);
        }
        return 1L;
    }

    /**
     * Not-deleted favorites whose global-search sync flag is not true, newest first. An exception
     * is logged and the empty list created at the start is returned.
     */
    public List<CollectInfoBean> getNoSyncGlobalSearchCollectList() {
        List<CollectInfoBean> result = new ArrayList<>();
        try {
            result = getDao().queryBuilder().where(CollectInfoBeanDao.Properties.Deleted.eq(0),
                    CollectInfoBeanDao.Properties.IsSyncGlobalSearch.notEq(true)).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "getNoSyncGlobalSearchCollectList, " + e.getMessage());
        }
        return result;
    }

    /**
     * Marks the favorites with these ids as synced to global search. A null list or a database
     * error is logged and the method returns without throwing.
     */
    public void updateSyncGlobalSearch(List<Long> favoriteIds) {
        try {
            // 分批查询，每次50条
            List<CollectInfoBean> infos = new ArrayList<>();
            int batchSize = 50;
            // Ids are sent in IN clauses of at most 50. For example 120 ids become three queries
            // covering ids 0 to 49, 50 to 99 and 100 to 119; ids with no row simply add nothing.
            for (int i = 0; i < favoriteIds.size(); i += batchSize) {
                List<Long> batch = favoriteIds.subList(i, Math.min(i + batchSize, favoriteIds.size()));
                List<CollectInfoBean> batchInfos = getDao().queryBuilder().where(CollectInfoBeanDao.Properties.DbId.in(batch)).list();
                if (!CollectionUtils.isCollectionEmpty(batchInfos)) {
                    infos.addAll(batchInfos);
                }
            }
            // All found rows get the flag and are written in one transaction. No event is posted,
            // so listeners are not told about this change.
            infos.forEach(collectInfoBean -> collectInfoBean.setIsSyncGlobalSearch(true));
            LogUtils.logFine(TAG, "updateSyncGlobalSearch " + infos.size());
            DaoUtils.updateInTx(getDao(), infos);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "updateSyncGlobalSearch, " + e.getMessage());
        }
    }

    /**
     * Not-deleted favorites whose IsUploadCloud flag is false, newest first.
     */
    public List<CollectInfoBean> getCollectCloudList() {
        return getDao().queryBuilder()
                .where(CollectInfoBeanDao.Properties.Deleted.eq(0), CollectInfoBeanDao.Properties.IsUploadCloud.eq(false))
                .orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
    }

    /**
     * Finds up to 30 other favorites that share AI tags with the given one. Tags are the
     * pipe-separated parts of getAiTags(), and a null bean or empty tag string gives an empty
     * list.
     */
    public List<CollectInfoBean> getAssociateCollectList(CollectInfoBean collectBean) {
        if (null == collectBean || StringUtil.isEmpty(collectBean.getAiTags())) {
            return new ArrayList<>();
        }
        String[] aiTags = collectBean.getAiTags().split("\\|");
        if (null == aiTags || 0 == aiTags.length) {
            return new ArrayList<>();
        }

        //  rank 保持原来的aiTag权重
        StringBuilder sqlBuilder = new StringBuilder();
        List<String> sqlArgs = new ArrayList<>();
        String dbId = String.valueOf(collectBean.getDbId());
        for (int i = 0; i < aiTags.length; i++) {
            // Earlier tags weigh more. With tags a|b|c, the query for a gets sortIndex 3, b gets 2
            // and c gets 1.
            int  rankValue = aiTags.length - i;
            String aiTagTemp  = aiTags[i];
            if (!StringUtil.isNotEmpty(aiTagTemp)) {
                continue;
            }
            String aiTag = aiTagTemp ;

            // Per tag, two branches joined by union all. Rows with use_aitags 1 match when ai_tags
            // holds the tag between pipes, at the start or at the end, and rows with use_aitags 0
            // match when tags_json contains the tag in double quotes. Both branches exclude the
            // source row by _id.
            String aiTagSql = " select * , " + rankValue + " as sortIndex from favorite where (ai_tags  like ? " + " or ai_tags  like ? "
                    + " or ai_tags  like ?) and use_aitags  == 1 and  _id != ?"
                    + " union all select * , " + rankValue + " as sortIndex from favorite where tags_json  like ? and use_aitags  == 0 and  _id != ?";
            // The six arguments must follow the placeholder order of aiTagSql: three ai_tags
            // patterns, the excluded _id, the tags_json pattern, and the _id again. Any change to
            // the SQL must keep this list in step.
            sqlArgs.add("%|" + aiTag + "|%");
            sqlArgs.add(aiTag + "|%");
            sqlArgs.add("%|" + aiTag);
            sqlArgs.add(dbId);
            sqlArgs.add("%\"" + aiTag + "\"%");
            sqlArgs.add(dbId);

            // StringBuilder is a CharSequence, so this checks whether a fragment has been added
            // yet, and only later fragments get the union all prefix.
            if (TextUtils.isEmpty(sqlBuilder)) {
                sqlBuilder.append(aiTagSql);
            } else {
                sqlBuilder.append(" union all ");
                sqlBuilder.append(aiTagSql);
            }
        }
        List<CollectInfoBean> associateTags = new ArrayList<>();
        int defaultAssociateFavoritesCount = 30;
        // Grouping by _id makes num the number of branch hits for each favorite, so a favorite
        // matching two tags ranks above one matching a single tag. Ties are broken by sortIndex
        // and then by newest creation time.
        String sql = "select b.* , count(*) as num from ( " + sqlBuilder + ") as b group by b._id"
                + " order by num desc , sortIndex desc , CREATE_TIME_DES desc limit " + defaultAssociateFavoritesCount;
        try {
            Cursor cursor = GreenDaoOpenHelper.get().getWritableDb().rawQuery(sql, sqlArgs.toArray(new String[0]));
            try {
                LogUtils.logInfo(TAG, "getAssociateCollectList cursor size:" + cursor.getCount());
                CollectInfoBeanDao originDao = getDao();
                int position = 0;
                CollectInfoBean collectInfoBean;
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // Reading the entity from column 0 works because b.* puts the favorite
                        // table's columns first, in the DAO's column order, and sortIndex and num
                        // come after them.
                        collectInfoBean = originDao.readEntity(cursor, position);
                        associateTags.add(collectInfoBean);
                    } while (cursor.moveToNext());
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable t1) {
                        t.addSuppressed(t1);
                    }
                }
                throw t;
            }
            cursor.close();
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getAssociateCollectList error: ", e);
        }

        return associateTags;
    }

    /**
     * 获取标签分组列表
     */
    public List<CollectTabTabBean> getPackageCollectBeans(List<CollectInfoBean> collectInfoList, List<CollectTabTabBean> collectTabTaBeans) {
        // With no preset tabs this returns the computed source tabs. Otherwise the preset tabs
        // come first, then computed tabs not equal to one already present; the LinkedHashSet keeps
        // first-seen order and drops duplicates by CollectTabTabBean equality.
        if (CollectionUtils.isCollectionEmpty(collectTabTaBeans)) {
            return repeatCollectBean(collectInfoList);
        }
        List<CollectTabTabBean> resultBeanList = repeatCollectBean(collectInfoList);
        Set<CollectTabTabBean> finalSet = new LinkedHashSet<>(collectTabTaBeans);
        finalSet.addAll(resultBeanList);
        return new ArrayList<>(finalSet);
    }

    /**
     * 按来源包名分组，首项为“全部”，其余分组按收藏数量降序排列
     */
    private List<CollectTabTabBean> repeatCollectBean(List<CollectInfoBean> collectInfoList) {
        // The "all" tab is always first, and it is the only tab returned for a null or empty input
        // list.
        List<CollectTabTabBean> collectTabTaBeans = new ArrayList<>();

        CollectTabTabBean classificationBean = new CollectTabTabBean();
        classificationBean.setTabName(ResourceUtils.getString(R.string.favorite_type_all));
        classificationBean.setTabIcon(ResourceUtils.getDrawable(R.drawable.all_img));
        collectTabTaBeans.add(classificationBean);

        if (CollectionUtils.isCollectionEmpty(collectInfoList)) {
            return collectTabTaBeans;
        }
        Map<String, Integer> groupMap = new HashMap<>();
        Set<String> initPackageNmaeSet = new HashSet<>();//需要显示的分组
        for (int i = 0; i < collectInfoList.size(); i++) {
            CollectInfoBean collectInfo = collectInfoList.get(i);
            // Skipped items: nulls, items with neither package name nor package label, and items
            // from that one fixed package name whose classification is 7. None of them gets a tab
            // or a count.
            if (collectInfo == null || (TextUtils.isEmpty(collectInfo.getPackageName()) && TextUtils.isEmpty(collectInfo.getPackageLabel())) || (TextUtils.equals(collectInfo.getPackageName(), "com.vivo.favorite") && collectInfo.getClassification() == 7)) {
                continue;
            }
            String packageName = collectInfo.getPackageName();
            String labelName = collectInfo.getPackageLabel();

            CollectTabTabBean collectTabTabBean = new CollectTabTabBean();
            // Items with a label but no package name go to a clipboard tab keyed "from_clipboard".
            // The seen-set records the localized clipboard label, not the key, so only the first
            // such item creates the tab and later ones only add to its count.
            if (TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(labelName)) {
                String keyName = "from_clipboard";
                String label = ResourceUtils.getString(R.string.function_clipboard);
                if (initPackageNmaeSet.contains(label)) {
                    groupMap.put(keyName, groupMap.getOrDefault(keyName, 0) + 1);
                } else {
                    initPackageNmaeSet.add(ResourceUtils.getString(R.string.function_clipboard));
                    collectTabTabBean.setTabName(label);
                    collectTabTabBean.setTabIcon(ResourceUtils.getDrawable(R.drawable.collect_clipboard_icon));
                    collectTabTabBean.setPackageName(keyName);
                    groupMap.put(keyName, groupMap.getOrDefault(keyName, 0) + 1);
                    collectTabTaBeans.add(collectTabTabBean);
                }
            } else {
                // All system apps share one "scene_system" tab and one count instead of getting a
                // tab each.
                if (PackageUtils.isSystemApp(packageName)) {
                    packageName = "scene_system";
                }
                if (initPackageNmaeSet.contains(packageName)) {
                    groupMap.put(packageName, groupMap.getOrDefault(packageName, 0) + 1);
                } else {
                    initPackageNmaeSet.add(packageName);
                    collectTabTabBean.setPackageName(packageName);
                    String tabName = "";
                    if ("origin_inspiration_from".equals(packageName)) {
                        tabName = ResourceUtils.getString(R.string.launch_inspiration_title);
                    } else if ("from_clipboard".equals(packageName)) {
                        tabName = ResourceUtils.getString(R.string.function_clipboard);
                        // Adding the localized clipboard label here as well means label-only items
                        // seen later join this tab's count instead of creating a second clipboard
                        // tab.
                        initPackageNmaeSet.add(tabName);
                        collectTabTabBean.setTabIcon(ResourceUtils.getDrawable(R.drawable.collect_clipboard_icon));
                    } else {
                        // Tab name fallback order: the installed app's name, then the stored
                        // package label, then the generic "other" string with the default icon.
                        tabName = PackageUtils.getAppName(AppContext.get(), packageName);
                        if (TextUtils.isEmpty(tabName)) {
                            tabName = collectInfo.getPackageLabel();
                            if (TextUtils.isEmpty(tabName)) {
                                tabName = ResourceUtils.getString(R.string.label_other);
                                collectTabTabBean.setTabIcon(PackageUtils.getDefaultIcon());
                            } else {
                                collectTabTabBean.setTabIcon(PackageUtils.getAppIcon(packageName));
                            }
                        } else {
                            collectTabTabBean.setTabIcon(PackageUtils.getAppIcon(packageName));
                        }
                    }
                    collectTabTabBean.setTabName(tabName);
                    collectTabTaBeans.add(collectTabTabBean);
                    groupMap.put(packageName, groupMap.getOrDefault(packageName, 0) + 1);
                }
            }
        }

        //按值降序排列
        List<Map.Entry<String, Integer>> groupListSort = new ArrayList<>(groupMap.entrySet());
        // Collections.sort is stable, but entries with equal counts start in HashMap iteration
        // order, so the order among tied tabs is not fixed.
        Collections.sort(groupListSort, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // 降序排列
                return o2.getValue().compareTo(o1.getValue());
            }
        });
        List<CollectTabTabBean> listClassificationBean = new ArrayList<>();
        // The "all" tab is placed first. Then, for each package key from most to fewest items, the
        // first tab created with that package name is appended. Example: items from A, A and B
        // give all, A, B.
        listClassificationBean.add(collectTabTaBeans.get(0));
        for (Map.Entry<String, Integer> entry : groupListSort) {
            String packageKeyName = entry.getKey();
            for (int i = 0; i < collectTabTaBeans.size(); i++) {
                CollectTabTabBean tempBean = collectTabTaBeans.get(i);
                if (tempBean != null && TextUtils.equals(packageKeyName, tempBean.getPackageName())) {//分包名筛选
                    listClassificationBean.add(tempBean);
                    break;
                }
            }
        }
        return listClassificationBean;
    }

    /**
     * 统计同步与截屏来源的收藏数量
     */
    public String getCollectListForSyncSnapButton() {
        // Counts favorites by action type: 13 counts as sync, 15 or 17 count as snap, others are
        // ignored. With four of type 13 and two of type 15 the result is sync#4^snap#2; no
        // favorites give an empty string.
        List<CollectInfoBean> allCollectList = getAllCollectList();
        if (CollectionUtils.isCollectionEmpty(allCollectList)) {
            return "";
        }
        int actionTypeSyncCount = 0;
        int actionTypeSnapCount = 0;
        StringBuilder sbRet = new StringBuilder();

        for (CollectInfoBean tempBean : allCollectList) {

            if (tempBean.getActionType() == 13) {
                actionTypeSyncCount++;
            } else if (tempBean.getActionType() == 15
                    || tempBean.getActionType() == 17) {
                actionTypeSnapCount++;
            }
        }

        sbRet.append("sync").append("#").append(actionTypeSyncCount);
        sbRet.append("^").append("snap").append("#").append(actionTypeSnapCount);

        return sbRet.toString();
    }

    /**
     * 按分组统计收藏数量，格式为 名称#数量，分组之间以^分隔
     */
    public String getCollectListInfo() {
        // Builds the tab count string. Because it calls getAllCollectList, it also repairs
        // timestamps and may prune a duplicate row, like every caller of that method.
        List<CollectInfoBean> allCollectList = getAllCollectList();
        if (CollectionUtils.isCollectionEmpty(allCollectList)) {
            return "";
        }

        StringBuilder sbRet = new StringBuilder();

        // Tabs come from repeatCollectBean, but the counts are recomputed below against the full
        // list rather than taken from the grouping map.
        List<CollectTabTabBean> tabBeans = repeatCollectBean(allCollectList);
        for (int i = 0; i < tabBeans.size(); i++) {
            CollectTabTabBean tabTabBean = tabBeans.get(i);
            if (tabTabBean == null) {
                continue;
            }
            String packageName = tabTabBean.getPackageName();
            // The "all" tab is identified by having no package name and the localized all-label as
            // its name. It is written first without a leading separator and counts every
            // not-deleted favorite, skipped ones included; for example All#10^Clipboard#3.
            if (TextUtils.isEmpty(packageName) && TextUtils.equals(tabTabBean.getTabName(), ResourceUtils.getString(R.string.favorite_type_all))) {//全部
                sbRet.append(tabTabBean.getTabName());
                sbRet.append("#");
                sbRet.append(allCollectList.size());
            } else {
                List<CollectInfoBean> tempCollectList = new ArrayList<>();
                for (int j = 0; j < allCollectList.size(); j++) {
                    CollectInfoBean tempBean = allCollectList.get(j);
                    if (tempBean == null) {
                        continue;
                    }
                    // Favorites with no package name are counted under the clipboard tab. System
                    // apps match the "scene_system" tab; every other tab matches the stored package
                    // name exactly.
                    String tempPackageName = tempBean.getPackageName();
                    if (!TextUtils.isEmpty(tempPackageName) && PackageUtils.isSystemApp(tempPackageName)) {
                        tempPackageName = "scene_system";
                    }
                    if (TextUtils.isEmpty(tempBean.getPackageName()) && TextUtils.equals("from_clipboard", packageName)) {
                        tempCollectList.add(tempBean);
                    } else if (TextUtils.equals(tempPackageName, packageName)) {
                        tempCollectList.add(tempBean);
                    }
                }
                sbRet.append("^");
                sbRet.append(tabTabBean.getTabName());
                sbRet.append("#");
                sbRet.append(tempCollectList.size());
            }
        }

        return sbRet.toString();
    }

    /**
     * 获取分组名称
     */
    public String getCollectTaName(String packageName) {
        // Maps a package name to a tab title with the same fixed cases as repeatCollectBean. An
        // empty name gives the clipboard title; any other package gets the installed app name,
        // with no label or "other" fallback.
        String tabName = "";
        if (TextUtils.isEmpty(packageName)) {
            tabName = ResourceUtils.getString(R.string.function_clipboard);
        } else if ("origin_inspiration_from".equals(packageName)) {
            tabName = ResourceUtils.getString(R.string.launch_inspiration_title);
        } else if ("from_clipboard".equals(packageName)) {
            tabName = ResourceUtils.getString(R.string.function_clipboard);
        } else {
            tabName = PackageUtils.getAppName(AppContext.get(), packageName);
        }
        return tabName;
    }

    /**
     * Favorites whose effective group is not this id. Under SQL comparison rules a row with both
     * classification columns null satisfies neither branch, so it is not returned.
     */
    public List<CollectInfoBean> getGroupCollectsExcept(String aiClassificationId) {
        final QueryBuilder<CollectInfoBean> builder = getDao().queryBuilder();
        WhereCondition aiClassificationIdAnd = builder.and(CollectInfoBeanDao.Properties.AiClassificationIdUpdate.isNull(),
                CollectInfoBeanDao.Properties.AiClassificationId.notEq(aiClassificationId));
        return getDao().queryBuilder()
                .whereOr(aiClassificationIdAnd, CollectInfoBeanDao.Properties.AiClassificationIdUpdate.notEq(aiClassificationId))
                .orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes)
                .list();
    }

    /**
     * Collects favorites whose content should be parsed again, from three queries each ordered
     * newest first. The sets cannot overlap: the first needs a RequestId, the third needs none,
     * and the second uses classification 4 while the others use 100.
     */
    public List<CollectInfoBean> getReparseHtmlLinkList() {
        List<CollectInfoBean> reparseList = new ArrayList<>();
        // Cache state 0 or 2 always qualifies. State -1 qualifies only while CacheRetryCount is
        // below 3, so a page that kept failing stops coming back after its third retry.
        WhereCondition unkonwnLink = getQueryBuilder().or(
            CollectInfoBeanDao.Properties.CacheState.in(0, 2),
                getQueryBuilder().and(
                    CollectInfoBeanDao.Properties.CacheState.eq(-1),
                    CollectInfoBeanDao.Properties.CacheRetryCount.lt(3)));

        List<CollectInfoBean> links = getQueryBuilder().where(CollectInfoBeanDao.Properties.Classification.eq(100),
                CollectInfoBeanDao.Properties.RequestId.isNotNull(),
                CollectInfoBeanDao.Properties.OriginUrl.like("http%"),
                unkonwnLink).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
        if (CollectionUtils.isCollectionNotEmpty(links)) {
            for (CollectInfoBean bean : links) {
                // A request that already has a registered HTML load listener is left out so the
                // same page is not loaded twice at once.
                if (WebCollectMainProvider.HtmlLoadListeners.getInstance().hasListener(bean.getRequestId())) {
                    LogUtils.logInfo(TAG, "getReparseHtmlLinkList(), requestId:" + bean.getRequestId() + " is loading, skip");
                    continue;
                }
                reparseList.add(bean);
            }
        }

        // 标题或歌手中含有音乐链接的音乐收藏
        WhereCondition title = getQueryBuilder().or(
                CollectInfoBeanDao.Properties.Title.like("%https://music.example%"),
                CollectInfoBeanDao.Properties.MusicArtist.like("%https://music.example%"));
        List<CollectInfoBean> musicLinks = getQueryBuilder().where(
                CollectInfoBeanDao.Properties.Classification.eq(4),
                CollectInfoBeanDao.Properties.OriginUrl.isNotNull(),
                title
        ).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();

        if (CollectionUtils.isCollectionNotEmpty(musicLinks)) {
            reparseList.addAll(musicLinks);
        }

        // Classification 100 rows with no RequestId and no OriginUrl but an http Url are added
        // without the listener check used above.
        List<CollectInfoBean> imageLinks = getQueryBuilder().where(CollectInfoBeanDao.Properties.Classification.eq(100),
                CollectInfoBeanDao.Properties.RequestId.isNull(),
                CollectInfoBeanDao.Properties.OriginUrl.isNull(),
                CollectInfoBeanDao.Properties.Url.like("http%")).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
        if (CollectionUtils.isCollectionNotEmpty(imageLinks)) {
            reparseList.addAll(imageLinks);
        }

        return reparseList;
    }

    /**
     * Returns at most maxCount favorites whose AI classification is unclassified, 301 or 304 and
     * whose classification is 1, 100, 2, 6 or 5. A maxCount of zero or less becomes 15, and the
     * query has no ordering, so which rows fill the quota follows database order.
     */
    public List<CollectInfoBean> getNeedClassifyCollectInfoBeans(int maxCount) {
        if (maxCount <= 0) {
            maxCount = 15;
        }
        List<CollectInfoBean> reaminsCollectInfoBeans = new ArrayList<>();
        List<CollectInfoBean> collectInfoBeans = getDao().queryBuilder()
                .where(
                        CollectInfoBeanDao.Properties.AiClassificationId.in("unclassified", "301", "304"),
                        CollectInfoBeanDao.Properties.Classification.in(1,
                                100,
                                2,
                                6,
                                5)
                )
                .list();
        for (int i = 0; i < collectInfoBeans.size(); i++) {
            CollectInfoBean collectInfoBean = collectInfoBeans.get(i);
            // Classifications 2, 6 and 5 qualify at once. Classifications 1 and 100 qualify only
            // if a per-favorite directory named by DbId exists under the documents grab cache, or
            // CallerVerifier.hasOcrResult reports a result.
            if (collectInfoBean.getClassification() == 2 ||
                    collectInfoBean.getClassification() == 6 ||
                    collectInfoBean.getClassification() == 5) {
                reaminsCollectInfoBeans.add(collectInfoBean);
            } else {
                File ocrCacheFile = new File(AppContext.get().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/.file/grab/" + collectInfoBean.getDbId());
                if (!ocrCacheFile.exists() || !ocrCacheFile.isDirectory()) {
                    if (!CallerVerifier.hasOcrResult(collectInfoBean)) {
                        continue;
                    } else {
                        reaminsCollectInfoBeans.add(collectInfoBean);
                    }
                } else {
                    reaminsCollectInfoBeans.add(collectInfoBean);
                }
            }
            // The quota is checked after each candidate, so the loop stops as soon as maxCount
            // rows are accepted and never returns more.
            if (reaminsCollectInfoBeans.size() >= maxCount) {
                break;
            }
        }
        return reaminsCollectInfoBeans;
    }

    /**
     * Other favorites still awaiting classification whose OriginUrl or Url equals this bean's real
     * URL, excluding the bean itself by DbId.
     */
    public List<CollectInfoBean> getRemainCollectInfoBeansByUrl(CollectInfoBean bean) {
        WhereCondition urlProp = getDao().queryBuilder().or(CollectInfoBeanDao.Properties.OriginUrl.eq(bean.getRealUrl()), CollectInfoBeanDao.Properties.Url.eq(bean.getRealUrl()));
        return getDao().queryBuilder()
                .where(
                        CollectInfoBeanDao.Properties.AiClassificationId.in("unclassified", "301", "304"),
                        urlProp,
                        CollectInfoBeanDao.Properties.DbId.notEq(bean.getDbId())
                )
                .list();
    }

    /**
     * Writes whatever classification fields the caller already set on the bean. A null bean
     * returns false without touching the database.
     */
    public boolean updateClassificationDone(CollectInfoBean bean) {
        if (bean == null) {
            return false;
        }

        return DaoUtils.update(getDao(), bean);
    }

    /**
     * Sets the new classification id and clears every AI output field to an empty string in the
     * same update. An unknown id returns false.
     */
    public boolean updateClassificationState(long id, String classificationId) {
        CollectInfoBean collectInfoBean = getCollectById(id);
        if (collectInfoBean != null) {
            collectInfoBean.setAiClassificationId(classificationId);
            collectInfoBean.setAiTags("");
            collectInfoBean.setAiNerDetails("");
            collectInfoBean.setAiSummary("");
            collectInfoBean.setAiSummaryTitle("");
            collectInfoBean.setAiRecDetails("");
            return DaoUtils.update(getDao(), collectInfoBean);
        }

        return false;
    }

    public void deleteFavoriteCacheFiles(List<CollectInfoBean> infoBeans) {
        if (infoBeans == null || infoBeans.isEmpty()) return;
        infoBeans.forEach(info -> {
            String path = "";
            // Picks the file to remove by classification: 1 and 100 use the HTML cache file for
            // the Url, 5 and 6 use the Url itself as a path, and 2 resolves the stored image file
            // name. Other classifications leave path empty.
            switch (info.getClassification()) {
                case 1:
                case 100:
                    File file = CacheFileManager.getInstance().getCacheFile(info.getUrl());
                    path = file == null ? "" : file.getAbsolutePath();
                    break;
                case 5:
                case 6:
                    path = info.getUrl();
                    break;
                case 2:
                    path = CollectFileUtils.resolveAbsolutePath(CallerVerifier.getFileName(info.getUrl()));
                    break;
            }
            try {
                File targetDir = new File(path);
                // A directory's contents are deleted first because File.delete removes only empty
                // directories. Failures are logged per favorite and do not stop the rest of the
                // list.
                if (targetDir.isDirectory()) {
                    FileUtils.deleteDirContents(targetDir);
                }
                if (!targetDir.delete()) {
                    LogUtils.logInfo(TAG, "fail to delete un-favorite cache file! path=" + path);
                }
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "fail to delete un-favorite cache file! path=" + path + " msg=" + e.getMessage());
            }
        });
    }

    /**
     * Queues the cleanup on greenDAO's async session, so the call returns before any file is
     * deleted.
     */
    public void deleteRedundantFavoriteCacheFiles() {
        getDao().getSession().startAsyncSession().runInTx(() -> {
            final long startTime = System.currentTimeMillis();
            LogUtils.logInfo(TAG, "Start to delete redundant favorites. time = " + TimeUtils.formatTime(startTime));
            List<CollectInfoBean> allFavorites = CollectDataManager.get().getAllCollectList();

            List<String> imageKeep = new ArrayList<>();
            List<String> fileKeep = new ArrayList<>();
            List<String> htmlKeep = new ArrayList<>();

            // Keep lists hold absolute paths gathered from all not-deleted favorites, so files of
            // soft-deleted favorites are not kept. Classifications 10 and 11 keep their image URI
            // string as stored.
            allFavorites.forEach(info -> {
                switch (info.getClassification()) {
                    case 1:
                    case 100:
                        File file = CacheFileManager.getInstance().getCacheFile(info.getUrl());
                        if (file != null) htmlKeep.add(file.getAbsolutePath());
                        break;
                    case 2:
                        imageKeep.add(CollectFileUtils.resolveAbsolutePath(CallerVerifier.getFileName(info.getUrl())));
                        break;
                    case 10:
                    case 11:
                        imageKeep.add(info.getImageUri());
                        break;
                    case 5:
                        fileKeep.add(info.getUrl());
                        break;
                    case 6:
                        fileKeep.add(info.getUrl());
                        break;
                }
            });

            // Each storage root is cleaned against its own keep list: images under .image in the
            // pictures directory, files under .file in the documents directory, and the html cache
            // directory.
            File imgRoot = AppContext.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            deleteRedundantFavoritesInner(new File(imgRoot, ".image"), imageKeep);

            File fileRoot = AppContext.get().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            deleteRedundantFavoritesInner(new File(fileRoot, ".file"), fileKeep);

            // Delete unused html cache.
            deleteRedundantFavoritesInner(new File(FileUtils.getCacheDirPath(AppContext.get(), "html")), htmlKeep);

            LogUtils.logInfo(TAG, "Finish deleting redundant favorites. Task's time is " + (System.currentTimeMillis() - startTime) + "ms");
        });
    }

    /**
     * Deletes each direct child of dir whose absolute path is not in keep. Matching is by exact
     * path string, so a kept entry must name a direct child exactly; a missing or unreadable
     * directory makes listFiles return null and the method returns.
     */
    private void deleteRedundantFavoritesInner(File dir, List<String> keep) {
        if (dir == null) return;
        File[] files;
        try {
            // keep.contains is a linear scan, so the filtering cost grows with the number of
            // children times the number of kept paths.
            files = dir.listFiles((pathname) -> !keep.contains(pathname.getAbsolutePath()));
        } catch (Exception e) {
            files = null;
            LogUtils.logVerbose(TAG, "fail to filter dir! msg=" + e.getMessage());
        }
        if (files == null) return;
        for (File item : files) {
            if (item == null) {
                continue;
            }
            String path = item.getAbsolutePath();
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    FileUtils.deleteDirContents(file);
                }
                if (!file.delete()) {
                    LogUtils.logInfo(TAG, "fail to delete un-favorite cache file! path=" + path);
                }
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "fail to delete un-favorite cache file! path=" + path + " msg=" + e.getMessage());
            }
        }
    }

    /**
     * Searches tag relations whose name contains the query and whose favId is set, and groups the
     * matching favorites by tag name. Returns null, not an empty list, when no relation matches.
     */
    public List<TagSearchData<CollectInfoBean>> findByTag(String query) {
        String where = "%" + query + "%";
        final QueryBuilder<ContentTagRelBean> qb = TagManager.getInstance().getContentTagRelDao().queryBuilder();
        final WhereCondition like = ContentTagRelBeanDao.Properties.name.like(where);
        final WhereCondition isNotNull = ContentTagRelBeanDao.Properties.favId.isNotNull();
        final WhereCondition nameCondition = TagManager.combineAnd(qb, like, isNotNull);
        List<ContentTagRelBean> tagRels = qb.where(nameCondition).list();
        if (CollectionUtils.isCollectionEmpty(tagRels)) {
            return null;
        }
        Map<String, TagSearchData<CollectInfoBean>> tagSearchDataMap = new HashMap<>();
        AbstractDao<CollectInfoBean, Long> collectDao = getDao();
        for (int i = 0; i < tagRels.size(); i++) {
            ContentTagRelBean tagRel = tagRels.get(i);
            // A favId that cannot be parsed becomes 0 and is skipped together with a real 0.
            long favoriteId = StringUtil.parseLong(tagRel.getFavId(), 0);
            if (favoriteId == 0) {
                continue;
            }
            // The first relation seen for a name becomes the group's representative. The group is
            // created before the favorite is loaded, so a tag whose favorites were all deleted
            // still yields a group with an empty list.
            TagSearchData<CollectInfoBean> tagSearchData = tagSearchDataMap.computeIfAbsent(tagRel.getName(), (key -> {
                TagSearchData<CollectInfoBean> newGroupData = new TagSearchData<>();
                newGroupData.setTagRelBean(tagRel);
                newGroupData.setDataList(new ArrayList<>());
                return newGroupData;
            }));
            // Groups come from a HashMap, so their order in the result is not fixed.
            CollectInfoBean data = collectDao.loadByRowId(favoriteId);
            if (data != null) {
                tagSearchData.getDataList().add(data);
            }
        }
        return new ArrayList<>(tagSearchDataMap.values());
    }

    /**
     * Keyword search over six text columns plus the names of AI classifications, returned in a
     * fixed bucket order. Any exception is logged and an empty list returned.
     */
    public List<CollectInfoBean> searchByKeyword(String query) {
        try {
            Long count = getAllFavoritesCount();
            final int pageCapacity = 500;
            // Page count is the ceiling of the row count over 500. For example 1201 rows give 3
            // pages at offsets 0, 500 and 1000.
            Long queryTimes = count != null && count % pageCapacity != 0 ? count / pageCapacity + 1 : count / pageCapacity;
            LogUtils.logInfo(TAG, "searchByKeyword queryTimes = " + queryTimes);
            final String where = "%" + query + "%";
            final QueryBuilder<CollectInfoBean> qb = getDao().queryBuilder();
            final WhereCondition whereCondition = qb.or(CollectInfoBeanDao.Properties.Title.like(where),
                    CollectInfoBeanDao.Properties.AiSummaryTitle.like(where), CollectInfoBeanDao.Properties.TagsJson.like(where), CollectInfoBeanDao.Properties.AiSummary.like(where), CollectInfoBeanDao.Properties.Label.like(where),
                    CollectInfoBeanDao.Properties.PackageLabel.like(where));
            List<CollectInfoBean> favoriteList = new ArrayList<>();
            for (int j = 1; j <= queryTimes; j++) {
                final QueryBuilder<CollectInfoBean> builder = qb.where(whereCondition).offset((j - 1) * pageCapacity).limit(pageCapacity).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes);
                favoriteList.addAll(builder.build().list());
            }
            LogUtils.logInfo(TAG, "searchByKeyword favoriteList size = " + favoriteList.size());

            // Classifications whose name contains the query, newest first. Each one then pulls in
            // the favorites whose AiClassificationId or AiClassificationIdUpdate equals its DbId,
            // using the same page count.
            final QueryBuilder<AIClassificationBean> aiClassificationDao = getAIClassificationBeanDao().queryBuilder();
            final QueryBuilder<AIClassificationBean> nameQuery = aiClassificationDao.where(AIClassificationBeanDao.Properties.Name.like(where));
            final QueryBuilder<AIClassificationBean> orderDesc = nameQuery.orderDesc(AIClassificationBeanDao.Properties.CreateTime);
            List<AIClassificationBean> aiClassificationList = orderDesc.build().list();
            LogUtils.logInfo(TAG, "searchByKeyword classificationList size = " + (CollectionUtils.isCollectionEmpty(aiClassificationList) ? "0" : aiClassificationList.size()));

            if (!CollectionUtils.isCollectionEmpty(aiClassificationList)) {
                for (AIClassificationBean aiClassification : aiClassificationList) {
                    final QueryBuilder<CollectInfoBean> classificationFavoritesBuilder = getDao().queryBuilder();
                    final WhereCondition aiClassificationWhereCondition = classificationFavoritesBuilder.or(CollectInfoBeanDao.Properties.AiClassificationId.eq(aiClassification.getDbId()),
                            CollectInfoBeanDao.Properties.AiClassificationIdUpdate.eq(aiClassification.getDbId()));
                    for (int j = 1; j <= queryTimes; j++) {
                        final QueryBuilder<CollectInfoBean> builder = classificationFavoritesBuilder.where(aiClassificationWhereCondition).offset((j - 1) * pageCapacity).limit(pageCapacity).orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes);
                        favoriteList.addAll(builder.build().list());
                    }
                }

            }

            if (!CollectionUtils.isCollectionEmpty(favoriteList)) {
                // 去重
                List<CollectInfoBean> distinctList = favoriteList.stream().distinct().collect(Collectors.toList());
                LogUtils.logInfo(TAG, "searchByKeyword classificationList after favoriteList size = " + favoriteList.size() + " distinct:" + distinctList.size());
                List<CollectInfoBean> resultTitleList = new ArrayList<>();
                List<CollectInfoBean> resultTagList = new ArrayList<>();
                List<CollectInfoBean> resultPkgList = new ArrayList<>();
                List<CollectInfoBean> resultLabelList = new ArrayList<>();
                List<CollectInfoBean> resultPackageLabelList = new ArrayList<>();
                List<CollectInfoBean> resultSummaryList = new ArrayList<>();
                List<CollectInfoBean> resultCollectionList = new ArrayList<>();
                // Each favorite goes into the first bucket whose field contains the query,
                // case-insensitively, checked in the order title, tags, label, package label,
                // summary title, summary, classification. A favorite that fits none of them is
                // dropped.
                for (CollectInfoBean infoBean : distinctList) {
                    if (!TextUtils.isEmpty(infoBean.getTitle()) && infoBean.getTitle().toLowerCase().contains(query.toLowerCase())) {
                        resultTitleList.add(infoBean);
                    } else if (!TextUtils.isEmpty(infoBean.getTagsJson()) && infoBean.getTagsJson().toLowerCase().contains(query.toLowerCase())) {
                        resultTagList.add(infoBean);
                    } else if (!TextUtils.isEmpty(infoBean.getLabel()) && infoBean.getLabel().toLowerCase().contains(query.toLowerCase())) {
                        resultLabelList.add(infoBean);
                    } else if (!TextUtils.isEmpty(infoBean.getPackageLabel()) && infoBean.getPackageLabel().toLowerCase().contains(query.toLowerCase())) {
                        resultPackageLabelList.add(infoBean);
                    } else if (!TextUtils.isEmpty(infoBean.getAiSummaryTitle()) && infoBean.getAiSummaryTitle().toLowerCase().contains(query.toLowerCase())) {
                        resultSummaryList.add(infoBean);
                    } else if (!TextUtils.isEmpty(infoBean.getAiSummary()) && infoBean.getAiSummary().toLowerCase().contains(query.toLowerCase())) {
                        resultCollectionList.add(infoBean);
                    } else if (containAiClassificationId(aiClassificationList, infoBean.getAiClassificationIdUpdate())) {
                        resultPkgList.add(infoBean);
                    } else if (StringUtil.isEmpty(infoBean.getAiClassificationIdUpdate())
                            && containAiClassificationId(aiClassificationList, infoBean.getAiClassificationId())) {
                        resultPkgList.add(infoBean);
                    }
                }

                // Output order differs from the checking order: title, summary title, summary,
                // tags, label, package label, then classification matches.
                favoriteList.clear();
                favoriteList.addAll(resultTitleList);
                favoriteList.addAll(resultSummaryList);
                favoriteList.addAll(resultCollectionList);
                favoriteList.addAll(resultTagList);
                favoriteList.addAll(resultLabelList);
                favoriteList.addAll(resultPackageLabelList);
                favoriteList.addAll(resultPkgList);

            } else {
                LogUtils.logVerbose(TAG, "searchByKeyword favoriteList is empty");
                return favoriteList;
            }

            LogUtils.logInfo(TAG, "favoriteList size = " + favoriteList.size());
            return favoriteList;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "Exception", e);
        }

        return new ArrayList<>();
    }

    /**
     * Matches each value against DbId, one query per id. Results follow the input order, ids with
     * no row are skipped, and an empty or null list returns an empty list without querying.
     */
    public List<CollectInfoBean> searchByCreateTimes(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<CollectInfoBean> favoriteList = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                final WhereCondition where = CollectInfoBeanDao.Properties.DbId.eq(ids.get(i));
                final QueryBuilder<CollectInfoBean> qb = getDao().queryBuilder().where(where);
                List<CollectInfoBean> resultList = qb.list();
                if (resultList == null || resultList.isEmpty()) {
                    continue;
                }

                favoriteList.addAll(resultList);
            }

            LogUtils.logInfo(TAG, "favoriteList size = " + favoriteList.size());
            return favoriteList;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "Exception", e);
        }

        return new ArrayList<>();
    }

    /**
     * Ungrouped favorites: rows with both classification columns null, plus rows whose effective
     * group is unclassified, 1 or 301 to 304. The two sets cannot overlap because the second
     * requires a non-null id.
     */
    public List<CollectInfoBean> getNonGroupCollects() {
        LogUtils.logInfo(TAG, "getNonGroupCollects");
        QueryBuilder<CollectInfoBean> builder = getDao().queryBuilder();

        List<CollectInfoBean> collectInfoBeans = builder.where(
                CollectInfoBeanDao.Properties.AiClassificationId.isNull(),
                CollectInfoBeanDao.Properties.AiClassificationIdUpdate.isNull())
                .orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
        final List<CollectInfoBean> collectInfoBeansTmp =
            getCollectsByAiClassificationIds("unclassified",
                "1", "301",
                "302", "303", "304");
        collectInfoBeans.addAll(collectInfoBeansTmp);

        // Both sets arrive sorted on their own, so the merged list is sorted again by creation
        // time, newest first. Long.compare avoids the overflow that subtracting the times could
        // cause.
        Collections.sort(collectInfoBeans, new Comparator<CollectInfoBean>() {
            @Override
            public int compare(CollectInfoBean o1, CollectInfoBean o2) {
                //降序
                final long o1CreateTimeDes = o1.getCreateTimeDes();
                final long o2CreateTimeDes = o2.getCreateTimeDes();
                return Long.compare(o2CreateTimeDes, o1CreateTimeDes);
            }
        });
        return collectInfoBeans;
    }

    /**
     * Grouped favorites: no override and an original id outside the ungrouped set, or an override
     * other than unclassified. Any non-null override except unclassified, even 1 or 301, counts as
     * grouped, and rows with both columns null match neither branch.
     */
    public List<CollectInfoBean> getHasGroupCollects() {
        QueryBuilder<CollectInfoBean> builder = getDao().queryBuilder();
        return getDao().queryBuilder().whereOr(builder.and(CollectInfoBeanDao.Properties.AiClassificationIdUpdate.isNull(),
                CollectInfoBeanDao.Properties.AiClassificationId.notIn("unclassified", "1", "301", "302", "303", "304")),
                builder.and(CollectInfoBeanDao.Properties.AiClassificationIdUpdate.isNotNull(), CollectInfoBeanDao.Properties.AiClassificationIdUpdate.notEq("unclassified")))
                .orderDesc(CollectInfoBeanDao.Properties.CreateTimeDes).list();
    }

    /**
     * Moves every favorite whose original classification id is 1 to unclassified in one
     * transaction. The override column is left unchanged and no event is posted.
     */
    public void updateAIClassificationWhenColdStart() {
        final AbstractDao<CollectInfoBean, Long> collectBeanDao = getDao();
        List<CollectInfoBean> infoBeanList = collectBeanDao.queryBuilder().where(CollectInfoBeanDao.Properties.AiClassificationId.eq("1")).list();
        if (CollectionUtils.isCollectionEmpty(infoBeanList)) {
            return;
        }
        for (CollectInfoBean infoBean : infoBeanList) {
            infoBean.setAiClassificationId("unclassified");
        }
        DaoUtils.updateInTx(collectBeanDao, infoBeanList);
    }

    /**
     * Linear scan comparing the id with each classification's DbId. A null or empty list or an
     * empty id gives false.
     */
    private boolean containAiClassificationId(List<AIClassificationBean> aiClassificationBeanList, String aiClassificationId) {
        if (aiClassificationBeanList == null || TextUtils.isEmpty(aiClassificationId) || CollectionUtils.isCollectionEmpty(aiClassificationBeanList)) {
            return false;
        }

        for (int i = 0; i < aiClassificationBeanList.size(); i++) {
            if (TextUtils.equals(aiClassificationBeanList.get(i).getDbId(), aiClassificationId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the tag JSON columns for all favorites from TagManager. Every row's TagsJson and
     * L2TagsJson is first set to NULL, so favorites with no tags left end up cleared.
     */
    private void rebuildTags() {
        final AbstractDao<CollectInfoBean, Long> collectBeanDao = getDao();
        final Database db = collectBeanDao.getDatabase();
        safeExecSql(db, "UPDATE FAVORITE SET "
                + CollectInfoBeanDao.Properties.TagsJson.columnName + " = NULL, "
                + CollectInfoBeanDao.Properties.L2TagsJson.columnName + " = NULL ", null);

        final Map<Long, Set<TagBean>> allTags = TagManager.getInstance().getAllTags();
        final Map<Long, Set<TagBean>> allL2Tags = TagManager.getInstance().getAllL2Tags();

        final String sqlUpdate = "UPDATE FAVORITE SET " + CollectInfoBeanDao.Properties.TagsJson.columnName + " = ?, "
                + CollectInfoBeanDao.Properties.L2TagsJson.columnName + " = ? "
                + "WHERE " + CollectInfoBeanDao.Properties.DbId.columnName + " IS ?";
        // A transaction is started only when none is active, so this method can run inside a
        // caller's transaction without nesting; it commits only a transaction it opened itself.
        boolean needEndTransaction = !db.inTransaction();
        if (needEndTransaction) {
            db.beginTransaction();
        }
        for (Map.Entry<Long, Set<TagBean>>  entry : allTags.entrySet()) {
            if ( CollectionUtils.isCollectionEmpty(entry.getValue()) ) {
                continue;
            }
            // Each favorite with a non-empty tag set gets both its tag list and its L2 tag list
            // written as JSON in one statement, keyed by favorite id.
            String tagsJsonData = JsonUtils2.toJson(new ArrayList<TagBean>(entry.getValue()));
            String tagsL2JsonData = JsonUtils2.toJson(new ArrayList<TagBean>(allL2Tags.get(entry.getKey())));
            safeExecSql(db, sqlUpdate, new String[]{tagsJsonData, tagsL2JsonData, entry.getKey().toString()});
        }
        if (needEndTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        // Rows were changed by raw SQL, so cached entities are detached so later loads read the
        // new tag columns. Listeners are then told with a CollectTagEvent of code 200.
        collectBeanDao.detachAll();
        RxBus.get().post(new CollectTagEvent(TAG, 200));
    }

    /**
     * Handles one removed tag relation by rewriting the affected favorite's TagsJson from the tags
     * TagManager still holds for it. A null relation, a null or unparsable favId, or a missing
     * favorite makes it return without writing.
     */
    private void deleteTag(ContentTagRelBean tagRelToDelete) {
        String tagId = null;
        if (tagRelToDelete != null) {
            tagId = tagRelToDelete.getFavId();
        }
        if (tagId == null) {
            return;
        }
        long id = StringUtil.parseLong(tagId, -1L);
        if (id == -1) {
            return;
        }

        List<TagBean> tags = TagManager.getInstance().getTagsByFavoriteId(id);
        AbstractDao<CollectInfoBean, Long> collectBeanDao = getDao();
        CollectInfoBean bean = collectBeanDao.load(id);
        if (bean == null) {
            LogUtils.logInfo(TAG, "deleteTag(), collect content has already deleted, id:" + id);
            return;
        }
        // When no tags remain the column is set to null rather than an empty JSON array.
        // L2TagsJson is not rewritten here.
        bean.setTagsJson(CollectionUtils.isCollectionEmpty(tags) ? null : JsonUtils2.toJson(tags));
        DaoUtils.update(collectBeanDao, bean);
        RxBus.get().post(new CollectTagEvent(TAG, 200));
    }

    /**
     * Runs one SQL statement, with or without bind arguments. A null database or empty SQL is
     * ignored, and errors are logged instead of thrown, so one failing row does not stop
     * rebuildTags' loop.
     */
    private void safeExecSql(Database db, String sql, String[] args) {
        if (db == null || StringUtil.isEmpty(sql)) {
            return;
        }
        try {
            if (args == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "safeExecSql()", e);
        }
    }
}
