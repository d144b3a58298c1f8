/*
 * Builds and shows a rename dialog whose text field starts with the title of the given favorite or
 * history entry. On confirm, it hands the trimmed new name to FavoriteEditCallback. The
 * constructor runs initDialog, which inflates the layout, creates the dialog, wires the text
 * watchers, window settings and key listeners, and finally looks up the positive button that
 * setConfirmEnabled relies on. onShow disables that button until the text is edited. A second
 * watcher keeps input within 20 characters by cutting or restoring the text and showing a tip
 * view.
 */
package favorite.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.EvteTraEntity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.ResUtils;

import app.util.FavoriteLog;
import app.util.ThemeUtils;

import dialog.DialogManager;

import widget.DialogBuilder;

/**
 * 列表项重命名弹窗
 */
public class FavoriteEditDialog extends DialogBuilder implements DialogInterface.OnShowListener {
    /**
     * Created once in initDialog; every later configure, show and dismiss call acts on this
     * instance.
     */
    private Dialog dialog = null;

    private final Context context;
    private final FavoriteEntity favoriteEntity;
    /**
     * When both entities are given, the history entry's title is the one shown, because it is set
     * into the field last.
     */
    private final EvteTraEntity historyEntity;
    private final String title;
    private final String confirmText;
    private final String cancelText;
    private final FavoriteEditCallback callback;

