package blankcomponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

/**
 * A button of the blank page. Style 2 is the centre button of a phone, 4 that of a pad, 3 the
 * bottom button. Type 1 draws it filled with its colour and white text; other types draw a light
 * tint of the colour with the text in the colour.
 */
public class BlankButton {
    private static final int DEFAULT_COLOR = 0xFF456FFF;

    private final Button button;
    private final int style;
    private int color = DEFAULT_COLOR;
    private int corner;
    private boolean animate;
    private int type;

    private BlankButton(Context context, int style) {
        this.style = style;
        button = new Button(context);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, style == 4 ? 16 : 15);
        button.setStateListAnimator(null);
    }

    public static BlankButton create(Context context, int style) {
        return new BlankButton(context, style);
    }

    public View getView() {
        return button;
    }

    /** The button colour (0 keeps the default), its corner radius in px and whether it ripples. */
    public void setBackground(int color, int corner, boolean animate) {
        this.color = color == 0 ? DEFAULT_COLOR : color;
        this.corner = corner;
        this.animate = animate;
        apply();
    }

    public void setType(int type) {
        this.type = type;
        apply();
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public void setMaxWidth(int maxWidth) {
        button.setMaxWidth(maxWidth);
    }

    public void setMinWidth(int minWidth) {
        button.setMinWidth(minWidth);
        button.setMinimumWidth(minWidth);
    }

    public void setMinHeight(int minHeight) {
        button.setMinHeight(minHeight);
        button.setMinimumHeight(minHeight);
    }

    private void apply() {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(corner);
        if (type == 1) {
            shape.setColor(color);
            button.setTextColor(Color.WHITE);
        } else {
            shape.setColor(Color.argb(0x1F, Color.red(color), Color.green(color), Color.blue(color)));
            button.setTextColor(color);
        }
        if (animate) {
            button.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), shape, null));
        } else {
            button.setBackground(shape);
        }
    }
}
