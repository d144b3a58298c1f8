/*
 * Stores and reads favorites and labels through two greenDAO DAOs from one DaoSession, and tells
 * listeners about changes over RxBus. Reads mostly keep rows whose Deleted flag is 0 and sort them
 * newest first by CreateTimeDes. Writes set Dirty to 1, usually stamp UpdateTime, and then post a
 * NotifyDataEvent whose first argument is a code: 1 after inserts, 2 after updates, 3 after
 * deletes, 4 after clearing favorites and 5 after inserting labels. Deletes come in two kinds:
 * soft, which sets Deleted and Dirty and updates the row, and hard, which removes the row. The
 * preference "clear_deleted_data" is shared by deleteFavorite and clearHistoryDeletedData, so that
 * older soft-deleted rows are purged until one purge succeeds. Most methods catch their own
 * failures, log them and return an empty list, a default number or null.
 */
package com.vivo.favorite.datapersistence.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.IFavorite;
import com.vivo.favorite.datapersistence.db.FavoriteDao;
import com.vivo.favorite.datapersistence.db.LabelDao;
import com.vivo.favorite.datapersistence.event.GlobalSearchEvent;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;
import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.exception.FavoriteDataException;
import com.vivo.favorite.manager.SnowFlakeIdGenManager;
import com.vivo.favorite.sdk.rx.RxBus;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.galteria.PrefsBridge;
import util.DayUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.IOUtils;
import app.util.FileUtils2;
import app.util.FeatureUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.favorite.dao.DaoSession;

import app.favorite.data.FavoriteEntityMapper;

/**
 * Binds the generic interface to List<Favorite> and List<Label> for results, Long for counts and
 * inserted ids, and Void for write methods, which always return null.
 */
public class FavoriteDataImpl implements IFavorite<List<Favorite>, List<Label>, Long, Void> {

    private static final String TAG = "FavoriteDataImpl";
    /**
     * Both DAOs come from the DaoSession given to the constructor, so every query and write in
     * this class shares that session.
     */
    private FavoriteDao mFavoriteDao;
    private LabelDao mLabelDao;
    /**
     * Used only to reach the application context, for picture files in checkFavoriteImagePath and
     * for the notification service in deleteFavoriteNotification.
     */
    private DataApplication mApplication;

