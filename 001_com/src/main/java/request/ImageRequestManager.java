/*
 * Glide RequestManager subclass whose builders and stored options use this package's types. e
 * constructs an ImageRequestBuilder directly. g, m, r and s cast their superclass results, which
 * holds only while the superclass builds them through e. x converts any other options object to
 * ImageRequestOptions before storing it.
 */
package request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Request 管理类
 */
public class ImageRequestManager extends com.bumptech.glide.RequestManager {

    public ImageRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull m1.e_2 lifecycle,
                               @NonNull m1.h_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> e(@NonNull Class<ResourceType> resourceClass) {
        // a and b are inherited fields handed to the builder as they are.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> g() {
        return (ImageRequestBuilder<Bitmap>)super.g();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> m() {
        return (ImageRequestBuilder<Drawable>)super.m();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> r(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>)super.r(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> s(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>)super.s(string);
    }

    @Override
    protected void x(@NonNull p1.f_2 options) {
        // Options already of this class are stored unchanged; others are applied onto a new
        // ImageRequestOptions through a(...), so the superclass always receives an
        // ImageRequestOptions.
        if (options instanceof ImageRequestOptions) {
            super.x(options);
        } else {
            super.x(new ImageRequestOptions().a(options));
        }
    }
}
