/*
 * Connects the person-data upgrade hooks: a full migration goes to PersonDataMigrationHelper,
 * while the version-change callback only logs.
 */
package com.vivo.favorite.persondata.db.greendao;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.db.greendao.EditControlHost;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class PersonDataDaoUpgradeManager implements EditControlHost {
    private static final String TAG = "PersonDataDaoUpgradeManager";

    @Override
    public void doUpgrade(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        PersonDataMigrationHelper.migrate(db, daoClasses);
    }

    /**
     * PersonDataGreenDaoOpenHelper creates this class through reflective newInstance and calls
     * only this method, so it needs a public no-argument constructor; no schema work happens here.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.logFine(TAG, "onUpgrade(), call from:" + getClass().getName()
                + ", oldVer=" + oldVersion + ", newVer=" + newVersion);
    }
}
