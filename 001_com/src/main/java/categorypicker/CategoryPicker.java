package categorypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.Classification;

import java.util.ArrayList;
import java.util.List;

import classification.EditControl;

/**
 * Lets the user move a memory to another category: one row a stored category with the current
 * one checked, and a "new category" button that asks for a name, stores that category and gives
 * its name.
 */
public class CategoryPicker {
    private static final String TAG = "CategoryPicker";

    public interface Listener {
        /** A listed category was picked; label is its name. */
        void onCategoryChosen(String label);

        void onCategoryCancel();

        /** A new category was named and stored under that name. */
        void onCategoryCustomized(String category);
    }

    private final Activity activity;
    private final List<Classification> categories;
    private final String selectedName;
    private final Listener listener;
    private String source;
    private AlertDialog dialog;

    public CategoryPicker(Activity activity, List<Classification> categories, String selectedName, Listener listener) {
        this.activity = activity;
        this.categories = categories == null ? new ArrayList<>() : categories;
        this.selectedName = selectedName;
        this.listener = listener;
    }

    /** The page the picker is opened from (for the log). */
    public void setSource(String source) {
        this.source = source;
    }

    private static String nameOf(Classification classification) {
        String name = EditControl.getClassificationName(classification.getId());
        return TextUtils.isEmpty(name) ? classification.getName() : name;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LogUtils.logInfo(TAG, "show from " + source + ", selected " + selectedName);
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (Classification classification : categories) {
            if (classification == null) {
                continue;
            }
            String name = nameOf(classification);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (TextUtils.equals(name, selectedName)) {
                checked = names.size();
            }
            names.add(name);
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.memory_category_dialog_title)
                .setSingleChoiceItems(names.toArray(new CharSequence[0]), checked, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.onCategoryChosen(names.get(which));
                    }
                })
                .setNeutralButton(R.string.memory_category_custom, (d, which) -> showCustomInput())
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCategoryCancel();
                    }
                })
                .create();
        dialog.show();
    }

    private void showCustomInput() {
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setHint(R.string.memory_category_custom_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.memory_category_custom)
                .setView(input)
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCategoryCancel();
                    }
                })
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    String name = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(EditControl.getClassificationId(name))) {
                        EditControl.getInstance().addClassification(name);
                    }
                    if (listener != null && !TextUtils.isEmpty(name)) {
                        listener.onCategoryCustomized(name);
                    }
                })
                .show();
    }
}
