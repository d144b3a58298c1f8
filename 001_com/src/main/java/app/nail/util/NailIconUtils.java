package app.nail.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.favorite.nail.data.model.Nail;

import app.imagecache.BitmapCache;
import app.menu.MenuItem2;
import app.util.FavoriteLog;

import request.HeavyWorker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Icons of the nail entries: the source app's launcher icon, kept in BitmapCache under the
 * nail's package key (menu rows) and marker key (the ball), and on disk through MenuItem2.
 */
public class NailIconUtils {
    private static final String TAG = "NailIconUtils";

    /** Nails whose icon was handed out, by package key, so their icons can be loaded again. */
    private static final Map<String, Nail> knownNails = new LinkedHashMap<>();

    private NailIconUtils() {
    }

    /**
     * Returns the icon of the nail's app: from memory, else from the disk cache, else from the
     * package manager. Null when the nail has no package or the package has no icon.
     */
    public static Bitmap getNailIcon(Context context, Nail nail) {
        if (context == null || nail == null || TextUtils.isEmpty(nail.getPackageName())) {
            return null;
        }
        String key = MenuItem2.getPackageKey(nail);
        synchronized (knownNails) {
            knownNails.put(key, nail);
        }
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = MenuItem2.getBitmapFromCache(context, key);
            if (bitmap == null) {
                bitmap = loadAppIcon(context, nail, true);
            } else {
                putInCache(nail, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Loads the icons of every nail seen so far again from the package manager, on the worker
     * thread, so an app whose icon changed shows its new one.
     */
    public static void reacquireNailIcon(final Context context, final String from) {
        if (context == null) {
            return;
        }
        final List<Nail> nails;
        synchronized (knownNails) {
            nails = new ArrayList<>(knownNails.values());
        }
        FavoriteLog.debug(TAG, "reacquireNailIcon from " + from + ", count = " + nails.size());
        if (nails.isEmpty()) {
            return;
        }
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                for (Nail nail : nails) {
                    loadAppIcon(context, nail, true);
                }
            }
        });
    }

    private static Bitmap loadAppIcon(Context context, Nail nail, boolean saveToDisk) {
        Bitmap bitmap;
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(nail.getPackageName());
            bitmap = drawableToBitmap(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            FavoriteLog.warn(TAG, "loadAppIcon, package not found: " + nail.getPackageName());
            return null;
        }
        if (bitmap != null) {
            putInCache(nail, bitmap);
            if (saveToDisk) {
                MenuItem2.cacheBitmap(context, bitmap, MenuItem2.getPackageKey(nail));
            }
        }
        return bitmap;
    }

    private static void putInCache(Nail nail, Bitmap bitmap) {
        BitmapCache.getInstance().putBitmap(MenuItem2.getPackageKey(nail), bitmap);
        BitmapCache.getInstance().putBitmap(MenuItem2.getMarkerKey(nail), bitmap);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