    public FavoriteDataImpl(DataApplication application, DaoSession daoSession) {
        mApplication = application;
        mFavoriteDao = daoSession.getFavoriteDao();
        mLabelDao = daoSession.getLabelDao();
    }
    /**
     * 检查当前的线程，保证不在主线程中访问数据
     */
    private void checkThread() {
        // FavoriteDataException is unchecked because this method declares no throws. When a caller
        // runs this check inside its own try, for example through queryFavoriteContent from
        // getFavoritesByTitle, a main-thread call is logged and gives an empty list. When the
        // check runs before the try, as in getNewFavorites, the exception reaches the caller.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new FavoriteDataException("Method may be called only in work thread,but you called in main thread!");
        }
    }

    /**
     * Hard-deletes every row still marked Deleted = 1. The flag is written as 1 when the purge
     * starts, 2 when it succeeds and 0 after any exception, and deleteFavorite calls this only
     * while the flag reads 0. A run that stops between the two writes leaves the flag at 1, and no
     * later deleteFavorite starts it again.
     */
    private void clearHistoryDeletedData(){
        try {
            PrefsBridge.getInstance().putInt("clear_deleted_data", 1);
            List<Favorite> favorites = mFavoriteDao.queryBuilder()
                    .where(FavoriteDao.Properties.Deleted.eq(1)).build().list();
            if (favorites != null && favorites.size() > 0){
                // All purged rows are removed in one transaction before any file is touched. If a
                // file removal then throws, the rows are already gone, and the catch sets the flag
                // back to 0.
                mFavoriteDao.deleteInTx(favorites);
                for (Favorite favorite:favorites){
                    // A row qualifies for file removal only if its classification is 5 and it has
                    // both a MIME type and a URL; its URL string is passed to
                    // IOUtils.deleteFilePath. deleteFavorite repeats the same test.
                    if (favorite.getClassification() == 5 &&
                            !TextUtils.isEmpty(favorite.getMimeType()) && !TextUtils.isEmpty(favorite.getUrl())){
                        IOUtils.deleteFilePath(favorite.getUrl());
                    }

                }
            }
            PrefsBridge.getInstance().putInt("clear_deleted_data", 2);
        } catch (Exception e){
            FavoriteLog.error(TAG, "clear history data fail");
            PrefsBridge.getInstance().putInt("clear_deleted_data", 0);
        }
    }

    /**
     * Hard-deletes every other stored label that has the same name, whatever its Deleted flag, and
     * keeps the row whose key equals this label's key. For example, if rows 3 and 7 are both named
     * "work" and label 3 is being updated, only row 7 is deleted. If the label has no key yet, no
     * row is kept out of the deletion.
     */
    private void deleteLabelIfExist(Label label) {
        checkThread();
        List<Label> labels = mLabelDao.queryBuilder().where(LabelDao.Properties.Label.eq(label.getLabel())).list();
        if (null == labels || labels.isEmpty()) {
            return;
        }
        // The DAO key is compared by equals so that only the caller's own row survives. The
        // iterator's remove is used because the list is changed while it is being walked.
        Object key = mLabelDao.getKey(label);
        if (key != null) {
            for (Iterator<Label> it = labels.iterator(); it.hasNext(); ) {
                if (key.equals(mLabelDao.getKey(it.next()))) {
                    it.remove();
                }
            }
        }
        mLabelDao.deleteInTx(labels);
    }

    /**
     * notify db data change
     *
     * @param notifyDataEvent {@link NotifyDataEvent}
     */
    private void notifyDataChange(NotifyDataEvent notifyDataEvent) {
        // Posts the same event three times, once on the untagged bus and once on each of the two
        // tagged channels. It then wraps the event in a GlobalSearchEvent and posts that on the
        // untagged bus as well, so listeners on any of these channels hear about every change.
        RxBus.getInstance().post(notifyDataEvent);
        RxBus.getInstance().post(notifyDataEvent,"com.vivo.favorite:nail");
        RxBus.getInstance().post(notifyDataEvent,"com.vivo.favorite:ui");
        GlobalSearchEvent searchEvent = new GlobalSearchEvent(notifyDataEvent);
        RxBus.getInstance().post(searchEvent);
    }

    /**
     * ANDs the caller's condition with Deleted = 0 and sorts newest first by CreateTimeDes. A null
     * condition returns an empty list without querying. A query failure is logged and leaves the
     * empty list. The thread check runs outside the try, so the main-thread exception passes to
     * the caller.
     */
    private List<Favorite> queryFavoriteContent(WhereCondition whereCondition) {
        checkThread();
        List<Favorite> result = new ArrayList<>();
        if (whereCondition == null) {
            return result;
        }
        try {
            QueryBuilder<Favorite> builder = mFavoriteDao.queryBuilder();
            WhereCondition andCondition = builder.and(whereCondition, FavoriteDao.Properties.Deleted.eq(0));
            result = builder.where(andCondition).orderDesc(FavoriteDao.Properties.CreateTimeDes).build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "queryFavoriteContent", e);
        }
        return result;
    }

    /**
     * Same as queryFavoriteContent but for labels, with no ORDER BY, so rows come back in database
     * order.
     */
    private List<Label> queryLabelContent(WhereCondition whereCondition) {
        checkThread();
        List<Label> result = new ArrayList<>();
        if (whereCondition == null) {
            return result;
        }
        try {
            QueryBuilder<Label> builder = mLabelDao.queryBuilder();
            WhereCondition andCondition = builder.and(whereCondition, LabelDao.Properties.Deleted.eq(0));
            result = builder.where(andCondition).build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "queryLabelContent", e);
        }
        return result;
    }

    /**
     * Returns a list with at most one row: the non-deleted favorite with the largest
     * CreateTimeDes. An empty table gives an empty list.
     */
    @Override
    public List<Favorite> getNewFavorites() {
        checkThread();
        try {
            return mFavoriteDao.queryBuilder()
                    .where(FavoriteDao.Properties.Deleted.eq(0))
                    .orderDesc(FavoriteDao.Properties.CreateTimeDes)
                    .limit(1).build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getNewFavorites", e);
            return new ArrayList<>();
        }
    }

    /**
     * Same as getNewFavorites but sorted by ReadTimeNew, so the single row returned is the most
     * recently read one.
     */
    @Override
    public List<Favorite> getRecentReadFavorites() {
        checkThread();
        try {
            return mFavoriteDao.queryBuilder()
                    .where(FavoriteDao.Properties.Deleted.eq(0))
                    .orderDesc(FavoriteDao.Properties.ReadTimeNew)
                    .limit(1).build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getRecentReadFavorites", e);
            return new ArrayList<>();
        }
    }

    /**
     * Returns non-deleted labels in database order. clearLabels uses this as its source of rows.
     */
    @Override
    public List<Label> getAllLabels() {
        checkThread();
        try {
            return mLabelDao.queryBuilder()
                    .where(LabelDao.Properties.Deleted.eq(0))
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllLabels", e);
            return new ArrayList<>();
        }
    }

    /**
     * greenDAO's where with several conditions ANDs them, so this returns rows whose CacheState is
     * 0, Classification is 0 and Deleted is 0, newest first.
     */
    @Override
    public List<Favorite> getAllUnCachedFavorites() {
        checkThread();
        try {
            return mFavoriteDao.queryBuilder()
                    .where(FavoriteDao.Properties.CacheState.eq(0),
                            FavoriteDao.Properties.Classification.eq(0),
                            FavoriteDao.Properties.Deleted.eq(0))
                    .orderDesc(FavoriteDao.Properties.CreateTimeDes)
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllUnCachedFavorites", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<Favorite> getAllFavorites() {
        checkThread();
        try {
            return mFavoriteDao.queryBuilder()
                    .where(FavoriteDao.Properties.Deleted.eq(0))
                    .orderDesc(FavoriteDao.Properties.CreateTimeDes)
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllFavorites", e);
            return new ArrayList<>();
        }
    }

    /**
     * Counts non-deleted favorites. On failure it returns 1, not 0, so searchByKeyword, which
     * sizes its paging from this count, still runs one page.
     */
    @Override
    public Long getAllFavoritesCount() {
        checkThread();
        try {
            return mFavoriteDao.queryBuilder()
                    .where(FavoriteDao.Properties.Deleted.eq(0))
                    .buildCount().count();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllFavoritesCount", e);
            return 1l;
        }
    }

    /**
     * Returns non-deleted favorites whose NailId is 0, newest first.
     */
    @Override
    public List<Favorite> getAllFavoritesWithFilter() {
        checkThread();
        try {
            QueryBuilder<Favorite> builder = mFavoriteDao.queryBuilder();
            WhereCondition withFliterCond =
                    builder.and(FavoriteDao.Properties.NailId.eq(0),
                            FavoriteDao.Properties.Deleted.eq(0));
            return builder
                    .where(withFliterCond)
                    .orderDesc(FavoriteDao.Properties.CreateTimeDes)
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllFavoritesWithFilter", e);
            return new ArrayList<>();
        }
    }

    /**
     * Pages are numbered from 1, and an index below 1 is treated as page 1. A pageSize over 1000
     * throws inside the try, so the caller gets an empty list and a log entry rather than the
     * exception.
     */
    @Override
    public List<Favorite> getFavoritesPage(int index, int pageSize, int[] classificationTypes) {
        checkThread();
        if(index < 1){
            index = 1;
        }
        try {
            if(pageSize >1000){
                throw new IllegalArgumentException("pagesize more than 1000!");
            }
            QueryBuilder<Favorite> builder = mFavoriteDao.queryBuilder();
            WhereCondition whereCondition;
            // A non-null classificationTypes array is boxed into an Integer[] for greenDAO's in(),
            // which limits results to those classifications. A null array means every
            // classification.
            if (classificationTypes != null) {
                Integer[] classifyRealTypes = new Integer[classificationTypes.length];
                int index2 = 0;
                for (int t : classificationTypes) {
                    classifyRealTypes[index2] = t;
                    index2++;
                }
                whereCondition = builder.and(FavoriteDao.Properties.Classification.in(classifyRealTypes), FavoriteDao.Properties.Deleted.eq(0));
                FavoriteLog.debug(TAG, "query other type data");
            } else {
                FavoriteLog.debug(TAG, "query all type data");
                whereCondition = FavoriteDao.Properties.Deleted.eq(0);
            }
            // For example, index 3 with pageSize 20 gives offset 40, so the page holds rows 41 to
            // 60 of the newest-first order.
            int offsetValue = (index - 1) * pageSize;
            List<Favorite> result = new ArrayList<>();
            result.addAll(mFavoriteDao.queryBuilder()
                    .where(whereCondition)
                    .offset(offsetValue)
                    .limit(pageSize)
                    .orderDesc(FavoriteDao.Properties.CreateTimeDes)
                    .build().list());
            FavoriteLog.debug(TAG, "query result size==" + result.size());
            return result;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllFavorites", e);
            return new ArrayList<>();
        }
    }

    /**
     * Exact title match through queryFavoriteContent. Because that call sits inside this try, a
     * main-thread call is logged and returns an empty list instead of throwing.
     */
    @Override
    public List<Favorite> getFavoritesByTitle(String title) {
        try {
            return queryFavoriteContent(FavoriteDao.Properties.Title.eq(title));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoritesByTitle", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<Favorite> getFavoritesByMD5(String md5) {
        try {
            return queryFavoriteContent(FavoriteDao.Properties.Md5.eq(md5));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoritesByMD5", e);
            return new ArrayList<>();
        }
    }

    /**
     * A null or empty URL returns an empty list before any thread check or query runs.
     */
    @Override
    public List<Favorite> getFavoritesByUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return new ArrayList<>();
            }
            return queryFavoriteContent(FavoriteDao.Properties.Url.eq(url));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoritesByUrl", e);
            return new ArrayList<>();
        }
    }

    /**
     * Joins one Url = value condition per argument with OR; queryFavoriteContent then ANDs the
     * result with Deleted = 0. For "a", "b", "c" the filter is ((Url = a OR Url = b) OR Url = c)
     * AND Deleted = 0. A null or empty array returns an empty list with no query.
     */
    @Override
    public List<Favorite> getFavoritesByUrl(String... url) {
        try {
            if (null == url || url.length == 0) {
                return new ArrayList<>();
            }
            QueryBuilder<Favorite> favoriteQueryBuilder = mFavoriteDao.queryBuilder();
            WhereCondition whereCondition = FavoriteDao.Properties.Url.eq(url[0]);
            for (int index = 1; index < url.length; index++) {
                whereCondition = favoriteQueryBuilder.or(whereCondition, FavoriteDao.Properties.Url.eq(url[index]));
            }
            return queryFavoriteContent(whereCondition);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoritesByUrl", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<Favorite> getFavoritesByPackageName(String packageName) {
        try {
            return queryFavoriteContent(FavoriteDao.Properties.PackageName.eq(packageName));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoritesByPackageName", e);
            return new ArrayList<>();
        }
    }

    /**
     * checkThread runs before the try here, so a main-thread call throws to the caller. The later
     * one inside queryFavoriteContent is caught.
     */
    @Override
    public List<Favorite> getFavoritesByType(Integer... types) {
        checkThread();
        try {
            return queryFavoriteContent(FavoriteDao.Properties.Type.in(types));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoritesByType", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<Favorite> getFavoritesByClassification(Integer... classifications) {
        checkThread();
        try {
            return queryFavoriteContent(FavoriteDao.Properties.Classification.in(classifications));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoritesByClassification", e);
            return new ArrayList<>();
        }
    }

    /**
     * The LIKE only narrows the candidates; each row is then kept only if its colon-separated
     * label string contains a token equal to label. Searching "work" keeps "art:work" but drops
     * "homework:art", which the LIKE matched. A % or _ in label only widens the LIKE, because the
     * token check still needs exact equality.
     */
    @Override
    public List<Favorite> getFavoritesByLabel(String label) {
        checkThread();
        try {
            QueryBuilder<Favorite> builder = mFavoriteDao.queryBuilder();
            WhereCondition labelEqual = FavoriteDao.Properties.Label.like("%" + label + "%");
            WhereCondition labelNotDeleteCondition = FavoriteDao.Properties.Deleted.eq(0);
            WhereCondition andWhere = builder.and(labelEqual, labelNotDeleteCondition);
            List<Favorite> resultList = builder
                    .where(andWhere)
                    .orderDesc(FavoriteDao.Properties.CreateTimeDes)
                    .build().list();
            List<Favorite> realResultList = new ArrayList<>();
            if (resultList == null || resultList.size() == 0) {
                return realResultList;
            }
            for (Favorite temp : resultList) {
                String originLabel = temp.getLabel();
                if (TextUtils.isEmpty(originLabel)) {
                    continue;
                }
                if (originLabel.contains(":")) {
                    String[] labels = originLabel.split(":");
                    for (String tempLabel : labels) {
                        if (tempLabel.equals(label)) {
                            realResultList.add(temp);
                        }
                    }
                } else {
                    if (originLabel.equals(label)) {
                        realResultList.add(temp);
                    }
                }
            }
            return realResultList;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoritesByLabel", e);
            return new ArrayList<>();
        }
    }

    /**
     * Exact CreateTime match on non-deleted rows. Main-thread calls are caught here, as in
     * getFavoritesByTitle.
     */
    @Override
    public List<Favorite> getFavoriteByCreateTime(Long createTime) {
        try {
            return queryFavoriteContent(FavoriteDao.Properties.CreateTime.eq(createTime));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoriteByCreateTime", e);
            return new ArrayList<>();
        }
    }

    /**
     * Loads the whole table, deleted rows included, and matches each requested time against every
     * row in Java. Results follow the order of createTimeList, with newest first inside each time,
     * and a time listed twice adds its rows twice. A null list throws inside the try and gives an
     * empty list.
     */
    @Override
    public List<Favorite> getFavoriteIncludeDeletedByCreateTime(List<Long> createTimeList) {
        checkThread();
        try {
            List<Favorite> result = new ArrayList<>();
            List<Favorite> favorites = mFavoriteDao.queryBuilder()
                    .orderDesc(FavoriteDao.Properties.CreateTimeDes)
                    .build().list();
            for (Long createTime : createTimeList) {
                for (Favorite favorite : favorites) {
                    if (favorite.getCreateTime().equals(createTime)) {
                        result.add(favorite);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoriteIncludeDeletedByCreateTime", e);
            return new ArrayList<>();
        }

    }

    /**
     * Matches CreateTime with no Deleted filter and no ORDER BY, so soft-deleted rows are returned
     * in database order.
     */
    @Override
    public List<Favorite> getFavoriteByCreateTimeNoFilter(Long createTime) {
        checkThread();
        try {
            return mFavoriteDao.queryBuilder()
                    .where(FavoriteDao.Properties.CreateTime.eq(createTime))
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFavoriteByCreateTimeNoFilter", e);
            return new ArrayList<>();
        }
    }

    /**
     * Exact name match on non-deleted labels through queryLabelContent. Main-thread calls are
     * caught and give an empty list.
     */
    @Override
    public List<Label> getLabelByName(String labelName) {
        try {
            return queryLabelContent(LabelDao.Properties.Label.eq(labelName));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "queryLabelContent", e);
            return new ArrayList<>();
        }
    }

    /**
     * Builds new, unsaved Label objects from each favorite's label string without reading the
     * label table. Nothing is deduplicated: favorites labelled "a:b" and "a" give three labels,
     * "a", "b" and "a". A null label string is skipped. String.split drops trailing empty tokens,
     * so "a:b:" also gives just "a" and "b".
     */
    @Override
    public List<Label> getLabelsByFavorites(List<Favorite> favorites) {
        checkThread();
        if (favorites == null || favorites.size() <= 0) {
            return new ArrayList<>();
        }
        List<Label> resultLabels = new ArrayList<>();
        for (Favorite temp : favorites) {
            String labelString = temp.getLabel();
            if (labelString != null) {
                if (labelString.contains(":")) {
                    String[] labelSplitString = labelString.split(":");
                    for (String tempLabel : labelSplitString) {
                        Label tempResultLabel = new Label();
                        tempResultLabel.setLabel(tempLabel);
                        resultLabels.add(tempResultLabel);
                    }
                } else {
                    Label resultLabel = new Label();
                    resultLabel.setLabel(temp.getLabel());
                    resultLabels.add(resultLabel);
                }
            }
        }
        return resultLabels;
    }

    @Override
    public List<Favorite> searchByKeyword(String keyword) {
        checkThread();
        try {
            // The page count comes from all non-deleted favorites, not from matching ones, so it
            // is an upper bound. For example, 1201 rows give 1201 / 500 + 1 = 3 passes, at offsets
            // 0, 500 and 1000. A count of 0 gives no passes and an empty list.
            long recordCount = getAllFavoritesCount();
            long queryTimes = 0;
            if(recordCount % 500L != 0L){
                queryTimes = recordCount / 500L + 1L;
            } else {
                queryTimes = recordCount / 500L;
            }
            FavoriteLog.debug(TAG, "searchByKeyword queryTimes = " + queryTimes);
            QueryBuilder<Favorite> builder = mFavoriteDao.queryBuilder();
            WhereCondition titleEqual = FavoriteDao.Properties.Title.like("%" + keyword + "%");
            WhereCondition summaryEqual = FavoriteDao.Properties.Summary.like("%" + keyword + "%");
            WhereCondition musicArtistEqual = FavoriteDao.Properties.MusicArtist.like("%" + keyword + "%");
            WhereCondition labelNotDeleteCondition = FavoriteDao.Properties.Deleted.eq(0);
            // A row matches if the keyword appears anywhere in Title, Summary or MusicArtist, and
            // it must also not be deleted.
            WhereCondition orWhere = builder.or(titleEqual, summaryEqual, musicArtistEqual);
            WhereCondition andWhere = builder.and(orWhere, labelNotDeleteCondition);
            List<Favorite> favoriteList = new ArrayList<>();
            for(int i = 1;i <= queryTimes; i++){
                favoriteList.addAll(builder
                        .where(andWhere)
                        .offset((i-1) * 500)
                        .limit(500)
                        .orderDesc(FavoriteDao.Properties.CreateTimeDes)
                        .build().list());
            }
            FavoriteLog.debug(TAG, "favoriteList size = " + favoriteList.size());
            return favoriteList;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "Exception", e);
            return new ArrayList<>();
        }
    }

    /**
     * Hard-deletes every favorite row, soft-deleted ones included, and then posts event code 4
     * with no payload. Files tied to the rows are not removed.
     */
    @Override
    public Void clearFavorites() {
        checkThread();
        try {
            mFavoriteDao.deleteAll();
            notifyDataChange(new NotifyDataEvent(4, null));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "clearFavorites", e);
        }
        return null;
    }

    /**
     * Soft-deletes every label that is not already deleted, by setting Deleted and Dirty and
     * updating them in one transaction. No change event is posted.
     */
    @Override
    public Void clearLabels() {
        checkThread();
        try {
            List<Label> results = getAllLabels();
            for (Label label : results) {
                label.setDeleted(1);
                label.setDirty(1);
            }
            mLabelDao.updateInTx(results);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "clearLabels", e);
        }
        return null;
    }

    /**
     * Hard-deletes one row and posts code 3 for it. It then removes the row's file under the same
     * test used in clearHistoryDeletedData. Last, it starts the one-time purge of older
     * soft-deleted rows while the preference still reads 0.
     */
    @Override
    public Void deleteFavorite(Favorite favorite) {
        checkThread();
        try {
            mFavoriteDao.delete(favorite);
            List<Favorite> favoriteList = new ArrayList<>();
            favoriteList.add(favorite);
            notifyDataChange(new NotifyDataEvent(3, FavoriteEntityMapper.toFavoriteEntities(favoriteList)));
            if (favorite.getClassification() == 5 &&
                    !TextUtils.isEmpty(favorite.getMimeType()) && !TextUtils.isEmpty(favorite.getUrl())){
                IOUtils.deleteFilePath(favorite.getUrl());
            }

            if (PrefsBridge.getInstance().getInt("clear_deleted_data", 0) == 0){
                clearHistoryDeletedData();
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteFavorite", e);
        }
        return null;
    }

    /**
     * Soft-deletes every non-deleted row with this create time and posts code 3 for them all.
     * UpdateTime is read separately for each row, so rows in one call can differ by a millisecond.
     * No match returns before any notification is cancelled.
     */
    @Override
    public Void deleteFavoriteByCreateTime(long createTime) {
        checkThread();
        try {
            List<Favorite> favorites = queryFavoriteContent(FavoriteDao.Properties.CreateTime.eq(createTime));
            if (favorites == null || favorites.size() == 0) {
                return null;
            }
            for (Favorite favorite : favorites) {
                favorite.setUpdateTime(System.currentTimeMillis());
                favorite.setDeleted(1);
                favorite.setDirty(1);

                // Cancels the same tag and id on every pass, so several matches act as one cancel.
                deleteFavoriteNotification();
            }
            mFavoriteDao.updateInTx(favorites);
            notifyDataChange(new NotifyDataEvent(3, FavoriteEntityMapper.toFavoriteEntities(favorites)));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteFavoriteByCreateTime", e);
        }
        return null;
    }

    /**
     * Same soft-delete flow as deleteFavoriteByCreateTime, keyed on an exact URL match among
     * non-deleted rows.
     */
    @Override
    public Void deleteFavoriteByUrl(String url) {
        checkThread();
        try {
            List<Favorite> favorites = queryFavoriteContent(FavoriteDao.Properties.Url.eq(url));
            if (favorites == null || favorites.size() == 0) {
                return null;
            }
            for (Favorite favorite : favorites) {
                favorite.setUpdateTime(System.currentTimeMillis());
                favorite.setDeleted(1);
                favorite.setDirty(1);

                deleteFavoriteNotification();
            }
            mFavoriteDao.updateInTx(favorites);
            notifyDataChange(new NotifyDataEvent(3, FavoriteEntityMapper.toFavoriteEntities(favorites)));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteFavoriteByUrl", e);
        }
        return null;
    }

    /**
     * Hard-deletes the given rows in one transaction and posts code 3. Unlike deleteFavorite, it
     * removes no files and does not start the purge.
     */
    @Override
    public Void deleteFavorites(List<Favorite> favorites) {
        checkThread();
        try {
            mFavoriteDao.deleteInTx(favorites);
            notifyDataChange(new NotifyDataEvent(3, FavoriteEntityMapper.toFavoriteEntities(favorites)));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteFavorites", e);
        }
        return null;
    }

    /**
     * Soft-deletes a single label by key. No event is posted, and rows with the same name are not
     * touched.
     */
    @Override
    public Void deleteLabel(Label label) {
        checkThread();
        try {
            label.setDeleted(1);
            label.setDirty(1);
            mLabelDao.update(label);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteLabel", e);
        }
        return null;
    }

    /**
     * Hard-deletes the given labels in one transaction, with no event.
     */
    @Override
    public Void deleteLabels(List<Label> labels) {
        checkThread();
        try {
            mLabelDao.deleteInTx(labels);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteLabel", e);
        }
        return null;
    }

    @Override
    public Void saveFavorite(Favorite favorite) {
        checkThread();
        try {
            checkFavoriteImagePath(favorite);
            favorite.setDirty(1);
            if (favorite.getClassification() == 1) {
                favorite.setDataLevel("S4");
            } else {
                favorite.setDataLevel("S2");
            }
            favorite.setUpdateTime(System.currentTimeMillis());
            mFavoriteDao.insert(favorite);
            int count = FavoriteSwitchPrefsUtil.getNewFavoriteCount();
            count++;
            FavoriteSwitchPrefsUtil.setNewFavoriteCount(count);
            List<Favorite> newData = new ArrayList<>();
            newData.add(favorite);
            notifyDataChange(new NotifyDataEvent(1, FavoriteEntityMapper.toFavoriteEntities(newData)));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "saveFavorite", e);
        }
        return null;
    }

    /**
     * Works only on classification 1 rows whose type is not 2, and it does no thread check of its
     * own. It resolves a readable local file from the URL and image URI, moves that file into the
     * picture directory under a new snowflake-id name ending in .jpg, and points both fields at
     * it. It returns true only when that move succeeds; any other path returns false and leaves
     * the favorite unchanged.
     */
    public boolean checkFavoriteImagePath(Favorite favorite) {
        if (mApplication == null || favorite == null) {
            FavoriteLog.warn(TAG, "checkFavoriteImagePath, mApplication or favorite is null!");
            return false;
        }
        if (favorite.getClassification() == 1 && favorite.getType() != 2) {

            String realImgPath = "";
            String imageUrl = favorite.getUrl();
            String imagePath = favorite.getImageUri();
            Context context = mApplication.getApplication().getApplicationContext();

            if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imagePath)) {
                // When both values are content URIs, the file name is taken from the URL, and a
                // picture-directory file with that name is reused if present or filled by copying
                // the URI. If the copy fails, realImgPath stays empty, the File check below fails,
                // and the method returns false.
                if (imageUrl.startsWith("content://") && imagePath.startsWith("content://")) {
                    String title = FileUtils2.getFileName(imageUrl);
                    FavoriteLog.debug(TAG, "checkFavoriteImagePath, image title is " + title);
                    File destFile = FileUtils2.getPictureDirFile(context, title);
                    if (destFile.exists()) {
                        realImgPath = destFile.getAbsolutePath();
                    } else {
                        if (FileUtils2.copyUriToFile(context, Uri.parse(imageUrl), destFile.getAbsolutePath())) {
                            realImgPath = destFile.getAbsolutePath();
                        }
                    }
                } else if (imageUrl.startsWith("file://") && imagePath.startsWith("file://")) {
                    realImgPath = imagePath.substring(6);
                } else {
                    realImgPath = imageUrl;
                }
                FavoriteLog.verbose(TAG, "checkFavoriteImagePath, realImgPath is " + realImgPath);
                File imageFile = new File(realImgPath);
                FavoriteLog.debug(TAG, "imageFile = " + imageFile.getPath() + ", " + imageFile.length());
                if (imageFile.exists()) {
                    File destFile = FileUtils2.getPictureDirFile(context, SnowFlakeIdGenManager.getInstance().nextId().longValue() + ".jpg");
                    // renameTo moves the file rather than copying it, so a content-URI copy made
                    // above is renamed away from its title name. The move can fail, for example
                    // across mount points; the favorite then keeps its original fields and the
                    // method returns false.
                    if (imageFile.renameTo(destFile)) {
                        String savePath = "file://" + destFile.getAbsolutePath();
                        favorite.setUrl(savePath);
                        favorite.setImageUri(savePath);
                        FavoriteLog.debug(TAG, "checkFavoriteImagePath, savePath is " + savePath);
                        FavoriteLog.debug(TAG, "destFile  = " + destFile.getPath() + ", " + destFile.length());
                        return true;
                    }
                }
            }  else {
                // url 或 imageUri 为空时不处理图片
                FavoriteLog.warn(TAG, "checkFavoriteImagePath, imageUrl is " + imageUrl + ", " +
                        "imagePath is " + imagePath);
            }

        }
        return false;
    }

    /**
     * Decodes twice: once for bounds only, to pick a sample size, and then for real as RGB_565,
     * which drops alpha and uses two bytes per pixel. The result is turned by the EXIF rotation of
     * the source and written to savePath. The result is true only if a rotated bitmap existed and
     * was compressed.
     */
    private boolean copyAndSave(String srcPath, String savePath) {
        boolean saved = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int shortSide = FeatureUtils.getShortSide();
        int longSide = FeatureUtils.getLongSide();
        int be = 1;
        // A landscape image wider than the short side is sampled by w / shortSide, and a portrait
        // image taller than the long side by h / longSide, with 1 raised to 2 in both cases.
        // Square or small images keep 1. For example, 4000x3000 with a short side of 1080 gives
        // 4000 / 1080 = 3.
        if ((w > h) && (w > shortSide)) {
            be = w / shortSide;
            if (be == 1) {
                be = 2;
            }
        } else if ((w < h) && (h > longSide)) {
            be = h / longSide;
            if (be == 1) {
                be = 2;
            }
        }
        // Integer h / w above 6 marks a very tall image, whose sampling is capped at 2. For
        // example, 1000x20000 with a long side of 2400 gives 8 at first; since 20000 / 1000 = 20,
        // it is reduced to 2.
        if (be > 2) {
            int radio = h / w;
            if (radio > 6) {
                be = 2;
            }
        }
        options.inSampleSize = be;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeFile(srcPath, options);
        Bitmap rotateBitmap = FileUtils2.rotateBitmap(bm, FileUtils2.getExifRotation(srcPath));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(savePath);
            if (null != rotateBitmap) {
                // PNG is lossless, so the quality of 100 has no effect. saved is set only when a
                // rotated bitmap exists.
                rotateBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                saved = true;
            }
        } catch (FileNotFoundException e) {
            FavoriteLog.error(TAG, "FileNotFoundException", e);
        } finally {
            // The stream is closed and both bitmaps are recycled whatever happens. Each isRecycled
            // check stops a second recycle when rotateBitmap and bm are the same object.
            IOUtils.closeQuietly(out);
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
            if (null != rotateBitmap && !rotateBitmap.isRecycled()) {
                rotateBitmap.recycle();
            }
        }
        return saved;
    }

    /**
     * Marks every row Dirty, stamps UpdateTime and sets the data level like saveFavorite, then
     * inserts all rows in one transaction and posts code 1. Unlike saveFavorite, it does not
     * relocate images or raise the new-favorite counter.
     */
    @Override
    public Void saveFavorites(List<Favorite> favorites) {
        checkThread();
        try {
            for (Favorite favorite : favorites) {
                favorite.setDirty(1);
                favorite.setUpdateTime(System.currentTimeMillis());
                if (favorite.getClassification() == 1) {
                    favorite.setDataLevel("S4");
                } else {
                    favorite.setDataLevel("S2");
                }
            }
            mFavoriteDao.insertInTx(favorites);
            notifyDataChange(new NotifyDataEvent(1, FavoriteEntityMapper.toFavoriteEntities(favorites)));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "saveFavorites", e);
        }
        return null;
    }

    /**
     * Matches Type 4 with no Deleted filter and no ORDER BY, so soft-deleted rows are included.
     */
    @Override
    public List<Favorite> getHelpFavorites() {
        checkThread();
        try {
            return mFavoriteDao.queryBuilder()
                    .where(FavoriteDao.Properties.Type.eq(4))
                    .build().list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getHelpFavorites", e);
            return new ArrayList<>();
        }
    }

    /**
     * 保存标签
     *
     * @return 返回result为对应labelId
     */
    @Override
    public Long saveLabel(Label label) {
        // A failed insert returns -1. Unlike saveLabels, no change event is posted.
        checkThread();
        try {
            label.setDirty(1);
            label.setDataLevel("S2");
            return mLabelDao.insert(label);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "saveLabel", e);
            return -1l;
        }
    }

    /**
     * Marks every label Dirty with level S2, inserts them all in one transaction and posts code 5
     * with no payload.
     */
    @Override
    public Void saveLabels(List<Label> labels) {
        checkThread();
        try {
            for (Label label : labels) {
                label.setDirty(1);
                label.setDataLevel("S2");
            }
            mLabelDao.insertInTx(labels);
            notifyDataChange(new NotifyDataEvent(5, null));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "saveLabels", e);
        }
        return null;
    }

    /**
     * Update by key; code 2 carries just this one favorite.
     */
    @Override
    public Void updateFavorite(Favorite favorite) {
        checkThread();
        try {
            favorite.setDirty(1);
            favorite.setUpdateTime(System.currentTimeMillis());
            mFavoriteDao.update(favorite);
            List<Favorite> favoriteList = new ArrayList<>();
            favoriteList.add(favorite);
            notifyDataChange(new NotifyDataEvent(2, FavoriteEntityMapper.toFavoriteEntities(favoriteList)));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "updateFavorite", e);
        }
        return null;
    }

    /**
     * UpdateTime is read separately for each row. The whole list is updated in one transaction
     * before code 2 is posted for every row.
     */
    @Override
    public Void updateFavorites(List<Favorite> favorites) {
        checkThread();
        try {
            for (Favorite favorite : favorites) {
                favorite.setDirty(1);
                favorite.setUpdateTime(System.currentTimeMillis());
            }
            mFavoriteDao.updateInTx(favorites);
            notifyDataChange(new NotifyDataEvent(2, FavoriteEntityMapper.toFavoriteEntities(favorites)));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "updateFavorites", e);
        }
        return null;
    }

    @Override
    public Void updateLabel(Label label) {
        checkThread();
        try {
            // No change event is posted for label updates.
            label.setDirty(1);
            // Every other stored row with the same name is hard-deleted first, whatever its
            // Deleted flag. The label's own row is kept. The update then runs by key.
            deleteLabelIfExist(label);
            mLabelDao.update(label);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "updateLabel", e);
        }
        return null;
    }

    /**
     * Counts non-deleted favorites whose CreateTimeDes lies within today's start and end, both
     * inclusive, leaving out classification 3. The final filter is (Classification != 7) OR
     * (Classification = 7 AND Extras IS NULL). A classification 7 row that has Extras is therefore
     * left to getTodayMusicNumber. Failures give 0.
     */
    @Override
    public Long getTodayFavoriteNumber() {
        checkThread();
        try {
            long todayStart = DayUtils.getStartOfDay();
            long todayEnd = DayUtils.getEndOfDay();
            QueryBuilder<Favorite> queryBuilder = mFavoriteDao.queryBuilder();
            WhereCondition creTimeStart = FavoriteDao.Properties.CreateTimeDes.ge(todayStart);
            WhereCondition creTimeEnd = FavoriteDao.Properties.CreateTimeDes.le(todayEnd);
            WhereCondition exceptScreenshotWhere = FavoriteDao.Properties.Classification.notEq(3);
            WhereCondition deleteCondition = FavoriteDao.Properties.Deleted.eq(0);
            WhereCondition exceptScreenshotToday = queryBuilder.and(creTimeStart,creTimeEnd,exceptScreenshotWhere,deleteCondition);
            // classification 7 only counts when the Extras condition holds
            WhereCondition screenshotFromScan = FavoriteDao.Properties.Classification.eq(7);
            WhereCondition containFromCol = FavoriteDao.Properties.Extras.isNull();
            WhereCondition notExceptScreenshot = queryBuilder.and(screenshotFromScan, containFromCol);
            WhereCondition typeScreenshotFromCol = FavoriteDao.Properties.Classification.notEq(7);
            WhereCondition notExceptScreenshotCondition = queryBuilder.or(typeScreenshotFromCol,notExceptScreenshot);
            WhereCondition todayCol = queryBuilder.and(exceptScreenshotToday,notExceptScreenshotCondition);
            return queryBuilder.where(todayCol).buildCount().count();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getTodayFavoriteNumber", e);
            return 0L;
        }
    }

    /**
     * Counts today's non-deleted classification 7 rows that have Extras, with the same inclusive
     * day bounds. Together with getTodayFavoriteNumber, each of today's classification 7 rows is
     * counted by exactly one of the two methods.
     */
    @Override
    public Long getTodayMusicNumber() {
        checkThread();
        try {
            long todayStart = DayUtils.getStartOfDay();
            long todayEnd = DayUtils.getEndOfDay();
            QueryBuilder<Favorite> queryBuilder = mFavoriteDao.queryBuilder();
            WhereCondition creTimeStart = FavoriteDao.Properties.CreateTimeDes.ge(todayStart);
            WhereCondition creTimeEnd = FavoriteDao.Properties.CreateTimeDes.le(todayEnd);
            WhereCondition exceptScreenshotWhere = FavoriteDao.Properties.Classification.eq(7);
            WhereCondition extSubCondition = FavoriteDao.Properties.Extras.isNotNull();
            WhereCondition todayCol = queryBuilder.and(creTimeStart,creTimeEnd,exceptScreenshotWhere,extSubCondition);
            WhereCondition deleteCondition = FavoriteDao.Properties.Deleted.eq(0);
            return queryBuilder.where(queryBuilder.and(todayCol,deleteCondition)).buildCount().count();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getTodayMusicNumber", e);
            return 0L;
        }
    }

    /**
     * Cancels the notification posted under tag "favorite" with this fixed id. A null
     * NotificationManager is skipped.
     */
    private void deleteFavoriteNotification() {
        NotificationManager manager = (NotificationManager) mApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel("favorite", 1050790300);
        }
    }
}
