// Stand-in for the torviria toolkit's date picker dialog with a custom bottom view
// (com.torviria.widget.timepicker.a_2): the date picker of b_2 with a caller's view under it (L); OK reports the
// picked date and whether the switch or check box in that bottom view is on.
package com.torviria.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public class a_2 extends b_2 {
    /** Told of the date chosen with OK and the state of the bottom view's switch. */
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth, boolean checked);
    }

    private final OnDateSetListener checkedListener;
    private View bottomView;

    public a_2(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, (b_2.OnDateSetListener) null, year, monthOfYear, dayOfMonth);
        this.checkedListener = listener;
    }

    /** Puts the view under the date picker, in place of any earlier one. */
    public void L(View view) {
        if (bottomView != null) {
            content.removeView(bottomView);
        }
        bottomView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onDateConfirmed(int year, int monthOfYear, int dayOfMonth) {
        if (checkedListener != null) {
            checkedListener.onDateSet(year, monthOfYear, dayOfMonth, isChecked(bottomView));
        }
    }

    /** The state of the first switch or check box found in the view (false when there is none). */
    private static boolean isChecked(View view) {
        View found = findCheckable(view);
        if (found instanceof VLoadingMoveBoolButton) {
            return ((VLoadingMoveBoolButton) found).isChecked();
        }
        return found instanceof Checkable && ((Checkable) found).isChecked();
    }

    private static View findCheckable(View view) {
        if (view == null || view instanceof VLoadingMoveBoolButton || view instanceof Checkable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findCheckable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
