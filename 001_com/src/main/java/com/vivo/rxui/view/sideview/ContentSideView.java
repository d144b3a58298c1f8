package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The supply side of a SideView shown as a side view of its own inside the SideView's content
 * (is_supply_suspended). It takes the default side attributes, so it holds no split view and no
 * further content side view of its own.
 */
public class ContentSideView extends SideView {

    public ContentSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, null);
    }

    /** The side view whose content holds this one. */
    public void setParentSideView(SideView parent) {
        this.parentSideView = parent;
    }

    /** Whether this view's side is open. */
    public boolean isContentSideShow() {
        return isMainSideShown();
    }
}
