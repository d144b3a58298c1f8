package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import dialog.InputDialog;

/**
 * The two text dialogs of a saved item: editing its label (the note under the card) and renaming
 * it. Each opens on the item's current text; confirm hands the entered text to the callback,
 * cancel or any other dismissal tells the callback it was cancelled.
 */
public final class CollectDialogUtils {

    private static final String TAG = "CollectDialogUtils";

    private CollectDialogUtils() {
    }

    /** Opens on the item's label; the dialog is titled "create" or "edit" after whether it has one. */
    public static void showEditLabelDialog(Activity activity, CollectInfoBean bean, String confirmText,
                                           InputDialog.Callback callback) {
        if (activity == null || bean == null) {
            return;
        }
        String label = bean.getLabel();
        String title = activity.getString(TextUtils.isEmpty(label)
                ? R.string.favorite_detail_create_label : R.string.favorite_detail_edit_label);
        show(activity, title, label, confirmText, activity.getString(android.R.string.cancel), callback);
    }

    /** Opens on the item's title; page is the page the rename was started from. */
    public static void showRenameDialog(Activity activity, String page, CollectInfoBean bean, String title,
                                        String confirmText, String cancelText, InputDialog.Callback callback) {
        if (activity == null || bean == null) {
            return;
        }
        LogUtils.logInfo(TAG, "showRenameDialog page=" + page + ", dbId=" + bean.getDbId());
        show(activity, title, bean.getTitle(), confirmText, cancelText, callback);
    }

    private static void show(Activity activity, String title, String text, String confirmText, String cancelText,
                             InputDialog.Callback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        if (text != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
        content.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final boolean[] confirmed = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? activity.getString(android.R.string.ok) : confirmText,
                        (d, which) -> {
                            confirmed[0] = true;
                            if (callback != null) {
                                callback.onConfirm(editText.getText().toString().trim());
                            }
                        })
                .setNegativeButton(TextUtils.isEmpty(cancelText) ? activity.getString(android.R.string.cancel) : cancelText,
                        null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (!confirmed[0] && callback != null) {
                callback.onCancel();
            }
        });
        dialog.show();
    }
}
