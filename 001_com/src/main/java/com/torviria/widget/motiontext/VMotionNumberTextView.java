/*
 * Text view that animates a change from its current text to a new one through a number-change
 * task, in a clock or countdown mode, using a configurable NumberTextConfig. When the per-text
 * feature flag is off, the new text is set directly.
 */
package com.torviria.widget.motiontext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import params.NumberTextConfig;

import com.torviria.core.utils.VLogUtils;

import task.NumberChangeTask;

import feature.EffectFeatureFlags;

public class VMotionNumberTextView extends TextView {

    private NumberChangeTask numberChanger;

    /**
     * Starts as NumberTextConfig.DEFAULT in every constructor, so it is non-null unless setConfig
     * passes null.
     */
    private NumberTextConfig config;

    public VMotionNumberTextView(Context context) {
        super(context);
        config = NumberTextConfig.DEFAULT;
    }

    public VMotionNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = NumberTextConfig.DEFAULT;
    }

    public VMotionNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = NumberTextConfig.DEFAULT;
    }

    /**
     * 数字变换
     *
     * @param text     变化后的文本
     * @param listener 动效变化监听
     */
    public void startNumberChange(CharSequence text, NumberChangeTask.Listener listener) {

        if (EffectFeatureFlags.isPerTextEffectEnabled()) {
            // The current displayed text is taken as the starting value, so the animation runs
            // from whatever is on screen to the new text.
            NumberChangeTask task = new NumberChangeTask(this, getText().toString(), text, listener, config);
            task.start();
            // Only the latest task is kept; starting a new one replaces the reference without
            // touching the earlier task here.
            numberChanger = task;
            if (VLogUtils.sIsDebugOn) VLogUtils.i("NumberTest", "Start number change task");
        } else {
            setText(text);
        }
    }

    public void setClockText(CharSequence text) {
        startNumberChange(text, new NumberChangeTask.ClockMode());
    }

    public void setCountDownText(CharSequence text) {
        startNumberChange(text, new NumberChangeTask.CountDownMode());
    }

    /**
     * Only tasks started after this call receive the new config.
     */
    public void setConfig(NumberTextConfig config) {
        this.config = config;
    }
}
