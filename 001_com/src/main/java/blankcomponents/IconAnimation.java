package blankcomponents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;

/**
 * The icon of the blank page: a Lottie animation from an asset when a json name is given and it
 * loads, else the image resource.
 */
public class IconAnimation {
    private final Drawable drawable;

    private IconAnimation(Drawable drawable) {
        this.drawable = drawable;
    }

    public static IconAnimation create(Context context, int iconResId, String lottieJson) {
        if (!TextUtils.isEmpty(lottieJson)) {
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(context, lottieJson);
            if (result.getValue() != null) {
                LottieDrawable lottie = new LottieDrawable();
                lottie.setComposition(result.getValue());
                lottie.playAnimation();
                return new IconAnimation(lottie);
            }
        }
        return new IconAnimation(iconResId == 0 ? null : context.getDrawable(iconResId));
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void stop() {
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).stop();
        }
    }

    /** Back to the first frame and plays again. */
    public void reset() {
        if (drawable instanceof LottieDrawable) {
            LottieDrawable lottie = (LottieDrawable) drawable;
            lottie.setProgress(0f);
            lottie.playAnimation();
        }
    }
}
