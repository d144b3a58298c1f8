package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;

import com.vivo.favorite.memory.R;

/**
 * Asks before disbanding classifications: the title says what goes, the message what follows, and
 * a check box chooses whether the memories in them are deleted too.
 */
public class DisbandConfirmDialog {

    /**
     * onConfirm runs for the disband button with the state of the check box; onCancel for the
     * cancel button and for a dismissal without confirm.
     */
    public interface Callback {
        void onConfirm(boolean isDisbandSelection);

        void onCancel();
    }

    private final Activity activity;
    private final String title;
    private final String message;
    private final Callback callback;
    private AlertDialog dialog;

    public DisbandConfirmDialog(Activity activity, String title, String message, Callback callback) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.callback = callback;
    }

    /**
     * Does nothing when the activity is gone or finishing.
     */
    public void showDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final boolean[] confirmed = {false};
        CheckBox deleteMemories = new CheckBox(activity);
        deleteMemories.setText(R.string.memory_disband_delete_memories);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(deleteMemories)
                .setPositiveButton(R.string.memory_disband, (d, which) -> {
                    confirmed[0] = true;
                    if (callback != null) {
                        callback.onConfirm(deleteMemories.isChecked());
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
