/*
 * Content provider whose role here is to open the shared nail database when the process starts and
 * to forward POST calls to RxCall. The query, insert, update, delete, type and batch entry points
 * return null, -1 or an empty array. onCreate sets up the configuration manager and then calls
 * initDatabase. That method reuses a database already held in DatabaseHolder, or opens one through
 * DbOpenHelper and publishes both there. Repeated open failures delete nail.db and end the
 * process.
 */
package com.vivo.favorite.nail.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogUtils;

import com.vivo.favorite.manager.ConfigurationManager;
import com.vivo.favorite.sdk.rx.RxCall;

import data.favorite.DatabaseHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class NailContentProvider extends ContentProvider {
    private Context context;
    private DbOpenHelper dbOpenHelper;
    private SQLiteDatabase database;

    /**
     * Number of retries left: the first attempt plus three retries gives four opens in all before
     * the file is deleted.
     */
    private CountDownLatch retryLatch = new CountDownLatch(3);//初始化3, 重试count次

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        return -1;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (extras != null) {
            // Gives the bundle this app's class loader, so that custom parcelable values in extras
            // can be unparcelled when RxCall reads them.
            extras.setClassLoader(NailContentProvider.this.getClass().getClassLoader());
        }
        Bundle bundle = null;
        // Only the method name POST is routed; any other name, or a null result from RxCall, falls
        // back to the base ContentProvider.call.
        if ("POST".equals(method)) {
            bundle = RxCall.call(method, arg, extras);
        }
        return bundle == null ? super.call(method, arg, extras) : bundle;
    }


    @Override
    public boolean onCreate() {
        ConfigurationManager.getInstance(getContext());
        initDatabase();
        return false;
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        return new ContentProviderResult[0];
    }

    private void initDatabase() {
        context = getContext();
        if (context == null) {
            LogUtils.error(NailContentProvider.class.getSimpleName(), "initProvider, mContext is null!");
            return;
        }
        try {
            if (DatabaseHolder.getDatabase() == null) {
                dbOpenHelper = DbOpenHelper.getInstance(context);
                database = dbOpenHelper.getWritableDatabase();

                // Helper and database are published only after getWritableDatabase succeeds, so a
                // failed open leaves DatabaseHolder empty for the retry.
                DatabaseHolder.setOpenHelper(dbOpenHelper);
                DatabaseHolder.setDatabase(database);
            } else {
                database = DatabaseHolder.getDatabase();
            }
        } catch (Throwable t) {
            // The count starts at 3. Failures one to three count it down to 0 and recurse at once,
            // with no delay. A fourth failure finds 0 and takes this branch.
            if (retryLatch.getCount() <= 0) {
                LogUtils.debug(NailContentProvider.class.getSimpleName(), "Retry Error will Exist !");
                if (dbOpenHelper != null) {
                    dbOpenHelper.close();
                }
                // With the file removed, the next start of the process builds a new database from
                // scratch.
                File file = context.getDatabasePath("nail.db");
                if (file != null && file.exists()) {
                    LogUtils.debug(NailContentProvider.class.getSimpleName(), "Retry Three Times Error Deleted DB File !");
                    file.delete();
                }
                LogUtils.error(NailContentProvider.class.getSimpleName(), "initProvider", t);
                LogUtils.error(NailContentProvider.class.getSimpleName(), "provider initialization failed,exit process!");
                // Exit status 0 ends the process without an error code, so initDatabase does not
                // return on this path.
                System.exit(0);
            } else {
                retryLatch.countDown();
                LogUtils.debug(NailContentProvider.class.getSimpleName(), "Retry initProvider !");
                initDatabase();
            }
        }
    }
}
