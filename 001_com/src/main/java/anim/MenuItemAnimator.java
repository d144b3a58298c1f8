package anim;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.nail.menu.NailMenu;

/**
 * Item animator of the nail menu list. Added and removed rows run with the menu's path
 * interpolator, and once a row has been added or removed the menu recomputes its size (keeping
 * menuOriginHeight), so the window fits the new item count.
 */
public class MenuItemAnimator extends DefaultItemAnimator {
    private NailMenu nailMenu;
    private Interpolator pathInterpolator;

    public void setNailMenu(NailMenu nailMenu) {
        this.nailMenu = nailMenu;
    }

    public void setPathInterpolator(Interpolator interpolator) {
        this.pathInterpolator = interpolator;
    }

    /**
     * Ends every running and pending item animation at its final state.
     */
    public void stopAnimations() {
        endAnimations();
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder item) {
        if (pathInterpolator != null) {
            item.itemView.animate().setInterpolator(pathInterpolator);
        }
    }

    @Override
    public void onRemoveStarting(RecyclerView.ViewHolder item) {
        if (pathInterpolator != null) {
            item.itemView.animate().setInterpolator(pathInterpolator);
        }
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        resizeMenu();
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        resizeMenu();
    }

    private void resizeMenu() {
        if (nailMenu != null && nailMenu.isMenuAdded()) {
            nailMenu.computeNailMenuSize(false);
        }
    }
}
