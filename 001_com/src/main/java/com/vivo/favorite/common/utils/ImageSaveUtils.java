package com.vivo.favorite.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.R;

import java.io.File;
import java.io.OutputStream;

/**
 * Saves card and share images into a folder of the shared Pictures directory
 * (Pictures/&lt;folder&gt;/) through the media store, and clears the app's temporary image folders.
 * A saved image is handed back as its media store Uri, which can be shared or dragged.
 */
public class ImageSaveUtils {

    private static final String TAG = "ImageSaveUtils";

    /** Saves the bitmap as a PNG into Pictures/&lt;folderName&gt;/; null when it could not be saved. */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String folderName) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    resolver.delete(uri, null, null);
                    return null;
                }
            }
            return uri;
        } catch (Exception e) {
            LogUtils.logError(TAG, "saveBitmap failed: " + e.getMessage());
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    public static Uri saveImage(Context context, Bitmap bitmap, String folderName) {
        return saveBitmap(context, bitmap, folderName);
    }

    public static Uri saveImageForShare(Context context, Bitmap bitmap, String folderName) {
        return saveBitmap(context, bitmap, folderName);
    }

    public static Uri saveBitmapToUri(Context context, Bitmap bitmap, String folderName) {
        return saveBitmap(context, bitmap, folderName);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            FileUtils.deleteDirContents(file);
        }
        return file.delete();
    }

    /** Deletes the folder's contents and the folder. */
    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    /** Empties the named folder of the app's cache (for example "temp"); the folder stays. */
    public static boolean clearTempDir(String folderName) {
        if (folderName == null || folderName.isEmpty()) {
            return false;
        }
        return FileUtils.deleteDirContents(new File(app.AppContext.get().getCacheDir(), folderName));
    }

    /** The folder of Pictures that pictures saved from a page go into. */
    private static final String ALBUM_FOLDER = "Favorite";

    /** Told where a picture saved from a page went; the Uri is null when it could not be saved. */
    public interface SaveListener {
        void onSaved(Uri uri);
    }

    private static volatile ImageSaveUtils instance;

    public static ImageSaveUtils getInstance() {
        if (instance == null) {
            synchronized (ImageSaveUtils.class) {
                if (instance == null) {
                    instance = new ImageSaveUtils();
                }
            }
        }
        return instance;
    }

    /** Drops the shared instance when the page that used it goes away. */
    public static void clear() {
        instance = null;
    }

    /**
     * Saves the view as it looks now, its corners rounded by radius pixels, into the album
     * (Pictures/Favorite/), with extraData as the picture's description. The user is told whether
     * it worked, and the listener (when given) gets the saved picture's Uri on the main thread.
     */
    public void saveViewImage(Activity activity, View view, int radius, SaveListener listener, String extraData) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        Bitmap bitmap = ViewUtils.viewToBitmap(view, view.getWidth(), view.getHeight(), Color.TRANSPARENT, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            LogUtils.logError(TAG, "saveViewImage: view has no size");
            ToastUtils.show(activity, R.string.image_save_failed);
            return;
        }
        Bitmap rounded = roundCorners(bitmap, radius);
        Context appContext = activity.getApplicationContext();
        ThreadUtils.executePool(() -> {
            Uri uri = saveBitmap(appContext, rounded, ALBUM_FOLDER);
            if (uri != null && extraData != null && !extraData.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DESCRIPTION, extraData);
                try {
                    appContext.getContentResolver().update(uri, values, null, null);
                } catch (Exception e) {
                    LogUtils.logError(TAG, "saveViewImage: description not written: " + e.getMessage());
                }
            }
            ThreadUtils.runOnUi(() -> {
                ToastUtils.show(appContext, uri != null ? R.string.image_saved_to_album : R.string.image_save_failed);
                if (listener != null) {
                    listener.onSaved(uri);
                }
            });
        });
    }

    /** A copy of the bitmap with its corners cut round to the radius; the bitmap itself when the radius is 0. */
    private static Bitmap roundCorners(Bitmap source, int radius) {
        if (radius <= 0) {
            return source;
        }
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }

    /**
     * Saves the picture the image view shows into the album (Pictures/Favorite/); the user is told
     * whether it worked and the listener (when given) gets the saved picture's Uri.
     */
    public void saveToAlbum(Activity activity, ImageView imageView, SaveListener listener) {
        if (activity == null || activity.isFinishing() || imageView == null) {
            return;
        }
        Bitmap bitmap = null;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        if (bitmap == null) {
            ToastUtils.show(activity, R.string.image_save_failed);
            return;
        }
        Bitmap picture = bitmap;
        Context appContext = activity.getApplicationContext();
        ThreadUtils.executePool(() -> {
            Uri uri = saveBitmap(appContext, picture, ALBUM_FOLDER);
            ThreadUtils.runOnUi(() -> {
                ToastUtils.show(appContext, uri != null ? R.string.image_saved_to_album : R.string.image_save_failed);
                if (listener != null) {
                    listener.onSaved(uri);
                }
            });
        });
    }
}
