package com.vivo.favorite.common.db.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * One step of a greenDAO database upgrade. The open helpers create each registered upgrader with
 * its no-argument constructor and call onUpgrade with the old and new schema versions; doUpgrade
 * rebuilds the tables of the given DAOs, keeping their data.
 */
public interface EditControlHost {

    void onUpgrade(Database db, int oldVersion, int newVersion);

    void doUpgrade(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses);
}
