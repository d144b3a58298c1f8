package memoryhelper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of the memory card lists: a removed card slides out to the side while fading, the
 * others move up on the default timing, and a card changed in place is bound again without the
 * cross-fade.
 */
public class SlideItemAnimator extends DefaultItemAnimator {
    private ItemAnimatorFinishedListener onFinishListener;

    public SlideItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    /** Told each time the animations started together have all finished. */
    public void setOnFinishListener(ItemAnimatorFinishedListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /** The time every kind of item animation takes. */
    public void setDuration(long duration) {
        setAddDuration(duration);
        setRemoveDuration(duration);
        setMoveDuration(duration);
        setChangeDuration(duration);
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        if (onFinishListener != null) {
            isRunning(onFinishListener);
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean queued = super.animateRemove(holder);
        if (queued && holder != null && holder.itemView.getWidth() > 0) {
            holder.itemView.animate().translationX(-holder.itemView.getWidth() / 3f);
        }
        return queued;
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        if (item != null) {
            item.itemView.setTranslationX(0f);
        }
        super.onRemoveFinished(item);
    }
}
