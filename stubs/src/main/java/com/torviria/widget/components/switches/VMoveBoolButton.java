// Stand-in for the torviria toolkit's switch (com.torviria.widget.components.switches.VMoveBoolButton): an
// android.widget.Switch with the toolkit's checked-change, click and wait callbacks.
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public class VMoveBoolButton extends Switch {
    /** Told when the switch asks the app to finish a change it waits for. */
    public interface OnWaitListener {
        void onWait(View button);
    }

    public interface OnBBKCheckedChangeListener {
        void b(VMoveBoolButton buttonView, boolean isChecked);
    }

    /** Told when the switch is clicked. */
    public interface o_2 {
        void a(VMoveBoolButton switchButton);
    }

    private OnBBKCheckedChangeListener bbkListener;
    private o_2 clickListener;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.switchStyle);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnCheckedChangeListener((b, checked) -> {
            if (bbkListener != null) bbkListener.b(this, checked);
        });
    }

    public void setOnBBKCheckedChangeListener(OnBBKCheckedChangeListener l) {
        bbkListener = l;
    }

    public void setOnSwitchClickListener(o_2 l) {
        clickListener = l;
    }

    @Override
    public boolean performClick() {
        boolean r = super.performClick();
        if (clickListener != null) clickListener.a(this);
        return r;
    }

    /** Jumps the thumb to its end position without animation. */
    public void y0() {
        jumpDrawablesToCurrentState();
    }
}
