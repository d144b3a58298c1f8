/*
 * Lets only system-app callers through, then starts FavoriteMainActivity with a bare intent that
 * carries none of this launch's extras or data, and finishes.
 */
package com.vivo.favorite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.FavoriteLog;
import app.util.SignatureUtils;

public class FavouriteMainActivity extends Activity {
    private static final String TAG = "FavouriteMainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SignatureUtils.isCallerSystemApp(this)) {
            FavoriteLog.error(TAG, "error,illegal caller ");
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, FavoriteMainActivity.class);
        try {
            startActivity(intent);
        } catch (Exception e) {
            FavoriteLog.error(TAG,"onCreate: " + e.getMessage());
        }
        // Finishes even when startActivity throws, so this screen never stays open.
        finish();
    }
}
