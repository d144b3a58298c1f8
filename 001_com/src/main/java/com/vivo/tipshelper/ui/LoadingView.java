/*
 * Loading layout that finds its label and VProgressBar after inflation. It pushes the bar down by
 * a top margin that depends on the device type, and forwards progress updates to the bar.
 */
package com.vivo.tipshelper.ui;

import device.DeviceTypeUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.tipshelper.R;

public class LoadingView extends RelativeLayout {

    private TextView loadText;
    private VProgressBar progressBar;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadText = findViewById(R.id.load_text);
        progressBar = findViewById(R.id.progress);
        // The cast assumes the bar sits directly in this RelativeLayout; the same params object is
        // edited and then set again so the new margin is laid out.
        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        params.topMargin = DeviceTypeUtils.getLoadingTopMargin(getContext());
        progressBar.setLayoutParams(params);
    }

    public void setProgress(int progress) {
        // Progress set before inflation is silently dropped.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
