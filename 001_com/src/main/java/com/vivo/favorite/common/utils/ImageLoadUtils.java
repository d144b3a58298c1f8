package com.vivo.favorite.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.LogUtils;

import java.io.File;

/**
 * Loads the app's pictures into image views with Glide: plain, center-cropped with rounded
 * corners, blurred as a background, and small icons with a placeholder. A placeholder of -1 or 0
 * means none.
 */
public class ImageLoadUtils {
    private static final String TAG = "ImageLoadUtils";
    /** The largest bitmap, in bytes, the attachment pages decode at full size. */
    public static final long MAX_BITMAP_SIZE = 100L * 1024 * 1024;
    /** Blur radius of the blurred backgrounds. */
    private static final float BLUR_RADIUS = 25f;

    private ImageLoadUtils() {
    }

    private static boolean canLoad(View view) {
        return view != null && view.getContext() != null;
    }

    private static <T> RequestBuilder<T> placeholder(RequestBuilder<T> builder, int placeholderRes) {
        if (placeholderRes > 0) {
            return builder.placeholder(placeholderRes).error(placeholderRes);
        }
        return builder;
    }

    private static RequestOptions rounded(int width, int height, float radius) {
        RequestOptions options = new RequestOptions();
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        int r = Math.round(radius);
        Transformation<Bitmap> crop = new CenterCrop();
        return r > 0 ? options.transform(crop, new RoundedCorners(r)) : options.transform(crop);
    }

    /** A picture by path or URI string, fitted as the view's scale type says. */
    public static void loadImage(String path, ImageView imageView, RequestListener<Drawable> listener) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView).load(path).listener(listener).into(imageView);
    }

    /** A picture by path at the given size, center-cropped with rounded corners. */
    public static void loadImage(String path, ImageView imageView, int width, int height, float radius) {
        if (!canLoad(imageView) || TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(imageView).load(path).apply(rounded(width, height, radius)).into(imageView);
    }

    /**
     * A picture by path with a placeholder; the container is shown only once there is something
     * to show (a path).
     */
    public static void loadImage(String path, ImageView imageView, int placeholderRes, View container) {
        if (!canLoad(imageView)) {
            return;
        }
        if (container != null) {
            container.setVisibility(TextUtils.isEmpty(path) ? View.GONE : View.VISIBLE);
        }
        if (TextUtils.isEmpty(path)) {
            Glide.with(imageView).clear(imageView);
            return;
        }
        placeholder(Glide.with(imageView).load(path), placeholderRes).into(imageView);
    }

    public static void loadRoundImage(String path, ImageView imageView, int width, int height, float radius, int placeholderRes) {
        if (!canLoad(imageView) || TextUtils.isEmpty(path)) {
            return;
        }
        placeholder(Glide.with(imageView).load(path).apply(rounded(width, height, radius)), placeholderRes).into(imageView);
    }

    public static void loadRoundedImage(String path, ImageView imageView, float radius, int placeholderRes) {
        loadRoundImage(path, imageView, 0, 0, radius, placeholderRes);
    }

    public static void loadRoundedThumb(String path, ImageView imageView, int width, int height, float radius) {
        loadRoundImage(path, imageView, width, height, radius, 0);
    }

    public static void loadRoundedFile(String path, ImageView imageView, RequestListener<Bitmap> listener,
                                       int width, int height, float radius) {
        if (!canLoad(imageView) || TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(imageView).asBitmap().load(new File(path)).apply(rounded(width, height, radius))
                .listener(listener).into(imageView);
    }

    public static void loadRoundedUri(Uri uri, ImageView imageView, RequestListener<Bitmap> listener,
                                      int width, int height, float radius) {
        if (!canLoad(imageView) || uri == null) {
            return;
        }
        Glide.with(imageView).asBitmap().load(uri).apply(rounded(width, height, radius))
                .listener(listener).into(imageView);
    }

    /** A map snapshot with rounded corners; isTop (the first card of a list) needs nothing else here. */
    public static void loadMapThumb(String path, ImageView imageView, RequestListener<Bitmap> listener,
                                    int width, int height, int placeholderRes, int radius, boolean isTop) {
        if (!canLoad(imageView) || TextUtils.isEmpty(path)) {
            return;
        }
        placeholder(Glide.with(imageView).asBitmap().load(new File(path)).apply(rounded(width, height, radius)), placeholderRes)
                .listener(listener).into(imageView);
    }

    /** A small picture from a URL, path or content URI string. */
    public static void loadIcon(String icon, ImageView imageView, int placeholderRes) {
        if (!canLoad(imageView)) {
            return;
        }
        if (TextUtils.isEmpty(icon)) {
            if (placeholderRes > 0) {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }
        placeholder(Glide.with(imageView).load(icon), placeholderRes).into(imageView);
    }

    public static void loadUrl(String url, ImageView imageView, int placeholderRes) {
        loadIcon(url, imageView, placeholderRes);
    }

    /** A contact's photo, round; the placeholder when the contact has none. */
    public static void loadContactThumb(Uri uri, ImageView imageView, int placeholderRes) {
        if (!canLoad(imageView)) {
            return;
        }
        if (uri == null) {
            if (placeholderRes > 0) {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }
        placeholder(Glide.with(imageView).load(uri).apply(RequestOptions.circleCropTransform()), placeholderRes).into(imageView);
    }

    public static void loadAvatar(Uri uri, ImageView imageView, int placeholderRes) {
        loadContactThumb(uri, imageView, placeholderRes);
    }

    /** Draws the view as it is laid out now into a new bitmap; null when it has no size. */
    public static Bitmap createViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(View view) {
        return createViewBitmap(view);
    }

    private static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        try {
            return BitmapUtils.blur(source, BLUR_RADIUS, false, 1.0F);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "blur", e);
            return null;
        }
    }

    /** Shows a blurred copy of the bitmap; nothing is shown for a null bitmap. */
    public static void setBlurredBitmap(Bitmap bitmap, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Bitmap blurred = blur(bitmap);
        if (blurred != null) {
            imageView.setImageBitmap(blurred);
        }
    }

    public static void loadBlurBitmap(Bitmap bitmap, ImageView imageView, int placeholderRes) {
        if (!canLoad(imageView)) {
            return;
        }
        Bitmap blurred = blur(bitmap);
        if (blurred != null) {
            imageView.setImageBitmap(blurred);
        } else if (placeholderRes > 0) {
            imageView.setImageResource(placeholderRes);
        }
    }

    private static void loadBlur(RequestBuilder<Bitmap> builder, ImageView imageView, int placeholderRes) {
        placeholder(builder, placeholderRes).into(new com.bumptech.glide.request.target.CustomViewTarget<ImageView, Bitmap>(imageView) {
            @Override
            protected void onResourceCleared(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                loadBlurBitmap(resource, view, placeholderRes);
            }
        });
    }

    public static void loadBlurFile(String path, ImageView imageView, int placeholderRes) {
        if (!canLoad(imageView) || TextUtils.isEmpty(path)) {
            return;
        }
        loadBlur(Glide.with(imageView).asBitmap().load(new File(path)), imageView, placeholderRes);
    }

    public static void loadBlurUri(Uri uri, ImageView imageView, int placeholderRes) {
        if (!canLoad(imageView) || uri == null) {
            return;
        }
        loadBlur(Glide.with(imageView).asBitmap().load(uri), imageView, placeholderRes);
    }
}
