package com.vivo.favorite.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.vivo.favorite.base.utils.LogUtils;

import com.vivo.favorite.base.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import app.AppContext;

/**
 * Media helpers of the detail and fill-form screens: opening a file in the app the system picks,
 * turning a path into a Uri other apps may read (through the app's file provider), reading a
 * video's length, and copying a picked image into the app's temporary folder.
 */
public class MediaOpenUtils {

    private static final String TAG = "MediaOpenUtils";
    private static final String FILE_PROVIDER = "com.vivo.favorite.fileprovider";

    /** Opens the Uri in the app the system picks for the type; nothing happens when none can. */
    public static void openFile(Activity activity, Uri uri, String mimeType) {
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "openFile: no app for " + mimeType);
        } catch (FileUriExposedException e) {
            LogUtils.logError(TAG, "openFile: file Uri not shareable");
        }
    }

    /** Opens the file at the path (or Uri text) in the app the system picks for the type. */
    public static void openPathWithSystemApp(Activity activity, String path, String mimeType) {
        openFile(activity, toUri(path), mimeType);
    }

    /**
     * Opens the audio file in a player: the app of the package given, or the one the system picks when the package
     * is empty.
     */
    public static void openAudio(Activity activity, String path, String packageName) {
        Uri uri = toUri(path);
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "openAudio: no player for " + packageName);
        } catch (FileUriExposedException e) {
            LogUtils.logError(TAG, "openAudio: file Uri not shareable");
        }
    }

    /** Opens a recording in the app the system picks for audio, telling it the record's content id. */
    public static void openRecord(Activity activity, String path, String contentId) {
        Uri uri = toUri(path);
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("content_id", contentId);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "openRecord: no app for the recording");
        } catch (FileUriExposedException e) {
            LogUtils.logError(TAG, "openRecord: file Uri not shareable");
        }
    }

    /**
     * A Uri for the path: a content Uri text is parsed as it is, a file Uri text or path in the app's own
     * folders goes through the file provider, any other path becomes a file Uri. Null for an
     * empty path.
     */
    public static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith(ContentResolver.SCHEME_CONTENT) || path.startsWith(ContentResolver.SCHEME_FILE)) {
            Uri parsed = Uri.parse(path);
            if (!ContentResolver.SCHEME_FILE.equals(parsed.getScheme()) || parsed.getPath() == null) {
                return parsed;
            }
            path = parsed.getPath();
        }
        File file = new File(path);
        try {
            return FileProvider.getUriForFile(AppContext.get(), FILE_PROVIDER, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /** The video's length in milliseconds; 0 when it cannot be read. */
    public static long getDuration(Uri uri) {
        if (uri == null) {
            return 0L;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(AppContext.get(), uri);
            return parseDuration(retriever);
        } catch (RuntimeException e) {
            LogUtils.logError(TAG, "getDuration: " + e.getMessage());
            return 0L;
        } finally {
            release(retriever);
        }
    }

    public static long getDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parseDuration(retriever);
        } catch (RuntimeException e) {
            LogUtils.logError(TAG, "getDuration: " + e.getMessage());
            return 0L;
        } finally {
            release(retriever);
        }
    }

    private static long parseDuration(MediaMetadataRetriever retriever) {
        String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            LogUtils.logError(TAG, "release: " + e.getMessage());
        }
    }

    /**
     * The name of the app set to open videos like this one, or null when none is set (the system
     * would ask) or the path is empty.
     */
    public static String getDefaultPlayerName(Context context, String path) {
        Uri uri = toUri(path);
        if (context == null || uri == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        CharSequence label = info.loadLabel(pm);
        return label == null ? null : label.toString();
    }

    /**
     * The path of a file with the image's content: a file Uri gives its own path, any other Uri is
     * copied into the temporary folder. Null when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = FileUtils.getTempDirectory() + File.separator + "image_" + System.currentTimeMillis();
        return FileUtils.copyUriToFile(uri, context, path);
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * Opens the gallery to pick up to maxCount images; the picked images come back to the
     * launcher's callback as Intent.EXTRA_STREAM. The media ids picked last time (when given) are
     * handed over so the gallery shows them as chosen.
     */
    public static void openAlbumPicker(Activity activity, int maxCount, ActivityResultLauncher<Intent> launcher,
            ArrayList<String> selectedMediaIds) {
        Intent intent = createPickIntent(maxCount);
        if (selectedMediaIds != null && !selectedMediaIds.isEmpty()) {
            intent.putStringArrayListExtra("selected_media_ids", selectedMediaIds);
        }
        launchPicker(activity, launcher, intent);
    }

    /** As openAlbumPicker, with the media ids chosen before as numbers. */
    public static void openGallery(Activity activity, int maxCount, ActivityResultLauncher<Intent> launcher,
            ArrayList<Integer> selectedMediaIds) {
        Intent intent = createPickIntent(maxCount);
        if (selectedMediaIds != null && !selectedMediaIds.isEmpty()) {
            intent.putIntegerArrayListExtra("selected_media_ids", selectedMediaIds);
        }
        launchPicker(activity, launcher, intent);
    }

    private static Intent createPickIntent(int maxCount) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        intent.putExtra("max_count", maxCount);
        return intent;
    }

    private static void launchPicker(Activity activity, ActivityResultLauncher<Intent> launcher, Intent intent) {
        if (activity == null || activity.isFinishing() || launcher == null) {
            return;
        }
        try {
            launcher.launch(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "launchPicker: no gallery");
        }
    }

    private static final String NOTES_PACKAGE = "com.android.notes";

    /**
     * Opens the note with the guid in the notes app; the notes app's start page when it cannot
     * show that note, nothing when it is not installed.
     */
    public static void openNote(Activity activity, String guid) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(NOTES_PACKAGE);
        intent.putExtra("guid", guid);
        try {
            activity.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "openNote: the notes app cannot show the note");
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(NOTES_PACKAGE);
        if (launch == null) {
            return;
        }
        try {
            activity.startActivity(launch);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "openNote: no notes app");
        }
    }

    /** Asks a music app to find and play the song by its title and artist. */
    public static void openMusic(Activity activity, String title, String artist) {
        if (activity == null || TextUtils.isEmpty(title)) {
            return;
        }
        Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        intent.putExtra(android.provider.MediaStore.EXTRA_MEDIA_FOCUS, "vnd.android.cursor.item/audio");
        intent.putExtra(android.provider.MediaStore.EXTRA_MEDIA_TITLE, title);
        if (!TextUtils.isEmpty(artist)) {
            intent.putExtra(android.provider.MediaStore.EXTRA_MEDIA_ARTIST, artist);
        }
        intent.putExtra(android.app.SearchManager.QUERY, TextUtils.isEmpty(artist) ? title : title + " " + artist);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "openMusic: no music app");
        }
    }
}
