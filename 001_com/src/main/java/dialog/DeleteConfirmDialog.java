package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.vivo.favorite.persondata.R;

/**
 * Asks before deleting: the title says what goes, the description what follows.
 */
public class DeleteConfirmDialog {

    /**
     * onConfirm runs for the delete button; onCancel for the cancel button and for a dismissal
     * without confirm.
     */
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private final String title;
    private final String description;
    private final Callback callback;
    private AlertDialog dialog;

    public DeleteConfirmDialog(Activity activity, String title, String description, Callback callback) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.callback = callback;
    }

    /**
     * Does nothing when the activity is gone or finishing.
     */
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final boolean[] confirmed = {false};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(R.string.delete, (d, which) -> {
                    confirmed[0] = true;
                    if (callback != null) {
                        callback.onConfirm();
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
