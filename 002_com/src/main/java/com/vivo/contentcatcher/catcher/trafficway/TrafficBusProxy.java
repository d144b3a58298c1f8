/*
 * Exposes the router through a content provider. openFile forwards to a TrafficBusFileRouter that
 * onCreate builds, and call answers with one stored string. query, insert, update, delete and
 * getType do nothing and return null or zero.
 */
package com.vivo.contentcatcher.catcher.trafficway;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.vivo.contentcatcher.common.ProviderProxy;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PreferenceStore;

/**
 * Provider that answers {@code call} from stored values and hands file requests to
 * {@link TrafficBusFileRouter}.
 */

public class TrafficBusProxy extends ProviderProxy {
    private TrafficBusFileRouter trafficBus;

    @Override
    public boolean onCreate() {
        this.trafficBus = new TrafficBusFileRouter(getContext());
        return false;
    }

    /**
     * The method name serves both as the lookup argument and as the key in the returned Bundle, so
     * a caller that passes "x" reads the result under "x".
     */
    public Bundle call(String method, String arg, Bundle extras) {
        String result = PreferenceStore.getString("content", "", method);
        ContentLog.logInfo("TrafficBusProxy", "call, result is " + result);
        Bundle bundle = new Bundle();
        bundle.putString(method, result);
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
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

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // trafficBus is null only until onCreate has run; after that the uri and mode are passed
        // through unchanged.
        if (trafficBus!= null) {
            return trafficBus.openFile(uri, mode);
        } else {
            ContentLog.logError("TrafficBusProxy", "[openFile] mTrafficBus is  null!");
            return null;
        }
    }
}
