// Stand-in for the torviria toolkit's dialog builder (com.torviria.widget.dialog.VDialogBuilder): gathers title,
// message, icon, view, buttons and flags, and makes the dialog (create). The type picks the layout: -1 plain,
// -2 custom view, -3 loading, -4 stacked buttons.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class VDialogBuilder {
    protected final Context context;
    protected final int dialogType;
    protected CharSequence title;
    protected CharSequence message;
    protected CharSequence loadingMessage;
    protected Drawable icon;
    protected View view;
    protected CharSequence positiveText, negativeText, neutralText;
    protected DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
    protected DialogInterface.OnShowListener showListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected boolean cancelable = true;

    public VDialogBuilder(Context context, int dialogType) {
        this.context = context;
        this.dialogType = dialogType;
    }

    public Context getContext() { return context; }

    public VDialogBuilder setTitle(CharSequence title) { this.title = title; return this; }
    public VDialogBuilder setTitle(int res) { return setTitle(context.getText(res)); }
    public VDialogBuilder setMessage(CharSequence message) { this.message = message; return this; }
    public VDialogBuilder setMessage(int res) { return setMessage(context.getText(res)); }
    public VDialogBuilder setIcon(Drawable icon) { this.icon = icon; return this; }
    public VDialogBuilder setIcon(int res) { return setIcon(res == 0 ? null : context.getDrawable(res)); }
    public VDialogBuilder setView(View view) { this.view = view; return this; }
    public VDialogBuilder setLoadingMessage(CharSequence text) { this.loadingMessage = text; return this; }
    public VDialogBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
    public VDialogBuilder setOnShowListener(DialogInterface.OnShowListener l) { this.showListener = l; return this; }
    public VDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener l) { this.dismissListener = l; return this; }

    public VDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) {
        positiveText = text; positiveListener = l; return this;
    }
    public VDialogBuilder setPositiveButton(int res, DialogInterface.OnClickListener l) { return setPositiveButton(context.getText(res), l); }
    public VDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) {
        negativeText = text; negativeListener = l; return this;
    }
    public VDialogBuilder setNegativeButton(int res, DialogInterface.OnClickListener l) { return setNegativeButton(context.getText(res), l); }
    public VDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener l) {
        neutralText = text; neutralListener = l; return this;
    }
    public VDialogBuilder setNeutralButton(int res, DialogInterface.OnClickListener l) { return setNeutralButton(context.getText(res), l); }

    /** The dialog instance the builder fills. */
    protected d_2 newDialog() {
        return new g_2(context, 0);
    }

    protected <T extends d_2> T fill(T d) {
        d.setTitle(title);
        d.setMessage(message);
        if (icon != null) d.setIcon(icon);
        if (view != null) d.f(view);
        if (loadingMessage != null) d.setLoadingMessage(loadingMessage);
        if (positiveText != null) d.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        if (negativeText != null) d.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        if (neutralText != null) d.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
        if (dialogType == -4) d.buttonRow.setOrientation(LinearLayout.VERTICAL);
        d.setCancelable(cancelable);
        if (showListener != null) d.setOnShowListener(showListener);
        if (dismissListener != null) d.setOnDismissListener(dismissListener);
        return d;
    }

    public d_2 create() {
        return fill(newDialog());
    }

    public d_2 show() {
        d_2 d = create();
        d.show();
        return d;
    }
}
