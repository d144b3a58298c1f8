/*
 * A frame layout that consumes back key events dispatched through it and reports each released
 * back key to one optional listener. dispatchKeyEvent takes both the press and the release of the
 * back key, and only the release calls notifyBackKeyPressed; every other key goes on through the
 * normal dispatch.
 */
package com.vivo.favorite.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class CustomBackView extends FrameLayout {

    /**
     * Only one listener is held; setting another replaces it, and null turns reporting off.
     */
    private OnBackKeyPressedListener backKeyListener;

    public CustomBackView(Context context) {
        super(context);
    }

    public CustomBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void notifyBackKeyPressed() {
        if (backKeyListener != null) {
            backKeyListener.onBackKeyPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                notifyBackKeyPressed();
            }
            // Marks the back key as handled for both down and up, so it is not passed on to the
            // children through the normal dispatch.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnBackKeyPressedListener(final OnBackKeyPressedListener listener) {
        this.backKeyListener = listener;
    }

    public interface OnBackKeyPressedListener {
        void onBackKeyPressed();
    }
}
