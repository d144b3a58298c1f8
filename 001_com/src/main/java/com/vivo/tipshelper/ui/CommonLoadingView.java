/*
 * Loading layout holding a text label and a VProgressBar. Both children are looked up by id once
 * inflation finishes. Callers then change the label's text, colour and size and the bar's
 * progress, so these setters only work after the layout has been inflated.
 */
package com.vivo.tipshelper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.tipshelper.R;

public class CommonLoadingView extends RelativeLayout {

    private TextView loadText;
    private VProgressBar progressBar;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        // Each shorter constructor passes -1 for the missing style arguments and ends in the
        // four-argument RelativeLayout constructor.
        this(context, attrs, -1);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so any setter called before this point still sees
        // null fields.
        loadText = findViewById(R.id.load_text);
        progressBar = findViewById(R.id.progress);
    }

    /**
     * 设置文字
     *
     * @param resId
     */
    public void setLoadingText(@StringRes int resId) {
        // -1 is treated as "no resource", so the call does nothing and the current text stays.
        if (resId == -1) return;
        loadText.setText(resId);
    }

    /**
     * 设置字体颜色
     *
     * @param colorId
     */
    public void setLoadingTextColor(@ColorRes int colorId) {
        // Same -1 sentinel as the text setter; otherwise the colour resource is resolved against
        // this view's context.
        if (colorId == -1) return;
        loadText.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * 设置字体大小
     *
     * @param textSize
     */
    public void setLoadingTextSize(float textSize) {
        // Zero or negative sizes are ignored; TextView.setTextSize(float) reads the value as sp.
        if (textSize > 0 && loadText != null) {
            loadText.setTextSize(textSize);
        }
    }

    public void setProgress(int progress) {
        // The null check covers calls made before inflation or a layout without the progress id.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
