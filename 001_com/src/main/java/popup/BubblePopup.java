package popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The window a tip bubble is shown in, as the bubble's owner handles it once it is up: it can take
 * focus (so accessibility reads it), a tap on its content can be answered, and it can be closed.
 */
public class BubblePopup {

    private final PopupWindow window;

    public BubblePopup(PopupWindow window) {
        this.window = window;
    }

    /** Whether the bubble takes focus; applied to a bubble already showing at once. */
    public void setFocusable(boolean focusable) {
        window.setFocusable(focusable);
        if (window.isShowing()) {
            window.update();
        }
    }

    public View getContentView() {
        return window.getContentView();
    }

    /** Called when the bubble's content is tapped. */
    public void setOnContentClickListener(View.OnClickListener listener) {
        View content = window.getContentView();
        if (content != null) {
            content.setOnClickListener(listener);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
