package helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.vivo.favorite.memory.view.MemoryAttachmentInfoGroupView;
import com.vivo.favorite.memory.view.MemoryAttachmentInfoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Animates an attachment group after a tile was removed. The group has already worked out the new
 * rectangles (getRectFMap, by index) while the rectangles it lays tiles out with
 * (getMemoryAttachmentInfoViewRectFMap) still hold the old ones: each remaining tile slides from
 * its old rectangle to its new one, the removed tile fades out and leaves the group at the end.
 * While the block's first tile changes height, getHeight gives the part of the old height not yet
 * given up, so the group's content height follows the animation.
 */
public class LayoutHelper {
    private static final long DURATION = 250L;

    private final MemoryAttachmentInfoGroupView group;
    private ValueAnimator animator;
    private float oldHeight;
    private float heightDelta;
    private float fraction = 1.0F;

    public LayoutHelper(MemoryAttachmentInfoGroupView group) {
        this.group = group;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /** The first tile's height from the last measure, taken as the start of the next animation. */
    public void setOldHeight(float height) {
        if (!isAnimating()) {
            this.oldHeight = height;
        }
    }

    /** 0 at rest; during a removal, the share of the first tile's height change still to go. */
    public float getHeight() {
        return heightDelta * (1.0F - fraction);
    }

    public void animateRemoval(final View removed) {
        if (animator != null) {
            animator.end();
        }
        final HashMap<MemoryAttachmentInfoView, RectF> shown = group.getMemoryAttachmentInfoViewRectFMap();
        final Map<MemoryAttachmentInfoView, RectF> from = new HashMap<>();
        final Map<MemoryAttachmentInfoView, RectF> to = new HashMap<>();
        for (Map.Entry<Integer, MemoryAttachmentInfoView> entry : group.getTreeMap().entrySet()) {
            MemoryAttachmentInfoView view = entry.getValue();
            RectF target = group.getRectFMap().get(entry.getKey());
            if (view == null || target == null) {
                continue;
            }
            RectF start = shown.get(view);
            from.put(view, start == null ? new RectF(target) : new RectF(start));
            to.put(view, new RectF(target));
        }
        RectF first = group.getRectFMap().get(0);
        // An emptied group shows its placeholder at once; only a remaining block animates height.
        heightDelta = first == null ? 0.0F : oldHeight - first.height();
        fraction = 0.0F;

        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                for (Map.Entry<MemoryAttachmentInfoView, RectF> entry : to.entrySet()) {
                    RectF start = from.get(entry.getKey());
                    RectF end = entry.getValue();
                    shown.put(entry.getKey(), new RectF(
                            start.left + (end.left - start.left) * fraction,
                            start.top + (end.top - start.top) * fraction,
                            start.right + (end.right - start.right) * fraction,
                            start.bottom + (end.bottom - start.bottom) * fraction));
                }
                if (removed != null) {
                    removed.setAlpha(1.0F - fraction);
                }
                group.requestLayout();
                group.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) {
                    return;
                }
                done = true;
                fraction = 1.0F;
                heightDelta = 0.0F;
                if (removed != null) {
                    shown.remove(removed);
                    group.removeView(removed);
                }
                for (Map.Entry<MemoryAttachmentInfoView, RectF> entry : to.entrySet()) {
                    shown.put(entry.getKey(), new RectF(entry.getValue()));
                }
                group.copyFixedRectMap(group.getMemoryAttachmentInfoViewRectFixedMap());
                group.requestLayout();
                group.invalidate();
            }
        });
        animator.start();
    }

    /** Jumps a running animation to its end, so no tile is left half moved. */
    public void release() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
    }
}
