package task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.widget.TextView;

import params.NumberTextConfig;

/**
 * Rolls the digits of a text view from the shown text to a new one: each digit that changes
 * counts through the digits between its old and new value (upwards, or downwards for a count
 * down); other characters switch at once. The listener is told when the new text is shown.
 */
public class NumberChangeTask {
    public interface Listener {
        void onNumberChangeEnd(CharSequence text);

        /** Whether digits count downwards, as on a count down. */
        default boolean rollsDown() {
            return false;
        }
    }

    /** Digits count upwards, as on a clock. */
    public static class ClockMode implements Listener {
        @Override
        public void onNumberChangeEnd(CharSequence text) {
        }
    }

    /** Digits count downwards, as on a count down. */
    public static class CountDownMode implements Listener {
        @Override
        public void onNumberChangeEnd(CharSequence text) {
        }

        @Override
        public boolean rollsDown() {
            return true;
        }
    }

    private final TextView textView;
    private final String from;
    private final CharSequence to;
    private final Listener listener;
    private final NumberTextConfig config;

    public NumberChangeTask(TextView textView, String from, CharSequence to, Listener listener, NumberTextConfig config) {
        this.textView = textView;
        this.from = from == null ? "" : from;
        this.to = to == null ? "" : to;
        this.listener = listener;
        this.config = config == null ? NumberTextConfig.DEFAULT : config;
    }

    public void start() {
        if (from.length() != to.length()) {
            textView.setText(to);
            if (listener != null) listener.onNumberChangeEnd(to);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config.getDuration());
        animator.addUpdateListener(a -> textView.setText(frame((Float) a.getAnimatedValue())));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                textView.setText(to);
                if (listener != null) listener.onNumberChangeEnd(to);
            }
        });
        animator.start();
    }

    private String frame(float progress) {
        boolean down = listener != null && listener.rollsDown();
        StringBuilder b = new StringBuilder(to.length());
        for (int i = 0; i < to.length(); i++) {
            char o = from.charAt(i);
            char n = to.charAt(i);
            if (o == n || !Character.isDigit(o) || !Character.isDigit(n)) {
                b.append(progress < 1f ? (Character.isDigit(n) ? o : n) : n);
                continue;
            }
            int a = o - '0';
            int z = n - '0';
            int steps = down ? (a - z + 10) % 10 : (z - a + 10) % 10;
            int step = Math.round(steps * progress);
            int d = down ? (a - step + 10) % 10 : (a + step) % 10;
            b.append((char) ('0' + d));
        }
        return b.toString();
    }
}
