package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vivo.favorite.persondata.R;

import java.util.regex.Pattern;

/**
 * A one-field input dialog that accepts only text matching a pattern: the confirm button is
 * enabled while the trimmed text matches. The field type picks the keyboard (2 phone, 3 e-mail,
 * 1 and 4 upper-case codes such as plates and tax numbers, anything else plain text).
 */
public class RegexInputDialog {
    private static final int TYPE_PLATE = 1;
    private static final int TYPE_PHONE = 2;
    private static final int TYPE_EMAIL = 3;
    private static final int TYPE_TAX_NUMBER = 4;

    private final Activity activity;
    private final String text;
    private final String title;
    private final Pattern pattern;
    private final int maxLength;
    private final int fieldType;
    private final String hint;
    private final InputDialog.Callback callback;
    private AlertDialog dialog;

    public RegexInputDialog(Activity activity, String text, String title, String regex, int maxLength,
                            int fieldType, String hint, InputDialog.Callback callback) {
        this.activity = activity;
        this.text = text;
        this.title = title;
        this.pattern = Pattern.compile(regex);
        this.maxLength = maxLength;
        this.fieldType = fieldType;
        this.hint = hint;
        this.callback = callback;
    }

    private int inputType() {
        switch (fieldType) {
            case TYPE_PHONE:
                return InputType.TYPE_CLASS_PHONE;
            case TYPE_EMAIL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case TYPE_PLATE:
            case TYPE_TAX_NUMBER:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    boolean matches(String value) {
        return value != null && pattern.matcher(value.trim()).matches();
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
        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setInputType(inputType());
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setHint(hint);
        if (text != null) {
            editText.setText(maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text);
            editText.setSelection(editText.getText().length());
        }
        content.addView(editText);
        final boolean[] confirmed = {false};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    confirmed[0] = true;
                    if (callback != null) {
                        callback.onConfirm(editText.getText().toString().trim());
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
        confirm.setEnabled(matches(editText.getText().toString()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirm.setEnabled(matches(s.toString()));
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
