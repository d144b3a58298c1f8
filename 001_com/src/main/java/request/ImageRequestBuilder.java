/*
 * Subclass of Glide's RequestBuilder. Each override calls the same superclass method and casts the
 * result back to ImageRequestBuilder, so a chain of calls keeps this type without casts at the
 * call site. It holds no state of its own. Each cast holds only while the superclass method
 * returns this builder or another ImageRequestBuilder; any other class fails with
 * ClassCastException.
 */
package request;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only request-package code such as ImageRequestManager.e can create these
     * builders.
     */
    ImageRequestBuilder(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> k0(@Nullable p1.e_2<TranscodeType> listener) {
        return (ImageRequestBuilder)super.k0(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        // Accepts options of any BaseRequestOptions subtype, not only ImageRequestOptions; the
        // result is still narrowed to this builder.
        return (ImageRequestBuilder)super.a(o);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Not marked @NonNull, unlike its neighbours. The cast relies on the superclass copy
        // keeping the runtime class ImageRequestBuilder.
        return (ImageRequestBuilder) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder)super.f(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> g(@NonNull z0.a_2 strategy) {
        return (ImageRequestBuilder)super.g(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> h(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder)super.h(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> i(@DrawableRes int resourceId) {
        return (ImageRequestBuilder)super.i(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> x0(@Nullable p1.e_2<TranscodeType> listener) {
        return (ImageRequestBuilder)super.x0(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> y0(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder)super.y0(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> z0(@Nullable Object model) {
        return (ImageRequestBuilder)super.z0(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> A0(@Nullable String model) {
        return (ImageRequestBuilder)super.A0(model);
    }


    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> N() {
        // This is the only override without @CheckResult, so lint won't flag a call whose returned
        // builder is dropped.
        return (ImageRequestBuilder)super.N();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> O() {
        return (ImageRequestBuilder)super.O();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> P() {
        return (ImageRequestBuilder)super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> Q() {
        return (ImageRequestBuilder)super.Q();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> U(int width, int height) {
        // width and height go to the superclass unchanged; the override adds no range check.
        return (ImageRequestBuilder)super.U(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> V(@DrawableRes int placeholderResId) {
        return (ImageRequestBuilder)super.V(placeholderResId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> W(@NonNull Priority priority) {
        return (ImageRequestBuilder)super.W(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> a0(@NonNull x0.d_2<Y> option, @NonNull Y value) {
        // Generic in Y, so value must match the type the option was declared with, checked at
        // compile time.
        return (ImageRequestBuilder)super.a0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> b0(@NonNull x0.b_2 key) {
        return (ImageRequestBuilder)super.b0(key);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> c0(@FloatRange(from = 0, to = 1) float value) {
        // The annotation limits value to 0 through 1 inclusive. Lint checks literals against it,
        // but the override itself checks nothing at runtime.
        return (ImageRequestBuilder)super.c0(value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> d0(boolean skipMemoryCache) {
        return (ImageRequestBuilder)super.d0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> g0(@NonNull x0.h_2<Bitmap> transformation) {
        return (ImageRequestBuilder)super.g0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> j0(boolean isTransformationRequired) {
        return (ImageRequestBuilder)super.j0(isTransformationRequired);
    }
}
