/*
 * Final options type for Glide requests that adds no state of its own. Every override calls the
 * matching superclass method and casts the result to ImageRequestOptions, so chained option calls
 * keep this type. ImageRequestManager.x converts other options into one of these through a(...).
 * Each cast holds only while the superclass returns this object or another ImageRequestOptions.
 */
package request;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageRequestOptions extends p1.f_2 {

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions T(@NonNull x0.h_2<Bitmap> transformation) {
        return (ImageRequestOptions)super.T(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions U(int width, int height) {
        return (ImageRequestOptions)super.U(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions V(@DrawableRes int placeholderResId) {
        return (ImageRequestOptions)super.V(placeholderResId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions W(@NonNull Priority priority) {
        return (ImageRequestOptions)super.W(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestOptions a0(@NonNull x0.d_2<Y> option, @NonNull Y value) {
        // Generic in Y, so value must match the option's declared type at compile time.
        return (ImageRequestOptions)super.a0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions b0(@NonNull x0.b_2 key) {
        return (ImageRequestOptions) super.b0(key);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions c0(@FloatRange(from = 0, to = 1) float value) {
        // The annotation limits value to 0 through 1 inclusive; nothing here checks it at runtime.
        return (ImageRequestOptions)super.c0(value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions d0(boolean skipMemoryCache) {
        return (ImageRequestOptions)super.d0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions g0(@NonNull x0.h_2<Bitmap> transformation) {
        return (ImageRequestOptions)super.g0(transformation);
    }

    @SafeVarargs
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestOptions i0(@NonNull x0.h_2<Bitmap>... transformations) {
        return (ImageRequestOptions)super.i0(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions j0(boolean isTransformationRequired) {
        return (ImageRequestOptions)super.j0(isTransformationRequired);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        // Passes options of any BaseRequestOptions subtype to the superclass.
        // ImageRequestManager.x relies on this cast to obtain an ImageRequestOptions to store.
        return (ImageRequestOptions)super.a(o);
    }

    @NonNull
    @Override
    public ImageRequestOptions b() {
        // b and N carry no @CheckResult, so lint won't flag a call that ignores their result.
        return (ImageRequestOptions) super.b();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        // The cast relies on the superclass copy keeping the runtime class ImageRequestOptions.
        return (ImageRequestOptions)super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions f(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions)super.f(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions g(@NonNull z0.a_2 strategy) {
        return (ImageRequestOptions)super.g(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions h(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions)super.h(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions i(@DrawableRes int resourceId) {
        return (ImageRequestOptions)super.i(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions j(@NonNull DecodeFormat format) {
        return (ImageRequestOptions) super.j(format);
    }

    @NonNull
    @Override
    public ImageRequestOptions N() {
        return (ImageRequestOptions)super.N();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions O() {
        return (ImageRequestOptions)super.O();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions P() {
        return (ImageRequestOptions)super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions Q() {
        return (ImageRequestOptions)super.Q();
    }
}
