/*
 * Hosts child views placed by proportion: each child must carry AtomItemLayoutParams, whose factor
 * gives its width, height, left and top as fractions of this view's size. onMeasure takes this
 * view's size from the incoming specs, rewrites each child's width and height from the factors
 * minus margins, and measures each child exactly. onLayout then places each child at its left and
 * top fractions plus margins, using the measured size. Measure must run before layout, because
 * layout reads the children's measured sizes.
 */
package com.vivo.rxui.view.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger;

import com.vivo.rxui.view.base.BaseView;

import item.AtomItem;
import layout.AtomItemLayoutParams;

/**
 * @hide
 * 用于承载atom item
 */
public class ComposeView extends BaseView {
    private final String tag = "ComposeView";

    public ComposeView(Context context) {
        this(context, null);
    }

    public ComposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComposeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs) {
        Logger.d(tag, "init");
        config = loadConfig(getContext());
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // The config is loaded only after the base initView has run. It is stored in the inherited
        // config field.
        init(context, attrs);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Rejecting other params here lets measure and layout cast each child's params straight to
        // AtomItemLayoutParams. A child added through this overload with any other params throws
        // IllegalArgumentException.
        if (!(params instanceof AtomItemLayoutParams)) {
            throw new IllegalArgumentException("ComposeView only accept AtomItemLayoutParams as layoutParams");
        }

        // 新加的view 从原父布局脱离
        if (child.getParent() instanceof ViewGroup) {
            // Android will not add a view that still has a parent, so the child is first removed
            // from its old ViewGroup. This lets a view move between containers in one call.
            ViewGroup parent = (ViewGroup) child.getParent();
            Logger.d(tag, "addView Parent : " + parent + " , view : " + child);
            parent.removeView(child);
        }

        super.addView(child, params);
    }

    @Override
    public void release() {
        super.release();
        // reset
        reset(null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the size is passed, as r - l by b - t. Child positions are relative to this view,
        // so its own left and top are not needed.
        layoutAtomViewChildren(r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // w,h 是整体的view 宽高 由布局填充
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The spec mode is not read: this view always takes the spec sizes as its measured size,
        // whatever the mode.
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // 测量子view的大小，以填充layout中描述的大小比例。
        measureAtomViewChildren(widthMeasureSpec, heightMeasureSpec, w, h);

        // l,t 省略
        setMeasuredDimension(w, h);
    }

    // 布局子view
    private void layoutAtomViewChildren(int w, int h) {
        final int childCount = getChildCount();

        StringBuffer sb = new StringBuffer("layoutAtomViewChildren");
        sb.append(", w = " + w);
        sb.append(", h = " + h);
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child != null) {
                int childW = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();

                // Example: w = 1000, left factor 0.25 and leftMargin 8 give l = 258. With a
                // measured width of 484, r = 742. The product is truncated by the int cast before
                // the margin is added.
                AtomItemLayoutParams params = (AtomItemLayoutParams) child.getLayoutParams();
                // topleft = layoutparams factor * 大小 + margin
                int l = (int) (w * params.getFactor().getLeftFactor()) + params.leftMargin;
                int r = l + childW;
                int t = (int) (h * params.getFactor().getTopFactor()) + params.topMargin;
                int b = t + childH;

                sb.append(" | child = " + child);
                sb.append(" , l = " + l);
                sb.append(" , t = " + t);
                sb.append(" , r = " + r);
                sb.append(" , b = " + b);

                // 确定子view大小位置
                child.layout(l, t, r, b);

            }
        }

        Logger.d(tag, sb.toString());
        sb.setLength(0);
    }

    // 遍历各个atom item，按照layoutparams 设置的比例来测量全部子view的大小
    private void measureAtomViewChildren(int widthMeasureSpec, int heightMeasureSpec, int w, int h) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Each child is assumed to carry AtomItemLayoutParams; a child with any other params
            // type fails this cast with ClassCastException.
            final AtomItemLayoutParams params = (AtomItemLayoutParams) child.getLayoutParams();

            // 子view的宽高根据 layoutparams 的宽高比例计算得到，并减去上下左右 margin
            params.width = (int) (w * params.getFactor().getWidthFactor()) - params.leftMargin - params.rightMargin;
            params.height = (int) (h * params.getFactor().getHeightFactor()) - params.topMargin - params.bottomMargin;

            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, params.height));
        }
    }

    private void reset(AtomItem item) {
        // 移除所有View
        Logger.d(tag, "reset from :" + null + " , to : " + item);
        removeAllViews();
        clearAtomViews();
    }

    // 总是抛出 NullPointerException
    private void clearAtomViews() {
        throw null;
    }

}
