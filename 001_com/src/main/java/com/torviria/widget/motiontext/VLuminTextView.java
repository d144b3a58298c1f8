/*
 * Text view that runs animated text effects through two helpers created on first use.
 * setEffectText drives the generate helper with either a per-character task or a whole-text
 * generate task, while createLoadCallback sets up the replace helper and hands back a callback
 * that receives the finished text. Feature flags gate each path, and when a flag is off the text
 * is set directly with no animation. The two helpers block each other so only one text operation
 * runs at a time, and onDraw paints both beneath the text.
 */
package com.torviria.widget.motiontext;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;

import effect.GenerateTextEffectHelper;
import effect.ReplaceTextEffectHelper;

import task.GenerateTextTask;
import task.PerTextEffectTask;

import feature.EffectFeatureFlags;

import callback.TextGenerateListener;
import callback.TextLoadingCallback;
import callback.LoadingDoneCallback;

import params.GeneratedTextParams;
import params.LoadingTextParams;

public class VLuminTextView extends TextView {

    private GenerateTextEffectHelper luminEffect;
    private ReplaceTextEffectHelper textLoader;

    public VLuminTextView(Context context) {
        super(context);
    }

    public VLuminTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLuminTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false when no generate helper exists yet. With the lumin flag off it reports the
     * full current text length to the callback at once and returns true; otherwise it returns
     * whatever the helper's interrupt returns.
     */
    public boolean loadLuminText(GenerateTextTask.InterruptCallback onInterrupted, boolean isForward) {
        if (luminEffect == null) return false;

        if (!EffectFeatureFlags.isLuminEffectEnabled()) {
            onInterrupted.onInterrupted(getText().length());
            return true;
        }
        return luminEffect.interrupt(onInterrupted, isForward);
    }

    /**
     * Generate text effect
     *
     * @param text     target text
     * @param params   generate text params
     * @param listener listen generate animation state
     */
    public void setEffectText(CharSequence text, GeneratedTextParams params,
                              TextGenerateListener listener) {
        // A load still in progress on the replace helper makes this call a no-op apart from the
        // error log.
        if (textLoader != null && textLoader.isLoading()) {
            VLogUtils.e("Can't loading two text at same time");
            return;
        }

        if (luminEffect == null)
            luminEffect = new GenerateTextEffectHelper(this);

        // Effect type 2 selects the per-character task, and every other value uses the generate
        // task; each branch checks its own feature flag.
        if (params.getEffectType() == 2) {

            if (!EffectFeatureFlags.isPerTextEffectEnabled()) {
                VLogUtils.d("VLuminText", "PerText effect disabled");
                setText(text);
                return;
            }
            luminEffect.startPerTextTask(new PerTextEffectTask(text, params, this, listener));
        } else {

            if (!EffectFeatureFlags.isLuminEffectEnabled()) {
                VLogUtils.d("VLuminText", "Lumin effect disabled");
                setText(text);
                return;
            }
            luminEffect.startGenerateTask(new GenerateTextTask(
                    1, text, params, this, listener));
        }
    }

    /**
     * The replace helper is created before the flag check, so it exists even when the callback
     * returned bypasses it.
     */
    public TextLoadingCallback createLoadCallback(LoadingTextParams loadingParams) {

        if (textLoader == null)
            textLoader = new ReplaceTextEffectHelper(this);

        if (!EffectFeatureFlags.isLuminEffectEnabled()) {
            // Fallback with no animation: the text is set directly and onDone follows. A null text
            // does nothing at all, so onDone is not called either.
            return new TextLoadingCallback() {
                @Override
                public void onTextReady(CharSequence text, LoadingDoneCallback callback) {
                    if (text != null) {
                        setText(text);
                        if (callback != null)
                            callback.onDone();
                    }
                }
            };
        }

       // Returns null, not a callback, when a load is already in progress or the generate helper
       // is running, so callers must handle a null result.
       if (textLoader.isLoading() || (luminEffect != null && luminEffect.isRunning())) {
           VLogUtils.e("Can't loading two text at same time");
           return null;
       }

        return textLoader.startLoading(loadingParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (luminEffect != null) luminEffect.draw(canvas);
        if (textLoader != null) textLoader.draw(canvas);
        super.onDraw(canvas);
    }

    public void setPerTextEffectValidStart(int charIndex) {
        if (luminEffect != null) luminEffect.setValidStart(charIndex);
    }
}
