/*
 * Exposes the favorite SQLite database through a ContentProvider, mapping each URI to the LABEL,
 * PACKAGE or FAVORITE table. initProvider opens the database once at creation, reusing the
 * connection held by DatabaseHolder when there is one. It retries on failure before deleting the
 * file and exiting. Queries and writes then share that one connection, and writes that change rows
 * notify the request URI. insert and getType always return null, and call hands two named methods
 * to RxCall or PrefsCallDispatcher.
 */
package com.vivo.favorite.datapersistence.contentprovider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.sdk.rx.RxCall;

import app.favorite.provider.FavoriteUris;
import app.galteria.PrefsBridge;
import app.galteria.PrefsCallDispatcher;
import util.LogUtils;
import db.DatabaseHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class FavoriteContentProvider extends ContentProvider {

    /**
     * Stays null if the context is missing; every data method then returns null, -1 or an empty
     * result instead of touching the database.
     */
    private SQLiteDatabase database;
    /**
     * Set only when this provider opened the database itself; null when the connection came from
     * DatabaseHolder.
     */
    private DbOpenHelper dbHelper;
    private Context context;
    /**
     * Used only as a retry counter and never awaited; its count of 3 allows three retries after
     * the first failed open.
     */
    private CountDownLatch initLatch = new CountDownLatch(3);
    @Override
    public boolean onCreate() {
        initProvider();
        return false;
    }

    private String getTableName(Uri uri) {
        if (uri.equals(FavoriteUris.labelUri)) {
            return "LABEL";
        } else if (uri.equals(FavoriteUris.packageUri)) {
            return "PACKAGE";
        } else if (uri.equals(FavoriteUris.favoriteItemsUri)) {
            return "FAVORITE";
        }
        // Any URI other than the label and package URIs, including unknown ones, maps to FAVORITE;
        // Uri.equals compares the full encoded string form.
        return "FAVORITE";
    }

    private void initProvider() {
        context = getContext();
        if (context == null) {
            LogUtils.debug("FavoriteContentProvider", "initProvider, mContext is null!");
            return;
        }
        try {
            if(DatabaseHolder.getDatabase() == null) {
                dbHelper = DbOpenHelper.getInstance(context);
                database = dbHelper.getWritableDatabase();
                DatabaseHolder.setOpenHelper(dbHelper);
                DatabaseHolder.setDatabase(database);
            } else {
                database = DatabaseHolder.getDatabase();
            }
        } catch (Throwable tr) {
            // Trace: failures one to three count the latch down 3→2→1→0, and each one recurses
            // into initProvider. A fourth failure finds 0, closes the helper, deletes
            // favorite_data.db and ends the process, so at most four opens are tried.
            if (initLatch.getCount() <= 0) {
                LogUtils.debug("FavoriteContentProvider", "Retry Error will Exist !");
                if (dbHelper != null) {
                    dbHelper.close();
                }
                File path = context.getDatabasePath("favorite_data.db");
                if (path != null && path.exists()) {
                    LogUtils.debug("FavoriteContentProvider", "Retry Three Times Error Deleted DB File !");
                    path.delete();
                }
                LogUtils.error("FavoriteContentProvider", "initProvider", tr);
                LogUtils.error("FavoriteContentProvider", "provider initialization failed,exit process!");
                System.exit(0);
            } else {
                initLatch.countDown();
                LogUtils.debug("FavoriteContentProvider", "Retry initProvider !");
                initProvider();
            }
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @SuppressLint("WrongConstant")
    private void notifyUriChanged(@NonNull Uri uri) {
        // On Android R and later, the notifyChange overload taking an int flags argument is called
        // with 32768; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.getContentResolver().notifyChange(uri, null, 32768);
        } else {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (database == null) {
            return null;
        }
        String tableName = getTableName(uri);
        Cursor c = database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        return c;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (database == null) {
            // -1 marks an unopened database, distinct from 0, which means no rows matched.
            return -1;
        }
        String tableName = getTableName(uri);
        int row = database.update(tableName, values, selection, selectionArgs);
        if (row > 0) {
            notifyUriChanged(uri);
        }
        return row;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (database == null) {
            return -1;
        }
        String tableName = getTableName(uri);
        int row = database.delete(tableName, selection, selectionArgs);
        if (row > 0) {
            notifyUriChanged(uri);
        }
        return row;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        if (database == null) {
            return -1;
        }
        int numValues = 0;
        String tableName = getTableName(uri);
        database.beginTransaction();
        try {
            // The count is the number of input rows, not the rows insert accepted:
            // SQLiteDatabase.insert reports a failed row as -1 without throwing, and that row
            // still counts. Only a thrown error resets the count to 0. Since
            // setTransactionSuccessful is then skipped, endTransaction rolls back every row.
            numValues = values.length;
            for (int i = 0; i < numValues; i++) {
                database.insert(tableName, null, values[i]);
            }
            database.setTransactionSuccessful();
        } catch (Throwable tr) {
            LogUtils.error("FavoriteContentProvider", "bulkInsert", tr);
            numValues = 0;
        } finally {
            database.endTransaction();
        }
        if (numValues > 0) {
            notifyUriChanged(uri);
        }
        return numValues;
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        if (database == null) {
            return new ContentProviderResult[] {};
        }
        ContentProviderResult[] result;
        // The operations run inside one transaction on the shared connection, so their writes
        // commit together. If any operation throws, setTransactionSuccessful is skipped, the batch
        // rolls back and the exception reaches the caller.
        database.beginTransaction();
        try {
            result = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (extras != null) {
            // Setting the provider's class loader lets extras that hold the app's own Parcelable
            // classes be unparcelled.
            extras.setClassLoader(getClass().getClassLoader());
        }
        Bundle result = null;
        if ("POST".equals(method)) {
            result = RxCall.call(method, arg, extras);
        } else if (PrefsBridge.prefsMethod.equals(method)) {
            result = PrefsCallDispatcher.dispatch(method, arg, extras);
        }
        // Unknown methods, or a handler that returns null, fall back to ContentProvider.call.
        return result == null ? super.call(method, arg, extras) : result;
    }
}
