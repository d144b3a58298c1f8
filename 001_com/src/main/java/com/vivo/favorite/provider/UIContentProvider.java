/*
 * Exposes no data through query, insert, update, delete or getType, which return only null or 0.
 * It starts the configuration engine when the provider is created and routes call requests whose
 * method is "POST" to RxCall. Any other method, or a POST for which RxCall returns null, falls
 * through to the ContentProvider default.
 */
package com.vivo.favorite.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.manager.ConfigurationManager;
import com.vivo.favorite.sdk.rx.RxCall;

public class UIContentProvider extends ContentProvider {

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (extras != null) {
            // Setting the class loader lets app-defined Parcelable values in the extras be
            // unparceled when RxCall reads them.
            extras.setClassLoader(getClass().getClassLoader());
        }
        Bundle out = null;
        if ("POST".equals(method)) {
            out = RxCall.call(method, arg, extras);
        }
        return out != null ? out : super.call(method, arg, extras);
    }

    @Override
    public boolean onCreate() {
        // ContentProvider.onCreate runs before Application.onCreate, so the engine is started at
        // that point of process start-up.
        ConfigurationManager.getInstance(getContext()).startEngine();
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[]
            selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String
            selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String
            selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
