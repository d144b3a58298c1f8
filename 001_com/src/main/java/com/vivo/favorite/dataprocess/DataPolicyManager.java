/*
 * Holds one lazily created instance whose construction starts the data init policy and the data
 * parse policy with the application context.
 */
package com.vivo.favorite.dataprocess;

import android.annotation.SuppressLint;

import com.vivo.favorite.DataApplication;

public class DataPolicyManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile DataPolicyManager instance = null;

    private DataPolicyManager() {
        new DataInitPolicy(DataApplication.getInstance().getApplication()).start();
        new DataParsePolicy(DataApplication.getInstance().getApplication()).startListening();
    }

    /**
     * Double-checked locking on the volatile field makes the constructor, and so both policies'
     * startup, run once even under concurrent first calls.
     */
    public static DataPolicyManager getInstance() {
        if (instance == null) {
            synchronized (DataPolicyManager.class) {
                if (instance == null) {
                    instance = new DataPolicyManager();
                }
            }
        }
        return instance;
    }
}
