package com.vivo.favorite.persondata.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;

import java.util.List;

/**
 * Opens the pages around a credential card: the preview of its front/back images.
 */
public final class CardFragmentFactory {

    private static final String TAG = "CardFragmentFactory";

    private CardFragmentFactory() {
    }

    /**
     * Previews the credential images from the add page; see {@link #openImagePreview}.
     */
    public static void previewImages(Activity activity, List<String> imagePaths, String currentPath, String from) {
        openImagePreview(activity, imagePaths, currentPath, from);
    }

    /**
     * Shows the image at currentPath, one of imagePaths (front/back order, either may be ""), in
     * the device's image viewer, with read access through the app's file provider.
     */
    public static void openImagePreview(Activity activity, List<String> imagePaths, String currentPath, String from) {
        if (activity == null || StringUtil.isEmpty(currentPath)) {
            return;
        }
        LogUtils.logInfo(TAG, "openImagePreview from " + from + ", index " + (imagePaths == null ? -1 : imagePaths.indexOf(currentPath)));
        Uri uri = FileUtils.getFileUri(activity, currentPath);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "openImagePreview: " + e);
        }
    }
}
