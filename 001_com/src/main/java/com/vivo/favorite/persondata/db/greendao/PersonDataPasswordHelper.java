package com.vivo.favorite.persondata.db.greendao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import app.AppContext;

/**
 * Password of the encrypted person data database: a random key made on first use and kept in
 * the app's private preferences, so every later open uses the same key.
 */
public final class PersonDataPasswordHelper {

    private static final String SP_NAME = "person_data_db";
    private static final String KEY_PASSWORD = "db_password";
    private static final int KEY_LENGTH = 32;

    private PersonDataPasswordHelper() {
    }

    /**
     * Returns the stored key, making and storing it first when there is none; "" without a
     * context.
     */
    public static synchronized String getDBPassword() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String password = sp.getString(KEY_PASSWORD, "");
        if (password == null || password.isEmpty()) {
            byte[] key = new byte[KEY_LENGTH];
            new SecureRandom().nextBytes(key);
            password = Base64.encodeToString(key, Base64.NO_WRAP);
            sp.edit().putString(KEY_PASSWORD, password).commit();
        }
        return password;
    }
}
