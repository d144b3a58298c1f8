package ra;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.db.greendao.gen.ContentTagRelBeanDao;

import java.util.List;

import bean.ContentTagRelBean;

import callback.ResultCallback;
import roamdb.RoamDbManager;
import tags.TagManager;

/**
 * Changes to the relations between the label graph's tags and contents.
 */
public class TagRelationManager {
    private static final String TAG = "TagRelationManager";

    private static volatile TagRelationManager sInstance;

    public static TagRelationManager getInstance() {
        if (sInstance == null) {
            synchronized (TagRelationManager.class) {
                if (sInstance == null) {
                    sInstance = new TagRelationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Removes the content from the tag on a pool thread and answers whether the removal ran.
     */
    public void deleteTagContent(long tagId, long contentId, ResultCallback<Boolean> callback) {
        ThreadUtils.executePool(() -> {
            boolean result = false;
            try {
                ContentTagRelBeanDao dao = TagManager.getInstance().getContentTagRelDao();
                dao.queryBuilder()
                        .where(ContentTagRelBeanDao.Properties.tagId.eq(tagId),
                                ContentTagRelBeanDao.Properties.contentId.eq(contentId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                dao.detachAll();
                result = true;
                LogUtils.logInfo(TAG, "deleteTagContent(), tagId:" + tagId + ", contentId:" + contentId);
                TagManager.getInstance().notifyChange(TagManager.TYPE_RELATION_REMOVED, contentId);
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable(TAG, "deleteTagContent()", e);
            }
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /**
     * The visible tags of the content, as the graph shows them.
     */
    public List<ContentTagRelBean> queryTagRels(long contentId) {
        return RoamDbManager.get().queryBuilder()
                .where(ContentTagRelBeanDao.Properties.contentId.eq(contentId)).list();
    }
}
