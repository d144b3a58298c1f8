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
        int index = params != null && params.getHighlightIndex() >= 0 ? params.getHighlightIndex() : count - 1;
        if (count > 0 && count < text.length() && index < count) {
            int[] colors = params != null ? params.getColors() : null;
            int color = colors != null && colors.length > 0 ? colors[0] : textView.getCurrentTextColor();
            int half = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
            b.setSpan(new ForegroundColorSpan(half), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(b);
    }
}
