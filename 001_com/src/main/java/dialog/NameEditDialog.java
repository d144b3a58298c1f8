package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;

/**
 * Edits a person's name: the full name and, apart, the first and last name. Confirming hands the
 * three texts (trimmed) to the callback. The confirm button is enabled while at least one of the
 * three trimmed texts is non-empty.
 */
public class NameEditDialog {
    private static final int MAX_LENGTH = 50;

    /**
     * onConfirm gets the full, first and last name as entered; onCancel runs for the cancel button
     * and for a dismissal without confirm.
     */
    public interface Callback {
        void onCancel();

        void onConfirm(String fullName, String firstName, String lastName);
    }

    private final Activity activity;
    private final String fullName;
    private final String firstName;
    private final String lastName;
    private final String title;
    private final Callback callback;
    private AlertDialog dialog;

    public NameEditDialog(Activity activity, String fullName, String firstName, String lastName, String title,
                          Callback callback) {
        this.activity = activity;
        this.fullName = fullName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.callback = callback;
    }

    private EditText field(String text, int hintRes) {
        EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        editText.setHint(ResourceUtils.getString(hintRes));
        if (text != null) {
            editText.setText(text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text);
        }
        return editText;
    }

    /**
     * Does nothing when the activity is gone or finishing.
     */
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        final EditText fullNameEdit = field(fullName, R.string.full_name_edit_hint);
        final EditText lastNameEdit = field(lastName, R.string.last_name_edit_hint);
        final EditText firstNameEdit = field(firstName, R.string.first_name_edit_hint);
        content.addView(fullNameEdit);
        content.addView(lastNameEdit);
        content.addView(firstNameEdit);
        final boolean[] confirmed = {false};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    confirmed[0] = true;
                    if (callback != null) {
                        callback.onConfirm(fullNameEdit.getText().toString().trim(),
                                firstNameEdit.getText().toString().trim(),
                                lastNameEdit.getText().toString().trim());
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
        final Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirm.setEnabled(!(fullNameEdit.getText().toString().trim()
                        + firstNameEdit.getText().toString().trim()
                        + lastNameEdit.getText().toString().trim()).isEmpty());
            }
        };
        watcher.afterTextChanged(null);
        fullNameEdit.addTextChangedListener(watcher);
        lastNameEdit.addTextChangedListener(watcher);
        firstNameEdit.addTextChangedListener(watcher);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
