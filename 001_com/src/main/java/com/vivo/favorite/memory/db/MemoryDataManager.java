/*
 * Stores and reads memory records, their attachments, user classifications and search history
 * through one shared greenDAO session from MemoryGreenDaoOpenHelper, behind a singleton
 * MemoryDataManager. Attachments are linked to a memory by the memory guid. Most deletions only
 * change a status column or a deletion time, and rows are physically removed only by the
 * realDelete methods. Most read methods load each memory's status-0 attachments, and several pass
 * the result through SportUtils. Writes that must succeed or fail together run inside runInTx, and
 * various callers then refresh CalendarUtils, report an event through CommonUtils or post a
 * MemoryEvent on RxBus.
 */
package com.vivo.favorite.memory.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import calendar.CalendarUtils;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.DaoUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryType;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.db.bean.DataStatus;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryPieceType;
import com.vivo.favorite.memory.db.bean.MemorySearchHistoryBean;
import com.vivo.favorite.memory.db.bean.attachment.AlbumInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.CallInfoBean;
import com.vivo.favorite.memory.db.greendao.MemoryGreenDaoOpenHelper;
import com.vivo.favorite.memory.db.greendao.gen.AttachmentInfoBeanDao;
import com.vivo.favorite.memory.db.greendao.gen.ClassificationDao;
import com.vivo.favorite.memory.db.greendao.gen.DaoMaster;
import com.vivo.favorite.memory.db.greendao.gen.DaoSession;
import com.vivo.favorite.memory.db.greendao.gen.MemoryInfoBeanDao;
import com.vivo.favorite.memory.db.greendao.gen.MemorySearchHistoryBeanDao;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.utils.SportUtils;

import common.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import edit.EditControl;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Holds no state besides TAG: every query goes through getDaoSession(), so the shared session's
 * identity caches are the only data kept between calls, and detachAll or clear calls decide when
 * cached entities are dropped.
 */
public final class MemoryDataManager {
    private static final String TAG = "MemoryDataManager";

    /**
     * The anonymous SingleTon subclass supplies the private constructor call, and get() hands its
     * result to every caller; how and when create() runs is up to the SingleTon helper.
     */
    private static final SingleTon<MemoryDataManager> SINGLE_TON = new SingleTon<MemoryDataManager>() {
        @Override
        protected MemoryDataManager create() {
            return new MemoryDataManager();
        }
    };

    public static MemoryDataManager get() {
        return SINGLE_TON.get();
    }

    /**
     * Marks the memory row through deleteMemoryBySql, calls the listener, reports event "1_2_1"
     * and refreshes the calendar, all inside one transaction, so the listener runs before the
     * commit. Attachment rows are left untouched here, unlike deleteMemory(String).
     */
    public void deleteMemory(MemoryInfoBean memoryInfoBean, OnDataHandleDoneLister onDataHandleDoneLister) {
        getDaoSession().runInTx(() -> {
            deleteMemoryBySql(memoryInfoBean.getGuid());
            if (null != onDataHandleDoneLister) {
                onDataHandleDoneLister.onDataHandleDone();
            }
            CommonUtils.reportEvent("1_2_1", memoryInfoBean.getAieMemoryId(), memoryInfoBean.getAieSessionId(), "delete data=" + memoryInfoBean.getVcodeLog());
            CalendarUtils.getInstance().refresh();
        });
    }

    /**
     * Synchronized on the instance. With isTop false no top filter is applied and all status-0
     * memories are returned, not only the non-top ones; with true the top flag must also be set.
     * Both orders are sort time, then summary type, descending.
     */
    public synchronized List<MemoryInfoBean> getMemoryList(boolean isTop) {
        List<MemoryInfoBean> memoryInfoList;
        if (!isTop){
            memoryInfoList = getMemoryDao().queryBuilder()
                    .where(MemoryInfoBeanDao.Properties.Status.eq(0))
                    .orderDesc(MemoryInfoBeanDao.Properties.SortTime, MemoryInfoBeanDao.Properties.SummaryType)
                    .list();
        }else {
            memoryInfoList = getMemoryDao().queryBuilder()
                    .where(MemoryInfoBeanDao.Properties.IsTop.eq(isTop), MemoryInfoBeanDao.Properties.Status.eq(0))
                    .orderDesc(MemoryInfoBeanDao.Properties.SortTime, MemoryInfoBeanDao.Properties.SummaryType)
                    .list();
        }
        List<MemoryInfoBean> memoryList = new ArrayList<>();
        for (int i = 0; i < memoryInfoList.size(); i++) {
            MemoryInfoBean memoryInfoBean = memoryInfoList.get(i);
            // Null rows are skipped but stay in memoryInfoList as null entries at their index.
            if (null == memoryInfoBean) {
                continue;
            }
            // A stored classification found as a key in EditControl.classificationMap is replaced
            // by the id of the mapped Classification, for example key K mapped to an entry whose
            // id is J is rewritten to J; the original entity is queued for the batch write below.
            if ( EditControl.classificationMap.containsKey(memoryInfoBean.getMemoryClassification()) ) {
                memoryInfoBean.setMemoryClassification(EditControl.classificationMap.get(memoryInfoBean.getMemoryClassification()).getId());
                memoryList.add(memoryInfoBean);
            }

            // The returned list gets clones, so the attachment list, index and fold flag set below
            // stay off the entities queued for updateInTx. If cloning fails, the original stays in
            // the list without attachments, index or fold.
            MemoryInfoBean item = null;
            try {
                item = memoryInfoBean.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(TAG, "CloneNotSupportedException:" + e);
            }

            if (null != item) {
                item.setAttachmentInfoList(queryAttachmentList(item.getGuid(), 0));
                item.setIndex(i);
                item.setFold(true);
                // Replacing by position keeps the database order, and setIndex(i) records that
                // same position on the clone.
                memoryInfoList.set(i, item);
            }
        }
        // Runs only after every clone has its attachments and index, so SportUtils sees the
        // completed copies.
        SportUtils.processMemoryList(memoryInfoList);
        // One batch write in a transaction, done only when at least one classification was
        // rewritten above.
        if(!memoryList.isEmpty()){
            getMemoryDao().updateInTx(memoryList);
        }
        return memoryInfoList;
    }

    /**
     * Returns the attachment rows of one memory guid whose status equals the given value, ordered
     * by display index ascending; every caller in this class passes 0.
     */
    public List<AttachmentInfoBean> queryAttachmentList(String memoryInfoId, @DataStatus int status) {
        return getAttachmentDao()
                .queryBuilder()
                .where(AttachmentInfoBeanDao.Properties.MemoryGuid.eq(memoryInfoId),
                        AttachmentInfoBeanDao.Properties.Status.eq(status))
                .orderAsc(AttachmentInfoBeanDao.Properties.DisplayIndex)
                .list();
    }

    /**
     * A null bean does nothing and the listener is not called. Otherwise the listener is called
     * whatever DaoUtils.update returns.
     */
    public void updateAttachment(AttachmentInfoBean attachmentInfoBean, OnDataHandleDoneLister onDataHandleDoneLister) {
        if (null != attachmentInfoBean) {
            DaoUtils.update(getAttachmentDao(), attachmentInfoBean);
            if (null != onDataHandleDoneLister) {
                onDataHandleDoneLister.onDataHandleDone();
            }
        }
    }

    /**
     * Private so that SINGLE_TON is the one place an instance is created.
     */
    private MemoryDataManager() {
    }

    /**
     * Marks the memory like deleteMemoryBySql and marks its attachments with status 1 through
     * deleteAttachmentBySql, both in one transaction. No event is reported, no calendar refresh is
     * made and no listener is called.
     */
    public void deleteMemory(String memoryInfoId) {
        getDaoSession().runInTx(() -> {
            deleteMemoryBySql(memoryInfoId);
            deleteAttachmentBySql(memoryInfoId);
        });
    }

    public void updateAttachment(AttachmentInfoBean attachmentInfoBean) {
        DaoUtils.update(getAttachmentDao(), attachmentInfoBean);
    }

    /**
     * Clearing the whole session first detaches every cached entity of every DAO in it, so the
     * query reads fresh rows; this variant has no status filter and returns attachments of every
     * status.
     */
    public List<AttachmentInfoBean> queryAttachmentList(String memoryInfoId) {
        //清除会话缓存后重新查询
        getDaoSession().clear();
        return getAttachmentDao()
                .queryBuilder()
                .where(AttachmentInfoBeanDao.Properties.MemoryGuid.eq(memoryInfoId))
                .orderAsc(AttachmentInfoBeanDao.Properties.DisplayIndex)
                .list();
    }

