package editing;

import com.vivo.favorite.collect.ui.adapter.BaseEditAdapter;

/**
 * A row of a multi-select list that moves into and out of edit mode itself. isAnimation asks the
 * row to have the adapter rebound once its own animation has ended.
 */
public interface EditHolderCallback {

    void enterEditMode(BaseEditAdapter adapter, boolean isAnimation);

    void exitEditMode(BaseEditAdapter adapter, boolean isAnimation);
}
