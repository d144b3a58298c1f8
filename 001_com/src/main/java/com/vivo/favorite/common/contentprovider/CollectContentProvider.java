/*
 * Exposes the local database to other callers through content URIs. Each URI picks a table by
 * name. Reads and writes go straight to the shared writable database, and writes that change rows
 * notify observers of that URI. Batches and bulk inserts run in one transaction each. call()
 * either posts a passed object onto the app's event bus or hands the request to a separate
 * handler.
 */
package com.vivo.favorite.common.contentprovider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class CollectContentProvider extends ContentProvider {

    private CountDownLatch readyLatch = new CountDownLatch(3);

    private Context context;

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Queries run on the writable database handle. If the helper or its database is
        // unavailable, the query returns null instead of a cursor.
        if (GreenDaoOpenHelper.get() == null || GreenDaoOpenHelper.get().getWritableDatabase() == null) {
            return null;
        }
        String tableName = getTableName(uri);
        Cursor cursor = GreenDaoOpenHelper.get().getWritableDatabase().query(tableName, projection, selection,
                selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            LogUtils.logInfo("CollectContentProvider", "query count = " + cursor.getCount());
        }
        return cursor;
    }

    private String getTableName(Uri uri) {
        // Any URI not matched below falls back to the FAVORITE table, so an unknown URI reads or
        // writes favorites.
        String tableName = "FAVORITE";
        if (uri.equals(contract.AppEntryFlag.FAVORITE_URI)) {
            tableName = "FAVORITE";
        } else if (uri.equals(contract.AppEntryFlag.TAG_URI)) {
            tableName = "TAG_BEAN";
        } else if (uri.equals(contract.AppEntryFlag.SEARCH_HISTORY_URI)) {
            tableName = "COLLECT_SEARCH_HISTORY_BEAN";
        } else if (uri.equals(contract.AppEntryFlag.ACTIVITY_CONFIG_URI)) {
            tableName = "activity_config";
        } else if (uri.equals(contract.AppEntryFlag.CONTENT_URI)) {
            tableName = "CONTENT_BEAN";
        } else if (uri.equals(contract.AppEntryFlag.CONTENT_TAG_REL_URI)) {
            tableName = "CONTENT_TAG_REL_BEAN";
        } else if(uri.equals(contract.AppEntryFlag.FILE_CONFIG_URI)) {
            tableName = "file_config";
        } else if (uri.equals(contract.AppEntryFlag.HTML_ARTICLE_CONFIG_URI)) {
            tableName = "html_article_config";
        } else if(uri.equals(contract.AppEntryFlag.IMAGE_CONFIG_URI)) {
            tableName = "image_config";
        } else if(uri.equals(contract.AppEntryFlag.HTML_CONFIG_URI)) {
            tableName = "html_config";
        }
        return tableName;
    }


    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Single-row inserts write nothing and always return null. Only bulkInsert and batch
        // operations add rows.
        return null;
    }


    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        if (GreenDaoOpenHelper.get() == null || GreenDaoOpenHelper.get().getWritableDatabase() == null) {
            return -1;
        }
        String tableName = getTableName(uri);
        int updateRows = GreenDaoOpenHelper.get().getWritableDatabase().update(tableName, values,
                selection, selectionArgs);
        // Observers are notified only when at least one row changed. A result of 0 returns
        // quietly, and -1 marks an unavailable database.
        if (updateRows <= 0) {
            return updateRows;
        }
        notifyUriChanged(uri);
        return updateRows;
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (GreenDaoOpenHelper.get() == null || GreenDaoOpenHelper.get().getWritableDatabase() == null) {
            return -1;
        }
        String tableName = getTableName(uri);
        int deleteRows = GreenDaoOpenHelper.get().getWritableDatabase().delete(tableName, selection, selectionArgs);
        if (deleteRows <= 0) {
            return deleteRows;
        }
        notifyUriChanged(uri);
        return deleteRows;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }


    @Override
    public boolean onCreate() {
        initContext();
        return false;
    }

    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        if (GreenDaoOpenHelper.get() == null || GreenDaoOpenHelper.get().getWritableDatabase() == null) {
            return new ContentProviderResult[0];
        }

        // The whole batch shares one transaction. The base applyBatch runs each operation through
        // this provider's own insert, update and delete. If any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back.
        GreenDaoOpenHelper.get().getWritableDatabase().beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            GreenDaoOpenHelper.get().getWritableDatabase().setTransactionSuccessful();
            return results;
        } finally {
            GreenDaoOpenHelper.get().getWritableDatabase().endTransaction();
        }
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        if (GreenDaoOpenHelper.get() == null || GreenDaoOpenHelper.get().getWritableDatabase() == null) {
            return -1;
        }
        String tableName = getTableName(uri);
        // N reports values.length when the loop finishes, so three values give 3 and one change
        // notification. If any insert throws, N becomes 0, the transaction rolls back and nothing
        // is notified. An empty array also returns 0 with no notification.
        int i = 0;
        int N = 0;
        GreenDaoOpenHelper.get().getWritableDatabase().beginTransaction();
        try {
            N = values.length;
            for (; i < N; i++) {
                GreenDaoOpenHelper.get().getWritableDatabase().insert(tableName, null, values[i]);
            }
            GreenDaoOpenHelper.get().getWritableDatabase().setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.logFatalWithThrowable("CollectContentProvider", "bulkInsert", e);
            N = 0;
        } finally {
            GreenDaoOpenHelper.get().getWritableDatabase().endTransaction();
        }
        if (N > 0) {
            notifyUriChanged(uri);
        }
        return N;
    }

    private void initContext() {
        // The context is only logged when null; notifyUriChanged relies on it being set here.
        context = getContext();
        if (context == null) {
            LogUtils.logInfo("CollectContentProvider", "initProvider, mContext is null!");
        }
    }

    @SuppressLint("WrongConstant")
    private void notifyUriChanged(@NonNull Uri uri) {
        // Called only after a write changed at least one row. The flag argument is passed through
        // to ContentResolver.notifyChange.
        context.getContentResolver().notifyChange(uri, null, 0x8000);
    }

    /**
     * @param method 方法名
     * @param arg 参数
     * @param extras bundle
     * @return Bundle
     */
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (extras != null) {
            // Sets this class's loader so getParcelable can rebuild app-defined Parcelable classes
            // from the Bundle.
            extras.setClassLoader(getClass().getClassLoader());
        }

        Bundle result = null;
        if ("POST".equals(method)) {
            // POST puts the "ARGS" parcelable on the bus and leaves result null, so the call then
            // falls through to the base call.
            if (extras != null) {
                RxBus.get().post(extras.getParcelable("ARGS"));
            }
        } else if (providercall.CallActions.HANDLE_METHOD.equals(method)) {
            result = providercall.CallHandler.handle(method, arg, extras);
        }
        // Any method not handled, or handled with a null result, falls back to the base
        // ContentProvider call.
        if (result == null) {
            result = super.call(method, arg, extras);
        }

        return result;
    }

}