    /**
     * Selects the given guids that are also marked top and have status 0, in the same order as
     * getMemoryList(boolean). Classification values are not remapped here, and nothing is written
     * back.
     */
    public List<MemoryInfoBean> getMemoryList(String... topIds) {
        List<MemoryInfoBean> memoryInfoList = getMemoryDao().queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Guid.in(topIds),
                        MemoryInfoBeanDao.Properties.IsTop.eq(true),
                        MemoryInfoBeanDao.Properties.Status.eq(0))
                .orderDesc(MemoryInfoBeanDao.Properties.SortTime,
                        MemoryInfoBeanDao.Properties.SummaryType)
                .list();
        for (int i = 0; i < memoryInfoList.size(); i++) {
            MemoryInfoBean item = null;
            try {
                item = memoryInfoList.get(i).clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(TAG, "CloneNotSupportedException:" + e);
            }
            item.setAttachmentInfoList(queryAttachmentList(item.getGuid(), 0));
            item.setIndex(i);
            item.setFold(true);
            memoryInfoList.set(i, item);
        }
        // Runs after each clone has its attachments, index and fold flag, as in
        // getMemoryList(boolean).
        SportUtils.processMemoryList(memoryInfoList);
        return memoryInfoList;
    }

    /**
     * 根据相册id去重之前的相册记忆数据
     */
    private void deduplicateAlbumMemoryDataByDb(@NonNull List<MemoryInfoBean> albumMemoryList) {
        // For each album memory from the sync: when no status-0 memory refers to its album id, it
        // is inserted with its own status; otherwise updateLocalBean decides between replacing the
        // old one, hiding the new one or copying the old status. An empty album id finds nothing,
        // so such a memory is always inserted as new.
        for (MemoryInfoBean memoryInfoBean : albumMemoryList) {
            if (null == memoryInfoBean) {
                continue;
            }
            final String albumId = getAlbumId(memoryInfoBean);
            MemoryInfoBean oldAlbumMemoryBean = getMemoryByAlbumId(albumId);
            if (null == oldAlbumMemoryBean) {
                LogUtils.logInfo(TAG, "oldAlbumMemoryBean null");
                saveMemoryInfoBean(memoryInfoBean, memoryInfoBean.getStatus());
            } else {
                updateLocalBean(memoryInfoBean, oldAlbumMemoryBean);
            }
        }
    }

    /**
     * Takes any one attachment of type ALBUM, parses its info into AlbumInfoBean and returns that
     * id. It returns "" when the memory has no attachments, no album attachment or no parsable
     * info; callers test the result with TextUtils.isEmpty.
     */
    private String getAlbumId(@NonNull MemoryInfoBean memory) {

        String albumId = "";
        Collection<AttachmentInfoBean> attachmentInfoList = memory.getAttachmentInfoList();
        if (CollectionUtils.isCollectionNotEmpty(attachmentInfoList)) {
            AttachmentInfoBean albumBean = attachmentInfoList
                    .stream()
                    .filter(attachmentInfoBean ->
                            attachmentInfoBean.getType() == AttachmentType.ALBUM)
                    .findAny()
                    .orElse(null);
            if (null != albumBean) {
                AlbumInfoBean infoObject = albumBean.getInfoObject(AlbumInfoBean.class);
                if (null != infoObject) {
                    albumId = infoObject.getId();
                }
            }
        }
        LogUtils.logInfo(TAG, "getAlbumId=" + albumId);
        return albumId;
    }

    /**
     * 通过相册id获取记忆
     *
     * @param albumId 相册id
     * @return 记忆
     */
    private MemoryInfoBean getMemoryByAlbumId(String albumId) {
        MemoryInfoBean memoryInfoBean = null;
        // An empty album id skips the query and yields null.
        if (!TextUtils.isEmpty(albumId)) {
            List<AttachmentInfoBean> attachmentInfoBeans = getAttachmentDao()
                    .queryBuilder()
                    .where(AttachmentInfoBeanDao.Properties.Type.eq(2201))
                    .list();
            for (AttachmentInfoBean attachmentInfo : attachmentInfoBeans) {
                AlbumInfoBean albumInfo = attachmentInfo.getInfoObject(AlbumInfoBean.class);
                if (null != albumInfo) {
                    if (TextUtils.equals(albumInfo.getId(), albumId)) {
                        memoryInfoBean = getMemory(attachmentInfo.getMemoryGuid());
                        if (null != memoryInfoBean) {
                            break;
                        }
                    }
                }
            }
        }
        LogUtils.logInfo(TAG, "getMemoryByAlbumId" + albumId + ", mid=" + (null != memoryInfoBean ? memoryInfoBean.getAieMemoryId() : ""));
        return memoryInfoBean;
    }

    private AttachmentInfoBeanDao getAttachmentDao() {
        return getDaoSession().getAttachmentInfoBeanDao();
    }

    private ClassificationDao getClassificationDao() {
        return getDaoSession().getClassificationDao();
    }

    /**
     * Every DAO getter goes through here, so all DAOs share one session; that is why runInTx on it
     * covers writes made through any of them.
     */
    private DaoSession getDaoSession() {
        return (DaoSession) MemoryGreenDaoOpenHelper.get().getDaoSession(DaoMaster.class);
    }

    private MemoryInfoBeanDao getMemoryDao() {
        return getDaoSession().getMemoryInfoBeanDao();
    }

    private MemorySearchHistoryBeanDao getMemorySearchHistoryDao() {
        return getDaoSession().getMemorySearchHistoryBeanDao();
    }

    /**
     * 是否展示相册通知类型的气泡
     * 如果气泡通知记忆关联相册过,拿到记忆中的相册id查询此相册是否关联过记忆
     */
    private boolean isShowNotificationAlbumMemory(@NonNull MemoryInfoBean memoryInfoBean) {
        LogUtils.logInfo(TAG, "isShowNotificationAlbumMemory, aieMemoryId=" + memoryInfoBean.getAieMemoryId());
        final String albumId = getAlbumId(memoryInfoBean);
        if (TextUtils.isEmpty(albumId)) {
            return false;
        }
        return null == getMemoryByAlbumId(albumId);
    }

    /**
     * Sets status 1 on every attachment of the memory except rows whose display index is -1, which
     * keep their status. Values are bound through the ? placeholders. Disk-full errors show a
     * toast and other errors are only logged; nothing is rethrown, so a surrounding transaction
     * goes on as if the update had worked.
     */
    public void deleteAttachmentBySql(String memoryId) {
        try {
            final String sql = "UPDATE attachment SET " + AttachmentInfoBeanDao.Properties.Status.columnName + "= "
                    + "?" + " WHERE " + AttachmentInfoBeanDao.Properties.MemoryGuid.columnName + "= ? and "
                    + AttachmentInfoBeanDao.Properties.DisplayIndex.columnName + " != ?";
            getAttachmentDao().getDatabase().execSQL(sql, new Object[]{1, memoryId, -1});
        } catch (android.database.sqlite.SQLiteFullException e) {
            LogUtils.logVerbose(TAG, "insufficient disk space: deleteAttachmentBySql sql");
            ToastUtils.show(ResourceUtils.getString(R.string.insufficient_disk_space_tip));
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "deleteAttachmentBySql error：" + e.getMessage());
        }
    }

    /**
     * Sets status 1 on each bean and then writes the list; the loop is skipped for a null or empty
     * list, but DaoUtils.updateList is still called with it.
     */
    public void deleteAttachmentList(List<AttachmentInfoBean> infoBeanList) {
        if (null != infoBeanList && !infoBeanList.isEmpty()) {
            for (int i = 0; i < infoBeanList.size(); i++) {
                final AttachmentInfoBean attachmentInfoBean = infoBeanList.get(i);
                attachmentInfoBean.setStatus(1);
            }
        }
        DaoUtils.updateList(getAttachmentDao(), infoBeanList);
    }

    /**
     * Each memory in the list gets sync state 1. When memories are kept, their classification
     * override is also set to "0", which moves them out of the removed classification. The
     * classifications are written as the caller left them; this method does not change their
     * state.
     */
    public boolean deleteClassificationList(List<Classification> classifications,
                                            List<MemoryInfoBean> infoBeanList, boolean isDeleteMemory) {
        if (null != infoBeanList && !infoBeanList.isEmpty()) {
            for (int i = 0; i < infoBeanList.size(); i++) {
                final MemoryInfoBean memoryInfoBean = infoBeanList.get(i);
                if (!isDeleteMemory) {
                    memoryInfoBean.setMemoryClassificationUpdate("0");
                }
                memoryInfoBean.setSyncAieState(1);
            }
        }
        // Delete path: the memories are marked through deleteMemories and the classification write
        // result is returned, whatever happened to the memories.
        if (isDeleteMemory) {
            deleteMemories(infoBeanList, null);
            return DaoUtils.updateList(getClassificationDao(), classifications);
        } else {
            // Keep path: the classifications are written and the calendar refreshed only if the
            // memory batch update succeeded; otherwise false is returned and the classifications
            // stay unchanged.
            boolean isUpdated = DaoUtils.updateList(getMemoryDao(), infoBeanList);
            if (isUpdated) {
                CalendarUtils.getInstance().refresh();
                return DaoUtils.updateList(getClassificationDao(), classifications);
            }
            return false;
        }
    }

    /**
     * One transaction for the whole list: each memory is marked by deleteMemoryBySql and reported,
     * then the listener runs once and the calendar is refreshed once, all before the commit.
     * Attachments are not changed.
     */
    public void deleteMemories(List<MemoryInfoBean> infoBeanList, OnDataHandleDoneLister onDataHandleDoneLister) {
        getDaoSession().runInTx(() -> {
            for (int i = 0; i < infoBeanList.size(); i++) {
                MemoryInfoBean memoryInfoBean = infoBeanList.get(i);
                deleteMemoryBySql(memoryInfoBean.getGuid());
                CommonUtils.reportEvent("1_2_1", memoryInfoBean.getAieMemoryId(), memoryInfoBean.getAieSessionId(), "delete data=" + memoryInfoBean.getVcodeLog());

            }
            if (null != onDataHandleDoneLister) {
                onDataHandleDoneLister.onDataHandleDone();
            }
            CalendarUtils.getInstance().refresh();
        });
    }

    /**
     * Sets status 1 directly, without a deletion time and without touching the sync state, so
     * these rows never show up in fetch30DaysDeletedMemories or clear30DaysDeletedMemories, which
     * both need status 6.
     */
    public void deleteMemoriesNoRevert(List<MemoryInfoBean> infoBeanList) {
        infoBeanList.forEach(
                memoryInfoBean -> {
                    memoryInfoBean.setStatus(1);
                });
        DaoUtils.updateList(getMemoryDao(), infoBeanList);
    }

    /**
     * Despite the name, this works through the DAO: it loads the memory by guid, sets status 6 and
     * stamps the current time as deletion time. An unknown guid does nothing, and greenDAO's
     * unique() throws when more than one row matches.
     */
    public void deleteMemoryBySql(String memoryInfoId) {
        AbstractDao memoryDao = getMemoryDao();
        MemoryInfoBean memoryInfoBean = (MemoryInfoBean) memoryDao.queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Guid.eq(memoryInfoId))
                .unique();
        if (null != memoryInfoBean) {
            memoryInfoBean.setStatus(6);
            memoryInfoBean.setDeletedTime(System.currentTimeMillis());
            // Sync state 3 goes back to 1, so that getNeedSyncDeletedMemoryInfos (status 1 or 6
            // with sync state 1) picks the row up; every other sync state is kept.
            if (memoryInfoBean.getSyncAieState() == 3) {
                memoryInfoBean.setSyncAieState(1);
            }
            DaoUtils.update(memoryDao, memoryInfoBean);
        }
    }

    /**
     * Status 6 rows with a deletion time set are loaded, then filtered in Java to those deleted
     * within the last 2,592,000,000 ms, which is 30 × 86,400,000 ms. Only status-0 attachments are
     * attached, so attachments that deleteAttachmentBySql already marked with status 1 are not
     * included.
     */
    public List<MemoryInfoBean> fetch30DaysDeletedMemories() {
        List<MemoryInfoBean> deletedMemories = getMemoryDao()
                .queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Status.eq(6),
                        MemoryInfoBeanDao.Properties.DeletedTime.gt(0))
                .list();

        List<MemoryInfoBean> validDeletedMemories = new ArrayList<>();
        // Example: with now at 3,000,000,000 the cutoff is 408,000,000; a deletion at 500,000,000
        // is kept and one at 400,000,000 is dropped.
        final long deleteDays = System.currentTimeMillis() - 2592000000L;

        deletedMemories.forEach(memoryInfoBean -> {
            if (deleteDays <= memoryInfoBean.getDeletedTime()) {
                validDeletedMemories.add(memoryInfoBean);
            }
        });

        for (int i = 0; i < validDeletedMemories.size(); i++) {
            MemoryInfoBean item = validDeletedMemories.get(i);
            item.setAttachmentInfoList(queryAttachmentList(item.getGuid(), 0));
        }
        return validDeletedMemories;
    }

    /**
     * Counts every memory row of any status. On failure it logs and returns 1, so searchByKeyword
     * then runs exactly one batch.
     */
    public Long getAllMemoryInfoCount() {
        try {
            return getMemoryDao().queryBuilder().buildCount().count();
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getAllMemoryInfoCount", e);
        }
        return 1L;
    }

    /**
     * Returns every memory row of any status, newest creation time first. The value from
     * getAttachmentInfoList is discarded; whatever that call does belongs to the bean's own
     * getter.
     */
    public List<MemoryInfoBean> getAllMemoryList(){
        List<MemoryInfoBean> list = getMemoryDao().queryBuilder().orderDesc(MemoryInfoBeanDao.Properties.CreateTime).list();
        for(MemoryInfoBean memoryInfoBean:list){
            memoryInfoBean.getAttachmentInfoList();
        }
        return list;
    }

    /**
     * Newest first by id. A null or empty result is replaced with a new empty list, so callers
     * never get null.
     */
    public List<MemorySearchHistoryBean> getAllMemorySearchHistory() {
        List<MemorySearchHistoryBean> memorySearchHistoryBeanList = getMemorySearchHistoryDao()
                .queryBuilder()
                .orderDesc(MemorySearchHistoryBeanDao.Properties.Id)
                .list();
        if (!CollectionUtils.isCollectionNotEmpty(memorySearchHistoryBeanList)) {
            return new ArrayList<>();
        }
        return memorySearchHistoryBeanList;
    }

    //获取自动创建的记忆(AieMemoryId不为0)的统计信息,字段用'^'间隔,每条数据以'#'结尾
    public String getAutoMemoryInfo(){
        // Selects status-0 memories with a non-zero AieMemoryId, loads their status-0 attachments
        // and passes them through SportUtils before the counts are taken, so the attachment count
        // is read from the list after that processing.
        List<MemoryInfoBean> recommendList = getMemoryDao().queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Status.eq(0), MemoryInfoBeanDao.Properties.AieMemoryId.notEq(0))
                .orderDesc(MemoryInfoBeanDao.Properties.SortTime,
                        MemoryInfoBeanDao.Properties.SummaryType)
                .list();
        for (int i = 0; i < recommendList.size(); i++) {
            MemoryInfoBean item = null;
            item = recommendList.get(i);
            item.setAttachmentInfoList(queryAttachmentList(item.getGuid(), 0));
        }
        SportUtils.processMemoryList(recommendList);
        StringBuilder stringBuilder = new StringBuilder();
        // Example record: type 3, sort time 1000, a title, no note and 2 attachments give
        // "3^1000^1^0^2#"; with no attachments the count field is left out, giving "3^1000^1^0#".
        for(int i = 0;i<recommendList.size();i++){
            MemoryInfoBean item = recommendList.get(i);
            List<AttachmentInfoBean> attachmentInfoList = item.getAttachmentInfoList();
            stringBuilder.append(item.getType());
            stringBuilder.append("^");
            stringBuilder.append(item.getSortTime());
            stringBuilder.append("^");
            stringBuilder.append(TextUtils.isEmpty(item.getTitle()) ? "0":"1"); //1表示有标题,0表示无标题
            stringBuilder.append("^");
            stringBuilder.append(TextUtils.isEmpty(item.getNote()) ? "0":"1");  //1表示有详情,0表示无详情
            if(null != attachmentInfoList && attachmentInfoList.size() > 0){
                stringBuilder.append("^").append(attachmentInfoList.size());
            }
            stringBuilder.append("#");
        }
        return stringBuilder.toString();
    }

    /**
     * Both where calls are ANDed: the id must match and the status must not be 6. It returns null
     * when nothing matches, and greenDAO's unique() throws on duplicates.
     */
    public Classification getClassificationById(String id) {
        return  getClassificationDao().queryBuilder()
                .where(ClassificationDao.Properties.Id.eq(id))
                .where(ClassificationDao.Properties.Status.notEq(6))
                .unique();
    }

    /**
     * Memories whose stored classification is "1", of any status, newest sort time first, each
     * with its status-0 attachments. The same value is the one updateClassificationDone requires
     * and updateClassificationWhenColdStart resets to "0".
     */
    public List<MemoryInfoBean> getClassifyingMemoryInfos() {
        List<MemoryInfoBean> memoryList = getMemoryDao().queryBuilder()
                .where(MemoryInfoBeanDao.Properties.MemoryClassification.in("1"))
                .orderDesc(MemoryInfoBeanDao.Properties.SortTime)
                .list();
        for (int i = 0; i < memoryList.size(); i++) {
            MemoryInfoBean item = memoryList.get(i);
            item.setAttachmentInfoList(queryAttachmentList(item.getGuid(), 0));
        }
        return memoryList;
    }

    /**
     * Returns the classifications with status 6; saveClassification revives one of these when a
     * new classification has the same name.
     */
    public List<Classification> getDeleteClassification(){
       return  getClassificationDao().queryBuilder()
               .where(ClassificationDao.Properties.Status.eq(6))
                .list();
    }

    /**
     * A null or empty input returns null, not an empty list. The given classifications get status
     * 6 in memory only; they are saved later, for example by deleteClassificationList.
     */
    public List<MemoryInfoBean> getDeleteMemoryInfoBeanList(List<Classification> deleteClassification) {
        if (null == deleteClassification || deleteClassification.isEmpty()) {
            return null;
        } else {
            List<String> diyClassificationsId = new ArrayList<>();
            for (int i = 0; i < deleteClassification.size(); i++) {
                diyClassificationsId.add(deleteClassification.get(i).getId());
                deleteClassification.get(i).setStatus(6);
            }
            // A memory belongs to a classification when its override field names it, or when the
            // override is null and the stored classification names it. Example for ids ["a"]:
            // override null and stored "a" matches, override "b" and stored "a" does not, and
            // override "a" matches. Rows with status 1 are excluded.
            WhereCondition whereCondition1 = getMemoryDao()
                    .queryBuilder()
                    .and(MemoryInfoBeanDao.Properties.MemoryClassificationUpdate.isNull(),
                            MemoryInfoBeanDao.Properties.MemoryClassification.in(diyClassificationsId));

            WhereCondition whereCondition2 = getMemoryDao()
                    .queryBuilder()
                    .or(MemoryInfoBeanDao.Properties.MemoryClassificationUpdate
                            .in(diyClassificationsId), whereCondition1);

            List<MemoryInfoBean> memoryInfoBeanList = getMemoryDao()
                    .queryBuilder()
                    .where(whereCondition2,
                            MemoryInfoBeanDao.Properties.Status.notEq(1))
                    .list();
            return memoryInfoBeanList;
        }
    }

    public String getManaulMemoryInfo() {
        // The same record format as getAutoMemoryInfo, for memories with AieMemoryId 0.
        // Attachments are queried directly and not run through SportUtils, so the count is the
        // number of raw status-0 attachment rows.
        List<MemoryInfoBean> recommendList = getMemoryDao()
                .queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Status.eq(0),
                        MemoryInfoBeanDao.Properties.AieMemoryId.eq(0))
                .orderDesc(MemoryInfoBeanDao.Properties.SortTime,
                        MemoryInfoBeanDao.Properties.SummaryType)
                .list();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < recommendList.size(); i++) {
            MemoryInfoBean item = recommendList.get(i);
            List<AttachmentInfoBean> attachmentInfoList = queryAttachmentList(item.getGuid(), 0);
            stringBuilder.append(item.getType());
            stringBuilder.append("^");
            stringBuilder.append(item.getSortTime());
            stringBuilder.append("^");
            stringBuilder.append(TextUtils.isEmpty(item.getTitle()) ? "0":"1"); //1表示有标题,0表示无标题
            stringBuilder.append("^");
            stringBuilder.append(TextUtils.isEmpty(item.getNote()) ? "0":"1");  //1表示有详情,0表示无详情
            if(null != attachmentInfoList && attachmentInfoList.size() > 0){
                stringBuilder.append("^").append(attachmentInfoList.size());
            }
            stringBuilder.append("#");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the largest non-zero AieMemoryId for a session. A null or empty session id matches
     * only rows whose session column is NULL, not rows holding an empty string.
     */
    public long getMaxRecommendMemoryId(String aieSessionId) {
        String sql;
        String[] selectionArgs = null;
        if (TextUtils.isEmpty(aieSessionId)) {
            sql = "select  max(" + MemoryInfoBeanDao.Properties.AieMemoryId.columnName + ") "
                    + "FROM memory WHERE " + MemoryInfoBeanDao.Properties.AieMemoryId.columnName + " != 0"
                    + "  and " + MemoryInfoBeanDao.Properties.AieSessionId.columnName + " is null " ;
        } else {
            sql = "select  max(" + MemoryInfoBeanDao.Properties.AieMemoryId.columnName + ") "
                    + "FROM memory WHERE " + MemoryInfoBeanDao.Properties.AieMemoryId.columnName + " != 0"
                    + " and " + MemoryInfoBeanDao.Properties.AieSessionId.columnName + " = ?";
            selectionArgs = new String[]{aieSessionId};
        }

        long maxId = 0L;
        try {
            // Runs on the helper's writable database, outside the DAO session. max() returns one
            // row even when no row matches, with a NULL value, so the result then depends on how
            // the cursor reads NULL as a long. try-with-resources closes the cursor, and any error
            // is logged and leaves 0.
            try (Cursor cursor = MemoryGreenDaoOpenHelper.get().getWritableDb().rawQuery(sql, selectionArgs)) {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxId = cursor.getLong(0);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getMaxRecommendMemoryId error: ", e);
        }
        return maxId;
    }

    /**
     * Finds the memory only when its status is 0; any other status or an unknown guid gives null.
     * Status-0 attachments are attached and SportUtils processes the bean before it is returned.
     */
    public MemoryInfoBean getMemory(String memoryInfoId) {
        MemoryInfoBean memoryInfoBean = getMemoryDao().queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Guid.eq(memoryInfoId),
                        MemoryInfoBeanDao.Properties.Status.eq(0))
                .unique();
        if (memoryInfoBean != null) {
            memoryInfoBean.setAttachmentInfoList(queryAttachmentList(memoryInfoId, 0));
            SportUtils.processMemory(memoryInfoBean);
        }
        return memoryInfoBean;
    }

    /**
     * Returns the bean's getMemoryClassificationValue(), not the raw column, and null when no
     * status-0 memory has that guid.
     */
    public String getMemoryClassification(String memoryInfoId) {
        MemoryInfoBean memoryInfoBean = getMemoryDao().queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Guid.eq(memoryInfoId),
                        MemoryInfoBeanDao.Properties.Status.eq(0))
                .unique();
        if (memoryInfoBean != null) {
            return memoryInfoBean.getMemoryClassificationValue();
        }
        return null;
    }

    public long getMemoryInfoCountByType(@MemoryPieceType int itemInfoType) {
        return getMemoryDao().queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Type.eq(itemInfoType),
                        MemoryInfoBeanDao.Properties.Status.eq(0))
                .count();
    }

    /**
     * Uses the same override-then-stored rule as getDeleteMemoryInfoBeanList for one id, with no
     * status filter and without loading attachments.
     */
    public List<MemoryInfoBean> getMemoryListByClassificationId(String classificationId){
        WhereCondition whereCondition1 = getMemoryDao()
                .queryBuilder()
                .and(MemoryInfoBeanDao.Properties.MemoryClassificationUpdate.isNull(),
                        MemoryInfoBeanDao.Properties.MemoryClassification.eq(classificationId));

        WhereCondition whereCondition2 = getMemoryDao()
                .queryBuilder()
                .or(MemoryInfoBeanDao.Properties.MemoryClassificationUpdate.eq(classificationId),
                        whereCondition1);

        return getMemoryDao().queryBuilder()
                .where(whereCondition2)
                .list();
    }

    /**
     * 获取记忆通知数据
     * 收到记忆通知，Pair第一个参数：true 有数据，false 记忆相册已关联过记忆
     */
    @NonNull
    public Pair<Boolean, MemoryInfoBean> getMemoryNotificationInfo(@NonNull List<MemoryInfoBean> memoryInfoBeanList) {
        // Scans in list order and returns at the first hit, so the order decides the result. A
        // non-album memory always wins at once, while an album memory wins only if
        // isShowNotificationAlbumMemory allows it. Example: [album already linked, note] returns
        // (true, note); a list of only linked albums returns (false, null).
        for (MemoryInfoBean memoryInfoBean : memoryInfoBeanList) {
            LogUtils.logInfo(TAG, "memoryInfoBean.getType()" + memoryInfoBean.getType());
            if (memoryInfoBean.getType() != MemoryType.SCENE_T0_ALBUM) {
                return new Pair<>(true, memoryInfoBean);
            } else {
                if (isShowNotificationAlbumMemory(memoryInfoBean)) {
                    LogUtils.logInfo(TAG, "isShowNotificationAlbumMemory" + memoryInfoBean.getAieMemoryId());
                    return new Pair<>(true, memoryInfoBean);
                }
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * At most the 15 newest memories, by sort time, whose stored classification is "301", "0" or
     * "302", with no status filter, each with its status-0 attachments.
     */
    public List<MemoryInfoBean> getNeedClassifyMemoryInfos() {
        List<MemoryInfoBean> memoryList = getMemoryDao().queryBuilder()
                .where(MemoryInfoBeanDao.Properties.MemoryClassification.in("301", "0", "302"))
                .orderDesc(MemoryInfoBeanDao.Properties.SortTime)
                .limit(15)
                .list();
        for (int i = 0; i < memoryList.size(); i++) {
            MemoryInfoBean item = memoryList.get(i);
            item.setAttachmentInfoList(queryAttachmentList(item.getGuid(), 0));
        }
        return memoryList;
    }

    public List<MemoryInfoBean> getNeedSyncDeletedMemoryInfos() {
        QueryBuilder<MemoryInfoBean> queryBuilder = getMemoryDao().queryBuilder();
        // Matches rows whose status is 1 or 6, or whose stored classification is "301", "0" or
        // "303"; the outer where then also requires sync state 1. Those three classification
        // values are among the ones getNeedSyncMemoryInfos leaves out.
        WhereCondition whereCondition2 = queryBuilder
                .or(MemoryInfoBeanDao.Properties.Status.in(1, 6),
                        MemoryInfoBeanDao.Properties.MemoryClassification.in("301",
                                "0", "303")
                );
        List<MemoryInfoBean> list = getMemoryDao()
                .queryBuilder()
                .where(whereCondition2,
                        MemoryInfoBeanDao.Properties.SyncAieState.eq(1))
                .list();
        return list;
    }

    /**
     * 获取需要同步的记忆数据
     */
    public List<MemoryInfoBean> getNeedSyncMemoryInfos() {
        // In SQL, NOT IN against a NULL classification yields NULL, so rows with no stored
        // classification are not returned either. Sync state 3 rows and rows with any status other
        // than 0 are also left out.
        List<MemoryInfoBean> memoryList = getMemoryDao().queryBuilder()
                .where(MemoryInfoBeanDao.Properties.SyncAieState.notEq(3),
                        MemoryInfoBeanDao.Properties.Status.eq(0),
                        MemoryInfoBeanDao.Properties.MemoryClassification.notIn("301",
                                "0", "209", "303"))
                .list();
        for (int i = 0; i < memoryList.size(); i++) {
            MemoryInfoBean item = memoryList.get(i);
            item.setAttachmentInfoList(queryAttachmentList(item.getGuid(), 0));
        }
        return memoryList;
    }

    public List<MemoryInfoBean> getNoEditAieMemoryData() {
        final QueryBuilder<MemoryInfoBean> builder = getMemoryDao().queryBuilder();
        // Status 0 or 7 is combined with AieMemoryId > 0 and a raw condition comparing the two
        // timestamp columns; this is the same test for an unedited row that updateLocalBean makes
        // in Java.
        WhereCondition statusCondition = builder.or(MemoryInfoBeanDao.Properties.Status
                .eq(0), MemoryInfoBeanDao.Properties.Status
                .eq(7));
        QueryBuilder<MemoryInfoBean> query = builder.where(MemoryInfoBeanDao.Properties.AieMemoryId
                .gt(0), statusCondition, new WhereCondition.StringCondition(MemoryInfoBeanDao.Properties.CreateTime.columnName
                + "=" + MemoryInfoBeanDao.Properties.UpdateTime.columnName));
        List<MemoryInfoBean> memoryInfoBeans = query.list();
        return memoryInfoBeans;
    }

    public List<MemoryInfoBean> getNormalMemoryList(){
        // All status-0 rows, in no defined order and without attachments; updateClassification
        // scans this list.
        List<MemoryInfoBean> memoriesList = getMemoryDao().queryBuilder().where(MemoryInfoBeanDao.Properties.Status.eq(0)).list();
        return memoriesList;
    }

    public long getNumberOfMemories(String memoryClassification){
        QueryBuilder<MemoryInfoBean> queryBuilder = getMemoryDao()
                .queryBuilder();
        WhereCondition whereCondition;
        // Asking for any one of "2001", "206" or "205" counts all three together. Example: 4 rows
        // in 205, 2 in 206 and 1 in 2001 give 7 for each of the three codes. Any other code is
        // counted alone. Each code uses the override-then-stored rule.
        if ("2001".equals(memoryClassification)
                || "206".equals(memoryClassification)
                || "205".equals(memoryClassification)) {
            //这三类分类合并统计
            WhereCondition audioMemoryClassificationUpdate = queryBuilder
                    .or(MemoryInfoBeanDao.Properties
                            .MemoryClassificationUpdate
                            .eq("205"), queryBuilder.and(
                            MemoryInfoBeanDao.Properties
                                    .MemoryClassificationUpdate
                                    .isNull(),MemoryInfoBeanDao.Properties
                                    .MemoryClassification
                                    .eq("205")));

            WhereCondition picturesMemoryClassificationUpdate = queryBuilder
                    .or(MemoryInfoBeanDao.Properties
                            .MemoryClassificationUpdate
                            .eq("206"), queryBuilder.and(
                            MemoryInfoBeanDao.Properties
                                    .MemoryClassificationUpdate
                                    .isNull(),
                            MemoryInfoBeanDao.Properties
                                    .MemoryClassification
                                    .eq("206")));

            WhereCondition notesMemoryClassificationUpdate = queryBuilder
                    .or(MemoryInfoBeanDao.Properties
                            .MemoryClassificationUpdate
                            .eq("2001"), queryBuilder.and(
                            MemoryInfoBeanDao.Properties
                                    .MemoryClassificationUpdate
                                    .isNull(),
                            MemoryInfoBeanDao.Properties
                                    .MemoryClassification
                                    .eq("2001")));

            whereCondition = queryBuilder.or(audioMemoryClassificationUpdate,
                    picturesMemoryClassificationUpdate,
                    notesMemoryClassificationUpdate);

        } else{
            WhereCondition memoryClassificationUpdate = queryBuilder
                    .or(MemoryInfoBeanDao.Properties
                            .MemoryClassificationUpdate
                            .eq(memoryClassification), queryBuilder.and(
                            MemoryInfoBeanDao.Properties
                                    .MemoryClassificationUpdate
                                    .isNull(),
                            MemoryInfoBeanDao.Properties
                                    .MemoryClassification
                                    .eq(memoryClassification)));

             whereCondition = memoryClassificationUpdate;

        }

        // Only status-0 rows are counted, whatever the classification condition.
        long count = getMemoryDao().queryBuilder()
                .where(whereCondition, MemoryInfoBeanDao.Properties.Status.eq(0))
                .count();
        return count;
    }

    public List<MemoryInfoBean> getRecognitionMemoryInfoBeanList() {
        // Uses the stored classification column directly, without the override rule, so a memory
        // with an override but a stored "0" is still returned.
        List<MemoryInfoBean> memoryInfoBeanList = getMemoryDao()
                .queryBuilder()
                .where(MemoryInfoBeanDao.Properties.MemoryClassification.eq("0"),
                        MemoryInfoBeanDao.Properties.Status.eq(0)
                )
                .orderDesc(MemoryInfoBeanDao.Properties.SortTime,
                        MemoryInfoBeanDao.Properties.SummaryType)
                .list();
        return memoryInfoBeanList;
    }

    /**
     * Collects the guids of status-0 memories with AieMemoryId > 0 whose creation and update times
     * are equal, then returns their status-0 attachments of type 101 or 201. No such memories
     * gives an empty list, and the attachment query is then skipped.
     */
    public List<AttachmentInfoBean> getRecommendAttachmentList() {
        List<AttachmentInfoBean> recommendAttachmentList = new ArrayList<>();
        QueryBuilder<MemoryInfoBean> queryBuilder = getMemoryDao().queryBuilder();
        List<MemoryInfoBean> recommendList = queryBuilder.where(MemoryInfoBeanDao.Properties.AieMemoryId.gt(0),
                MemoryInfoBeanDao.Properties.Status.eq(0),
                new WhereCondition.StringCondition(MemoryInfoBeanDao.Properties.CreateTime.columnName
                        + "=" + MemoryInfoBeanDao.Properties.UpdateTime.columnName)).list();
        if (CollectionUtils.isCollectionNotEmpty(recommendList)) {
            List<String> memoryGuidList = recommendList.stream().map(MemoryInfoBean::getGuid).collect(Collectors.toList());
            List<AttachmentInfoBean> list = getAttachmentDao()
                    .queryBuilder()
                    .where(AttachmentInfoBeanDao.Properties.Status.eq(0),
                            AttachmentInfoBeanDao.Properties.Type.in(101, 201),
                            AttachmentInfoBeanDao.Properties.MemoryGuid.in(memoryGuidList))
                    .list();
            recommendAttachmentList.addAll(list);
        }
        return recommendAttachmentList;
    }

    /**
     * whereOr adds its OR group ANDed with the guid condition, so the result is this memory's
     * attachments with status 0 or 6, ordered by display index.
     */
    public List<AttachmentInfoBean> queryAllAttachmentList(String memoryInfoId) {

        QueryBuilder<AttachmentInfoBean> queryBuilder = getAttachmentDao().queryBuilder();
        queryBuilder.where(AttachmentInfoBeanDao.Properties.MemoryGuid.eq(memoryInfoId));
        queryBuilder.whereOr(AttachmentInfoBeanDao.Properties.Status.eq(0),
                AttachmentInfoBeanDao.Properties.Status.eq(6));

        return queryBuilder
                .orderAsc(AttachmentInfoBeanDao.Properties.DisplayIndex)
                .list();
    }

    public List<Classification> queryClassificationBeanList() {
        return getClassificationDao().queryBuilder()
                .where(ClassificationDao.Properties.Status.notEq(6))
                .list();
    }

    /**
     * Status-1 attachments across all memories, ordered only by display index, so rows of
     * different memories are interleaved.
     */
    public List<AttachmentInfoBean> queryDeletedAttachmentList() {
        return getAttachmentDao().queryBuilder()
                .where(AttachmentInfoBeanDao.Properties.Status.eq(1))
                .orderAsc(AttachmentInfoBeanDao.Properties.DisplayIndex)
                .list();
    }

    /**
     * The public form of getMemoryByAlbumId, but only album attachments with status 0 or 3 are
     * scanned; the owning memory must still have status 0 to be returned.
     */
    public MemoryInfoBean queryMemoryByAlbumId(String albumId) {
        MemoryInfoBean memoryInfoBean = null;
        if (!TextUtils.isEmpty(albumId)) {
            final QueryBuilder<AttachmentInfoBean> queryBuilder = getAttachmentDao().queryBuilder();
            List<AttachmentInfoBean> attachmentList = queryBuilder
                    .where(
                            queryBuilder.or(AttachmentInfoBeanDao.Properties.Status.eq(0), AttachmentInfoBeanDao.Properties.Status.eq(3)),
                            AttachmentInfoBeanDao.Properties.Type.eq(2201)
                    )
                    .list();
            for (AttachmentInfoBean attachmentInfo : attachmentList) {
                AlbumInfoBean albumInfo = attachmentInfo.getInfoObject(AlbumInfoBean.class);
                if (null != albumInfo) {
                    if (TextUtils.equals(albumInfo.getId(), albumId)) {
                        memoryInfoBean = getMemory(attachmentInfo.getMemoryGuid());
                        if (null != memoryInfoBean) {
                            break;
                        }
                    }
                }
            }
        }
        LogUtils.logInfo(TAG, "queryMemoryByAlbumId albumId=" + albumId + ", mid=" + (null != memoryInfoBean ? memoryInfoBean.getAieMemoryId() : ""));
        return memoryInfoBean;
    }

    public List<AttachmentInfoBean> queryThumbNotExistAttachmentList() {
        QueryBuilder<AttachmentInfoBean> attachmentInfoBeanQueryBuilder = getAttachmentDao().queryBuilder();
        // Type 201 or 101 attachments whose thumb status is 0, of any attachment status.
        WhereCondition whereCondition2 = attachmentInfoBeanQueryBuilder.or(
                AttachmentInfoBeanDao.Properties.Type.eq(201),
                AttachmentInfoBeanDao.Properties.Type.eq(101));
        WhereCondition whereCondition = attachmentInfoBeanQueryBuilder
                .and(AttachmentInfoBeanDao.Properties.ThumbStatus
                        .eq(0), whereCondition2);

        return getAttachmentDao().queryBuilder()
                .where(whereCondition).list();
    }

    /**
     * Type 201 or 101 attachments with status 0 whose thumb status is not 2;
     * updateAttachmentThumbStatus sets 2, which takes a row out of this result.
     */
    public List<AttachmentInfoBean> queryThumbNotFixAttachmentList() {
        QueryBuilder<AttachmentInfoBean> attachmentInfoBeanQueryBuilder = getAttachmentDao().queryBuilder();
        WhereCondition whereCondition1 = attachmentInfoBeanQueryBuilder.or(
                AttachmentInfoBeanDao.Properties.Type.eq(201),
                AttachmentInfoBeanDao.Properties.Type.eq(101));
        WhereCondition whereCondition2 = AttachmentInfoBeanDao.Properties.Status.eq(0);
        WhereCondition whereCondition = attachmentInfoBeanQueryBuilder
                .and(AttachmentInfoBeanDao.Properties.ThumbStatus.notEq(2), whereCondition1, whereCondition2);

        return getAttachmentDao().queryBuilder()
                .where(whereCondition)
                .list();
    }

    /**
     * Removes every attachment row of the memory, whatever its status or display index, unlike
     * deleteAttachmentBySql, which keeps rows at display index -1. Errors are handled in the same
     * way and not rethrown.
     */
    public void realDeleteAttachmentBySql(String memoryId) {
        try {
            final String sql = "DELETE FROM attachment WHERE " + AttachmentInfoBeanDao.Properties.MemoryGuid.columnName + " = ?";
            getAttachmentDao().getDatabase().execSQL(sql, new Object[]{memoryId});
        } catch (android.database.sqlite.SQLiteFullException e) {
            LogUtils.logVerbose(TAG, "insufficient disk space: realDeleteAttachmentBySql sql");
            ToastUtils.show(ResourceUtils.getString(R.string.insufficient_disk_space_tip));
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "realDeleteAttachmentBySql error：" + e.getMessage());
        }
    }

    /**
     * Deletes the memory row by key and then its attachment rows in one transaction; when called
     * from updateLocalBean it runs inside the transaction of saveAieDataToLocal.
     */
    public void realDeleteMemory(String memoryId) {
        getDaoSession().runInTx(() -> {
            DaoUtils.deleteByKey(getMemoryDao(), memoryId);
            realDeleteAttachmentBySql(memoryId);
        });

    }

    /**
     * Each memory gets status 0, sync state 1 and deletion time 0, which takes it out of both
     * 30-day queries. Attachments are not changed, and the calendar is refreshed once after the
     * batch.
     */
    public void recovery30DaysDeletedMemories(List<MemoryInfoBean> deletedMemoryInfos) {
        deletedMemoryInfos
                .forEach((memory) -> {
                    memory.setStatus(0);
                    memory.setSyncAieState(1);
                    memory.setDeletedTime(0);
                });
        DaoUtils.updateList(getMemoryDao(), deletedMemoryInfos);
        CalendarUtils.getInstance().refresh();
    }

    public void removeAllMemorySearchHistory() {
        DaoUtils.deleteAll(getMemorySearchHistoryDao());
    }

    /**
     * Looks up the one entry with exactly this word and passes the result, possibly null, to
     * DaoUtils.delete; greenDAO's unique() throws when the word is stored more than once.
     */
    public void removeMemorySearchHistory(String searchHistoryWord) {
        MemorySearchHistoryBean memorySearchHistoryBean = getMemorySearchHistoryDao()
                .queryBuilder()
                .where(MemorySearchHistoryBeanDao.Properties.SearchHistoryWord.eq(searchHistoryWord))
                .unique();
        DaoUtils.delete(getMemorySearchHistoryDao(), memorySearchHistoryBean);
    }

    /**
     * Null or empty input does nothing. The lock is the class object, not the instance that
     * getMemoryList and the pooled tasks lock on. Non-album memories are inserted with status 0
     * whatever they carry; album memories are held back and deduplicated after all others, inside
     * the same transaction.
     */
    public void saveAieDataToLocal(List<MemoryInfoBean> memoryInfoBeanList) {
        if (null != memoryInfoBeanList && !memoryInfoBeanList.isEmpty()) {
            synchronized (MemoryDataManager.class) {
                getDaoSession().runInTx(() -> {
                    LogUtils.logInfo(TAG, "saveAieDataToLocal: memoryInfoBeanList.size=:" + memoryInfoBeanList.size());
                    List<MemoryInfoBean> albumMemoryList = new ArrayList<>();
                    for (MemoryInfoBean memoryInfoBean : memoryInfoBeanList) {
                        if (null == memoryInfoBean) {
                            continue;
                        }
                        if (memoryInfoBean.getType() == MemoryType.SCENE_T0_ALBUM) {
                            albumMemoryList.add(memoryInfoBean);
                        } else {
                            saveMemoryInfoBean(memoryInfoBean, 0);
                        }
                    }
                    //针对相册记忆去重
                    deduplicateAlbumMemoryDataByDb(albumMemoryList);
                });
            }

        }
    }

    /**
     * Marks the current attachments with status 1, except rows at display index -1, then inserts
     * the new list under this guid with status 0; the listener runs inside the transaction.
     */
    public void saveAttachmentInfo(String memoryId, List<AttachmentInfoBean> infoBeanList,  OnDataHandleDoneLister onDataHandleDoneLister) {
        getDaoSession().runInTx(() -> {
            deleteAttachmentBySql(memoryId);
            saveAttachment(memoryId, infoBeanList, 0);
            if (null != onDataHandleDoneLister) {
                onDataHandleDoneLister.onDataHandleDone();
            }
        });
    }

    /**
     * When a classification with status 6 has the same name, that row is revived instead of
     * inserting a new one: it takes the new id, gets status 0 and is updated, and the method
     * returns there. Example: a deleted "Travel" and a new "Travel" reuse the old row.
     */
    public boolean saveClassification(Classification editClassification) {
        List<Classification> deletedClassificationList = getDeleteClassification();
        if (null != deletedClassificationList && !deletedClassificationList.isEmpty()) {
            for (Classification classification : deletedClassificationList) {
                if (StringUtil.isEqual(classification.getName(), editClassification.getName())) {
                    classification.setId(editClassification.getId());
                    classification.setStatus(0);
                    return DaoUtils.update(getClassificationDao(), classification);
                }
            }
        }

        return DaoUtils.insert(getClassificationDao(), editClassification);
    }

    /**
     * Loads by guid as key to choose between update and insert, then detaches all cached memories
     * so later loads read the stored row. A null attachment list keeps the old attachments; an
     * empty list marks them with status 1 and inserts none.
     */
    public void saveMemory(MemoryInfoBean memoryInfoBean, List<AttachmentInfoBean> attachmentInfoBeanList, OnDataHandleDoneLister onDataHandleDoneLister) {
        getDaoSession().runInTx(() -> {
            MemoryInfoBean oldMemoryInfoBean = getMemoryDao().load(memoryInfoBean.getGuid());
            if (null != oldMemoryInfoBean) {
                DaoUtils.update(getMemoryDao(), memoryInfoBean);
            } else {
                DaoUtils.insert(getMemoryDao(), memoryInfoBean);
            }
            getMemoryDao().detachAll();
            if (null != attachmentInfoBeanList) {
                deleteAttachmentBySql(memoryInfoBean.getGuid());
                saveAttachment(memoryInfoBean.getGuid(), attachmentInfoBeanList, 0);
            }
            if (null != onDataHandleDoneLister) {
                onDataHandleDoneLister.onDataHandleDone();
            }
        });
    }

    public void saveMemorySearchHistory(String memorySearchHistoryWord){
        // Empty or null words are not saved.
        if (StringUtil.isNotEmpty(memorySearchHistoryWord)) {
            DaoUtils.insertOrReplace(getMemorySearchHistoryDao(), new MemorySearchHistoryBean(memorySearchHistoryWord));
        }

    }

    public List<MemoryInfoBean> searchByKeyword(String keyword) {
        try{
            // All rows are counted, not just status-0 ones, so the batch count can exceed what the
            // filtered query needs; extra batches return empty lists.
            long total_counts = getAllMemoryInfoCount();
            long batch_counts = 500L;

            long query_times;

            // The number of batches is the count divided by 500, rounded up. Example: 1,001 rows
            // give 1001 % 500 = 1, so 2 + 1 = 3 batches, and 1,000 rows give 2.
            if (total_counts % batch_counts != 0L) {
                query_times = total_counts / batch_counts + 1L;
            } else {
                query_times = total_counts / batch_counts;
            }

            LogUtils.logInfo(TAG, "searchByKeyword queryTimes = " + query_times);


            QueryBuilder<MemoryInfoBean> queryBuilder = getMemoryDao().queryBuilder();
            // A row matches on title, label or note containing the keyword, on a classification
            // that EditControl matches, or on any non-null AieSessionId. Rows that matched only
            // through the session id and match none of the checks below are dropped later.
            WhereCondition keywordWhereCondition = queryBuilder
                    .or(MemoryInfoBeanDao.Properties.Title.like("%" + keyword + "%"),
                            MemoryInfoBeanDao.Properties.Label.like("%" + keyword + "%"),
                            MemoryInfoBeanDao.Properties.MemoryClassification.in(EditControl.matchClassifications(keyword)),
                            MemoryInfoBeanDao.Properties.Note.like("%" + keyword + "%"),
                            MemoryInfoBeanDao.Properties.AieSessionId.isNotNull());
            List<MemoryInfoBean> favoriteList = new ArrayList<>();
            for (int i = 1; i <= query_times; i++) {
                // Each batch is read at offset (i - 1) × 500 with limit 500, newest sort time
                // first; for i = 3 the offset is 1,000.
                List<MemoryInfoBean> list = queryBuilder
                        .where(keywordWhereCondition,
                                MemoryInfoBeanDao.Properties.Status.eq(0))
                        .offset((i - 1) * (int) batch_counts).limit((int) batch_counts)     //设置偏移量 (页 - 1) * 页大小 限制每次查询的数量 页大小
                        .orderDesc(MemoryInfoBeanDao.Properties.SortTime).build().list();
                favoriteList.addAll(list);
            }
            if (CollectionUtils.isCollectionNotEmpty(favoriteList)) {
                for (int i = 0; i < favoriteList.size(); i++) {
                    MemoryInfoBean item = favoriteList.get(i);
                    List<AttachmentInfoBean> attachmentInfoBeanList = queryAttachmentList(item.getGuid(), 0);
                    if (null == attachmentInfoBeanList) {
                        attachmentInfoBeanList = new ArrayList<>();
                    }
                    item.setAttachmentInfoList(attachmentInfoBeanList);
                    // Only session memories with neither title nor note go through SportUtils, and
                    // this happens before the ranking below, which reads the fields as they are
                    // after processing.
                    if (StringUtil.isNotEmpty(item.getAieSessionId())
                                                      && StringUtil.isEmpty(item.getTitle()) && StringUtil.isEmpty(item.getNote())) {
                        SportUtils.processMemory(item);
                    }
                    item.setFold(true);
                }

                List<MemoryInfoBean> isTitleList = new ArrayList<>();
                List<MemoryInfoBean> isLabelList = new ArrayList<>();
                List<MemoryInfoBean> isClassificationList = new ArrayList<>();
                List<MemoryInfoBean> isNoteList = new ArrayList<>();
                // Each item lands in the first bucket it matches, in the order title, label,
                // classification name, note, compared case-insensitively. Items matching none are
                // dropped. A keyword containing % or _ acts as a wildcard in LIKE, but the literal
                // contains() check here filters such hits out.
                for (MemoryInfoBean item : favoriteList) {
                    String classification = EditControl.getClassificationName(item.getMemoryClassificationValue());
                    if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                        isTitleList.add(item);
                    } else if (!TextUtils.isEmpty(item.getLabel()) && item.getLabel().toLowerCase().contains(keyword.toLowerCase())) {
                        isLabelList.add(item);
                    } else if (StringUtil.isNotEmpty(classification) && classification.toLowerCase().contains(keyword.toLowerCase())) {
                        isClassificationList.add(item);
                    } else if (!TextUtils.isEmpty(item.getNote()) && item.getNote().toLowerCase().contains(keyword.toLowerCase())) {
                        isNoteList.add(item);
                    }
                }
                // Rebuilds the result in bucket order, with title hits first; within each bucket
                // the sort-time order of the batches is kept.
                favoriteList.clear();
                favoriteList.addAll(isTitleList);
                favoriteList.addAll(isLabelList);
                favoriteList.addAll(isClassificationList);
                favoriteList.addAll(isNoteList);
            }
            LogUtils.logInfo(TAG, "favoriteList size = " + favoriteList.size());
            return favoriteList;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "Exception", e);
        }
        // Any exception in the search gives an empty list after logging.
        return new ArrayList<>();
    }

    /**
     * Returns at once; the work runs on the thread pool under the instance lock. Each status-3
     * memory is set to 0, saved one at a time and reported as "1_1_3", and one MemoryEvent is
     * posted only if any row changed.
     */
    public void setMemoryAlbumNormalStatus() {
        LogUtils.logInfo(TAG, "setMemoryAlbumNormalStatus");
        ThreadUtils.executePool(() -> {
            synchronized(this) {
                List<MemoryInfoBean> memoryList = getMemoryDao().queryBuilder().where(MemoryInfoBeanDao.Properties.Status.eq(3)).build().list();
                LogUtils.logInfo(TAG, "setMemoryAlbumNormalStatus, memoryList=" + memoryList.size());
                if (!memoryList.isEmpty()) {
                    for (MemoryInfoBean memoryInfoBean : memoryList) {
                        memoryInfoBean.setStatus(0);
                        DaoUtils.update(getMemoryDao(), memoryInfoBean);
                        LogUtils.logInfo(TAG, "setMemoryAlbumNormalStatus 0 , mid=" + memoryInfoBean.getAieMemoryId() + ", as=" + memoryInfoBean.getAieSessionId() + ", type=" + memoryInfoBean.getType());
                        CommonUtils.reportEvent("1_1_3", memoryInfoBean.getAieMemoryId(), memoryInfoBean.getAieSessionId(), "set data normal status " + memoryInfoBean.getVcodeLog());
                    }
                    RxBus.get().post(new MemoryEvent());
                }
            }
        });
    }

    /**
     * Works on the memory whatever its status, detaches cached memories after the write and
     * returns the update result; an unknown guid returns false.
     */
    public boolean updateAssociationStatus(String memoryInfoId, int associationStatus) {
        AbstractDao memoryDao = getMemoryDao();
        MemoryInfoBean memoryInfoBean = (MemoryInfoBean) memoryDao
                .queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Guid.eq(memoryInfoId))
                .unique();
        if (null != memoryInfoBean) {
            memoryInfoBean.setAssociationStatus(associationStatus);
            boolean res = DaoUtils.update(memoryDao, memoryInfoBean);
            memoryDao.detachAll();
            return res;
        }
        return false;
    }

    /**
     * Sets thumb status 2 with raw SQL on the shared database, reached here through the memory
     * DAO. It bypasses the session cache, so cached attachment entities keep the old value until
     * reloaded, and errors are not caught.
     */
    public void updateAttachmentThumbStatus(String attachmentInfoId) {
        //更新attachment表格某个属性值
        String columnName = AttachmentInfoBeanDao.Properties.ThumbStatus.columnName;
        String idColumnName = AttachmentInfoBeanDao.Properties.Guid.columnName;
        final String sql = "UPDATE attachment SET " + columnName + "= ? WHERE " + idColumnName + "= ?";
        getMemoryDao().getDatabase().execSQL(sql, new Object[]{2, attachmentInfoId});
    }

    /**
     * Null or empty lists are skipped.
     */
    public void updateAttachments(List<AttachmentInfoBean> attachments) {
        if (null != attachments && !attachments.isEmpty()) {
            DaoUtils.updateList(getAttachmentDao(), attachments);
        }
    }

    /**
     * Returns only the classification write result. Status-0 memories whose override field equals
     * this id get sync state 1 and are saved one at a time; the stored classification field is not
     * checked. The calendar is refreshed whenever status-0 memories exist, even if none matched.
     */
    public boolean updateClassification(Classification editClassification) {
        boolean isUpdated = updateClassificationNoSync(editClassification);
        List<MemoryInfoBean> allMemoryList = getNormalMemoryList();
        if (null != allMemoryList && !allMemoryList.isEmpty()) {
            for (MemoryInfoBean memoryInfoBean : allMemoryList) {
                if(editClassification.getId().equals(memoryInfoBean.getMemoryClassificationUpdate())){
                    memoryInfoBean.setSyncAieState(1);
                    DaoUtils.update(getMemoryDao(), memoryInfoBean);
                }
            }
            CalendarUtils.getInstance().refresh();
        }
        return isUpdated;
    }

    /**
     * Acts only while the memory's stored classification is still "1", so a memory already reset
     * by updateClassificationWhenColdStart or classified earlier is left alone and false is
     * returned. An empty title is filled from the summary title.
     */
    public boolean updateClassificationDone(String memoryInfoId,
                                            String memoryClassificationValue,
                                            String label,
                                            String extraData) {
        AbstractDao memoryDao = getMemoryDao();
        MemoryInfoBean memoryInfoBean = (MemoryInfoBean) memoryDao.queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Guid.eq(memoryInfoId),
                        MemoryInfoBeanDao.Properties.MemoryClassification.eq("1"))
                .unique();
        if (null != memoryInfoBean) {
            memoryInfoBean.setMemoryClassification(memoryClassificationValue);
            memoryInfoBean.setLabel(label);
            memoryInfoBean.setExtraData(extraData);
            if (TextUtils.isEmpty(memoryInfoBean.getTitle()) && !TextUtils.isEmpty(memoryInfoBean.getSummaryTitle())) {
                memoryInfoBean.setTitle(memoryInfoBean.getSummaryTitle());
            }
            return DaoUtils.update(memoryDao, memoryInfoBean);
        }
        return false;
    }

    public boolean updateClassificationNoSync(Classification editClassification) {
        return DaoUtils.update(getClassificationDao(), editClassification);
    }

    /**
     * Like updateClassificationDone but with no check on the current classification and no title
     * copy; cached memories are detached after the write.
     */
    public boolean updateClassificationState(String memoryInfoId,
                                             String memoryClassificationValue,
                                             String label,
                                             String extraData) {
        AbstractDao memoryDao = getMemoryDao();
        MemoryInfoBean memoryInfoBean = (MemoryInfoBean) memoryDao.queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Guid.eq(memoryInfoId))
                .unique();
        if (null != memoryInfoBean) {
            memoryInfoBean.setMemoryClassification(memoryClassificationValue);
            memoryInfoBean.setLabel(label);
            memoryInfoBean.setExtraData(extraData);
            boolean res = DaoUtils.update(memoryDao, memoryInfoBean);
            memoryDao.detachAll();
            return res;
        }
        return false;
    }

    /**
     * Resets every row still at classification "1" to "0", of any status, so memories left
     * mid-classification are picked up again by getNeedClassifyMemoryInfos.
     */
    public void updateClassificationWhenColdStart() {
        AbstractDao memoryDao = getMemoryDao();
        List<MemoryInfoBean> memoryInfoBeanList = memoryDao
                .queryBuilder()
                .where(MemoryInfoBeanDao.Properties.MemoryClassification.eq("1"))
                .list();
        if (CollectionUtils.isCollectionEmpty(memoryInfoBeanList)) {
            return;
        }
        for (MemoryInfoBean memoryInfoBean : memoryInfoBeanList) {
            memoryInfoBean.setMemoryClassification("0");
        }
        DaoUtils.updateList(memoryDao, memoryInfoBeanList);
    }

    // 更新记忆分类到MemoryInfoBean表中
    public void updateMemoryClassification(List<MemoryInfoBean> selectedMemoryList, String classification) {
        // Writes the override field, not the stored classification, so the rule used by
        // getNumberOfMemories and the other queries sees the new value; sync state 1 is set for
        // each memory. Null or empty lists are skipped.
        if (null != selectedMemoryList && selectedMemoryList.size() > 0) {
            for (int i = 0; i < selectedMemoryList.size(); i++) {
                final MemoryInfoBean memoryInfoBean = selectedMemoryList.get(i);
                memoryInfoBean.setSyncAieState(1);
                memoryInfoBean.setMemoryClassificationUpdate(classification);
            }
            DaoUtils.updateList(getMemoryDao(), selectedMemoryList);
            CalendarUtils.getInstance().refresh();
        }
    }

    /**
     * Returns at once; the pooled task works under the instance lock on status-2 memories, each
     * with its status-0 attachments and its list position as index.
     */
    public void updateMemoryContactEncrypt(boolean contactReadPermission) {
        LogUtils.logInfo(TAG, "updateMemoryContactEncrypt, hasContactReadPermission=" + contactReadPermission);
        ThreadUtils.executePool(() -> {
            synchronized(this) {
                List<MemoryInfoBean> memoryList = getMemoryDao().queryBuilder().where(MemoryInfoBeanDao.Properties.Status.eq(2)).build().list();

                LogUtils.logInfo(TAG, "updateMemoryContactEncrypt, memoryList=" + memoryList.size());
                if (!memoryList.isEmpty()) {
                    for (int i = 0; i < memoryList.size(); i++) {
                        MemoryInfoBean newBean = memoryList.get(i);
                        newBean.setAttachmentInfoList(queryAttachmentList(newBean.getGuid(), 0));
                        newBean.setIndex(i);
                    }
                    // Without contact permission every status-2 memory simply becomes status 0.
                    if (!contactReadPermission) {
                        for (MemoryInfoBean memoryInfoBean : memoryList) {
                            memoryInfoBean.setStatus(0);
                            DaoUtils.update(getMemoryDao(), memoryInfoBean);
                        }
                    } else {
                        HashMap<MemoryInfoBean, String> hashMap = new HashMap();
                        List<String> numbers = new ArrayList();
                        for (MemoryInfoBean memoryInfoBean : memoryList) {
                            LogUtils.logInfo(TAG, "updateMemoryContactEncrypt memoryInfoBean=" + memoryInfoBean.toString());
                            List<AttachmentInfoBean> allAttachmentList = memoryInfoBean.getAttachmentInfoList();
                            if (null == allAttachmentList || allAttachmentList.isEmpty()) {
                                continue;
                            }
                            // Every call number goes into the list sent to checkNumbers, but the
                            // map keeps only the last call number seen for each memory.
                            for (AttachmentInfoBean attachment : allAttachmentList) {
                                if (attachment.getType() != AttachmentType.CALL) {
                                    continue;
                                }
                                final CallInfoBean callInfoBean = attachment.getInfoObject(CallInfoBean.class);
                                if (null != callInfoBean) {
                                    hashMap.put(memoryInfoBean, callInfoBean.getNumber());
                                    numbers.add(callInfoBean.getNumber());
                                }
                            }
                        }

                        LogUtils.logInfo(TAG, "updateMemoryContactEncrypt list=" + numbers.size());
                        // When no call numbers were found, the status-2 memories are left as they
                        // are, but the MemoryEvent below is still posted.
                        if (!numbers.isEmpty()) {
                            final HashMap<String, Boolean> resultMap = CommonUtils.checkNumbers(numbers.toArray(new String[0]));
                            for (MemoryInfoBean memoryInfoBean : memoryList) {
                                // Status 1 when checkNumbers reports true for the memory's number,
                                // otherwise 0; a memory with no call attachment looks up a null
                                // number and gets 0. Example: A calls n1 and the result is {n1:
                                // true}, so A gets 1 and a memory without calls gets 0.
                                memoryInfoBean.setStatus(Boolean.TRUE.equals(resultMap.get(hashMap.get(memoryInfoBean))) ? 1 : 0);
                                DaoUtils.update(getMemoryDao(), memoryInfoBean);
                            }

                        }
                    }
                    RxBus.get().post(new MemoryEvent());
                }
            }
        });

    }


    /**
     * Changes the caller's beans, setting each one's memory guid and status before the batch
     * insert; afterwards cached attachments are detached so later reads load stored rows. A null
     * or empty list does nothing.
     */
    private void saveAttachment(String memoryInfoId, List<AttachmentInfoBean> attachmentInfoBeanList, int status) {
        if (null != attachmentInfoBeanList && !attachmentInfoBeanList.isEmpty()) {
            for (int i = 0; i < attachmentInfoBeanList.size(); i++) {
                AttachmentInfoBean attachmentInfoBean = attachmentInfoBeanList.get(i);
                attachmentInfoBean.setMemoryGuid(memoryInfoId);
                attachmentInfoBean.setStatus(status);
            }

            if (!attachmentInfoBeanList.isEmpty()) {
                DaoUtils.insertList(getAttachmentDao(), attachmentInfoBeanList);
                getAttachmentDao().detachAll();
            }
        }
    }

    /**
     * Inserts the memory, then marks any existing attachments of this guid with status 1 before
     * inserting the bean's own attachments with the given status; reversing the last two steps
     * would mark the new attachments as well.
     */
    private void saveMemoryInfoBean(MemoryInfoBean memoryInfoBean, int status) {
        DaoUtils.insert(getMemoryDao(), memoryInfoBean);
        //先将旧附件标记为删除,再保存新附件
        deleteAttachmentBySql(memoryInfoBean.getGuid());
        saveAttachment(memoryInfoBean.getGuid(), memoryInfoBean.getAttachmentInfoList(), status);
    }

    /**
     * Decides how a synced album memory meets the local one that refers to the same album. Local
     * status 0 and equal creation and update times, for example both 100, mean unedited: the old
     * rows are removed and the new memory and its attachments are inserted. With update time 200
     * the new memory is inserted with status 1 and without attachments.
     */
    private void updateLocalBean(@NonNull MemoryInfoBean aieBean, @NonNull MemoryInfoBean localBean) {
        final int status = localBean.getStatus();
        LogUtils.logInfo(TAG, "status==" + status + ",type==" + aieBean.getType());
        if (status == 0) {
            //判断本地是否手动编辑或者A修改过
            //记录时间戳一致则为未编辑，插入数据并删除旧数据
            if (localBean.getCreateTime() == localBean.getUpdateTime()) {
                LogUtils.logInfo(TAG, "local data no edit ");
                final String guid = localBean.getGuid();
                realDeleteAttachmentBySql(guid);
                realDeleteMemory(guid);
                DaoUtils.insert(getMemoryDao(), aieBean);
                saveAttachment(aieBean.getGuid(), aieBean.getAttachmentInfoList(), aieBean.getStatus());
            } else {
                LogUtils.logInfo(TAG, "hide new data");
                // 设置新数据为已删除
                aieBean.setStatus(1);
                DaoUtils.insert(getMemoryDao(), aieBean);
            }
        } else {
            // A local memory with any other status passes that status to the new memory, whose
            // old-guid attachments are marked and whose own attachments are saved with that
            // status.
            aieBean.setStatus(status);
            saveMemoryInfoBean(aieBean, status);
        }
    }

    /**
     * Moves status-6 rows whose deletion time lies between 1 and the cutoff, inclusive, to status
     * 1. fetch30DaysDeletedMemories keeps times at or after the cutoff, so a row deleted exactly
     * at the cutoff meets both conditions.
     */
    public void clear30DaysDeletedMemories() {
        final long deletedDays = System.currentTimeMillis() - 2592000000L;
        List<MemoryInfoBean> expiredDeletedMemories =
                getMemoryDao()
                        .queryBuilder()
                        .where(MemoryInfoBeanDao.Properties.Status.eq(6),
                                MemoryInfoBeanDao.Properties.DeletedTime.between(1, deletedDays))
                        .list();

        expiredDeletedMemories.forEach((expiredDeletedMemory) -> {
            expiredDeletedMemory.setStatus(1);
        });

        DaoUtils.updateList(getMemoryDao(), expiredDeletedMemories);
    }

    /**
     * Loads every row, then calls updateSyncState for each guid, which means one query and one
     * update per row, and a detachAll after each.
     */
    public void updateSyncStateAll() {
        List<MemoryInfoBean> memoryList = getMemoryDao().loadAll();
        for(int i=0;i<memoryList.size();i++) {
            updateSyncState(memoryList.get(i).getGuid(), 0);
        }
    }

    /**
     * The listener is called only when the update succeeds; a failure is only logged.
     */
    public void updateMemoryInfo(MemoryInfoBean memoryInfo, OnDataHandleDoneLister onDataHandleDoneLister) {
        if (DaoUtils.update(getMemoryDao(), memoryInfo)) {
            if (null != onDataHandleDoneLister) {
                onDataHandleDoneLister.onDataHandleDone();
            }
        } else {
            LogUtils.logError(TAG, "updateMemoryInfo fail");
        }
    }

    /**
     * Writes the beans as they are, skipping null or empty lists; updateMemoryInfoListNoSync below
     * does the same.
     */
    public void updateMemoryInfoBeans(List<MemoryInfoBean> memoryInfoBeanList) {
        if (null != memoryInfoBeanList && !memoryInfoBeanList.isEmpty()) {
            DaoUtils.updateList(getMemoryDao(), memoryInfoBeanList);
        }
    }

    public void updateMemoryInfoListNoSync(List<MemoryInfoBean> memoryInfoBeanList) {
        if (null != memoryInfoBeanList && !memoryInfoBeanList.isEmpty()) {
            DaoUtils.updateList(getMemoryDao(), memoryInfoBeanList);
        }
    }

    /**
     * A plain update with no calendar refresh and no listener.
     */
    public void updateMemoryTopInfo(MemoryInfoBean memoryInfo) {
            DaoUtils.update(getMemoryDao(), memoryInfo);
    }

    /**
     * Sets any sync state on the memory with this guid, whatever its status, and detaches cached
     * memories afterwards; an unknown guid does nothing.
     */
    public void updateSyncState(String memoryInfoId, int syncState) {
        AbstractDao memoryDao = getMemoryDao();
        MemoryInfoBean memoryInfoBean = (MemoryInfoBean) memoryDao.queryBuilder()
                .where(MemoryInfoBeanDao.Properties.Guid.eq(memoryInfoId))
                .unique();
        if (null != memoryInfoBean) {
            memoryInfoBean.setSyncAieState(syncState);
            DaoUtils.update(memoryDao, memoryInfoBean);
            memoryDao.detachAll();
        }
    }

    /**
     * Moves sync state 2 to 3 only; a memory in any other state, or an unknown guid, is left
     * unchanged. Memories at 3 are then skipped by getNeedSyncMemoryInfos until deleteMemoryBySql
     * or another write resets them.
     */
    public void updateSyncStateDone(String memoryInfoId) {
        AbstractDao memoryDao = getMemoryDao();
        MemoryInfoBean memoryInfoBean = (MemoryInfoBean) memoryDao.queryBuilder()
                .where(MemoryInfoBeanDao.Properties.SyncAieState.eq(2),
                        MemoryInfoBeanDao.Properties.Guid.eq(memoryInfoId))
                .unique();
        if (null != memoryInfoBean) {
            memoryInfoBean.setSyncAieState(3);
            DaoUtils.update(memoryDao, memoryInfoBean);
            memoryDao.detachAll();
        }
    }

    /**
     * Called on the thread that ran the write; in the transactional methods it runs before the
     * transaction commits.
     */
    public interface OnDataHandleDoneLister {
        void onDataHandleDone();
    }

}
