package anim;

import android.animation.TimeInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of the favorite lists. It animates like DefaultItemAnimator, with the given
 * curve for items that are added, moved or changed when one is given.
 */
public class FavoriteItemAnimator extends DefaultItemAnimator {
    private final TimeInterpolator mInterpolator;

    public FavoriteItemAnimator() {
        this(null);
    }

    public FavoriteItemAnimator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    // DefaultItemAnimator resets the view's interpolator when an animation is queued and leaves
    // it alone when the queued animation starts, so the curve is set right after queuing.
    private boolean applyInterpolator(RecyclerView.ViewHolder holder, boolean queued) {
        if (queued && mInterpolator != null && holder != null) {
            holder.itemView.animate().setInterpolator(mInterpolator);
        }
        return queued;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        return applyInterpolator(holder, super.animateAdd(holder));
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        return applyInterpolator(holder, super.animateRemove(holder));
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        return applyInterpolator(holder, super.animateMove(holder, fromX, fromY, toX, toY));
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        boolean queued = super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        applyInterpolator(oldHolder, queued);
        if (newHolder != oldHolder) {
            applyInterpolator(newHolder, queued);
        }
        return queued;
    }
}
