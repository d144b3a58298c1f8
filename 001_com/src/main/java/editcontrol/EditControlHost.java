package editcontrol;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.vcoordinatorlayout.AnchorUtils;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

/**
 * An item the association list shows; its type tells the list which row to use.
 * <p>
 * Its static part picks the layouts a common coordinator layout inflates into itself and marks
 * the views its bar blur follows.
 */
public interface EditControlHost {
    int getAssociateItemType();

    /** The layout with the top bar and its slots, inflated into every common layout. */
    static int getInnerLayoutId(View layout) {
        return com.vivo.favorite.R.layout.torviria_vcommonlayout_inner;
    }

    /** The layout for the top bar's add-more slot: a search view for type 1, else an empty slot. */
    static int getAddMoreViewLayoutId(View layout) {
        int type = layout instanceof VCoordinatorLayout ? ((VCoordinatorLayout) layout).getTitleAddMoreViewType() : 0;
        return type == 1 ? com.vivo.favorite.R.layout.torviria_vcommonlayout_addmore_vsearchview
                : com.vivo.favorite.R.layout.torviria_vcommonlayout_addmore_none;
    }

    /** The layout of the search view shown in the toolbar (style -1 is the default one). */
    static int getSearchViewLayoutId(int style) {
        return com.vivo.favorite.R.layout.torviria_vcommonlayout_vtoolbar_vsearchview;
    }

    /**
     * Marks the view with the id as a blur anchor (of the top bar when top, else of the bottom
     * bar); the flag becomes its anchor type. Nothing happens when no such view exists.
     */
    static void markAnchor(boolean top, int viewId, int flag, ViewGroup layout) {
        if (layout == null || viewId == View.NO_ID || viewId == 0) {
            return;
        }
        View view = layout.findViewById(viewId);
        if (view == null) {
            return;
        }
        AnchorUtils.setAnchor(view, true);
        AnchorUtils.setAnchorType(view, flag);
    }
}
