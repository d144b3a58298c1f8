/*
 * Keeps a local copy of tagged content from a roam service and turns it into node graph files for
 * display and keyword search. syncContentTagData gets the service from RoamDbManager. Then, on a
 * pool thread and under mSyncDataLock, it pages through the content list, rewrites the content and
 * content-tag tables, marks hidden tags, and writes JSON and serialized files into the app
 * directory. NodesInfo.buildData reads those files back. It is gated by the sync time and the
 * enough-data flag, which share one SharedPreferences file with the sync version and local-model
 * flag, and mLocalNodeCache holds the last build. getNodes first confirms a local model through
 * AiSdkManager, while the searches read the same tables on pool threads and answer through
 * callbacks.
 */
package com.vivo.favorite.fdg.data.roam;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.AppContext;

import cache.CacheManager;

import callback.ResultCallback;

import com.google.gson.reflect.TypeToken;
import com.vivo.ai.gptagent.roam.model.BizId;
import com.vivo.ai.gptagent.roam.model.Source;
import com.vivo.ai.gptagent.roam.model.request.ContentListRequestDTO;
import com.vivo.ai.gptagent.roam.model.request.LastDateRequestDTO;
import com.vivo.ai.gptagent.roam.model.vo.ContentVO;
import com.vivo.ai.gptagent.roam.model.vo.PageVO;
import com.vivo.ai.gptagent.roam.model.vo.ResultVO;
import com.vivo.ai.gptagent.roam.model.vo.TagVO;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.favorite.common.db.greendao.gen.ContentTagRelBeanDao;
import com.vivo.favorite.common.db.tag.TagBean;
import com.vivo.favorite.common.db.tag.TagSearchData;
import com.vivo.favorite.fdg.R;
import com.vivo.favorite.fdg.data.LabelContentData;
import com.vivo.favorite.fdg.greendao.ContentBean;
import com.vivo.favorite.fdg.greendao.gen.ContentBeanDao;
import com.vivo.favorite.fdg.greendao.gen.DaoMaster;
import com.vivo.favorite.fdg.greendao.gen.TagHideBeanDao;
import report.ReportUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import aisdk.AiSdkManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import bean.ContentTagRelBean;
import roamdb.RoamDbManager;

import roamservice.IRoamService;
import roamservice.RoamServiceClient;

import session.DaoSession2;

import taghide.TagHideBean;

/**
 * get() hands out the instance made by the singleTon holder, so mLocalNodeCache, the tool's link
 * state and invalidContentSet live on that one object for every caller who uses it.
 */
public class RoamDataManager {

    private static final String TAG = "RoamDataManager";

    /**
     * Same as getNodes(func, false), so the caller always waits for a sync before getting an
     * answer.
     */
    public void getNodes(@NonNull ResultCallback<NodesInfo> func) {
        getNodes(func, false);
    }

    /**
     * With a local model confirmed, the answer comes from getNodesWithLlm on a pool thread.
     * Without one, the callback gets a bare NodesInfo whose hasData() is false because its
     * lastSyncTime stays 0. returnLastWhenReq lets an existing cached build be answered before the
     * sync finishes.
     */
    public void getNodes(@NonNull ResultCallback<NodesInfo> func, final boolean returnLastWhenReq) {
        checkLocalLlm(hasLlm -> {
            if (hasLlm) {
                getNodesWithLlm(func, returnLastWhenReq);
            } else {
                func.onResult(new NodesInfo());
            }
        });
    }

    /**
     * Test entry point: TestData.getNodes runs the plain getNodes(func) path on a pool thread.
     */
    public void getNodes(ResultCallback<NodesInfo> func, int percent) {
        testData.getNodes(func, percent);
    }

    /**
     * These names are resolved against FileUtils.getDirPath(context, null). The generate methods
     * and getL3NodeCountInfo write them, and NodesInfo.buildData and getL3NodeCountInfo read them
     * back.
     */
    private static final String NODE_CONTENT_COUNT = "node.content.count.json";

    /**
     * overrideContentVoList sets the enough-data flag only when the relation rows hold at least
     * this many distinct tag ids, and hasNodes reports that flag.
     */
    public static final int MIN_ALL_NODE_L3 = 10;

    public static final int MIN_NODE_L3 = 0;

    private static final String NODE_LINKS = "node.links.json";

    private static final String NODE_MAX_CONTENT = "node.max_content.json";

    private static final String JSON_NODE_L1L2 = "node.l1l2.json";

    private static final String JSON_NODE_L3L2 = "node.l3l2.json";

    private static final String JSON_NODE_L3_INFO = "node.l3_info.json";

    /**
     * Stored under keySyncVersion at the end of every sync. If the stored value differs (0 on
     * first run or after setForceReload), the next sync refetches even when the service time is
     * unchanged.
     */
    private static final int SYNC_VERSION = 5;

    /**
     * One SharedPreferences file holds the sync time, the sync version, the enough-data flag and
     * the local-model flag.
     */
    private final String prefTagSync = "pref_tag_sync.pref";

    private final String keySyncVersion = "sync_version";

    private final String keySyncTime = "sync_time";

    private final String keyEnoughData = "has_enough_node_l3";

    private final String keyHasLocalLlm = "has_local_llm";

    /**
     * The last NodesInfo build. generateNodesData replaces it after each sync, and
     * getLocalNodeCache builds it lazily on first use.
     */
    private NodesInfo mLocalNodeCache = null;

    /**
     * Serializes whole sync runs against each other and against setForceReload.
     */
    private final Object mSyncDataLock = new Object();

    /**
     * Fed the relation rows in generateL3L2Node. The hide check in generateNodesData and
     * getLinkedMaxNodes read what it last built.
     */
    private final LinkBuildTool tool;

    private final TestData testData;

    /**
     * Tags whose level-one name equals this resource string are never stored by saveTagVoList,
     * either as matched or as appended tags.
     */
    private final String ignoreOtherTag = ResourceUtils.getString(R.string.tag_l1_name_other);

    /**
     * Content ids marked by setContentInvalid, loaded lazily from the cache. Reads and writes go
     * through the roamDataCacheCfg monitor.
     */
    private HashSet<String> invalidContentSet = null;

    /**
     * A cache area of 5 * 1024 * 1024 bytes that holds the invalid-id set. The config object also
     * serves as the lock for that set.
     */
    private final CacheManager.CacheConfig roamDataCacheCfg = new CacheManager.CacheConfig("roamDataCache", 5 * 1024 * 1024L);

    private final String invalidIdCacheName = "invalidIdSet";

    public RoamDataManager() {
        tool = new LinkBuildTool();
        testData = new TestData();
    }

    /**
     * Only a stored true short-circuits. A stored false, written after a successful answer of no
     * model, still leads to a fresh AiSdkManager query on each call.
     */
    public void checkLocalLlm(ResultCallback<Boolean> func) {
        SharedPreferences sharedPreferences = AppContext.getContext().getApplicationContext()
                .getSharedPreferences(prefTagSync, 0);
        if (sharedPreferences.getBoolean(keyHasLocalLlm, false)) {
            func.onResult(Boolean.TRUE);
            LogUtils.logFine(TAG, "checkLocalLlm(), has data, just return");
            return;
        }
        AiSdkManager.getInstance().getLocalInfo((hasLocalLlm, isRequestSuccess) -> {
            // 只有请求成功时才缓存结果
            if (isRequestSuccess) {
                sharedPreferences.edit().putBoolean(keyHasLocalLlm, hasLocalLlm).apply();
            }
            // A failed request is reported as no local model and is not cached.
            func.onResult(isRequestSuccess && hasLocalLlm);
            LogUtils.logFine(TAG, "checkLocalLlm(), from get().getLocalInfo, result:" + hasLocalLlm
                    + ", isRequestSuccess:" + isRequestSuccess);
        });
    }

