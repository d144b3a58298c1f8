package transition;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The detail page loads the picture at its original size; this keeps it drawable: a picture
 * longer than 4096 px on a side is scaled down to fit, keeping its proportions, and any other
 * picture is left as it is.
 */
public class ImageTransition extends BitmapTransformation {

    private static final String ID = "transition.ImageTransition";
    private static final int MAX_SIDE = 4096;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        if (width <= MAX_SIDE && height <= MAX_SIDE) {
            return toTransform;
        }
        float scale = Math.min((float) MAX_SIDE / width, (float) MAX_SIDE / height);
        return Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransition;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