    private VEditText editText = null;
    private ImageView clearView;
    private TextView tipView;
    /**
     * inputLength and inputText hold the text as it was before the current edit. beforeTextChanged
     * records them, and onTextChanged reads them to undo an over-long change.
     */
    private int inputLength;
    private String inputText;
    /**
     * The positive button, looked up after dialog.create(). It is assigned only for the two dialog
     * types checked in initDialog.
     */
    private View confirmButton;
    // 根据输入内容显示或隐藏清除按钮
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // The clear button is visible only while the field holds text.
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
        }
    };
    // 过滤输入的空格
    private final InputFilter inputFilter = new InputFilter() {
        // Returning an empty string drops input that is exactly one space. Returning null keeps
        // the source unchanged, so any other text passes through, including spaces inside a longer
        // paste.
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
            if (charSequence.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    public FavoriteEditDialog(Context context, FavoriteEntity entity, EvteTraEntity historyEntity,
                              String title, String confirmText, String cancelText, FavoriteEditCallback callback) {
        super(context, -2);
        this.context = context;
        this.favoriteEntity = entity;
        this.historyEntity = historyEntity;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.callback = callback;
        // Everything is built eagerly, so the dialog exists and its buttons can be queried as soon
        // as construction ends.
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(context, R.layout.content_rename_title_dialog_layout, null);
        setTitle(title);
        setView(view);
        setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The callback receives the trimmed text. A blank result keeps the dialog open.
                String data = editText.getText().toString().trim();
                if (TextUtils.isEmpty(data)) {
                    FavoriteLog.error("RenameDialogBuilder", "onClick: error, edit text view empty but confirm button is clickable");
                    return;
                }
                // The keyboard is hidden and the dialog dismissed before the callback runs.
                dismissDialog();
                if (callback != null) {
                    callback.onConfirm(data);
                }
            }
        });
        setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog();
            }
        });
        dialog = create();
        // 改变分割线color
        View divLine = view.findViewById(R.id.div_dialog_edit);
        // When the system color mode is on and the version check passes, the divider takes a
        // neutral color chosen by night or day mode. Otherwise it uses a fixed resource color with
        // night-mode handling.
        if (ThemeUtils.isSystemColorModeEnabled() && app.util.CommonUtils.isVRomVersion14OrLater()) {
            if (app.util.CommonUtils.isNightModeUsed()) {
                divLine.setBackgroundColor(ThemeUtils.getNeutralColor(2));
            } else {
                divLine.setBackgroundColor(ThemeUtils.getNeutralColor(8));
            }
        } else {
            divLine.setBackgroundColor(ResUtils.getColor(R.color.favorite_list_item_deliver));
            app.util.CommonUtils.setViewNightMode(divLine, 0);
        }
        tipView = view.findViewById(R.id.tv_rename_tip);
        clearView = view.findViewById(R.id.iv_dialog_clear);
        if (app.util.CommonUtils.isNightModeUsed()) {
            clearView.setImageResource(R.drawable.input_delete_night);
        } else {
            clearView.setImageResource(R.drawable.input_delete);
        }
        setTitle(ResUtils.getString(R.string.label_rename));
        setView(view);
        editText = view.findViewById(R.id.et_dialog);
        editText.addTextChangedListener(this.textWatcher);
        editText.setFilters(new InputFilter[] {inputFilter});
        ThemeUtils.setTintCursor(editText);
        // A non-empty title removes the field's top margin. The cast requires the field to sit
        // inside a LinearLayout.
        if (!TextUtils.isEmpty(title)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.topMargin = 0;
            editText.setLayoutParams(layoutParams);
        }
        if (favoriteEntity != null) {
            editText.setText(favoriteEntity.getTitle());
        }
        if (historyEntity != null) {// 重命名足迹记录
            editText.setText(historyEntity.getTitle());
        }
        // 设置夜间模式
        app.util.CommonUtils.setViewNightMode(editText, 0);
        // Selecting all lets the user replace the whole old name by typing.
        editText.selectAll();
        editText.setFollowSystemColor(true);
        editText.requestFocus();
        // This second watcher runs after textWatcher on every change. The first one toggles the
        // clear button; this one enforces the length limit.
        setupTextWatcher();
        configureWindow();
        applyDialogStyle();
        clearView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Emptying the field hides the clear button and disables confirm through the
                // watchers; the tip is hidden here directly.
                editText.setText("");
                tipView.setVisibility(View.INVISIBLE);
            }
        });
        // Creating the dialog forces its buttons to exist. AlertDialog.getButton returns null
        // before creation.
        dialog.create();
        Dialog dialog = this.dialog;
        // The positive button is looked up in one of two ways, depending on the dialog's type.
        if (dialog instanceof com.torviria.widget.dialog.d_2) {
            confirmButton = ((com.torviria.widget.dialog.d_2) dialog).c(DialogInterface.BUTTON_POSITIVE);
        } else if (dialog instanceof android.app.AlertDialog) {
            confirmButton = ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        }
        // Shows the tip right away if the starting title is already longer than 20 characters.
        updateTipVisibility();
    }

    /**
     * Enforces the 20-character limit. The before/on pair compares the old and new lengths to
     * decide whether to cut the new text, restore the old text, or just hide the tip.
     */
    private void setupTextWatcher() {
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                inputLength = charSequence.length();
                inputText = charSequence.toString();
                tipView.setVisibility(View.INVISIBLE);
                // If the old text is exactly 20 characters, confirm is disabled before the edit.
                // onTextChanged enables it again when the new text is non-empty and at most 20
                // characters.
                if (charSequence.length() == 20) {
                    setConfirmEnabled(false);
                }
                if (inputLength > 21) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.announceForAccessibility(tipView.getText());
                }
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    setConfirmEnabled(true);
                    editText.requestFocus();
                    editText.setCursorVisible(true);
                    // New text over 20 characters keeps confirm disabled.
                    if (charSequence.toString().length() > 20) {
                        setConfirmEnabled(false);
                        // Only edits that grow the text or keep its length are undone. Shrinking
                        // over-long text, say from 25 characters to 24, is allowed so the user can
                        // shorten it.
                        if (inputLength <= charSequence.length()) {
                            // The old text was within the limit. For example, pasting 5 characters
                            // into 18 gives 23, which is cut to the first 20 with the cursor at
                            // the end.
                            if (inputLength <= 20) {
                                editText.setText(charSequence.subSequence(0, 20));
                                editText.setSelection(20);
                            } else {
                                // The old text was already over the limit, such as a long starting
                                // title. The edit is reverted to the old text, using the entity's
                                // title when it matches.
                                if (favoriteEntity!=null && inputText.equals(favoriteEntity.getTitle())) {
                                    editText.setText(favoriteEntity.getTitle());
                                    editText.setSelection(favoriteEntity.getTitle().length());
                                } else if (historyEntity!=null && inputText.equals(historyEntity.getTitle())) {
                                    editText.setText(historyEntity.getTitle());
                                    editText.setSelection(historyEntity.getTitle().length());
                                } else {
                                    editText.setText(inputText);
                                    editText.setSelection(editText.getText().length());
                                }
                            }
                            // Each rejected over-long edit shows the tip and has accessibility
                            // services read it out.
                            tipView.setVisibility(View.VISIBLE);
                            tipView.announceForAccessibility(tipView.getText());
                        }
                    } else {
                        tipView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    setConfirmEnabled(false);
                }
            }

            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void configureWindow() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // This builder receives onShow, which disables confirm every time the dialog appears.
        dialog.setOnShowListener(this);
        // 设置弹窗默认键盘模式
        if (dialog.getWindow() != null) {
            // Asks for the keyboard to be shown with the dialog; show later adds adjust-pan to
            // this mode.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void applyDialogStyle() {
        DialogManager.bindKeyListeners(dialog);
    }

    /**
     * A disabled button is also dimmed to half opacity.
     */
    private void setConfirmEnabled(boolean enable) {
        confirmButton.setEnabled(enable);
        if (enable) {
            confirmButton.setAlpha(1f);
        } else {
            confirmButton.setAlpha(0.5f);
        }
    }

    private void dismissDialog() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The keyboard is hidden through the field's window token before the dialog and its
            // window go away.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        dialog.dismiss();
    }

    private void updateTipVisibility() {
        if (favoriteEntity != null && favoriteEntity.getTitle().length() > 20) {
            tipView.setVisibility(View.VISIBLE);
            tipView.announceForAccessibility(tipView.getText());
        } else if (historyEntity != null && historyEntity.getTitle().length() > 20) {
            tipView.setVisibility(View.VISIBLE);
            tipView.announceForAccessibility(tipView.getText());
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        Context context = this.context;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Adjust-pan shifts the window so the field stays above the keyboard, and always-visible
        // keeps the keyboard open.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Confirm starts disabled on every show, even with a prefilled title. The first non-empty
        // edit enables it.
        setConfirmEnabled(false);
    }

    /**
     * Receives the trimmed, non-empty new name after the dialog has been dismissed.
     */
    public interface FavoriteEditCallback {
        void onConfirm(String newName);
    }
}
