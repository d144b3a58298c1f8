package com.vivo.favorite.persondata;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test-only stand-in for SQLCipher's native library, which the test JVM lacks: greenDAO's
 * getEncryptedWritableDb(password) answers with the same helper's plain getWritableDb(), that is
 * Android's SQLite under Robolectric, so the person store can be read and written in tests.
 * The password is ignored (the data is not encrypted in tests).
 *
 * Use on a test class with
 * {@code @Config(shadows = ShadowEncryptedOpenHelper.class,
 * instrumentedPackages = "org.greenrobot.greendao.database")}: Robolectric only instruments a
 * third-party class when its package is listed in instrumentedPackages.
 */
@Implements(value = DatabaseOpenHelper.class, isInAndroidSdk = false)
public class ShadowEncryptedOpenHelper {

    @RealObject
    private DatabaseOpenHelper realHelper;

    @Implementation
    protected Database getEncryptedWritableDb(String password) {
        return realHelper.getWritableDb();
    }
}
