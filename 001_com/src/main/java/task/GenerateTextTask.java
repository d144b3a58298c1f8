package task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import callback.TextGenerateListener;
import params.GeneratedTextParams;

/**
 * Types a text out into a text view, a character at a time. Mode 0 appends the text to what the
 * view shows; mode 1 replaces it. The characters before the valid start appear at once.
 */
public class GenerateTextTask {
    /** Told how many characters of the task's text were shown when a run was interrupted. */
    public interface InterruptCallback {
        void onInterrupted(int shownLength);
    }

    protected final int mode;
    protected final CharSequence text;
    protected final GeneratedTextParams params;
    protected final TextView textView;
    protected final TextGenerateListener listener;
    private CharSequence prefix = "";
    private ValueAnimator animator;
    private int shown;
    private int validStart;
    private boolean ended;

    public GenerateTextTask(int mode, CharSequence text, GeneratedTextParams params, TextView textView,
                            TextGenerateListener listener) {
        this.mode = mode;
        this.text = text == null ? "" : text;
        this.params = params;
        this.textView = textView;
        this.listener = listener;
    }

    public void setValidStart(int validStart) {
        this.validStart = Math.max(0, Math.min(validStart, text.length()));
    }

    public void start() {
        prefix = mode == 0 ? textView.getText() : "";
        shown = validStart;
        show(shown);
        if (listener != null) listener.onGenerateStart();
        int remaining = text.length() - validStart;
        if (remaining <= 0) {
            finish();
            return;
        }
        long perChar = params == null ? 30L : params.getCharDuration();
        animator = ValueAnimator.ofInt(validStart, text.length());
        animator.setDuration(perChar * remaining);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            int n = (Integer) a.getAnimatedValue();
            if (n != shown) {
                shown = n;
                show(n);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                finish();
            }
        });
        animator.start();
    }

    protected void show(int count) {
        textView.setText(new SpannableStringBuilder(prefix).append(text.subSequence(0, count)));
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Stops the run. Going forward shows the whole text at once; otherwise the text stays as far
     * as it got. Returns the number of the task's characters shown.
     */
    public int interrupt(boolean forward) {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        if (forward) {
            shown = text.length();
            show(shown);
        }
        finish();
        return shown;
    }

    private void finish() {
        if (ended) return;
        ended = true;
        if (listener != null) listener.onGenerateEnd(textView.getText());
    }
}
