package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.widget.selection.VCheckBox;

/**
 * Builds the app's alert dialogs. The style is -1 (plain), -2 (with icon and message) or -3
 * (title only). A subtitle is shown as a check box below the message; getCustomView gives that
 * check box so callers can read it when a button is pressed.
 */
public class AlertDialogBuilder {
    private final Context mContext;
    private final int mStyle;
    private final AlertDialog.Builder mBuilder;
    private View mCustomView;

    public AlertDialogBuilder(Context context, int style) {
        mContext = context;
        mStyle = style;
        mBuilder = new AlertDialog.Builder(context);
    }

    public int getStyle() {
        return mStyle;
    }

    public AlertDialogBuilder setIcon(int iconResId) {
        mBuilder.setIcon(iconResId);
        return this;
    }

    public AlertDialogBuilder setIcon(Drawable icon) {
        mBuilder.setIcon(icon);
        return this;
    }

    public AlertDialogBuilder setTitleResId(int titleResId) {
        mBuilder.setTitle(titleResId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        mBuilder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setTitle(int titleResId) {
        return setTitleResId(titleResId);
    }

    public AlertDialogBuilder setMessage(int messageResId) {
        return setMessageResId(messageResId);
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mBuilder.setOnDismissListener(listener);
        return this;
    }

    public AlertDialogBuilder setMessageResId(int messageResId) {
        mBuilder.setMessage(messageResId);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    /** Shows text as a check box under the message, unchecked at first. */
    public AlertDialogBuilder setSubtitle(CharSequence text) {
        VCheckBox checkBox = new VCheckBox(mContext);
        checkBox.setText(text);
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(checkBox);
        mBuilder.setView(container);
        mCustomView = checkBox;
        return this;
    }

    public View getCustomView() {
        return mCustomView;
    }

    public AlertDialogBuilder setView(View view) {
        mBuilder.setView(view);
        mCustomView = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(textResId, listener);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textResId, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mBuilder.setOnCancelListener(listener);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public Dialog create() {
        return mBuilder.create();
    }
}
