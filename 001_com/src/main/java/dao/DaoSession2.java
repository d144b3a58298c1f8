package dao;

import com.vivo.favorite.common.db.greendao.gen.ContentTagRelBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import bean.ContentTagRelBean;

/**
 * greenDAO session of the common database made by its DaoMaster: it holds one DAO per
 * registered entity.
 */
public class DaoSession2 extends AbstractDaoSession {

    private final DaoConfig contentTagRelBeanDaoConfig;
    private final ContentTagRelBeanDao contentTagRelBeanDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        contentTagRelBeanDaoConfig = daoConfigMap.get(ContentTagRelBeanDao.class).clone();
        contentTagRelBeanDaoConfig.initIdentityScope(type);
        contentTagRelBeanDao = new ContentTagRelBeanDao(contentTagRelBeanDaoConfig, this);
        registerDao(ContentTagRelBean.class, contentTagRelBeanDao);
    }

    public void clear() {
        contentTagRelBeanDaoConfig.clearIdentityScope();
    }

    public ContentTagRelBeanDao getContentTagRelBeanDao() {
        return contentTagRelBeanDao;
    }
}
