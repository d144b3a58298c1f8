package helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.ImageLoadUtils;

import java.io.File;

/**
 * Shares a view as a picture: the view is drawn into a PNG in the app's cache (served by the app's
 * file provider) and handed to the system share sheet. release drops the pictures written so far.
 */
public final class ShareImageHelper {
    private static final String TAG = "ShareImageHelper";
    private static final String SHARE_DIR = "share_images";
    private static volatile ShareImageHelper instance;

    private ShareImageHelper() {
    }

    public static ShareImageHelper getInstance() {
        if (instance == null) {
            synchronized (ShareImageHelper.class) {
                if (instance == null) {
                    instance = new ShareImageHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Draws the view now and shares the picture; the memory's extra data travels with the share
     * intent. Nothing happens when the activity is gone or the view has no size.
     */
    public void shareView(Activity activity, View view, String extraData) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Bitmap bitmap = ImageLoadUtils.createViewBitmap(view);
        if (bitmap == null) {
            LogUtils.logInfo(TAG, "shareView: view has no size");
            return;
        }
        File dir = new File(activity.getCacheDir(), SHARE_DIR);
        String path = new File(dir, "memory_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        ThreadUtils.executePool(() -> {
            boolean saved = FileUtils.saveBitmap(bitmap, path);
            Uri uri = saved ? FileUtils.getFileUri(activity, path) : null;
            if (uri == null) {
                LogUtils.logInfo(TAG, "shareView: picture not saved");
                return;
            }
            ThreadUtils.runOnUi(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra("extra_data", extraData);
                intent.setClipData(ClipData.newRawUri("image", uri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, null));
            });
        });
    }

    /** Deletes the shared pictures of this session. */
    public static void release() {
        ShareImageHelper helper = instance;
        if (helper == null) {
            return;
        }
        android.content.Context context = app.AppContext.getContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getCacheDir(), SHARE_DIR);
        ThreadUtils.executePool(() -> {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.delete()) {
                        LogUtils.logInfo(TAG, "release: could not delete " + file.getName());
                    }
                }
            }
        });
    }
}
