package task;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import callback.TextGenerateListener;
import params.GeneratedTextParams;

/**
 * Replaces a text view's text with a text whose newest character fades in as the next one
 * appears.
 */
public class PerTextEffectTask extends GenerateTextTask {

    public PerTextEffectTask(CharSequence text, GeneratedTextParams params, TextView textView,
                             TextGenerateListener listener) {
        super(1, text, params, textView, listener);
    }

    @Override
    protected void show(int count) {
        SpannableStringBuilder b = new SpannableStringBuilder(text.subSequence(0, count));
        if (count > 0 && count < text.length()) {
            int color = textView.getCurrentTextColor();
            int half = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
            b.setSpan(new ForegroundColorSpan(half), count - 1, count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(b);
    }
}
