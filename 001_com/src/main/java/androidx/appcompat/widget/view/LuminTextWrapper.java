/*
 * Wraps one TextView with two lazily created effect helpers: a generate helper for animated text
 * that is set or appended, and a replace helper for a loading state that is later swapped for the
 * final text. The helpers are kept mutually exclusive: generating is refused while loading runs,
 * and loading is refused while either helper is busy. When the effect config is disabled, most
 * calls fall back to plain setText. The host view must call draw so that both helpers can paint
 * their effects.
 */
package androidx.appcompat.widget.view;

import android.graphics.Canvas;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;

import lumincallback.GeneratedTextCallback;
import lumincallback.LoadingDoneCallback;
import lumincallback.TextUpdatedCallback;
import luminconfig.LuminEffectConfig;
import luminhelper.GenerateTextEffectHelper;
import luminhelper.ReplaceTextEffectHelper;
import luminparams.GeneratedTextParams;
import luminparams.LoadingTextParams;
import lumintask.GenerateTextTask;
import lumintask.PerTextEffectTask;

public class LuminTextWrapper {
    private static final String TAG = "LuminTextWrapper";
    /**
     * Created on the first append or set call and reused after that; draw and
     * setPerTextEffectValidStart skip it while it is null.
     */
    private GenerateTextEffectHelper mGenerateTextEffectHelper;
    /**
     * Created on the first setTextLoading call, even when effects are disabled, so the busy checks
     * in the generate paths can see it.
     */
    private ReplaceTextEffectHelper mReplaceTextEffectHelper;
    private TextView mLuminTextView;

    public LuminTextWrapper(TextView luminTextView) {
        this.mLuminTextView = luminTextView;
    }

    // Untyped entry points; the arguments are cast to the effect types.
    public void appendGeneratedText(CharSequence charSequence, Object params, Object callback) {
        appendGeneratedText(charSequence, (GeneratedTextParams) params, (GeneratedTextCallback) callback);
    }

    public boolean interruptCurrentTask(Object interruptCallback, boolean force) {
        return interruptCurrentTask((GenerateTextTask.InterruptCallback) interruptCallback, force);
    }

    public void setGeneratedText(CharSequence charSequence, Object params, Object callback) {
        setGeneratedText(charSequence, (GeneratedTextParams) params, (GeneratedTextCallback) callback);
    }

    public LoadingDoneCallback setTextLoading(Object params) {
        return setTextLoading((LoadingTextParams) params);
    }

    /**
     * Passes task kind 0, where setGeneratedText passes 1, and does not consult the enabled flag
     * before generating.
     */
    private void appendGeneratedText(CharSequence charSequence, GeneratedTextParams generatedTextParams, GeneratedTextCallback generatedTextCallback) {
        ReplaceTextEffectHelper replaceTextEffectHelper = this.mReplaceTextEffectHelper;
        if (replaceTextEffectHelper != null && replaceTextEffectHelper.isLoading()) {
            VLogUtils.e("Can't loading two text at same time");
            return;
        }
        if (this.mGenerateTextEffectHelper == null) {
            this.mGenerateTextEffectHelper = new GenerateTextEffectHelper(this.mLuminTextView);
        }
        this.mGenerateTextEffectHelper.generate(new GenerateTextTask(0, charSequence, generatedTextParams, this.mLuminTextView, generatedTextCallback));
    }

    /**
     * Returns false when nothing has been generated yet. When effects are disabled, it reports the
     * full current text length as the interruption point and returns true without touching the
     * helper.
     */
    private boolean interruptCurrentTask(GenerateTextTask.InterruptCallback interruptCallback, boolean force) {
        if (this.mGenerateTextEffectHelper == null) {
            return false;
        }
        if (!LuminEffectConfig.isLuminEnabled()) {
            interruptCallback.onInterrupted(this.mLuminTextView.getText().length());
            return true;
        }
        return this.mGenerateTextEffectHelper.interrupt(interruptCallback, force);
    }

