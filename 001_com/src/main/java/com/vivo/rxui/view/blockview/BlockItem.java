/*
 * View group that sizes and places only its first child, at its own top-left corner. It also holds
 * a BlockItemLayoutParams object, set and read through its own accessors and kept apart from the
 * view's standard layout params.
 */
package com.vivo.rxui.view.blockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BlockItem extends ViewGroup {
    private BlockItemLayoutParams layoutParams;
    public BlockItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public BlockItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockItemLayoutParams getBlockItemLayoutParams() {
        return layoutParams;
    }

    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b1) {
        View child = getChildAt(0);
        if(child != null){
            // The child is placed at 0,0 at its measured size, so padding is ignored here and any
            // later children are never laid out.
            child.layout(0,0,child.getMeasuredWidth(),child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measurement first sets this view's size from the specs; the child is then
        // measured with the same parent specs, less this view's padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if(child != null){
            measureChild(child,widthMeasureSpec,heightMeasureSpec);
        }
    }

    public void setBlockItemLayoutParams(BlockItemLayoutParams layoutParams){
        this.layoutParams = layoutParams;
    }

}
