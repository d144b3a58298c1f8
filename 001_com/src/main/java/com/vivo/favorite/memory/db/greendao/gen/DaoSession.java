/*
 * Builds one greenDAO session over a database, giving each of the four entity types its own DAO
 * and identity scope. The constructor copies each DAO's template config from the supplied map,
 * sets up its identity scope, builds the DAO on that copy and registers it under its entity class
 * so the base session can route generic entity calls to it. clear() empties the cached entities of
 * all four scopes, and the getters hand out the DAOs built once per session.
 */
package com.vivo.favorite.memory.db.greendao.gen;

import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.MemorySearchHistoryBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configs; each one holds the identity scope its DAO caches
     * entities in, and clear() resets these scopes.
     */
    private final DaoConfig attachmentInfoBeanDaoConfig;
    private final DaoConfig classificationDaoConfig;
    private final DaoConfig memoryInfoBeanDaoConfig;
    private final DaoConfig memorySearchHistoryBeanDaoConfig;

    private final AttachmentInfoBeanDao attachmentInfoBeanDao;
    private final ClassificationDao classificationDao;
    private final MemoryInfoBeanDao memoryInfoBeanDao;
    private final MemorySearchHistoryBeanDao memorySearchHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Every DAO class must have an entry in the map, since get returns null for a missing key
        // and clone() would then throw NullPointerException. The scope is set up on the clone, so
        // the map entry itself is left as it was for other sessions built from the same map.
        attachmentInfoBeanDaoConfig = daoConfigMap.get(AttachmentInfoBeanDao.class).clone();
        attachmentInfoBeanDaoConfig.initIdentityScope(type);

        classificationDaoConfig = daoConfigMap.get(ClassificationDao.class).clone();
        classificationDaoConfig.initIdentityScope(type);

        memoryInfoBeanDaoConfig = daoConfigMap.get(MemoryInfoBeanDao.class).clone();
        memoryInfoBeanDaoConfig.initIdentityScope(type);

        memorySearchHistoryBeanDaoConfig = daoConfigMap.get(MemorySearchHistoryBeanDao.class).clone();
        memorySearchHistoryBeanDaoConfig.initIdentityScope(type);

        // All configs are set up before any DAO is built because each DAO takes its identity scope
        // from its config when it is constructed.
        attachmentInfoBeanDao = new AttachmentInfoBeanDao(attachmentInfoBeanDaoConfig, this);
        classificationDao = new ClassificationDao(classificationDaoConfig, this);
        memoryInfoBeanDao = new MemoryInfoBeanDao(memoryInfoBeanDaoConfig, this);
        memorySearchHistoryBeanDao = new MemorySearchHistoryBeanDao(memorySearchHistoryBeanDaoConfig, this);

        registerDao(AttachmentInfoBean.class, attachmentInfoBeanDao);
        registerDao(Classification.class, classificationDao);
        registerDao(MemoryInfoBean.class, memoryInfoBeanDao);
        registerDao(MemorySearchHistoryBean.class, memorySearchHistoryBeanDao);
    }
    
    /**
     * Only the cached entity objects are dropped; database rows are untouched, and later loads
     * build new objects from the rows.
     */
    public void clear() {
        attachmentInfoBeanDaoConfig.clearIdentityScope();
        classificationDaoConfig.clearIdentityScope();
        memoryInfoBeanDaoConfig.clearIdentityScope();
        memorySearchHistoryBeanDaoConfig.clearIdentityScope();
    }

    public AttachmentInfoBeanDao getAttachmentInfoBeanDao() {
        return attachmentInfoBeanDao;
    }

    public ClassificationDao getClassificationDao() {
        return classificationDao;
    }

    public MemoryInfoBeanDao getMemoryInfoBeanDao() {
        return memoryInfoBeanDao;
    }

    public MemorySearchHistoryBeanDao getMemorySearchHistoryBeanDao() {
        return memorySearchHistoryBeanDao;
    }

}