    private void setGeneratedText(CharSequence charSequence, GeneratedTextParams generatedTextParams, GeneratedTextCallback generatedTextCallback) {
        ReplaceTextEffectHelper replaceTextEffectHelper = this.mReplaceTextEffectHelper;
        if (replaceTextEffectHelper != null && replaceTextEffectHelper.isLoading()) {
            VLogUtils.e("Can't loading two text at same time");
            return;
        }
        if (this.mGenerateTextEffectHelper == null) {
            this.mGenerateTextEffectHelper = new GenerateTextEffectHelper(this.mLuminTextView);
        }
        // Effect type 2 takes the per-text path, which is gated by its own flag. Every other type
        // goes through the general lumin flag below.
        if (generatedTextParams.getEffectType() == 2) {
            if (!LuminEffectConfig.isPerTextEnabled()) {
                VLogUtils.d("LuminTextWrapper", "PerText effect disabled");
                this.mLuminTextView.setText(charSequence);
                return;
            }
            this.mGenerateTextEffectHelper.generatePerText(new PerTextEffectTask(charSequence, generatedTextParams, this.mLuminTextView, generatedTextCallback));
            return;
        }
        if (!LuminEffectConfig.isLuminEnabled()) {
            VLogUtils.d("LuminTextWrapper", "Lumin effect disabled");
            this.mLuminTextView.setText(charSequence);
        } else {
            this.mGenerateTextEffectHelper.generate(new GenerateTextTask(1, charSequence, generatedTextParams, this.mLuminTextView, generatedTextCallback));
        }
    }

    /**
     * Returns null when busy, so callers must check the result before calling updateText.
     */
    private LoadingDoneCallback setTextLoading(LoadingTextParams loadingTextParams) {
        if (this.mReplaceTextEffectHelper == null) {
            this.mReplaceTextEffectHelper = new ReplaceTextEffectHelper(this.mLuminTextView);
        }
        if (!LuminEffectConfig.isLuminEnabled()) {
            // Fallback callback: a null text is ignored entirely, and the update listener fires
            // only after a non-null text has been set.
            return new LoadingDoneCallback() {
                @Override
                public void updateText(CharSequence charSequence, TextUpdatedCallback textUpdatedCallback) {
                    if (charSequence != null) {
                        LuminTextWrapper.this.mLuminTextView.setText(charSequence);
                        if (textUpdatedCallback != null) {
                            textUpdatedCallback.onTextUpdated();
                        }
                    }
                }
            };
        }
        // Loading starts only if the replace helper is idle and the generate helper is absent or
        // not generating; otherwise control falls through to the error log.
        if (!this.mReplaceTextEffectHelper.isLoading()) {
            GenerateTextEffectHelper generateTextEffectHelper = this.mGenerateTextEffectHelper;
            if (generateTextEffectHelper == null || !generateTextEffectHelper.isGenerating()) {
                return this.mReplaceTextEffectHelper.startLoading(loadingTextParams);
            }
        }
        VLogUtils.e("Can't loading two text at same time");
        return null;
    }

    /**
     * The generate effect is drawn first, so the replace effect is painted over it on the same
     * canvas.
     */
    public void draw(Canvas canvas) {
        GenerateTextEffectHelper generateTextEffectHelper = this.mGenerateTextEffectHelper;
        if (generateTextEffectHelper != null) {
            generateTextEffectHelper.draw(canvas);
        }
        ReplaceTextEffectHelper replaceTextEffectHelper = this.mReplaceTextEffectHelper;
        if (replaceTextEffectHelper != null) {
            replaceTextEffectHelper.draw(canvas);
        }
    }

    public void setPerTextEffectValidStart(int validStart) {
        GenerateTextEffectHelper generateTextEffectHelper = this.mGenerateTextEffectHelper;
        if (generateTextEffectHelper != null) {
            generateTextEffectHelper.setPerTextEffectValidStart(validStart);
        }
    }
}
