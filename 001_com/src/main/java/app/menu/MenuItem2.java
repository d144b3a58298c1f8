/*
 * Base type for menu entries built from a Nail, with a title and an intent; subclasses supply
 * perform. Each instance gets a fresh generated id, and equality depends on that id alone. The
 * static helpers save and load bitmaps in picture files named by a key; the key helpers derive
 * those names by hashing a nail's package name.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.favorite.manager.SnowFlakeIdGenManager;
import com.vivo.favorite.nail.R;
import com.vivo.favorite.nail.data.model.Nail;

import app.util.FavoriteLog;
import app.util.FileUtils2;
import app.util.Md5Utils;

import request.HeavyWorker;

import java.io.File;
import java.util.Objects;

public abstract class MenuItem2 {
    private long mId;
    public String packageName;
    public Intent intent;
    public String title;
    public Nail nail;

    /**
     * 构造方法
     *
     * @param nail   nail
     * @param title  标题
     * @param intent 意图
     */
    public MenuItem2(Nail nail, String title, Intent intent) {
        // The nail must not be null, since its package name is read first.
        this.packageName = nail.getPackageName();
        this.intent = intent;
        this.title = title;
        this.nail=nail;
        // A new id per instance means two items built from the same nail, title and intent are
        // still not equal.
        this.mId = SnowFlakeIdGenManager.getInstance().nextId();
    }

    public abstract void perform(int itemId,MenuItem2 item);

    public static void cacheBitmap(Context context, final Bitmap bitmap, String imgKey) {
        if (bitmap == null) {
            FavoriteLog.warn("NailMenuItem", "cacheBitmap, bitmap is null!");
            return;
        }

        if (TextUtils.isEmpty(imgKey)) {
            FavoriteLog.warn("NailMenuItem", "cacheBitmap, key is null!");
            return;
        }

        // Saving goes ahead only if the helper returns a file that already exists on disk;
        // otherwise the call logs and stops.
        final File cacheFile = FileUtils2.createPictureDirFile(context, imgKey);

        if (cacheFile == null) {
            FavoriteLog.warn("NailMenuItem", "create cache file failed!");
            return;
        }
        if (!cacheFile.exists()) {
            FavoriteLog.warn("NailMenuItem", "cacheBitmap, failed to create dir, path is " + cacheFile.getAbsolutePath());
            return;
        }

        // The write is queued on the worker, so this returns before the bitmap is saved and a
        // lookup right afterwards may not see it yet.
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                FileUtils2.saveBitmap(bitmap, cacheFile.getAbsolutePath());
            }
        });

    }

    /**
     * Returns null only when the file cannot be made or does not exist; an existing file that
     * fails to decode, or decodes to a recycled bitmap, yields the default ball drawable instead.
     */
    public static Bitmap getBitmapFromCache(Context context,  String imgKey) {
        Bitmap bitmap = null;
        File cacheFile = FileUtils2.createPictureDirFile(context, imgKey);
        if (cacheFile == null) {
            return null;
        }

        if (!cacheFile.exists()) {
            FavoriteLog.debug("NailMenuItem", "getBitmapFromCache, not exist, path is " + cacheFile.getAbsolutePath());
            return null;
        }

        try {
            bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        } catch (Exception e) {
            FavoriteLog.debug("NailMenuItem", "getBitmapFromCache, not exist, path is " + cacheFile.getAbsolutePath());
        }

        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_nail_ball_default);
        }
        return bitmap;
    }

    public static String getMarkerKey(Nail nail) {
        // Adding "-marker" before hashing gives the marker image a different key from the package
        // image: for package "a.b", this hashes "a.b-marker" while getPackageKey hashes "a.b".
        return Md5Utils.md5(nail.getPackageName().concat("-marker")).toLowerCase();
    }

    public static String getPackageKey(Nail nail) {
        return Md5Utils.md5(nail.getPackageName()).toLowerCase();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuItem2)) return false;
        MenuItem2 that = (MenuItem2) o;
        // Only the generated id is compared; package name, title, intent and nail are ignored.
        return Objects.equals(mId, that.mId);
    }

    @Override
    public String toString() {
        return "NailMenuItem{" +
                "mId=" + mId +
                ", mPackageName='" + packageName + '\'' +
                ", mTitle='" + title + '\'' +
                ", mIntent=" + intent +
                ", mNail=" + nail +
                '}';
    }
}
