package dialog;

import android.app.Activity;

import com.vivo.favorite.memory.db.bean.Classification;

import java.util.List;
import java.util.Set;

import categorypicker.CategoryPicker;

/**
 * The category picker for moving the memories selected on a list: the category they all share is
 * checked (none when they come from several); a listed pick is a selection, a new category a
 * confirmation.
 */
public class ClassifySelectDialog extends CategoryPicker {

    public interface Callback {
        void onCancel();

        void onSelect(String selectResultValue);

        void onConfirm(String selectResultValue);
    }

    public ClassifySelectDialog(Activity activity, List<Classification> categories, String sourceValue,
                                boolean mixedCategory, Set<String> checkedValues, int count, Callback callback) {
        super(activity, categories, sourceValue, new CategoryPicker.Listener() {
            @Override
            public void onCategoryChosen(String label) {
                callback.onSelect(label);
            }

            @Override
            public void onCategoryCancel() {
                callback.onCancel();
            }

            @Override
            public void onCategoryCustomized(String category) {
                callback.onConfirm(category);
            }
        });
    }

    public void setFrom(String from) {
        setSource(from);
    }
}
