package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with one text field: it opens on the given text and hands the entered text to the
 * callback on confirm, or tells the callback it was cancelled. The confirm button is enabled
 * while the trimmed text is non-empty.
 */
public class InputDialog {

    /**
     * onConfirm gets the text as entered (trimmed); onCancel runs for the cancel button and for a
     * dismissal without confirm.
     */
    public interface Callback {
        void onConfirm(String text);

        void onCancel();
    }

    private final Activity activity;
    private final String title;
    private final int maxLength;
    private final String hint;
    private final String description;
    private final String text;
    private final Callback callback;
    private String dialogTag;
    private AlertDialog dialog;

    /**
     * A dialog opened on text, without length limit, hint or description.
     */
    public InputDialog(Activity activity, String text, String title, Callback callback) {
        this(activity, title, 0, null, null, text, callback);
    }

    /**
     * maxLength 0 or less means no limit; a null text opens an empty field.
     */
    public InputDialog(Activity activity, String title, int maxLength, String hint, String description,
                       String text, Callback callback) {
        this.activity = activity;
        this.title = title;
        this.maxLength = maxLength;
        this.hint = hint;
        this.description = description;
        this.text = text;
        this.callback = callback;
    }

    public void setDialogTag(String dialogTag) {
        this.dialogTag = dialogTag;
    }

    public String getDialogTag() {
        return dialogTag;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Does nothing when the activity is gone or finishing.
     */
    public void showDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        if (!TextUtils.isEmpty(description)) {
            TextView descriptionView = new TextView(activity);
            descriptionView.setText(description);
            descriptionView.setGravity(Gravity.START);
            content.addView(descriptionView);
        }
        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (hint != null) {
            editText.setHint(hint);
        }
        if (text != null) {
            editText.setText(maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text);
            editText.setSelection(editText.getText().length());
        }
        content.addView(editText);
        final boolean[] confirmed = {false};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    confirmed[0] = true;
                    if (callback != null) {
                        callback.onConfirm(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (!confirmed[0] && callback != null) {
                callback.onCancel();
            }
        });
        dialog.show();
        final Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        confirm.setEnabled(!editText.getText().toString().trim().isEmpty());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirm.setEnabled(!s.toString().trim().isEmpty());
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
