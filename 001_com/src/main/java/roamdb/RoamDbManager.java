package roamdb;

import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.common.db.greendao.gen.ContentTagRelBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import bean.ContentTagRelBean;
import callback.ResultCallback;
import roamservice.IRoamService;
import roamservice.RoamServiceClient;
import tags.TagManager;

/**
 * The label graph's table of content-tag relations (CONTENT_TAG_REL_BEAN) and the roam service
 * that fills it. Supplement tags that were stored but not picked for use count as absent
 * everywhere, so the filters and the query builder leave them out.
 */
public class RoamDbManager {

    /**
     * Rows that are no supplement, or a supplement picked for use.
     */
    private static final String SUPPLEMENT_FILTER = "(" + ContentTagRelBeanDao.Properties.isSupplement.columnName
            + " = 0 OR " + ContentTagRelBeanDao.Properties.isUsedSupplement.columnName + " = 1)";

    private static final SingleTon<RoamDbManager> singleTon = new SingleTon<RoamDbManager>() {
        @Override
        protected RoamDbManager create() {
            return new RoamDbManager();
        }
    };

    /** Marks the node names of supplement tags in the graph, for checking the supplement rules. */
    private final boolean debugSupplement = false;

    public static RoamDbManager get() {
        return singleTon.get();
    }

    /**
     * " WHERE " and the default filter, joined with extra by AND when extra is given.
     */
    public static String getFilter(String extra) {
        if (extra == null || extra.isEmpty()) {
            return " WHERE " + SUPPLEMENT_FILTER;
        }
        return " WHERE " + SUPPLEMENT_FILTER + " AND " + extra;
    }

    public static String getDefaultFilter() {
        return getFilter(null);
    }

    @SuppressWarnings("rawtypes")
    public AbstractDao getDao() {
        return TagManager.getInstance().getContentTagRelDao();
    }

    /**
     * A query over the visible relations: hidden rows and unused supplements are left out.
     */
    public QueryBuilder<ContentTagRelBean> queryBuilder() {
        return TagManager.getInstance().getContentTagRelDao().queryBuilder()
                .where(new WhereCondition.StringCondition(SUPPLEMENT_FILTER),
                        ContentTagRelBeanDao.Properties.hide.eq(false));
    }

    public void requestService(ResultCallback<IRoamService> callback) {
        callback.onResult(RoamServiceClient.getService());
    }

    /**
     * Tells the tag listeners that the relations were rebuilt.
     */
    public void notifyDataUpdated() {
        TagManager.getInstance().notifyChange(TagManager.TYPE_TAGS_CHANGED, null);
    }

    public boolean isDebugSupplement() {
        return debugSupplement;
    }
}
