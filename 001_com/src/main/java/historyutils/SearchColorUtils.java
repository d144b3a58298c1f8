package historyutils;

import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VResUtils;

/**
 * Colours of the search history's buttons and the title's move in delete mode.
 */
public final class SearchColorUtils {
    private SearchColorUtils() {
    }

    /**
     * Gives the view the drawable tinted with the colour; alpha (0 to 1) makes the colour that
     * much more transparent, 0 keeps it as it is.
     */
    public static void setBackgroundTint(View view, int drawableRes, int color, float alpha) {
        if (view == null) {
            return;
        }
        Drawable d = VResUtils.getDrawable(view.getContext(), drawableRes);
        if (d == null) {
            return;
        }
        d = d.mutate();
        int a = Math.round(((color >>> 24) & 0xFF) * (1f - Math.max(0f, Math.min(1f, alpha))));
        d.setColorFilter((color & 0x00FFFFFF) | (a << 24), PorterDuff.Mode.SRC_IN);
        view.setBackground(d);
    }

    /** In delete mode the title moves aside by offset pixels to make room for the delete text. */
    public static void startTitleAnim(TextView title, int offset, boolean deleteMode) {
        if (title == null) {
            return;
        }
        float target = deleteMode ? -Math.max(0, offset) / 2f : 0f;
        ObjectAnimator a = ObjectAnimator.ofFloat(title, View.TRANSLATION_X, title.getTranslationX(), target);
        a.setDuration(150);
        a.setInterpolator(SearchAnimUtils.fadeInterpolator);
        a.start();
    }
}
