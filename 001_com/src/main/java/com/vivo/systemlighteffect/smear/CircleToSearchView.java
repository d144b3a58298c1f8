/*
 * Stacks two full-size children: a hidden transition light view at the bottom, and a SmearView on
 * top that receives forwarded touch events. When the SmearView reports finish, this view switches
 * to LOADING and fades the smear out over one second. It then swaps in the transition view with
 * the rectangle from getSmearRectF, starts its animation and passes the same rectangle to the
 * listener. reset undoes the swap so a new smear can begin.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 圈圈耽搁那检索的view画布
 */
@Deprecated
public class CircleToSearchView extends FrameLayout {
    private static final String TAG = "CircleToSearchView";

    private SmearView mSmearView;


    private CircleSearchTransitionView mCircleSearchTransitionView;


    private OnCircleSearchStateListener onCircleSearchStateListener;

    private boolean isAddTransitionView = false;

    /**
     * Only LOADING triggers work in setStatType; CIRCLE is the starting state and does nothing.
     */
    private enum State {
        CIRCLE,
        LOADING,
    }

    public CircleToSearchView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CircleToSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleToSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CircleToSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // 初始化各状态的view
        this.mCircleSearchTransitionView = new CircleSearchTransitionView(context);
        // 圈圈动画区
        this.mCircleSearchTransitionView.setVisibility(GONE);
        FrameLayout.LayoutParams circleSearchTransitionViewLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.mCircleSearchTransitionView.setLayoutParams(circleSearchTransitionViewLp);
        addView(this.mCircleSearchTransitionView);

        this.mSmearView = new SmearView(context);
        this.mSmearView.setSmearType(SmearView.SmearType.CIRCLE_SEARCH);
        // 圖形
        FrameLayout.LayoutParams smearViewLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.mSmearView.setLayoutParams(smearViewLp);
        addView(this.mSmearView);
        // finish starts the switch to LOADING; its path and rectangle arguments are ignored, and
        // the rectangle is read again from the SmearView after the fade.
        this.mSmearView.setOnSmearStateListener(new SmearView.OnSmearStateListener() {
            @Override
            public void featherEnd() {

            }

            @Override
            public void finish(Path path, RectF recF) {
                setStatType(State.LOADING);
            }
        });
        setStatType(State.CIRCLE);
    }


    private void setStatType(State statType) {
        switch (statType) {
            case LOADING:
                toLoading();
                break;
            case CIRCLE:
            default:
                break;
        }
    }


    private void toLoading() {
        // The end action runs only after the fade completes. setCircleResultRect has to precede
        // startAnimation so the shader holds the rectangle before the first animated frame.
        this.mSmearView.animate().alpha(0f).setDuration(1000).withEndAction(()->{
            this.mSmearView.setVisibility(View.GONE);
            this.mCircleSearchTransitionView.setVisibility(View.VISIBLE);
            this.mCircleSearchTransitionView.setCircleResultRect(this.mSmearView.getSmearRectF());
            this.mCircleSearchTransitionView.startAnimation();

            // The listener is optional; without one the transition still plays.
            if (onCircleSearchStateListener != null) {
                RectF rectF = this.mSmearView.getSmearRectF();
                onCircleSearchStateListener.finish(rectF);
            }
        }).start();
    }

    public SmearView getmSmearView() {
        return mSmearView;
    }

    public void handleMotionEvent(MotionEvent event) {
        this.mSmearView.handleMotionEvent(event);
    }

    /**
     * 回到初始化状态
     */
    public void reset() {
        this.mSmearView.clear();
        this.mSmearView.setVisibility(View.VISIBLE);
        // Alpha is restored because toLoading left it at 0; without this the SmearView would be
        // visible but fully transparent.
        this.mSmearView.setAlpha(1f);

        this.mCircleSearchTransitionView.setVisibility(View.GONE);
    }

    public void setOnCircleSearchStateListener(OnCircleSearchStateListener onCircleSearchStateListener) {
        this.onCircleSearchStateListener = onCircleSearchStateListener;
    }

    public interface OnCircleSearchStateListener {
        void finish(RectF rectF);
    }
}
