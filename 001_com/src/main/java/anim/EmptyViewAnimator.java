package anim;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.favorite.R;

/**
 * Fills a list's empty container with the tip for the shown category (0 is the list of all
 * favorites) and fades it in.
 */
public class EmptyViewAnimator {
    private static final long FADE_DURATION = 250L;

    public void showEmpty(Context context, ViewGroup container, int type) {
        if (context == null || container == null) {
            return;
        }
        container.removeAllViews();
        TextView tip = new TextView(context);
        tip.setId(R.id.empty_view_tip);
        tip.setGravity(Gravity.CENTER);
        tip.setText(type == 0 ? R.string.empty_favorite_tip : R.string.empty_category_tip);
        container.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        container.animate().cancel();
        container.setAlpha(0f);
        container.animate().alpha(1f).setDuration(FADE_DURATION).start();
    }
}
