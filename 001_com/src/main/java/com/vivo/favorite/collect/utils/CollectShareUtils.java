package com.vivo.favorite.collect.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import java.io.File;

/**
 * Shares a saved item through the system's share sheet: images, videos, audio and documents as
 * their file (through the app's file provider), notes as their text, pages as title and address.
 */
public final class CollectShareUtils {
    private static final String TAG = "CollectShareUtils";
    private static final String FILE_AUTHORITY = "com.vivo.favorite.fileprovider";

    private CollectShareUtils() {
    }

    public static void share(Activity activity, CollectInfoBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        int classification = bean.getClassification();
        File file = null;
        if (classification >= 2 && classification <= 5 && !TextUtils.isEmpty(bean.getUrl())) {
            String path = CallerVerifier.getValidFilePath(bean.getUrl());
            file = new File(path);
            if (!file.isAbsolute()) {
                file = CollectFileUtils.resolveFile(path);
            }
        }
        if (file != null && file.exists()) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, FILE_AUTHORITY, file);
            } catch (IllegalArgumentException e) {
                LogUtils.logVerbose(TAG, "share: file outside the provider, " + e.getMessage());
                return;
            }
            send.setType(TextUtils.isEmpty(bean.getMimeType()) ? "*/*" : bean.getMimeType());
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareText(bean));
            if (!TextUtils.isEmpty(bean.getTitle())) {
                send.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
            }
        }
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            LogUtils.logVerbose(TAG, "share: no target, " + e.getMessage());
        }
    }

    private static String shareText(CollectInfoBean bean) {
        if (bean.getClassification() == 6) {
            return !TextUtils.isEmpty(bean.getSummary()) ? bean.getSummary() : CallerVerifier.getTitle(bean);
        }
        String address = !TextUtils.isEmpty(bean.getOriginUrl()) ? bean.getOriginUrl() : bean.getUrl();
        String title = CallerVerifier.getTitle(bean);
        if (TextUtils.isEmpty(address)) {
            return title;
        }
        return TextUtils.isEmpty(title) ? address : title + "\n" + address;
    }
}
