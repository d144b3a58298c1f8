package host;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;

/**
 * The page that shows a saved item's detail in a panel beside the list (an unfolded foldable):
 * the list tells it when one of its popups is showing and which text item to show.
 */
public interface DetailPanelHost {

    /** A popup of the list is showing (true) or gone (false); the panel keeps out of its way. */
    void setPopupShowing(boolean showing);

    /** Shows the text detail of the item in the panel. */
    void showTextDetail(CollectInfoBean bean);
}
