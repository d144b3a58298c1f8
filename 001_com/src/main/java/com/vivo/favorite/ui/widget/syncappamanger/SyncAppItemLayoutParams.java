/*
 * Holds a grid child's cell (itemX column, itemY row) and turns it into a pixel offset and size
 * for SyncAppListLayout, which adds its own padding and margins to x and y when placing the child.
 */
package com.vivo.favorite.ui.widget.syncappamanger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import util.LogUtils;

public class SyncAppItemLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Cleared when a move animation starts and still clear after it ends, so later measure passes
     * keep the animated x and y.
     */
    public boolean layoutEnabled = true;
    public int itemX;
    public int itemY;
    public int x;
    public int y;

    public SyncAppItemLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SyncAppItemLayoutParams(int itemX, int itemY) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.itemX = itemX;
        this.itemY = itemY;
    }

    public void computePosition(int itemWidth, int itemHeight, int gapw, int gapHeight) {
        if (this.layoutEnabled) {
            // Example: itemX 2, itemWidth 100, gapw 20, leftMargin 0 gives x = 240; margins shrink
            // the width instead of widening the cell.
            this.x = (this.itemX * (itemWidth + gapw)) + this.leftMargin;
            this.y = (this.itemY * (itemHeight + gapHeight)) + this.topMargin;
            this.width = (itemWidth - this.leftMargin) - this.rightMargin;
            this.height = (itemHeight - this.topMargin) - this.bottomMargin;
            LogUtils.debug("SyncAppItemLP", "itemX--itemY: " + this.itemX + ":" + this.itemY + "\twidth=" + this.width + "\theight=" + this.height + "\tx=" + this.x + "\ty=" + this.y);
        }
    }
}
