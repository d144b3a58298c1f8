package com.vivo.favorite.common.utils;

import android.graphics.Bitmap;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;

import java.io.File;

import app.AppContext;

/**
 * Takes a picture of what the screen in front shows and keeps it as a PNG in the app's temporary
 * folder; the callback gets the file path, or onFail when there was nothing to capture or the
 * file could not be written. The picture is taken on the calling (main) thread and written on a
 * worker thread, where the callback is told.
 */
public class FullScreenShotUtils {

    public interface ScreenShotCallback {
        void onFail();

        void onSuccess(String imagePath);
    }

    public static void requestFullScreenShot(ScreenShotCallback callback) {
        takeScreenShot(callback);
    }

    public static void takeScreenShot(ScreenShotCallback callback) {
        final Bitmap bitmap = ScreenUtils2.captureScreen(AppContext.get());
        if (bitmap == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        ThreadUtils.executePool(() -> {
            String path = FileUtils.getTempDirectory() + File.separator + "screenshot_" + System.currentTimeMillis() + ".png";
            boolean saved = FileUtils.saveBitmap(bitmap, path);
            bitmap.recycle();
            if (callback == null) {
                return;
            }
            if (saved) {
                callback.onSuccess(path);
            } else {
                callback.onFail();
            }
        });
    }
}
