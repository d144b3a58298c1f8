/* Stand-in for the torviria toolkit's VProgressSeekbarCompat (progress seek bar; the tree lacks it): hands on to Android's SeekBar, with the toolkit's style switches and change listener. */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class VProgressSeekbarCompat extends SeekBar {

    /** Change listener in the toolkit's form: b = progress changed, a = drag started, c = drag stopped. */
    public interface c_2 {
        void b(VProgressSeekbarCompat seekbar, int progress, boolean fromUser);

        void a(VProgressSeekbarCompat seekbar);

        void c(VProgressSeekbarCompat seekbar);
    }

    private boolean vigourStyle;
    private boolean styleA;
    private boolean styleB;

    public VProgressSeekbarCompat(Context context) {
        super(context);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVigourStyle(boolean vigourStyle) {
        this.vigourStyle = vigourStyle;
        invalidate();
    }

    public boolean isVigourStyle() {
        return vigourStyle;
    }

    public void a(boolean enabled) {
        styleA = enabled;
        invalidate();
    }

    public void b(boolean enabled) {
        styleB = enabled;
        invalidate();
    }

    public void setOnSeekBarChangeListener(final c_2 listener) {
        if (listener == null) {
            super.setOnSeekBarChangeListener((OnSeekBarChangeListener) null);
            return;
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.b(VProgressSeekbarCompat.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(VProgressSeekbarCompat.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.c(VProgressSeekbarCompat.this);
            }
        });
    }
}
