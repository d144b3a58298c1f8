package app.favorite.dao;

import com.vivo.favorite.datapersistence.db.FavoriteDao;
import com.vivo.favorite.datapersistence.db.LabelDao;
import com.vivo.favorite.datapersistence.db.PackageDao;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import z7.c_2;

/**
 * Session that builds and registers the Favorite, Label and Package DAOs from the shared per-DAO
 * config map.
 */
public class DaoSession extends c_2 {

    private final c8.a_2 favoriteDaoConfig;
    private final c8.a_2 labelDaoConfig;
    private final c8.a_2 packageDaoConfig;

    private final FavoriteDao favoriteDao;
    private final LabelDao labelDao;
    private final PackageDao packageDao;

    public DaoSession(a8.a_2 db, IdentityScopeType type,
                      Map<Class<? extends z7.a_2<?, ?>>, c8.a_2> daoConfigMap) {
        super(db);

        // Each DAO class must have an entry in daoConfigMap; a missing one makes get return null
        // and clone throw NullPointerException. The identity scope type is applied to the copy
        // taken from the map.
        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.c(type);

        labelDaoConfig = daoConfigMap.get(LabelDao.class).clone();
        labelDaoConfig.c(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).clone();
        packageDaoConfig.c(type);

        // The DAOs are built only after every config is prepared, and each receives this session.
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        labelDao = new LabelDao(labelDaoConfig, this);
        packageDao = new PackageDao(packageDaoConfig, this);

        // Each entity class is registered to its DAO after the DAO is built.
        a(Favorite.class, favoriteDao);
        a(Label.class, labelDao);
        a(com.vivo.favorite.datapersistence.model.Package.class, packageDao);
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