    /**
     * Answers true only when the service reports an update time of exactly 0 while the stored sync
     * time is nonzero. For example, service 0 and local 1700 gives true. A failed query returns
     * -1, so it gives false. The callback runs on a pool thread and may be null.
     */
    public void checkReload(ResultCallback<Boolean> func) {
        RoamDbManager.get().requestService(service -> ThreadUtils.executePool(() -> {
            long tagUpdateTime = getTagUpdateTime(service);
            long lastSyncTime = getLastSyncTime();
            boolean shouldReload = tagUpdateTime == 0L && lastSyncTime != 0L;
            if (func != null) {
                func.onResult(shouldReload);
            }
            LogUtils.logFine(TAG, "checkReload(), gptTime:" + tagUpdateTime + ", localTime:" + lastSyncTime
                    + ", shouldReload:" + shouldReload + ", gptTagUpdateTime: " + tagUpdateTime
                    + ", localTagUpdateTime: " + lastSyncTime);
        }));
    }

    /**
     * Without returnLastWhenReq the caller always waits for a sync. With it, a cached build that
     * has data is answered at once and the sync then runs with no callback, so the caller gets a
     * single answer and later calls see the refreshed cache. With no cached data, the caller waits
     * for the sync instead.
     */
    private void getNodesWithLlm(@NonNull ResultCallback<NodesInfo> func, final boolean returnLastWhenReq) {
        ThreadUtils.executePool(() -> {
            if (!returnLastWhenReq) {
                // The callback receives a fresh build, also stored in mLocalNodeCache, whether or
                // not the sync stored new data.
                syncContentTagData(value -> func.onResult(mLocalNodeCache = new NodesInfo().buildData()));
                return;
            }

            // 有本地缓存时先返回缓存，再在后台同步
            ResultCallback<Boolean> finishCallback = null;
            try {
                NodesInfo local = getLocalNodeCache();
                if (local.hasData()) {
                    func.onResult(local);
                } else {
                    // generateNodesData rebuilds mLocalNodeCache before the sync invokes this
                    // callback, so the caller gets the post-sync build.
                    finishCallback = value -> func.onResult(mLocalNodeCache);
                }
            } finally {
                syncContentTagData(finishCallback);
            }
        });
    }

    private NodesInfo getLocalNodeCache() {
        if (mLocalNodeCache == null) {
            mLocalNodeCache = new NodesInfo().buildData();
        }
        return mLocalNodeCache;
    }

    /**
     * Returns an empty string when the file is absent, and NodesInfo keeps that as its JSON value.
     */
    private String getNodeFromFile(String jsonFile) {
        String dir = FileUtils.getDirPath(AppContext.getContext(), null);
        File file = new File(dir, jsonFile);
        if (file.isFile()) {
            return FileUtils.readFile(file);
        }
        return "";
    }

    /**
     * The sync runs once RoamDbManager supplies the service. func may be null; when given, it is
     * called from the sync's finally block with whether new data was stored.
     */
    public void syncContentTagData(ResultCallback<Boolean> func) {
        LogUtils.logInfo(TAG, "syncContentTagData(), " + LogUtils.getStackInfo(2, 5));
        RoamDbManager.get().requestService(service -> syncDataFromRoamService(service, func));
    }

