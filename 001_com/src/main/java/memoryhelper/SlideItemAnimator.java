package memoryhelper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of the memory card lists: a removed card slides out to the side while fading, the
 * others move up on the default timing, and a card changed in place is bound again without the
 * cross-fade.
 */
public class SlideItemAnimator extends DefaultItemAnimator {

    public SlideItemAnimator() {
        setSupportsChangeAnimations(false);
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
