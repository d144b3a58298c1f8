/*
 * Static helpers that turn app icons and drawables into bitmaps, then reshape bitmaps by cropping
 * empty borders, clipping to an oval with an optional mask, and scaling. getAppBitmap prefers the
 * icon of a package's launcher activity and falls back to the application icon. It converts the
 * chosen drawable through getDrawableBitmap. getOvalBitmap loads its mask through
 * getResourceBitmap. Package lookups use the application Context held by SdkApplication, so that
 * instance must be ready before these calls.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.vivo.favorite.sdk.R;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.sdk.SdkApplication;

import java.util.List;

import compat.ResourceCompat;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * 删除图片周围的透明像素
     *
     * @param bitmap 待处理图片
     * @return 处理后的图片
     */
    public static Bitmap trimTransparent(Bitmap bitmap) {
        // The four counters hold how many whole rows or columns are empty on each side. Each side
        // is measured on its own, and each scan stops at the first row or column that holds a
        // non-empty pixel.
        int deleteTopNum = 0; // 上方透明像素的个数
        int deleteLeftNum = 0; // 左边的
        int bottomNum = 0;  // 下边的
        int rightNum = 0;  // 右边的

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int noUseTransparentPointNum;

        // 删除上方的透明像素
        for (int i = 0; i < height; i++) {
            // 每行
            noUseTransparentPointNum = 0;
            for (int j = 0; j < width; j++) {
                // 每列
                int color = bitmap.getPixel(j, i);
                // A pixel counts as empty only when its whole ARGB int is 0, so a transparent
                // pixel with non-zero colour channels stops the scan.
                if (color != 0) {
                    // 有一个不透明就直接跳出循环
                    break;
                }
                noUseTransparentPointNum++;
            }

            // The row is empty only if the inner loop ran to the end without breaking.
            if (noUseTransparentPointNum == width) {
                deleteTopNum++;
            } else {
                break;
            }
        }

        // 删除左边的透明像素
        for (int i = 0; i < width; i++) {
            noUseTransparentPointNum = 0;
            for (int j = 0; j < height; j++) {
                int color = bitmap.getPixel(i, j);
                if (color != 0) {
                    break;
                }
                noUseTransparentPointNum++;
            }

            if (noUseTransparentPointNum == height) {
                deleteLeftNum++;
            } else {
                break;
            }
        }

        // 删除右边的透明像素
        for (int i = width - 1; i >= 0; i--) {
            noUseTransparentPointNum = 0;
            for (int j = 0; j < height; j++) {
                int color = bitmap.getPixel(i, j);
                if (color != 0) {
                    break;
                }

                noUseTransparentPointNum++;
            }

            if (noUseTransparentPointNum == height) {
                rightNum++;
            } else {
                break;
            }
        }

        // 删除下方的透明像素
        for (int i = height - 1; i >= 0; i--) {
            noUseTransparentPointNum = 0;
            for (int j = 0; j < width; j++) {
                int color = bitmap.getPixel(j, i);
                if (color != 0) {
                    break;
                }

                noUseTransparentPointNum++;
            }

            if (noUseTransparentPointNum == width) {
                bottomNum++;
            } else {
                break;
            }
        }
        FavoriteLog.debug(TAG, "deleteNoUseSpace: top = " + deleteTopNum + ", bottom = " + bottomNum + ", left = " + deleteLeftNum + ", right = " + rightNum);
        // If every row is empty, the other scans also run their full length, and regularHeight and
        // regularWidth below would be negative, so the input is returned as is.
        if (deleteTopNum == height) {
            // 全部透明，无可裁剪内容，原图返回
            return bitmap;
        }

        // 规整后的图像高宽
        int regularHeight = bitmap.getHeight() - bottomNum - deleteTopNum;
        // Example: a bitmap 10 wide and 8 high with 2 empty rows on top, 1 at the bottom, 3 empty
        // columns on the left and none on the right gives a 7 by 5 crop, copied row by row from
        // (3, 2) into a 35-int array.
        int regularWidth = bitmap.getWidth() - deleteLeftNum - rightNum;
        int[] data = new int[regularHeight * regularWidth];

        int tmpIndex = 0;
        for (int i = deleteTopNum; i < deleteTopNum + regularHeight; i++) {
            for (int j = deleteLeftNum; j < deleteLeftNum + regularWidth; j++) {
                data[tmpIndex++] = bitmap.getPixel(j, i);
            }
        }
        // The copied pixels go into a new ARGB_8888 bitmap whatever the input's config, and the
        // input is not recycled.
        return Bitmap.createBitmap(data, regularWidth, regularHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Asks the package manager for activities that answer the MAIN action with the LAUNCHER
     * category inside packageName, and returns the first match, or null when there is none.
     */
    private static ResolveInfo findLauncherActivity(String packageName) {
        PackageManager pm = SdkApplication.getInstance().getApplication().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        return apps.size() > 0 ? apps.get(0) : null;
    }

    /**
     * Loads the application-level icon of packageName; an unknown package is logged and yields
     * null.
     */
    public static Drawable getAppIcon(String packageName) {
        Drawable appIcon;
        try {
            final Context context = SdkApplication.getInstance().getApplication();
            final PackageManager packageManager = context.getPackageManager();

            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);

            appIcon = applicationInfo.loadIcon(packageManager);
        } catch (final PackageManager.NameNotFoundException e) {
            FavoriteLog.error(TAG, "NameNotFoundException", e);
            appIcon = null;
        }
        return appIcon;
    }

    /**
     * Icon lookup order is the launcher activity's icon, then that activity's ActivityInfo icon,
     * then the application icon through getAppIcon when no launcher activity exists.
     */
    public static Bitmap getAppBitmap(String packageName) {
        Context context = SdkApplication.getInstance().getApplication();
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }

        Context recoveryApkContext = null;

        ResolveInfo launcherActivityInfo = findLauncherActivity(packageName);
        Drawable drawable;
        if (launcherActivityInfo == null) {
            drawable = getAppIcon(packageName);
        } else {
            drawable = launcherActivityInfo.loadIcon(pm);
            if (drawable == null && launcherActivityInfo.activityInfo != null) {
                drawable = launcherActivityInfo.activityInfo.loadIcon(pm);
            }
        }
        if (drawable != null) {
            try {
                // With a launcher activity, the icon is reloaded from that package's own Context
                // by the activity's icon resource id. A null result there ends in null even though
                // drawable was found.
                if (launcherActivityInfo != null) {
                    recoveryApkContext = context.createPackageContext(launcherActivityInfo.activityInfo.packageName, 0);
                }
                // This is reached without a launcher activity, so the icon from getAppIcon is
                // converted directly.
                if (recoveryApkContext == null) {
                    return getDrawableBitmap(drawable);
                }
                Drawable recoveryDrawable = ResourceCompat.getDrawable(recoveryApkContext, launcherActivityInfo.getIconResource());
                if (recoveryDrawable != null) {
                    return ImageUtils.getDrawableBitmap(recoveryDrawable);
                }
            } catch (Exception e) {
                // Any failure, including an unknown package from createPackageContext, is logged
                // and the method returns null.
                FavoriteLog.error(TAG, "error get Resource" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap, and returns null
     * when the resource gives no drawable. Bitmap.createBitmap rejects sizes of zero or less, so
     * the drawable needs a positive intrinsic width and height.
     */
    public static Bitmap getResourceBitmap(Context context, int resId) {
        Bitmap result = null;
        Drawable drawable = ResourceCompat.getDrawable(context, resId);
        if (drawable != null) {
            result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Looks up a Canvas method named setNightMode that takes an int, through ReflectUtils,
            // and calls it with 0 on this canvas before drawing.
            ReflectUtils.invokeMethodSafe(canvas, ReflectUtils.findMethod(Canvas.class, "setNightMode", new Class[]{int.class}), 0);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return result;
    }

    /**
     * Returns a BitmapDrawable's own bitmap and draws an AdaptiveIconDrawable into a new bitmap of
     * its intrinsic size. It returns null for other drawable types, for null input and on any
     * exception.
     */
    public static Bitmap getDrawableBitmap(Drawable drawable) {
        try {
            if (drawable == null) {
                FavoriteLog.error(TAG, "getDrawableBitmap, drawable is null!");
                return null;
            }
            // Below API 26 (O) every drawable is cast to BitmapDrawable; a failed cast lands in
            // the catch and yields null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof AdaptiveIconDrawable) {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getDrawableBitmap, Exception = " + e);
            return null;
        }
    }

    /**
     * Builds a same-size copy of srcBitmap clipped to an oval inset by 0.5dp on each side,
     * optionally faded by the ic_masker drawable. srcBitmap itself is left untouched.
     */
    public static Bitmap getOvalBitmap(Bitmap srcBitmap, boolean needMask) {
        if (srcBitmap == null) {
            FavoriteLog.debug(TAG, "getOvalBitmap : bitmap is null");
            return null;
        }
        Bitmap result = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The draw filter adds anti-aliasing and bitmap filtering to every paint drawn on this
        // canvas, which smooths the oval edge.
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int mStrokeWidth = DisplayUtils.dpToPx(0.5f);
        final Rect bounds = new Rect(mStrokeWidth, mStrokeWidth,
                srcBitmap.getWidth() - mStrokeWidth, srcBitmap.getHeight() - mStrokeWidth);
        final RectF rectF = new RectF(bounds);
        paint.setAntiAlias(true);
        // The oval is drawn first so the SRC_IN step below keeps source pixels only where the oval
        // already has alpha.
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using bounds as both source and destination copies the inset region pixel for pixel,
        // without scaling.
        canvas.drawBitmap(srcBitmap, bounds, bounds, paint);

        if (needMask) {
            Bitmap maskBitmap = null;
            Bitmap scaledMask = null;
            try {
                maskBitmap = getResourceBitmap(SdkApplication.getInstance().getApplication(), R.drawable.ic_masker);
                if (maskBitmap != null) {
                    Matrix matrix = new Matrix();
                    // The mask is stretched to the source size on each axis. For example, a
                    // 100x100 mask over a 200x150 source scales by 2.0 and 1.5.
                    matrix.setScale((float) srcBitmap.getWidth() / maskBitmap.getWidth(), (float) srcBitmap.getHeight() / maskBitmap.getHeight());
                    scaledMask = Bitmap.createBitmap(maskBitmap, 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(), matrix, false);
                    scaledMask = BitmapUtils.rotateBitmap(scaledMask, 180);
                    // DST_IN keeps the existing oval pixels only in proportion to the mask's
                    // alpha.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(scaledMask, bounds, bounds, paint);
                }
            } catch (Throwable e) {
                FavoriteLog.error(TAG, "getOvalBitmap, e = " + e);
            } finally {
                // The temporary mask bitmaps are recycled here whether or not drawing succeeded;
                // result holds its own pixels, so it stays valid.
                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                    maskBitmap.recycle();
                }
                if (scaledMask != null && !scaledMask.isRecycled()) {
                    scaledMask.recycle();
                }
            }
        }
        return result;
    }

    /**
     * Scales by separate x and y factors, so the aspect ratio is not kept; for example, 200x100 to
     * 100x100 uses 0.5 and 1.0. The true flag turns on bitmap filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

}