    /**
     * The up-to-date check returns early, but that return still runs the finally block, so node
     * files are regenerated and func gets false. Any exception, including the one thrown for a
     * null list, resets tagUpdateTime to 0, which the finally block then stores as the sync time.
     * The next run then fails the up-to-date check and fetches again.
     */
    private void syncDataFromRoamService(IRoamService service, ResultCallback<Boolean> func) {
        ThreadUtils.executePool(() -> {
            synchronized (mSyncDataLock) {
                Context context = AppContext.getContext();
                boolean hasData = false;
                SharedPreferences sharedPreferences = context.getSharedPreferences(prefTagSync, 0);
                long tagUpdateTime = 0L;
                try {
                    tagUpdateTime = getTagUpdateTime(service);
                    long lastSyncTime = sharedPreferences.getLong(keySyncTime, 0L);
                    int syncVersion = sharedPreferences.getInt(keySyncVersion, 0);
                    // Example: stored time 500, service time 500 and stored version 5 skip the
                    // fetch. A service time of 600, or a stored version of 0, fetches again.
                    if (lastSyncTime != 0L && tagUpdateTime == lastSyncTime && syncVersion == SYNC_VERSION) {
                        LogUtils.logInfo(TAG, "syncDataFromRoamService(), no new-tag data");
                        return;
                    }
                    // Null here means the service returned a null page, as opposed to a remote
                    // failure, which yields a partial list.
                    List<ContentVO> list = queryDataFromAi(service);
                    if (list == null) {
                        throw new IllegalStateException("queryDataFromAi() returned null");
                    }
                    // The order of these steps matters. The tables are rewritten first,
                    // calculateHideTags then reads the new rows and the previous TagHideBean rows,
                    // and updateHideNode applies the hide types just stored.
                    overrideContentVoList(list);
                    calculateHideTags();
                    updateHideNode();
                    hasData = true;
                    LogUtils.logInfo(TAG, "syncDataFromRoamService(), get Data-size:"
                            + (list != null ? list.size() : null));
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable(TAG, "syncDataFromRoamService()", e);
                    tagUpdateTime = 0L;
                } finally {
                    // 无论同步结果如何，都重新生成节点数据并记录同步时间
                    hideInvalidContent();
                    printTagInfoData();
                    generateNodesData();
                    // The stored time is the service's tag update time, not the local clock. It is
                    // what the next run and checkReload compare against. A failed time query (-1)
                    // keeps the previously stored time.
                    if (tagUpdateTime >= 0L) {
                        sharedPreferences.edit().putLong(keySyncTime, tagUpdateTime).apply();
                    }
                    // Written on every run. Together with the stored time, this is what the next
                    // run's up-to-date check compares.
                    sharedPreferences.edit().putInt(keySyncVersion, SYNC_VERSION).apply();
                    if (func != null) {
                        LogUtils.logInfo(TAG, "syncDataFromRoamService() --> finally");
                        func.onResult(hasData);
                    }
                    // Runs only after newly stored data. It is a separate pool task and does not
                    // take mSyncDataLock.
                    if (hasData) {
                        ThreadUtils.executePool(new Runnable() {
                            @Override
                            public void run() {
                                getL3NodeCountInfo();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fetches pages of 20 by nextId until a page returns fewer than 20 items. Example: 45 items
     * take three calls (20, 20, 5), and exactly 40 items also take three, the last returning 0. A
     * RemoteException returns the items gathered so far, which the caller stores as if complete,
     * while a null page returns null.
     */
    private List<ContentVO> queryDataFromAi(IRoamService service) {
        List<ContentVO> list = new ArrayList<>();
        long nextId = 0L;
        int times = 0;
        int size;
        do {
            ContentListRequestDTO dto = new ContentListRequestDTO();
            dto.setBizId(BizId.V_ROAM.getCode());
            dto.setPageSize(20);
            dto.setNextId(nextId);
            PageVO page;
            try {
                page = RoamServiceClient.queryContentList(service, dto);
            } catch (RemoteException e) {
                LogUtils.logErrorWithThrowable(TAG, "queryDataFromAi(), failed", e);
                return list;
            }
            times++;
            if (page == null) {
                LogUtils.logWarn(TAG, "queryDataFromAi(), null data");
                return null;
            }
            nextId = page.getNextId();
            List<ContentVO> contentList = page.getContentList();
            if (CollectionUtils.isCollectionNotEmpty(contentList)) {
                list.addAll(contentList);
            }
            size = contentList != null ? contentList.size() : 0;
            LogUtils.logInfo(TAG, "queryDataFromAi times: " + times + " dataSize: " + size + " nextId: " + nextId);
        } while (size == 20);
        return list;
    }

    /**
     * Replaces all stored content and tag relations with the new list. Only content whose data
     * parses to a valid ContentClassifyBean is kept; the rest is logged and dropped. Afterwards it
     * counts the distinct tag ids under the default filter and sets the enough-data flag when
     * there are at least MIN_ALL_NODE_L3; for example, 9 gives false and 10 gives true.
     */
    private void overrideContentVoList(List<ContentVO> contentList) {
        DaoSession2 daoSession = getDaoSession();
        ContentBeanDao contentBeanDao = daoSession.getContentBeanDao();
        Database database = daoSession.getDatabase();
        // When a caller already has a transaction open, the work joins it and leaves the commit to
        // that caller.
        boolean withTransaction = !database.inTransaction();
        if (withTransaction) {
            database.beginTransaction();
        }
        AtomicInteger availableSize = new AtomicInteger();
        // Both tables are wiped before inserting, so content missing from the new list disappears
        // along with its relations and hide flags. Later steps of the same sync reapply hiding
        // through updateHideNode, hideInvalidContent and setNodeHide.
        contentBeanDao.deleteAll();
        RoamDbManager.get().getDao().deleteAll();
        if (CollectionUtils.isCollectionNotEmpty(contentList)) {
            StringBuilder log = new StringBuilder();
            // This still reads the previous run's time, because the new one is stored only in the
            // sync's finally block. It becomes each relation's syncId.
            long lastSyncTime = getLastSyncTime();
            for (ContentVO vo : contentList) {
                ContentBean bean = ContentBean.convertFrom(vo);
                ContentClassifyBean classifyBean = JsonUtils2.fromJson(bean.getData(), ContentClassifyBean.class);
                if (classifyBean != null && classifyBean.isValid()) {
                    contentBeanDao.insertOrReplace(bean);
                    saveTagVoList(bean, vo, lastSyncTime, log);
                    continue;
                }
                LogUtils.logWarn(TAG, "invalid content: " + bean.getData());
            }
            if (log.length() > 0) {
                LogUtils.logFine(TAG, log.toString());
            }
        }
        // The count runs before the commit, on the same database, so it includes the rows just
        // inserted.
        forEach(database, "SELECT COUNT(DISTINCT " + ContentTagRelBeanDao.Properties.tagId.columnName
                        + ") FROM CONTENT_TAG_REL_BEAN" + RoamDbManager.getDefaultFilter(), null,
                cursor -> availableSize.set(cursor.getInt(0)));
        LogUtils.logFine(TAG, "overrideContentVoList(), availableSize: " + availableSize);
        boolean hasEnoughData = true;
        if (availableSize.get() >= MIN_ALL_NODE_L3) {
            LogUtils.logFine(TAG, "overrideContentVoList(), find enough tag");
        } else {
            hasEnoughData = false;
        }
        if (withTransaction) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        // The flag is written after the transaction ends and only when nothing threw earlier in
        // this method.
        AppContext.getContext().getApplicationContext().getSharedPreferences(prefTagSync, 0).edit()
                .putBoolean(keyEnoughData, hasEnoughData).apply();
        LogUtils.logFine(TAG, "overrideContentVoList done, size: " + contentList.size()
                + ", withTransaction:" + withTransaction);
    }

    /**
     * Stores one relation row per matched tag and one per appended tag, skipping tags under
     * ignoreOtherTag. Each row carries the content's source and, for favourite-sourced content,
     * the id parsed from its data. Returns the number of matched rows plus used supplement rows.
     */
    private int saveTagVoList(ContentBean bean, ContentVO vo, long syncTime, StringBuilder log) {
        List<TagVO> tagList = vo.getTagList();
        List<TagVO> appendTagList = vo.getAppendTagList();
        long contentId = bean.getId();
        AbstractDao dao = RoamDbManager.get().getDao();
        boolean isFavSource = Source.V_FAV.getCode().equals(bean.getSource());
        String originId = null;
        if (isFavSource) {
            ContentIdBean idBean = JsonUtils2.fromJson(bean.getData(), ContentIdBean.class);
            if (idBean != null) {
                originId = idBean.getId();
            }
        }
        int validMatchTagCount = 0;
        if (!CollectionUtils.isCollectionEmpty(tagList)) {
            for (TagVO tagVO : tagList) {
                if (ignoreOtherTag.equals(tagVO.getNameL1())) {
                    continue;
                }
                ContentTagRelBean tagRelBean = convertFrom(contentId, tagVO);
                tagRelBean.setSyncId(syncTime);
                tagRelBean.setSource(bean.getSource());
                if (originId != null) {
                    tagRelBean.setFavId(originId);
                }
                validMatchTagCount++;
                dao.insertOrReplace(tagRelBean);
            }
        }
        // 匹配标签越少，需要补充的标签越多
        int needSupplementTagCount = 2;
        // Example: 0 valid matches need 2 supplements, 1 or 2 matches need 1, and 3 or more need
        // none.
        if (validMatchTagCount > 0) {
            needSupplementTagCount = validMatchTagCount <= 2 ? 1 : 0;
        }
        boolean useSupplement;
        // Supplement rows from NOTE and RECORD content are still stored but are never marked used.
        if (!Source.NOTE.getCode().equals(bean.getSource()) && !Source.RECORD.getCode().equals(bean.getSource())) {
            useSupplement = true;
        } else {
            LogUtils.logInfo(TAG, "saveTagVoList not use supplement tag! contentBean.id: " + bean.getId());
            useSupplement = false;
        }
        int supplementTagCount = 0;
        if (!CollectionUtils.isCollectionEmpty(appendTagList)) {
            // Every kept appended tag is stored with its 1-based position in appendTagList, and
            // skipped entries still count toward that position. Only the first
            // needSupplementTagCount stored ones are marked used. Example: one match and three
            // appended tags, the second under ignoreOtherTag: the first gets order 1 and is used,
            // and the third gets order 3 and is not used.
            for (int index = 0; index < appendTagList.size(); index++) {
                TagVO tagVO = appendTagList.get(index);
                if (!ignoreOtherTag.equals(tagVO.getNameL1())) {
                    ContentTagRelBean tagRelBean = convertFrom(contentId, tagVO);
                    tagRelBean.setSyncId(syncTime);
                    tagRelBean.setSource(bean.getSource());
                    if (originId != null) {
                        tagRelBean.setFavId(originId);
                    }
                    tagRelBean.setIsSupplement(true);
                    tagRelBean.setSupplementOrder(index + 1);
                    if (supplementTagCount < needSupplementTagCount && useSupplement) {
                        tagRelBean.setIsUsedSupplement(true);
                        supplementTagCount++;
                    } else {
                        tagRelBean.setIsUsedSupplement(false);
                    }
                    dao.insertOrReplace(tagRelBean);
                }
            }
        }
        log.append("saveTagVoList ").append(bean).append(" matchTagList.size: ")
                .append(tagList == null ? "null" : (Object) tagList.size())
                .append(" validMatchTagCount: ").append(validMatchTagCount).append(" appendTagList.size: ")
                .append(appendTagList != null ? (Object) appendTagList.size() : "null")
                .append(" needSupplementTagCount: ").append(needSupplementTagCount)
                .append(" supplementTagCount: ").append(supplementTagCount);
        log.append("\n");
        // The shared buffer is flushed whenever it passes 3000 characters, and
        // overrideContentVoList prints whatever remains at the end.
        if (log.length() > 3000) {
            LogUtils.logFine(TAG, log.toString());
            log.setLength(0);
        }
        return validMatchTagCount + supplementTagCount;
    }

    /**
     * Regenerates both graph files. When the tool reports nodes over its limit, it hides their
     * rows and regenerates once more so the files drop them; that second pass does not check the
     * limit again. It ends by notifying RoamDbManager and rebuilding mLocalNodeCache from the new
     * files.
     */
    private void generateNodesData() {
        generateL1L2Node();
        generateL3L2Node();

        // 检查是否需要Hide节点
        List<LinkBuildTool.NodeCountInfo> needHide = tool.getLimitNodes();
        if (CollectionUtils.isCollectionNotEmpty(needHide)) {
            LogUtils.logFine(TAG, "syncDataFromRoamService(), need to hide node, count: " + needHide.size());
            setNodeHide(needHide);

            // 重新生成节点数据
            generateL1L2Node();
            generateL3L2Node();
        }

        RoamDbManager.get().notifyDataUpdated();
        mLocalNodeCache = new NodesInfo().buildData();
        LogUtils.logInfo(TAG, "syncDataFromRoamService(), has data callback");
    }

    /**
     * Raw SQL updates bypass greenDAO's entity cache, so detachAll follows to make later loads
     * read the new hide flags.
     */
    private void setNodeHide(List<LinkBuildTool.NodeCountInfo> needHide) {
        if (CollectionUtils.isCollectionEmpty(needHide)) {
            return;
        }
        AbstractDao dao = RoamDbManager.get().getDao();
        Database database = dao.getDatabase();
        final String sql = "UPDATE CONTENT_TAG_REL_BEAN SET " + ContentTagRelBeanDao.Properties.hide.columnName
                + " = 1 WHERE " + ContentTagRelBeanDao.Properties.tagId.columnName + " = ?";
        for (LinkBuildTool.NodeCountInfo node : needHide) {
            database.execSQL(sql, new String[]{node.getId()});
            if (LogUtils.DEBUG) {
                LogUtils.logInfo(TAG, "setNodeHide(), current set: (name" + node.getName() + ", id=" + node.getId() + ")");
            }
        }
        dao.detachAll();
    }

    /**
     * Hides only the gallery-sourced rows of the tag; its rows from other sources stay visible.
     */
    private void setGalleryTagDataHide(long tagId) {
        AbstractDao dao = RoamDbManager.get().getDao();
        dao.getDatabase().execSQL("UPDATE CONTENT_TAG_REL_BEAN SET " + ContentTagRelBeanDao.Properties.hide.columnName
                        + " = 1 WHERE " + ContentTagRelBeanDao.Properties.tagId.columnName + "=? AND "
                        + ContentTagRelBeanDao.Properties.source.columnName + "=?",
                new String[]{Long.toString(tagId), Source.GALLERY.getCode()});
        dao.detachAll();
    }

    /**
     * Applies the result of calculateHideTags: every tag whose stored hide type is not 1 has its
     * gallery rows hidden.
     */
    private void updateHideNode() {
        List<TagHideBean> list = getDaoSession().getTagHideBeanDao().queryBuilder()
                .where(TagHideBeanDao.Properties.HideType.notEq(1)).list();
        if (list != null) {
            for (TagHideBean bean : list) {
                setGalleryTagDataHide(bean.getId());
                LogUtils.logFine(TAG, "findHideNode(), id:" + bean.getId() + ", name:" + bean.getName()
                        + ", imgCount:" + bean.getGalleryCount());
            }
        }
    }

    // 一级和二级标签关系的json
    private void generateL1L2Node() {
        // DISTINCT over the four columns yields each visible (L1, L2) pair once, whatever the
        // number of rows behind it.
        AbstractDao dao = RoamDbManager.get().getDao();
        String cols = ContentTagRelBeanDao.Properties.idLevel1.columnName + ","
                + ContentTagRelBeanDao.Properties.nameLevel1.columnName + ","
                + ContentTagRelBeanDao.Properties.idLevel2.columnName + ","
                + ContentTagRelBeanDao.Properties.nameLevel2.columnName;
        // 增加隐藏标签过滤条件
        String sql = "SELECT DISTINCT " + cols
                + " FROM CONTENT_TAG_REL_BEAN"
                + RoamDbManager.getFilter(ContentTagRelBeanDao.Properties.hide.columnName + " != 1");
        // Grouped by level-one id in a HashMap, so level-one order in the file follows hash order,
        // while level-two entries keep the row order of the query.
        Map<Long, NodeL1L2.First2SecondBean> mapGroupL1 = new HashMap<>();

        try (Cursor cursor = dao.getDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                long l1Id = cursor.getLong(0);
                String l1Name = cursor.getString(1);

                long l2Id = cursor.getLong(2);
                String l2Name = cursor.getString(3);

                NodeL1L2.First2SecondBean first2SecondBean = mapGroupL1.get(l1Id);
                if (first2SecondBean == null) {
                    first2SecondBean = new NodeL1L2.First2SecondBean();
                    first2SecondBean.setId(Long.toString(l1Id));
                    first2SecondBean.setName(l1Name);
                    first2SecondBean.setSubs(new ArrayList<>());
                    mapGroupL1.put(l1Id, first2SecondBean);
                }

                NodeL1L2.SubsBean node = new NodeL1L2.SubsBean();
                node.setId(Long.toString(l2Id));
                node.setName(l2Name);
                first2SecondBean.getSubs().add(node);
            }
        }

        String dir = FileUtils.getDirPath(AppContext.getContext(), null);
        File file = new File(dir, JSON_NODE_L1L2);
        // With no visible rows the old file is deleted, so NodesInfo then reads an empty string
        // for it.
        if (CollectionUtils.isMapEmpty(mapGroupL1)) {
            LogUtils.logInfo(TAG, "node l1l2 data is empty");
            file.delete();
            return;
        }
        List<NodeL1L2.First2SecondBean> first2Second = new ArrayList<>(mapGroupL1.values());
        NodeL1L2 nodes = new NodeL1L2();
        nodes.setFirst2Second(first2Second);
        FileUtils.writeFile(file, JsonUtils2.toJson(nodes));
    }

    /**
     * Writes four files from the visible rows: the node list with links, the serialized link map,
     * the node with most content, and the node and link counts. With no visible rows, all four are
     * deleted.
     */
    private void generateL3L2Node() {
        AbstractDao dao = RoamDbManager.get().getDao();
        Property tagIdCol = ContentTagRelBeanDao.Properties.tagId;
        String cols = tagIdCol.columnName + "," + ContentTagRelBeanDao.Properties.name.columnName
                + "," + ContentTagRelBeanDao.Properties.idLevel2.columnName;
        // 增加隐藏标签过滤条件
        String sql = "SELECT DISTINCT " + cols
                + " FROM CONTENT_TAG_REL_BEAN"
                + RoamDbManager.getFilter(ContentTagRelBeanDao.Properties.hide.columnName + " != 1");

        // In debug mode, tag ids that have any visible non-gallery row are collected, and their
        // names get a "::" prefix below.
        boolean isDebugSupplement = isDebugSupplement();
        Set<String> debugSupplement = new HashSet<>();
        if (isDebugSupplement) {
            String sqlDeb = "SELECT DISTINCT " + tagIdCol.columnName + "," + ContentTagRelBeanDao.Properties.name.columnName
                    + "," + ContentTagRelBeanDao.Properties.idLevel2.columnName
                    + " FROM CONTENT_TAG_REL_BEAN"
                    + " WHERE " + ContentTagRelBeanDao.Properties.source.columnName + "!=? AND "
                    + ContentTagRelBeanDao.Properties.hide.columnName + " != 1";
            forEach(dao.getDatabase(), sqlDeb, new String[]{Source.GALLERY.getCode()}, cursor -> {
                debugSupplement.add(Long.toString(cursor.getLong(0)));
                LogUtils.logFine(TAG, "generateL3L2Node(), find no gallery tag:" + cursor.getString(1));
            });
        }

        // Nodes are kept in a set, so their order in the file is not the query order.
        Set<NodeL3L2.NodesBean> nodeList = new HashSet<>();
        try (Cursor cursor = dao.getDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                long l3Id = cursor.getLong(0);
                String l3Name = cursor.getString(1);
                long l2Id = cursor.getLong(2);

                NodeL3L2.NodesBean node = new NodeL3L2.NodesBean();
                node.setId(Long.toString(l3Id));
                node.setName(l3Name);
                node.setGroup(Long.toString(l2Id));

                nodeList.add(node);
                // 调试模式下标记非相册来源的标签
                if (debugSupplement.contains(node.getId())) {
                    node.setName("::" + l3Name);
                }
            }
        }

        String dir = FileUtils.getDirPath(AppContext.getContext(), null);
        File file = new File(dir, JSON_NODE_L3L2);

        File maxFile = new File(dir, NODE_MAX_CONTENT);
        File l3InfoFile = new File(dir, JSON_NODE_L3_INFO);
        File linksFile = new File(dir, NODE_LINKS);

        if (CollectionUtils.isCollectionEmpty(nodeList)) {
            file.delete();
            maxFile.delete();
            l3InfoFile.delete();
            linksFile.delete();
            return;
        }
        NodeL3L2 nodes = new NodeL3L2();
        nodes.setNodes(new ArrayList<>(nodeList));

        // The link map and max node written next are read from the tool after generateLinks has
        // run here.
        nodes.setLinks(tool.generateLinks(RoamDbManager.get().queryBuilder().list()));

        FileUtils.writeObjectToFile(linksFile, tool.getL3TagMap());

        FileUtils.writeFile(maxFile, JsonUtils2.toJson(tool.getMaxCountNode()));
        FileUtils.writeFile(file, JsonUtils2.toJson(nodes));

        NodeL3Info nodeInfo = new NodeL3Info();
        // The counts come from the same node and link lists written to the main file, so the info
        // file matches it.
        nodeInfo.setNodeCount(nodes.getNodes().size());
        nodeInfo.setLinkCount(nodes.getLinks().size());
        FileUtils.writeFile(l3InfoFile, JsonUtils2.toJson(nodeInfo));
    }

    /**
     * Compares each tag's row count with the counts saved by the previous run and reports the
     * changes. Each entry is "name^delta###", or the full count when the name is new or no earlier
     * counts exist; unchanged counts are left out. Example: saved {cat:5} and now cat 7 and dog 2
     * gives "cat^2###dog^2###". The new counts then replace the file, and a report is sent only
     * when at least one entry exists.
     */
    private void getL3NodeCountInfo() {
        String dir = FileUtils.getDirPath(AppContext.getContext(), null);
        File file = new File(dir, NODE_CONTENT_COUNT);
        String countJson = getNodeFromFile(NODE_CONTENT_COUNT);
        // When this is null, every tag is reported with its full count.
        Map<String, Integer> lastCntMap = (Map<String, Integer>) JsonUtils2.fromJsonByType(countJson,
                new TypeToken<Map<String, Integer>>() {}.getType());
        Map<String, Integer> countMap = new HashMap<>();

        StringBuilder tagList = new StringBuilder();
        AbstractDao dao = RoamDbManager.get().getDao();
        {
            final String sql = "SELECT " + ContentTagRelBeanDao.Properties.name.columnName
                    + ", COUNT(0) AS CNT FROM CONTENT_TAG_REL_BEAN" + RoamDbManager.getFilter(null)
                    + " GROUP BY " + ContentTagRelBeanDao.Properties.tagId.columnName;

            forEach(dao.getDatabase(), sql, null, cursor -> {

                String name = cursor.getString(0);
                int count = cursor.getInt(1);
                if (lastCntMap != null) {
                    LogUtils.logInfo(TAG, "getLastNodeCountInfo(), content-detail, size: " + lastCntMap.size());
                    if (lastCntMap.containsKey(name)) {
                        Integer lastCnt = lastCntMap.get(name);
                        if (lastCnt != null && lastCnt != count) {
                            tagList.append(name).append("^").append(count - lastCnt).append("###");
                        }
                    } else {
                        tagList.append(name).append("^").append(count).append("###");
                    }
                } else {
                    tagList.append(name).append("^").append(count).append("###");
                    LogUtils.logInfo(TAG, "lastNodeContentMap is null.");
                }

                countMap.put(name, count);
                LogUtils.logFine(TAG, "getL3NodeCountInfo(), content-detail, name: " + name + ", count: " + count);
            });
        }

        FileUtils.writeFile(file, JsonUtils2.toJson(countMap));
        {
            String result = tagList.toString();
            LogUtils.logFine(TAG, "getL3NodeCountInfo(), keyValuePairs.size: " + countMap.size()
                    + " ,changeResult: " + result);
            if (result.contains("^")) {
                ReportUtils.reportNodeCountChange(result);
            }
        }
    }

    /**
     * Builds a relation row for one content and tag from the TagVO fields. The caller sets source,
     * syncId, favourite id and the supplement fields.
     */
    private ContentTagRelBean convertFrom(long contentId, TagVO tagVO) {
        ContentTagRelBean tagRelBean = new ContentTagRelBean();
        tagRelBean.setContentId(contentId);
        tagRelBean.setTagId(tagVO.getId());
        tagRelBean.setName(tagVO.getName());
        tagRelBean.setIdLevel1(tagVO.getIdL1());
        tagRelBean.setNameLevel1(tagVO.getNameL1());
        tagRelBean.setIdLevel2(tagVO.getIdL2());
        tagRelBean.setNameLevel2(tagVO.getNameL2());
        tagRelBean.setCreateDate(tagVO.getCreateDate());
        tagRelBean.generateUniqueKey();
        return tagRelBean;
    }

    /**
     * Session of the favourite DaoMaster, which supplies the content and hide tables. The relation
     * table comes from RoamDbManager instead.
     */
    private DaoSession2 getDaoSession() {
        return (DaoSession2) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class);
    }

    /**
     * 执行查询并逐行回调，回调为空时不查询
     */
    private static void forEach(Database database, String sql, String[] args, ResultCallback<Cursor> callback) {
        if (callback == null) {
            return;
        }
        // The cursor is closed by try-with-resources. A null or empty cursor produces no
        // callbacks; otherwise there is one callback per row, with the cursor already positioned
        // on it.
        try (Cursor cursor = database.rawQuery(sql, args)) {
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                do {
                    callback.onResult(cursor);
                } while (cursor.moveToNext());
            }
        }
    }

    /**
     * Logging only: content count per source, relation count per tag and source, and the hidden
     * tags.
     */
    private void printTagInfoData() {
        Database database = RoamDbManager.get().getDao().getDatabase();
        Property sourceCol = ContentBeanDao.Properties.Source;
        forEach(database, "SELECT " + sourceCol.columnName + ", COUNT(0) AS CNT FROM CONTENT_BEAN GROUP BY "
                        + sourceCol.columnName, null,
                cursor -> LogUtils.logFine(TAG, "printTagInfoData(), content-detail, source: " + cursor.getString(0)
                        + ", count: " + cursor.getInt(1)));
        Property tagIdCol = ContentTagRelBeanDao.Properties.tagId;
        Property tagSourceCol = ContentTagRelBeanDao.Properties.source;
        forEach(database, "SELECT " + tagIdCol.columnName + "," + ContentTagRelBeanDao.Properties.name.columnName
                        + "," + tagSourceCol.columnName + "," + ContentTagRelBeanDao.Properties.isSupplement.columnName
                        + "," + ContentTagRelBeanDao.Properties.isUsedSupplement.columnName
                        + ",COUNT(1) AS CNT FROM CONTENT_TAG_REL_BEAN GROUP BY " + tagIdCol.columnName + ","
                        + tagSourceCol.columnName, null,
                cursor -> {
                    String tagName = cursor.getString(1);
                    String source = cursor.getString(2);
                    Integer isSupplement = cursor.getInt(3);
                    Integer isUsedSupplement = cursor.getInt(4);
                    int count = cursor.getInt(5);
                    LogUtils.logFine(TAG, "printTagInfoData(), tag-detail, tagName:" + tagName + ", source: " + source
                            + ", isSupplement: " + isSupplement + ", isUsedSupplement: " + isUsedSupplement
                            + ", count: " + count);
                });
        TagHideBeanDao hideDao = getDaoSession().getTagHideBeanDao();
        LogUtils.logFine(TAG, "printTagInfoData(), tag-detail, tag total count:" + hideDao.count());
        List<TagHideBean> list = hideDao.queryBuilder().where(TagHideBeanDao.Properties.HideType.notEq(1)).list();
        if (list != null) {
            for (TagHideBean bean : list) {
                LogUtils.logFine(TAG, "printTagInfoData(), hide-tag-detail, id:" + bean.getId() + ", name:"
                        + bean.getName() + ", imgCount:" + bean.getGalleryCount());
            }
        }
    }

    /**
     * Runs the three level searches as separate pool tasks and waits on a latch of 3. Each task
     * counts down in finally, so a failing search leaves its map empty instead of blocking the
     * wait. Waiting on the latch also makes the maps the tasks wrote visible to this thread. The
     * callback is always called, possibly with an empty list.
     */
    public void searchKeyWord(final String word, SearchKeywordCallback callback) {
        ThreadUtils.executePool(() -> {
            CountDownLatch latch = new CountDownLatch(3);
            Map<Long, TagSearchData<ContentBean>> level3Map = new LinkedHashMap<>();
            Map<Long, TagSearchData<ContentBean>> level2Map = new LinkedHashMap<>();
            Map<Long, TagSearchData<ContentBean>> level1Map = new LinkedHashMap<>();
            Map<Long, TagSearchData<ContentBean>> allMap = new LinkedHashMap<>();
            ThreadUtils.executePool(() -> {
                try {
                    List<TagSearchData<ContentBean>> list = searchLevel3Tag(word);
                    if (CollectionUtils.isCollectionNotEmpty(list)) {
                        for (TagSearchData<ContentBean> data : list) {
                            level3Map.put(data.getTagRelBean().getTagId(), data);
                        }
                    }
                    LogUtils.logInfo(TAG, "searchKeyWord mapLevel3Tag.size: " + level3Map.size()
                            + " list: " + getDebugStr(list));
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable(TAG, "searchKeyWord(), searchLevel3Tag error:", e);
                } finally {
                    latch.countDown();
                }
            });
            ThreadUtils.executePool(() -> {
                try {
                    List<TagSearchData<ContentBean>> list = searchLevel2Tag(word);
                    if (CollectionUtils.isCollectionNotEmpty(list)) {
                        for (TagSearchData<ContentBean> data : list) {
                            level2Map.put(data.getTagRelBean().getTagId(), data);
                        }
                    }
                    LogUtils.logInfo(TAG, "searchKeyWord mapLevel2Tag.size: " + level2Map.size()
                            + " list: " + getDebugStr(list));
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable(TAG, "searchKeyWord(), searchLevel2Tag error:", e);
                } finally {
                    latch.countDown();
                }
            });
            ThreadUtils.executePool(() -> {
                try {
                    List<TagSearchData<ContentBean>> list = searchLevel1Tag(word);
                    if (CollectionUtils.isCollectionNotEmpty(list)) {
                        for (TagSearchData<ContentBean> data : list) {
                            level1Map.put(data.getTagRelBean().getTagId(), data);
                        }
                    }
                    LogUtils.logInfo(TAG, "searchKeyWord mapLevel1Tag.size: " + level1Map.size()
                            + " list: " + getDebugStr(list));
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable(TAG, "searchKeyWord(), searchLevel1Tag error:", e);
                } finally {
                    latch.countDown();
                }
            });
            try {
                latch.await();
                // 按三级、二级、一级的优先级合并结果
                putAllIfAbsent(allMap, level3Map);
                putAllIfAbsent(allMap, level2Map);
                putAllIfAbsent(allMap, level1Map);
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable(TAG, "searchKeyWord(), latch.await error:", e);
            }
            List<TagSearchData<ContentBean>> listAll = new ArrayList<>(allMap.values());
            LogUtils.logInfo(TAG, "searchKeyWord listALL.size: " + listAll.size() + " listALL: " + getDebugStr(listAll));
            callback.onSearchKeyword(listAll);
        });
    }

    /**
     * Keeps the value already in target for a repeated key. With a LinkedHashMap target, order
     * follows the order of the calls, then each source's own order.
     */
    private static <K, V> void putAllIfAbsent(Map<K, V> target, Map<K, V> source) {
        for (Map.Entry<K, V> entry : source.entrySet()) {
            if (!target.containsKey(entry.getKey())) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Builds log text listing each tag as [L3-L2-L1] names.
     */
    private static String getDebugStr(List<TagSearchData<ContentBean>> list) {
        StringBuilder builder = new StringBuilder();
        // A level search that found no tags gives null (see getContentByTags).
        if (list == null) {
            return builder.toString();
        }
        for (TagSearchData<ContentBean> data : list) {
            builder.append("[");
            builder.append(data.getTagRelBean().getName());
            builder.append("-");
            builder.append(data.getTagRelBean().getNameLevel2());
            builder.append("-");
            builder.append(data.getTagRelBean().getNameLevel1());
            builder.append("], ");
        }
        return builder.toString();
    }

    /**
     * Returns the instance that singleTon creates on first use.
     */
    public static RoamDataManager get() {
        return singleTon.get();
    }

    private static SingleTon<RoamDataManager> singleTon = new SingleTon<RoamDataManager>() {

        @Override
        protected RoamDataManager create() {
            return new RoamDataManager();
        }
    };

    /**
     * Groups relation rows by tag id and loads each row's content by row id, skipping content that
     * no longer exists. With a non-empty word, tags named exactly the word come first, sorted by
     * content count descending, and the rest follow sorted by name length ascending. Both sorts
     * are stable, so ties keep query order. With a null or empty word, groups keep the order of
     * tagList. Returns null for an empty tagList.
     */
    private List<TagSearchData<ContentBean>> getContentByTags(List<ContentTagRelBean> tagList, String word) {
        if (CollectionUtils.isCollectionEmpty(tagList)) {
            LogUtils.logFine(TAG, "getContentByTags(), tagList is empty, return null");
            return null;
        }
        boolean containsWord = !StringUtil.isEmpty(word);
        Map<String, TagSearchData<ContentBean>> tagSearchMap = new LinkedHashMap<>();
        Map<String, TagSearchData<ContentBean>> bestMatchTagSearchMap = new HashMap<>();

        ContentBeanDao contentBeanDao = getDaoSession().getContentBeanDao();

        for (int index = 0; index < tagList.size(); index++) {
            ContentTagRelBean tagRelBean = tagList.get(index);
            long contentId = tagRelBean.getContentId();
            String key = Long.toString(tagRelBean.getTagId());

            // Example: with word "cat", a tag named "cat" goes to the best-match map, while "cats"
            // and "catfish" go to the other map and come back as "cats" then "catfish".
            Map<String, TagSearchData<ContentBean>> searchMap = (containsWord && word.equals(tagRelBean.getName())) ? bestMatchTagSearchMap : tagSearchMap;
            TagSearchData<ContentBean> tagSearchData = searchMap.computeIfAbsent(key, key1 -> {
                TagSearchData<ContentBean> data = new TagSearchData<>();
                data.setTagRelBean(tagRelBean);
                data.setDataList(new ArrayList<>());
                return data;
            });

            ContentBean bean = contentBeanDao.loadByRowId(contentId);
            if (bean != null) {
                bean.createLabelContentData();
                tagSearchData.getDataList().add(bean);
                LogUtils.logFine(TAG, "getContentByTags(), find content:" + bean.getUri() + ", tag:" + tagRelBean.getName());
            }
        }

        if (!containsWord) {
            return new ArrayList<>(tagSearchMap.values());
        }

        List<TagSearchData<ContentBean>> returnList = new ArrayList<>();
        if (!bestMatchTagSearchMap.isEmpty()) {
            returnList.addAll(bestMatchTagSearchMap.values());
            returnList.sort(getTagSearchBestMatchComparator());
        }
        List<TagSearchData<ContentBean>> tagList2 = new ArrayList<>(tagSearchMap.values());
        tagList2.sort(getTagSearchDataComparator());
        returnList.addAll(tagList2);
        return returnList;
    }

    private Comparator<TagSearchData<ContentBean>> getTagSearchBestMatchComparator() {
        // Negating the size gives descending order, so a tag with 5 items sorts before one with 2.
        return Comparator.comparingInt(a -> -a.getDataList().size());
    }

    private Comparator<TagSearchData<ContentBean>> getTagSearchDataComparator() {
        return (a, b) -> {
            String name1 = a.getTagRelBean().getName();
            String name2 = b.getTagRelBean().getName();
            return Integer.compare(name1.length(), name2.length());
        };
    }

    // 每个标签下的内容按时间倒序排列
    private List<TagSearchData<ContentBean>> sortTagSearchData(List<TagSearchData<ContentBean>> list) {
        // Works in place and returns the same list, null included, so it can wrap getContentByTags
        // directly.
        if (!CollectionUtils.isCollectionEmpty(list)) {
            for (TagSearchData<ContentBean> data : list) {
                List<ContentBean> dataList = data.getDataList();
                if (!CollectionUtils.isCollectionEmpty(dataList)) {
                    dataList.sort((bean1, bean2) -> {
                        Long date1 = bean1.getContentDate();
                        Long date2 = bean2.getContentDate();
                        if (date1 < date2) {
                            return 1;
                        }
                        if (date1 > date2) {
                            return -1;
                        }
                        return 0;
                    });
                }
            }
        }
        return list;
    }

    /**
     * Builds one TagHideBean per tag from row counts per tag and source, then replaces the whole
     * hide table. Type 1 keeps a tag visible, and any other type makes updateHideNode hide its
     * gallery rows. A gallery row gives type 1 for at least two gallery items and type 2
     * otherwise. A non-gallery row gives type 1 unless the bean already holds a gallery count of
     * exactly one, in which case it gives type 3. A tag stored as type 1 by an earlier run stays
     * 1.
     */
    private void calculateHideTags() {
        Database db = RoamDbManager.get().getDao().getDatabase();

        final String sql = "SELECT " + ContentTagRelBeanDao.Properties.tagId.columnName
                + "," + ContentTagRelBeanDao.Properties.name.columnName
                + "," + ContentTagRelBeanDao.Properties.source.columnName
                + ",COUNT(1) AS CNT FROM CONTENT_TAG_REL_BEAN" + RoamDbManager.getDefaultFilter()
                + " GROUP BY " + ContentTagRelBeanDao.Properties.tagId.columnName + ","
                + ContentTagRelBeanDao.Properties.source.columnName
                + " ORDER BY " + ContentTagRelBeanDao.Properties.source.columnName + "=?";
        // With the gallery code bound, ORDER BY sorts on a 0/1 comparison, so all gallery rows
        // come after the other rows and set their tag's type last. Example: a tag with 3 relations
        // from notes and 1 from the gallery ends as type 2, unless an earlier run stored it as 1.
        String[] args = new String[]{Source.GALLERY.getCode()};
        Map<Long, TagHideBean> hideBeanMap = new HashMap<>();

        TagHideBeanDao hideDao = getDaoSession().getTagHideBeanDao();
        forEach(db, sql, args, cursor -> {

            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            String source = cursor.getString(2);
            int count = cursor.getInt(3);

            boolean isGallery = Source.GALLERY.getCode().equals(source);

            TagHideBean bean = hideBeanMap.computeIfAbsent(id, id1 -> {
                TagHideBean bean2 = new TagHideBean();
                bean2.setId(id);
                bean2.setName(name);
                return bean2;
            });

            int type = 3;
            if (isGallery) {
                bean.setGalleryCount(count);
                type = count >= 2 ? 1 : 2;
            } else if (bean.getGalleryCount() != 1) {
                type = 1;
            }

            if (type != 1) {
                // load reads the previous run's row, which is still there because deleteAll runs
                // only after this loop.
                TagHideBean hasExistBean = hideDao.load(id);
                if (hasExistBean != null && hasExistBean.getHideType() == 1) {
                    type = 1;
                }
            }

            bean.setHideType(type);
        });

        // Old rows are dropped only now, after the loop has consulted them.
        hideDao.deleteAll();
        if (!hideBeanMap.isEmpty()) {
            hideDao.insertOrReplaceInTx(new ArrayList<>(hideBeanMap.values()));
        }
    }

    /**
     * Loads the set from the cache on first use, or an empty set when the cache holds none. Later
     * calls return the same set object held in the field.
     */
    private HashSet<String> getInvalidContentSet() {
        if (invalidContentSet == null) {
            synchronized (roamDataCacheCfg) {
                HashSet<String> cache = (HashSet<String>) CacheManager.get().getValue(roamDataCacheCfg, invalidIdCacheName);
                if (cache == null) {
                    cache = new HashSet<>();
                }
                invalidContentSet = cache;
            }
        }
        return invalidContentSet;
    }

    /**
     * 隐藏无效内容对应的标签记录，
     * 清除invalidids缓存
     */
    private void hideInvalidContent() {
        // A copy is taken under the lock, so setContentInvalid can keep adding ids while the
        // updates below run.
        HashSet<String> hideIds;
        synchronized (roamDataCacheCfg) {
            hideIds = new HashSet<>(getInvalidContentSet());
        }
        if (CollectionUtils.isCollectionEmpty(hideIds)) {
            LogUtils.logInfo(TAG, "hideInvalidContent(), no hide content.");
            return;
        }
        final String sql = "UPDATE CONTENT_TAG_REL_BEAN SET " + ContentTagRelBeanDao.Properties.hide.columnName + " = 1"
                + " WHERE " + ContentTagRelBeanDao.Properties.contentId.columnName + "=?";
        StringBuilder log = new StringBuilder("hideInvalidContent(), hide id: {");
        AbstractDao<ContentTagRelBean, Long> dao = RoamDbManager.get().getDao();
        // Each id hides every relation row of that content, whatever its tag or source.
        for (String id : hideIds) {
            dao.getDatabase().execSQL(sql, new String[]{id});
            log.append(id).append(",");
        }
        LogUtils.logChunked(TAG, log.append("}").toString());
        dao.detachAll();

        // clear
        CacheManager.get().putValue(roamDataCacheCfg, invalidIdCacheName, new HashSet<>());
    }

    private boolean isDebugSupplement() {
        return RoamDbManager.get().isDebugSupplement();
    }

    private boolean isVideo(ContentBean item) {
        LabelContentData data = LabelContentData.convertFrom(item);
        return 3 == data.getClassification();
    }

    /**
     * With the time removed, the next sync fails the up-to-date check and refetches.
     * NodesInfo.buildData reports no data until a sync stores a new time.
     */
    public void clearLastSyncTime() {
        AppContext.getContext().getSharedPreferences(prefTagSync, 0).edit().remove(keySyncTime).apply();
    }

    /**
     * Passes no word, so groups keep query order; each group's content is then sorted newest
     * first.
     */
    public List<TagSearchData<ContentBean>> findContentByTagId(String tagId) {
        List<TagSearchData<ContentBean>> contentByTags = getContentByTags(RoamDbManager.get().queryBuilder()
                .where(ContentTagRelBeanDao.Properties.tagId.eq(tagId)).list(), null);
        sortTagSearchData(contentByTags);
        return contentByTags;
    }

    public long getLastSyncTime() {
        return AppContext.getContext().getSharedPreferences(prefTagSync, 0).getLong(keySyncTime, 0L);
    }

    /**
     * Answered from the tool's in-memory state, which the latest generateL3L2Node run on this
     * instance filled.
     */
    public NodeL3L2.NodesBean getLinkedMaxNodes(String nodeId) {
        return tool.getLinkedMaxNode(nodeId);
    }

    /**
     * Null when the cached build has no link map or the node id is absent from it.
     */
    public Set<TagBean> getLinkedNodes(String nodeId) {
        NodesInfo localNodeCache = getLocalNodeCache();
        if (localNodeCache.linkMap != null) {
            return localNodeCache.linkMap.get(nodeId);
        }
        return null;
    }

    /**
     * Answers the cached build without syncing or checking for a local model.
     */
    public void getLocalNodes(@NonNull ResultCallback<NodesInfo> func) {
        ThreadUtils.executePool(() -> func.onResult(getLocalNodeCache()));
    }

    /**
     * Types 1 and 2 answer bundled sample asset files stamped with the current time, so hasData()
     * is true. Any other type takes the normal getNodes path, including the local-model check.
     */
    public void getNodesOrigin(ResultCallback<NodesInfo> func, int type) {
        ThreadUtils.executePool(() -> {
            NodesInfo info = new NodesInfo();
            switch (type) {
                case 1:
                case 2:
                    // 使用内置的示例数据
                    info.lastSyncTime = System.currentTimeMillis();
                    info.l1l2Json = FileUtils.readAssetFile(AppContext.getContext(), "data/relationData.json");
                    info.l3l2Json = FileUtils.readAssetFile(AppContext.getContext(), "data/graphData.json");
                    func.onResult(info);
                    break;
                default:
                    getNodes(func);
                    break;
            }
        });
    }

    /**
     * Returns the service's last update date when the code matches RetCode.SUCCESS; otherwise it
     * logs and returns -1. syncDataFromRoamService and checkReload compare this value against the
     * stored sync time.
     */
    public long getTagUpdateTime(IRoamService service) {
        LastDateRequestDTO dto = new LastDateRequestDTO();
        dto.setBizId(BizId.V_ROAM.getCode());
        try {
            ResultVO result = RoamServiceClient.queryLastDate(service, dto);
            if (result.getCode() != null && result.getCode().intValue() == RetCode.SUCCESS.getCode()) {
                return result.getLastDate();
            }
            LogUtils.logWarn(TAG, "getTagUpdateTime(), getLastDate fail, code:" + result.getCode());
        } catch (RemoteException e) {
            LogUtils.logErrorWithThrowable(TAG, "getTagUpdateTime()", e);
        }
        return -1L;
    }

    /**
     * Reads the enough-data flag written by overrideContentVoList. It is false until a sync has
     * counted at least MIN_ALL_NODE_L3 tags.
     */
    public boolean hasNodes() {
        Context applicationContext = AppContext.getContext().getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(get().prefTagSync, 0);
        return sharedPreferences.getBoolean(get().keyEnoughData, false);
    }

    /**
     * Matches with LIKE '%word%', so % or _ inside word act as wildcards. The empty word passed to
     * getContentByTags keeps the query's name ordering instead of the best-match split.
     */
    public List<TagSearchData<ContentBean>> searchLevel1Tag(String word) {
        String like = "%" + word + "%";
        QueryBuilder<ContentTagRelBean> builder = RoamDbManager.get().queryBuilder();
        return sortTagSearchData(getContentByTags(builder.where(ContentTagRelBeanDao.Properties.nameLevel1.like(like))
                .orderAsc(ContentTagRelBeanDao.Properties.nameLevel1)
                .orderAsc(ContentTagRelBeanDao.Properties.nameLevel2).list(), ""));
    }

    /**
     * Same matching and ordering as searchLevel1Tag, applied to the level-two name.
     */
    public List<TagSearchData<ContentBean>> searchLevel2Tag(String word) {
        String like = "%" + word + "%";
        QueryBuilder<ContentTagRelBean> builder = RoamDbManager.get().queryBuilder();
        return sortTagSearchData(getContentByTags(builder.where(ContentTagRelBeanDao.Properties.nameLevel2.like(like))
                .orderAsc(ContentTagRelBeanDao.Properties.nameLevel1)
                .orderAsc(ContentTagRelBeanDao.Properties.nameLevel2).list(), ""));
    }

    /**
     * Unlike the level-one and level-two searches, the word itself is passed on, so tags named
     * exactly the word come first.
     */
    public List<TagSearchData<ContentBean>> searchLevel3Tag(String word) {
        String like = "%" + word + "%";
        return sortTagSearchData(getContentByTags(RoamDbManager.get().queryBuilder()
                .where(ContentTagRelBeanDao.Properties.name.like(like)).list(), word));
    }

    /**
     * The whole set is written back to the cache on each call. The id takes effect at the next
     * sync's hideInvalidContent.
     */
    public void setContentInvalid(long contentId) {
        synchronized (roamDataCacheCfg) {
            getInvalidContentSet().add(Long.toString(contentId));
            CacheManager.get().putValue(roamDataCacheCfg, invalidIdCacheName, invalidContentSet);
        }
        LogUtils.logInfo(TAG, "setContentInvalid(), contentId:" + contentId);
    }

    /**
     * Setting the version to 0 makes the next sync mismatch SYNC_VERSION and refetch. The sync
     * itself runs on a pool thread and takes mSyncDataLock there, so if it gets there first it
     * waits for this block to release the lock.
     */
    public void setForceReload() {
        synchronized (mSyncDataLock) {
            LogUtils.logFine(TAG, "setForceReload");
            AppContext.getContext().getSharedPreferences(prefTagSync, 0).edit().putInt(keySyncVersion, 0).apply();
            get().syncContentTagData(null);
        }
    }

    /**
     * Snapshot of node data read from the files. The JSON fields default to empty strings, and
     * hasData() depends only on lastSyncTime.
     */
    public static class NodesInfo {
        private HashMap<String, HashSet<TagBean>> linkMap;
        private NodeL3L2.NodesBean maxNode;
        private NodeL3Info nodeL3Info;
        private long lastSyncTime = 0L;
        private String l1l2Json = "";
        private String l3l2Json = "";

        // 缓存文件中没有关联关系时，根据l3l2数据重新生成
        private void generateLinkMap() {
            // The rebuilt map is written back to the links file, so the next build can read it
            // directly.
            if (l3l2Json != null && !CollectionUtils.isMapNotEmpty(linkMap)) {
                linkMap = LinkBuildTool.buildL3TagMap(JsonUtils2.fromJson(l3l2Json, NodeL3L2.class));
                String dir = FileUtils.getDirPath(AppContext.getContext(), null);
                FileUtils.writeObjectToFile(new File(dir, NODE_LINKS), linkMap);
            }
        }

        /**
         * Reads the files only when a positive sync time exists and the enough-data flag is set.
         * The time is copied whenever it is positive, so a sync with too few tags still yields
         * hasData() true with empty JSON. Example: time 800 with the flag false gives lastSyncTime
         * 800 and both JSON fields empty.
         */
        public NodesInfo buildData() {
            long lastSyncTime = RoamDataManager.get().getLastSyncTime();
            if (lastSyncTime > 0L) {
                if (RoamDataManager.get().hasNodes()) {
                    l1l2Json = RoamDataManager.get().getNodeFromFile(JSON_NODE_L1L2);
                    l3l2Json = RoamDataManager.get().getNodeFromFile(JSON_NODE_L3L2);
                    String dir = FileUtils.getDirPath(AppContext.getContext(), null);
                    linkMap = (HashMap<String, HashSet<TagBean>>) FileUtils.readObjectFromFile(new File(dir, NODE_LINKS));
                    generateLinkMap();
                    maxNode = JsonUtils2.fromJson(RoamDataManager.get().getNodeFromFile(NODE_MAX_CONTENT),
                            NodeL3L2.NodesBean.class);
                    nodeL3Info = JsonUtils2.fromJson(RoamDataManager.get().getNodeFromFile(JSON_NODE_L3_INFO),
                            NodeL3Info.class);
                }
                this.lastSyncTime = lastSyncTime;
            }
            return this;
        }

        public String getL1l2Json() {
            return l1l2Json;
        }

        public String getL3l2Json() {
            return l3l2Json;
        }

        public long getLastSyncTime() {
            return lastSyncTime;
        }

        public NodeL3L2.NodesBean getMaxNode() {
            return maxNode;
        }

        public NodeL3Info getNodeL3Info() {
            return nodeL3Info;
        }

        public boolean hasData() {
            return lastSyncTime > 0L;
        }
    }

    private class TestData {
        private int currentPercent = 20;
        private int prePercent = 0;

        // 截取资源文件中指定百分比的节点
        private String getL3L2NodeFromFile(String assetPath, int percent) {
            // Returns null when the asset cannot be parsed. Otherwise it keeps the first percent
            // of nodes, rounding down (37 nodes at 20 percent keep 7), and leaves the links as
            // parsed.
            NodeL3L2 nodes = JsonUtils2.fromJson(FileUtils.readAssetFile(AppContext.getContext(), assetPath), NodeL3L2.class);
            if (nodes == null) {
                return null;
            }
            int count = nodes.getNodes().size() * percent / 100;
            nodes.setNodes(nodes.getNodes().subList(0, count));
            return JsonUtils2.toJson(nodes);
        }

        private void getNodes(ResultCallback<NodesInfo> func, int percent) {
            // Runs the outer getNodes(func) path on a pool thread, with returnLastWhenReq false.
            ThreadUtils.executePool(() -> RoamDataManager.this.getNodes(func));
        }
    }

    /**
     * Receives the merged list from searchKeyWord on a pool thread.
     */
    public interface SearchKeywordCallback {
        void onSearchKeyword(List<TagSearchData<ContentBean>> list);
    }
}
