/*
 * Paint node that erases already drawn pixels wherever it draws, because DST_OUT removes
 * destination pixels under the source's alpha. Alpha and a blur feather soften that cut.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;

/**
 *@Description: 前景镂空
 */
public class ForegroundMaskNode extends RenderNodes.PaintNode {


    public ForegroundMaskNode(Context context) {
        super(new Paint());
        mPaint.setBlendMode(BlendMode.DST_OUT);
    }

    public void setAlpha(float alpha) {
        // Maps the 0–1 range to 0–255 with truncation: 0.5 gives 127.
        mPaint.setAlpha((int) (alpha * 255));
    }

    public void setCornerRadius(float radiusX, float radiusY) {

    }

    public void setFeather(float feather) {
        mPaint.setMaskFilter(new BlurMaskFilter(feather, BlurMaskFilter.Blur.NORMAL));
    }
}
