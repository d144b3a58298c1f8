/*
 * Answers read-only queries from other apps through a content provider. One URI reports whether a
 * memory with a given id exists, and the other reports the highest supported data protocol
 * version, or 0 when edit control is not supported. Each answer is a one-row, one-column
 * MatrixCursor whose column name equals the URI path. Insert, delete, update and getType change
 * nothing and return null or 0.
 */
package com.vivo.favorite.memory.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.AppContext;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.EditControlHost;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

public class MemoryDataProvider extends ContentProvider {
    private static final String TAG = "MemoryDataProvider";

    /**
     * Match codes 1 and 2, registered below, select the branches in query; any other path gives
     * NO_MATCH.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.vivo.favorite.MemoryData", "MemoryData_exit", 1);

        uriMatcher.addURI("com.vivo.favorite.MemoryData", "MemoryData_support_line", 2);
    }
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uriMatcher.match(uri) == 1) {
            String memoryId = uri.getQueryParameter("memoryId");
            MemoryInfoBean memoryInfoBean = MemoryDataManager.get().getMemory(memoryId);
            String[] memoryData = new String[1];
            memoryData[0] = "MemoryData_exit";
            MatrixCursor matrixCursor = new MatrixCursor(memoryData);
            Object[] object = new Object[1];
            // 1 when the manager found a bean for the id, else 0, so callers get existence only
            // and no memory fields.
            object[0] = memoryInfoBean == null ? 0 : 1;
            LogUtils.logInfo(TAG, uri + ",value = " + object[0]);
            matrixCursor.addRow(object);
            return matrixCursor;
        } else if (uriMatcher.match(uri) == 2) {
            boolean isSupport = EditControlHost.isSupported();
            String[] memoryData = new String[1];
            memoryData[0] = "MemoryData_support_line";
            MatrixCursor matrixCursor = new MatrixCursor(memoryData);
            Object[] object = new Object[1];
            // The version comes from an integer resource, so it changes with the build's
            // resources, not with code here.
            object[0] = isSupport ? AppContext.getContext().getResources().getInteger(R.integer.max_data_protocol_version) : 0;
            LogUtils.logInfo(TAG, uri + ",value = " + object[0]);
            matrixCursor.addRow(object);
            return matrixCursor;
        }
        // Unmatched URIs get a null cursor rather than an empty one, so callers must check for
        // null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
