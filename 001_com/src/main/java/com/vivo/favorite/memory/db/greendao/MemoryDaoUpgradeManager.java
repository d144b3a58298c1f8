/*
 * Applies the memory database's schema and data migrations when its version rises. onUpgrade
 * checks the old version against three thresholds, each independently, so one call can run several
 * steps, always in the order table rebuild with EditControl setup, then classification value
 * rewrite, then attachment table rebuild. Table rebuilds go through MemoryMigrationHelper, while
 * the value rewrite runs in its own transaction.
 */
package com.vivo.favorite.memory.db.greendao;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.db.greendao.EditControlHost;
import com.vivo.favorite.memory.db.greendao.gen.AttachmentInfoBeanDao;
import com.vivo.favorite.memory.db.greendao.gen.ClassificationDao;
import com.vivo.favorite.memory.db.greendao.gen.MemoryInfoBeanDao;

import editcontrol.EditControl;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * 描述：处理变动的GreenDao Entity类的表的升级相关
 */

public class MemoryDaoUpgradeManager implements EditControlHost {
    private static final String TAG = "MemoryDaoUpgradeManager";

    /**
     * Rewrites legacy classification ids on MEMORY rows to numeric string codes and removes the
     * eight legacy rows from the classification table; if any statement throws, the error is
     * logged and the transaction ends without being marked successful, so none of the changes are
     * kept.
     */
    public static void updateClassificationValue(Database db) {
        db.beginTransaction();
        try {
            // Runs before the legacy mapping, so rows with a null or empty classification end up
            // with 209, the same code memoryPiece rows get below.
            db.execSQL("UPDATE  MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION is null or MEMORY_CLASSIFICATION = ''", new String[]{"209"});

            // 日程表旧分类id更新为新的分类数值
            db.execSQL("UPDATE MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION = (?)", new String[]{"202", "schedule"});

            // 便签旧分类id更新为新的分类数值
            db.execSQL("UPDATE MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION = (?)", new String[]{"203", "note"});

            // 停车旧分类id更新为新的分类数值
            db.execSQL("UPDATE MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION = (?)", new String[]{"204", "parkingAssistant"});

            // 吃药打卡旧分类id更新为新的分类数值
            db.execSQL("UPDATE MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION = (?)", new String[]{"205", "medicationCheckin"});

            // 经期旧分类id更新为新的分类数值
            db.execSQL("UPDATE MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION = (?)", new String[]{"206", "periodTracking"});

            // 钱包旧分类id更新为新的分类数值
            db.execSQL("UPDATE MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION = (?)", new String[]{"207", "wallet"});

            // 表单旧分类id更新为新的分类数值
            db.execSQL("UPDATE MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION = (?)", new String[]{"208", "formInfo"});
            db.execSQL("UPDATE MEMORY SET MEMORY_CLASSIFICATION = (?) where MEMORY_CLASSIFICATION = (?)", new String[]{"209", "memoryPiece"});

            // The eight placeholders match the eight legacy ids in the array, the same ids
            // remapped above.
            db.execSQL("delete from classification where id in (?,?,?,?,?,?,?,?)", new String[]{"schedule", "note", "parkingAssistant", "medicationCheckin", "periodTracking", "wallet", "formInfo", "memoryPiece"});


            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "updateClassificationValue", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void doUpgrade(Database db, Class<? extends AbstractDao<?, ?>>... toRebuild) {
        MemoryMigrationHelper.migrate(db, toRebuild);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.logFine(TAG, "onUpgrade(), call from:" + getClass().getName()
                + ", oldVer=" + oldVersion + ", newVer=" + newVersion);

        // Each check is its own if, so a database at version 8 runs all three blocks in this
        // order, and the classification rewrite then works on the MEMORY table as rebuilt here.
        if (oldVersion < 15) {
            doUpgrade(db, MemoryInfoBeanDao.class);
            doUpgrade(db, ClassificationDao.class);
            EditControl.setup(db);
        }

        if (oldVersion < 14) {
            updateClassificationValue(db);
        }

        if (oldVersion < 9) {
            doUpgrade(db, AttachmentInfoBeanDao.class);
        }
    }
}
