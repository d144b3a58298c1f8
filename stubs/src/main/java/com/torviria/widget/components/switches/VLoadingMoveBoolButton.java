// Stand-in for the torviria toolkit's switch with a loading state
// (com.torviria.widget.components.switches.VLoadingMoveBoolButton): a FrameLayout holding a VMoveBoolButton and a
// spinner (q() starts it, g() and n() end it). In "wait" mode a user's toggle leaves the state as it is and goes to the
// OnWaitListener; the app then sets the final state (setChecked / setCheckedDirectly).
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torviria.core.utils.VPixelUtils;

public class VLoadingMoveBoolButton extends FrameLayout {
    public interface OnComptCheckedChangedListener {
        void b(View buttonView, boolean isChecked);

        /** Told when a click changes the state. */
        default void a(boolean isChecked) {
        }
    }

    private static boolean sCompatible;

    private final VMoveBoolButton moveBoolButton;
    private final ProgressBar loadingView;
    private OnComptCheckedChangedListener compatListener;
    private VMoveBoolButton.OnWaitListener waitListener;
    private boolean notWait = true;
    private boolean checkedCallBack = true;
    private boolean touchIntercept;
    private boolean loading;
    private int callbackType;
    private boolean followSystemColor;
    private boolean settingDirectly;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        moveBoolButton = new VMoveBoolButton(context) {
            @Override
            public void toggle() {
                if (!notWait && waitListener != null && !loading) waitListener.onWait(VLoadingMoveBoolButton.this);
                else super.toggle();
            }
        };
        addView(moveBoolButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = new ProgressBar(context);
        int s = VPixelUtils.dp2Px(context, 18);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(s, s, Gravity.CENTER));
        moveBoolButton.setOnCheckedChangeListener((b, checked) -> {
            if (settingDirectly) return;
            if (checkedCallBack && compatListener != null) {
                compatListener.b(this, checked);
                compatListener.a(checked);
            }
        });
    }

    public static void setCompatible(boolean compatible) {
        sCompatible = compatible;
    }

    public VMoveBoolButton getMoveBoolButton() {
        return moveBoolButton;
    }

    public void setComptCheckedChangedListener(OnComptCheckedChangedListener l) {
        compatListener = l;
    }

    public void setCompatCheckedChangedListener(OnComptCheckedChangedListener l) {
        compatListener = l;
    }

    public void setOnBBKCheckedChangeListener(VMoveBoolButton.OnBBKCheckedChangeListener l) {
        moveBoolButton.setOnBBKCheckedChangeListener(l);
    }

    public void setOnWaitListener(VMoveBoolButton.OnWaitListener l) {
        waitListener = l;
    }

    public void setNotWait(boolean notWait) {
        this.notWait = notWait;
    }

    public void setCheckedCallBack(boolean callBack) {
        checkedCallBack = callBack;
    }

    public void setCallbackType(int type) {
        callbackType = type;
    }

    public void setTouchIntercept(boolean intercept) {
        touchIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchIntercept || loading || super.onInterceptTouchEvent(ev);
    }

    public void setChecked(boolean checked) {
        moveBoolButton.setChecked(checked);
    }

    /** Sets the state without callbacks and ends loading. */
    public void setCheckedDirectly(boolean checked) {
        settingDirectly = true;
        moveBoolButton.setChecked(checked);
        settingDirectly = false;
        g();
    }

    public boolean isChecked() {
        return moveBoolButton.isChecked();
    }

    /** Whether it is checked. */
    public boolean c() {
        return isChecked();
    }

    public boolean k() {
        return isChecked();
    }

    /** Whether it is loading. */
    public boolean m() {
        return loading;
    }

    /** Ends loading (the row is detached). */
    public void n() {
        g();
    }

    /** Ends loading. */
    public void g() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        moveBoolButton.setEnabled(isEnabled());
    }

    /** Follows the system colour (the list row's flag). */
    public void a(boolean follow) {
        f(follow);
    }

    /** Follows the system colour. */
    public void f(boolean follow) {
        followSystemColor = follow;
    }

    /** Refreshes the switch's drawing once it is set up; the state stays. */
    public void p() {
        moveBoolButton.jumpDrawablesToCurrentState();
    }

    /** Starts loading. */
    public void q() {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        moveBoolButton.setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        moveBoolButton.setEnabled(enabled && !loading);
    }
}
