package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;

/**
 * Picks how a person relates to the user from belong_ship_array, opened on the current choice.
 * The last entry ("other") asks for the relation as text instead.
 */
public class RelationshipPickerDialog {

    public interface Callback {
        /** One of the listed relations was picked. */
        void onRelationSelected(String selected);

        /** The picker closed, picked or not. */
        void onDismiss();

        /** A relation of the user's own words was entered. */
        void onCustomRelation(String inputValue);
    }

    private static final int CUSTOM_MAX_LENGTH = 10;

    private final Activity activity;
    private final String currentRelation;
    private final Callback callback;
    private AlertDialog dialog;

    public RelationshipPickerDialog(Activity activity, String currentRelation, Callback callback) {
        this.activity = activity;
        this.currentRelation = currentRelation;
        this.callback = callback;
    }

    /**
     * Does nothing when the activity is gone or finishing.
     */
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final String[] relations = ResourceUtils.getStringArray(R.array.belong_ship_array);
        int checked = -1;
        for (int i = 0; i < relations.length; i++) {
            if (relations[i].equals(currentRelation)) {
                checked = i;
                break;
            }
        }
        final int customIndex = relations.length - 1;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getString(R.string.relationship_picker_title))
                .setSingleChoiceItems(relations, checked, (d, which) -> {
                    d.dismiss();
                    if (which == customIndex) {
                        askCustomRelation();
                    } else if (callback != null) {
                        callback.onRelationSelected(relations[which]);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
        dialog.show();
    }

    private void askCustomRelation() {
        new InputDialog(activity, ResourceUtils.getString(R.string.relationship_picker_title), CUSTOM_MAX_LENGTH,
                null, null, null, new InputDialog.Callback() {
            @Override
            public void onConfirm(String text) {
                if (callback != null && !text.isEmpty()) {
                    callback.onCustomRelation(text);
                }
            }

            @Override
            public void onCancel() {
            }
        }).showDialog();
    }

    /** Opens the picker again (its texts follow the current language and theme). */
    public void refresh() {
        if (isShowing()) {
            dialog.dismiss();
            show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
