// Stand-in for the torviria toolkit's dialog (com.torviria.widget.dialog.d_2): an AppCompatDialog laid out as icon,
// title, message, optional loading row, custom content and a row of VButtons; c(which) hands out a button.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;

public class d_2 extends AppCompatDialog {
    protected final LinearLayout root;
    protected final ImageView iconView;
    protected final TextView titleView;
    protected final TextView messageView;
    protected final LinearLayout loadingRow;
    protected final TextView loadingText;
    protected final FrameLayout customPanel;
    protected final LinearLayout buttonRow;
    private final VButton positiveButton;
    private final VButton negativeButton;
    private final VButton neutralButton;
    private boolean dismissOnButton = true;
    private boolean slideToDismiss = true;

    public d_2(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = VPixelUtils.dp2Px(context, 24);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(VNightModeUtils.isNightMode(context) ? 0xFF2B2B2B : 0xFFFFFFFF);
        bg.setCornerRadius(VThemeIconUtils.getFilletByStyle(context, 100, true) * 2f);
        root.setBackground(bg);
        int text = VNightModeUtils.isNightMode(context) ? 0xFFFFFFFF : 0xFF000000;

        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(VPixelUtils.dp2Px(context, 48), VPixelUtils.dp2Px(context, 48));
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(iconView, ilp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(text);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        ScrollView scroll = new ScrollView(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(text);
        messageView.setVisibility(View.GONE);
        body.addView(messageView);
        loadingRow = new LinearLayout(context);
        loadingRow.setOrientation(LinearLayout.HORIZONTAL);
        loadingRow.setGravity(Gravity.CENTER_VERTICAL);
        loadingRow.addView(new ProgressBar(context), new LinearLayout.LayoutParams(VPixelUtils.dp2Px(context, 24), VPixelUtils.dp2Px(context, 24)));
        loadingText = new TextView(context);
        loadingText.setTextColor(text);
        loadingText.setPaddingRelative(VPixelUtils.dp2Px(context, 12), 0, 0, 0);
        loadingRow.addView(loadingText);
        loadingRow.setVisibility(View.GONE);
        body.addView(loadingRow);
        customPanel = new FrameLayout(context);
        body.addView(customPanel);
        scroll.addView(body);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        slp.topMargin = VPixelUtils.dp2Px(context, 12);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setPadding(0, VPixelUtils.dp2Px(context, 16), 0, 0);
        negativeButton = newButton(context, DialogInterface.BUTTON_NEGATIVE);
        neutralButton = newButton(context, DialogInterface.BUTTON_NEUTRAL);
        positiveButton = newButton(context, DialogInterface.BUTTON_POSITIVE);
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root, new ViewGroup.LayoutParams(
                Math.min(context.getResources().getDisplayMetrics().widthPixels - VPixelUtils.dp2Px(context, 32),
                        VPixelUtils.dp2Px(context, 360)), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
    }

    private VButton newButton(Context context, int which) {
        VButton b = new VButton(context);
        b.setVisibility(View.GONE);
        b.setDrawType(which == DialogInterface.BUTTON_POSITIVE ? VButton.DRAW_TYPE_FILL : VButton.DRAW_TYPE_STROKE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        int gap = VPixelUtils.dp2Px(context, 6);
        lp.setMarginStart(gap);
        lp.setMarginEnd(gap);
        buttonRow.addView(b, lp);
        return b;
    }

    /** The button for DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL. */
    public VButton c(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE: return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL: return neutralButton;
            default: return null;
        }
    }

    public VButton getButton(int which) {
        return c(which);
    }

    public void setButton(int which, CharSequence text, final DialogInterface.OnClickListener listener) {
        final VButton b = c(which);
        if (b == null) return;
        b.setText(text);
        b.setVisibility(text == null ? View.GONE : View.VISIBLE);
        b.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, which);
            if (dismissOnButton) dismiss();
        });
    }

    /** Sets the custom content view. */
    public void f(View view) {
        customPanel.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            customPanel.addView(view);
        }
    }

    public void setView(View view) {
        f(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    /** Shows a spinner with the given text. */
    public void setLoadingMessage(CharSequence text) {
        loadingText.setText(text);
        loadingRow.setVisibility(View.VISIBLE);
    }

    /** Whether a swipe down on the dialog may dismiss it. */
    public void z(boolean enable) {
        slideToDismiss = enable;
    }

    public boolean isSlideToDismiss() {
        return slideToDismiss;
    }

    public void setDismissOnButtonClick(boolean dismiss) {
        dismissOnButton = dismiss;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }
}
