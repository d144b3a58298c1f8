package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.favorite.common.utils.ImageLoadUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Keeps a loaded picture within the size the app renders (ImageLoadUtils.MAX_BITMAP_SIZE bytes at 4 bytes a pixel):
 * a larger bitmap is scaled down, keeping its proportions; a smaller one is left as it is.
 */
public class ImageTransform extends BitmapTransformation {
    private static final String ID = "transform.ImageTransform";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        long bytes = 4L * toTransform.getWidth() * toTransform.getHeight();
        if (bytes <= ImageLoadUtils.MAX_BITMAP_SIZE) {
            return toTransform;
        }
        double ratio = Math.sqrt((double) ImageLoadUtils.MAX_BITMAP_SIZE / bytes);
        int width = Math.max(1, (int) (toTransform.getWidth() * ratio));
        int height = Math.max(1, (int) (toTransform.getHeight() * ratio));
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
