/*
 * Static helpers that load images into views, or synchronously into a bitmap, with Glide, each
 * building RequestOptions for placeholders, crops, rounded corners or borders. Two shared option
 * sets are built once and marked autoClone. Some loads are bound to the application context and
 * others to the view's context, which decides whose lifecycle can pause or clear them.
 */
package com.vivo.favorite.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.vivo.favorite.sdk.R;
import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.favorite.widget.BorderRoundTransformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.ResourceHelper;
import app.thread.TaskExecutor;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideManager {

    /**
     * Uses the same drawable as placeholder and error; autoClone makes apply() on a request work
     * on a copy, so this shared instance is not changed.
     */
    private static final RequestOptions favouriteOptions =
            new RequestOptions().placeholder(R.mipmap.favourite_default).error(R.mipmap.favourite_default).autoClone();

    /**
     * Crops to a circle and is shared by loadRoundImage, with the same autoClone behaviour as the
     * set above.
     */
    private static final RequestOptions appIconOptions = new RequestOptions()
                    .placeholder(R.mipmap.app_default_icon)
                    .error(R.mipmap.app_default_icon)
                    .transform(new CircleCrop())
                    .autoClone();

    /**
     * 清除Glide的内存
     */
    public static void clearGlideMemory(Context context) {
        // Glide requires clearMemory on the main thread, so the call is posted there even when
        // invoked from a worker.
        TaskExecutor.INSTANCE.postOnMain(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        });
    }

    public static Bitmap loadBitmapSync(String url, int width, int height) {
        // submit().get() blocks the caller and Glide rejects it on the main thread; that failure,
        // a load error or an interrupt all return null.
        try {
            Context context = SdkApplication.getInstance().getApplication();
            return Glide
                    .with(context)
                    .asBitmap()
                    .apply(favouriteOptions)
                    .load(url)
                    .submit(width, height)
                    .get();
        } catch (Exception e) {
            FavoriteLog.d("GlideManager", "glideLoadBitmap failed e:" + e.getLocalizedMessage());
        }
        return null;
    }

    // 加载APP图标
    public static void loadAppIcon(String packageName, Bitmap bitmap, int dimen, ImageView imgView) {
        // packageName must be non-null, because a switch on a null String throws.
        int strokeColor = 0;
        // Only the listed packages get a border color, and only outside night mode; every other
        // case keeps stroke color 0.
        switch (packageName) {
            case "com.youku.phone":
            case "com.qihoo.browser":
            case "com.ifeng.news2":
            case "com.baidu.searchbox":
            case "com.tencent.qqlive":
            case "com.ss.android.article.lite":
            case "com.ss.android.article.news":
            case "com.tencent.news":
            case "com.sina.news":
                if (CommonUtils.isNightModeUsed()) {
                    strokeColor = 0;
                } else {
                    strokeColor = ResourceHelper.getColor(R.color.sync_icon_border_color);
                }
                break;
            default:
                break;
        }

        // Transforms run in order, so the border and rounding apply to the already center-cropped
        // bitmap; the stroke width is 1dp converted to pixels.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new BorderRoundTransformation(SdkApplication.getInstance().getApplication(),
                                            dimen, 0, DisplayUtils.dpToPx(1.0F), strokeColor,
                                            15)
                                ).format(DecodeFormat.PREFER_ARGB_8888);

        Glide
                .with(SdkApplication.getInstance().getApplication())
                .load(bitmap)
                .apply(options)
                .into(imgView);
    }

    public static void loadBitmapIntoView(ImageView view, Bitmap bitmap, int round) {
        // The int argument is used as the drawable resource for both placeholder and error;
        // optionalTransform applies the circle crop only when the loaded type supports it, instead
        // of failing.
        RequestOptions options = new RequestOptions().placeholder(round).priority(Priority.LOW).error(round).autoClone().optionalTransform(new CircleCrop());

        Glide
                .with(view.getContext())
                .load(bitmap)
                .apply(options)
                .into(view);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(String url, ImageView imageView) {
        // Returns without starting a load, so the view keeps whatever image it had.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Glide
                    .with(imageView.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(appIconOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            FavoriteLog.w("GlideManager", "loadRoundImg: " + e.getMessage());
        }
    }

    /**
     * 加载圆角图片 - 圆角半径为6dp
     */
    public static void loadRoundedCornersImage(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // Options are built per call: center crop, then corners rounded by 6dp converted to
            // pixels; the request is tied to the application context, not the view's screen.
            RequestOptions options =  new RequestOptions()
                    .transform(new CenterCrop(),new RoundedCorners(DisplayUtils.dpToPx(6.0F)))
                    .format(DecodeFormat.PREFER_ARGB_8888);

            Glide
                    .with(SdkApplication.getInstance().getApplication())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            FavoriteLog.w("GlideManager", "loadRoundedCornersImg: " + e.getMessage());
        }
    }

    /**
     * 加载圆角图片 - 圆角半径为6dp - 指定图片大小
     */
    public static void loadRoundedCornersImageSized(String url, ImageView imageView, int width, int height) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            RequestOptions options =  new RequestOptions()
                    .transform(new CenterCrop(),new RoundedCorners(DisplayUtils.dpToPx(6.0F)))
                    .format(DecodeFormat.PREFER_ARGB_8888);

            // override fixes the decode size, and skipping both memory and disk cache makes every
            // call fetch and decode the image again.
            Glide
                    .with(SdkApplication.getInstance().getApplication())
                    .load(url)
                    .apply(options)
                    .override(width, height)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } catch (Exception e) {
            FavoriteLog.w("GlideManager", "loadRoundedCornersImg: " + e.getMessage());
        }
    }
}
