/*
 * Detects the soft keyboard appearing and disappearing by measuring the window's visible height on
 * every global layout pass. attach builds an instance whose layout callback keeps the last
 * accepted height and reports jumps larger than 200 pixels to the listener as shown or hidden,
 * along with the size of the jump. The instance stays reachable only through that callback, which
 * is never removed.
 */
package com.vivo.favorite.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.FavoriteLog;

public class SoftKeyBoardListener {
    private final String logTag = "SoftKeyBoardListener";
    private View decorView;
    private OnKeyBoardChangeListener listener;
    private int lastHeight;

    /**
     * Each callback receives the height change in pixels, which is always greater than 200.
     */
    public interface OnKeyBoardChangeListener {
        void onKeyboardHidden(int i);

        void onKeyboardShown(int i);
    }

    public static void attach(Activity activity, OnKeyBoardChangeListener listener) {
        // setListener runs after the constructor has registered the callback, so a layout pass in
        // between sees a null listener and skips the report.
        new SoftKeyBoardListener(activity).setListener(listener);
    }

    private void setListener(OnKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    private SoftKeyBoardListener(final Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                SoftKeyBoardListener.this.decorView.getWindowVisibleDisplayFrame(r);
                int currentHeight = r.height();
                FavoriteLog.debug("SoftKeyBoardListener", "" + currentHeight);
                // lastHeight starts at 0, so the first measured height becomes the baseline
                // without any callback.
                if (SoftKeyBoardListener.this.lastHeight == 0) {
                    SoftKeyBoardListener.this.lastHeight = currentHeight;
                } else if (SoftKeyBoardListener.this.lastHeight != currentHeight) {
                    // A visible area shrinking by more than 200px means the keyboard came up
                    if (SoftKeyBoardListener.this.lastHeight - currentHeight > 200) {
                        if (SoftKeyBoardListener.this.listener != null) {
                            SoftKeyBoardListener.this.listener.onKeyboardShown(SoftKeyBoardListener.this.lastHeight - currentHeight);
                        }
                        // Only reported changes move the baseline, so a change of 200px or less
                        // leaves it in place and several small shifts add up against the old
                        // value. For example, going from 2000 to 1100 reports shown(900) and
                        // stores 1100, and going back to 2000 then reports hidden(900).
                        SoftKeyBoardListener.this.lastHeight = currentHeight;
                    } else if (currentHeight - SoftKeyBoardListener.this.lastHeight > 200) {
                        if (SoftKeyBoardListener.this.listener != null) {
                            SoftKeyBoardListener.this.listener.onKeyboardHidden(currentHeight - SoftKeyBoardListener.this.lastHeight);
                        }
                        SoftKeyBoardListener.this.lastHeight = currentHeight;
                    }
                }
            }
        });
    }
}
