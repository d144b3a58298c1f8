package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.LogUtils;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Shared write calls on greenDAO DAOs for the data managers. Each call catches and logs a database
 * error; the boolean ones answer whether the write went through.
 */
public class DaoUtils {
    private static final String TAG = "DaoUtils";

    private DaoUtils() {
    }

    /** Stores the entity: a new row, or in place of the row with its key (ids are often given before saving). */
    public static <T, K> boolean save(AbstractDao<T, K> dao, T entity) {
        if (dao == null || entity == null) {
            return false;
        }
        try {
            dao.insertOrReplace(entity);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "save error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean saveAll(AbstractDao<T, K> dao, List<T> entities) {
        if (dao == null || entities == null) {
            return false;
        }
        try {
            dao.insertOrReplaceInTx(entities);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "saveAll error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean insert(AbstractDao<T, K> dao, T entity) {
        if (dao == null || entity == null) {
            return false;
        }
        try {
            return dao.insert(entity) != -1;
        } catch (Exception e) {
            LogUtils.logError(TAG, "insert error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean insertList(AbstractDao<T, K> dao, List<T> entities) {
        if (dao == null || entities == null) {
            return false;
        }
        try {
            dao.insertInTx(entities);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "insertList error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean insertOrReplace(AbstractDao<T, K> dao, T entity) {
        if (dao == null || entity == null) {
            return false;
        }
        try {
            return dao.insertOrReplace(entity) != -1;
        } catch (Exception e) {
            LogUtils.logError(TAG, "insertOrReplace error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean insertOrReplaceInTx(AbstractDao<T, K> dao, List<T> entities) {
        if (dao == null || entities == null) {
            return false;
        }
        try {
            dao.insertOrReplaceInTx(entities);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "insertOrReplaceInTx error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean update(AbstractDao<T, K> dao, T entity) {
        if (dao == null || entity == null) {
            return false;
        }
        try {
            dao.update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "update error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean updateList(AbstractDao<T, K> dao, List<T> entities) {
        if (dao == null || entities == null) {
            return false;
        }
        try {
            dao.updateInTx(entities);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "updateList error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean updateInTx(AbstractDao<T, K> dao, List<T> entities) {
        return updateList(dao, entities);
    }

    public static <T, K> boolean delete(AbstractDao<T, K> dao, T entity) {
        if (dao == null || entity == null) {
            return false;
        }
        try {
            dao.delete(entity);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "delete error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean deleteInTx(AbstractDao<T, K> dao, List<T> entities) {
        if (dao == null || entities == null) {
            return false;
        }
        try {
            dao.deleteInTx(entities);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "deleteInTx error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean deleteByKey(AbstractDao<T, K> dao, K key) {
        if (dao == null || key == null) {
            return false;
        }
        try {
            dao.deleteByKey(key);
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "deleteByKey error: " + e.getMessage());
            return false;
        }
    }

    public static <T, K> boolean deleteById(AbstractDao<T, K> dao, K id) {
        return deleteByKey(dao, id);
    }

    public static <T, K> boolean deleteAll(AbstractDao<T, K> dao) {
        if (dao == null) {
            return false;
        }
        try {
            dao.deleteAll();
            return true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "deleteAll error: " + e.getMessage());
            return false;
        }
    }

    /** Empties the DAO's table. */
    public static <T, K> boolean clearTable(AbstractDao<T, K> dao) {
        return deleteAll(dao);
    }
}
