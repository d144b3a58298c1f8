package widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the app's alert dialogs: title, message (with an optional smaller second message),
 * icon, custom view or a check box, and up to two buttons. The style argument picks the dialog
 * kind the caller wants (a negative size, or a layout height); the dialog is a platform alert
 * dialog either way.
 */
public class DialogBuilder {
    private final Context mContext;
    private final int mStyle;
    private final AlertDialog.Builder mBuilder;
    private CharSequence mMessage;
    private CharSequence mSubMessage;
    private View mView;
    private CheckBox mCheckBox;
    private DialogInterface.OnDismissListener mDismissListener;
    private AlertDialog mDialog;

    public DialogBuilder(Context context, int style) {
        mContext = context;
        mStyle = style;
        mBuilder = new AlertDialog.Builder(context);
    }

    public Context getContext() {
        return mContext;
    }

    public int getStyle() {
        return mStyle;
    }

    public DialogBuilder setTitle(CharSequence title) {
        mBuilder.setTitle(title);
        return this;
    }

    public DialogBuilder setTitle(int titleId) {
        mBuilder.setTitle(titleId);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        mMessage = mContext.getText(messageId);
        return this;
    }

    public DialogBuilder setSubMessage(CharSequence subMessage) {
        mSubMessage = subMessage;
        return this;
    }

    public DialogBuilder setIcon(int iconId) {
        mBuilder.setIcon(iconId);
        return this;
    }

    public DialogBuilder setIcon(Drawable icon) {
        mBuilder.setIcon(icon);
        return this;
    }

    public DialogBuilder setView(View view) {
        mView = view;
        return this;
    }

    /**
     * Shows a check box with the given text under the message; read it back with getCheckBox.
     */
    public DialogBuilder setCheckBoxText(CharSequence text) {
        mCheckBox = new CheckBox(mContext);
        mCheckBox.setText(text);
        return this;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(textId, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, listener);
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mBuilder.setOnCancelListener(listener);
        return this;
    }

    /**
     * Also reaches a dialog already created by this builder.
     */
    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
        mBuilder.setOnDismissListener(listener);
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    private View buildContent() {
        boolean hasSub = !TextUtils.isEmpty(mSubMessage);
        if (mView == null && mCheckBox == null && !hasSub) {
            return null;
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(24 * mContext.getResources().getDisplayMetrics().density);
        if (mView == null) {
            layout.setPadding(padding, 0, padding, 0);
        }
        if (mView == null && !TextUtils.isEmpty(mMessage)) {
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            layout.addView(message);
        }
        if (hasSub) {
            TextView sub = new TextView(mContext);
            sub.setText(mSubMessage);
            sub.setTextSize(12);
            layout.addView(sub);
        }
        if (mView != null) {
            layout.addView(mView);
        }
        if (mCheckBox != null) {
            layout.addView(mCheckBox);
        }
        return layout;
    }

    public AlertDialog create() {
        View content = buildContent();
        if (content != null) {
            mBuilder.setView(content);
        }
        if (!TextUtils.isEmpty(mMessage) && (content == null || mView != null)) {
            mBuilder.setMessage(mMessage);
        }
        AlertDialog dialog = mBuilder.create();
        if (mDismissListener != null) {
            dialog.setOnDismissListener(mDismissListener);
        }
        mDialog = dialog;
        return dialog;
    }

    public Dialog build() {
        return create();
    }
}
