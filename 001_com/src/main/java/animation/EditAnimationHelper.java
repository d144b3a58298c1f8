package animation;

import com.vivo.favorite.collect.ui.adapter.BaseEditAdapter;

import editing.EditHolderCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows of a multi-select list that are attached to the window and moves them all into or
 * out of edit mode. Only the last row is asked to have the adapter rebound after its animation, so
 * the list is rebound once per switch.
 */
public class EditAnimationHelper {

    private final List<EditHolderCallback> holders = new ArrayList<>();

    public void addHolder(EditHolderCallback holder) {
        if (holder != null && !holders.contains(holder)) {
            holders.add(holder);
        }
    }

    public void removeHolder(EditHolderCallback holder) {
        holders.remove(holder);
    }

    public void startEnterAnimation(BaseEditAdapter adapter) {
        List<EditHolderCallback> list = new ArrayList<>(holders);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).enterEditMode(adapter, i == list.size() - 1);
        }
    }

    public void startExitAnimation(BaseEditAdapter adapter) {
        List<EditHolderCallback> list = new ArrayList<>(holders);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).exitEditMode(adapter, i == list.size() - 1);
        }
    }
}
