/*
 * Builds the greenDAO session for the favorite, label and package tables. For each entity it
 * clones the shared DAO config, gives the clone an identity scope of the requested type, creates
 * the DAO on it, and registers the DAO by entity class so the base session's generic insert, load
 * and query calls can find it. The getters hand out the three DAOs.
 */
package app.favorite.dao;

import com.vivo.favorite.datapersistence.db.FavoriteDao;
import com.vivo.favorite.datapersistence.db.LabelDao;
import com.vivo.favorite.datapersistence.db.PackageDao;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig labelDaoConfig;
    private final DaoConfig packageDaoConfig;

    private final FavoriteDao favoriteDao;
    private final LabelDao labelDao;
    private final PackageDao packageDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity-scope cache apart from other sessions built from
        // the same map. The map must hold all three DAO classes; otherwise get returns null and
        // clone throws a NullPointerException.
        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        labelDaoConfig = daoConfigMap.get(LabelDao.class).clone();
        labelDaoConfig.initIdentityScope(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).clone();
        packageDaoConfig.initIdentityScope(type);

        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        labelDao = new LabelDao(labelDaoConfig, this);
        packageDao = new PackageDao(packageDaoConfig, this);

        registerDao(Favorite.class, favoriteDao);
        registerDao(Label.class, labelDao);
        registerDao(com.vivo.favorite.datapersistence.model.Package.class, packageDao);
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public LabelDao getLabelDao() {
        return labelDao;
    }

    public PackageDao getPackageDao() {
        return packageDao;
    }
}
