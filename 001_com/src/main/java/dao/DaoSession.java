package dao;

import com.vivo.favorite.nail.data.db.NailDao;
import com.vivo.favorite.nail.data.db.NailHistoryDao;
import com.vivo.favorite.nail.data.model.EvteTra;
import com.vivo.favorite.nail.data.model.Nail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of nail.db: builds and registers the Nail and nail-history (EvteTra) DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig nailDaoConfig;
    private final DaoConfig evteTraDaoConfig;

    private final NailDao nailDao;
    private final NailHistoryDao evteTraDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        nailDaoConfig = daoConfigMap.get(NailDao.class).clone();
        nailDaoConfig.initIdentityScope(type);

        evteTraDaoConfig = daoConfigMap.get(NailHistoryDao.class).clone();
        evteTraDaoConfig.initIdentityScope(type);

        nailDao = new NailDao(nailDaoConfig, this);
        evteTraDao = new NailHistoryDao(evteTraDaoConfig, this);

        registerDao(Nail.class, nailDao);
        registerDao(EvteTra.class, evteTraDao);
    }

    public NailDao getNailDao() {
        return nailDao;
    }

    public NailHistoryDao getEvteTraDao() {
        return evteTraDao;
    }
}
