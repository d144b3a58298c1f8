package effect;

import android.graphics.Canvas;
import android.widget.TextView;

import task.GenerateTextTask;
import task.PerTextEffectTask;

/**
 * Runs one generate-text task at a time on a text view: a new task stops the one before it
 * where it got to. The effect is made of the text itself, so nothing extra is drawn.
 */
public class GenerateTextEffectHelper {
    private final TextView textView;
    private GenerateTextTask current;
    private int validStart;

    public GenerateTextEffectHelper(TextView textView) {
        this.textView = textView;
    }

    public void startGenerateTask(GenerateTextTask task) {
        start(task);
    }

    public void startPerTextTask(PerTextEffectTask task) {
        task.setValidStart(validStart);
        start(task);
    }

    private void start(GenerateTextTask task) {
        if (current != null && current.isRunning()) {
            current.interrupt(false);
        }
        current = task;
        task.start();
    }

    public boolean isRunning() {
        return current != null && current.isRunning();
    }

    /**
     * Stops the running task and tells the callback how much of its text is shown; false when
     * nothing runs.
     */
    public boolean interrupt(GenerateTextTask.InterruptCallback callback, boolean isForward) {
        if (!isRunning()) return false;
        int shown = current.interrupt(isForward);
        if (callback != null) callback.onInterrupted(shown);
        return true;
    }

    /** Characters before this index appear at once in later per-character runs. */
    public void setValidStart(int charIndex) {
        validStart = Math.max(0, charIndex);
    }

    public void draw(Canvas canvas) {
        // The shown text carries the effect; the view draws it itself.
    }
}
