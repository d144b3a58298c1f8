package bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble shown next to an anchor view: a short text in a rounded box, in a popup window.
 * The gravity says on which side of the anchor it sits (TOP above, otherwise below) and to which
 * edge it is aligned (END to the anchor's end, START to its start, otherwise centred); the offset
 * is the gap to the anchor.
 */
public class BubbleWindow {

    private final Context context;
    private final TextView textView;
    private final PopupWindow popupWindow;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int offset;

    public BubbleWindow(Context context) {
        this.context = context;
        textView = new TextView(context);
        int padding = dp(12);
        textView.setPadding(padding, dp(8), padding, dp(8));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(dp(12));
        textView.setBackground(background);
        popupWindow = new PopupWindow(textView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        offset = dp(4);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setContent(CharSequence text) {
        textView.setText(text);
    }

    public void setText(CharSequence text) {
        setContent(text);
    }

    public void setMessage(CharSequence text) {
        setContent(text);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** The gap between the bubble and the anchor, in pixels. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Whether a touch outside the bubble closes it. */
    public void setDismissOnOutsideTouch(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Shows the bubble at the anchor; a bubble already showing moves there. */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        int[] position = position(anchor);
        if (popupWindow.isShowing()) {
            popupWindow.update(position[0], position[1], -1, -1);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
        }
    }

    public void showAt(View anchor) {
        show(anchor);
    }

    /** Moves a showing bubble after its anchor moved (the list scrolled). */
    public void update(View anchor) {
        if (anchor == null || !popupWindow.isShowing()) {
            return;
        }
        int[] position = position(anchor);
        popupWindow.update(position[0], position[1], -1, -1);
    }

    public void updateAnchor(View anchor) {
        update(anchor);
    }

    private int[] position(View anchor) {
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        boolean rtl = anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int horizontal = Gravity.getAbsoluteGravity(gravity, rtl ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x;
        if (horizontal == Gravity.RIGHT) {
            x = location[0] + anchor.getWidth() - width;
        } else if (horizontal == Gravity.LEFT) {
            x = location[0];
        } else {
            x = location[0] + (anchor.getWidth() - width) / 2;
        }
        int y;
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            y = location[1] - height - offset;
        } else {
            y = location[1] + anchor.getHeight() + offset;
        }
        return new int[]{Math.max(0, x), Math.max(0, y)};
    }
}
