package cache;

import com.vivo.favorite.memory.db.greendao.MemoryGreenDaoOpenHelper;
import com.vivo.favorite.memory.db.greendao.gen.DaoMaster;
import com.vivo.favorite.memory.db.greendao.gen.DaoSession;

/**
 * The attachment rows cached by the memory database session.
 */
public final class AttachCacheManager {
    private AttachCacheManager() {
    }

    /** Drops the cached entities, so rows changed by raw SQL are read again. */
    public static void clearCache() {
        DaoSession session = MemoryGreenDaoOpenHelper.get().getDaoSession(DaoMaster.class);
        if (session != null) {
            session.clear();
        }
    }
}
