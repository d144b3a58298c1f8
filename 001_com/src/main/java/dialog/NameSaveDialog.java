package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;

/**
 * Asks whether to keep a person name that another person already has. It shows itself when
 * created; confirming hands the first and last name on, anything else cancels.
 */
public class NameSaveDialog {

    /**
     * onConfirm gets the names the dialog was opened with; onCancel runs for the cancel button and
     * for a dismissal without confirm.
     */
    public interface Callback {
        void onCancel();

        void onConfirm(String firstName, String lastName);
    }

    private AlertDialog dialog;

    /**
     * @param isAdd true when a new person is being added, false when an existing one is renamed;
     *              it picks the message
     */
    public NameSaveDialog(Activity activity, boolean isAdd, String firstName, String lastName, Callback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final boolean[] confirmed = {false};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getString(R.string.name_save_dialog_title))
                .setMessage(ResourceUtils.getString(isAdd ? R.string.name_save_dialog_msg_add
                        : R.string.name_save_dialog_msg_edit))
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    confirmed[0] = true;
                    if (callback != null) {
                        callback.onConfirm(firstName, lastName);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (!confirmed[0] && callback != null) {
                callback.onCancel();
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
