package effect;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.widget.TextView;

import callback.LoadingDoneCallback;
import callback.TextLoadingCallback;
import params.LoadingTextParams;

/**
 * Shows a pulsing placeholder in a text view while its text loads, and replaces it with the text
 * once the caller hands it over through the returned callback.
 */
public class ReplaceTextEffectHelper {
    private final TextView textView;
    private ObjectAnimator pulse;
    private boolean loading;

    public ReplaceTextEffectHelper(TextView textView) {
        this.textView = textView;
    }

    public boolean isLoading() {
        return loading;
    }

    public TextLoadingCallback startLoading(LoadingTextParams params) {
        loading = true;
        if (params != null && params.getLoadingText() != null) {
            textView.setText(params.getLoadingText());
        }
        if (pulse != null) pulse.cancel();
        pulse = ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 0.4f);
        pulse.setDuration(params == null ? 600L : params.getPulseDuration());
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
        return new TextLoadingCallback() {
            @Override
            public void onTextReady(CharSequence text, LoadingDoneCallback callback) {
                if (text == null || !loading) return;
                stop();
                textView.setText(text);
                if (callback != null) callback.onDone();
            }
        };
    }

    private void stop() {
        loading = false;
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        textView.setAlpha(1.0f);
    }

    public void draw(Canvas canvas) {
        // The placeholder is the view's own text; the pulse is its alpha.
    }
}
